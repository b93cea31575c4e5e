/*
 * Runs the settings screen for one home-screen widget. It is reached either from widget placement,
 * with the id in the "appWidgetId" extra, or for an existing widget, with the id in
 * "caiwidget_id". onCreate creates a new record, after enforcing per-user and per-type count
 * limits, or loads the stored one into widgetConfig, then binds every control to widgetConfig
 * fields, activity fields or shared preferences. Click listeners, popup results and the
 * activity-result launchers edit that pending state, and refreshViews redraws it. saveWidget runs
 * on back or home-up, diffs the pending state against a fresh database copy, writes preferences
 * and the record, and broadcasts widget refreshes.
 */
package com.selsara.cai;

import app.loader.ReminderHelper;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;

import app.common.ButtonMenuListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import util.DateUtils;

import app.ui.AirQualitySettings;
import app.ui.AppWidgetUpdater;
import app.ui.LocationDatabase;
import app.ui.NetworkStatus;
import app.ui.SaveLocation;
import app.ui.WidgetClickListener;
import app.ui.WidgetConfig;
import app.ui.WidgetDatabase;
import app.ui.WidgetLayoutListener;
import app.ui.WidgetResultHandler;
import app.ui.WidgetUpdater;
import app.ui.OpacityChangeListener;
import app.ui.LocationPermissionActivity;

/**
 * Inherits location-permission handling, but the location callbacks below are empty; only
 * onRequestResult reacts, by changing the pending mode.
 */
public class WidgetSettingsActivity extends LocationPermissionActivity {
    /**
     * Value of widgetConfig.layoutId meaning the default mode; refreshViews maps 0 and 1 to the
     * two mode radios, and saveWidget treats -1 as no mode chosen yet.
     */
    public static final int DEFAULT_MODE = 0;
    public static int REQUEST_CODE;
    public static int LOG_LEVEL;
    public static int pendingCode;

    /**
     * Pending copy of the widget record, edited in memory and only persisted by saveWidget; it
     * stays null when onCreate exits early, which onResume checks for.
     */
    public WidgetConfig widgetConfig = null;
    public AirQualitySettings settings;

    /**
     * Pending value of the "widget_locationinterval" preference, 0 or 1 per the two radios;
     * saveWidget writes it only when it differs from the stored preference.
     */
    public int locationInterval;
    /**
     * Pending value of the "widget_buttondisp" preference, 0 to 3, one per button-display radio.
     */
    public int buttonDisplay;
    /**
     * Pending text for widgetConfig.dispName; onCreate replaces null with an empty string, and
     * saveWidget relies on that because it calls memo.compareTo directly.
     */
    public String memo;

    public CompoundButton modeRadioZero;
    public CompoundButton modeRadioOne;
    public CompoundButton locationIntervalZeroRadio;
    public CompoundButton locationIntervalOneRadio;

    public Button locationButton;
    public EditText memoEdit;

    public Button textColorButton;
    public ImageButton textColorSwatch;
    /**
     * saveWidget calls isChecked on these four without a null check, so they must be assigned
     * before a save; refreshViews does check bgColorMaxGradeCheck for null.
     */
    public CompoundButton measureGradeColorCheck;
    public CompoundButton gradeColorCheck;
    public CompoundButton bgColorMaxGradeCheck;
    public CompoundButton textSymHangulCheck;

    public Button bgColorButton;
    public ImageButton bgColorSwatch;

    public CompoundButton buttonDisplayRadio0;
    public CompoundButton buttonDisplayRadio1;
    public CompoundButton buttonDisplayRadio2;
    public CompoundButton buttonDisplayRadio3;
    public CompoundButton gradeDisplayRadio0;
    public CompoundButton gradeDisplayRadio1;
    public CompoundButton gradeDisplayRadio2;

    /**
     * Consulted by onRequestResult: 0 turns into layoutId 1, and any other value, including the
     * initial -1, is copied into layoutId as is.
     */
    public int savedMode = -1;
    /**
     * popupResId of the most recent onRequestResult; any positive value counts as a layout change
     * in saveWidget.
     */
    public int lastSelection = 0;

    /**
     * One listener instance with code 5 is shared by the grade buttons, the location button and
     * both color buttons and swatches; each other control gets its own instance with a distinct
     * code.
     */
    public final transient WidgetClickListener clickListener = new WidgetClickListener(this, 5);

