package callback;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.loader.ReminderHelper;
import app.ui.AppWidgetUpdater;
import widget.WidgetHelper;

/**
 * Reply of get104_widget.php: the readings ({sd, m:[...]}, as in a "measure" push) are stored
 * like a push, then the request's widgets are redrawn; on an error they are only redrawn.
 */
public final class UpdateCallback implements Response.Listener<String>, Response.ErrorListener {
    public final Context context;
    public final Long key;
    public final String tag;
    public final String stations;
    public final boolean isSubscribe;
    public final int[] arrWidgetId;
    public final int[] arrWidgetType;

    public UpdateCallback(Context context, Long key, String tag, String stations, boolean isSubscribe, int[] arrWidgetId, int[] arrWidgetType) {
        this.context = context;
        this.key = key;
        this.tag = tag;
        this.stations = stations;
        this.isSubscribe = isSubscribe;
        this.arrWidgetId = arrWidgetId;
        this.arrWidgetType = arrWidgetType;
    }

    @Override
    public void onResponse(String body) {
        try {
            JSONObject reply = new JSONObject(body);
            // code arrives as a string; a missing or non-numeric code goes to the catch, and
            // nothing is stored.
            if (Integer.parseInt(reply.getString("code")) == 0) {
                // Widgets are reset only when the readings were stored.
                if (ReminderHelper.saveJsonSchedule(context, reply.getString("sd"), body)) {
                    // the request's widgets take the stored readings before they are redrawn
                    for (int widgetId : arrWidgetId) WidgetHelper.resetWidgetsAll(widgetId, context, reply.getString("sd"), false);
                }
            }
        } catch (Exception e) {
            // Swallowed so that the redraw below still runs.
            e.toString();
        }
        // Runs for every reply, stored or not.
        AppWidgetUpdater.handleWidgetPairs(context, arrWidgetType, arrWidgetId, null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing is stored; the widgets are redrawn with what they already hold.
        AppWidgetUpdater.handleWidgetPairs(context, arrWidgetType, arrWidgetId, null);
    }
}
