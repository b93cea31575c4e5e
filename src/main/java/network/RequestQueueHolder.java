package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use (see GcmRegistrationWorker.requestWidgetUpdate).
 */
public final class RequestQueueHolder {
    public static RequestQueueHolder instance;
    public final RequestQueue requestQueue;

    public RequestQueueHolder(Context context) {
        this.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public final void addToRequestQueue(Request request) {
        this.requestQueue.add(request);
    }
}
