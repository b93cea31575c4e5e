/*
 * Checks that ForegroundLocationService, started for a widget row that follows the device, goes to
 * the foreground, takes the next location fix, and writes coordinates, a place label and a source
 * URL back into that row of WidgetDatabase before stopping itself. WorkManager is set up by hand
 * first. row() opens a new database handle for each read, so every read sees what the service
 * stored.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.ui.WidgetConfig;
import app.ui.WidgetDatabase;

/** The location service takes a device fix for a current-location widget and stores the resolved place in its row. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundLocationServiceTest {
    /**
     * Opens, reads and closes its own WidgetDatabase handle on each call; both the service's
     * intent extra and the final checks go through it.
     */
    private static WidgetConfig row(Application app, int id) {
        WidgetDatabase db = new WidgetDatabase(app);
        assertTrue(db.open());
        WidgetConfig config = db.getWidget(id);
        db.close();
        return config;
    }

    @Test
    public void currentLocationWidgetGetsTheDeviceFixAndPlace() {
        Application app = RuntimeEnvironment.getApplication();
        // A WorkManagerImpl delegate with a single-thread executor is installed before any service
        // code runs.
        Configuration work = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, work, new WorkManagerTaskExecutor(work.getTaskExecutor())));

        // a 4x2 widget following the current location (mode 0)
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget42.class, R.layout.widget42);
        WidgetDatabase db = new WidgetDatabase(app);
        assertTrue(db.open());
        // insertDefault creates the row for the new widget id with type 42; layoutId and slotIndex
        // 0 are then written back as the current-location mode.
        assertTrue(db.insertDefault(id, 42));
        WidgetConfig config = db.getWidget(id);
        config.layoutId = 0;
        config.slotIndex = 0;
        assertTrue(db.updateWidget(config));
        db.close();

        // The fix's coordinates are the values the row must hold afterwards, within 1e-4.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5720);
        fix.setLongitude(126.9794);
        fix.setTime(System.currentTimeMillis());

        // the intent requestUpdate builds for a widget refresh
        Intent intent = new Intent(app, ForegroundLocationService.class).putExtra("WidgetSaveInfo", row(app, id))
                .putExtra("arrWidgetType", new int[0]).putExtra("arrWidgetId", new int[0])
                .putExtra("gcm", false).putExtra("widgetonly", false).putExtra("subscribeforce", true);
        // create() and then startCommand with flags 0 and start id 1 run the service the way the
        // system does after a start request.
        ServiceController<ForegroundLocationService> controller = Robolectric.buildService(ForegroundLocationService.class, intent).create();
        controller.startCommand(0, 1);
        // A foreground notification titled title_foregroundlocation1 must already be posted before
        // any fix arrives.
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(app.getString(R.string.title_foregroundlocation1), shadowOf(notification).getContentTitle().toString());

        // the device fix reaches the service through the fused-location stand-in; the place is resolved and stored
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        WidgetConfig updated = row(app, id);
        // The stored latitude and longitude land in textSpacing and textAlpha as floats, hence the
        // 1e-4 tolerance.
        assertEquals(37.5720f, updated.textSpacing, 1e-4f);
        assertEquals(126.9794f, updated.textAlpha, 1e-4f);
        // the geocoder finds nothing here, so the nearest place of the preset address table is named
        assertEquals("서울특별시 중구 태평로1가", updated.label);
        // A non-empty sourceUrl and a stop by the service itself show that it finished its one
        // update instead of running on.
        assertTrue(updated.sourceUrl.length() > 0);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
