package app.ui;

import Z0.f_2;

/**
 * Reacts to a finished forecast request by restarting ad rotation when the loader allows it.
 */
public final class ForecastUpdater {
    public final BaseActivity host;

    public ForecastUpdater(BaseActivity baseActivity) {
        this.host = baseActivity;
    }

    public final void handleResult(f_2 result) {
        BaseActivity host = this.host;
        if (result != null) {
            host.getClass();
        }
        // This runs whether or not a result arrived, so a null result still lets ads resume.
        if (host.adLoader.a()) {
            host.startAdRotation();
        }
    }
}
