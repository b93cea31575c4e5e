package app.ui;

import com.selsara.cai.MainActivity;
import com.selsara.cai.R;

/**
 * Kind 2, posted by PlaceSaveCallback on a get104.php reply: the body is parsed into the page
 * cache for place, then the request finishes as done (0) or failed (1), and a failure is shown to
 * the user.
 */
public final class PlaceReplyTask implements Runnable {
    public final MainActivity activity;
    public final String body;
    public final SaveLocation place;
    public final long requestId;
    public final int kind;

    public PlaceReplyTask(MainActivity activity, String body, SaveLocation place, long requestId, int kind) {
        this.activity = activity;
        this.body = body;
        this.place = place;
        this.requestId = requestId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // A reply for a request that is no longer the current one is dropped.
        if (activity.isFinishing() || activity.lastRequestTime != requestId) return;
        // Sets jsonError, unknownError and responseCode, which the checks below read, so it must
        // run first.
        activity.parseWeatherJson(body, place, requestId);
        // A parse error wins over a server code; both finish as failed (1), but one shows a
        // dialog, the other a message.
        if (activity.jsonError || activity.unknownError) {
            activity.showErrorDialog(4, R.string.main_reply_fail);
            activity.finishLocationRequest(1, requestId);
        } else if (activity.responseCode != 0) {
            activity.showErrorMessage(4, activity.getString(R.string.main_reply_code_fail, activity.responseCode));
            activity.finishLocationRequest(1, requestId);
        } else {
            activity.finishLocationRequest(0, requestId);
        }
    }
}
