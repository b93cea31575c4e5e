package events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.widget.Toast;

import com.selsara.cai.ApplicationController;
import com.selsara.cai.MainActivity;
import com.selsara.cai.R;
import com.selsara.cai.SaveLocationActivity2;
import com.selsara.cai.SettingsActivity;
import com.selsara.cai.gcm.GcmRegistrationWorker;

/**
 * Local-broadcast receiver of the topic/token subscription results; kind picks the screen. Kind 11
 * (settings screen): "tokenSubscribeComplete" / "tokenSubscribeError" end the progress shown by
 * the re-register button and redraw the registration views; an error also shows its message.
 */
public final class SettingsPresenter extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public SettingsPresenter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Kinds other than 9, 10 and 11 do nothing.
        if (kind == 9) {
            // Kind 9 (main screen): a finished or failed topic request is no longer pending, so
            // the drawer redraws the place without its pending mark; a failure is also shown.
            MainActivity activity = (MainActivity) target;
            String action = intent.getAction();
            String name = intent.getStringExtra(GcmRegistrationWorker.NAME);
            // Only the named topic leaves the pending set, while a token error clears the whole
            // set at once.
            if ("topicSubscribeComplete".equals(action) || "topicSubscribeError".equals(action)) {
                ((ApplicationController) activity.getApplicationContext()).pendingTopics.remove(name);
            } else if ("tokenSubscribeError".equals(action)) {
                ((ApplicationController) activity.getApplicationContext()).pendingTopics.clear();
            }
            // Only failures are shown, and the drawer is redrawn for every action received.
            if ("topicSubscribeError".equals(action) || "tokenSubscribeError".equals(action)) {
                Toast.makeText(activity, activity.getString(R.string.main_subscribe_fail), Toast.LENGTH_SHORT).show();
            }
            activity.drawerAdapter.notifyDataSetChanged();
            return;
        }
        if (kind == 10) {
            // Kind 10 (saved places): a finished or failed topic request is no longer pending, so
            // the list is reloaded with the alert states the worker stored; a failure is shown.
            SaveLocationActivity2 activity = (SaveLocationActivity2) target;
            String action = intent.getAction();
            String name = intent.getStringExtra(GcmRegistrationWorker.NAME);
            // Here a token error leaves the pending set unchanged, unlike kind 9.
            if ("topicSubscribeComplete".equals(action) || "topicSubscribeError".equals(action)) {
                ((ApplicationController) activity.getApplicationContext()).pendingTopics.remove(name);
            }
            if ("topicSubscribeError".equals(action)) {
                activity.showMessage(Toast.LENGTH_SHORT, activity.getString(R.string.location_subscribing_error, name));
            }
            // Runs for every action received, so the list is reloaded after success and failure
            // alike.
            activity.onPlaceAdded(name, false);
            return;
        }
        if (kind == 11) {
            SettingsActivity activity = (SettingsActivity) target;
            // The progress is hidden and the views redrawn for both the complete and the error
            // action.
            activity.setProgressVisible(false);
            activity.updateRegistrationViews();
            if ("tokenSubscribeError".equals(intent.getAction())) {
                activity.showErrorDialog(-1, 2131755788);
            }
        }
    }
}
