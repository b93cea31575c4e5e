/*
 * Exercises the settings screen through its views, its menu listeners and its Back handling.
 * Results are read from the "cai_preferences" file that prefs() opens. Each test builds the screen
 * with open(), then drives switches, SettingsListener or HourMenuListener callbacks, dialogs or
 * activity results. It then either calls saveSettings directly, which returns -1 in the rejected
 * cases checked here, or presses Back and inspects the stored prefs, the result intent and the
 * latest toast. Most views are looked up by raw resource ids.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.SettingsListener;

/** The settings screen as the drawer opens it: tabs built from the prefs, changes saved on Back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SharedPreferences prefs() {
        // This is the same file the activity writes. When nothing was saved, the default passed to
        // each getter shows through.
        return RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE);
    }

    private ActivityController<SettingsActivity> open() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        // idleFor moves the paused main looper's clock 50 ms ahead so delayed posts from setup
        // run, and idle then drains anything those posts queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The switch that NotifyHolder adds into a row container. */
    private static CompoundButton rowSwitch(Activity a, int rowId) {
        LinearLayout row = a.findViewById(rowId);
        // Takes the last child, so this relies on NotifyHolder appending the switch after the
        // row's other views.
        return (CompoundButton) row.getChildAt(row.getChildCount() - 1);
    }

    @Test
    public void opensWithFiveTabsAndSavesSwitchOnBack() {
        SettingsActivity a = open().get();
        TabLayout tabs = a.findViewById(2131231972);
        // Five tabs are expected. Selecting tab 1 must show one page and hide another.
        assertEquals(5, tabs.getTabCount());
        assertEquals("등급", String.valueOf(tabs.getTabAt(1).getText()));
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, a.findViewById(2131231968).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(2131231970).getVisibility());

        CompoundButton display = rowSwitch(a, 2131231755);
        assertTrue(display.isChecked());
        // The click turns the checked switch off. Back saves it, so the pref reads false even
        // though the getter's default is true.
        display.performClick();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(false, prefs().getBoolean("notify_display", true));
    }

    @Test
    public void themeAndGradePresetMenusAreStoredAndAskForRestart() {
        SettingsActivity a = open().get();
        // The int given to SettingsListener picks which menu it serves. Here one item sets the
        // theme button's text and another sets the grade preset tag to 2.
        new SettingsListener(a, 11).onMenuItemClick(new RoboMenuItem(2131232007));
        assertEquals(a.getString(2131755953), a.themeButton.getText().toString());
        new SettingsListener(a, 10).onMenuItemClick(new RoboMenuItem(2131231156));
        assertEquals(2, ((Integer) a.gradePresetButton.getTag()).intValue());
        a.onBackPressed();
        // Back persists both menu choices. Because they change the look, the result is RESULT_OK
        // with extra_apprestart set to true.
        assertEquals(10, prefs().getInt("etc_themetype", 0));
        assertEquals(2, prefs().getInt("grade_range_preset2", -99));
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(result.getBooleanExtra("extra_apprestart", false));
    }

    @Test
    public void customThresholdsOutOfOrderAreRejected() {
        SettingsActivity a = open().get();
        // Choosing the custom preset exposes the threshold fields. Entering 80 before 30 puts them
        // out of ascending order, so saveSettings returns -1, the screen stays open and the preset
        // is not stored as -1.
        new SettingsListener(a, 10).onMenuItemClick(new RoboMenuItem(2131231158));
        ((EditText) a.findViewById(2131231734)).setText("80");
        ((EditText) a.findViewById(2131231735)).setText("30");
        assertEquals(-1, a.saveSettings());
        assertTrue(!a.isFinishing());
        assertTrue(-1 != prefs().getInt("grade_range_preset2", 3));
    }

    @Test
    public void pickedNotifyTimeAndDailyHourAreSaved() {
        SettingsActivity a = open().get();
        a.findViewById(2131231485).performClick();
        // The click opens a TimePickerDialog. Setting 6:40 and pressing the positive button acts
        // as the user's choice, and the button text then shows it.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(6, 40);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.Button) a.findViewById(2131231485)).getText().toString().contains("6:40"));
        // HourMenuListener built with 2 and fed item id 8 leads to 8 being stored under
        // notify_daily_2 once Back saves.
        new app.ui.HourMenuListener(a, 2).onMenuItemClick(new RoboMenuItem(8));
        a.onBackPressed();
        assertEquals(6, prefs().getInt("notify_time_st_hour", -1));
        assertEquals(40, prefs().getInt("notify_time_st_min", -1));
        assertEquals(8, prefs().getInt("notify_daily_2", -1));
    }

    @Test
    public void noStationCategoryIsRejected() {
        SettingsActivity a = open().get();
        // Unchecking all five category boxes leaves no station category, so saving is refused with
        // -1 and the in-memory settings keep isStationMangCity true.
        for (int id : new int[]{2131231764, 2131231769, 2131231766, 2131231768, 2131231767}) {
            ((CompoundButton) a.findViewById(id)).setChecked(false);
        }
        assertEquals(-1, a.saveSettings());
        assertTrue(a.settings.isStationMangCity());
    }

    @Test
    public void pickedColourComesBackToItsSwatchAndIsSaved() {
        SettingsActivity a = open().get();
        new SettingsListener(a, 10).onMenuItemClick(new RoboMenuItem(2131231158));
        // The custom preset followed by a second menu choice reaches the colour swatches. A swatch
        // click starts ColorPickerActivity for a result, with the swatch's id passed as resId.
        new SettingsListener(a, 9).onMenuItemClick(new RoboMenuItem(2131231154));
        a.findViewById(2131231697).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ColorPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2131231697, pick.getIntExtra("resId", 0));
        // The reply is routed by resId, so the colour lands on gradeButton1's tag. After Back,
        // grade_color_preset is stored as -1, and getGradeColor(-1, 1) returns the picked colour.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("resId", 2131231697).putExtra("color", 0xFF123456));
        assertEquals(0xFF123456, ((Integer) a.gradeButton1.getTag()).intValue());
        a.onBackPressed();
        assertEquals(-1, prefs().getInt("grade_color_preset", 0));
        assertEquals(0xFF123456, a.settings.getGradeColor(-1, 1));
    }

    @Test
    public void windUnitRadiosAreLabelledWithTheUnitThePageDrawsForThem() {
        SettingsActivity a = open().get();
        CompoundButton unit0 = a.findViewById(R.id.set_wind_unit1);
        CompoundButton unit1 = a.findViewById(R.id.set_wind_unit2);
        // The first radio is checked by default, matching the etc_windspeedunit default of 0.
        // Clicking the second stores 1.
        assertTrue(unit0.isChecked());
        assertEquals(a.getString(R.string.page_unit_kmh), unit0.getText().toString());
        assertEquals(a.getString(R.string.page_unit_ms), unit1.getText().toString());
        unit1.performClick();
        a.onBackPressed();
        assertEquals(1, prefs().getInt("etc_windspeedunit", 0));
    }

    @Test
    public void savingSaysSavedAndLeavingUnchangedSaysNothingChanged() {
        SettingsActivity a = open().get();
        // Changing a switch and pressing Back gives the saved toast. A freshly opened screen then
        // reads that saved value, so leaving it untouched gives the nothing-changed toast.
        rowSwitch(a, 2131231755).performClick();
        a.onBackPressed();
        assertEquals("설정이 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        open().get().onBackPressed();
        assertEquals("변경된 설정이 없습니다.", ShadowToast.getTextOfLatestToast());
    }
}
