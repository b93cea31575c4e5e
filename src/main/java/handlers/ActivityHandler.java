package handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selsara.cai.PrepareActivity;

import app.ui.UiTask;

/**
 * Handler bound to one screen. Kind 5 belongs to PrepareActivity: message 12091 starts the
 * preparation (UiTask kind 9) on a background thread. Other kinds handle no message.
 */
public final class ActivityHandler extends Handler {
    public final Activity activity;
    public final int kind;

    public ActivityHandler(final Activity activity) {
        // Binds to the main looper with kind 0, which handles no message.
        this(activity, Looper.getMainLooper(), 0);
    }

    public ActivityHandler(final Activity activity, final Looper looper, final int kind) {
        super(looper);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // The cast to PrepareActivity happens only for kind 5, so a handler of that kind must be
        // built with that activity.
        if (5 == kind && 12091 == msg.what) {
            // A new thread keeps the preparation off the handler's looper.
            new Thread(new UiTask(9, (PrepareActivity) activity)).start();
        }
    }
}
