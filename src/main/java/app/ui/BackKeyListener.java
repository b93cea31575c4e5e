/*
 * Dialog key listener: on the back key it reports the ad as cleared through the host's
 * onAdCleared, dismisses the host's loadingDialog and consumes the event; any other key returns
 * false so default handling continues.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener
implements DialogInterface.OnKeyListener {
    public final BaseActivity host;

    public BackKeyListener(BaseActivity baseActivity) {
        this.host = baseActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int n, KeyEvent keyEvent) {
        boolean bl;
        // 4 is KeyEvent.KEYCODE_BACK.
        int n2 = 4;
        if (n2 == n) {
            n2 = BaseActivity.NONE;
            this.host.onAdCleared();
            this.host.loadingDialog.dismiss();
            bl = true;
        } else {
            bl = false;
        }
        return bl;
    }
}
