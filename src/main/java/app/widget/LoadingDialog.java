package app.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The screens' one loading dialog, themed like its screen.
 */
public final class LoadingDialog extends Dialog {
    /**
     * themeResId gives the dialog its screen's theme.
     */
    public LoadingDialog(final Context context, final int themeResId) {
        super(context, themeResId);
    }
}
