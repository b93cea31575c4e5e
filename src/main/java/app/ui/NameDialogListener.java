/*
 * Dialog button handler whose behavior is chosen by kind. Kind 0 only hides the keyboard for the
 * edit text. Kind 1 saves the trimmed text as the activity's memo, shows it in memoEdit and hides
 * the keyboard. Kind 2 or higher sends the text to a share chooser. The which argument is never
 * read.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.selsara.cai.WidgetSettingsActivity;

import share.ShareUtil;
import app.webview.DependencyContainer;

public final class NameDialogListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object primary;
   public final Object secondary;

   public NameDialogListener(WidgetSettingsActivity activity, EditText editText, int kind) {
      this.kind = kind;
      this.primary = activity;
      this.secondary = editText;
   }

   /**
    * The share constructor fixes kind 2 and stores its values in the opposite slots from the other
    * constructor: text in primary, context in secondary. This matches the casts in the default
    * branch.
    */
   public NameDialogListener(Context target, String shareText) {
      this.kind = 2;
      this.secondary = target;
      this.primary = shareText;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         case 0:
            BaseActivity host = (WidgetSettingsActivity) this.primary;
            int requestCode = WidgetSettingsActivity.REQUEST_CODE;
            host.hideKeyboard((EditText) this.secondary);
            break;
         case 1:
            WidgetSettingsActivity a = (WidgetSettingsActivity) this.primary;
            EditText editText = (EditText) this.secondary;
            a.memo = editText.getText().toString().trim();
            a.memoEdit.setText(a.memo);
            a.hideKeyboard(editText);
            break;
         default:
            Context target = (Context) this.secondary;
            String shareText = (String) this.primary;
            target.getClass();
            // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the receiving app
            // each time.
            Intent shareIntent = new Intent("android.intent.action.SEND")
               .setType("text/plain")
               .putExtra("android.intent.extra.TEXT", shareText);
            Intent chooser = Intent.createChooser(shareIntent, "Share via");
            target.startActivity(chooser);
            break;
      }
   }
}
