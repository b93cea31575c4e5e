/*
 * Drives ColorPickerActivity under Robolectric through its intent extras, palette grid, edit
 * dialog and buttons, then reads the result it set through its shadow. Each test builds a fresh
 * activity from an intent that carries "resId", and sometimes "color". Between them the tests
 * check that OK stays disabled until a cell is picked, that a colour edited in the dialog is both
 * returned and stored under "color0" in "cai_preferences", that a recycled grid cell is rebound,
 * and that a missing resId makes the activity finish at once.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colour picker returns the tapped palette colour with the caller's resId. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerActivityTest {

    @Test
    public void tappedColourIsReturned() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ColorPickerActivity.class).putExtra("resId", 2131231699);
        ColorPickerActivity a = Robolectric.buildActivity(ColorPickerActivity.class, in).setup().get();
        assertFalse(a.findViewById(R.id.colorpicker_btn_ok).isEnabled());
        GridView grid = a.findViewById(R.id.colorpicker_grid);
        // performItemClick with a null view still reaches the grid's item listener for position 3.
        // The expected colour is then read from the adapter rather than written in, so the test
        // follows whatever palette the adapter holds.
        grid.performItemClick(null, 3, 3);
        assertTrue(a.findViewById(R.id.colorpicker_btn_ok).isEnabled());
        int expected = a.colorAdapter.colors.get(3);
        a.findViewById(R.id.colorpicker_btn_ok).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The resId given in the starting intent comes back unchanged in the result, next to the
        // chosen colour.
        assertEquals(2131231699, shadowOf(a).getResultIntent().getIntExtra("resId", 0));
        assertEquals(expected, shadowOf(a).getResultIntent().getIntExtra("color", 0));
    }

    @Test
    public void editButtonChangesTheSelectedPaletteColour() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ColorPickerActivity.class).putExtra("resId", 1).putExtra("color", a0());
        ColorPickerActivity a = Robolectric.buildActivity(ColorPickerActivity.class, in).setup().get();
        // The starting colour equals palette entry 0 (see a0), so the activity preselects index 0,
        // and the dialog below edits that entry.
        assertEquals(0, a.selectedIndex);
        a.findViewById(R.id.colorpicker_btn_cancel).performClick();
        colorpicker.ColorPickerDialog dialog = (colorpicker.ColorPickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's picker is set directly instead of by touch; clicking button3 then writes
        // the colour into palette slot 0 of the adapter.
        dialog.picker.setColor(0xFF00FF00);
        dialog.findViewById(R.id.button3).performClick();
        assertEquals(0xFF00FF00, a.colorAdapter.colors.get(0).intValue());
        a.findViewById(R.id.colorpicker_btn_ok).performClick();
        assertEquals(0xFF00FF00, shadowOf(a).getResultIntent().getIntExtra("color", 0));
        // The edit is also persisted to SharedPreferences under "color0", the key that matches
        // palette index 0 here.
        assertEquals(0xFF00FF00, RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", 0).getInt("color0", 0));
    }

    @Test
    public void aRecycledCellShowsItsNewPositionsColour() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ColorPickerActivity.class).putExtra("resId", 1);
        ColorPickerActivity a = Robolectric.buildActivity(ColorPickerActivity.class, in).setup().get();
        GridView grid = a.findViewById(R.id.colorpicker_grid);
        // Binding position 0 first and passing that view back as convertView for position 3 mimics
        // GridView recycling. The child view must then carry position 3's colour as its
        // ColorDrawable background, not position 0's.
        android.view.View cell = a.colorAdapter.getView(3, a.colorAdapter.getView(0, null, grid), grid);
        assertEquals(a.colorAdapter.colors.get(3).intValue(), ((android.graphics.drawable.ColorDrawable) cell.findViewById(0x7f0801bd).getBackground()).getColor());
    }

    private static int a0() {
        // OR-ing in 0xFF000000 sets the alpha byte to full, which gives the opaque form of palette
        // entry 0; for example, 0x123456 becomes 0xFF123456.
        return 0xFF000000 | app.ui.AirQualitySettings.paletteColors[0];
    }

    @Test
    public void withoutResIdThePickerCloses() {
        // Built with no intent extras at all, so "resId" is absent.
        ColorPickerActivity a = Robolectric.buildActivity(ColorPickerActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }
}
