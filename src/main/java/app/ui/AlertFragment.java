/*
 * Renders one pager page of air readings and keeps it in step with the hosting MainActivity.
 * onResume calls refreshContent, which reads the activity's status for this page's tab key and
 * shows one of three areas: readings, initial update or no data. bindWeatherDetails then fills the
 * gauge, the metric rows, the grade message and the alert cards, and posts deferred builders;
 * updateTemperatureChart draws the hourly line and optional 24-hour bars. All of these read the
 * shared fields viewMode (the selected reading), settings, alertCount and the weak activity and
 * root-view references. onCreate must run before onCreateView, which registers this fragment in
 * the pager adapter under its position.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsara.cai.CustomScrollView;
import com.selsara.cai.GaugeViewArc;
import com.selsara.cai.GaugeViewCircle;
import com.selsara.cai.GaugeViewSimple;
import com.selsara.cai.MainActivity;
import com.selsara.cai.R;
import com.selsara.charting.charts.CombinedChart;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import components.XAxisConfig;
import components.AxisConfig;
import app.chart.BarData;
import app.chart.BarDataSet;
import app.chart.BarEntry;
import app.chart.CombinedData;
import app.chart.ChartEntry;
import app.chart.ChartData;
import app.chart.ChartDataSet;
import chartstyle.DrawOrder;
import chartutil.Accent;
import chartutil.Sizes;
import checks.KotlinChecks;
import colors.ColorUtils;
import jobs.PostRunnable;
import runnables.ActivityRef;
import util.DateUtils;
import views.ViewHelper;

public class AlertFragment extends Fragment {

    /**
     * Reading code 0, the one whose branches use PM10 thresholds; bindMetricRow also compares the
     * graph type with it, where 0 means the circle gauge.
     */
    public static final int NONE = 0;

    /**
     * Weak reference to the hosting MainActivity, set in onCreate. Only handleRefresh checks it
     * for null; the other methods dereference it directly, so they need the activity alive.
     */
    public WeakReference activityRef;
    /**
     * Created in onCreate and set to null in onDestroy, so every method that reads it has to run
     * between those two callbacks.
     */
    public AirQualitySettings settings;
    /**
     * Weak reference to the root layout inflated in onCreateView; the refresh and bind methods
     * look up child views through it.
     */
    public WeakReference viewRef;
    /**
     * Copied from settings.isEtcRegendBarrangeDisplay on each refreshContent; bindWeatherDetails
     * posts the swatch row builder only when it is true.
     */
    public boolean hasReadingData;
    /**
     * Selected reading code, read from the "view_main_reading" preference. The branches map 0 to
     * the pm10 field, 1 to o3, 2 to no2, 3 to co, 4 to so2, 5 to cai, 6 to pm25 and 7 to the field
     * named rain; any other value shows no reading.
     */
    public int viewMode;
    /**
     * When this still refers to a live bitmap, onDestroy recycles it.
     */
    public WeakReference bitmapRef;

    /**
     * Page index taken from the "position" argument. It stays -1 when no arguments were given, and
     * it is the key for tab-key lookups and for the pager adapter's fragment map.
     */
    public int position = -1;
    public boolean reserved = false;
    public boolean reserved2 = false;
    /**
     * Number of alert cards bindWeatherDetails showed on its last pass. It is reset to 0 there,
     * raised once per card and lowered by decrementAlertCount; updateAlertBadge shows the badge
     * only while it is above 0.
     */
    public int alertCount = 0;

    /**
     * Launchers are registered as field initialisers because AndroidX needs
     * registerForActivityResult called before the fragment reaches the created state. Results go
     * to ResultHandler with code 2.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ResultHandler(this, 2)
    );

    /**
     * Second launcher, identical except that its results reach ResultHandler with code 3.
     */
    public final ActivityResultLauncher settingsLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ResultHandler(this, 3)
    );

    /**
     * Fills the four text views of a nearby-station row. A distance of exactly -1 means the
     * distance is not known yet, and then all four views show the loading text.
     */
    public static void bindNearbyStation(
        AlertFragment alertFragment, View view, int layoutId, int nameId, int addressId, int index, int typeId, String stationName, int stationType,
        float distance, ArrayList<StationInfo> stationList, boolean isRoadMeasurement) {

        String valueText;
        StationInfo stationInfo = null;
        // The comparison is exact, so only the value -1.0f chooses the loading branch; any other
        // distance, 0 included, fills the row.
        if (-1.0f != distance) {
            // 1-based position of the matching station in the list
            int calibrationIndex = -1;
            int position = 0;
            // Linear search that stops at the first station whose type equals stationType. For
            // example, with list types [3, 5, 5] and stationType 5 it picks the second entry and
            // calibrationIndex becomes 2.
            for (StationInfo stationInfoElement : stationList) {
                position++;
                if (stationInfoElement.type == stationType) {
                    stationInfo = stationInfoElement;
                    calibrationIndex = position;
                    break;
                }
            }

            ((TextView) ViewHelper.setVisibilityAndFind(view, layoutId, 0, R.id.layoutImageViewAlert)).setText(isRoadMeasurement ? R.string.text_roadside_reading : R.string.text_calibration_reading);
            ((TextView) view.findViewById(nameId)).setText(stationName);

            // Without a match the address view shows the loading text instead of a subtitle.
            String stationInfoText = null != stationInfo ? stationInfo.subtitle : alertFragment.getString(R.string.text_loading);
            ((TextView) view.findViewById(addressId)).setText(stationInfoText);

            // String.format uses the default locale, so 1.234f becomes "1.23km", and locales with
            // a comma separator give "1,23km".
            valueText = String.format("%.2fkm", distance);
            ((TextView) view.findViewById(index)).setText(valueText);
            // The type view shows the 1-based rank of the match, or the loading text when no
            // station of that type was found.
            if (-1 != calibrationIndex) {
                valueText = String.format("%d", calibrationIndex);
            } else {
                valueText = alertFragment.getString(R.string.text_loading);
            }

            ((TextView) view.findViewById(typeId)).setText(valueText);
        } else {
            // Unknown distance: all four views get the same loading string, each read afresh from
            // resources.
            valueText = alertFragment.getString(R.string.text_loading);
            ((TextView) view.findViewById(nameId)).setText(valueText);
            valueText = alertFragment.getString(R.string.text_loading);
            ((TextView) view.findViewById(addressId)).setText(valueText);
            valueText = alertFragment.getString(R.string.text_loading);
            ((TextView) view.findViewById(index)).setText(valueText);

            valueText = alertFragment.getString(R.string.text_loading);
            ((TextView) view.findViewById(typeId)).setText(valueText);
        }
    }

    /**
     * Lowers the badge count by one without a floor, so extra calls can take it below zero;
     * updateAlertBadge treats any value of 0 or less as no alerts.
     */
    public static void decrementAlertCount(AlertFragment inst) {
        --inst.alertCount;
    }

    /**
     * Chooses an icon resource for a station code, with day and night variants for three codes.
     * Whether it is day depends on hour and on a daylight window picked by the calendar's month.
     */
    public static int getStationIconRes(Calendar calendar, String mohw, int hour) {

        int index = -1;
        boolean isDay = false;
        // Calendar.MONTH is 0-based, so adding 1 gives 1 for January through 12 for December.
        int offset = calendar.get(Calendar.MONTH) + 1;
        int dawn = 6;
        int dusk = 20;
        // daylight hours of the month
        switch (offset) {
            // January and December use 7 to 17; August and any unexpected month fall to the
            // default window of 6 to 20.
            case 1:
            case 12:
                dawn = 7;
                dusk = 17;
                break;
            case 2:
            case 3:
            case 11:
                dawn = 7;
                dusk = 18;
                break;
            case 4:
            case 10:
                dawn = 6;
                dusk = 18;
                break;

            case 5:
                dawn = 5;
                dusk = 19;
                break;
            case 6:
            case 7:
                dawn = 5;
                dusk = 20;
                break;

            case 9:
                dawn = 6;
                dusk = 19;
                break;
            case 8:
            default:
                dawn = 6;
                dusk = 20;
                break;
        }

        // An hour of -1 counts as day. Otherwise day covers dawn through dusk inclusive, so in
        // December hour 17 is day and hour 18 is night.
        if (-1 == hour) {
            isDay = true;
        } else if (hour < dawn || hour > dusk) {
            isDay = false;
        } else {
            isDay = true;
        }

        // Switch on a String compares with equals and throws NullPointerException when mohw is
        // null, so callers must pass a non-null code. Any code not listed gives index -1.
        switch (mohw) {
            case "DB10":
                index = 0;
                break;
            case "DB12":
                index = 1;
                break;
            case "NB01":
                index = 2;
                break;
            case "NB02":
                index = 3;
                break;
            case "NB03":
                index = 4;
                break;
            case "NB04":
                index = 5;
                break;
            case "NB07":
                index = 6;
                break;
            case "NB08":
                index = 7;
                break;
            case "NB11":
                index = 8;
                break;
            case "NB12":
                index = 9;
                break;
            case "NB13":
                index = 10;
                break;
            case "NB15":
                index = 11;
                break;
            case "NB16":
                index = 12;
                break;
            case "NB17":
                index = 13;
                break;
            case "NB18":
                index = 14;
                break;
            case "NB20":
                index = 15;
                break;
            case "NB21":
                index = 16;
                break;
            case "NB22":
                index = 17;
                break;
            case "NB23":
                index = 18;
                break;
            case "WT01":
                index = 19;
                break;
            case "DB_LGT":
                index = 20;
                break;
            default:
                index = -1;
                break;
        }

        // Only indices 2, 3 and 4 depend on isDay; the other codes have one icon each.
        switch (index) {
            case 0:
                return 2131165376;
            case 1:
                return 2131165377;
            case 2:
                return isDay ? 2131165613 : 2131165614;
            case 3:
                return isDay ? 2131165615 : 2131165616;
            case 4:
                return isDay ? 2131165617 : 2131165618;
            case 5:
                return 2131165619;
            case 6:
                return 2131165620;
            case 7:
                return 2131165621;
            case 8:
                return 2131165622;
            case 9:
                return 2131165623;
            case 10:
                return 2131165624;
            case 11:
                return 2131165625;
            case 12:
                return 2131165626;
            case 13:
                return 2131165627;
            case 14:
                return 2131165628;
            case 15:
                return 2131165629;
            case 16:
                return 2131165630;
            case 17:
                return 2131165631;
            case 18:
                return 2131165632;
            case 19:
                return 2131165679;
            case 20:
                return 2131165378;
            default:
                break;
        }

        // A code that matched no case ends here with 0, which callers get instead of a resource
        // id.
        return 0;
    }

    /** A string resource read through the hosting activity, as the page's other texts are. */
    public final String getStringRes(int resId) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // this only while it is attached.
        return DateUtils.getString(requireActivity(), resId);
    }

    /**
     * Draws source rotated by angle onto a new bitmap and returns it; source is left as it is.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {

        int width = source.getWidth();
        int height = source.getHeight();
        int canvasWidth = width;
        int canvasHeight = height;
        // At 90 or 270 degrees width and height swap: a 100x40 source gives a 40x100 canvas. Other
        // angles keep the source size, so for example 45 degrees clips the corners.
        if (90 == angle || 270 == angle) {
            canvasWidth = height;
            canvasHeight = width;
        }

        // The new bitmap uses the source's pixel config.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, source.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Rect rect = new Rect(0, 0, canvasWidth, canvasHeight);
        Matrix matrix = new Matrix();
        float centerX = rect.exactCenterX();
        float centerY = rect.exactCenterY();
        // Moves the source centre to the origin, rotates about it, then moves it to the canvas
        // centre. For 100x40 at 90 degrees the centre (50,20) goes to (0,0), turns, and lands on
        // (20,50), so the rotated image fills the 40x100 canvas exactly.
        matrix.postTranslate(-source.getWidth()/2.0f, -source.getHeight()/2.0f);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
        canvas.drawBitmap(source, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        matrix.reset();

        return bitmap;
    }

    /**
     * Recycles the referenced bitmap if it is still alive, then drops settings, so any later call
     * that reads settings fails.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Reference bitmapRef = this.bitmapRef;
        if (bitmapRef != null) {
            Bitmap bitmap = (Bitmap) bitmapRef.get();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        settings = null;
    }

    /**
     * Each time the page comes back to the foreground it is rebuilt from the activity's current
     * data.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshContent();
    }

    /**
     * Shows one gauge by main graph type: 0 the circle, 1 the arc, any other the simple gauge.
     * getView must be non-null here, and nothing changes unless all three gauges are found.
     */
    @Override
    public final void onStart() {
        super.onStart();
        GaugeViewCircle gaugeViewCircle = (GaugeViewCircle) getView().findViewById(R.id.layoutGaugeViewCircle);
        GaugeViewArc gaugeViewArc = (GaugeViewArc) getView().findViewById(R.id.layoutGaugeViewArc);
        GaugeViewSimple gaugeViewSimple = (GaugeViewSimple) getView().findViewById(R.id.layoutGaugeViewSimple);
        if (gaugeViewCircle != null && gaugeViewArc != null && gaugeViewSimple != null) {
            // Visibility ints follow View: 0 is VISIBLE and 8 is GONE.
            if (settings.getMainGraphType() == 0) {
                gaugeViewCircle.setVisibility(0);
                gaugeViewArc.setVisibility(8);
            } else {
                // The simple-gauge branch returns early so it stays visible; for types 0 and 1 the
                // shared line after the if hides it.
                if (1 != settings.getMainGraphType()) {
                    gaugeViewSimple.setVisibility(0);
                    gaugeViewCircle.setVisibility(8);
                    gaugeViewArc.setVisibility(8);
                    return;
                }
                gaugeViewArc.setVisibility(0);
                gaugeViewCircle.setVisibility(8);
            }
            gaugeViewSimple.setVisibility(8);
        }
    }

    /**
     * Handles a pull-to-refresh on either swipe area. A repeat pull for an active station is
     * rejected when it comes within about three seconds of the last accepted one; otherwise the
     * time is stored and the activity starts a refresh.
     */
    public final void handleRefresh() {

        // Returns quietly when the activity has been collected, before any view is touched.
        final MainActivity activity = (MainActivity) activityRef.get();
        if (null == activity) {
            return;
        }

        UpdateState weatherData = activity.getWeatherData(this.position);
        int position = this.position;
        String tabKey = activity.pagerAdapter.getTabKey(position);
        Integer lastStatus = (Integer) activity.lastStatusByName.get(tabKey);

        // Wall-clock time of this request, compared with the time stored for the same tab key.
        long currentMillis = Calendar.getInstance().getTimeInMillis();

        final int position2 = this.position;
        final String tabKey2 = activity.pagerAdapter.getTabKey(position2);
        final HashMap<String, TimestampHolder> lastMillisMap = activity.locationMap;
        // Per-tab time of the last accepted refresh, kept in the activity's locationMap. A tab
        // with no entry gets timestamp 0, so its first pull always passes the check.
        TimestampHolder holder = lastMillisMap.get(tabKey2);
        if (null == holder) {
            holder = new TimestampHolder();
            holder.timestamp = 0L;
        }

        // Despite its name this holds whole seconds. Integer division truncates, so 3999 ms gives
        // 3 and is still inside the window; abs keeps a clock set backwards from producing a
        // negative value.
        long elapsedMillis = Math.abs((currentMillis - holder.timestamp) / 1000L);

        // ignore repeated refresh requests within a few seconds
        if (null != weatherData && weatherData.station.isActive() && null != lastStatus
            && 1 != lastStatus.intValue() && 2 != lastStatus.intValue() && elapsedMillis <= 3L) {

            // Rejected when the page has data, the station is active, a status exists that is
            // neither 1 nor 2, and at most 3 seconds have passed. For example, a pull 2500 ms
            // after the last one, with status 0, shows this message; status 1 or 2 is never
            // throttled.
            activity.showMessage(R.string.text_refreshing_invalid, 0);

        } else {

            // The holder is updated and stored again under the current tab key before the refresh
            // starts, so the next pull measures from this moment.
            holder.timestamp = currentMillis;
            int position3 = this.position;
            String tabKey3 = activity.pagerAdapter.getTabKey(position3);
            lastMillisMap.remove(tabKey3);
            lastMillisMap.put(tabKey3, holder);
            // The refresh itself belongs to the activity; this fragment only decides whether to
            // ask for it.
            activity.onRefreshClicked();
        }

        // Both spinners are stopped on every path, the rejected one included, so the swipe
        // indicator never stays spinning after the decision.
        SwipeRefreshLayout swipeRefreshLayout1 = (SwipeRefreshLayout) ((ViewGroup) viewRef.get()).findViewById(R.id.refresh_upper_area);
        if (null != swipeRefreshLayout1 && swipeRefreshLayout1.isRefreshing()) {
            swipeRefreshLayout1.setRefreshing(false);
        }
        SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) ((ViewGroup) viewRef.get()).findViewById(R.id.refresh_lower_area);
        if (null != swipeRefreshLayout2 && swipeRefreshLayout2.isRefreshing()) {
            swipeRefreshLayout2.setRefreshing(false);
        }
    }

    /**
     * Rebuilds the page for the activity's current status. It runs only for the selected page; the
     * others are left with all three areas hidden.
     */
    public final void refreshContent() {

        // Not null-checked: the activity has to be alive when this runs from onResume.
        MainActivity activity = (MainActivity) activityRef.get();

        final int position = this.position;
        final String tabKey = activity.pagerAdapter.getTabKey(position);
        Integer lastStatus = (Integer) activity.lastStatusByName.get(tabKey);

        // The view-mode fields are refreshed from settings first, so the bind methods below read
        // the current preference.
        hasReadingData = settings.isEtcRegendBarrangeDisplay();
        // Default 0 selects the PM10 reading when the preference was never saved.
        viewMode = settings.preferences.prefs.getInt("view_main_reading", 0);

        ((ViewGroup) viewRef.get()).findViewById(R.id.layoutWeatherArea).setVisibility(4);

        ((ViewGroup) viewRef.get()).findViewById(R.id.layoutInitialUpdateArea).setVisibility(4);

        ((ViewGroup) viewRef.get()).findViewById(R.id.layoutNoDataArea).setVisibility(4);

        // The three areas were hidden with INVISIBLE (4) just above. A negative selected position,
        // or another selected page, returns with all three still hidden.
        int selectedPosition = activity.selectedPosition;
        if (selectedPosition < 0) {
            return;
        }

        if (this.position != selectedPosition) {
            return;
        }

        // No status yet for this tab: show the initial-update area and ask the activity to load
        // this page.
        if (null == lastStatus) {

            ((ViewGroup) viewRef.get()).findViewById(R.id.layoutInitialUpdateArea).setVisibility(0);

            // no data yet: request the first update for this page
            MainPagerAdapter pagerAdapter = activity.pagerAdapter;
            int pagePosition = this.position;
            // The request goes through the adapter's own activity reference, which marks this page
            // as selected before refreshWeather and showPagerPage run.
            MainActivity owner = pagerAdapter.activity;
            owner.hideFabs();
            owner.selectedPosition = pagePosition;
            owner.refreshWeather(false);
            owner.showPagerPage(pagePosition);
            return;
        }

        UpdateState weatherData;
        // Status 1 or 2 shows readings only for an active station, and the no-data area otherwise.
        // Status 0 shows the readings area without checking the station, and bindWeatherDetails
        // checks validity itself. Any other status leaves weatherData null and all areas hidden.
        if (1 != lastStatus.intValue() && 2 != lastStatus.intValue()) {

            if (lastStatus.intValue() != 0) {
                weatherData = null;
            } else {
                ((ViewGroup) viewRef.get()).findViewById(R.id.layoutWeatherArea).setVisibility(0);
                // Both bind steps take the same snapshot of this page's data, so the gauge, the
                // rows and the chart agree.
                weatherData = activity.getWeatherData(this.position);
                bindWeatherDetails((View) viewRef.get(), weatherData);
                updateTemperatureChart((View) viewRef.get(), weatherData);
            }

        } else {

            weatherData = activity.getWeatherData(this.position);
            // A null result or an inactive station counts as no data.
            if (null == weatherData || !weatherData.station.isActive()) {
                ((ViewGroup) viewRef.get()).findViewById(R.id.layoutNoDataArea).setVisibility(0);
            } else {
                ((ViewGroup) viewRef.get()).findViewById(R.id.layoutWeatherArea).setVisibility(0);
                bindWeatherDetails((View) viewRef.get(), weatherData);
                updateTemperatureChart((View) viewRef.get(), weatherData);
            }
        }

        ((ViewGroup) viewRef.get()).findViewById(R.id.layoutWeatherArea).getVisibility();
        ((ViewGroup) viewRef.get()).findViewById(R.id.layoutInitialUpdateArea).getVisibility();
        ((ViewGroup) viewRef.get()).findViewById(R.id.layoutNoDataArea).getVisibility();

        System.currentTimeMillis();

        // getView is null once the view is destroyed, and then nothing is posted.
        View view = getView();
        if (null != view) {
            // Posted so it runs on the UI thread after the current layout pass; weatherData may be
            // null here when the status was not 0, 1 or 2.
            view.post(new PostRunnable(this, weatherData, view, 25));
            System.currentTimeMillis();
        }
    }

    /**
     * Sets up the main gauge and its captions for viewMode, and returns the grade index of the
     * selected reading's current value. index and val3 only feed the simple gauge;
     * bindWeatherDetails passes its highest current grade and the next-hour forecast grade.
     * gaugeStyle tints the grade badge and color2 colours its text.
     */
    public final int updateGaugeView(MainActivity activity, UpdateState weatherData, View view, int viewMode, int index, int val3, int gaugeStyle, int color2) {

        double limit;
        // limit is the same reading taken from the second forecast entry. It stays -1 when fewer
        // than two entries exist or the mode has no field.
        if (weatherData.forecastList.size() >= 2) {

            AirInfo airInfo = (AirInfo) weatherData.forecastList.get(1);

            if (5 == viewMode) {
                limit = airInfo.cai;
            } else if (viewMode == 0) {
                limit = airInfo.pm10;
            } else if (6 == viewMode) {
                limit = airInfo.pm25;
            } else if (1 == viewMode) {
                limit = airInfo.o3;
            } else if (4 == viewMode) {
                limit = airInfo.so2;
            } else if (3 == viewMode) {
                limit = airInfo.co;
            } else if (2 == viewMode) {
                limit = airInfo.no2;
            } else if (7 != viewMode) {
                limit = -1.0;
            } else {
                limit = airInfo.rain;
            }

        } else {

            limit = -1.0;
        }

        // The refresh-time text is hidden first and shown again only for an active station, so an
        // inactive station shows none.
        view.findViewById(R.id.textViewRefreshDateTime).setVisibility(View.INVISIBLE);

        // Each branch reads station fields as they are named: a label, the measured string, its
        // thresholds, a station id compared below, the station name and a distance.
        ForecastSettings station = weatherData.station;
        String airGrade;
        String stationName;
        float distance;
        String measured;
        int measureTime;
        double[] thresholds;

        if (5 == viewMode) {

            // For each reading the time text is a fixed prefix plus a station string, or a
            // placeholder when that string is empty or "-1". CAI alone adds no unit suffix.
            airGrade = getString(R.string.label_cai);
            measured = station.rainChance;
            thresholds = settings.getCaiThresholds();
            measureTime = station.pollenLevel;
            stationName = station.dateFormat;
            distance = station.humidityRaw;

            if (station.isActive()) {
                view.findViewById(R.id.textViewRefreshDateTime).setVisibility(0);
                if (station.snowChance.length() > 0 && !station.snowChance.equals("-1")) {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + station.snowChance);
                } else {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + DateUtils.getString(activity, 2131755151));
                }
            }

        } else if (viewMode == 0) {

            airGrade = getString(2131755388);
            measured = station.visibility;
            thresholds = settings.getPm10Thresholds();
            measureTime = station.hourOffset;
            stationName = station.visibilityUnit;
            distance = station.pressureRaw;

            if (station.isActive()) {
                view.findViewById(R.id.textViewRefreshDateTime).setVisibility(0);
                if (station.precipitation.length() > 0 && !station.precipitation.equals("-1")) {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + station.precipitation + getString(2131755391));
                } else {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + DateUtils.getString(activity, 2131755151) + getString(2131755391));
                }
            }

        } else if (6 == viewMode) {

            airGrade = getString(2131755392);
            measured = station.uvIndex;
            thresholds = settings.getPm25Thresholds();
            measureTime = station.dayOffset;
            stationName = station.speedUnit;
            distance = station.dewPointRaw;

            if (station.isActive()) {
                view.findViewById(R.id.textViewRefreshDateTime).setVisibility(0);
                if (station.feelsLike.length() > 0 && !station.feelsLike.equals("-1")) {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + station.feelsLike + getString(2131755391));
                } else {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + DateUtils.getString(activity, 2131755151) + getString(2131755391));
                }
            }

        } else if (1 == viewMode) {

            airGrade = getString(2131755386);
            measured = station.pressure;
            thresholds = settings.getO3Thresholds();
            measureTime = station.alertCount;
            stationName = station.temperatureUnit;
            distance = station.windSpeedRaw;

            if (station.isActive()) {
                view.findViewById(R.id.textViewRefreshDateTime).setVisibility(0);
                if (station.dewPoint.length() > 0 && !station.dewPoint.equals("-1")) {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + station.dewPoint + getString(2131755395));
                } else {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + DateUtils.getString(activity, 2131755151) + getString(2131755395));
                }
            }

        } else if (4 == viewMode) {

            airGrade = getString(2131755409);
            measured = station.tempHigh;
            thresholds = settings.getSo2Thresholds();
            measureTime = station.windDirectionDegrees;
            stationName = station.windUnit;
            distance = station.tempHighRaw;

            if (station.isActive()) {
                view.findViewById(R.id.textViewRefreshDateTime).setVisibility(0);
                if (station.tempLow.length() > 0 && !station.tempLow.equals("-1")) {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + station.tempLow + getString(2131755395));
                } else {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + DateUtils.getString(activity, 2131755151) + getString(2131755395));
                }
            }

        } else if (3 == viewMode) {

            airGrade = getString(2131755361);
            measured = station.windSpeed;
            thresholds = settings.getCoThresholds();
            measureTime = station.gustLevel;
            stationName = station.pressureUnit;
            distance = station.tempLowRaw;

            if (station.isActive()) {
                view.findViewById(R.id.textViewRefreshDateTime).setVisibility(0);
                if (station.feelsHigh.length() > 0 && !station.feelsHigh.equals("-1")) {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + station.feelsHigh + getString(2131755395));
                } else {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + DateUtils.getString(activity, 2131755151) + getString(2131755395));
                }
            }

        } else if (2 == viewMode) {

            airGrade = getString(2131755383);
            measured = station.humidity;
            thresholds = settings.getNo2Thresholds();
            measureTime = station.forecastDays;
            stationName = station.precipUnit;
            distance = station.feelsHighRaw;

            if (station.isActive()) {
                view.findViewById(R.id.textViewRefreshDateTime).setVisibility(0);
                if (station.cloudCover.length() > 0 && !station.cloudCover.equals("-1")) {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + station.cloudCover + getString(2131755395));
                } else {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + DateUtils.getString(activity, 2131755151) + getString(2131755395));
                }
            }

        } else {

            // Rain and any unknown mode land here. The name gets a fixed suffix, and the distance
            // of 0 with id 0 stops both the substitute prefix check and the distance text below
            // from applying.
            airGrade = getString(2131755432);
            measured = station.iconCode;
            thresholds = settings.getPm1025Thresholds();
            stationName = station.location + " \uad00\uce21\uc9c0\uc810";

            if (station.isActive()) {
                view.findViewById(R.id.textViewRefreshDateTime).setVisibility(0);
                if (station.iconFallback.length() > 0 && !station.iconFallback.equals("-1")) {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + station.iconFallback + getString(2131755433));
                } else {
                    ((TextView) view.findViewById(R.id.textViewRefreshDateTime)).setText(getString(2131755389) + DateUtils.getString(activity, 2131755151) + getString(2131755433));
                }
            }

            distance = 0.0F;
            measureTime = 0;
        }

        // Tints the grade badge's background with the default text colour at alpha 250 of 255.
        view.findViewById(R.id.textViewAirGrade).getBackground().setColorFilter(ColorUtils.tint(gaugeStyle));
        view.findViewById(R.id.textViewAirGrade).getBackground().setAlpha(250);

        ((TextView) view.findViewById(R.id.textViewAirGrade)).setTextColor(color2);
        ((TextView) view.findViewById(R.id.textViewAirGrade)).setText(airGrade);

        // The label starts with a substitute-station prefix and " : " when station.airQuality
        // differs from that reading's id, except in mode 7. For example, airQuality 101 against
        // 205 gives the prefix, then the name.
        TextView textViewAirTime = (TextView) view.findViewById(R.id.textViewAirTime);
        StringBuilder appendBuilder = new StringBuilder();
        // value measured at a substitute station
        if (station.airQuality != measureTime && 7 != viewMode) {
            appendBuilder.append(getString(2131755416));
            appendBuilder.append(" : ");
        }
        appendBuilder.append(stationName);

        // With a distance of -1 the label text and colour are left as they were.
        if (-1.0f != distance) {

            String distanceText = String.format("%.2fkm", distance);
            // Zero distance, formatted as "0.00km", adds no distance, so the rain branch shows
            // only the name.
            if (!distanceText.equals("0.00km")) {
                appendBuilder.append(", ");
                appendBuilder.append(distanceText);
            }
            textViewAirTime.setText(appendBuilder.toString());

            // Distance picks a warning colour: above 30 km grade colour 3, above 15 km grade
            // colour 2, otherwise the colour is left unchanged. For example, 20.5 km gets grade
            // colour 2.
            if (distance > 30.0f) {
                textViewAirTime.setTextColor(settings.adjustedGradeColor(3));
            } else if (distance > 15.0f) {
                textViewAirTime.setTextColor(settings.adjustedGradeColor(2));
            }
        }

        GaugeViewCircle gaugeViewCircle = (GaugeViewCircle) view.findViewById(R.id.layoutGaugeViewCircle);
        GaugeViewArc gaugeViewArc = (GaugeViewArc) view.findViewById(R.id.layoutGaugeViewArc);
        GaugeViewSimple gaugeViewSimple = (GaugeViewSimple) view.findViewById(R.id.layoutGaugeViewSimple);

        // A value is shown only when the string is non-empty and not "-1"; otherwise the branch
        // below shows a no-data state.
        if (null != measured && 0 != measured.length() && !measured.equals("-1")) {

            // Any other value that is not numeric is treated as -1, as in the metric rows.
            double value8 = -1.0;
            try {
                value8 = Double.parseDouble(measured);
            } catch (NumberFormatException ignored) {
            }
            // Graph type 0 feeds the circle, 1 the arc, and any other type the simple gauge. The
            // simple gauge gets no value, only index and val3 as its fill and target grades.
            if (settings.getMainGraphType() != 0) {

                if (1 == settings.getMainGraphType()) {
                    gaugeViewArc.setData(viewMode, value8, thresholds, limit, settings.isEtcMainGraphAnimation(),
                        settings.isEtcMainGraphGradeChange());
                    gaugeViewArc.invalidate();
                } else {
                    gaugeViewSimple.ready = settings.isEtcMainGraphAnimation();
                    gaugeViewSimple.gradePt = false;
                    gaugeViewSimple.fillMode = index;
                    gaugeViewSimple.tgradePt = val3;
                    gaugeViewSimple.invalidate();
                }

            } else {

                gaugeViewCircle.setData(viewMode, value8, thresholds, limit, settings.isEtcMainGraphAnimation(),
                    settings.isEtcMainGraphGradeChange());
                gaugeViewCircle.invalidate();
            }

        } else {

            // No-data value: -1 when the station is active but lacks this reading, -2 when the
            // page has no active data. Both the circle and the arc get it so either can be shown.
            UpdateState updateState = ((MainActivity) activityRef.get()).getWeatherData(position);
            double noDataValue;
            if (null != updateState && updateState.station.isActive()) {
                noDataValue = -1.0;
            } else {
                noDataValue = -2.0;
            }

            gaugeViewCircle.setData(viewMode, noDataValue, thresholds, limit, settings.isEtcMainGraphAnimation(),
                settings.isEtcMainGraphGradeChange());
            gaugeViewArc.setData(viewMode, noDataValue, thresholds, limit, settings.isEtcMainGraphAnimation(),
                settings.isEtcMainGraphGradeChange());

            // Casting keeps -1 or -2 as the simple gauge's fill and target grades.
            int noDataGrade = (int) noDataValue;
            gaugeViewSimple.ready = settings.isEtcMainGraphAnimation();
            gaugeViewSimple.gradePt = false;
            gaugeViewSimple.fillMode = noDataGrade;
            gaugeViewSimple.tgradePt = noDataGrade;

            // All gauges got the data but only the visible type is redrawn, following the same 0,
            // 1, other split as onStart.
            if (settings.getMainGraphType() != 0) {
                if (1 == settings.getMainGraphType()) {
                    gaugeViewArc.invalidate();
                } else {
                    gaugeViewSimple.invalidate();
                }
            } else {
                gaugeViewCircle.invalidate();
            }
        }

        // Grade comes from the raw measured string and thresholds, whatever branch drew the gauge.
        return AirQualitySettings.indexForValueString(thresholds, measured);
    }

    /**
     * Binds one reading row. third is the reading code, fourth the row layout, fourth2 its
     * background, then the title, short name, unit and value views. drawable is the graph type,
     * color the highlight tint, and index the text colour used when there is no value.
     */
    public final void bindMetricRow(
        MainActivity activity, UpdateState weatherData, View view, int third, int fourth, int fourth2, int textViewAirTitle,
        int textViewAirShortName, int textViewAirUnit, int textViewAirValue,
        int drawable, int color, int index) {

        // highlight the row of the currently selected reading
        if (1 == drawable || NONE == drawable) {
            // Highlighting applies only to graph types 1 and 0: the row whose code equals viewMode
            // gets a tinted background at alpha 250, and every other row gets alpha 0.
            if (viewMode == third) {
                view.findViewById(fourth2).getBackground().setColorFilter(ColorUtils.tint(color));
                view.findViewById(fourth2).getBackground().setAlpha(250);
            } else {
                view.findViewById(fourth2).getBackground().setAlpha(0);
            }
        } else {
            view.findViewById(fourth2).getBackground().setAlpha(0);
        }

        // value is the title, value2 the short name, defaultValue the unit, value3 the raw reading
        // string; the branches follow the same code-to-field map as updateGaugeView.
        String value;
        String value2;
        String defaultValue;
        String value3;
        double[] thresholds;
        if (5 == third) {
            value2 = getString(2131755358);
            value = getString(2131755357);
            defaultValue = getString(2131755359);
            value3 = weatherData.station.rainChance;
            thresholds = settings.getCaiThresholds();
        } else if (NONE == third) {
            value2 = getString(2131755390);
            value = getString(2131755388);
            defaultValue = getString(2131755391);
            value3 = weatherData.station.visibility;
            thresholds = settings.getPm10Thresholds();
        } else if (6 == third) {
            value2 = DateUtils.getString(activity, 2131755393);
            value = DateUtils.getString(activity, 2131755392);
            defaultValue = DateUtils.getString(activity, 2131755394);
            value3 = weatherData.station.uvIndex;
            thresholds = settings.getPm25Thresholds();
        } else if (1 == third) {
            value2 = DateUtils.getString(activity, 2131755387);
            value = DateUtils.getString(activity, 2131755386);
            defaultValue = DateUtils.getString(activity, 2131755395);
            value3 = weatherData.station.pressure;
            thresholds = settings.getO3Thresholds();
        } else if (4 == third) {
            value2 = DateUtils.getString(activity, 2131755410);
            value = DateUtils.getString(activity, 2131755409);
            defaultValue = DateUtils.getString(activity, 2131755395);
            value3 = weatherData.station.tempHigh;
            thresholds = settings.getSo2Thresholds();
        } else if (3 == third) {
            value2 = DateUtils.getString(activity, 2131755362);
            value = DateUtils.getString(activity, 2131755361);
            defaultValue = DateUtils.getString(activity, 2131755395);
            value3 = weatherData.station.windSpeed;
            thresholds = settings.getCoThresholds();
        } else if (2 == third) {
            value2 = DateUtils.getString(activity, 2131755384);
            value = DateUtils.getString(activity, 2131755383);
            defaultValue = DateUtils.getString(activity, 2131755395);
            value3 = weatherData.station.humidity;
            thresholds = settings.getNo2Thresholds();
        } else {
            // Rain and unknown codes: the short name shows the station location only when the
            // reading exists (non-empty and not "-1"), and is empty otherwise.
            ForecastSettings station = weatherData.station;
            int length = station.iconCode.length();
            ForecastSettings station2 = weatherData.station;
            value2 = length > 0 && !station.iconCode.equals("-1") ? station2.location : "";

            value = DateUtils.getString(activity, 2131755432);
            defaultValue = DateUtils.getString(activity, 2131755433);
            value3 = station2.iconCode;
            thresholds = settings.getPm1025Thresholds();
        }

        ((TextView) view.findViewById(textViewAirTitle)).setText(value);
        ((TextView) view.findViewById(textViewAirShortName)).setText(value2);

        ((TextView) view.findViewById(textViewAirUnit)).setText(defaultValue);

        // The view found from textViewAirUnit is the unit label; an empty reading hides it and
        // clears the value text.
        TextView textViewAirValue4 = (TextView) view.findViewById(textViewAirUnit);
        TextView textViewAirValue5 = (TextView) view.findViewById(textViewAirValue);
        if (value3.length() == 0) {
            textViewAirValue4.setVisibility(View.GONE);
            textViewAirValue5.setText("");
        } else {
            textViewAirValue4.setVisibility(View.VISIBLE);
            // Any text that does not parse, as well as a literal -1, leaves value8 at -1 and shows
            // the placeholder string.
            double value8 = -1.0;
            try {
                value8 = Double.parseDouble(value3);
            } catch (Exception ignored) {
            }

            if (-1.0 == value8) {
                textViewAirValue5.setText(DateUtils.getString((MainActivity) activityRef.get(), 2131755151));
            } else {
                textViewAirValue5.setText(value3);
                // A real value replaces the default colour with the threshold colour; for example,
                // a value that settings places in a higher band gets that band's colour.
                index = settings.colorForValue(thresholds, value8);
            }

            // index is the caller's default colour unless the line above replaced it.
            textViewAirValue5.setTextColor(index);
        }
        // The title text becomes the row's content description, so accessibility services read the
        // reading's name.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(fourth);
        linearLayout.setContentDescription(value);

        // With graph type 2 the row gets no new listener; on the other types a tap selects this
        // reading through ReadingSelectListener.
        if (2 != drawable) {
            linearLayout.setOnClickListener(new ReadingSelectListener(this, third, 2));
        }
    }

    /**
     * Binds an optional reading into one of three info slots: slot 7 is info layout 1, 8 is layout
     * 2, 9 is layout 3, and any other slot binds nothing. Here viewMode is that slot number, not
     * the selected reading code.
     */
    public final void bindMetricGroup(
        MainActivity activity, UpdateState weatherData, View view, int index, int viewMode, int drawable, int color, int index2) {

        // viewMode selects which of the three info slots shows the reading
        if (7 == viewMode) {
            bindMetricRow(activity, weatherData, view, index, R.id.infoLayout1, R.id.layoutInfo01Background, R.id.textViewInfo01Title,
                R.id.textViewInfo01ShortName, R.id.textViewInfo01Unit, R.id.textViewInfo01Value, drawable, color, index2);
        }

        if (8 == viewMode) {
            bindMetricRow(activity, weatherData, view, index, R.id.infoLayout2, R.id.layoutInfo02Background, R.id.textViewInfo02Title,
                R.id.textViewInfo02ShortName, R.id.textViewInfo02Unit, R.id.textViewInfo02Value, drawable, color, index2);
        }

        if (9 == viewMode) {
            bindMetricRow(activity, weatherData, view, index, R.id.infoLayout3, R.id.layoutInfo03Background, R.id.textViewInfo03Title,
                R.id.textViewInfo03ShortName, R.id.textViewInfo03Unit, R.id.textViewInfo03Value, drawable, color, index2);
        }
    }

    /**
     * Shows or hides the alert badge from alertCount; a null view or a missing badge view leaves
     * everything unchanged.
     */
    public final void updateAlertBadge(View view) {

        if (null == view) {
            return;
        }

        View measured = view.findViewById(2131231348);
        if (null == measured) {
            return;
        }

        // Any count of 0 or less, including negatives from decrementAlertCount, hides the badge
        // with GONE.
        int visibility = 0 < alertCount ? View.VISIBLE : View.GONE;
        measured.setVisibility(visibility);
    }

    /**
     * Fills the readings area in stages: the time captions, the grades and gauge, the metric rows,
     * the grade message, the forecast and alarm areas, the alert cards, then the swatch row.
     * Several stages post runnables, so their views fill after this method returns.
     */
    public final void bindWeatherDetails(View view, UpdateState weatherData)
    {
        String airGrade;

        System.currentTimeMillis();

        final MainActivity activity = (MainActivity) activityRef.get();
        // gaugeStyle is the default text colour, passed on as the base colour for rows, gauge
        // badge, forecasts and swatches.
        int gaugeStyle = settings.getDefaultTextColor();
        int primaryAccentColor = settings.getThemeColorPrimary();
        int gaugeDisplayMode = AirQualitySettings.themeColor(activity);
        // The graph type is read once here and passed on as gaugeStyleB, and as the drawable
        // argument of the rows.
        int gaugeStyleB = settings.getMainGraphType();

        // isValid needs non-null data, a non-null station and an active station; every stage below
        // checks it before reading the data.
        boolean isValid = null != weatherData && null != weatherData.station && weatherData.station.isActive();
        View weatherArea1 = (LinearLayout) view.findViewById(R.id.layoutMainTimeArea1);
        View weatherArea2 = (LinearLayout) view.findViewById(R.id.layoutMainTimeArea2);

        // Graph type 2 uses the second time area and removes the first; the others do the reverse.
        // Without valid data the shown area is INVISIBLE, so the layout keeps its size.
        if (2 == gaugeStyleB) {
            weatherArea1.setVisibility(8);
            if (isValid) {
                weatherArea2.setVisibility(0);
            } else {
                weatherArea2.setVisibility(4);
            }
        } else {
            if (isValid) {
                weatherArea1.setVisibility(0);
            } else {
                weatherArea1.setVisibility(4);
            }
            weatherArea2.setVisibility(8);
        }

        if (isValid) {
            String title = weatherData.station.description;
            ((TextView) view.findViewById(R.id.textViewWeatherState)).setText(title);
        }

        ((TextView) view.findViewById(R.id.textViewMainTime1)).setText("");
        ((TextView) view.findViewById(R.id.textViewMainTime2)).setText("");
        ((TextView) view.findViewById(R.id.textViewWeatherTime)).setText("");

        if (isValid) {
            // Both time areas get the same formatted text; only one of them is visible at a time.
            airGrade = settings.formatMeasureTime(0, weatherData.station.summary, true, true, true);
            ((TextView) view.findViewById(R.id.textViewMainTime1)).setText(airGrade);

            ForecastSettings station = weatherData.station;
            airGrade = settings.formatMeasureTime(0, station.summary, true, true, true);
            ((TextView) view.findViewById(R.id.textViewMainTime2)).setText(airGrade);

            // A non-empty formatted date colours all three time views by the age from
            // hoursSince23. The weather time text is set only when "etc_datatimetype" is 0.
            airGrade = settings.formatDateTime(station.summary, true, true, 0);

            if (airGrade.length() > 0) {

                long dataTime = AirQualitySettings.hoursSince23(station.summary);

                settings.applyAgeColor(dataTime, (TextView) view.findViewById(R.id.textViewMainTime1));
                settings.applyAgeColor(dataTime, (TextView) view.findViewById(R.id.textViewMainTime2));
                settings.applyAgeColor(dataTime, (TextView) view.findViewById(R.id.textViewWeatherTime));
                if (settings.preferences.prefs.getInt("etc_datatimetype", 0) == 0) {
                    ((TextView) view.findViewById(R.id.textViewWeatherTime)).setText(airGrade);
                }
            } else {
                // When formatting gives nothing, the raw summary string is shown in the weather
                // time view.
                String languageText = station.summary;
                ((TextView) view.findViewById(R.id.textViewWeatherTime)).setText(languageText);
            }
        }

        int caiGrade;
        int maxGrade;
        int gaugeGrade;

        if (isValid) {

            // highest current grade over all displayed readings
            maxGrade = AirQualitySettings.indexForValueString(settings.getPm25Thresholds(), weatherData.station.uvIndex);
            // maxGrade starts from the PM2.5 grade; a negative grade is floored to 0 with hasGrade
            // 0. Later grades replace it when strictly higher, or when equal while hasGrade is
            // still 0. For example, PM2.5 -1 gives 0, a PM10 of 0 then sets hasGrade, and an O3 of
            // 2 raises it to 2.
            int hasGrade;
            if (maxGrade <= 0 && maxGrade < 0) {
                maxGrade = 0;
                hasGrade = 0;
            } else {
                hasGrade = 1;
            }

            ForecastSettings station = weatherData.station;
            int pm10Grade = AirQualitySettings.indexForValueString(settings.getPm10Thresholds(), station.visibility);
            if (pm10Grade > maxGrade || pm10Grade >= maxGrade && hasGrade == 0) {
                maxGrade = pm10Grade;
                hasGrade = 1;
            }

            // CAI counts only when enabled. caiGrade keeps CAI's own grade either way, and the CAI
            // card below compares it with the final maxGrade.
            if (settings.isCaiEnabled()) {
                caiGrade = AirQualitySettings.indexForValueString(settings.getCaiThresholds(), station.rainChance);
                if (caiGrade > maxGrade || caiGrade >= maxGrade && hasGrade == 0) {
                    maxGrade = caiGrade;
                    caiGrade = maxGrade;
                    hasGrade = 1;
                }
            } else {
                caiGrade = 0;
            }

            int o3Grade = AirQualitySettings.indexForValueString(settings.getO3Thresholds(), station.pressure);
            if (o3Grade > maxGrade || o3Grade >= maxGrade && hasGrade == 0) {
                maxGrade = o3Grade;
                hasGrade = 1;
            }

            // SO2 and CO join the maximum only when their display settings are on, the same
            // settings that add their info rows.
            if (settings.isEtcMeasureDispSelSo2()) {
                int so2Grade = AirQualitySettings.indexForValueString(settings.getSo2Thresholds(), station.tempHigh);
                if (so2Grade > maxGrade || so2Grade >= maxGrade && hasGrade == 0) {
                    maxGrade = so2Grade;
                    hasGrade = 1;
                }
            }

            if (settings.isEtcMeasureDispSelCo()) {
                int coGrade = AirQualitySettings.indexForValueString(settings.getCoThresholds(), station.windSpeed);
                if (coGrade > maxGrade || coGrade >= maxGrade && hasGrade == 0) {
                    maxGrade = coGrade;
                    hasGrade = 1;
                }
            }

            // NO2 comes last, so hasGrade is not needed after it.
            int no2Grade = AirQualitySettings.indexForValueString(settings.getNo2Thresholds(), station.humidity);
            if (no2Grade > maxGrade || no2Grade >= maxGrade && hasGrade == 0) {
                maxGrade = no2Grade;
            }

            // highest grade of the next forecast hour
            ArrayList forecastList = weatherData.forecastList;
            // Next-hour grade from the second forecast entry: the highest grade over all seven
            // readings, whatever the display settings, with CAI floored at -1. It stays -1 when
            // there are fewer than two entries.
            AirInfo localObject1 = forecastList.size() >= 2 ? (AirInfo) forecastList.get(1) : null;
            int forecastGrade;
            if (null != localObject1) {
                int grade = AirQualitySettings.indexForValue(settings.getCaiThresholds(), localObject1.cai);
                if (grade < -1) {
                    grade = -1;
                }
                int grade1 = AirQualitySettings.indexForValue(settings.getPm10Thresholds(), localObject1.pm10);
                if (grade1 >= grade) {
                    grade = grade1;
                }
                int grade2 = AirQualitySettings.indexForValue(settings.getPm25Thresholds(), localObject1.pm25);
                if (grade2 >= grade) {
                    grade = grade2;
                }
                int grade3 = AirQualitySettings.indexForValue(settings.getNo2Thresholds(), localObject1.no2);
                if (grade3 >= grade) {
                    grade = grade3;
                }
                int grade4 = AirQualitySettings.indexForValue(settings.getCoThresholds(), localObject1.co);
                if (grade4 >= grade) {
                    grade = grade4;
                }
                int grade5 = AirQualitySettings.indexForValue(settings.getSo2Thresholds(), localObject1.so2);
                if (grade5 >= grade) {
                    grade = grade5;
                }
                int grade6 = AirQualitySettings.indexForValue(settings.getO3Thresholds(), localObject1.o3);
                forecastGrade = grade6 >= grade ? grade6 : grade;
            } else {
                forecastGrade = -1;
            }

            // gaugeGrade is the grade of the selected reading alone, used by the message when the
            // max-grade preference is off.
            gaugeGrade = updateGaugeView(activity, weatherData, view, viewMode, maxGrade, forecastGrade, gaugeStyle, primaryAccentColor);

            // All highlight backgrounds start transparent, so an info slot that is not bound again
            // this pass keeps no old highlight.
            view.findViewById(R.id.layoutMainArea05Background).getBackground().setAlpha(0);
            view.findViewById(R.id.layoutInfo01Background).getBackground().setAlpha(0);
            view.findViewById(R.id.layoutInfo02Background).getBackground().setAlpha(0);
            view.findViewById(R.id.layoutInfo03Background).getBackground().setAlpha(0);

            // Five fixed rows, in order: PM10 (0), PM2.5 (6), O3 (1), NO2 (2) and code 7.
            bindMetricRow(activity, weatherData, view, NONE, R.id.layoutMainArea01, R.id.layoutMainArea01Background, R.id.textViewMainArea01Title,
                R.id.textViewMainArea01ShortName, R.id.textViewMainArea01Unit, R.id.textViewMainArea01Value, gaugeStyleB, gaugeDisplayMode, gaugeStyle);

            bindMetricRow(activity, weatherData, view, 6, R.id.layoutMainArea02, R.id.layoutMainArea02Background, R.id.textViewMainArea02Title,
                R.id.textViewMainArea02ShortName, R.id.textViewMainArea02Unit, R.id.textViewMainArea02Value, gaugeStyleB, gaugeDisplayMode, gaugeStyle);

            bindMetricRow(activity, weatherData, view, 1, R.id.layoutMainArea03, R.id.layoutMainArea03Background, R.id.textViewMainArea03Title,
                R.id.textViewMainArea03ShortName, R.id.textViewMainArea03Unit, R.id.textViewMainArea03Value, gaugeStyleB, gaugeDisplayMode, gaugeStyle);

            bindMetricRow(activity, weatherData, view, 2, R.id.layoutMainArea04, R.id.layoutMainArea04Background, R.id.textViewMainArea04Title,
                R.id.textViewMainArea04ShortName, R.id.textViewMainArea04Unit, R.id.textViewMainArea04Value, gaugeStyleB, gaugeDisplayMode, gaugeStyle);

            bindMetricRow(activity, weatherData, view, 7, R.id.layoutMainArea05, R.id.layoutMainArea05Background, R.id.textViewMainArea05Title,
                R.id.textViewMainArea05ShortName, R.id.textViewMainArea05Unit, R.id.textViewMainArea05Value, gaugeStyleB, gaugeDisplayMode, gaugeStyle);

            // optional readings fill the info slots 7, 8 and 9 in order
            int visibleInfoAreaCount;
            // Optional readings take slots in order. CAI, when on, takes 7; SO2 takes the next
            // free slot and CO the one after. For example, CAI off with SO2 and CO on puts SO2 in
            // slot 7 and CO in slot 8.
            int infoSlot;
            if (settings.isCaiEnabled()) {
                bindMetricGroup(activity, weatherData, view, 5, 7, gaugeStyleB, gaugeDisplayMode, gaugeStyle);
                infoSlot = 8;
                visibleInfoAreaCount = 1;
            } else {
                infoSlot = 7;
                visibleInfoAreaCount = 0;
            }
            if (settings.isEtcMeasureDispSelSo2()) {
                bindMetricGroup(activity, weatherData, view, 4, infoSlot, gaugeStyleB, gaugeDisplayMode, gaugeStyle);
                infoSlot++;
                visibleInfoAreaCount++;
            }
            if (settings.isEtcMeasureDispSelCo()) {
                bindMetricGroup(activity, weatherData, view, 3, infoSlot, gaugeStyleB, gaugeDisplayMode, gaugeStyle);
                visibleInfoAreaCount++;
            }
            // The divider shows only when at least two optional rows were bound.
            if (1 >= visibleInfoAreaCount) {
                view.findViewById(R.id.lineInfoArea).setVisibility(8);
            } else {
                view.findViewById(R.id.lineInfoArea).setVisibility(0);
            }

        } else {
            // Invalid data: gaugeGrade -1 shows no message, and the other grades are 0 so the CAI
            // comparison has defined values.
            gaugeGrade = -1;
            maxGrade = 0;
            caiGrade = 0;
        }

        System.currentTimeMillis();
        System.currentTimeMillis();

        // Both message areas are hidden first; at most one is shown again below.
        int messageViewId = R.id.layoutViewPagerGuide;
        view.findViewById(R.id.layoutViewPagerGuide).setVisibility(8);
        view.findViewById(R.id.layoutGradeMessageAreaRight).setVisibility(8);

        if (isValid) {
            // With "etc_maxgradeaction" off (it defaults to true) and graph type other than 2, the
            // message follows the selected reading's grade. Otherwise it follows maxGrade, which
            // is at least 0 here because of the floor above.
            boolean maxGradeAction = settings.preferences.prefs.getBoolean("etc_maxgradeaction", true);
            String message;
            int messageColor;
            if (!maxGradeAction && 2 != gaugeStyleB) {
                if (-1 != gaugeGrade) {
                    message = KotlinChecks.gradeMessage(requireContext(), settings, gaugeGrade);
                    messageColor = settings.gradeColor(gaugeGrade);
                } else {
                    message = "";
                    messageColor = 0;
                }
            } else if (-1 != maxGrade) {
                message = KotlinChecks.gradeMessage(requireContext(), settings, maxGrade);
                messageColor = settings.gradeColor(maxGrade);
            } else {
                message = "";
                messageColor = 0;
            }

            if (message.length() > 0) {
                View messageView;
                // Placement uses the same conditions: preference on and type not 2 puts the text
                // in the right-side area; otherwise it goes in the pager guide. messageViewId
                // follows the choice, so the colour lands on the same view.
                if (settings.preferences.prefs.getBoolean("etc_maxgradeaction", true) && 2 != gaugeStyleB) {
                    messageViewId = 2131230788;
                    messageView = ViewHelper.setVisibilityAndFind(view, R.id.layoutGradeMessageAreaRight, 0, 2131230788);
                } else {
                    messageView = ViewHelper.setVisibilityAndFind(view, R.id.layoutViewPagerGuide, 0, R.id.layoutViewPagerGuide);
                }
                ((TextView) messageView).setText(message);
                ((TextView) view.findViewById(messageViewId)).setTextColor(messageColor);
            }
        }

        System.currentTimeMillis();
        System.currentTimeMillis();

        // Both forecast areas start hidden. ForecastViewUpdater code 0 is posted for the hourly
        // preference and code 1 for the daily one, so they run after this pass.
        view.findViewById(R.id.layout24HourDataArea).setVisibility(8);
        view.findViewById(R.id.layout5DayDataArea).setVisibility(8);

        if (isValid) {
            boolean b4 = settings.preferences.prefs.getBoolean("etc_forecast_hour", true);
            if (b4) {
                view.post(new ForecastViewUpdater(
                    AlertFragment.this, view, weatherData, gaugeStyle, primaryAccentColor, 0));
            }

            b4 = settings.preferences.prefs.getBoolean("etc_forecast_days", true);
            if (b4) {
                view.post(new ForecastViewUpdater(
                    AlertFragment.this, view, weatherData, gaugeStyle, primaryAccentColor, 1));
            }
        }

        System.currentTimeMillis();
        System.currentTimeMillis();

        // use the station's current weather when it belongs to this or the previous hour
        if (isValid && 0 == weatherData.alarmList.size()) {

            // Only while the alarm list is empty, an entry is built from the station's current
            // weather. Each numeric field is parsed only when non-empty, and Float.parseFloat
            // throws NumberFormatException for any other non-numeric text.
            WeatherData weatherInfo = new WeatherData();
            ForecastSettings station = weatherData.station;
            weatherInfo.city = station.timezone;
            weatherInfo.icon = station.locale;
            weatherInfo.condition = "";
            if (!"".equals(station.timestamp)) {
                weatherInfo.temperature = Float.parseFloat(station.timestamp);
            }

            if (!"".equals(station.provider)) {
                weatherInfo.humidity = Float.parseFloat(station.provider);
            }

            if (!"".equals(station.unit)) {
                weatherInfo.pressure = Float.parseFloat(station.unit);
            }

            if (!"".equals(station.source)) {
                weatherInfo.feelsLike = Float.parseFloat(station.source);
            }

            weatherInfo.country = station.moonPhase;
            if (!"".equals(station.sunrise)) {
                String weatherTime = station.timezone;
                Calendar calendar = Calendar.getInstance();
                // calendar1 is one hour earlier: field 11 is HOUR_OF_DAY, and 1, 2 and 5 are YEAR,
                // MONTH and DAY_OF_MONTH.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.add(11, -1);
                NumberFormat numberFormat = new DecimalFormat("00");
                // Both keys read "year-MM-dd HH:00:00", with the 0-based month plus 1 and
                // two-digit padding. At 14:37 the keys end in "14:00:00" and "13:00:00".
                String s = numberFormat.format(calendar.get(1)) + "-"
                    + numberFormat.format(calendar.get(2) + 1) + "-"
                    + numberFormat.format(calendar.get(5)) + " "
                    + numberFormat.format(calendar.get(11)) + ":00:00";
                String s2 = numberFormat.format(calendar1.get(1)) + "-"
                    + numberFormat.format(calendar1.get(2) + 1) + "-"
                    + numberFormat.format(calendar1.get(5)) + " "
                    + numberFormat.format(calendar1.get(11)) + ":00:00";
                // The entry is added, and lastUpdate taken from sunrise, only when the station
                // time equals one of the two keys. A later bind skips this step because the list
                // is then non-empty.
                if (weatherTime.equals(s2) || weatherTime.equals(s)) {
                    weatherData.lastUpdate = station.sunrise;
                    weatherData.alarmList.add(weatherInfo);
                }
            }
        }

        String localObject4;
        // The alarm area is shown whenever the list has entries, with ForecastViewUpdater code 2
        // posted to fill it.
        if (isValid && 0 < weatherData.alarmList.size()) {

            view.findViewById(R.id.layoutViewPagerAlarm).setVisibility(0);
            localObject4 = "";
            view.post(new ForecastViewUpdater(
                AlertFragment.this, view, weatherData, gaugeStyle, primaryAccentColor, 2));
        } else {

            localObject4 = "";
            view.findViewById(R.id.layoutViewPagerAlarm).setVisibility(8);
        }

        System.currentTimeMillis();
        System.currentTimeMillis();

        // PageAlertTask is posted even when the data is invalid; it receives isValid so it can
        // decide for itself.
        view.post(new PageAlertTask(this, isValid, activity, weatherData, view, 5));

        System.currentTimeMillis();
        System.currentTimeMillis();

        // Reset here so each card shown below adds exactly one, and the badge then reflects only
        // this pass.
        alertCount = 0;
        if (isValid) {

            ForecastSettings forecastSettings = weatherData.station;
            // A non-zero count builds a station error card, if the "station_error_disp" preference
            // allows it and the station is found in a database opened and closed just for this
            // lookup.
            if (forecastSettings.count != 0) {
                AirQualitySettings stationSettings = new AirQualitySettings(activity);
                if (stationSettings.preferences.prefs.getBoolean("station_error_disp", true)) {
                    StationQuery stationDatabase = new StationQuery(activity);
                    if (stationDatabase.open()) {
                        StationInfo stationInfo = stationDatabase.findStationById(forecastSettings.airQuality);
                        stationDatabase.close();
                        if (stationInfo != null) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(DateUtils.getString(activity, 2131755374));
                            builder.append(" ");
                            builder.append(stationInfo.name);
                            builder.append(" ");
                            builder.append(DateUtils.getString(activity, 2131755378));
                            builder.append(" ");
                            // Codes 1 to 8 and 100 each pick their own string, and any other code
                            // picks a shared fallback string.
                            int errorCode = forecastSettings.count;
                            if (1 == errorCode) {
                                builder.append(DateUtils.getString(activity, 2131755364));
                            } else if (2 == errorCode) {
                                builder.append(DateUtils.getString(activity, 2131755366));
                            } else if (3 != errorCode) {
                                builder.append(DateUtils.getString(activity,
                                        4 == errorCode ? 2131755368
                                        : 5 == errorCode ? 2131755369
                                        : 6 == errorCode ? 2131755370
                                        : 7 == errorCode ? 2131755371
                                        : 8 == errorCode ? 2131755372 : 100 == errorCode ? 2131755365 : 2131755373));
                            } else {
                                builder.append(DateUtils.getString(activity, 2131755367));
                            }
                            // Optional detail goes in parentheses, then a sentence that depends on
                            // isStationValueInstead, then the alert text on a new line when
                            // present.
                            String errorCodeText = forecastSettings.alertLevel;
                            if (errorCodeText != null && errorCodeText.length() > 0) {
                                builder.append("(");
                                builder.append(forecastSettings.alertLevel);
                                builder.append(")");
                            }
                            builder.append(" ");
                            builder.append(DateUtils.getString(activity, stationSettings.isStationValueInstead() ? 2131755376 : 2131755375));
                            String errorMessage = forecastSettings.alertText;
                            if (errorMessage != null && errorMessage.length() > 0) {
                                builder.append("\n");
                                builder.append(DateUtils.getString(activity, 2131755377));
                                builder.append(" ");
                                builder.append(forecastSettings.alertText);
                            }
                            localObject4 = builder.toString();
                        }
                    }
                }
            }

            // localObject4 is still empty unless the error card text was built, and then the card
            // area is removed.
            if (0 < localObject4.length()) {
                ((TextView) ViewHelper.setVisibilityAndFind(view, R.id.layout_alert_area1, 0, R.id.textViewAlert1)).setText(localObject4);
                alertCount++;
            } else {
                view.findViewById(R.id.layout_alert_area1).setVisibility(8);
            }

            // A temporary location gets a dismissable card unless "savelocationinfo_tmp" is off.
            if (settings.preferences.prefs.getBoolean("savelocationinfo_tmp", true) && weatherData.isTemporaryLocation) {
                ViewHelper.setVisibilityAndFind(view, 2131231250, 0, 2131231249).setOnClickListener(new DismissClickListener(AlertFragment.this, view, 0));
                alertCount++;
            }

            // CAI cards, only when CAI is enabled. In value-instead mode: a station with a CAI
            // value whose airQuality differs from pollenLevel gets card 1, and one without a value
            // gets card 2. Otherwise: no value gets card 3, and a gap of at least one grade
            // between caiGrade and maxGrade gets card 4. For example, CAI 1 against a maximum of 3
            // gives a gap of 2 and shows card 4.
            boolean caiEnabled = settings.isCaiEnabled();
            ForecastSettings forecastSettings2 = weatherData.station;
            if (caiEnabled) {
                if (settings.isCaiValueInstead1()) {
                    if (forecastSettings2.hasRainChance()) {
                        if (settings.preferences.prefs.getBoolean("confirm_caiinsteadenabled", true)
                            && forecastSettings2.airQuality != forecastSettings2.pollenLevel) {
                            ViewHelper.setVisibilityAndFind(view, 2131231234, 0, 2131231233).setOnClickListener(new DismissClickListener(AlertFragment.this, view, 1));
                            alertCount++;
                        }
                    } else if (settings.preferences.prefs.getBoolean("confirm_caiinsteadenabled_valueempty", true)) {
                        ViewHelper.setVisibilityAndFind(view, 2131231236, 0, 2131231235).setOnClickListener(new DismissClickListener(AlertFragment.this, view, 2));
                        alertCount++;
                    }
                } else if (!forecastSettings2.hasRainChance()) {
                    if (settings.preferences.prefs.getBoolean("confirm_caiinsteaddisabled", true)) {
                        ViewHelper.setVisibilityAndFind(view, 2131231232, 0, 2131231231).setOnClickListener(new DismissClickListener(AlertFragment.this, view, 3));
                        alertCount++;
                    }
                } else if (settings.preferences.prefs.getBoolean("cai_wrong_alert", true) && settings.isCaiEnabled() && forecastSettings2.hasRainChance()
                    && Math.abs(caiGrade - maxGrade) >= 1) {
                    ViewHelper.setVisibilityAndFind(view, 2131231238, 0, 2131231237).setOnClickListener(new DismissClickListener(AlertFragment.this, view, 4));
                    alertCount++;
                }
            }

            // Road alert: the nearest station is looked up from scaleX and scaleY. The card shows
            // when its type is not disabled and its subtitle equals a specific resource string.
            if (!!settings.preferences.prefs.getBoolean("cai_roadalert_alert", true)) {
                StationInfo airInfo = activity.stationDb.findNearest(activity, settings, forecastSettings2.scaleX, forecastSettings2.scaleY);
                if (null != airInfo && !settings.isRoadAlertDisabled(airInfo.type) && airInfo.subtitle.equals(activity.getString(2131755933))) {
                    ((TextView) view.findViewById(2131231248)).setText(activity.getString(2131755322, airInfo.name));
                    view.findViewById(2131231247).setVisibility(0);
                    view.findViewById(2131231246).setOnClickListener(new RoadAlertDismissListener(AlertFragment.this, airInfo, view));
                    alertCount++;
                }
            }

            // The rain card is hidden first and shown again only when "confirm_weatherrain" is on
            // and sunset contains a fixed character.
            view.findViewById(2131231252).setVisibility(8);
            if (settings.preferences.prefs.getBoolean("confirm_weatherrain", true) && forecastSettings2.sunset.contains("\ube44")) {
                ViewHelper.setVisibilityAndFind(view, 2131231252, 0, 2131231251).setOnClickListener(new DismissClickListener(AlertFragment.this, view, 5));
                alertCount++;
            }

            if (settings.preferences.prefs.getBoolean("confirm_notification_enabled", true)) {
                // The notification card shows when NetworkStatus.isPlayServicesAvailable returns
                // false for an active station; otherwise it is hidden.
                if (!NetworkStatus.isPlayServicesAvailable(activity) && forecastSettings2.isActive()) {
                    ViewHelper.setVisibilityAndFind(view, 2131231242, 0, 2131231242).setOnClickListener(
                        new PermissionClickListener(AlertFragment.this, 0));
                    view.findViewById(2131231241).setOnClickListener(
                        new DismissClickListener(AlertFragment.this, view, 6));
                    alertCount++;
                } else {
                    view.findViewById(2131231242).setVisibility(8);
                }
            }

            // isAutoRevokeWhitelisted exists only from API 30, hence the SDK check. The card shows
            // while the app is not exempt from automatic permission revocation and the station is
            // active.
            if (Build.VERSION.SDK_INT >= 30 && settings.preferences.prefs.getBoolean("confirm_autorevokewhitelisted_enabled", true)) {
                if (!activity.getPackageManager().isAutoRevokeWhitelisted() && forecastSettings2.isActive()) {
                    ViewHelper.setVisibilityAndFind(view, 2131231240, 0, 2131231240).setOnClickListener(new PermissionClickListener(AlertFragment.this, 2));
                    view.findViewById(2131231239).setOnClickListener(new DismissClickListener(AlertFragment.this, view, 7));
                    alertCount++;
                } else {
                    view.findViewById(2131231240).setVisibility(8);
                }
            }
            // Called after every card has been counted, so the badge matches this pass.
            updateAlertBadge(view);
        }

        System.currentTimeMillis();
        System.currentTimeMillis();

        // The swatch container is emptied on every bind and refilled later by a posted builder
        // only when the data is valid and hasReadingData is set.
        View layoutDataCount = view.findViewById(R.id.layoutDataCount);
        LayoutInflater inflater = LayoutInflater.from(activity);
        ((ViewGroup) layoutDataCount).removeAllViews();
        if (isValid && hasReadingData) {
            layoutDataCount.post(new ColorSwatchRowBuilder(
                AlertFragment.this, weatherData, inflater, gaugeStyle, gaugeStyleB, layoutDataCount));
        }

        if (isValid) {
            // For valid data a runnable with code 29 is posted to the scroll view, so it runs
            // after layout.
            CustomScrollView scrollView = (CustomScrollView) view.findViewById(2131231369);
            scrollView.post(new ActivityRef(AlertFragment.this, scrollView, 29));
        }

        System.currentTimeMillis();
        System.currentTimeMillis();
        System.currentTimeMillis();
    }

    /**
     * Draws the hourly chart for viewMode as a line of per-hour values with points coloured by
     * grade, with optional half-transparent 24-hour bars behind it. Graph type 2 hides the chart.
     */
    public final void updateTemperatureChart(View view, UpdateState weatherData) {

        System.currentTimeMillis();

        int gaugeStyle = settings.getDefaultTextColor();
        int primaryAccentColor = settings.getThemeColorPrimary();
        int safeColor = settings.getFadedTextColor();
        // hasForecastData needs an active station and at least one forecast entry.
        boolean hasForecastData = null != weatherData && null != weatherData.station && weatherData.station.isActive()
            && weatherData.forecastList.size() > 0;

        CombinedChart targetChart = (CombinedChart) view.findViewById(R.id.layoutChart);
        if (2 == settings.getMainGraphType()) {
            targetChart.setVisibility(8);
            return;
        }
        targetChart.setVisibility(0);

        // Fixed setup: no description, legend, touch, drag or zoom, and a border in the faded text
        // colour.
        targetChart.setDescription("");
        targetChart.setDrawGridBackground(false);
        targetChart.setDrawBarShadow(false);
        targetChart.setDrawBorders(true);
        targetChart.setBorderColor(safeColor);
        targetChart.setNoDataText("");
        targetChart.setTouchEnabled(false);
        targetChart.setDragEnabled(false);
        targetChart.setPinchZoom(false);
        targetChart.getLegend().enabled = false;
        // Bars are drawn before lines, so the hourly line sits on top of the 24-hour bars.
        targetChart.setDrawOrder(new DrawOrder[] { DrawOrder.BAR, DrawOrder.LINE });

        // Without data, or below without any usable value, only the left axis is disabled and the
        // chart is redrawn empty, since the no-data text is "".
        if (!hasForecastData) {
            targetChart.getAxisLeft().enabled = false;
            targetChart.invalidate();
            return;
        }

        // Counts the non-null entries whose value for the current mode is not -1; an unknown mode
        // counts none.
        int index2 = 0;
        for (AirInfo info : (ArrayList<AirInfo>) weatherData.forecastList) {
            if (null == info) {
                continue;
            }
            int mode = viewMode;
            if (5 == mode ? info.cai != -1.0F
                    : mode == 0 ? info.pm10 != -1.0F
                    : 6 == mode ? info.pm25 != -1.0F
                    : 1 == mode ? info.o3 != -1.0F
                    : 4 == mode ? info.so2 != -1.0F
                    : 3 == mode ? info.co != -1.0F
                    : 2 == mode ? info.no2 != -1.0F
                    : 7 == mode && info.rain != -1.0F) {
                ++index2;
            }
        }

        if (index2 == 0) {
            targetChart.getAxisLeft().enabled = false;
            targetChart.invalidate();
            return;
        }

        targetChart.getAxisRight().enabled = false;
        AxisConfig yAxis2 = targetChart.getAxisLeft();
        yAxis2.textColor = gaugeStyle;
        yAxis2.setTextSize(9.0F);

        // "etc_chart_yminzero" pins the axis minimum at 0; otherwise the chart chooses its own
        // range.
        if (settings.preferences.prefs.getBoolean("etc_chart_yminzero", false)) {
            yAxis2.customAxisMin = true;
            yAxis2.axisMinimum = 0.0F;
        }
        yAxis2.drawGridLines = true;
        yAxis2.gridColor = safeColor;

        XAxisConfig xAxis = targetChart.getXAxis();
        // Position code 2 on the x axis, with axis text in the default text colour.
        xAxis.position = 2;
        xAxis.textColor = gaugeStyle;
        xAxis.setTextSize(9.0F);
        xAxis.drawGridLines = false;

        // hour labels, oldest first
        ArrayList labels = new ArrayList<>();
        // Labels are inserted at index 0, so they come out in reverse list order: entries A, B, C
        // give labels [C, B, A].
        ArrayList forecastList = weatherData.forecastList;
        for (AirInfo info : (ArrayList<AirInfo>) forecastList) {
            if (null == info) {
                continue;
            }
            String text = info.dateTime;
            try {
                StringBuilder builder = new StringBuilder();
                // With time type 1, hour 0 shows as "12" and 13 to 23 drop 12, so "15" becomes
                // "3"; hours 1 to 12 show as parsed. Text that does not parse keeps its original
                // form.
                int timeFormat = settings.getTimeType();
                int hour = Integer.parseInt(text);
                if (1 == timeFormat) {
                    if (hour == 0) {
                        builder.append("12");
                    } else if (hour >= 13) {
                        hour -= 12;
                        builder.append(hour);
                    } else {
                        builder.append(hour);
                    }
                } else {
                    builder.append(text);
                }
                text = builder.toString();
            } catch (Exception ignored) {
            }
            labels.add(0, text);
        }

        // Every range and count is zeroed and the labels attached before init, which takes those
        // values as its starting point.
        final CombinedData combinedData = new CombinedData();
        combinedData.yMax = 0.0F;
        combinedData.yMin = 0.0F;
        combinedData.leftMax = 0.0F;
        combinedData.leftMin = 0.0F;
        combinedData.rightMax = 0.0F;
        combinedData.rightMin = 0.0F;
        combinedData.entryCount = 0;
        combinedData.xValMaximumLength = 0.0F;
        combinedData.xValues = labels;
        combinedData.dataSets = new ArrayList<>();
        combinedData.init();

        ChartData lineData = new ChartData();

        ArrayList lineArray = new ArrayList<>();
        // polkaLines holds one colour per added entry, in entry order; slots left over at the end
        // stay 0.
        int size = forecastList.size();
        int[] polkaLines = new int[size];
        // x starts at size-1 and drops by one for each non-null entry, so the first entry sits at
        // the right end, under the last label.
        int index1 = forecastList.size() - 1;
        index2 = 0;
        float min2 = -1.0F;
        float max2 = -1.0F;
        for (AirInfo info : (ArrayList<AirInfo>) forecastList) {
            if (null == info) {
                continue;
            }
            int mode = viewMode;
            float value3;
            // CAI, PM10 and PM2.5 values are cast to int before plotting, so 35.7 plots as 35; the
            // other readings keep their fractions.
            if (5 == mode) {
                value3 = info.cai;
                if (-1.0F != value3) {
                    lineArray.add(new ChartEntry(index1, (int) value3));
                    polkaLines[index2] = settings.colorForValue(settings.getCaiThresholds(), info.cai);
                    ++index2;
                }
            } else if (mode == 0) {
                value3 = info.pm10;
                if (-1.0F != value3) {
                    lineArray.add(new ChartEntry(index1, (int) value3));
                    polkaLines[index2] = settings.colorForValue(settings.getPm10Thresholds(), info.pm10);
                    ++index2;
                }
            } else if (6 == mode) {
                value3 = info.pm25;
                if (-1.0F != value3) {
                    lineArray.add(new ChartEntry(index1, (int) value3));
                    polkaLines[index2] = settings.colorForValue(settings.getPm25Thresholds(), info.pm25);
                    ++index2;
                }
            } else if (1 == mode) {
                float o3Value = info.o3;
                if (-1.0F == o3Value) {
                    value3 = -1.0F;
                } else {
                    value3 = o3Value;
                    lineArray.add(new ChartEntry(index1, o3Value));
                    polkaLines[index2] = settings.colorForValue(settings.getO3Thresholds(), info.o3);
                    ++index2;
                }
            } else if (4 == mode) {
                value3 = info.so2;
                if (-1.0F != value3) {
                    lineArray.add(new ChartEntry(index1, value3));
                    polkaLines[index2] = settings.colorForValue(settings.getSo2Thresholds(), info.so2);
                    ++index2;
                }
            } else if (3 == mode) {
                value3 = info.co;
                if (-1.0F != value3) {
                    lineArray.add(new ChartEntry(index1, value3));
                    polkaLines[index2] = settings.colorForValue(settings.getCoThresholds(), info.co);
                    ++index2;
                }
            } else if (2 == mode) {
                value3 = info.no2;
                if (-1.0F != value3) {
                    lineArray.add(new ChartEntry(index1, value3));
                    polkaLines[index2] = settings.colorForValue(settings.getNo2Thresholds(), info.no2);
                    ++index2;
                }
            } else if (7 == mode) {
                value3 = info.rain;
                if (-1.0F != value3) {
                    lineArray.add(new ChartEntry(index1, value3));
                    polkaLines[index2] = settings.colorForValue(settings.getPm1025Thresholds(), info.rain);
                    ++index2;
                }
            } else {
                value3 = -1.0F;
            }
            // x drops for every non-null entry, including entries whose value is -1, so a missing
            // hour leaves a gap in the line.
            --index1;

            if (-1.0F != value3) {
                if (value3 > max2 || -1.0F == max2) {
                    max2 = value3;
                }
                if (min2 > value3 || -1.0F == min2) {
                    min2 = value3;
                }
            }
        }

        // The line uses the default text colour; each circle takes the grade colour of its own
        // value.
        ChartDataSet lineDataSet = new ChartDataSet("1H", lineArray);
        (lineDataSet.colors = new ArrayList<>()).add(Integer.valueOf(gaugeStyle));
        lineDataSet.circleHoleColor = primaryAccentColor;
        lineDataSet.resetCircleColors();

        int color = Accent.DEFAULT;

        ArrayList polkaColors = new ArrayList<>();
        for (int ii = 0; ii < size; ++ii) {
            polkaColors.add(Integer.valueOf(polkaLines[ii]));
        }

        // The circle colour list has one item per forecast slot, zeros included, in the same order
        // as the entries.
        lineDataSet.circleColors = polkaColors;
        lineDataSet.circleRadius = Sizes.toPixels(3.5F);
        lineDataSet.drawFilled = false;
        lineDataSet.fillColor = gaugeStyle;
        lineDataSet.drawCircleHole = false;
        lineDataSet.drawValues = false;
        lineDataSet.axisDependency = 1;

        lineData.addDataSet(lineDataSet);
        combinedData.lineData = lineData;
        List lineDataSets = lineData.dataSets;
        combinedData.dataSets.addAll(lineDataSets);
        // init is called again so the combined data takes in the line set just added.
        combinedData.init();

        // 24 hour bars behind the hourly line
        if (settings.isBc24Enabled()) {
            // Bars are added only when isBc24Enabled is true and the mode is one of codes 0 to 7.
            int mode = viewMode;
            if (5 == mode || mode == 0 || 6 == mode || 7 == mode || 1 == mode || 4 == mode || 3 == mode || 2 == mode) {

                final BarData barData = new BarData();
                barData.groupSpace = 0.8f;

                ArrayList dataArray = new ArrayList<>();
                // The bars follow the line's layout: x from size-1 downward, and one colour per
                // added bar.
                int barCount = forecastList.size();
                int[] polkaBars = new int[barCount];
                int barIndex = forecastList.size() - 1;
                int colorIndex = 0;
                for (AirInfo info : (ArrayList<AirInfo>) forecastList) {

                    if (null == info) {
                        continue;
                    }

                    // Each visited slot starts at the default colour; a bar value replaces it with
                    // its grade colour.
                    polkaBars[colorIndex] = gaugeStyle;
                    int barMode = viewMode;

                    if (5 == barMode) {
                        float value2 = info.windDir;
                        if (-1.0F != value2) {
                            dataArray.add(new BarEntry(barIndex, (int) value2));
                            polkaBars[colorIndex] = settings.colorForValue(settings.getCaiThresholds(), info.windDir);
                            colorIndex++;
                        }
                    } else if (barMode == 0) {
                        float value2 = info.pm10Grade;
                        if (-1.0F != value2) {
                            dataArray.add(new BarEntry(barIndex, (int) value2));
                            polkaBars[colorIndex] = settings.colorForValue(settings.getPm10Thresholds(), info.pm10Grade);
                            colorIndex++;
                        }
                    } else if (6 == barMode) {
                        float value2 = info.pm25Grade;
                        if (-1.0F != value2) {
                            dataArray.add(new BarEntry(barIndex, (int) value2));
                            polkaBars[colorIndex] = settings.colorForValue(settings.getPm25Thresholds(), info.pm25Grade);
                            colorIndex++;
                        }
                    } else if (1 == barMode) {
                        float value2 = info.o3Grade;
                        if (-1.0F != value2) {
                            dataArray.add(new BarEntry(barIndex, value2));
                            polkaBars[colorIndex] = settings.colorForValue(settings.getO3Thresholds(), info.o3Grade);
                            colorIndex++;
                        }
                    } else if (4 == barMode) {
                        float value2 = info.so2Grade;
                        if (-1.0F != value2) {
                            dataArray.add(new BarEntry(barIndex, value2));
                            polkaBars[colorIndex] = settings.colorForValue(settings.getSo2Thresholds(), info.so2Grade);
                            colorIndex++;
                        }
                    } else if (3 == barMode) {
                        float value2 = info.coGrade;
                        if (-1.0F != value2) {
                            dataArray.add(new BarEntry(barIndex, value2));
                            polkaBars[colorIndex] = settings.colorForValue(settings.getCoThresholds(), info.coGrade);
                            colorIndex++;
                        }
                    } else if (2 == barMode) {
                        float value2 = info.humidity;
                        if (-1.0F != value2) {
                            dataArray.add(new BarEntry(barIndex, value2));
                            polkaBars[colorIndex] = settings.colorForValue(settings.getNo2Thresholds(), info.humidity);
                            colorIndex++;
                        }
                    } else if (7 == barMode) {
                        float value2 = info.temp;
                        if (-1.0F != value2) {
                            dataArray.add(new BarEntry(barIndex, value2));
                            polkaBars[colorIndex] = settings.colorForValue(settings.getPm1025Thresholds(), info.temp);
                            colorIndex++;
                        }
                    }

                    --barIndex;
                }

                BarDataSet barDataSet = new BarDataSet("24H", dataArray);
                barDataSet.barSpace = 0.15F;
                barDataSet.stackSize = 1;
                barDataSet.barShadowColor = Color.rgb(215, 215, 215);
                barDataSet.highLightAlpha = 120;
                barDataSet.stackLabels = new String[]{"Stack"};
                barDataSet.highLightColor = Color.rgb(0, 0, 0);

                // Every bar colour takes the RGB of its slot at alpha 128 (half transparent), so
                // the line stays visible over the bars.
                barDataSet.colors = new ArrayList<>();
                for (int ii = 0; ii < barCount; ++ii) {
                    int line = polkaBars[ii];
                    int argb = Color.argb(128, Color.red(line), Color.green(line), Color.blue(line));
                    if (barDataSet.colors == null) {
                        barDataSet.colors = new ArrayList<>();
                    }
                    barDataSet.colors.add(Integer.valueOf(argb));
                }
                barDataSet.drawValues = false;
                barDataSet.axisDependency = 1;

                // The bar set joins the same combined data, and init runs again so the ranges
                // include the bars.
                barData.addDataSet(barDataSet);
                combinedData.barData = barData;
                List barDataSets = barData.dataSets;
                combinedData.dataSets.addAll(barDataSets);
                combinedData.init();
            }
        }

        // Bars and line are set together in one call, then the chart is redrawn.
        targetChart.setData(combinedData);
        targetChart.invalidate();
        System.currentTimeMillis();
    }

    /**
     * Sets up the activity reference, settings and page position before any view exists;
     * onCreateView depends on all three.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        activityRef = new WeakReference<>((MainActivity) requireActivity());
        settings = new AirQualitySettings(requireActivity());

        BaseBundle bundle2 = getArguments();
        if (null != bundle2) {
            // Bundle.getInt returns 0 when the key is missing, so arguments without "position"
            // give page 0, while no arguments at all leave -1.
            position = bundle2.getInt("position");
        }
    }

    /**
     * Inflates the page, applies the activity's style, wires the no-data button and both swipe
     * areas, then registers this fragment in the pager adapter's map.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        final MainActivity activity = (MainActivity) activityRef.get();

        // Inflated without attaching; the parent only supplies layout parameters, and the
        // framework attaches the returned view.
        WeakReference reference = viewRef = new WeakReference<>((ViewGroup) layoutInflater.inflate(2131427373, viewGroup, false));
        // applyStyle receives the settings created in onCreate.
        activity.applyStyle(settings, (ViewGroup) reference.get());

        ((ViewGroup) viewRef.get()).findViewById(R.id.buttonFinishNoDataArea).setOnClickListener(new PermissionClickListener(this, 1));
        ((SwipeRefreshLayout) ((ViewGroup) viewRef.get()).findViewById(R.id.refresh_upper_area)).setOnRefreshListener(new ResultHandler(this, 0));
        ((SwipeRefreshLayout) ((ViewGroup) viewRef.get()).findViewById(R.id.refresh_lower_area)).setOnRefreshListener(new ResultHandler(this, 1));

        // The fragment is stored under its boxed position, replacing any fragment already stored
        // for that page.
        MainPagerAdapter pagerAdapter = activity.pagerAdapter;
        int pos = position;
        Integer initPosition = pos;
        pagerAdapter.fragments.put(initPosition, this);

        // The framework holds the returned view strongly; viewRef only refers to it weakly.
        return (View) viewRef.get();
    }
}
