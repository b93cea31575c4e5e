/*
 * Starts MainActivity with one saved place, feeds it a hand-built get104.php-style JSON reply
 * through parseWeatherJson, and inspects the first pager page after refreshContent. showPage does
 * the setup: preferences, the location database, activity start, parsing, binding, and looper
 * idles. reply() reads the fields o3Days and pm10 each time it is built, so a test changes them
 * before showPage to alter one part of the reply. Settings written to the shared preferences
 * before or between refreshes choose the gauge and the grade-target behaviour.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selsara.cai.MainActivity;
import com.selsara.cai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A place's page in MainActivity's pager, bound from a parsed get104.php reply: the values and
 * grades per pollutant, the gauge the setting picks, the hourly weather list, and the 3-second
 * refresh guard.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertFragmentTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        // The tests put their settings in this preferences file before the activity reads them.
        return context.getSharedPreferences("cai_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The same set of numbered readings is appended to both acc entries.
     */
    private static final String H24 = "\"02\":55,\"12\":41,\"22\":18,\"32\":0.02,\"42\":0.004,\"52\":0.5,\"62\":0.03,\"72\":-1";

    /**
     * Five thousandths values for the five-day ozone list; dailyO3OnAGradeStepShowsThatGrade
     * replaces them before the reply is built.
     */
    private String o3Days = "30,30,30,30,30";

    /**
     * Becomes pm10Val; "35" is what the first row must show, and "-" drives the placeholder test.
     */
    private String pm10 = "35";

    private String reply() {
        // Formatted to the hour; dataTime keeps only the first 16 chars, "yyyy-MM-dd HH:00".
        String now = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.US).format(new Date());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Adds 86400000 ms (24 hours), so the hourly forecast is dated the day after today.
        String tomorrow = day.format(new Date(System.currentTimeMillis() + 86400000L));
        // 24 entries, twelve 30s then twelve 90s, used for all three hourly lists; the page test
        // expects one cell each.
        String hours = "30,30,30,30,30,30,30,30,30,30,30,30,90,90,90,90,90,90,90,90,90,90,90,90";
        // pm25Val is empty, so the PM2.5 row shows the no-value text. fdaysdd is today, and the
        // five-day strip shows only the 4 days after it.
        return "{\"code\":\"0\",\"tickerf\":\"\",\"linkIndexesDisabled\":\"\","
                + "\"acc\":[{\"hr\":\"10\",\"kh\":60,\"1\":35,\"2\":20,\"o3\":0.03,\"so2\":0.003,\"co\":0.4,\"no2\":0.02,\"yd\":-1," + H24 + "},"
                + "{\"hr\":\"09\",\"kh\":70,\"1\":90,\"2\":40,\"o3\":0.03,\"so2\":0.003,\"co\":0.4,\"no2\":0.02,\"yd\":-1," + H24 + "}],"
                + "\"ydststnm\":\"서울\",\"ydststval\":\"40\",\"ydststval24\":\"38\","
                + "\"fhour\":[{\"dd\":\"" + tomorrow + "\",\"10\":\"" + hours + "\",\"25\":\"" + hours + "\",\"o3\":\"" + hours + "\"}],"
                + "\"fdaysdd\":\"" + day.format(new Date()) + "\",\"fdayspm10\":\"30,40,90,160,30\",\"fdayspm25\":\"10,20,40,80,10\",\"fdayso3\":\"" + o3Days + "\","
                + "\"dataTime\":\"" + now.substring(0, 16) + "\",\"ftype\":1,\"fdesc\":\"\",\"fperiod\":\"\",\"stIdBest\":7,"
                + "\"so2Val\":\"0.003\",\"so2Val24\":\"0.004\",\"so2ValSt\":7,\"coVal\":\"0.4\",\"coVal24\":\"0.5\",\"coValSt\":7,"
                + "\"o3Val\":\"0.031\",\"o3Val24\":\"0.02\",\"o3ValSt\":7,\"no2Val\":\"0.022\",\"no2Val24\":\"0.03\",\"no2ValSt\":7,"
                + "\"pm10Val\":\"" + pm10 + "\",\"pm10Val24\":\"41\",\"pm10ValSt\":7,\"pm25Val\":\"\",\"pm25Val24\":\"\",\"pm25ValSt\":7,"
                + "\"caiVal\":\"60\",\"caiVal24\":\"62\",\"caiValSt\":7,"
                + "\"wekaddr\":\"명동\",\"wek\":[{\"dt\":\"" + now + "\",\"ico\":\"NB01\",\"tp\":3,\"stp\":1,\"rn1\":0,"
                + "\"rn1s\":\"0\",\"hmd\":40,\"wsp\":2.5,\"wdr\":\"북서\",\"typ\":0}],"
                + "\"wst\":\"서울\",\"wweat\":\"비\",\"wweatico\":\"NB01\",\"wtemp\":\"3\",\"wsenstemp\":\"1\",\"whumid\":\"40\","
                + "\"wwinddir\":\"북서\",\"wwindspd\":\"2.5\",\"wdt\":\"" + now + "\",\"stuptime\":\"\",\"strema\":0,\"stup\":[]}";
    }

    /** A prepared start with one saved place, its reply parsed and the page bound. */
    private AlertFragment showPage(int graphType) {
        // Two flags skip the start-up screens. graphType picks the gauge: 1 shows the arc, 2 the
        // simple gauge, and 0 is the setting the circle-gauge tests use.
        prefs().edit().putBoolean("prepare_requred", false).putBoolean("wizardrun", true)
                .putInt("etc_maingraphtype2", graphType).apply();
        LocationDatabase db = new LocationDatabase(context);
        assertTrue(db.open());
        // Inserted before the activity starts, so its pager has exactly one tab.
        db.insertLocation("home", "서울특별시 중구 명동", 37.56f, 126.98f, 0, "", 0);
        db.close();
        Intent intent = new Intent(context, MainActivity.class).putExtra("call_from_prepareactivity", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work the start-up posted to the main looper before the reply is parsed.
        shadowOf(Looper.getMainLooper()).idle();

        activity.lastRequestTime = 42L;
        activity.parseWeatherJson(reply(), (SaveLocation) activity.pagerAdapter.tabs.get(0), 42L);
        // Status 0 for the tab plus selectedPosition 0 make page 0 the one refreshContent binds
        // from.
        activity.lastStatusByName.put(activity.pagerAdapter.getTabKey(0), 0);
        activity.selectedPosition = 0;
        AlertFragment page = (AlertFragment) activity.pagerAdapter.fragments.get(0);
        assertNotNull(page);
        page.refreshContent();
        // Lets the binding's posted view updates finish before any assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsThePlacesValuesFromTheReply() {
        AlertFragment page = showPage(1);
        View root = page.getView();

        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutWeatherArea).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutGaugeViewArc).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutGaugeViewCircle).getVisibility());
        // Rows: PM10, PM2.5 (no value in the reply), O3, NO2, yellow-dust observation.
        assertEquals("35", text(root, R.id.textViewMainArea01Value));
        assertEquals(context.getString(R.string.page_label_pm10_long), text(root, R.id.textViewMainArea01Title));
        // Same string resource as the placeholder test, the text shown where a value is missing.
        assertEquals(context.getString(2131755151), text(root, R.id.textViewMainArea02Value));
        assertEquals("0.031", text(root, R.id.textViewMainArea03Value));
        assertEquals("0.022", text(root, R.id.textViewMainArea04Value));
        // Comes from ydststval; the short name below comes from ydststnm.
        assertEquals("40", text(root, R.id.textViewMainArea05Value));
        assertEquals("서울", text(root, R.id.textViewMainArea05ShortName));
        // The gauge reading (PM10) with its 24-hour average and the highest grade's advice.
        assertTrue(text(root, R.id.textViewRefreshDateTime).contains("41"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutGradeMessageAreaRight).getVisibility());
        // 24 hourly forecast cells (tomorrow) and the days after today of the 5-day strip.
        assertEquals(24, ((android.view.ViewGroup) root.findViewById(R.id.layout24HourCells)).getChildCount());
        assertEquals(4, ((android.view.ViewGroup) root.findViewById(R.id.layout5DayCells)).getChildCount());
        // Hourly weather list and the rain card from the current weather text.
        assertEquals("명동", text(root, R.id.weatherListTitle));
        // One wek entry in the reply gives one row.
        assertEquals(1, ((android.view.ViewGroup) root.findViewById(R.id.weatherListRows)).getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.confirm_weatherrain).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.alertBadge).getVisibility());
    }

    @Test
    public void simpleGaugeSettingHidesTheOtherGaugesAndTheChart() {
        View root = showPage(2).getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutGaugeViewSimple).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutGaugeViewArc).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutGaugeViewCircle).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutChart).getVisibility());
    }

    @Test
    public void tappingARowSelectsThatReading() {
        AlertFragment page = showPage(0);
        // By the row order noted above, area 04 is the NO2 row.
        page.getView().findViewById(R.id.layoutMainArea04).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, page.viewMode);
        // The choice is saved, so it outlasts this page; the default 0 shows it was really
        // written.
        assertEquals(2, prefs().getInt("view_main_reading", 0));
        // The refresh line now shows the NO2 24-hour average, no2Val24 "0.03".
        assertTrue(text(page.getView(), R.id.textViewRefreshDateTime).contains("0.03"));
    }

    @Test
    public void secondRefreshWithinThreeSecondsIsRefused() {
        AlertFragment page = showPage(1);
        MainActivity activity = (MainActivity) page.requireActivity();
        String key = activity.pagerAdapter.getTabKey(0);

        page.handleRefresh();
        // The first refresh stores a positive timestamp in the tab's locationMap entry.
        long first = ((TimestampHolder) activity.locationMap.get(key)).timestamp;
        assertTrue(first > 0);
        // Status is reset to 0, so the second call can be refused only by the time check.
        activity.lastStatusByName.put(key, 0);
        page.handleRefresh();

        assertEquals(context.getString(R.string.text_refreshing_invalid), ShadowToast.getTextOfLatestToast());
        // The refused call leaves the stored timestamp as it was.
        assertEquals(first, ((TimestampHolder) activity.locationMap.get(key)).timestamp);
    }

    @Test
    public void dailyO3OnAGradeStepShowsThatGrade() {
        // 31 is 0.031 in thousandths, a value that sits exactly on a grade step.
        o3Days = "31,31,31,31,31";
        android.view.ViewGroup days = showPage(1).getView().findViewById(R.id.layout5DayCells);
        // The first cell of the five-day strip must show the expected grade label for that value.
        assertEquals("양호", text(days.getChildAt(0), R.id.cellO3Text));
    }

    @Test
    public void placeholderForTheGaugeReadingShowsNoValue() {
        pm10 = "-";
        View root = showPage(0).getView();
        assertEquals(context.getString(2131755151), text(root, R.id.textViewMainArea01Value));
        // -1 means no fill; the delta of 0.0 demands that exact value.
        assertEquals(-1.0, ((com.selsara.cai.GaugeViewCircle) root.findViewById(R.id.layoutGaugeViewCircle)).fillPercent, 0.0);
    }

    @Test
    public void gradeChangeSettingOffGivesNeitherGaugeATarget() {
        // Written before showPage, so the first binding already sees the setting off.
        prefs().edit().putBoolean("etc_maingraphgrade_change", false).apply();
        AlertFragment page = showPage(0);
        assertEquals(-1, ((com.selsara.cai.GaugeViewCircle) page.getView().findViewById(R.id.layoutGaugeViewCircle)).tgradePt);
        // Switches to the arc gauge and binds again in the same activity, which shows the setting
        // is read on each refreshContent.
        prefs().edit().putInt("etc_maingraphtype2", 1).apply();
        page.refreshContent();
        assertEquals(-1, ((com.selsara.cai.GaugeViewArc) page.getView().findViewById(R.id.layoutGaugeViewArc)).targetIndex);
    }
}
