/*
 * Receives the result of an address request made for a place. The result is dropped if the
 * activity is finishing or if lastRequestTime no longer equals this request's id, which happens
 * when a newer request has replaced it. Code 0 posts a PlaceReplyTask to the UI thread; codes 10
 * to 13 end the request and show a matching error; any other code does nothing.
 */
package app.ui;

import util.RequestCallback;

import com.selsara.cai.MainActivity;
import com.selsara.cai.R;

public final class PlaceSaveCallback implements RequestCallback {
    public final MainActivity activity;
    public final long requestId;
    public final SaveLocation place;

    public PlaceSaveCallback(long requestId, MainActivity activity, SaveLocation place) {
        this.activity = activity;
        this.requestId = requestId;
        this.place = place;
    }

    @Override
    public final void onRequestResult(int resultCode, String lat) {
        if (activity.isFinishing()) return;
        if (activity.lastRequestTime != requestId) return;

        switch (resultCode) {
            case 0: {
                if (activity.isFinishing() || activity.lastRequestTime != requestId) return;
                activity.runOnUiThread(new PlaceReplyTask(activity, lat, place, requestId, 2));
                return;
            }
            case 10: {
                // The request is finished before the error dialog is shown, and this order is the
                // same for every error code.
                activity.finishLocationRequest(1, requestId);
                activity.showErrorDialog(2, R.string.msg_error_loading_address);
                return;
            }
            case 11: {
                activity.finishLocationRequest(1, requestId);
                activity.showErrorDialog(2, R.string.msg_error_cannot_load_address);
                return;
            }
            case 12: {
                activity.finishLocationRequest(1, requestId);
                activity.showErrorDialog(2, R.string.msg_error_cannot_connect_server);
                return;
            }
            case 13: {
                activity.finishLocationRequest(1, requestId);
                activity.showErrorDialog(2, R.string.msg_error_internal_server);
                return;
            }
        }
    }
}
