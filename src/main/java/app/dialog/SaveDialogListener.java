package app.dialog;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import com.selsara.cai.R;
import com.selsara.cai.SaveLocationActivity2;

import app.ui.LocationDatabase;
import app.ui.SaveLocation;

/**
 * Positive button of the rename dialog of a saved place: the place's row gets the typed name and
 * address, the list is read again and the keyboard is hidden.
 */
public final class SaveDialogListener implements DialogInterface.OnClickListener {
    public final SaveLocationActivity2 activity;
    public final EditText addressText;
    public final EditText nameText;
    public final SaveLocation location;

    public SaveDialogListener(SaveLocationActivity2 activity, EditText addressText, EditText nameText, SaveLocation location) {
        this.activity = activity;
        this.addressText = addressText;
        this.nameText = nameText;
        this.location = location;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both fields are trimmed. A blank field is stored as an empty string; nothing checks for
        // it.
        String address = addressText.getText().toString().trim();
        String name = nameText.getText().toString().trim();
        // Hidden before the database work, so the keyboard goes away even when opening fails.
        activity.hideKeyboard(addressText);
        LocationDatabase db = new LocationDatabase(activity);
        if (!db.open()) {
            // When the database cannot be opened, nothing is written and the list is not read
            // again.
            activity.showErrorDialog(-1, R.string.db_error);
            return;
        }
        // The row is found by the name it was saved under: the "name" column holds the place's name
        // (SaveLocation.address), "addr" its full address (SaveLocation.name).
        ContentValues values = new ContentValues();
        values.put("name", address);
        values.put("addr", name);
        // The match uses the name the row had before the edit. Every row saved under that same
        // name is rewritten.
        db.database.update("savelocation", values, "name = ? ", new String[]{location.address});
        db.close();
        // The list is read again under the newly typed value, not the old one.
        activity.onPlaceAdded(address, false);
    }
}