    /**
     * Launchers are registered in field initializers, which meets the AndroidX rule that they be
     * registered before the activity is started; each handler is tagged 0 to 4 so it knows which
     * picker answered.
     */
    public final ActivityResultLauncher saveLocationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WidgetResultHandler(this, 0));
    public final ActivityResultLauncher addressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WidgetResultHandler(this, 1));
    public final ActivityResultLauncher stationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WidgetResultHandler(this, 2));
    public final ActivityResultLauncher bgColorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WidgetResultHandler(this, 3));
    public final ActivityResultLauncher textColorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WidgetResultHandler(this, 4));

    /**
     * Anchors the menu to the given button and hands item clicks to a ButtonMenuListener with code
     * 18 and that button; nothing is shown once the activity is finishing, and a class-loading or
     * null failure while building the menu is swallowed.
     */
    public static void showPopupMenu(WidgetSettingsActivity activity, Button button, int target) {
        if (!activity.isFinishing()) {
            try {
                PopupMenu popupMenu = new PopupMenu(activity, button);
                activity.getMenuInflater().inflate(2131558409, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new ButtonMenuListener(activity, 18, button));
                popupMenu.show();
            } catch (NoClassDefFoundError | NullPointerException ignored) {
                // the menu is simply not shown
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        Intent callIntent;
        boolean creating;
        int appWidgetId;

        // Layout and settings are set up before any early exit, since the toasts and limit checks
        // below read settings.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.widget_settings_layout);
        final ViewGroup adContainerView = findViewById(R.id.ad_view_container);
        settings = new AirQualitySettings(this);
        this.loadAds();
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.home_widget);
        // Enables the home item that onOptionsItemSelected turns into save-then-finish.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // get intent
        creating = false;
        callIntent = this.getIntent();
        // An id here means the screen was opened for an existing widget, so creating stays false
        // and the record is loaded further down.
        appWidgetId = callIntent.getIntExtra("caiwidget_id", -1);
        if (-1 == appWidgetId) {
            // check intent
            Bundle extras = callIntent.getExtras();
            // check app widget id
            if (null != extras) {
                appWidgetId = extras.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            // Without extras or a usable id there is nothing to configure, so the screen closes at
            // once.
            if ((null == extras) || (-1 == appWidgetId)) {
                // bad
                showToast(R.string.widget_app_error, Toast.LENGTH_LONG);
                finish();
                return;
            } else {
                // A new widget is only accepted while a network connection exists.
                if (false == NetworkStatus.isNetworkConnected(this)) {
                    // no service
                    showToast(R.string.error_network_disconnected, Toast.LENGTH_LONG);
                    finish();
                    return;
                } else {
                    creating = true;

                    Intent cancelResultValue = new Intent();
                    cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    // Placing RESULT_CANCELED first means any early finish below reports a
                    // cancelled placement; it is replaced by RESULT_OK only after every limit
                    // check passes.
                    setResult(RESULT_CANCELED, cancelResultValue);
                }
            }
        }
        // open database
        final WidgetDatabase database = new WidgetDatabase(this);
        // From here every exit path closes this database before finishing.
        if (false == database.open()) {
            showToast(R.string.dialog_common_msg_error_db, Toast.LENGTH_LONG);
            finish();
            return;
        }
        // creating new widget?
        if (creating) {
            // check type by id
            int type = WidgetUpdater.findWidgetType(this, appWidgetId);
            // A type of 0 means the id matched no known widget type, so the widget cannot be
            // created.
            if (0 == type) {
                // bad
                showToast(R.string.widget_create_error, Toast.LENGTH_LONG);
                // close
                database.close();
                finish();
                return;
            }
            // create and init
            widgetConfig = new WidgetConfig();
            widgetConfig.appWidgetId = appWidgetId;
            widgetConfig.widgetType = type;
            // is limited
            if (database.countAll() >= (settings.isVersionPremium() ? 10 : 5)) {
                database.countAll();
                showMessage(Toast.LENGTH_LONG,
                        (settings.isVersionPremium() ? getFormattedString(2131756061, 10) : getFormattedString(2131756061, 5)));
                // close
                database.close();
                finish();
                return;
            }
            // is limited by widget type
            boolean msstok_11 = false;
            if (210 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_11 = true;
            }

            boolean msstok_1111 = false;
            if (310 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_1111 = true;
            }

            boolean msstok_1212 = false;
            if (410 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_1212 = true;
            }

            boolean msstok_1313 = false;
            if (31 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_1313 = true;
            }

            boolean msstok_21 = false;
            if (41 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_21 = true;
            }

            boolean msstok_2222 = false;
            if (32 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_2222 = true;
            }

            boolean msstok_2323 = false;
            if (42 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_2323 = true;
            }

            boolean msstok_2121 = false;
            if (52 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_2121 = true;
            }

            boolean msstok_3232 = false;
            if (320 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_3232 = true;
            }

            boolean msstok_4343 = false;
            if (420 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_4343 = true;
            }

            boolean msstok_5353 = false;
            if (520 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_5353 = true;
            }

            boolean msstok_3131 = false;
            if (211 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_3131 = true;
            }

            boolean msstok_4141 = false;
            if (311 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_4141 = true;
            }

            boolean msstok_4111 = false;
            if (411 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_4111 = true;
            }

            boolean msstok_5151 = false;
            if (511 == widgetConfig.widgetType &&
                    database.countByType(widgetConfig.widgetType) >= (settings.isVersionPremium() ? 6 : 3)) {
                database.countByType(widgetConfig.widgetType);
                msstok_5151 = true;
            }

            // Example: a free user with three type-210 widgets reaches this branch, sees the
            // message formatted with 3, and the placement is cancelled.
            if (msstok_11) {
                showMessage(Toast.LENGTH_LONG, (settings.isVersionPremium() ? getFormattedString(2131756062, 6) : getFormattedString(2131756062, 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_1111) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_1212) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_1313) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_21) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_2222) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_2323) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_2121) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_3232) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_4343) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_5353) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_3131) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_4141) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_4111) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            if (msstok_5151) {
                showMessage(Toast.LENGTH_LONG, getFormattedString(2131756062, (settings.isVersionPremium() ? 6 : 3)));
                // close
                database.close();
                finish();
                return;
            }

            try {
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetConfig.appWidgetId);
                // Confirms the placement to the host now that all limits have passed; if this
                // throws, the earlier RESULT_CANCELED stays in effect.
                setResult(RESULT_OK, resultValue);
            } catch (Exception cause) {
                showToast(R.string.widget_callerror, Toast.LENGTH_LONG);
                // close
                database.close();
                finish();
                return;
            }

            // write to database
            if (false == database.insertDefault(widgetConfig.appWidgetId, widgetConfig.widgetType)) {
                // bad
                showToast(2131756057, Toast.LENGTH_LONG);
                // close
                database.close();
                finish();
                return;
            }
            // The database is closed only after the default record has been inserted, and only
            // then is the new widget asked to refresh.
            database.close();

            // update widgets
            AppWidgetUpdater.sendRefreshBroadcast(this, widgetConfig.widgetType, widgetConfig.appWidgetId);

        } else {
            // load
            widgetConfig = database.getWidget(appWidgetId);
            // close
            database.close();
            // A null record means the given id has no stored widget.
            if (null == widgetConfig) {
                // bad
                showToast(R.string.widget_load_error, Toast.LENGTH_LONG);
                finish();
                return;
            }
        }

        // zero grade
        Button zeroGradeButton = findViewById(R.id.zero_grade_button);
        // Each grade button shows the label for its reading value and keeps the raw int in its
        // tag; saveWidget casts the tags back to int, so they must always hold an Integer.
        zeroGradeButton.setText(settings.getGradeLongLabel(widgetConfig.mainReading1));
        zeroGradeButton.setTag( widgetConfig.mainReading1 );
        bindClickListener(R.id.zero_grade_button,  clickListener);

        if (11 == widgetConfig.widgetType ||
                110 == widgetConfig.widgetType) {
            // The caution is only shown for widget types 11 and 110.
            findViewById(R.id.zero_grade_caution).setVisibility(View.VISIBLE);
        }

        // one grade
        Button oneGradeButton = findViewById(R.id.one_grade_button);
        oneGradeButton.setText(settings.getGradeLongLabel(widgetConfig.mainReading2));
        oneGradeButton.setTag(widgetConfig.mainReading2);
        bindClickListener(R.id.one_grade_button, clickListener);

        // Buttons two to four are shown only for wide, tall and extra-tall widget types, and
        // button five only for type 511; hidden buttons keep their tags, so saveWidget still
        // compares them.
        if (false == WidgetUpdater.isWideType(widgetConfig.widgetType)) {
            oneGradeButton.setVisibility(View.GONE);
        }


        // two grade
        Button twoGradeButton = findViewById(R.id.two_grade_button);
        twoGradeButton.setText(settings.getGradeLongLabel(widgetConfig.mainReading3));
        twoGradeButton.setTag(widgetConfig.mainReading3);
        bindClickListener(R.id.two_grade_button, clickListener);

        if (false == WidgetUpdater.isTallType(widgetConfig.widgetType)) {
            twoGradeButton.setVisibility(View.GONE);
        }

        // three grade
        Button threeGradeButton = findViewById(R.id.three_grade_button);
        threeGradeButton.setText(settings.getGradeLongLabel(widgetConfig.mainReading4));
        threeGradeButton.setTag(widgetConfig.mainReading4);
        bindClickListener(R.id.three_grade_button, clickListener);

        if (false == WidgetUpdater.isExtraTallType(widgetConfig.widgetType)) {
            threeGradeButton.setVisibility(View.GONE);
        }

        // four grade
        Button fourGradeButton = findViewById(R.id.four_grade_button);
        fourGradeButton.setText(settings.getGradeLongLabel(widgetConfig.mainReading5));
        fourGradeButton.setTag(widgetConfig.mainReading5);
        bindClickListener(R.id.four_grade_button, clickListener);

        if (511 != widgetConfig.widgetType) {
            fourGradeButton.setVisibility(View.GONE);
        }

        modeRadioZero = findViewById(R.id.mode0radio);
        modeRadioOne = findViewById(R.id.mode1radio);
        modeRadioZero.setOnClickListener(new WidgetClickListener(this, 6));
        modeRadioOne.setOnClickListener(new WidgetClickListener(this, 7));

        // location button
        locationButton = findViewById(R.id.location_addlocation_button);
        // A record without a name gets a default location: the first saved location of kind 1, or
        // otherwise the last one; for kinds [0, 1, 0] index 1 is picked, and for kinds [0, 0]
        // index 1, the last, is picked.
        if (0 == widgetConfig.getName().length()) {
            ArrayList<SaveLocation> locations = new ArrayList<>();
            LocationDatabase locationDatabase = new LocationDatabase(this);
            // If the location database cannot be opened the list stays empty and the home label is
            // used.
            if (locationDatabase.open()) {
                locationDatabase.loadLocations(locations, false);
                locationDatabase.close();
            }

            if (0 == locations.size()) {
                // With no saved locations widgetConfig is left unnamed, and the button keeps the
                // home label that saveWidget checks to refuse a single-location mode with no
                // location.
                locationButton.setText(getString(R.string.location_home));
            } else {
                // first location of kind 1, otherwise the last one
                int home_idx = 0;
                for (int idx = 0; idx < locations.size(); ++idx) {
                    if (1 == locations.get(idx).getKind()) {
                        home_idx = idx;
                        break;
                    }
                    home_idx = idx;
                }

                SaveLocation sl = locations.get(home_idx);
                locationButton.setText(sl.name);
                // save default
                widgetConfig.name = sl.name;
                // Latitude and longitude are held in textSize and textLeading; saveWidget compares
                // these against the stored record and moves them into textSpacing and textAlpha.
                widgetConfig.textSize = sl.lat;
                widgetConfig.textLeading = sl.lng;
            }
            locations.clear();
        } else {
            locationButton.setText(widgetConfig.getName());
        }
        bindClickListener(R.id.location_addlocation_button, clickListener);

        // Read into the pending field so refreshViews can check the matching radio and saveWidget
        // can detect a change.
        locationInterval = settings.preferences.prefs.getInt("widget_locationinterval", 0);
        locationIntervalZeroRadio = findViewById(R.id.widget_cb_locationinterval_0);
        locationIntervalZeroRadio.setOnClickListener(new WidgetClickListener(this, 8));
        locationIntervalOneRadio = findViewById(R.id.widget_cb_locationinterval_1);
        locationIntervalOneRadio.setOnClickListener(new WidgetClickListener(this, 9));

        memo = widgetConfig.dispName;
        if (null == memo) {
            memo = "";
        }
        memoEdit = findViewById(R.id.widget_memo_edit);
        memoEdit.setText(memo);
        memoEdit.setOnClickListener(new WidgetClickListener(this, 10));

        findViewById(R.id.widget_memo_layout).setVisibility(View.VISIBLE);

        // text color button
        textColorButton = findViewById(R.id.text_color_button);
        textColorButton.setOnClickListener(clickListener);

        // color swatch
        textColorSwatch = findViewById(R.id.text_color_swatch);
        textColorSwatch.setOnClickListener(clickListener);

        // text color alpha
        final TextView alphaTextView = findViewById(R.id.text_color_alpha_value);
        // Seek-bar progress is stored inverted, 255 minus the opacity; for example an opacity of
        // 255 gives progress 0 and an opacity of 55 gives 200.
        SeekBar alphaSeek = findViewById(R.id.text_color_alpha_seek);
        alphaSeek.setMax(255);
        // The listener's last argument picks the target, 0 for text opacity here and 1 for
        // background opacity below.
        alphaSeek.setOnSeekBarChangeListener(new OpacityChangeListener(this, alphaTextView, 0));
        alphaSeek.setProgress(255 - widgetConfig.textOpacity);

        // checkbox Display Measure Grade Color Meter
        setSwitchState(R.id.measure_grade_color_layout,
                settings.preferences.prefs.getBoolean("widget_measure_gradecolor", true));

        // checkbox Display Grade Text Color
        setSwitchState(R.id.grade_text_color_layout,
                settings.preferences.prefs.getBoolean("widget_grade_gradecolor", true));

        // checkbox Display Maxgrade Background Color
        setSwitchState(R.id.bg_color_maxgrade_layout,
                settings.isWidgetBgColorMaxgrade());

        // checkbox Display Symbol Text Hangul
        setSwitchState(R.id.text_symbol_hangul_layout,
                settings.isWidgetTextSymHangul());

        // background color button
        bgColorButton = findViewById(R.id.bg_color_button);
        bgColorButton.setOnClickListener(clickListener);

        // color swatch
        bgColorSwatch = findViewById(R.id.bg_color_swatch);
        bgColorSwatch.setOnClickListener(clickListener);

        // background color alpha
        final TextView bgAlphaTextView = findViewById(R.id.bg_color_alpha_value);
        final SeekBar bgAlphaSeek = findViewById(R.id.bg_color_alpha_seek);
        bgAlphaSeek.setMax(255);
        bgAlphaSeek.setOnSeekBarChangeListener(new OpacityChangeListener(this, bgAlphaTextView, 1));
        bgAlphaSeek.setProgress(255 - widgetConfig.bgAlpha);

        // button display radios
        buttonDisplay = settings.getWidgetButtonDisp();
        buttonDisplayRadio0 = findViewById(R.id.widget_cb_button_0);
        buttonDisplayRadio0.setOnClickListener(new WidgetClickListener(this, 11));
        buttonDisplayRadio1 = findViewById(R.id.widget_cb_button_1);
        buttonDisplayRadio1.setOnClickListener(new WidgetClickListener(this, 12));
        buttonDisplayRadio2 = findViewById(R.id.widget_cb_button_2);
        buttonDisplayRadio2.setOnClickListener(new WidgetClickListener(this, 0));
        buttonDisplayRadio3 = findViewById(R.id.widget_cb_button_3);
        buttonDisplayRadio3.setOnClickListener(new WidgetClickListener(this, 1));
        // hidden on android 12 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            findViewById(R.id.widget_task_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.widget_task_layout).setVisibility(View.VISIBLE);
        }

        // Grade Display Method checkbox
        gradeDisplayRadio0 = findViewById(R.id.widget_display_grade_method_0);
        gradeDisplayRadio0.setOnClickListener(new WidgetClickListener(this, 2));
        gradeDisplayRadio1 = findViewById(R.id.widget_display_grade_method_1);
        gradeDisplayRadio1.setOnClickListener(new WidgetClickListener(this, 3));
        gradeDisplayRadio2 = findViewById(R.id.widget_display_grade_method_2);
        gradeDisplayRadio2.setOnClickListener(new WidgetClickListener(this, 4));

        // The theme is applied and refreshViews is called only after every radio, button and
        // swatch field above is assigned, because refreshViews dereferences them.
        applyTheme(settings, (ViewGroup) findViewById(R.id.widget_settings_root));
        // update ui
        refreshViews();

        // mode not set yet?
        if (-1 == widgetConfig.layoutId) {
            showAlert(-1, getString(R.string.dialog_common_title_wait), getString(R.string.widget_changing_default));
        }
        // default mode: show balloon
        if ((null != widgetConfig) && (DEFAULT_MODE == widgetConfig.layoutId)) {
            // In the default mode a request is started; its answer arrives through
            // onRequestResult.
            request(9, 1, 3, true);
        }

    }

    @Override
    public final void onResume() {
        // If the widget has been removed from the home screen while this screen was in the
        // background, its id is no longer among the host's ids for its type.
        super.onResume();
        if (null != widgetConfig) {
            int[] appWidgetIds = WidgetUpdater.getWidgetIds(this, widgetConfig.widgetType);
            boolean found = false;
            if (null != appWidgetIds) {
                for (int appWidgetId : appWidgetIds) {
                    if (appWidgetId == widgetConfig.appWidgetId) {
                        found = true;
                        break;
                    }
                }
            }

            // A null id array also counts as not found, so the screen closes and MainActivity is
            // opened instead.
            if (false == found) {
                finish();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The screen stays open only on -1 (database error, missing record or failed update);
        // results 0 and 1 both close it, and super.onBackPressed is never called.
        int result = saveWidget();
        if (-1 != result) {
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home-up always closes the screen, whatever the save returns.
                saveWidget();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setSwitchState(int layoutId, boolean onCheck) {
        LinearLayout switchLayout = findViewById(layoutId);
        final WeakReference<ViewTreeObserver> weakGlobalLayout = new WeakReference<>(switchLayout.getViewTreeObserver());
        // The switch state is handed to a WidgetLayoutListener keyed by the row's layout id, which
        // applies it once the view tree has been laid out.
        weakGlobalLayout.get().addOnGlobalLayoutListener(new WidgetLayoutListener(this, layoutId, onCheck));
    }

    /**
     * Returns 1 when changes were saved, 0 when nothing was written (no network, mode not ready,
     * or nothing changed), and -1 on database failure, a missing record or a failed update.
     */
    public final int saveWidget() {
        // check network
        if (false == NetworkStatus.isNetworkConnected(this)) {
            // no service
            showToast(R.string.error_network_disconnected, Toast.LENGTH_LONG);
            return 0;
        }

        // database
        WidgetDatabase database = new WidgetDatabase(this);

        // open database
        if (false == database.open()) {
            showToast(R.string.dialog_common_msg_error_db, Toast.LENGTH_LONG);
            return -1;
        }

        // load
        WidgetConfig temp = database.getWidget(widgetConfig.appWidgetId);
        // temp is the stored record; every change below is detected by comparing pending values
        // against it.
        if (null == temp) {
            // closing
            database.close();
            // missing widget
            showToast(R.string.widget_no_exist, Toast.LENGTH_LONG);
            return -1;
        }

        // layout changed or name (default mode)
        int layoutChanged = 0;
        if (lastSelection > 0) {
            ++layoutChanged;
        }

        int updateCount = 0;

        Button zeroGradeButton = findViewById(R.id.zero_grade_button);
        // A grade reading is copied from its button tag into widgetConfig only when it differs
        // from the stored value.
        if (temp.mainReading1 != (int) zeroGradeButton.getTag()) {
            widgetConfig.mainReading1 = (int) zeroGradeButton.getTag();
            ++updateCount;
        }

        Button oneGradeButton = findViewById(R.id.one_grade_button);
        if (temp.mainReading2 != (int) oneGradeButton.getTag()) {
            widgetConfig.mainReading2 = (int) oneGradeButton.getTag();
            ++updateCount;
        }

        Button twoGradeButton = findViewById(R.id.two_grade_button);
        if (temp.mainReading3 != (int) twoGradeButton.getTag()) {
            widgetConfig.mainReading3 = (int) twoGradeButton.getTag();
            ++updateCount;
        }

        Button threeGradeButton = findViewById(R.id.three_grade_button);
        if (temp.mainReading4 != (int) threeGradeButton.getTag()) {
            widgetConfig.mainReading4 = (int) threeGradeButton.getTag();
            ++updateCount;
        }

        Button fourGradeButton = findViewById(R.id.four_grade_button);
        if (temp.mainReading5 != (int) fourGradeButton.getTag()) {
            widgetConfig.mainReading5 = (int) fourGradeButton.getTag();
            ++updateCount;
        }

        if (widgetConfig.layoutId != temp.layoutId) {
            ++layoutChanged;
        }
        // Name, latitude and longitude changes count as layout changes because they change the
        // location the widget reads.
        if (false == widgetConfig.getName().equals(temp.getName())) {
            //widget name
            ++layoutChanged;
        }

        if (widgetConfig.textSize != temp.textSize)     ++layoutChanged;
        if (widgetConfig.textLeading != temp.textLeading) ++layoutChanged;

        int locationInterval = settings.preferences.prefs.getInt("widget_locationinterval", 0);
        if (locationInterval != this.locationInterval) {
            // Shared preferences are written as soon as a difference is found, so they persist
            // even if the mode check further down returns 0 without touching the database.
            settings.preferences.putInt(this.locationInterval, "widget_locationinterval");
            ++updateCount;
        }
        String extraData = widgetConfig.dispName;
        // A null stored dispName compares as an empty string; a memo change counts both as a
        // layout change and as an update.
        if (0 != memo.compareTo(null == extraData ? "" : extraData)) {
            widgetConfig.dispName = memo;
            ++layoutChanged;
            ++updateCount;
        }

        // Set when a preference shared by all widgets changes, so the other widgets are refreshed
        // too.
        boolean widgetEnabled = false;

        // grade text color button
        if (temp.textColor != widgetConfig.textColor) ++updateCount;

        // background color button
        if (temp.bgColor != widgetConfig.bgColor) ++updateCount;

        // text color alpha
        if (temp.textOpacity != widgetConfig.textOpacity) ++updateCount;

        // background color alpha
        if (temp.bgAlpha != widgetConfig.bgAlpha) ++updateCount;

        // grade display method
        if (temp.edgeType != widgetConfig.edgeType) ++updateCount;

        if (settings.getWidgetButtonDisp() != buttonDisplay) {
            settings.preferences.putInt(buttonDisplay, "widget_buttondisp");
            widgetEnabled = true;
            ++updateCount;
        }

        if (settings.preferences.prefs.getBoolean("widget_measure_gradecolor", true) !=
                measureGradeColorCheck.isChecked()) {
            settings.preferences.putBoolean("widget_measure_gradecolor",
                    measureGradeColorCheck.isChecked());
            widgetEnabled = true;
            ++updateCount;
        }

        if (settings.preferences.prefs.getBoolean("widget_grade_gradecolor", true) !=
                gradeColorCheck.isChecked()) {

            settings.preferences.putBoolean("widget_grade_gradecolor",
                    gradeColorCheck.isChecked());
            widgetEnabled = true;
            ++updateCount;
        }

        if (settings.isWidgetBgColorMaxgrade() !=
                bgColorMaxGradeCheck.isChecked()) {

            settings.preferences.putBoolean("widget_bg_color_maxgrade",
                    bgColorMaxGradeCheck.isChecked());
            widgetEnabled = true;
            ++updateCount;
        }

        if (settings.isWidgetTextSymHangul() !=
                textSymHangulCheck.isChecked()) {

            settings.preferences.putBoolean("widget_text_sym_hangul",
                    textSymHangulCheck.isChecked());
            widgetEnabled = true;
            ++updateCount;
        }

        // mode not set, or single location mode still without a chosen location
        if (-1 == widgetConfig.layoutId || (1 == widgetConfig.layoutId
                && locationButton.getText().equals(getString(R.string.location_home)))) {
            database.close();
            showToast(R.string.widget_disable, Toast.LENGTH_LONG);
            AppWidgetUpdater.sendRefreshBroadcast(this, widgetConfig.widgetType, widgetConfig.appWidgetId);
            return 0;
        }

        // Nothing differs from the stored record, so nothing is written.
        if (updateCount <= 0 && layoutChanged <= 0) {
            // closing
            database.close();
            showToast(R.string.widget_no_change, Toast.LENGTH_SHORT);
            return 0;
        }

        if (widgetEnabled) {
            // Every widget except this one is refreshed, because shared preferences changed; this
            // widget is updated further down.
            AppWidgetUpdater.refreshWidgetsExcept(this, widgetConfig.appWidgetId);
        }

        if (0 < layoutChanged || 0 < updateCount) {
            // On a layout change the pending location moves into the display fields: the default
            // mode clears them, and the other mode copies the pending lat, lng and name into
            // textSpacing, textAlpha and label and builds sourceUrl from them.
            if (0 < layoutChanged) {
                widgetConfig.description = "";
                if (DEFAULT_MODE == widgetConfig.layoutId) {
                    widgetConfig.textSpacing = 0;
                    widgetConfig.textAlpha = 0;
                    widgetConfig.label = "";
                    widgetConfig.sourceUrl = "";
                } else {
                    // take over lat, lng and location name
                    widgetConfig.textSpacing = widgetConfig.textSize;
                    widgetConfig.textAlpha = widgetConfig.textLeading;
                    widgetConfig.label = widgetConfig.getName();
                    widgetConfig.sourceUrl = ReminderHelper
                            .buildNameList(this, settings, widgetConfig.textSpacing, widgetConfig.textAlpha);

                    // restore stored lat, lng and name
                    widgetConfig.textSize = temp.textSize;
                    widgetConfig.textLeading = temp.textLeading;
                    widgetConfig.name = temp.getName();
                }
                // save mode
                widgetConfig.slotIndex = widgetConfig.layoutId;
                // update timestamp
                widgetConfig.stampCurrentTime();
                // restore current mode
                widgetConfig.layoutId = temp.layoutId;
            }

            // update database
            if (false == database.updateWidget(widgetConfig)) {
                // closing database
                database.close();
                // message (bad)
                showToast(R.string.widget_update_error, Toast.LENGTH_LONG);
                return -1;
            }
            WidgetConfig.modeName(widgetConfig.layoutId);
            WidgetConfig.modeName(widgetConfig.slotIndex);
        }

        database.close();

        // color only
        if (0 >= layoutChanged) {
            if (0 < updateCount) {
                AppWidgetUpdater.sendRefreshBroadcast(this, widgetConfig.widgetType, widgetConfig.appWidgetId);
            }
            showToast(2131755668, Toast.LENGTH_SHORT);
            return 1;
        }

        // update widget
        Intent appIntent = WidgetUpdater.widgetIntent(this, widgetConfig.widgetType);

        if (null != appIntent) {
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers even when the
            // package is in the stopped state.
            appIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            appIntent.setAction(AppWidgetUpdater
                    .buildPrefixedName(widgetConfig.appWidgetId, "action_widget_update_"));

            sendBroadcast(appIntent);
        }

        return 1;
    }

    /**
     * Redraws all controls from widgetConfig and the pending fields; a layoutId outside 0 and 1,
     * such as -1, leaves both mode radios unchecked.
     */
    public final void refreshViews() {
        modeRadioZero.setChecked(false);
        modeRadioOne.setChecked(false);

        switch (widgetConfig.layoutId) {
            case 0:
                modeRadioZero.setChecked(true);
                break;

            case 1:
                modeRadioOne.setChecked(true);
                break;

            default:
                break;
        }

        // locationinterval
        locationIntervalZeroRadio.setChecked(this.locationInterval == 0);
        locationIntervalOneRadio.setChecked(1 == this.locationInterval);

        // The alignment row follows the max-grade checkbox, which may not be assigned yet on the
        // first call.
        if (null != bgColorMaxGradeCheck) {
            if (bgColorMaxGradeCheck.isChecked()) {
                findViewById(R.id.bg_align_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.bg_align_layout).setVisibility(View.GONE);
            }
        }

        // Searches the first 11 entries of gradeColors for an exact match; with no match the index
        // stays -1, getModeLabel returns "", and the custom label is shown, while the swatch
        // always shows the actual color.
        int textColorIndex = -1;
        for (int i = 0; i < 11; i++) {
            if (widgetConfig.textColor == AirQualitySettings.gradeColors[i]) {
                textColorIndex = i;
                break;
            }
        }

        String text = getModeLabel(textColorIndex);
        if (0 == text.length()) {
            text = DateUtils.getString(getApplicationContext(), R.string.color_value_custom);
        }
        textColorButton.setText(text);
        textColorSwatch.setBackgroundColor(widgetConfig.textColor);

        int bgColorIndex = -1;
        for (int i = 0; i < 11; i++) {
            if (widgetConfig.bgColor == AirQualitySettings.gradeColors[i]) {
                bgColorIndex = i;
                break;
            }
        }

        text = getModeLabel(bgColorIndex);
        if (0 == text.length()) {
            text = DateUtils.getString(getApplicationContext(), R.string.color_value_custom);
        }
        bgColorButton.setText(text);
        bgColorSwatch.setBackgroundColor(widgetConfig.bgColor);

        // Exactly one radio is checked when buttonDisplay is 0 to 3, and none for any other value;
        // the grade display radios follow edgeType in the same way.
        buttonDisplayRadio0.setChecked(buttonDisplay == 0);
        buttonDisplayRadio1.setChecked(1 == buttonDisplay);
        buttonDisplayRadio2.setChecked(2 == buttonDisplay);
        buttonDisplayRadio3.setChecked(3 == buttonDisplay);

        gradeDisplayRadio0.setChecked(0 == widgetConfig.edgeType);
        gradeDisplayRadio1.setChecked(1 == widgetConfig.edgeType);
        gradeDisplayRadio2.setChecked(2 == widgetConfig.edgeType);
    }

    /**
     * Maps a gradeColors index from 0 to 10 to its color name, so its order must match that array;
     * any other index returns "", which callers replace with the custom label.
     */
    public final String getModeLabel(int index) {
        switch (index) {
            case 0:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_default);

            case 1:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_black);

            case 2:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_dimgray);

            case 3:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_gray);

            case 4:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_silver);

            case 5:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_white);

            case 6:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_magenta);

            case 7:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_forestgreen);

            case 8:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_orange);

            case 9:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_aqua);

            case 10:
                return DateUtils.getString(getApplicationContext(), R.string.color_value_stock);

            default:
                return "";
        }
    }

    /**
     * Left empty, so location events from the base activity have no effect on this screen.
     */
    @Override
    public final void onPlaceAdded(String id, boolean weak_not) {

    }

    @Override
    public final void onError(int id) {

    }

    @Override
    public final void onLocationResult(Location location, long time, boolean cached) {

    }

    /**
     * With removeList, id 1 selects mode 0 and id 2 selects mode 1, and any other id changes
     * nothing; without it the mode comes from savedMode, so 0 gives 1 and the initial -1 gives -1,
     * which saveWidget treats as no mode chosen.
     */
    @Override
    public final void onRequestResult(int id, int popupResId, int code, String value, boolean removeList) {
        // Stored before the branches, so any positive popupResId marks a layout change for the
        // next save even when the mode itself is unchanged.
        lastSelection = popupResId;
        if (removeList) {
            if (1 == id) {
                widgetConfig.layoutId = 0;
                refreshViews();
            }

            if (2 == id) {
                widgetConfig.layoutId = 1;
                refreshViews();
            }
            return;
        }
        if (DEFAULT_MODE == savedMode) {
            widgetConfig.layoutId = 1;
        } else {
            widgetConfig.layoutId = savedMode;
        }
        refreshViews();
    }

}
