/*
 * Starts a CaiServer, points the app's preferences at it and opens MeasureMapActivity, then
 * inspects the markers, tile overlays and info windows on the activity's googleMap. The reply is
 * parsed on a background thread, so open() pumps the main looper until the map has been delivered
 * and loading has ended, and every test relies on that wait. setUp has to write "cai_preferences"
 * before open(), because the activity is built from those values. tearDown pauses, stops and
 * destroys the controller, then stops the server.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import j2.MapMarker2;
import j2.HeatOverlay;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.GeoSample;
import app.ui.WidgetUpdater;
import cai.server.CaiServer;

/** The measurement map as the drawer opens it: one request, one marker per station, tabs, info window. */
@RunWith(RobolectricTestRunner.class)
public class MeasureMapActivityTest {
    /**
     * A new server is started for each test. Its requests list records each posted form, with
     * "_path" holding the request path, and the first test reads it.
     */
    private CaiServer server;
    /**
     * Kept so that tearDown can run the lifecycle down; it stays null if a test never calls
     * open().
     */
    private ActivityController<MeasureMapActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = CaiServer.start(0);
        // the server, marker mode, and a camera over the whole country so every station is on screen
        RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE).edit()
                .putString("request_url", server.baseUrl()).putInt("measuremap_mode", 1)
                .putFloat("meausermap_zoom1", 5.0f).putBoolean("meausermap_wind_on", false).apply();
    }

    @After
    public void tearDown() {
        // ends the wind animation thread (it runs while the screen is active)
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs outside the null check, so each test's server is stopped even when no activity was
        // opened.
        server.stop();
    }

    private MeasureMapActivity open() throws InterruptedException {
        // The starting place is passed as float extras; the info window test later reads a float
        // latitude back from the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureMapActivity.class)
                .putExtra("extra_calltype_measure_lat", 36.3f).putExtra("extra_calltype_measure_lng", 127.8f);
        controller = Robolectric.buildActivity(MeasureMapActivity.class, intent).setup();
        MeasureMapActivity activity = controller.get();
        // the map is handed over on the main looper, then the reply is parsed on a thread
        for (int i = 0; i < 200 && (activity.googleMap == null || activity.loading); i++) {
            // Each round first runs the main looper's queued work, so both the map hand-over and
            // the results posted by the parsing thread can land. The round then sleeps 25 ms, and
            // 200 rounds cap the wait at about 5 seconds. If the cap is reached, the loop simply
            // stops and the assertions fail on an incomplete map.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The loop checks its condition right after sleeping, so work posted during the last sleep
        // has not run yet; this final idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Keeps only the map markers that the activity has entered in markerToItem, skipping any other
     * marker on the map.
     */
    private static List<MapMarker2> sampleMarkers(MeasureMapActivity activity) {
        List<MapMarker2> markers = new ArrayList<>();
        for (MapMarker2 marker : activity.googleMap.getMarkers()) {
            if (activity.markerToItem.containsKey(marker)) {
                markers.add(marker);
            }
        }
        return markers;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps, so a marker icon recycled before it is added fails
    public void showsOneMarkerPerStationAndTheTabChangesThem() throws Exception {
        MeasureMapActivity activity = open();

        // The last recorded request is the one open() just caused. Its path and its non-empty
        // "enc" field show which endpoint was called.
        Map<String, String> form = server.requests.get(server.requests.size() - 1);
        assertTrue(form.get("_path").endsWith("/get104_measuremap.php"));
        assertTrue(form.get("enc").length() > 0);

        List<MapMarker2> pm10 = sampleMarkers(activity);
        // Expects 14 sample markers, each titled with its own GeoSample's name.
        assertEquals(14, pm10.size());
        for (MapMarker2 marker : pm10) {
            assertEquals(((GeoSample) activity.markerToItem.get(marker)).name, marker.getTitle());
        }
        // The type label starts at labelsA[0], type 0, the same type code the info window test
        // formats PM10 with.
        assertEquals(WidgetUpdater.labelsA[0], ((TextView) activity.findViewById(R.id.mm_type_label)).getText().toString());

        // PM2.5 tab (tag 6): the PM10 markers are replaced by one PM2.5 marker per station
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tab gives mapType 6, so the tab position and the type code differ.
        assertEquals(6, activity.mapType);
        assertEquals(WidgetUpdater.labelsA[6], ((TextView) activity.findViewById(R.id.mm_type_label)).getText().toString());
        List<MapMarker2> pm25 = sampleMarkers(activity);
        // The total stays at 14 and none of the PM10 markers remain, so the old set was removed
        // rather than added to.
        assertEquals(14, activity.googleMap.getMarkers().size());
        for (MapMarker2 marker : pm10) {
            assertFalse(activity.googleMap.getMarkers().contains(marker));
        }
        assertEquals(14, pm25.size());
    }

    @Test
    public void theHeatModeDrawsTheReadingsAsTileOverlays() throws Exception {
        // Mode 2 and its own zoom key are written before open(), so the activity starts in heat
        // mode; the rest of setUp's preferences still apply.
        RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE).edit()
                .putInt("measuremap_mode", 2).putFloat("meausermap_zoom2", 5.0f).apply();
        MeasureMapActivity activity = open();
        // Heat mode leaves no markers on the map, only tile overlays.
        assertEquals(0, activity.googleMap.getMarkers().size());
        assertTrue(activity.googleMap.getTileOverlays().size() > 0);
        // Seoul's tile at zoom 7 (x 109, y 49) holds heat from its stations
        boolean heat = false;
        for (HeatOverlay overlay : activity.googleMap.getTileOverlays()) {
            // Any overlay that returns a real tile here counts, and |= keeps the flag true once it
            // is set.
            heat |= overlay.getTileProvider().getTile(109, 49, 7) != TileProvider.NO_TILE;
        }
        assertTrue(heat);
        // Tile (0,0) at zoom 7 is the map's north-west corner, far from every station, so the
        // first overlay must answer NO_TILE there instead of a blank tile.
        assertTrue(activity.googleMap.getTileOverlays().get(0).getTileProvider().getTile(0, 0, 7) == TileProvider.NO_TILE);
    }

    @Test
    public void aMarkersInfoWindowShowsItsReadingsAndPicksThem() throws Exception {
        MeasureMapActivity activity = open();
        // Whichever sample marker comes first is used; every check compares against that marker's
        // own GeoSample, so the order does not matter.
        MapMarker2 marker = sampleMarkers(activity).get(0);
        GeoSample sample = (GeoSample) activity.markerToItem.get(marker);

        View window = activity.googleMap.clickMarker(marker);
        assertNotNull(window);
        assertEquals(sample.name, ((TextView) window.findViewById(R.id.infowindow_title)).getText().toString());
        // Expected texts come from WidgetUpdater.formatValue with the same type code, so these
        // checks cover which value lands in which row, not the number format itself.
        assertEquals(WidgetUpdater.formatValue(activity, 0, sample.pm10),
                ((TextView) window.findViewById(R.id.infowindow_pm10_text)).getText().toString());
        // O3 is type 1 and SO2 type 4, each shown in its own row
        assertEquals(WidgetUpdater.formatValue(activity, 1, sample.o3),
                ((TextView) window.findViewById(R.id.infowindow_o3_text)).getText().toString());
        assertEquals(WidgetUpdater.formatValue(activity, 4, sample.so2),
                ((TextView) window.findViewById(R.id.infowindow_so2_text)).getText().toString());

        // tapping the window hands the station's place back to the main screen
        activity.googleMap.clickInfoWindow(marker);
        // The result carries the measure flag, the sample's name as the address and its latitude
        // as a float; the 0.0001 delta absorbs the cast from double to float.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("extra_resulttype_measure", false));
        assertEquals(sample.name, result.getStringExtra("extra_resulttype_measure_addr"));
        assertEquals((float) sample.latitude, result.getFloatExtra("extra_resulttype_measure_lat", 0f), 0.0001f);
    }
}
