/*
 * Builds a Volley POST whose form body carries enc, the settings' uuid and the station string. One
 * UpdateCallback is passed as both the success and the error listener, so both a reply and an
 * error reach it.
 */
package callback;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import app.ui.AirQualitySettings;
import model.WidgetRequestParams;

/**
 * The get104_widget.php request of the widgets: posts enc, uuid and the station ids; the reply
 * goes to the UpdateCallback.
 */
public final class DynamiteThreadGroup extends StringRequest {
    public final WidgetRequestParams params;
    public final String enc;
    public final AirQualitySettings settings;
    public final String stations;
    public final boolean isSubscribe;

    public DynamiteThreadGroup(String url, WidgetRequestParams params, UpdateCallback listener, String enc, AirQualitySettings settings, String stations, boolean isSubscribe) {
        super(Request.Method.POST, url, listener, listener);
        this.params = params;
        this.enc = enc;
        this.settings = settings;
        this.stations = stations;
        this.isSubscribe = isSubscribe;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley calls getParams when it encodes the POST body, so the uuid is read from settings
        // at send time, not at construction.
        Map<String, String> form = new HashMap<>();
        form.put("enc", enc);
        form.put("uuid", settings.getUuid());
        form.put("stations", stations);
        return form;
    }
}
