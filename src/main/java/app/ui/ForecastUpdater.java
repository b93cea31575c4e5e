/*
 * Handles the result of a consent form request: whether or not a FormError is passed, the host
 * starts its ad rotation if its adLoader says ads may be requested, and otherwise nothing happens.
 */
package app.ui;

import com.google.android.ump.FormError;

public final class ForecastUpdater {
    public final BaseActivity host;

    public ForecastUpdater(BaseActivity baseActivity) {
        this.host = baseActivity;
    }

    public final void handleResult(FormError result) {
        BaseActivity host = this.host;
        if (result != null) {
            host.getClass();
        }
        if (host.adLoader.canRequestAds()) {
            host.startAdRotation();
        }
    }
}
