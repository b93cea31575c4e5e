/*
 * Runs a settings screen whose on-screen state lives in two places: int fields for radio-group
 * choices and Integer tags on buttons (grade preset, color preset, grade colors, notify grades).
 * applyGroupChoice, onPaletteModeChanged and updateGradeColors redraw groups of controls from that
 * state. When the user leaves by back or up, saveSettings checks the custom thresholds, compares
 * each control with the value stored in AirQualitySettings preferences and writes only the
 * differences. It then refreshes widgets, clears cached grades of saved locations when alert rules
 * changed, reschedules when station options changed, and sets an activity result. Time-picker
 * results return through DataEventBus to measureListener, which is registered only between
 * onResume and onPause.
 */
package com.selsara.cai;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chart.ChartData;
import app.chart.ChartDataBase;
import app.chart.ChartDataSet;
import app.chart.ChartDataEntry;
import app.chart.ChartEntry;

import com.selsara.charting.charts.LineChart;

import androidx.activity.result.contract.ActivityResultContracts;

import app.ui.AirQualitySettings;
import app.ui.AppWidgetUpdater;
import app.ui.BaseLocationActivity;
import core.GradeUtils;
import app.ui.LocationDatabase;
import app.ui.SaveLocation;
import app.ui.SettingsClickListener;
import app.ui.SettingsListener;
import app.ui.NotifyHolder;
import app.ui.HourMenuListener;
import app.ui.UiTask;

import events.MeasureListener;
import events.SettingsPresenter;

import java.util.ArrayList;
import java.util.Iterator;

import android.view.Menu;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.app.ActionBar;
import android.app.TimePickerDialog;
import android.widget.Toast;

import app.loader.ReminderHelper;

import util.DataEventBus;
import util.DateUtils;

/**
 * saveSettings reads both kinds of state when it runs. The int fields here and the button tags set
 * in onPaletteModeChanged and updateGradeColors are compared field by field with stored
 * preferences, so a control whose field or tag is never set cannot be saved correctly.
 */
