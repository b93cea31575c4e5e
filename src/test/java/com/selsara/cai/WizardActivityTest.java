/*
 * Drives the setup wizard in Robolectric one screen at a time. Each step is built from the intent
 * that the previous step started. A choice is clicked, the step's v_back view is clicked, and the
 * next started intent is checked and carried forward. The finish step writes the collected choices
 * to the "cai_preferences" shared preferences, which the tests read back key by key.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.DataEventBus;

/** The setup wizard clicked through step by step: each step starts the next and the finish stores the choices. */
@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    /**
     * Copying the incoming intent keeps the extras set by the previous step and only retargets it
     * at cls. setup() runs the create, start and resume lifecycle. Idling the main looper then
     * runs work the activity posted before the test starts clicking.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent from) {
        Intent in = new Intent(from).setClass(RuntimeEnvironment.getApplication(), cls);
        T a = Robolectric.buildActivity(cls, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Pops the most recent intent the activity started. If the click started nothing,
     * getNextStartedActivity gives null and the test stops with a NullPointerException at
     * getComponent instead of a clear assertion.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void clickedThroughWizardStoresChoices() {
        Intent i = new Intent();
        WizardIntroActivity intro = start(WizardIntroActivity.class, i);
        intro.findViewById(R.id.v_back).performClick();
        i = next(intro, WizardModeActivity.class);
        assertEquals(257, i.getIntExtra("call_type", 0));

        WizardModeActivity mode = start(WizardModeActivity.class, i);
        // This choice is what the end of the test reads back as wizard_mode 1 and
        // etc_maingraphtype2 1. The simple mode in the second test gives 0 and 2.
        mode.findViewById(R.id.wizard_mode_detail).performClick();
        mode.findViewById(R.id.v_back).performClick();
        i = next(mode, WizardGradeActivity.class);

        WizardGradeActivity grade = start(WizardGradeActivity.class, i);
        grade.findViewById(R.id.wizard_grade_6).performClick();
        grade.findViewById(R.id.v_back).performClick();
        i = next(grade, WizardNotifyGradeActivity.class);

        WizardNotifyGradeActivity notifyGrade = start(WizardNotifyGradeActivity.class, i);
        notifyGrade.findViewById(R.id.wizard_notify_grade_2).performClick();
        notifyGrade.findViewById(R.id.v_back).performClick();
        i = next(notifyGrade, WizardNotifyForecastActivity.class);

        WizardNotifyForecastActivity forecast = start(WizardNotifyForecastActivity.class, i);
        ((CompoundButton) forecast.findViewById(R.id.wizard_forecast11)).performClick();
        // The row is looked up by a raw numeric id rather than an R constant. Its last child is
        // the toggle clicked next, and the finish expects notify_forecast_today_bad stored as
        // false.
        LinearLayout todayRow = forecast.findViewById(2131232160);
        ((CompoundButton) todayRow.getChildAt(todayRow.getChildCount() - 1)).performClick();
        forecast.findViewById(R.id.v_back).performClick();
        i = next(forecast, WizardNotifyTimeActivity.class);
        assertEquals(257, i.getIntExtra("call_type", 0));

        WizardNotifyTimeActivity time = start(WizardNotifyTimeActivity.class, i);
        // Posting on DataEventBus takes the place of the time pickers: the first post gives the
        // start 6:30 and the second the end 22:10, as the stored notify_time_* values confirm.
        // startHour is asserted right away without idling, so the activity must receive the post
        // synchronously.
        DataEventBus.INSTANCE.post(1001, 6, 30);
        DataEventBus.INSTANCE.post(1002, 22, 10);
        assertEquals(6, time.startHour);
        time.findViewById(R.id.v_back).performClick();
        i = next(time, WizardFinishActivity.class);

        WizardFinishActivity finish = start(WizardFinishActivity.class, i);
        finish.findViewById(R.id.v_back).performClick();
        Intent main = next(finish, MainActivity.class);
        assertEquals(136, main.getIntExtra("call_type", 0));

        // Each getInt uses -1 as its default, so a key the finish step failed to write fails the
        // assert instead of passing as 0.
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE);
        assertEquals(1, p.getInt("wizard_mode", -1));
        assertEquals(1, p.getInt("etc_maingraphtype2", -1));
        assertEquals(2, p.getInt("grade_range_preset2", -1));
        assertEquals(4, p.getInt("notify_pm10_greade6", -1));
        assertTrue(p.getBoolean("notify_pm10", false));
        assertTrue(p.getBoolean("notify_forecast11", false));
        // The default is true, so this passes only if false was actually stored.
        assertFalse(p.getBoolean("notify_forecast_today_bad", true));
        assertEquals(6, p.getInt("notify_time_st_hour", -1));
        assertEquals(30, p.getInt("notify_time_st_min", -1));
        assertEquals(22, p.getInt("notify_time_ed_hour", -1));
    }

    @Test
    public void simpleModeWithoutNotificationsTurnsPollutantAlertsOff() {
        // Steps are started directly with empty intents, skipping the chain. Only the choices
        // clicked here, plus whatever the finish step fills in itself, reach the stored
        // preferences.
        WizardModeActivity mode = start(WizardModeActivity.class, new Intent());
        mode.findViewById(R.id.wizard_mode_simple).performClick();
        WizardNotifyGradeActivity notifyGrade = start(WizardNotifyGradeActivity.class, new Intent());
        notifyGrade.findViewById(R.id.wizard_notify_grade_none).performClick();
        WizardFinishActivity finish = start(WizardFinishActivity.class, new Intent());
        finish.findViewById(R.id.v_back).performClick();
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE);
        // Defaults of true mean only a stored false passes, so choosing no grade notification must
        // explicitly switch these alerts off.
        assertFalse(p.getBoolean("notify_pm10", true));
        assertFalse(p.getBoolean("notify_o3", true));
        assertEquals(0, p.getInt("wizard_mode", -1));
        assertEquals(2, p.getInt("etc_maingraphtype2", -1));
    }

    @Test
    public void confirmMenuOfTimeStepGoesToFinish() {
        WizardNotifyTimeActivity time = start(WizardNotifyTimeActivity.class, new Intent());
        // clickMenuItem goes through the activity's options-menu handling. The confirm menu item
        // must lead to the finish step just as the v_back view does.
        shadowOf(time).clickMenuItem(R.id.menu_confirm);
        next(time, WizardFinishActivity.class);
    }
}
