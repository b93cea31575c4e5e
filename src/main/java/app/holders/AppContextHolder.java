package app.holders;

import android.content.Context;

import app.prefs.PreferenceEditor;

import java.lang.ref.WeakReference;

/**
 * State of the setup wizard, kept in its own preferences file ("cai_wizardpref") while the steps run;
 * the finish step copies it into the app's settings. Defaults match the app's settings defaults
 * (detailed mode, 8 grades, notify grade choice 1, 7:00 to 21:00).
 */
public final class AppContextHolder {
    public final PreferenceEditor editor;
    /**
     * Held weakly, so this holder does not keep the context alive.
     */
    public final WeakReference contextRef;

    public AppContextHolder(Context context) {
        this.contextRef = new WeakReference(context);
        // Every wizard key lives in this file, separate from the app's settings, until the finish
        // step copies them over.
        this.editor = new PreferenceEditor(context, "cai_wizardpref");
    }

    /** 0 = simple, 1 = detailed. */
    public final int getMode() {
        return editor.prefs.getInt("wizard_mode", 1);
    }

    /** Grade scale choice: 0 = 8 grades, 1 = 6 grades, 2 = 4 grades. */
    public final void select(int rangePreset) {
        // PreferenceEditor.putInt takes the value first and the key second.
        editor.putInt(rangePreset, "wizard_range_preset");
    }

    public final int getRangePreset() {
        // A default of 0 is the 8-grade scale.
        return editor.prefs.getInt("wizard_range_preset", 0);
    }

    /** Notify grade choice 0..2, or 10 for no pollutant notifications. */
    public final void setNotifyGrade(int grade) {
        editor.putInt(grade, "wizard_notify_grade");
    }

    public final int getGradeIndex() {
        // A default of 1 matches the settings default for the notify grade.
        return editor.prefs.getInt("wizard_notify_grade", 1);
    }

    public final boolean isNotifyForecast5() {
        // The four timed forecast notices default to off. The two "bad day" notices (today and
        // tomorrow) default to on.
        return editor.prefs.getBoolean("notify_forecast5", false);
    }

    public final boolean isNotifyForecast11() {
        return editor.prefs.getBoolean("notify_forecast11", false);
    }

    public final boolean isNotifyForecast17() {
        return editor.prefs.getBoolean("notify_forecast17", false);
    }

    public final boolean isNotifyForecast23() {
        return editor.prefs.getBoolean("notify_forecast23", false);
    }

    public final boolean isNotifyForecastTodayBad() {
        return editor.prefs.getBoolean("notify_forecast_today_bad", true);
    }

    public final boolean isNotifyForecastTomorrowBad() {
        return editor.prefs.getBoolean("notify_forecast_tomorrow_bad", true);
    }

    public final void setStartTime(int hour, int minute) {
        // Hour and minute are two separate edits. Between them a reader sees the new hour with the
        // old minute.
        editor.putInt(hour, "notify_time_st_hour");
        editor.putInt(minute, "notify_time_st_min");
    }

    public final void setEndTime(int hour, int minute) {
        editor.putInt(hour, "notify_time_ed_hour");
        editor.putInt(minute, "notify_time_ed_min");
    }

    public final int getNotifyStartHour() {
        // Defaults give 7:00 as the start and 21:00 as the end.
        return editor.prefs.getInt("notify_time_st_hour", 7);
    }

    public final int getNotifyStartMinute() {
        return editor.prefs.getInt("notify_time_st_min", 0);
    }

    public final int getNotifyEndHour() {
        return editor.prefs.getInt("notify_time_ed_hour", 21);
    }

    public final int getNotifyEndMinute() {
        return editor.prefs.getInt("notify_time_ed_min", 0);
    }
}
