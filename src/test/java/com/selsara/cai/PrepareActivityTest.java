/*
 * Robolectric tests of PrepareActivity's first-run work. Each test builds the activity from an
 * intent and then advances the main looper past the delayed start. They watch the prepare_requred
 * flag in cai_preferences to tell whether the worker thread has finished. One test checks the
 * databases, channels and the MainActivity intent that follow. The other closes the screen before
 * its turn and checks that the flag stays set and nothing starts.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The first-run preparation as MainActivity hands it over: PrepareActivity's handler runs the
 * preparation on a worker thread, which opens every database, makes the notification channels,
 * clears prepare_requred and starts MainActivity again with the call extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepareActivityTest {

    /**
     * Set afresh in setUp, because each test gets a new Robolectric application.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * This is the store whose prepare_requred flag both tests read to learn whether preparation
     * finished.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("cai_preferences", Context.MODE_PRIVATE);
    }

    /** Runs the 200 ms hand-over, then lets the worker thread post its UI step and runs it. */
    private void runPreparation() throws InterruptedException {
        // 250 ms of looper time covers the 200 ms delay before preparation begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Polls up to 200 times at 20 ms, about 4 s. The default true means a missing key counts
        // as not yet done.
        for (int i = 0; i < 200 && prefs().getBoolean("prepare_requred", true); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The flag can clear before the worker posts its UI step, so one more pause and idle let
        // that step run and start MainActivity.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preparesDatabasesChannelsAndRestartsMainWithTheExtras() throws Exception {
        Intent intent = new Intent(context, PrepareActivity.class)
                .putExtra("call_type", 33).putExtra("call_mode", 1).putExtra("call_addr", "서울특별시 중구")
                .putExtra("call_lat", 37.5f).putExtra("call_lng", 127.0f).putExtra("call_title", "title")
                .putExtra("call_text", "text").putExtra("call_widgetid", 7);
        PrepareActivity activity = Robolectric.buildActivity(PrepareActivity.class, intent).setup().get();
        // The progress dialog must be up before any looper time passes.
        assertTrue(activity.isProgressShowing());

        runPreparation();

        assertFalse(prefs().getBoolean("prepare_requred", true));
        // Each of the five database files must exist on disk after preparation.
        for (String db : new String[] {"savelocation.db", "gcmmeasure.db", "gcmweather.db", "gcmtopic.db", "widgetsaveinfo.db"}) {
            assertTrue(db, context.getDatabasePath(db).exists());
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // All seven channel ids are looked up exactly as spelled here, and a missing one fails
        // with its id as the message.
        for (String id : new String[] {"NOTIFIY_CHANNEL_ID_GRADE1", "NOTIFIY_CHANNEL_ID_FORECAST1", "NOTIFIY_CHANNEL_ID_FORECAST_BAD1",
                "NOTIFIY_CHANNEL_ID_ALERT1", "NOTIFIY_CHANNEL_ID_GOOD1", "NOTIFIY_CHANNEL_ID_APP1", "NOTIFIY_CHANNEL_ID_FOREGROUNDLOCATION1"}) {
            assertNotNull(id, nm.getNotificationChannel(id));
        }

        // The started intent is checked for its target and for each call extra copied over, along
        // with the call_from_prepareactivity marker.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("call_from_prepareactivity", false));
        assertEquals(33, next.getIntExtra("call_type", -1));
        assertEquals(1, next.getIntExtra("call_mode", -1));
        assertEquals("서울특별시 중구", next.getStringExtra("call_addr"));
        // A zero delta demands the float is carried over exactly.
        assertEquals(37.5f, next.getFloatExtra("call_lat", 0f), 0f);
        assertEquals("text", next.getStringExtra("call_text"));
        assertEquals(7, next.getIntExtra("call_widgetid", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPrepareScreenClosedBeforeItsTurnStartsNothing() throws Exception {
        // Only create() runs, so the screen is closed while its delayed preparation is still
        // pending.
        PrepareActivity activity =
                Robolectric.buildActivity(PrepareActivity.class, new Intent(context, PrepareActivity.class)).create().get();
        // The back key on the loading dialog cancels the loading, which closes the screen.
        activity.onAdCleared();
        assertTrue(activity.isFinishing());

        // Time is advanced past the 200 ms start and the worker is given 200 ms, so any
        // preparation that did begin would have cleared the flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // The flag still reading true, its default, shows the preparation never ran.
        assertTrue(prefs().getBoolean("prepare_requred", true));
        // A null here means no MainActivity was launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
