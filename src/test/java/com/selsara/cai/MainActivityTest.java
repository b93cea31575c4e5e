/*
 * Exercises MainActivity through its launch paths and its package-visible fields. startPrepared
 * marks preparation and the wizard as done, saves one place named home in LocationDatabase and
 * starts the activity as if PrepareActivity had called it, so home becomes the only tab. Drawer
 * tests find items in menuItems by value, click the ListView at that position and read the next
 * started activity. parse feeds a fixed reply straight into parseWeatherJson and checks what lands
 * in weatherCache. Preference writes must come before the activity is built, because the start
 * reads them.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import cai.server.CaiServer;

import app.ui.ForecastSettings;
import app.ui.LocationDatabase;
import app.ui.OptionItem;
import app.ui.SaveLocation;
import app.ui.UpdateState;

/**
 * The main screen as the app starts it: the first launch goes through PrepareActivity, the
 * prepared launch shows toolbar, drawer and one tab per saved place; the drawer and the floating
 * cards open their screens, share builds its text and a get104.php reply fills the page cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application context, set again for each test by setUp; preferences and databases are
     * opened from it.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Every flag these tests set lives in this one preferences file.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("cai_preferences", Context.MODE_PRIVATE);
    }

    /** A prepared start (wizard already run) with one saved place "home". */
    private MainActivity startPrepared() {
        // prepare_requred false skips the hand-over to PrepareActivity and wizardrun true keeps
        // the wizard from opening; both must be written before the activity is built.
        prefs().edit().putBoolean("prepare_requred", false).putBoolean("wizardrun", true).apply();
        LocationDatabase db = new LocationDatabase(context);
        assertTrue(db.open());
        // The place is stored before the activity starts, so it becomes the single tab.
        db.insertLocation("home", "서울특별시 중구 명동", 37.56f, 126.98f, 0, "", 0);
        db.close();
        // call_from_prepareactivity true makes the start count as the return from PrepareActivity.
        Intent intent = new Intent(context, MainActivity.class).putExtra("call_from_prepareactivity", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work the activity posted while starting, before the tests read its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Matches both value and type 2, so an entry of another type with the same value is skipped; a
     * missing item fails the test with its value in the message.
     */
    private int drawerPosition(MainActivity activity, int value) {
        ArrayList<OptionItem> items = activity.menuItems;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).value == value && items.get(i).type == 2) return i;
        }
        throw new AssertionError("no drawer item " + value);
    }

    private Intent clickDrawer(MainActivity activity, int value) {
        ListView list = activity.findViewById(R.id.mainLeftDrawer);
        // performItemClick with a null view calls the list's item listener directly at that
        // position.
        list.performItemClick(null, drawerPosition(activity, value), 0);
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchGoesThroughPrepareWithTheCallExtras() throws Exception {
        // The call extras are set to check that they survive the trip through PrepareActivity.
        Intent intent = new Intent(context, MainActivity.class).putExtra("call_type", 20).putExtra("call_title", "t");
        // Only create() runs, because the activity finishes there and gets no further lifecycle
        // calls.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrepareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20, next.getIntExtra("call_type", -1));
        assertEquals("t", next.getStringExtra("call_title"));
        assertTrue(activity.isFinishing());

        // PrepareActivity does its work and starts the main screen again, marked as prepared.
        PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class, next).setup().get();
        Intent back = null;
        // Up to 300 rounds of a 50 ms sleep and 100 ms of looper time, so PrepareActivity's thread
        // has time to finish and post the next start.
        for (int i = 0; i < 300 && back == null; i++) {
            Thread.sleep(50); // the preparation runs on its own thread
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            back = shadowOf(prepare).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("call_from_prepareactivity", false));
        assertEquals(20, back.getIntExtra("call_type", -1));
        // Preparation must store prepare_requred as false, so the next launch skips it.
        assertTrue(!prefs().getBoolean("prepare_requred", true));
    }

    @Test
    public void firstPreparedRunOpensTheWizard() {
        // wizardrun is left unset here, so the prepared start opens WizardIntroActivity and stores
        // the flag as true.
        prefs().edit().putBoolean("prepare_requred", false).apply();
        Intent intent = new Intent(context, MainActivity.class).putExtra("call_from_prepareactivity", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WizardIntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean("wizardrun", false));
    }

    @Test
    public void preparedLaunchShowsToolbarDrawerAndOneTabPerPlace() {
        MainActivity activity = startPrepared();

        Toolbar toolbar = activity.findViewById(R.id.mainToolbar);
        assertEquals("CAI", toolbar.getTitle().toString());
        ListView drawer = activity.findViewById(R.id.mainLeftDrawer);
        assertTrue(drawer.getAdapter().getCount() > 20);
        // The saved place is listed in the drawer right after the current-location entry.
        OptionItem place = (OptionItem) activity.menuItems.get(drawerPosition(activity, 1001) + 1);
        // The current-location entry has value 1001; the first saved place follows it with value
        // 1002 and its name as label.
        assertEquals(1002, place.value);
        assertEquals("home", place.label);

        TabLayout tabs = activity.findViewById(R.id.mainTabLayout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("home", tabs.getTabAt(0).getText().toString());
        // One saved place gives one tab and one pager page.
        assertEquals(1, activity.pagerAdapter.getItemCount());
    }

    @Test
    public void drawerOpensEachScreen() {
        // The link-type flag is set before the start, and with it the item with value 2000 is
        // expected to open LinkHtmlActivity.
        prefs().edit().putBoolean("etc_linktype_eachsite", true).apply();
        MainActivity activity = startPrepared();
        // Drains the activity started during launch, so each click's result is read on its own.
        shadowOf(activity).getNextStartedActivity();

        Object[][] screens = {
                {2002, ForecastActivity.class}, {2003, ForecastModelActivity.class}, {2004, SidoMeasureActivity.class},
                {2005, MeasureMapActivity.class}, {2000, LinkHtmlActivity.class}, {2012, SettingsActivity.class},
                {2013, WizardModeActivity.class}, {2014, AboutActivity.class}, {2022, OpinionActivity.class},
                {20016, GuideHtmlActivity.class}, {20017, InfoHtmlActivity.class}, {20018, FaqHtmlActivity.class}};
        // Each value must start exactly the mapped screen; a null intent fails with the item's
        // value named.
        for (Object[] screen : screens) {
            Intent started = clickDrawer(activity, (Integer) screen[0]);
            assertNotNull("item " + screen[0], started);
            assertEquals(((Class<?>) screen[1]).getName(), started.getComponent().getClassName());
        }

        Object[][] links = {{2006, "http://www.airkorea.or.kr"}, {2007, "http://kaq.or.kr/m.html"},
                {2009, "http://aqicn.org/here/kr/"}, {2015, "market://details?id=com.selsara.gs"}};
        // These values open external ACTION_VIEW intents, each with its fixed URI.
        for (Object[] link : links) {
            Intent started = clickDrawer(activity, (Integer) link[0]);
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(link[1], started.getDataString());
        }
        DrawerLayout drawerLayout = activity.findViewById(R.id.mainDrawerLayout);
        // After all the clicks the drawer must be closed.
        assertTrue(!drawerLayout.isDrawerOpen(activity.drawerList));
    }

    @Test
    public void floatingCardsOpenTheirScreens() {
        MainActivity activity = startPrepared();
        shadowOf(activity).getNextStartedActivity();

        activity.findViewById(R.id.cardForecast).performClick();
        assertEquals(ForecastActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.cardSidoMeasure).performClick();
        assertEquals(SidoMeasureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.cardMeasureMap).performClick();
        assertEquals(MeasureMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareBuildsTheTextOfTheSelectedPlace() {
        MainActivity activity = startPrepared();
        shadowOf(activity).getNextStartedActivity();

        // A reading is cached by hand under home and page 0 is selected, so shareWeatherInfo works
        // from the cache without a request.
        UpdateState state = new UpdateState();
        ForecastSettings reading = state.station;
        reading.active = 1;
        reading.summary = "2025-01-01 10:00";
        reading.name = "서울특별시 중구 명동";
        reading.description = "중구 명동";
        reading.visibility = "35";
        reading.visibilityUnit = "중구";
        activity.weatherCache.put("home", state);
        activity.selectedPosition = 0;

        activity.shareWeatherInfo();

        // The send intent is wrapped in a chooser. Its text starts with the summary plus a suffix
        // and the name, carries the visibility value with a unit and the visibilityUnit in
        // brackets, and ends with the app's store page. The subject is the app name with the
        // description in brackets.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("2025-01-01 10:00 기준\n서울특별시 중구 명동\n\n"));
        assertTrue(text, text.contains("미세먼지 : 35㎍/㎥"));
        assertTrue(text, text.contains("(중구)"));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=com.selsara.cai"));
        assertEquals("CAI(중구 명동)", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * A fixed reply with one acc row, two fhour days, one wek row and an empty stup list; caiValSt
     * is 8 while the other station ids are 7.
     */
    private static final String REPLY = "{\"code\":\"0\",\"tickerf\":\"\",\"linkIndexesDisabled\":\"\","
            + "\"acc\":[{\"hr\":\"10\",\"kh\":60,\"1\":35,\"2\":20,\"o3\":0.03,\"so2\":0.003,\"co\":0.4,\"no2\":0.02,\"yd\":-1,"
            + "\"02\":62,\"12\":40,\"22\":21,\"32\":0.02,\"42\":0.004,\"52\":0.5,\"62\":0.03,\"72\":-1}],"
            + "\"ydststnm\":\"서울\",\"ydststval\":\"40\",\"ydststval24\":\"38\","
            + "\"fhour\":[{\"dd\":\"2025-01-02\",\"10\":\"30\",\"25\":\"15\",\"o3\":\"30\"},{\"dd\":\"2025-01-01\",\"10\":\"31\",\"25\":\"16\",\"o3\":\"31\"}],"
            + "\"fdaysdd\":\"2025-01-01\",\"fdayspm10\":\"1,1,2,2,1\",\"fdayspm25\":\"1,1,2,2,1\",\"fdayso3\":\"1,1,1,1,1\","
            + "\"dataTime\":\"2025-01-01 10:00:00\",\"ftype\":1,\"fdesc\":\"보통\",\"fperiod\":\"오늘\",\"stIdBest\":7,"
            + "\"so2Val\":\"0.003\",\"so2Val24\":\"0.004\",\"so2ValSt\":7,\"coVal\":\"0.4\",\"coVal24\":\"0.5\",\"coValSt\":7,"
            + "\"o3Val\":\"0.03\",\"o3Val24\":\"0.02\",\"o3ValSt\":7,\"no2Val\":\"0.02\",\"no2Val24\":\"0.03\",\"no2ValSt\":7,"
            + "\"pm10Val\":\"35\",\"pm10Val24\":\"40\",\"pm10ValSt\":7,\"pm25Val\":\"\",\"pm25Val24\":\"\",\"pm25ValSt\":7,"
            + "\"caiVal\":\"60\",\"caiVal24\":\"62\",\"caiValSt\":8,"
            + "\"wekaddr\":\"명동\",\"wek\":[{\"dt\":\"2025-01-01 10:00:00\",\"ico\":\"NB01\",\"tp\":3,\"stp\":1,\"rn1\":0,"
            + "\"rn1s\":\"0\",\"hmd\":40,\"wsp\":2.5,\"wdr\":\"북서\",\"typ\":0}],"
            + "\"wst\":\"서울\",\"wweat\":\"맑음\",\"wweatico\":\"NB01\",\"wtemp\":\"3\",\"wsenstemp\":\"1\",\"whumid\":\"40\","
            + "\"wwinddir\":\"북서\",\"wwindspd\":\"2.5\",\"wdt\":\"2025-01-01 10:00:00\",\"stuptime\":\"\",\"strema\":0,\"stup\":[]}";

    private MainActivity parse(boolean anyStationCai) {
        // cai_value_instead1 decides whether a CAI value from a different station is kept, and it
        // has to be written before the start.
        prefs().edit().putBoolean("cai_value_instead1", anyStationCai).apply();
        MainActivity activity = startPrepared();
        // The first tab's SaveLocation is passed as the place, or null when there is no tab.
        SaveLocation place = activity.pagerAdapter.tabs.isEmpty() ? null : (SaveLocation) activity.pagerAdapter.tabs.get(0);
        // lastRequestTime is set to 42, the same value passed below as the reply's request time.
        activity.lastRequestTime = 42L;
        activity.parseWeatherJson(REPLY, place, 42L);
        return activity;
    }

    @Test
    public void replyFillsThePageCacheOfThePlace() {
        MainActivity activity = parse(true);

        UpdateState state = (UpdateState) activity.weatherCache.get("home");
        assertNotNull(state);
        ForecastSettings reading = state.station;
        assertTrue(reading.isActive());
        assertEquals("2025-01-01 10:00", reading.summary);
        assertEquals("서울특별시 중구 명동", reading.name);
        assertEquals("35", reading.visibility);
        assertEquals("40", reading.precipitation);
        // An empty value keeps the "no value" marker.
        assertEquals("-1", reading.uvIndex);
        assertEquals("60", reading.rainChance);
        assertEquals(7, reading.airQuality);
        assertEquals("40", reading.iconCode);
        assertEquals(1, state.forecastList.size());
        // Forecast days are stored newest last: the reply order is reversed.
        assertEquals(2, state.measureList.size());
        // The reply lists the later day first, so index 0 holding the earlier date shows the order
        // was reversed.
        assertEquals("2025-01-01", ((app.ui.MeasureData) state.measureList.get(0)).name);
        assertEquals(1, state.alarmList.size());
        // lastUpdate takes the wekaddr value, and lastFetchMillis is set to a positive time when
        // the reply is parsed.
        assertEquals("명동", state.lastUpdate);
        assertTrue(state.lastFetchMillis > 0);
    }

    @Test
    public void caiFromAnotherStationIsDroppedUnlessAllowed() {
        MainActivity activity = parse(false);

        ForecastSettings reading = ((UpdateState) activity.weatherCache.get("home")).station;
        // With the flag false, the CAI value from station 8 is dropped: rainChance falls back to
        // -1 and pollenLevel to 0, while visibility is kept.
        assertEquals("-1", reading.rainChance);
        assertEquals(0, reading.pollenLevel);
        assertEquals("35", reading.visibility);
    }

    @Test
    public void refreshFetchesThePlaceFromTheServer() throws Exception {
        CaiServer server = CaiServer.start(0);
        try {
            prefs().edit().putString("request_url", server.baseUrl()).apply();
            MainActivity activity = startPrepared();
            // Waits up to 100 rounds of 50 ms for lastRequestTime to return to 0, which marks the
            // request as finished.
            for (int i = 0; i < 100 && activity.lastRequestTime != 0L; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            Map<String, String> form = server.requests.get(server.requests.size() - 1);
            // The stations field starts with 111121, the same number later stored as airQuality
            // for the saved place.
            assertTrue(form.get("stations"), form.get("stations").startsWith("111121"));
            assertTrue(form.get("enc").length() > 0);
            UpdateState state = (UpdateState) activity.weatherCache.get("home");
            assertNotNull(state);
            assertTrue(state.station.isActive());
            assertEquals(111121, state.station.airQuality);
            assertTrue(state.station.hasVisibility());
            assertEquals("중구", state.station.visibilityUnit);
            assertEquals(24, state.forecastList.size());
            // lastStatusByName holds 0 for home after the fetch.
            assertEquals(0, activity.lastStatusByName.get("home"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pushCallShowsItsMessage() {
        prefs().edit().putBoolean("prepare_requred", false).putBoolean("wizardrun", true).apply();
        // call_type 20 with a title and a text is expected to show the text in an alert dialog on
        // start.
        Intent intent = new Intent(context, MainActivity.class).putExtra("call_from_prepareactivity", true)
                .putExtra("call_type", 20).putExtra("call_title", "공지").putExtra("call_text", "점검 안내");
        Robolectric.buildActivity(MainActivity.class, intent).setup();

        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("점검 안내", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void placeCallOpensATemporaryPageForTheAddress() {
        prefs().edit().putBoolean("prepare_requred", false).putBoolean("wizardrun", true).apply();
        // call_type 1 with an address and coordinates opens a page that is not saved; with no
        // saved places it is the only tab, and that tab is labelled with the place's address
        // field.
        Intent intent = new Intent(context, MainActivity.class).putExtra("call_from_prepareactivity", true)
                .putExtra("call_type", 1).putExtra("call_mode", 1).putExtra("call_addr", "서울특별시 종로구 종로1가")
                .putExtra("call_lat", 37.57f).putExtra("call_lng", 126.98f);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.mainTabLayout);
        assertEquals(1, tabs.getTabCount());
        SaveLocation place = (SaveLocation) activity.savedLocations.get(0);
        assertEquals("서울특별시 종로구 종로1가", place.name);
        assertEquals(place.address, tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void confirmedRemoveDeletesThePlaceAndItsPage() {
        MainActivity activity = startPrepared();

        activity.pendingRemoveName = "home";
        // With pendingRemoveName set, this onAdResult call acts as the confirmation: the place
        // must leave the pager, the database and the drawer.
        activity.onAdResult(6, 6011);

        assertEquals(0, activity.pagerAdapter.getItemCount());
        assertEquals(0, activity.locationHelper.countLocations(false));
        assertEquals(-1, drawerIndex(activity, 1002));
    }

    /**
     * Unlike drawerPosition, matches any type and returns -1 when the item is absent, so it can
     * prove an entry is gone.
     */
    private int drawerIndex(MainActivity activity, int value) {
        for (int i = 0; i < activity.menuItems.size(); i++) {
            if (((OptionItem) activity.menuItems.get(i)).value == value) return i;
        }
        return -1;
    }

    @Test
    public void addressSearchAddsThePlaceAsANewTab() {
        // Location permissions are granted before the start, as the add-location path runs with
        // them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        MainActivity activity = startPrepared();
        shadowOf(activity).getNextStartedActivity();

        activity.findViewById(R.id.btnEmptyAddLocation).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddrActivity.class.getName(), search.getComponent().getClassName());

        // A town result as the picker returns it. The saved name joins line1, line2 and line3 with
        // single spaces, and the new tab shows line3.
        app.ui.AddressItem town = new app.ui.AddressItem();
        town.line1 = "서울특별시";
        town.line2 = "종로구";
        town.line3 = "청운효자동";
        town.latitude = 37.584;
        town.longitude = 126.970;
        shadowOf(activity).receiveResult(search, android.app.Activity.RESULT_OK,
                new Intent().putExtra("extra_addrinfo", town));
        shadowOf(Looper.getMainLooper()).idle();

        LocationDatabase db = new LocationDatabase(context);
        assertTrue(db.open());
        // The new place is looked up by its line3 name.
        SaveLocation saved = db.getLocation("청운효자동");
        db.close();
        assertNotNull(saved);
        assertEquals("서울특별시 종로구 청운효자동", saved.name);
        TabLayout tabs = activity.findViewById(R.id.mainTabLayout);
        // The added place comes after home as the second tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("청운효자동", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void secondBackPressWithinTheWindowLeaves() {
        MainActivity activity = startPrepared();

        // The first press only sets backPressedOnce; a second press within the window finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.backPressedOnce);
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** After 80 launches a finished device-location update resets the count and asks Play for a
     * review; without a Play Store the request fails and nothing opens. */
    @Test
    public void reviewRequestWithoutPlayStore() {
        MainActivity activity = startPrepared();
        // putInt takes the value first and the key second; 81 is above the 80-launch mark.
        activity.settings.preferences.putInt(81, "check_inapp_review_count");
        // lastRequestTime and the request time passed to finishLocationRequest are both 5, so the
        // finish matches the current request.
        activity.lastRequestTime = 5L;
        activity.finishLocationRequest(0, 5L);
        shadowOf(Looper.getMainLooper()).idle();
        // The counter must be reset to 0, and no activity is started because the review request
        // fails without Play.
        assertEquals(0, prefs().getInt("check_inapp_review_count", -1));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
