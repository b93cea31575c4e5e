/*
 * Keeps a BaseActivity reference in a final host field for later use.
 */
package app.ui;

public final class ActivityHolder {
    public final BaseActivity host;

    public ActivityHolder(BaseActivity baseActivity) {
        this.host = baseActivity;
    }
}
