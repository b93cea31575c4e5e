/*
 * Drives the saved-places screen end to end under Robolectric. Setup installs a WorkManager that
 * runs on one background thread, reports a Wi-Fi network, grants the notification permission and
 * seeds one place into LocationDatabase. After the list is laid out, a click on the first row's
 * second icon starts background work. The loop then polls the database until that place reports
 * isFixed. The final checks compare the stored station list and edge type with the topics recorded
 * on FirebaseMessaging, which are cleared first so only this run's subscriptions count.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.ui.LocationDatabase;
import app.ui.LocationViewHolder;
import app.ui.SaveLocation;

/** The saved-places list: tapping a place's bell, with notifications allowed, subscribes it through the worker. */
@RunWith(RobolectricTestRunner.class)
public class SavedPlaceAlertsTest {

    @Test
    public void bellTurnsAlertsOnForAPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The single-thread executor runs workers off the main looper, so the wait below has to
        // keep sleeping and draining the looper rather than block on one thread.
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(Application.getProcessName()).build();
        // setDelegate swaps the WorkManager singleton, so work that the activity enqueues runs on
        // this configuration.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Reporting Wi-Fi on the active network lets work with a network constraint become
        // eligible to run.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FirebaseMessaging.getInstance().topics.clear();
        LocationDatabase db = new LocationDatabase(app);
        assertTrue(db.open());
        db.insertLocation("\uc11c\uc6b8 \uc911\uad6c \ud0dc\ud3c9\ub85c1\uac00", "\ud68c\uc0ac", 37.5679f, 126.9771f, 0, "", 0);
        // Closing before the activity is built leaves the screen free to open its own connection.
        db.close();

        SaveLocationActivity2 activity = Robolectric.buildActivity(SaveLocationActivity2.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without an explicit measure and layout, the RecyclerView has no size and binds no rows,
        // so findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        LocationViewHolder row = (LocationViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.secondIcon.getVisibility());
        row.secondIcon.performClick();

        SaveLocation place = null;
        // Polls for up to 60 seconds. Each pass sleeps 20 ms, drains posted main-looper callbacks
        // and re-reads the row through a fresh open and close.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && (place == null || !place.isFixed())) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(db.open());
            place = db.getLocation("\uc11c\uc6b8 \uc911\uad6c \ud0dc\ud3c9\ub85c1\uac00");
            db.close();
        }
        // If the deadline passes with place still null, this throws, so the test fails in that
        // case too.
        assertTrue(place.isFixed());
        assertFalse(place.getStationList().isEmpty());
        // The station list is comma-separated, so "12,34" must have produced the topics
        // /topics/measure12 and /topics/measure34.
        for (String station : place.getStationList().split(",")) {
            assertTrue(FirebaseMessaging.getInstance().topics.contains("/topics/measure" + station));
        }
        assertTrue(FirebaseMessaging.getInstance().topics.contains("/topics/weather" + place.edgeType));
    }
}
