/*
 * Runs a full widget refresh against a CaiServer. request_url points at the server's base URL plus
 * "/cai", WorkManager gets a single-thread executor, Wi-Fi is reported and the battery exemption
 * is granted. A Widget32 is bound, given a picked place through WidgetSettingsActivity and closed
 * with Back. Background work then fills the widget's row. The test polls WidgetDatabase until
 * description is non-empty, then checks the stored row, the request path, and the drawn value and
 * grade against AirQualitySettings thresholds.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.ui.AirQualitySettings;
import app.ui.SaveLocation;
import app.ui.WidgetConfig;
import app.ui.WidgetDatabase;
import app.ui.WidgetResultHandler;
import app.ui.WidgetUpdater;
import cai.server.CaiServer;

/** A configured widget gets its readings from get104_widget.php through the worker and shows them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetServerTest {
    /**
     * Kept as a field so tearDown stops the server even when an assertion fails partway through.
     */
    private CaiServer server;

    @After
    public void tearDown() {
        // Stays null when start itself threw.
        if (server != null) server.stop();
    }

    private static WidgetConfig row(Application app, int id) {
        // Opens and closes on each read, so every call sees whatever the worker has written since
        // the last one.
        WidgetDatabase db = new WidgetDatabase(app);
        assertTrue(db.open());
        WidgetConfig config = db.getWidget(id);
        db.close();
        return config;
    }

    @Test
    public void fixedPlaceWidgetIsFilledFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CaiServer.start(0);
        new AirQualitySettings(app).preferences.putString("request_url", server.baseUrl() + "/cai");
        // widgets refresh in the background only with the battery exemption
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The returned id is the one the settings screen configures and the worker later fills.
        int id = widgets.createWidget(Widget32.class, R.layout.widget32);
        Intent in = new Intent(app, WidgetSettingsActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetSettingsActivity activity = Robolectric.buildActivity(WidgetSettingsActivity.class, in).setup().get();
        // The save-location menu item starts a picker for a result, which is answered below with a
        // SaveLocation under "savelocationinfo".
        new WidgetResultHandler(activity, 5).onMenuItemClick(new RoboMenuItem(R.id.menu_widget_location_save));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        SaveLocation place = new SaveLocation();
        place.name = "부산광역시 연제구";
        place.lat = 35.176f;
        place.lng = 129.080f;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("savelocationinfo", place));
        activity.onBackPressed();

        // the update broadcast runs the worker, which asks the server and stores the reply
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && row(app, id).description.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last drain handles anything queued during the final sleep, so the widget views reflect
        // the stored row before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        WidgetConfig filled = row(app, id);
        // layoutId is 1 once the pending place has been committed to the widget.
        assertEquals(1, filled.layoutId);
        assertEquals("부산광역시 연제구", filled.getName());
        assertNotEquals("-1", filled.pm10);
        assertTrue(server.requests.stream().anyMatch(r -> r.get("_path").endsWith("get104_widget.php")));

        TextView value = widgets.getViewFor(id).findViewById(R.id.widget_value0);
        TextView grade = widgets.getViewFor(id).findViewById(R.id.widget_grade0);
        assertEquals(filled.pm10, value.getText().toString());
        AirQualitySettings settings = new AirQualitySettings(app);
        // The expected label is recomputed from the same thresholds and preset. gradeIndex maps
        // the integer PM10 value to a band, and gradeLabel turns that band into text.
        int expected = WidgetUpdater.gradeIndex(settings.getPm10Thresholds(), Integer.parseInt(filled.pm10));
        assertEquals(WidgetUpdater.gradeLabel(app, settings.getGradeRangePreset(), expected), grade.getText().toString());
    }
}
