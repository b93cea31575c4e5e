/*
 * Stores the FCM token from a completed token task in the preferences under
 * gcm_token_register_170619, skipping failed tasks.
 */
package callback;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.ui.AirQualitySettings;

/**
 * Receives the FCM token asked for by GcmRegistrationWorker.subscribeGlobalTopic and stores it
 * as GcmInstanceIDListener.onNewToken does.
 */
public final class ActivityHandler implements OnCompleteListener<String> {
    public final int kind;
    public final Context context;

    public ActivityHandler(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        String token = task.getResult();
        // A null or empty result leaves any token already stored in place instead of overwriting
        // it with nothing.
        if (token != null && token.length() > 0) {
            new AirQualitySettings(context).preferences.putString("gcm_token_register_170619", token);
        }
    }
}
