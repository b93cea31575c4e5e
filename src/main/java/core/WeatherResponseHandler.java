package core;

import com.selsara.cai.MainActivity;
import com.selsara.cai.R;

import app.ui.SaveLocation;
import util.RequestCallback;

/**
 * Ends one get104.php request of MainActivity: the reply is parsed into the page cache for place,
 * then the request finishes as done (0) or failed (1), and a failure is shown to the user.
 */
public final class WeatherResponseHandler implements RequestCallback {
    public final long timestamp;
    public final MainActivity activity;
    public final SaveLocation place;

    public WeatherResponseHandler(long timestamp, MainActivity activity, SaveLocation place) {
        this.timestamp = timestamp;
        this.activity = activity;
        this.place = place;
    }

    @Override
    public final void onRequestResult(int code, String body) {
        MainActivity activity = this.activity;
        if (activity.isFinishing()) return;
        // A reply for a request that is no longer the current one is dropped.
        if (activity.lastRequestTime != timestamp) return;

        if (code != 0) {
            activity.showErrorDialog(4, R.string.main_request_fail);
            activity.finishLocationRequest(1, timestamp);
            return;
        }

        activity.parseWeatherJson(body, place, timestamp);
        if (activity.jsonError || activity.unknownError) {
            activity.showErrorDialog(4, R.string.main_reply_fail);
            activity.finishLocationRequest(1, timestamp);
        } else if (activity.responseCode != 0) {
            activity.showErrorMessage(4, activity.getString(R.string.main_reply_code_fail, activity.responseCode));
            activity.finishLocationRequest(1, timestamp);
        } else {
            activity.finishLocationRequest(0, timestamp);
        }
    }
}
