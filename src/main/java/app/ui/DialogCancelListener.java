/*
 * When a dialog is cancelled, clears one of the host activity's flags and reports a fixed code for
 * the stored requestCode. The mode set at construction picks the path: modes 0 and 1 clear
 * dialogBlocked and call onAdResult with 6012 or 6013, while any other mode clears errorShowing
 * and calls onAdError with 6001.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogCancelListener
implements DialogInterface.OnCancelListener {
    public final BaseActivity host;
    public final int requestCode;
    public final int mode;

    public DialogCancelListener(BaseActivity baseActivity, int n, int mode) {
        this.mode = mode;
        this.host = baseActivity;
        this.requestCode = n;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int n;
        switch (this.mode) {
            default: {
                n = BaseActivity.NONE;
                this.host.errorShowing = false;
                int n2 = this.requestCode;
                this.host.onAdError(n2, 6001);
                return;
            }
            case 2: {
                this.host.errorShowing = false;
                this.host.onAdError(this.requestCode, 6001);
                return;
            }
            case 1: {
                n = BaseActivity.NONE;
                this.host.dialogBlocked = false;
                this.host.onAdResult(this.requestCode, 6013);
                return;
            }
            // Mode 0 has no body of its own and leaves the switch for the code below it.
            case 0: 
        }
        n = BaseActivity.NONE;
        this.host.dialogBlocked = false;
        this.host.onAdResult(this.requestCode, 6012);
    }
}
