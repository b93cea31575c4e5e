/*
 * Click handler for a row of the saved-places list. For action 0 with a location, the activity
 * does one of three things: in select mode it returns the location as its result, for the
 * current-position entry it shows a toast, and otherwise it opens a dialog to edit the address and
 * name, saved through SaveDialogListener. Any other action shows a message naming the location.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selsara.cai.SaveLocationActivity2;

import app.dialog.SaveDialogListener;

public final class SaveClickListener implements View.OnClickListener {
   public final int action;
   public final LocationListAdapter ref;
   public final SaveLocation location;

   public SaveClickListener(LocationListAdapter ref, SaveLocation location, int action) {
      this.action = action;
      this.ref = ref;
      this.location = location;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      SaveLocation location = this.location;
      LocationListAdapter ref = this.ref;
      switch(action) {
      case 0:
         SaveLocationActivity2 activity = (SaveLocationActivity2)ref.activityRef.get();
         // A null location makes action 0 do nothing.
         if (location != null) {
            if (activity.modeSelect) {
               Intent intent = new Intent();
               intent.putExtra("savelocationinfo", location);
               // -1 is Activity.RESULT_OK; the location travels as a Parcelable under
               // "savelocationinfo".
               activity.setResult(-1, intent);
               activity.finish();
            } else if (location.getKind() == 0) {
               activity.showToast(2131755645, 0);
            } else {
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setTitle(activity.getString(2131755616));
               View dialogView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131427515, null);
               EditText addressText = (EditText)dialogView.findViewById(2131231217);
               addressText.setText(location.address);
               EditText nameText = (EditText)dialogView.findViewById(2131231215);
               nameText.setText(location.name);
               builder.setView(dialogView);
               builder.setNegativeButton(activity.getString(2131755106), new DialogClickListener2(activity, 2));
               builder.setPositiveButton(activity.getString(2131755112), new SaveDialogListener(activity, addressText, nameText, location));
               AlertDialog dialog = builder.create();
               dialog.show();
               // The dialog's buttons exist only once show() has run, so the positive button (-1)
               // is fetched after it.
               Button positiveButton = dialog.getButton(-1);
               // The button starts enabled whatever was prefilled, and it is checked again only
               // when the address text changes; the name field is not watched.
               positiveButton.setEnabled(true);
               addressText.addTextChangedListener(new NonEmptyTextWatcher(addressText, positiveButton));
            }
         }
         break;
      default:
         BaseActivity appActivity = (SaveLocationActivity2)ref.activityRef.get();
         appActivity.showMessage(0, appActivity.getString(2131755649, location.getDisplayName(appActivity)));
      }

   }
}
