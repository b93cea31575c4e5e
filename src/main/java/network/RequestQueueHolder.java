package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue (HttpURLConnection stack, disk cache in the cache dir), made
 * on first use (see GcmRegistrationWorker.requestWidgetUpdate).
 */
public final class RequestQueueHolder {
    public static RequestQueueHolder instance;
    public final RequestQueue requestQueue;

    public RequestQueueHolder(Context context) {
        // Only the cache directory is read from context; the context itself is not kept.
        this.requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // start launches Volley's cache and network dispatchers, and without it added requests
        // would never run.
        this.requestQueue.start();
    }

    public final void addToRequestQueue(Request request) {
        this.requestQueue.add(request);
    }
}
