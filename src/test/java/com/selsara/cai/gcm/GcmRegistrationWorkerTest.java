/*
 * setUp installs a WorkManagerImpl on a real single-thread executor so that enqueued work actually
 * runs. It also reports Wi-Fi on the active network, clears the recorded Firebase topics, records
 * every local topicSubscribeComplete or topicSubscribeError broadcast and saves one place. Tests
 * enqueue through GcmRegistrationWorker's static helpers and then poll. Once the expected
 * broadcast arrives, they check Firebase topics, the saved place in LocationDatabase and the
 * per-topic counts in LocationCacheDb.
 */
package com.selsara.cai.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selsara.cai.R;
import com.selsara.cai.Widget42;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.ui.LayoutSpec;
import app.ui.LocationCacheDb;
import app.ui.LocationDatabase;
import app.ui.MeasureDb;
import app.ui.SaveLocation;
import cai.server.CaiServer;

/**
 * Turning alerts on for a saved place runs the registration worker on WorkManager: its station
 * and weather topics reach Firebase, are counted in the topic store, the place is marked
 * notifying and the screens get the completion broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationWorkerTest {
    Application app;
    /**
     * Filled by the local receiver, which runs when the test thread idles the main looper, so the
     * list is only touched from that thread.
     */
    final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Work runs on the executor's own thread, not the test thread, which is why the tests poll
        // instead of asserting right after enqueueing.
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(Application.getProcessName()).build();
        // setDelegate makes WorkManager.getInstance hand app code this instance, so work enqueued
        // by GcmRegistrationWorker runs on the executor above.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Code that inspects the active network's capabilities sees Wi-Fi transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        FirebaseMessaging.getInstance().topics.clear();
        IntentFilter filter = new IntentFilter("topicSubscribeComplete");
        filter.addAction("topicSubscribeError");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        LocationDatabase db = new LocationDatabase(app);
        assertTrue(db.open());
        // The place is later addressed by its name "우리집" in enqueueRequest and getLocation.
        db.insertLocation("우리집", "서울 중구 태평로1가", 37.5679f, 126.9771f, 0, "", 0);
        db.close();
    }

    /**
     * Returns on the wanted action or on any error broadcast, so an error ends the wait early and
     * the asserts that follow report it. After 60 seconds it also returns without failing, leaving
     * the asserts to fail. It scans all broadcasts so far, so an older match also ends the wait.
     */
    void waitFor(String action) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : broadcasts) {
                if (intent.getAction().equals(action) || intent.getAction().equals("topicSubscribeError")) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void subscribingAPlaceReachesFirebaseAndMarksThePlace() throws Exception {
        // enqueueRequest returns 0 for an accepted request. The comma list becomes the measure
        // topics and 108 the weather topic.
        assertEquals(0, GcmRegistrationWorker.enqueueRequest(1, 108, app, "subscribe", "우리집", "111121,111123", true, true));
        waitFor("topicSubscribeComplete");

        // The last broadcast must be the completion, ruling out the error broadcast that would
        // also have ended waitFor.
        assertEquals("topicSubscribeComplete", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(0, broadcasts.get(broadcasts.size() - 1).getIntExtra(GcmRegistrationWorker.CODE, -1));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("/topics/measure111121"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("/topics/measure111123"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("/topics/weather108"));

        LocationDatabase places = new LocationDatabase(app);
        assertTrue(places.open());
        SaveLocation place = places.getLocation("우리집");
        places.close();
        // After subscribing, the place is fixed, keeps the station list it was given and stores
        // 108 as its edgeType.
        assertTrue(place.isFixed());
        assertEquals("111121,111123", place.getStationList());
        assertEquals(108, place.edgeType);

        LocationCacheDb store = new LocationCacheDb(app);
        assertTrue(store.open());
        // findEntry(2, prefix, id).count is how many places use that topic. The first subscription
        // records 1.
        assertEquals(1, store.findEntry(2, "/topics/measure", "111123").count);
        assertEquals(1, store.findEntry(2, "/topics/weather", "108").count);
        store.close();
    }

    @Test
    public void aTopicSharedWithAnotherPlaceIsKeptOnUnsubscribe() throws Exception {
        LocationCacheDb store = new LocationCacheDb(app);
        assertTrue(store.open());
        // another saved place also uses station 111121
        store.countMatching(2, "/topics/measure", "111121");
        // Subscribing directly makes the topic present as it would be for the other place, so the
        // test can see it survive.
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/measure111121");
        store.close();
        GcmRegistrationWorker.enqueueRequest(1, 0, app, "subscribe", "우리집", "111121,111123", true, true);
        waitFor("topicSubscribeComplete");
        // Clearing is required: otherwise waitFor would return at once on the earlier completion
        // broadcast.
        broadcasts.clear();

        GcmRegistrationWorker.enqueueRequest(1, 0, app, "unsubscribe", "우리집", "111121,111123", false, true);
        waitFor("topicSubscribeComplete");

        assertTrue(FirebaseMessaging.getInstance().topics.contains("/topics/measure111121"));
        assertTrue(!FirebaseMessaging.getInstance().topics.contains("/topics/measure111123"));
        assertTrue(store.open());
        assertEquals(1, store.findEntry(2, "/topics/measure", "111121").count);
        store.close();
    }

    @Test
    public void widgetRefreshFetchesItsStationsFromTheServer() throws Exception {
        CaiServer server = CaiServer.start(0);
        try {
            // request_url sends the app's requests to the local server on its free port.
            app.getSharedPreferences("cai_preferences", Context.MODE_PRIVATE).edit().putString("request_url", server.baseUrl()).commit();
            // The shadow AppWidgetManager creates a Widget42 instance and returns its id, which
            // names the widget in the request.
            int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget42.class, R.layout.widget42);
            GcmRegistrationWorker.enqueueWidgetRequest(app, "refreshWidget", GcmRegistrationWorker.TYPE_RESTORE, "WIDGET" + widgetId, true,
                    "111121,221112", 0, 0, 42, widgetId, false);
            ArrayList<LayoutSpec> rows = new ArrayList<>();
            long end = System.currentTimeMillis() + 60000;
            // Polls MeasureDb until rows for both stations appear or 60 seconds pass. The rows are
            // re-queried from scratch on each pass.
            while (rows.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                MeasureDb db = new MeasureDb(app);
                db.open();
                rows.clear();
                db.queryMeasures(rows, "111121,221112", "");
                db.close();
            }
            assertEquals(2, rows.size());
            // The server records each request's form with its path under "_path". The first one
            // must be the widget endpoint carrying the station list.
            assertEquals("/get104_widget.php", server.requests.get(0).get("_path"));
            assertEquals("111121,221112", server.requests.get(0).get("stations"));
            // The server computes its pm10 values from positive station data, so a value above 0
            // shows the rows came from its reply.
            assertTrue(Double.parseDouble(rows.get(0).pm10Value) > 0);
        } finally {
            server.stop();
        }
    }
}