public class SettingsActivity extends BaseLocationActivity {
    public static final int DEFAULT_MODE = 0;
    public CompoundButton notifyNoticeCheck;
    /**
     * Data-time mode chosen on screen: 0 checks dataTimeTypeRadio1 and any other value checks
     * dataTimeTypeRadio2. saveSettings stores it under etc_datatimetype, whose stored default is
     * 0.
     */
    public int dataTimeType;
    public CompoundButton notifySoundCheck;
    public CompoundButton dataTimeTypeRadio1;
    public CompoundButton notifyVibeCheck;
    public CompoundButton dataTimeTypeRadio2;
    public CompoundButton notifyLedCheck;
    public CompoundButton forecastHourSwitch;
    public CompoundButton stationValueInsteadCheck;
    public CompoundButton forecastDaysSwitch;
    public CompoundButton subOptionCheckBox;
    public CompoundButton forecastDispPm10Switch;
    public CompoundButton stationDirCheck;
    public CompoundButton versionPremiumCheck;
    public CompoundButton forecastDispPm25Switch;
    public CompoundButton stationDirRadio1;
    public CompoundButton forecastDispO3Switch;
    public CompoundButton stationDirRadio2;
    public CompoundButton linkTypeHtmlSwitch;
    public CompoundButton stationDirRadio3;
    public CompoundButton linkTypeEachSiteSwitch;
    public CompoundButton stationDirRadio4;
    public CompoundButton maxGradeActionCheck;
    /**
     * Station mode chosen on screen. The mapping is the reverse of the other radio groups: 1
     * checks stationModeRadio1 and any other value checks stationModeRadio2. saveSettings writes
     * it with setEtcSaveLocationAddrNum when it differs from getSaveLocationAddrNum.
     */
    public int stationMode;
    public CompoundButton gradeItemDisplayCheck;
    public CompoundButton stationModeRadio1;
    public CompoundButton mainGraphLegendCheck;
    public CompoundButton stationModeRadio2;
    public CompoundButton mainGraphGridCheck;
    public CompoundButton stationErrorDispCheck;
    public CompoundButton chartAnimationCheck;
    public CompoundButton stationUpdateNotifyCheck;
    public CompoundButton chartYMinZeroCheck;
    public CompoundButton stationDistanceCheck;
    public Button colorPresetButton;
    public CompoundButton stationDistanceAutoCheck;
    public ImageButton gradeButton0;
    public CompoundButton floatingButtonCheck;
    public ImageButton gradeButton1;
    public CompoundButton floatingIconRadio;
    public ImageButton gradeButton2;
    public CompoundButton floatingTextRadio;
    public ImageButton gradeButton3;
    /**
     * 0 selects floatingIconRadio and 1 selects floatingTextRadio; any other value leaves both
     * unchecked. The four per-screen floating checks are enabled only for 1 while
     * floatingButtonCheck is checked. The stored default read by saveSettings is 1.
     */
    public int floatingButtonType;
    public ImageButton gradeButton4;
    public CompoundButton floatingEachForecastCheck;
    public ImageButton gradeButton5;
    public CompoundButton floatingEachSidoMeasureCheck;
    public ImageButton gradeButton6;
    public CompoundButton floatingEachMeasureMapCheck;
    public ImageButton gradeButton7;
    public CompoundButton floatingEachForecastModelCheck;
    public CompoundButton stationCityCheck;
    /**
     * Created in onCreate from the application context. showCountPicker returns early while this
     * is still null; the other methods dereference it without a check.
     */
    public AirQualitySettings settings;
    public CompoundButton stationSuburbCheck;
    public CompoundButton notifyDisplayCheck;
    public CompoundButton stationNationCheck;
    public Button gradePresetButton;
    public CompoundButton notifyWhenGradeChangeCheck;
    public CompoundButton stationRoadCheck;
    public LineChart chart;
    public CompoundButton notifyMinimizationCheck;
    public CompoundButton stationPortCheck;
    /**
     * The notify period start and end are held as hour and minute pairs until saved. They feed the
     * time buttons through setTimeButtonText and the period chart in applyGroupChoice section 6.
     * The stored start minute and end minute default to 0, and the stored end hour defaults to 21.
     */
    public int notifyStartHour;
    public CompoundButton notifyGradeChangeCheck;
    public Button themeButton;
    public int notifyStartMin;
    public CompoundButton notifyGradeChangeRsvCheck;
    /**
     * Theme code. applyGroupChoice section 1 has labels for 0, 10, 11, 12 and 20 and shows empty
     * text for any other value. Changing it makes saveSettings request an app restart.
     */
    public int themeType;
    public int notifyEndHour;
    public CompoundButton notifyWithValueCheck;
    /**
     * Stored under etc_maingraphtype2. applyGroupChoice maps 0 and 1 to the first two radios and
     * any other value to the third.
     */
    public int mainGraphType;
    public int notifyEndMin;
    public CompoundButton colorBackgroundCheck;
    public CompoundButton mainGraphTypeRadio1;
    /**
     * Daily reminder hours, 0..23, or -1 for the entry without an hour. -1 is also the stored
     * default for all three. setHourButtonText labels -1 with the same string that showCountPicker
     * uses for its menu item -1.
     */
    public int notifyDaily1;
    public CompoundButton notifyKhaiCheck;
    public CompoundButton mainGraphTypeRadio2;
    public int notifyDaily2;
    public CompoundButton notifyPm10Check;
    public CompoundButton mainGraphTypeRadio3;
    public int notifyDaily3;
    public CompoundButton notifyPm25Check;
    /**
     * Saved on every saveSettings run through setEtcMainGraphGrade, and never counted as a change.
     */
    public int graphDisplayType;
    /**
     * Index 0..3 of the checked station-direction radio. updateStationDirRadios leaves all four
     * radios unchecked for any other value.
     */
    public int stationDirValue;
    public CompoundButton notifyO3Check;
    public CompoundButton graphDisplayRadio1;
    /**
     * Unregistered from LocalBroadcastManager in onDestroy only when non-null.
     */
    public SettingsPresenter settingsReceiver;
    public CompoundButton notifyNo2Check;
    public CompoundButton graphDisplayRadio2;
    public CompoundButton notifyForecast5Check;
    public CompoundButton graphDisplayRadio3;
    public CompoundButton notifyForecast11Check;
    public CompoundButton mainGraphValueCheck;
    public CompoundButton notifyForecast17Check;
    public CompoundButton measureDispCaiCheck;
    public CompoundButton notifyForecast23Check;
    public CompoundButton measureDispSo2;
    public CompoundButton notifyForecastTodayBadCheck;
    public CompoundButton measureDispCo;
    public CompoundButton notifyForecastTomorrowBadCheck;
    public int windSpeedUnit;
    public CompoundButton notifyPm1025WatchCheck;
    public CompoundButton windSpeedUnitRadio1;
    public CompoundButton notifyOzWatchCheck;
    public CompoundButton windSpeedUnitRadio2;
    public CompoundButton notifyYellowDustWatchCheck;
    /**
     * Passed through settings.resolveTimeType by setHourButtonText and setTimeButtonText; a
     * resolved value of 2 gives 24-hour labels and anything else gives 12-hour labels. Stored
     * under etc_timetype with default 0.
     */
    public int timeType;
    public CompoundButton notifyHazeCheck;
    public CompoundButton timeTypeRadio1;
    public CompoundButton notifyVentOutCheck;
    public CompoundButton timeTypeRadio2;
    public CompoundButton notifyGoodCheck;
    public CompoundButton timeTypeRadio3;
    /**
     * Per-grade colors used by updateGradeColors when the color preset tag is non-zero, indexed by
     * grade position. defaultPalette holds four entries for presets other than ±2 and ±3,
     * level2Palette six for ±2, and level3Palette eight for ±3.
     */
    public final int[] defaultPalette = {0, 0, 0, 0};
    public final int[] level2Palette = {0, 0, 0, 0, 0, 0};
    public final int[] level3Palette = {0, 0, 0, 0, 0, 0, 0, 0};
    public final transient SettingsClickListener clickListener = new SettingsClickListener(this, 18);
    /**
     * Registered on DataEventBus for codes 1001 to 1004 in onResume and removed in onPause. The
     * same instance is passed to both, so each unregister matches its register.
     */
    public final MeasureListener measureListener = new MeasureListener(this, 0);
    /**
     * registerForActivityResult has to run before the activity reaches STARTED, so all eight
     * launchers are created as field initializers during construction. Each sends its result to a
     * SettingsListener tagged with its own number, 1 through 8.
     */
    public final ActivityResultLauncher resultLauncher1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsListener(this, 1));
    public final ActivityResultLauncher resultLauncher2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsListener(this, 2));
    public final ActivityResultLauncher resultLauncher3 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsListener(this, 3));
    public final ActivityResultLauncher resultLauncher4 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsListener(this, 4));
    public final ActivityResultLauncher resultLauncher5 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsListener(this, 5));
    public final ActivityResultLauncher resultLauncher6 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsListener(this, 6));
    public final ActivityResultLauncher resultLauncher7 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsListener(this, 7));
    public final ActivityResultLauncher resultLauncher8 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsListener(this, 8));

    /**
     * Enables or disables all four direction radios together, then checks exactly the one at index
     * stationDirValue. Clearing all four first ensures a stale check never survives. Example:
     * stationDirValue 2 leaves radio1, radio2 and radio4 unchecked and checks radio3; a value of 7
     * returns with none checked.
     */
    public static void updateStationDirRadios(SettingsActivity activity, boolean enable) {
        activity.stationDirRadio1.setEnabled(enable);
        activity.stationDirRadio2.setEnabled(enable);
        activity.stationDirRadio3.setEnabled(enable);
        activity.stationDirRadio4.setEnabled(enable);
        activity.stationDirRadio1.setChecked(false);
        activity.stationDirRadio2.setChecked(false);
        activity.stationDirRadio3.setChecked(false);
        activity.stationDirRadio4.setChecked(false);
        int dirValue = activity.stationDirValue;
        CompoundButton button;
        // The nested tests select the radio for values 0 to 3; any other value returns before
        // setChecked, so none is checked.
        if (dirValue != 0) {
            if (dirValue != 1) {
                if (dirValue != 2) {
                    if (dirValue != 3) {
                        return;
                    }
                    button = activity.stationDirRadio4;
                } else {
                    button = activity.stationDirRadio3;
                }
            } else {
                button = activity.stationDirRadio2;
            }
        } else {
            button = activity.stationDirRadio1;
        }
        button.setChecked(true);
    }

    /**
     * Builds an hour popup anchored on view. Menu item ids are the hours themselves, plus -1 for
     * the first entry. HourMenuListener receives the chosen id together with type, so one popup
     * serves several hour buttons.
     */
    public static void showCountPicker(SettingsActivity activity, Button view, int type) {
        // The guard skips the popup while the activity is finishing, or before onCreate has
        // created settings.
        if (!activity.isFinishing() && activity.settings != null) {
            // NoClassDefFoundError and NullPointerException thrown while building or showing the
            // popup are swallowed, and then no popup appears.
            try {
                PopupMenu pop = new PopupMenu(activity, view);
                pop.setOnMenuItemClickListener(new HourMenuListener(activity, type));
                Menu menu = pop.getMenu();
                // Item id -1 is listed first and gets the same string that setHourButtonText shows
                // for hour -1.
                menu.add(0, -1, 0, activity.getString(2131755845));
                // This test uses the stored time type from settings.getTimeType(), not the
                // screen's timeType field that the button labels use. The two can differ until
                // saveSettings runs.
                if (2 == activity.settings.getTimeType()) {
                    for (int hour = 0; hour <= 23; hour++) {
                        menu.add(0, hour, 0, String.format("%2d", Integer.valueOf(hour)) + DateUtils.getString(activity, 2131755997));
                    }
                } else {
                    StringBuilder label = new StringBuilder();
                    // For 12-hour labels the builder is reset for each item. Hours 12 to 23 get
                    // one prefix and 0 to 11 the other; 0 is shown as 12 and 13 to 23 have 12
                    // subtracted. Example: hour 15 gives the afternoon prefix, a space and " 3"
                    // (from "%2d"); hour 0 gives the other prefix and "12".
                    for (int hour = 0; hour <= 23; hour++) {
                        label.setLength(0);
                        label.append(hour >= 12 ? activity.getString(2131755998) : DateUtils.getString(activity, 2131755996));
                        label.append(" ");
                        label.append(hour == 0 ? "12"
                                : hour >= 13 ? String.format("%2d", Integer.valueOf(hour - 12))
                                : String.format("%2d", Integer.valueOf(hour)));
                        label.append(activity.getString(2131755997));
                        menu.add(0, hour, 0, label.toString());
                    }
                }
                pop.show();
            } catch (NoClassDefFoundError | NullPointerException e) {}
        }
    }

    // Returns 0 when valid, 1 when the values are not strictly ascending, 2 when a value is outside 0..max.
    public static int validateThresholds(int[] values, int max) {
        // Checks each value first against its predecessor and then against the range, stopping at
        // the first failure. Examples with max 600: {30, 80, 150} gives 0, {30, 30, 150} gives 1,
        // {50, 700} gives 2, and {-5} gives 2. An empty array gives 0.
        int result = 0;
        for (int i = 0; i < values.length; i++) {
            // The order check runs before the range check at each index, so {700, 650} reports 1
            // because the descent is found at index 1. The out-of-range 700 at index 0 has already
            // passed, since 700 is within 0..max only when max is at least 700; with max 600 it
            // reports 2 at index 0.
            if (i > 0 && values[i - 1] >= values[i]) {
                result = 1;
                break;
            }
            int value = values[i];
            if (value < 0 || value > max) {
                result = 2;
                break;
            }
        }
        return result;
    }

    /**
     * This screen takes no action on place, error, location or ad callbacks; the empty bodies
     * satisfy the overridden signatures.
     */
    @Override
    public final void onPlaceAdded(String address, boolean added) {}

    @Override
    public final void onError(int error) {}

    @Override
    public final void onLocationResult(Location location, long locationTime, boolean isAuto) {}

    /**
     * The layout is looked up now, but the work is deferred to a NotifyHolder that listens for the
     * layout's global-layout pass. NotifyHolder receives the layout, the flag and the resource id.
     */
    public final void setSwitchChecked(int layoutResId, boolean show) {
        LinearLayout layout = (LinearLayout) findViewById(layoutResId);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new NotifyHolder(this, layout, show, layoutResId));
    }

    /**
     * Returns the current text of the EditText with this id, or an empty string for an empty
     * field. saveSettings uses it for both validation and persistence of thresholds.
     */
    public final String getInputText(int viewId) {
        return ((EditText) findViewById(viewId)).getText().toString();
    }

    /** The picked time comes back through DataEventBus under the request code (1001 start, 1002 end). */
    public final void showTimePicker(final int requestCode, int hour, int minute, boolean is24Hour) {
        // measureListener receives the posted hour and minute because onResume registered it for
        // codes 1001 and 1002.
        new TimePickerDialog(this, (picker, h, m) -> DataEventBus.INSTANCE.post(requestCode, h, m), hour, minute, is24Hour).show();
    }

    /**
     * Returns -1 when validation, the database or rescheduling fails; the caller then keeps the
     * screen open. Returns 0 when nothing differs from the stored values, and 1 when changes were
     * saved. changeCount counts the writes. gradeSettingChanged, minimizationChanged and
     * notifyTimeChanged decide whether cached location grades are cleared, stationChanged triggers
     * rescheduling, and displayChanged and restartNeeded shape the activity result.
     */
    public final int saveSettings() {
        // The grade preset is read from the button tag, so the tag must already hold an Integer,
        // as set where the preset is chosen. Negative tags -1, -2 and -3 mark the presets whose
        // thresholds the user types in.
        int gradePreset = (Integer) gradePresetButton.getTag();
        if (-1 == gradePreset || -2 == gradePreset || -3 == gradePreset) {
            // Each array lists the threshold fields for thresholds 1 to 7 in order, so index i
            // maps to threshold i+1. This matches the field arrays in onPaletteModeChanged, which
            // use a -1 placeholder at index 0.
            int[] pm10Ids = {2131231734, 2131231735, 2131231736, 2131231737, 2131231738, 2131231739, 2131231740};
            int[] pm25Ids = {2131231741, 2131231742, 2131231743, 2131231744, 2131231745, 2131231746, 2131231747};
            int[] khaiIds = {2131231720, 2131231721, 2131231722, 2131231723, 2131231724, 2131231725, 2131231726};
            // A preset with N grade labels has N-1 boundaries between grades. Example: 6 labels
            // give labelSize 5, so fields for thresholds 1 to 5 are checked and the last two are
            // ignored.
            int labelSize = this.settings.getCaiLabels(gradePreset).length - 1;
            for (int i = 0; i < labelSize; i++) {
                // One empty field in any of the three columns stops the save before anything is
                // parsed or written.
                if (getInputText(pm10Ids[i]).isEmpty() || getInputText(pm25Ids[i]).isEmpty() || getInputText(khaiIds[i]).isEmpty()) {
                    showErrorDialog(-1, 2131755809);
                    return -1;
                }
            }
            int[] pm10Data = new int[labelSize];
            int[] pm25Data = new int[labelSize];
            int[] khaiData = new int[labelSize];
            for (int i = 0; i < labelSize; i++) {
                pm10Data[i] = Integer.parseInt(getInputText(pm10Ids[i]));
                pm25Data[i] = Integer.parseInt(getInputText(pm25Ids[i]));
                khaiData[i] = Integer.parseInt(getInputText(khaiIds[i]));
            }
            // Columns are checked in the order PM10, PM2.5, then the third column, and the first
            // failure decides the message. PM10 values may reach 600 and the others 500. Every
            // failure returns -1 before the database is opened, so nothing is written.
            int pm10Flag = validateThresholds(pm10Data, 600);
            if (1 == pm10Flag) {
                showErrorDialog(-1, 2131755813);
                return -1;
            }
            if (2 == pm10Flag) {
                showErrorMessage(-1, getString(2131755811, 600));
                return -1;
            }
            int pm25Flag = validateThresholds(pm25Data, 500);
            if (1 == pm25Flag) {
                showErrorDialog(-1, 2131755813);
                return -1;
            }
            if (2 == pm25Flag) {
                showErrorMessage(-1, getString(2131755812, 500));
                return -1;
            }
            int khaiFlag = validateThresholds(khaiData, 500);
            if (1 == khaiFlag) {
                showErrorDialog(-1, 2131755813);
                return -1;
            }
            if (2 == khaiFlag) {
                showErrorMessage(-1, getString(2131755810, 500));
                return -1;
            }
        }
        // At least one of the five station-type checks must be on; otherwise the save is refused
        // before any preference is written.
        if (!stationCityCheck.isChecked() && !stationSuburbCheck.isChecked() && !stationNationCheck.isChecked()
                && !stationRoadCheck.isChecked() && !stationPortCheck.isChecked()) {
            showErrorMessage(-1, getString(2131755930));
            return -1;
        }
        // The database is opened before any preference write, so an open failure returns -1 with
        // preferences untouched. It stays open for the grade reset further down and is closed
        // before the result is decided.
        LocationDatabase db = new LocationDatabase(this);
        if (!db.open()) {
            showErrorDialog(-1, 2131755116);
            return -1;
        }
        int changeCount;
        // Every block below follows the same pattern: compare the stored value with the control,
        // write only on a difference, and increment changeCount. Some blocks also raise one of the
        // flags that drive the follow-up work at the end.
        if (this.settings.isNotifyDisplay() != notifyDisplayCheck.isChecked()) {
            this.settings.preferences.putBoolean("notify_display", notifyDisplayCheck.isChecked());
            changeCount = 1;
        } else {
            changeCount = 0;
        }
        int gradeSettingChanged;
        if (this.settings.isNotifyWhenGradeChange() != notifyWhenGradeChangeCheck.isChecked()) {
            this.settings.setNotifyWhenGradeChange(notifyWhenGradeChangeCheck.isChecked());
            changeCount++;
            gradeSettingChanged = 1;
        } else {
            gradeSettingChanged = 0;
        }
        int minimizationChanged;
        // Where preferences are read directly, the getBoolean default stands in for a missing key.
        // Example: with notify_when_gradechange_minimization never stored, the default true is
        // compared, so a checked box causes no write.
        if (this.settings.preferences.prefs.getBoolean("notify_when_gradechange_minimization", true) != notifyMinimizationCheck.isChecked()) {
            this.settings.setNotifyWhenGradeChangeMinimization(notifyMinimizationCheck.isChecked());
            changeCount++;
            minimizationChanged = 1;
        } else {
            minimizationChanged = 0;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_grade_change", true) != notifyGradeChangeCheck.isChecked()) {
            this.settings.setNotifyGradeChange(notifyGradeChangeCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_grade_change_rsv", false) != notifyGradeChangeRsvCheck.isChecked()) {
            this.settings.setNotifyGradeChangeRsv(notifyGradeChangeRsvCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_with_value", false) != notifyWithValueCheck.isChecked()) {
            this.settings.setNotifyWithValue(notifyWithValueCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_colorbackground", true) != colorBackgroundCheck.isChecked()) {
            this.settings.setNotifyColorBackground(colorBackgroundCheck.isChecked());
            changeCount++;
        }
        // Toggling any of the five pollutant alert checks marks gradeSettingChanged, which later
        // clears the cached grades of every saved location.
        if (this.settings.preferences.prefs.getBoolean("notify_khai", false) != notifyKhaiCheck.isChecked()) {
            this.settings.preferences.putBoolean("notify_khai", notifyKhaiCheck.isChecked());
            changeCount++;
            gradeSettingChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_pm10", true) != notifyPm10Check.isChecked()) {
            this.settings.preferences.putBoolean("notify_pm10", notifyPm10Check.isChecked());
            changeCount++;
            gradeSettingChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_pm25", true) != notifyPm25Check.isChecked()) {
            this.settings.preferences.putBoolean("notify_pm25", notifyPm25Check.isChecked());
            changeCount++;
            gradeSettingChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_o3", true) != notifyO3Check.isChecked()) {
            this.settings.preferences.putBoolean("notify_o3", notifyO3Check.isChecked());
            changeCount++;
            gradeSettingChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_no2", true) != notifyNo2Check.isChecked()) {
            this.settings.preferences.putBoolean("notify_no2", notifyNo2Check.isChecked());
            changeCount++;
            gradeSettingChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_forecast5", false) != notifyForecast5Check.isChecked()) {
            this.settings.preferences.putBoolean("notify_forecast5", notifyForecast5Check.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_forecast11", false) != notifyForecast11Check.isChecked()) {
            this.settings.preferences.putBoolean("notify_forecast11", notifyForecast11Check.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_forecast17", false) != notifyForecast17Check.isChecked()) {
            this.settings.preferences.putBoolean("notify_forecast17", notifyForecast17Check.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_forecast23", false) != notifyForecast23Check.isChecked()) {
            this.settings.preferences.putBoolean("notify_forecast23", notifyForecast23Check.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_forecast_today_bad", true) != notifyForecastTodayBadCheck.isChecked()) {
            this.settings.preferences.putBoolean("notify_forecast_today_bad", notifyForecastTodayBadCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_forecast_tomorrow_bad", true) != notifyForecastTomorrowBadCheck.isChecked()) {
            this.settings.preferences.putBoolean("notify_forecast_tomorrow_bad", notifyForecastTomorrowBadCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_pm1025watch", true) != notifyPm1025WatchCheck.isChecked()) {
            this.settings.setNotifyPm1025watch(notifyPm1025WatchCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_ozwatch", true) != notifyOzWatchCheck.isChecked()) {
            this.settings.setNotifyOzwatch(notifyOzWatchCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_yellowdustwatch", true) != notifyYellowDustWatchCheck.isChecked()) {
            this.settings.setNotifyYellowdustwatch(notifyYellowDustWatchCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_haze", true) != notifyHazeCheck.isChecked()) {
            this.settings.setNotifyHaze(notifyHazeCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_ventout", true) != notifyVentOutCheck.isChecked()) {
            this.settings.setNotifyVentout(notifyVentOutCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_good", true) != notifyGoodCheck.isChecked()) {
            this.settings.setNotifyGood(notifyGoodCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_notice", true) != notifyNoticeCheck.isChecked()) {
            this.settings.setNotifyNotice(notifyNoticeCheck.isChecked());
            changeCount++;
        }
        // The notify-grade tags come from the buttons that onPaletteModeChanged fills. The
        // comparison reads the grade for the preset currently stored, while the write targets the
        // preset chosen on screen; the preset itself is stored later under grade_range_preset2.
        int customGradeKhai = (Integer) findViewById(2131231464).getTag();
        if (this.settings.getKhaiNotifyGrade(this.settings.getGradeRangePreset()) != customGradeKhai) {
            this.settings.setKhaiNotifyGrade(gradePreset, customGradeKhai);
            changeCount++;
            gradeSettingChanged = 1;
        }
        int customGradePm10 = (Integer) findViewById(2131231477).getTag();
        if (this.settings.getPm10NotifyGrade(this.settings.getGradeRangePreset()) != customGradePm10) {
            this.settings.setPm10GradeNotify(gradePreset, customGradePm10);
            changeCount++;
            gradeSettingChanged = 1;
        }
        int customGradePm25 = (Integer) findViewById(2131231479).getTag();
        if (this.settings.getPm25NotifyGrade(this.settings.getGradeRangePreset()) != customGradePm25) {
            this.settings.setPm25GradeNotify(gradePreset, customGradePm25);
            changeCount++;
            gradeSettingChanged = 1;
        }
        int customGradeO3 = (Integer) findViewById(2131231473).getTag();
        if (this.settings.getO3NotifyGrade(this.settings.getGradeRangePreset()) != customGradeO3) {
            this.settings.setO3GradeNotify(gradePreset, customGradeO3);
            changeCount++;
            gradeSettingChanged = 1;
        }
        int customGradeNo2 = (Integer) findViewById(2131231470).getTag();
        if (this.settings.getNo2NotifyGrade(this.settings.getGradeRangePreset()) != customGradeNo2) {
            this.settings.setNo2GradeNotify(gradePreset, customGradeNo2);
            changeCount++;
            gradeSettingChanged = 1;
        }
        int notifyTimeChanged;
        // Start and end are each written as an hour-and-minute pair when either part differs.
        // Example: changing only the end minute from 0 to 30 rewrites both notify_time_ed_hour and
        // notify_time_ed_min, and sets notifyTimeChanged.
        if (this.notifyStartHour == this.settings.getNotifyTimeStartHour()
                && this.notifyStartMin == this.settings.preferences.prefs.getInt("notify_time_st_min", 0)) {
            notifyTimeChanged = 0;
        } else {
            this.settings.preferences.putInt(this.notifyStartHour, "notify_time_st_hour");
            this.settings.preferences.putInt(this.notifyStartMin, "notify_time_st_min");
            changeCount++;
            notifyTimeChanged = 1;
        }
        if (this.notifyEndHour != this.settings.preferences.prefs.getInt("notify_time_ed_hour", 21)
                || this.notifyEndMin != this.settings.preferences.prefs.getInt("notify_time_ed_min", 0)) {
            this.settings.preferences.putInt(this.notifyEndHour, "notify_time_ed_hour");
            this.settings.preferences.putInt(this.notifyEndMin, "notify_time_ed_min");
            changeCount++;
            notifyTimeChanged = 1;
        }
        // Daily reminder hours are counted as changes but raise no flag, so on their own they
        // neither clear cached grades nor set an activity result.
        if (this.notifyDaily1 != this.settings.preferences.prefs.getInt("notify_daily_1", -1)) {
            this.settings.setDailyNotifyCode1(this.notifyDaily1);
            changeCount++;
        }
        if (notifyDaily2 != this.settings.preferences.prefs.getInt("notify_daily_2", -1)) {
            this.settings.setDailyNotifyCode2(notifyDaily2);
            changeCount++;
        }
        if (notifyDaily3 != this.settings.preferences.prefs.getInt("notify_daily_3", -1)) {
            this.settings.setDailyNotifyCode3(notifyDaily3);
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_sound", true) != notifySoundCheck.isChecked()) {
            this.settings.setNotifySound(notifySoundCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_vibe", false) != notifyVibeCheck.isChecked()) {
            this.settings.setNotifyVibe(notifyVibeCheck.isChecked());
            changeCount++;
        }
        if (this.settings.preferences.prefs.getBoolean("notify_led", true) != notifyLedCheck.isChecked()) {
            this.settings.setNotifyLed(notifyLedCheck.isChecked());
            changeCount++;
        }
        int displayChanged;
        // A different color preset tag is stored through setGradeColorPreset and marks the display
        // as changed.
        if (((Integer) colorPresetButton.getTag()).intValue() != this.settings.getColorPreset()) {
            this.settings.setGradeColorPreset((Integer) colorPresetButton.getTag());
            changeCount++;
            displayChanged = 1;
        } else {
            displayChanged = 0;
        }
        int colorPreset = (Integer) colorPresetButton.getTag();
        // The default of 6 is kept when the station-count button shows a number above 6.
        int stationNum = 6;
        // Individual grade colors are compared only for color preset -1, always against the grade
        // preset chosen on screen.
        if (-1 == colorPreset) {
            String[] labels = this.settings.getCaiLabels((Integer) gradePresetButton.getTag());
            if (((Integer) gradeButton0.getTag()).intValue() != this.settings.getGradeColor(((Integer) gradePresetButton.getTag()).intValue(), 0)) {
                this.settings.setGradeColor((Integer) gradePresetButton.getTag(), 0, (Integer) gradeButton0.getTag());
                changeCount++;
                displayChanged = 1;
            }
            if (((Integer) gradeButton1.getTag()).intValue() != this.settings.getGradeColor(((Integer) gradePresetButton.getTag()).intValue(), 1)) {
                this.settings.setGradeColor((Integer) gradePresetButton.getTag(), 1, (Integer) gradeButton1.getTag());
                changeCount++;
                displayChanged = 1;
            }
            if (((Integer) gradeButton2.getTag()).intValue() != this.settings.getGradeColor(((Integer) gradePresetButton.getTag()).intValue(), 2)) {
                this.settings.setGradeColor((Integer) gradePresetButton.getTag(), 2, (Integer) gradeButton2.getTag());
                changeCount++;
                displayChanged = 1;
            }
            if (((Integer) gradeButton3.getTag()).intValue() != this.settings.getGradeColor(((Integer) gradePresetButton.getTag()).intValue(), 3)) {
                this.settings.setGradeColor((Integer) gradePresetButton.getTag(), 3, (Integer) gradeButton3.getTag());
                changeCount++;
                displayChanged = 1;
            }
            // Colors 4 and 5 are compared only when the preset has at least six labels, and colors
            // 6 and 7 only with at least eight. A four-label preset therefore compares
            // gradeButton0 to gradeButton3 only.
            if (labels.length >= 6) {
                if (((Integer) gradeButton4.getTag()).intValue() != this.settings.getGradeColor(((Integer) gradePresetButton.getTag()).intValue(), 4)) {
                    this.settings.setGradeColor((Integer) gradePresetButton.getTag(), 4, (Integer) gradeButton4.getTag());
                    changeCount++;
                    displayChanged = 1;
                }
                if (((Integer) gradeButton5.getTag()).intValue() != this.settings.getGradeColor(((Integer) gradePresetButton.getTag()).intValue(), 5)) {
                    this.settings.setGradeColor((Integer) gradePresetButton.getTag(), 5, (Integer) gradeButton5.getTag());
                    changeCount++;
                    displayChanged = 1;
                }
            }
            if (labels.length >= 8) {
                if (((Integer) gradeButton6.getTag()).intValue() != this.settings.getGradeColor(((Integer) gradePresetButton.getTag()).intValue(), 6)) {
                    this.settings.setGradeColor((Integer) gradePresetButton.getTag(), 6, (Integer) gradeButton6.getTag());
                    changeCount++;
                    displayChanged = 1;
                }
                if (((Integer) gradeButton7.getTag()).intValue() != this.settings.getGradeColor(((Integer) gradePresetButton.getTag()).intValue(), 7)) {
                    this.settings.setGradeColor((Integer) gradePresetButton.getTag(), 7, (Integer) gradeButton7.getTag());
                    changeCount++;
                    displayChanged = 1;
                }
            }
        }
        // Stored under grade_range_preset2. The thresholds written just below use the same screen
        // tag, so they follow the new preset.
        if (((Integer) gradePresetButton.getTag()).intValue() != this.settings.getGradeRangePreset()) {
            this.settings.preferences.putInt((Integer) gradePresetButton.getTag(), "grade_range_preset2");
            changeCount++;
            displayChanged = 1;
        }
        // Thresholds 1 to 3 are written for all three custom presets, 4 and 5 only for -2 and -3,
        // and 6 and 7 only for -3. These groups match the labelSize counts validated above. Field
        // text is compared with String.equals against the stored threshold, and the text is stored
        // as typed.
        if (-1 == ((Integer) gradePresetButton.getTag()).intValue() || -2 == ((Integer) gradePresetButton.getTag()).intValue()
                || -3 == ((Integer) gradePresetButton.getTag()).intValue()) {
            if (!getInputText(2131231734).equals(this.settings.getPm10Threshold(1))) {
                this.settings.setPm10Threshold((Integer) gradePresetButton.getTag(), 1, getInputText(2131231734));
                changeCount++;
                displayChanged = 1;
            }
            if (!getInputText(2131231735).equals(this.settings.getPm10Threshold(2))) {
                this.settings.setPm10Threshold((Integer) gradePresetButton.getTag(), 2, getInputText(2131231735));
                changeCount++;
                displayChanged = 1;
            }
            if (!getInputText(2131231736).equals(this.settings.getPm10Threshold(3))) {
                this.settings.setPm10Threshold((Integer) gradePresetButton.getTag(), 3, getInputText(2131231736));
                changeCount++;
                displayChanged = 1;
            }
            if (-2 == ((Integer) gradePresetButton.getTag()).intValue() || -3 == ((Integer) gradePresetButton.getTag()).intValue()) {
                if (!getInputText(2131231737).equals(this.settings.getPm10Threshold(4))) {
                    this.settings.setPm10Threshold((Integer) gradePresetButton.getTag(), 4, getInputText(2131231737));
                    changeCount++;
                    displayChanged = 1;
                }
                if (!getInputText(2131231738).equals(this.settings.getPm10Threshold(5))) {
                    this.settings.setPm10Threshold((Integer) gradePresetButton.getTag(), 5, getInputText(2131231738));
                    changeCount++;
                    displayChanged = 1;
                }
            }
            if (-3 == ((Integer) gradePresetButton.getTag()).intValue()) {
                if (!getInputText(2131231739).equals(this.settings.getPm10Threshold(6))) {
                    this.settings.setPm10Threshold((Integer) gradePresetButton.getTag(), 6, getInputText(2131231739));
                    changeCount++;
                    displayChanged = 1;
                }
                if (!getInputText(2131231740).equals(this.settings.getPm10Threshold(7))) {
                    this.settings.setPm10Threshold((Integer) gradePresetButton.getTag(), 7, getInputText(2131231740));
                    changeCount++;
                    displayChanged = 1;
                }
            }
            if (!getInputText(2131231741).equals(this.settings.getPm25Threshold(1))) {
                this.settings.setPm25Threshold((Integer) gradePresetButton.getTag(), 1, getInputText(2131231741));
                changeCount++;
                displayChanged = 1;
            }
            if (!getInputText(2131231742).equals(this.settings.getPm25Threshold(2))) {
                this.settings.setPm25Threshold((Integer) gradePresetButton.getTag(), 2, getInputText(2131231742));
                changeCount++;
                displayChanged = 1;
            }
            if (!getInputText(2131231743).equals(this.settings.getPm25Threshold(3))) {
                this.settings.setPm25Threshold((Integer) gradePresetButton.getTag(), 3, getInputText(2131231743));
                changeCount++;
                displayChanged = 1;
            }
            if (-2 == ((Integer) gradePresetButton.getTag()).intValue() || -3 == ((Integer) gradePresetButton.getTag()).intValue()) {
                if (!getInputText(2131231744).equals(this.settings.getPm25Threshold(4))) {
                    this.settings.setPm25Threshold((Integer) gradePresetButton.getTag(), 4, getInputText(2131231744));
                    changeCount++;
                    displayChanged = 1;
                }
                if (!getInputText(2131231745).equals(this.settings.getPm25Threshold(5))) {
                    this.settings.setPm25Threshold((Integer) gradePresetButton.getTag(), 5, getInputText(2131231745));
                    changeCount++;
                    displayChanged = 1;
                }
            }
            if (-3 == ((Integer) gradePresetButton.getTag()).intValue()) {
                if (!getInputText(2131231746).equals(this.settings.getPm25Threshold(6))) {
                    this.settings.setPm25Threshold((Integer) gradePresetButton.getTag(), 6, getInputText(2131231746));
                    changeCount++;
                    displayChanged = 1;
                }
                if (!getInputText(2131231747).equals(this.settings.getPm25Threshold(7))) {
                    this.settings.setPm25Threshold((Integer) gradePresetButton.getTag(), 7, getInputText(2131231747));
                    changeCount++;
                    displayChanged = 1;
                }
            }
            if (!getInputText(2131231720).equals(this.settings.getKhaiThreshold(1))) {
                this.settings.setKhaiThreshold((Integer) gradePresetButton.getTag(), 1, getInputText(2131231720));
                changeCount++;
                displayChanged = 1;
            }
            if (!getInputText(2131231721).equals(this.settings.getKhaiThreshold(2))) {
                this.settings.setKhaiThreshold((Integer) gradePresetButton.getTag(), 2, getInputText(2131231721));
                changeCount++;
                displayChanged = 1;
            }
            if (!getInputText(2131231722).equals(this.settings.getKhaiThreshold(3))) {
                this.settings.setKhaiThreshold((Integer) gradePresetButton.getTag(), 3, getInputText(2131231722));
                changeCount++;
                displayChanged = 1;
            }
            if (-2 == ((Integer) gradePresetButton.getTag()).intValue() || -3 == ((Integer) gradePresetButton.getTag()).intValue()) {
                if (!getInputText(2131231723).equals(this.settings.getKhaiThreshold(4))) {
                    this.settings.setKhaiThreshold((Integer) gradePresetButton.getTag(), 4, getInputText(2131231723));
                    changeCount++;
                    displayChanged = 1;
                }
                if (!getInputText(2131231724).equals(this.settings.getKhaiThreshold(5))) {
                    this.settings.setKhaiThreshold((Integer) gradePresetButton.getTag(), 5, getInputText(2131231724));
                    changeCount++;
                    displayChanged = 1;
                }
            }
            if (-3 == ((Integer) gradePresetButton.getTag()).intValue()) {
                if (!getInputText(2131231725).equals(this.settings.getKhaiThreshold(6))) {
                    this.settings.setKhaiThreshold((Integer) gradePresetButton.getTag(), 6, getInputText(2131231725));
                    changeCount++;
                    displayChanged = 1;
                }
                if (!getInputText(2131231726).equals(this.settings.getKhaiThreshold(7))) {
                    this.settings.setKhaiThreshold((Integer) gradePresetButton.getTag(), 7, getInputText(2131231726));
                    changeCount++;
                    displayChanged = 1;
                }
            }
        }
        // Station options set stationChanged, which reschedules work after the save, as well as
        // displayChanged.
        int stationChanged;
        if (this.settings.isStationValueInstead() != stationValueInsteadCheck.isChecked()) {
            this.settings.setStationValueInstead(stationValueInsteadCheck.isChecked());
            changeCount++;
            stationChanged = 1;
            displayChanged = 1;
        } else {
            stationChanged = 0;
        }
        if (this.settings.isCaiValueInstead1() != subOptionCheckBox.isChecked()) {
            this.settings.preferences.putBoolean("cai_value_instead1", subOptionCheckBox.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.isStationDir() != stationDirCheck.isChecked()) {
            this.settings.setStationDir(stationDirCheck.isChecked());
            changeCount++;
            stationChanged = 1;
            displayChanged = 1;
        }
        if (stationDirValue != this.settings.getStationDirValue()) {
            this.settings.setStationDirValue(stationDirValue);
            changeCount++;
            stationChanged = 1;
            displayChanged = 1;
        }
        if (this.settings.isStationMangCity() != stationCityCheck.isChecked()) {
            this.settings.setStationMangCity(stationCityCheck.isChecked());
            changeCount++;
            stationChanged = 1;
            displayChanged = 1;
        }
        if (this.settings.isStationMangSuburb() != stationSuburbCheck.isChecked()) {
            this.settings.setStationMangSuburb(stationSuburbCheck.isChecked());
            changeCount++;
            stationChanged = 1;
            displayChanged = 1;
        }
        if (this.settings.isStationMangNation3() != stationNationCheck.isChecked()) {
            this.settings.setStationMangNation3(stationNationCheck.isChecked());
            changeCount++;
            stationChanged = 1;
            displayChanged = 1;
        }
        // Switching the road-station check on also calls clearRoadAlertDisabled before counting
        // the change.
        if (this.settings.isStationMangRoad3() != stationRoadCheck.isChecked()) {
            this.settings.setStationMangRoad3(stationRoadCheck.isChecked());
            if (stationRoadCheck.isChecked()) {
                this.settings.clearRoadAlertDisabled();
            }
            changeCount++;
            stationChanged = 1;
            displayChanged = 1;
        }
        if (this.settings.isStationMangPort3() != stationPortCheck.isChecked()) {
            this.settings.setStationMangPort3(stationPortCheck.isChecked());
            changeCount++;
            stationChanged = 1;
            displayChanged = 1;
        }
        // The count comes from the button's label text. Example: "4" stores 4 and "9" stores 6.
        // Text that is not a number makes Integer.parseInt throw NumberFormatException.
        int count = Integer.parseInt(((Button) findViewById(2131231770)).getText().toString());
        if (count <= 6) {
            stationNum = count;
        }
        if (this.settings.getStationNum2() != stationNum) {
            this.settings.setStationNum2(stationNum);
            changeCount++;
            stationChanged = 1;
            displayChanged = 1;
        }
        int savedStationMode = this.settings.getSaveLocationAddrNum();
        int currentStationMode = stationMode;
        if (savedStationMode != currentStationMode) {
            this.settings.setEtcSaveLocationAddrNum(currentStationMode);
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("station_error_disp", true) != stationErrorDispCheck.isChecked()) {
            this.settings.setStationErrorDisp(stationErrorDispCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("station_update_notify", false) != stationUpdateNotifyCheck.isChecked()) {
            this.settings.setStationUpdateNotify(stationUpdateNotifyCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("value_station_distance", true) != stationDistanceCheck.isChecked()) {
            this.settings.preferences.putBoolean("value_station_distance", stationDistanceCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("value_station_distance_dispauto", true) != stationDistanceAutoCheck.isChecked()) {
            this.settings.setValueStationDistanceDispAuto(stationDistanceAutoCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.isEtcFloatingButton() != floatingButtonCheck.isChecked()) {
            this.settings.setEtcFloatingButton(floatingButtonCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (floatingButtonType != this.settings.preferences.prefs.getInt("etc_floatingbuttontype", 1)) {
            this.settings.setEtcFloatingButtonType(floatingButtonType);
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_forecast", true) != floatingEachForecastCheck.isChecked()) {
            this.settings.setEtcFloatingButtonEachForecast(floatingEachForecastCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_sidomeasure", true) != floatingEachSidoMeasureCheck.isChecked()) {
            this.settings.setEtcFloatingButtonEachSidoMeasure(floatingEachSidoMeasureCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_measuremap", true) != floatingEachMeasureMapCheck.isChecked()) {
            this.settings.setEtcFloatingButtonEachMeasureMap(floatingEachMeasureMapCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_forecastmodel", true) != floatingEachForecastModelCheck.isChecked()) {
            this.settings.setEtcFloatingButtonEachForecastModel(floatingEachForecastModelCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        // A theme change sets restartNeeded instead of displayChanged, which later adds
        // extra_apprestart to the result.
        int savedTheme = this.settings.getThemeType();
        int themeType = this.themeType;
        int restartNeeded;
        if (savedTheme != themeType) {
            this.settings.setEtcThemeType(themeType);
            changeCount++;
            restartNeeded = 1;
        } else {
            restartNeeded = 0;
        }
        int savedMainGraphType = this.settings.getMainGraphType();
        int mainGraphType = this.mainGraphType;
        if (savedMainGraphType != mainGraphType) {
            this.settings.preferences.putInt(mainGraphType, "etc_maingraphtype2");
            changeCount++;
            displayChanged = 1;
        }
        // Written on every save without a comparison, so it never affects changeCount or the
        // outcome of the no-change check.
        this.settings.setEtcMainGraphGrade(graphDisplayType);
        if (this.settings.isCaiEnabled() != measureDispCaiCheck.isChecked()) {
            this.settings.preferences.putBoolean("etc_measuredispsel_cai", measureDispCaiCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.isEtcMeasureDispSelSo2() != measureDispSo2.isChecked()) {
            this.settings.preferences.putBoolean("etc_measuredispsel_so2", measureDispSo2.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.isEtcMeasureDispSelCo() != measureDispCo.isChecked()) {
            this.settings.preferences.putBoolean("etc_measuredispsel_co", measureDispCo.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        int savedWindSpeedUnit = this.settings.preferences.prefs.getInt("etc_windspeedunit", 0);
        int windSpeedUnit = this.windSpeedUnit;
        if (savedWindSpeedUnit != windSpeedUnit) {
            this.settings.setEtcWindSpeedUnit(windSpeedUnit);
            changeCount++;
            displayChanged = 1;
        }
        int savedTimeType = this.settings.preferences.prefs.getInt("etc_timetype", 0);
        int timeType = this.timeType;
        if (savedTimeType != timeType) {
            this.settings.setEtcTimeType(timeType);
            changeCount++;
            displayChanged = 1;
        }
        int savedDataTimeType = this.settings.preferences.prefs.getInt("etc_datatimetype", 0);
        int dataTimeType = this.dataTimeType;
        if (savedDataTimeType != dataTimeType) {
            this.settings.preferences.putInt(dataTimeType, "etc_datatimetype");
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_forecast_hour", true) != forecastHourSwitch.isChecked()) {
            this.settings.preferences.putBoolean("etc_forecast_hour", forecastHourSwitch.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_forecast_days", true) != forecastDaysSwitch.isChecked()) {
            this.settings.preferences.putBoolean("etc_forecast_days", forecastDaysSwitch.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_forecastdispsel_pm10", true) != forecastDispPm10Switch.isChecked()) {
            this.settings.setEtcForecastDispSelPm10(forecastDispPm10Switch.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_forecastdispsel_pm25", true) != forecastDispPm25Switch.isChecked()) {
            this.settings.setEtcForecastDispSelPm25(forecastDispPm25Switch.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_forecastdispsel_o3", true) != forecastDispO3Switch.isChecked()) {
            this.settings.setEtcForecastDispSelO3(forecastDispO3Switch.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        // Both link-type switches set restartNeeded, as a theme change does.
        if (this.settings.preferences.prefs.getBoolean("etc_linktype_html", true) != linkTypeHtmlSwitch.isChecked()) {
            this.settings.setEtcLinkTypeHtml(linkTypeHtmlSwitch.isChecked());
            changeCount++;
            restartNeeded = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_linktype_eachsite", false) != linkTypeEachSiteSwitch.isChecked()) {
            this.settings.setEtcLinkTypeEachSite(linkTypeEachSiteSwitch.isChecked());
            changeCount++;
            restartNeeded = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_maxgradeaction", true) != maxGradeActionCheck.isChecked()) {
            this.settings.setEtcMaxGradeAction(maxGradeActionCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.isEtcRegendBarrangeDisplay() != gradeItemDisplayCheck.isChecked()) {
            this.settings.setEtcRegendBarrangeDisplay(gradeItemDisplayCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.isEtcMainGraphGradeChange() != mainGraphValueCheck.isChecked()) {
            this.settings.setEtcMainGraphGradeChange(mainGraphValueCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_maingraphlegend", true) != mainGraphLegendCheck.isChecked()) {
            this.settings.setEtcMainGraphLegend(mainGraphLegendCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.isBc24Enabled() != mainGraphGridCheck.isChecked()) {
            this.settings.setEtcBarchart24(mainGraphGridCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.isEtcMainGraphAnimation() != chartAnimationCheck.isChecked()) {
            this.settings.setEtcMainGraphAnimation(chartAnimationCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        if (this.settings.preferences.prefs.getBoolean("etc_chart_yminzero", false) != chartYMinZeroCheck.isChecked()) {
            this.settings.setEtcChartYMinZero(chartYMinZeroCheck.isChecked());
            changeCount++;
            displayChanged = 1;
        }
        // Widgets are refreshed once after all writes, whatever kind of setting changed.
        if (changeCount > 0) {
            AppWidgetUpdater.updateAllWidgets(this);
        }
        // Cached grades of every saved location are cleared so they are evaluated again.
        if (notifyTimeChanged != 0 || minimizationChanged != 0 || gradeSettingChanged != 0) {
            // The entry stored under "_current_" is placed first in the list, so the current
            // location is cleared along with the saved ones.
            ArrayList<SaveLocation> locations = new ArrayList<>();
            db.loadLocations(locations, true);
            SaveLocation current = db.getLocation("_current_");
            if (current != null) {
                locations.add(0, current);
            }
            for (SaveLocation location : locations) {
                db.updateGrades(location.getAddress(), "", -1, -1, -1, -1, -1, "");
            }
        }
        db.close();
        // displayChanged is only ever raised together with changeCount, so this branch is taken
        // exactly when nothing was written. It shows a short toast and returns 0; the caller still
        // finishes the activity.
        if (changeCount <= 0 && displayChanged == 0) {
            Toast.makeText(this, getString(2131755667), 0).show();
            return 0;
        }
        // Rescheduling runs after the database is closed and after every write. A non-zero code
        // returns -1 with the changes already stored, and the screen stays open showing the error.
        if (stationChanged != 0) {
            int errorCode = ReminderHelper.updateAllSchedules(this, false, false);
            if (errorCode != 0) {
                showErrorMessage(-1, DateUtils.getErrorMessage(this, errorCode));
                return -1;
            }
        }
        Toast.makeText(this, getString(2131755668), 0).show();
        // The result is set only for display or restart changes. -1 is Activity.RESULT_OK, and
        // extra_apprestart marks theme or link-type changes; otherwise no result is set.
        if (displayChanged != 0 || restartNeeded != 0) {
            Intent intent = new Intent();
            if (restartNeeded != 0) {
                intent.putExtra("extra_apprestart", true);
            }
            setResult(-1, intent);
        }
        return 1;
    }

    /**
     * Labels an hour button. -1 gets the no-hour string. A resolved time type of 2 gives "%2d"
     * plus a suffix. Otherwise 12 to 23 take one prefix and 0 to 11 the other. Examples: 17 gives
     * the afternoon prefix and " 5"; 12 keeps "12"; 0 shows as "12" with the morning prefix; in
     * 24-hour mode 7 gives " 7".
     */
    public final void setHourButtonText(int buttonResId, int hour) {
        String text = -1 == hour ? getString(2131755845)
                : 2 == settings.resolveTimeType(timeType) ? String.format("%2d%s", Integer.valueOf(hour), getString(2131755997))
                : hour >= 12
                ? hour == 12
                ? String.format("%s %2d%s", getString(2131755998), Integer.valueOf(hour), getString(2131755997))
                : String.format("%s %2d%s", getString(2131755998), Integer.valueOf(hour - 12), getString(2131755997))
                : hour == 0 ? String.format("%s %2d%s", getString(2131755996), Integer.valueOf(12), getString(2131755997))
                : String.format("%s %2d%s", getString(2131755996), Integer.valueOf(hour), getString(2131755997));
        ((Button) findViewById(buttonResId)).setText(text);
    }

    /**
     * Renders a time the same way with "%02d" minutes, and also switches the section title between
     * two strings to match the mode. Examples: 21:05 gives the afternoon prefix and " 9:05" in
     * 12-hour mode, or "21:05" in 24-hour mode; 0:05 shows as "12:05" with the morning prefix.
     */
    public final void setTimeButtonText(int buttonResId, int hour, int min) {
        TextView titleText = (TextView) findViewById(2131231483);
        String timeText;
        int titleResId;
        if (2 == settings.resolveTimeType(timeType)) {
            timeText = String.format("%2d:%02d", Integer.valueOf(hour), Integer.valueOf(min));
            titleResId = 2131755900;
        } else {
            timeText = hour >= 12
                    ? hour == 12
                    ? String.format("%s %2d:%02d", getString(2131755998), Integer.valueOf(hour), Integer.valueOf(min))
                    : String.format("%s %2d:%02d", getString(2131755998), Integer.valueOf(hour - 12), Integer.valueOf(min))
                    : hour == 0
                    ? String.format("%s %2d:%02d", getString(2131755996), Integer.valueOf(12), Integer.valueOf(min))
                    : String.format("%s %2d:%02d", getString(2131755996), Integer.valueOf(hour), Integer.valueOf(min));
            titleResId = 2131755899;
        }
        titleText.setText(getString(titleResId));
        ((Button) findViewById(buttonResId)).setText(timeText);
    }

    /**
     * Shows one of two views depending on whether the stored registration token is empty, using
     * visibility 8 (GONE) and 0 (VISIBLE). It also changes the button text to match, so the two
     * views and the label always switch together.
     */
    public final void updateRegistrationViews() {
        TextView view = (Button) findViewById(2131231666);
        int textResId;
        if (settings.getGcmTokenRegister().length() == 0) {
            findViewById(2131231665).setVisibility(8);
            findViewById(2131231664).setVisibility(0);
            textResId = 2131755783;
        } else {
            findViewById(2131231665).setVisibility(0);
            findViewById(2131231664).setVisibility(8);
            textResId = 2131755784;
        }
        view.setText(getString(textResId));
    }

    /**
     * Redraws up to eight grade rows for the preset on the gradePresetButton tag. It shows a row
     * per label, sets the label text and colors each swatch. The swatch color is stored in its tag
     * so it can be read back later.
     */
    public final void updateGradeColors() {
        int[] rowIds = {2131231680, 2131231681, 2131231682, 2131231683, 2131231684, 2131231685, 2131231686, 2131231687};
        int[] labelIds = {2131231704, 2131231705, 2131231706, 2131231707, 2131231708, 2131231709, 2131231710, 2131231711};
        int[] colorIds = {2131231696, 2131231697, 2131231698, 2131231699, 2131231700, 2131231701, 2131231702, 2131231703};
        int[] frameIds = {2131231688, 2131231689, 2131231690, 2131231691, 2131231692, 2131231693, 2131231694, 2131231695};
        String[] labels = settings.getCaiLabels((Integer) gradePresetButton.getTag());
        int index = 0;
        for (int i = 0; i < 8; i++) {
            // Rows beyond the label count are hidden. With exactly four labels they are GONE, so
            // the block collapses; otherwise they are INVISIBLE and keep their space. Example: six
            // labels leave rows 6 and 7 invisible, while four labels remove rows 4 to 7 entirely.
            if (i >= labels.length) {
                if (4 == labels.length) {
                    findViewById(labelIds[i]).setVisibility(8);
                    findViewById(rowIds[i]).setVisibility(8);
                } else {
                    findViewById(labelIds[i]).setVisibility(4);
                    findViewById(rowIds[i]).setVisibility(4);
                }
            } else {
                findViewById(labelIds[i]).setVisibility(0);
                findViewById(rowIds[i]).setVisibility(0);
            }
        }
        for (int i = 0; i < labels.length; i++) {
            int labelId = labelIds[i];
            String label = labels[i];
            ((TextView) findViewById(labelId)).setText(label);
        }
        boolean custom = false;
        for (int i = 0; i < labels.length; i++) {
            View view = findViewById(colorIds[i]);
            // Color preset 0 takes fixed tables from GradeUtils: the eight-color table for presets
            // ±3, the six-color table for ±2 and the four-color table for the rest.
            if (((Integer) colorPresetButton.getTag()).intValue() == 0) {
                int color;
                if (2 != ((Integer) gradePresetButton.getTag()).intValue() && -2 != ((Integer) gradePresetButton.getTag()).intValue()) {
                    if (3 != ((Integer) gradePresetButton.getTag()).intValue() && -3 != ((Integer) gradePresetButton.getTag()).intValue()) {
                        color = GradeUtils.GRADE_COLORS_4[i];
                    } else {
                        color = GradeUtils.GRADE_COLORS_8[i];
                    }
                } else {
                    color = GradeUtils.GRADE_COLORS_6[i];
                }
                view.setBackgroundColor(color);
                view.setTag(Integer.valueOf(color));
            } else {
                // Any other color preset takes colors from the palette arrays, using the same
                // preset-to-table mapping, and marks the swatches as editable.
                int color;
                if (2 != ((Integer) gradePresetButton.getTag()).intValue() && -2 != ((Integer) gradePresetButton.getTag()).intValue()) {
                    if (3 != ((Integer) gradePresetButton.getTag()).intValue() && -3 != ((Integer) gradePresetButton.getTag()).intValue()) {
                        color = defaultPalette[i];
                    } else {
                        color = level3Palette[i];
                    }
                } else {
                    color = level2Palette[i];
                }
                view.setBackgroundColor(color);
                view.setTag(Integer.valueOf(color));
                custom = true;
            }
        }
        // Editable swatches are enabled and framed in the theme color; fixed ones are disabled and
        // framed in the default text color.
        int frameColor = settings.getDefaultTextColor();
        if (custom) {
            frameColor = AirQualitySettings.themeColor(this);
        }
        for (; index < labels.length; index++) {
            findViewById(colorIds[index]).setEnabled(custom);
            findViewById(frameIds[index]).setBackgroundColor(frameColor);
        }
    }

    /**
     * Refreshes everything that depends on the grade preset: the header image, the threshold rows
     * and fields, the grade colors and the five notify-grade buttons. The notify buttons' tags are
     * what saveSettings later reads back.
     */
    public final void onPaletteModeChanged() {
        // Index 0 of each array is a -1 placeholder and every loop skips it, so index i lines up
        // with threshold i as passed to the ...ThresholdForType getters.
        int[] rowIds = {-1, 2131231713, 2131231714, 2131231715, 2131231716, 2131231717, 2131231718, 2131231719};
        int[] labelIds = {-1, 2131231727, 2131231728, 2131231729, 2131231730, 2131231731, 2131231732, 2131231733};
        int[] pm10Ids = {-1, 2131231734, 2131231735, 2131231736, 2131231737, 2131231738, 2131231739, 2131231740};
        int[] pm25Ids = {-1, 2131231741, 2131231742, 2131231743, 2131231744, 2131231745, 2131231746, 2131231747};
        int[] khaiIds = {-1, 2131231720, 2131231721, 2131231722, 2131231723, 2131231724, 2131231725, 2131231726};
        ImageView view = (ImageView) findViewById(2131231749);
        // Preset 0 and presets 1 to 3 each set their own image, and the custom presets -1 to -3
        // set a third image in the branch below. Any other tag leaves the previous image in place.
        if (((Integer) gradePresetButton.getTag()).intValue() == 0) {
            view.setImageResource(2131165479);
        }
        if (1 == ((Integer) gradePresetButton.getTag()).intValue() || 2 == ((Integer) gradePresetButton.getTag()).intValue()
                || 3 == ((Integer) gradePresetButton.getTag()).intValue()) {
            view.setImageResource(2131165482);
        }
        int gradePreset = (Integer) gradePresetButton.getTag();
        int index = 0;
        boolean editable;
        // Only the custom presets -1, -2 and -3 make the threshold fields editable.
        if (-1 != gradePreset && -2 != ((Integer) gradePresetButton.getTag()).intValue() && -3 != ((Integer) gradePresetButton.getTag()).intValue()) {
            editable = false;
        } else {
            view.setImageResource(2131165481);
            editable = true;
        }
        String[] labels = this.settings.getCaiLabels((Integer) gradePresetButton.getTag());
        // Rows 1 to 7 are shown when i is below the label count and GONE otherwise. Rows whose
        // view is missing are skipped.
        for (int i = 0; i < 8; i++) {
            if (i != 0) {
                if (i >= labels.length) {
                    View row = findViewById(rowIds[i]);
                    if (row != null) {
                        row.setVisibility(8);
                    }
                } else {
                    View row = findViewById(rowIds[i]);
                    if (row != null) {
                        row.setVisibility(0);
                    }
                }
            }
        }
        for (int i = 0; i < labels.length; i++) {
            if (i != 0) {
                int labelId = labelIds[i];
                String label = labels[i];
                ((TextView) findViewById(labelId)).setText(label);
            }
        }
        // All seven field triples are enabled or disabled, including hidden ones. Only rows 1 to
        // N-1 are then filled with the stored thresholds for the chosen preset.
        for (int i = 0; i < 8; i++) {
            if (i != 0) {
                findViewById(pm10Ids[i]).setEnabled(editable);
                findViewById(pm25Ids[i]).setEnabled(editable);
                findViewById(khaiIds[i]).setEnabled(editable);
            }
        }
        for (; index < labels.length; index++) {
            if (index != 0) {
                int pm10Id = pm10Ids[index];
                String pm10Text = this.settings.getPm10ThresholdForType(index, (Integer) gradePresetButton.getTag());
                ((EditText) findViewById(pm10Id)).setText(pm10Text);
                int pm25Id = pm25Ids[index];
                String pm25Text = this.settings.getPm25ThresholdForType(index, (Integer) gradePresetButton.getTag());
                ((EditText) findViewById(pm25Id)).setText(pm25Text);
                int khaiId = khaiIds[index];
                String khaiText = this.settings.getCaiThresholdForType(index, (Integer) gradePresetButton.getTag());
                ((EditText) findViewById(khaiId)).setText(khaiText);
            }
        }
        // Colors are redrawn after the thresholds because updateGradeColors reads the same preset
        // tag and must match the rows shown here.
        updateGradeColors();
        // Each notify-grade button gets a label for its stored grade under the screen preset, and
        // the grade itself as its tag; saveSettings compares those tags with stored values.
        int presetTag = (Integer) gradePresetButton.getTag();
        Button khaiButton = (Button) findViewById(2131231464);
        int khaiGrade = this.settings.getKhaiNotifyGrade(presetTag);
        khaiButton.setText(GradeUtils.getGradeLabel(this, presetTag, khaiGrade));
        khaiButton.setTag(Integer.valueOf(khaiGrade));
        Button pm10Button = (Button) findViewById(2131231477);
        int pm10Grade = this.settings.getPm10NotifyGrade(presetTag);
        pm10Button.setText(GradeUtils.getGradeLabel(this, presetTag, pm10Grade));
        pm10Button.setTag(Integer.valueOf(pm10Grade));
        Button pm25Button = (Button) findViewById(2131231479);
        int pm25Grade = this.settings.getPm25NotifyGrade(presetTag);
        pm25Button.setText(GradeUtils.getGradeLabel(this, presetTag, pm25Grade));
        pm25Button.setTag(Integer.valueOf(pm25Grade));
        Button o3Button = (Button) findViewById(2131231473);
        int o3Grade = this.settings.getO3NotifyGrade(presetTag);
        o3Button.setText(GradeUtils.getGradeLabel(this, presetTag, o3Grade));
        o3Button.setTag(Integer.valueOf(o3Grade));
        Button no2Button = (Button) findViewById(2131231470);
        int no2Grade = this.settings.getNo2NotifyGrade(presetTag);
        no2Button.setText(GradeUtils.getGradeLabel(this, presetTag, no2Grade));
        no2Button.setTag(Integer.valueOf(no2Grade));
    }

    // section -1 refreshes every section.
    public final void applyGroupChoice(int section) {
        // Section 1 maps theme codes to labels: 0, 10, 11, 12 and 20 each have a string and any
        // other code shows empty text.
        if (1 == section || -1 == section) {
            int themeType = this.themeType;
            String string;
            int resId;
            if (themeType != 0) {
                if (themeType != 20) {
                    switch (themeType) {
                        case 10:
                            resId = 2131755953;
                            string = getString(resId);
                            break;
                        case 11:
                            resId = 2131755958;
                            string = getString(resId);
                            break;
                        case 12:
                            resId = 2131755957;
                            string = getString(resId);
                            break;
                        default:
                            string = "";
                            break;
                    }
                } else {
                    resId = 2131755956;
                    string = getString(resId);
                }
            } else {
                resId = 2131755954;
                string = getString(resId);
            }
            themeButton.setText(string);
        }
        // Sections 3, 4 and 5 each uncheck all three radios, then check the first for 0, the
        // second for 1 and the third for any other value. Example: mainGraphType 5 checks
        // mainGraphTypeRadio3.
        if (3 == section || -1 == section) {
            this.mainGraphTypeRadio1.setChecked(false);
            mainGraphTypeRadio2.setChecked(false);
            mainGraphTypeRadio3.setChecked(false);
            int mainGraphType = this.mainGraphType;
            (mainGraphType == 0 ? this.mainGraphTypeRadio1 : 1 == mainGraphType ? mainGraphTypeRadio2 : mainGraphTypeRadio3).setChecked(true);
        }
        if (4 == section || -1 == section) {
            graphDisplayRadio1.setChecked(false);
            graphDisplayRadio2.setChecked(false);
            graphDisplayRadio3.setChecked(false);
            int graphDisplayType = this.graphDisplayType;
            (graphDisplayType == 0 ? graphDisplayRadio1 : 1 == graphDisplayType ? graphDisplayRadio2 : graphDisplayRadio3).setChecked(true);
        }
        // The hour and time labels in section 6 also depend on timeType, so after timeType changes
        // section 6 needs redrawing for those labels to follow.
        if (5 == section || -1 == section) {
            timeTypeRadio1.setChecked(false);
            timeTypeRadio2.setChecked(false);
            timeTypeRadio3.setChecked(false);
            int timeType = this.timeType;
            (timeType == 0 ? timeTypeRadio1 : 1 == timeType ? timeTypeRadio2 : timeTypeRadio3).setChecked(true);
        }
        // Section 6 redraws the data-time radios, the two period buttons, the three daily-hour
        // buttons and, when a chart exists, the notify-period chart.
        if (6 == section || -1 == section) {
            dataTimeTypeRadio1.setChecked(false);
            dataTimeTypeRadio2.setChecked(false);
            (dataTimeType == 0 ? dataTimeTypeRadio1 : dataTimeTypeRadio2).setChecked(true);
            setTimeButtonText(2131231485, notifyStartHour, notifyStartMin);
            setTimeButtonText(2131231484, notifyEndHour, notifyEndMin);
            setHourButtonText(2131231451, this.notifyDaily1);
            setHourButtonText(2131231452, notifyDaily2);
            setHourButtonText(2131231453, notifyDaily3);
            if (chart != null) {
                // The day is split into 144 ten-minute slots; slots inside the notify period get 1.
                int startHourSlot = notifyStartHour * 6;
                // Example: a start of 7:35 gives slot 42+3 = 45 and an end of 21:00 gives slot
                // 126.
                int startSlot = notifyStartMin / 10 + startHourSlot;
                int endHourSlot = notifyEndHour * 6;
                int endSlot = notifyEndMin / 10 + endHourSlot;
                ArrayList entries = new ArrayList<>();
                for (int slot = 0; slot < 144; slot++) {
                    // When the end slot is after the start slot, slots from start to end inclusive
                    // are 1; with 45 and 126 that is slots 45..126. Otherwise the period wraps
                    // past midnight: for a start of 132 (22:00) and an end of 36 (6:00), slots
                    // 37..131 are 0 and the rest are 1. Equal slots make all 144 slots 1.
                    int value = (endSlot > startSlot ? slot < startSlot || endSlot < slot : slot < startSlot && endSlot < slot) ? 0 : 1;
                    entries.add(new ChartEntry(slot, value));
                }
                ArrayList xLabels = new ArrayList<>();
                for (int slot = 0; slot < 144; slot++) {
                    xLabels.add(Integer.toString(slot));
                }
                // The line uses an opaque version of the theme color, and the fill uses the theme
                // color at full fill alpha, so the period shows as a solid band. Circles are
                // turned off.
                ChartDataSet dataSet = new ChartDataSet("", entries);
                dataSet.fillAlpha = 255;
                int accentColor = AirQualitySettings.themeColor(this);
                int argb = Color.argb(255, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
                (dataSet.colors = new ArrayList<>()).add(Integer.valueOf(argb));
                dataSet.fillColor = accentColor;
                dataSet.drawCircles = false;
                dataSet.drawCircleHole = false;
                dataSet.resetCircleColors();
                dataSet.drawFilled = true;
                ArrayList dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                ChartDataBase data = new ChartData(xLabels, dataSets);
                // Value labels are switched off for every data set, so the 0 and 1 values are not
                // printed above the band.
                Iterator iterator = data.dataSets.iterator();
                while (iterator.hasNext()) {
                    ((ChartDataEntry) iterator.next()).drawValues = false;
                }
                chart.setData(data);
                chart.invalidate();
            }
        }
        // Section 7 checks the radio for button type 0 or 1; any other type leaves both unchecked.
        // The radios follow floatingButtonCheck, and the four per-screen checks are enabled only
        // for type 1 while it is on.
        if (7 == section || -1 == section) {
            floatingIconRadio.setChecked(false);
            floatingTextRadio.setChecked(false);
            int buttonType = floatingButtonType;
            CompoundButton button;
            if (buttonType == 0) {
                button = floatingIconRadio;
                button.setChecked(true);
            } else if (1 == buttonType) {
                button = floatingTextRadio;
                button.setChecked(true);
            }
            CompoundButton floatingCheck = floatingButtonCheck;
            if (floatingCheck != null) {
                boolean checked = floatingCheck.isChecked();
                floatingIconRadio.setEnabled(checked);
                floatingTextRadio.setEnabled(checked);
                floatingEachForecastCheck.setEnabled(1 == floatingButtonType && checked);
                floatingEachSidoMeasureCheck.setEnabled(1 == floatingButtonType && checked);
                floatingEachMeasureMapCheck.setEnabled(1 == floatingButtonType && checked);
                floatingEachForecastModelCheck.setEnabled(1 == floatingButtonType && checked);
            }
        }
        // Section 8: wind-speed unit 0 checks the first radio and any other value checks the
        // second.
        if (8 == section || -1 == section) {
            windSpeedUnitRadio1.setChecked(false);
            windSpeedUnitRadio2.setChecked(false);
            (windSpeedUnit == 0 ? windSpeedUnitRadio1 : windSpeedUnitRadio2).setChecked(true);
        }
        // Section 9 checks stationModeRadio1 only for stationMode 1, the reverse of the zero-first
        // mapping used by the other groups.
        if (9 == section || -1 == section) {
            stationModeRadio1.setChecked(false);
            stationModeRadio2.setChecked(false);
            (1 == stationMode ? stationModeRadio1 : stationModeRadio2).setChecked(true);
        }
    }

    /**
     * Sets the layout, creates settings, applies the theme to the whole root view tree and sets up
     * the action bar with an up arrow. The remaining setup is handed to UiTask(10, this), posted
     * on the root view to run on the UI thread 10 ms later, after onCreate returns.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427394);
        settings = new AirQualitySettings(getApplicationContext());
        ViewGroup rootView = (ViewGroup) findViewById(2131231609);
        applyThemeRecursive(settings, rootView, true, getString(2131755598));
        ActionBar helper = getSupportActionBar();
        helper.setTitle(2131755666);
        helper.setDisplayHomeAsUpEnabled(true);
        rootView.postDelayed(new UiTask(10, this), 10L);
    }

    /**
     * Removes measureListener from all four event codes, so picker and measure events are not
     * delivered while the screen is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();
        DataEventBus eventBus = DataEventBus.INSTANCE;
        MeasureListener listener = this.measureListener;
        eventBus.unregister(1001, listener);
        eventBus.unregister(1002, listener);
        eventBus.unregister(1003, listener);
        eventBus.unregister(1004, listener);
    }

    /**
     * Registers the same listener for codes 1001 to 1004, including the two codes that
     * showTimePicker posts to.
     */
    @Override
    public final void onResume() {
        super.onResume();
        DataEventBus eventBus = DataEventBus.INSTANCE;
        MeasureListener listener = this.measureListener;
        eventBus.register(1001, listener);
        eventBus.register(1002, listener);
        eventBus.register(1003, listener);
        eventBus.register(1004, listener);
    }

    @Override
    public final void onAdResult(int stage, int status) {}

    /**
     * Back saves first and closes only when saveSettings does not return -1, so the user can
     * correct an invalid entry.
     */
    @Override
    public final void onBackPressed() {
        if (-1 != saveSettings()) {
            finish();
        }
    }

    /**
     * Unregisters settingsReceiver from LocalBroadcastManager only when one was stored.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (settingsReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsReceiver);
        }
    }

    /**
     * The up button behaves like back: it saves, and it finishes only on success. The event is
     * consumed even when the save fails, so the framework does not navigate up.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            if (-1 != saveSettings()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
