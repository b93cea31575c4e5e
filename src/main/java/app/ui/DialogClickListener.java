/*
 * Handles a dialog button click by clearing a flag on the host activity and passing a fixed code,
 * with the stored requestCode, back to it. The mode chosen at construction decides which: modes 1
 * to 3 clear errorShowing and call onAdError with 6000, 6002 or 6001, while modes 0, 4 and 5 and
 * any other value clear dialogBlocked and call onAdResult with 6010, 6011, 6012 or 6014. Each
 * listener instance therefore stands for one fixed outcome.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener
implements DialogInterface.OnClickListener {
    public final BaseActivity host;
    public final int requestCode;
    public final int mode;

    public DialogClickListener(BaseActivity baseActivity, int n, int mode) {
        this.mode = mode;
        this.host = baseActivity;
        this.requestCode = n;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        int n2;
        switch (this.mode) {
            // Any mode not listed, such as 6 or -1, lands here and reports 6014 as a result, not
            // an error.
            default: {
                n2 = BaseActivity.NONE;
                this.host.dialogBlocked = false;
                int n3 = this.requestCode;
                this.host.onAdResult(n3, 6014);
                break;
            }
            case 5: {
                n2 = BaseActivity.NONE;
                this.host.dialogBlocked = false;
                this.host.onAdResult(this.requestCode, 6012);
                break;
            }
            case 4: {
                n2 = BaseActivity.NONE;
                this.host.dialogBlocked = false;
                this.host.onAdResult(this.requestCode, 6011);
                break;
            }
            case 3: {
                n2 = BaseActivity.NONE;
                this.host.errorShowing = false;
                this.host.onAdError(this.requestCode, 6001);
                break;
            }
            case 2: {
                n2 = BaseActivity.NONE;
                this.host.errorShowing = false;
                this.host.onAdError(this.requestCode, 6002);
                break;
            }
            case 1: {
                this.host.errorShowing = false;
                this.host.onAdError(this.requestCode, 6000);
                break;
            }
            case 0: {
                n2 = BaseActivity.NONE;
                this.host.dialogBlocked = false;
                this.host.onAdResult(this.requestCode, 6010);
                break;
            }
        }
    }
}
