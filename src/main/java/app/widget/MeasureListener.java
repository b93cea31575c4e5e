package app.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.BaseActivity;

/**
 * Ad rotation timer of a screen: message 0 shows the banner of the current entry of the screen's ad
 * order, moves to the next entry and lets startAdRotation schedule again.
 */
public final class MeasureListener extends Handler {
    public final BaseActivity activity;

    public MeasureListener(final BaseActivity activity) {
        // Bound to the main looper so handleMessage can show banners.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (0 != msg.what || activity.isFinishing()) return;
        if (activity.adIndex < activity.adOrder.size()) app.ui.AdBannerHelper.showBanner(activity, activity.adOrder.get(activity.adIndex));
        // With three entries the index runs 0, 1, 2, 3, 0; at 3 nothing is shown and it only
        // resets.
        activity.adIndex = (activity.adIndex >= activity.adOrder.size()) ? 0 : activity.adIndex + 1;
        // Clearing the flag lets startAdRotation schedule the next tick.
        activity.adRequested.set(false);
    }
}
