package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import app.ui.LocationDatabase;
import app.ui.SaveLocation;

/** The saved-places list: a tapped place is renamed through its dialog and stored. */
@RunWith(RobolectricTestRunner.class)
public class SaveLocationActivity2Test {

    @Test
    public void renamesAPlaceThroughItsDialog() {
        LocationDatabase db = new LocationDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.insertLocation("\uc11c\uc6b8 \uc911\uad6c \ud0dc\ud3c9\ub85c1\uac00", "\ud68c\uc0ac", 37.5679f, 126.9771f, 0, "111121", 108);
        db.close();

        SaveLocationActivity2 activity = Robolectric.buildActivity(SaveLocationActivity2.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_name)).setText("\uc9d1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<SaveLocation> stored = new ArrayList<>();
        db.open();
        db.loadLocations(stored, true);
        db.close();
        assertEquals(1, stored.size());
        assertEquals("\uc9d1", stored.get(0).name);
        assertEquals("\uc9d1", ((SaveLocation) activity.savedLocations.get(0)).name);
    }
}
