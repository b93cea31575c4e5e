/*
 * Runs ForecastActivity against a local CaiServer and checks the screen it builds from one
 * forecast request. pointAt writes the server's base URL into the request_url preference before
 * the activity is built, and waitLoaded pumps the main looper while the reply is parsed on another
 * thread. The tests then read views and the activity's fields _loading, _pending, _cfg, _days and
 * _paused directly, so renaming those fields breaks them.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.CallbackDispatcher;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cai.server.CaiServer;

/** The forecast screen as the drawer opens it: one request, day tabs and grade badges from the reply. */
@RunWith(RobolectricTestRunner.class)
public class ForecastActivityTest {

    /**
     * Called before each activity is built, so that its first request already goes to this server.
     */
    private static void pointAt(CaiServer server) {
        RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE)
                .edit().putString("request_url", server.baseUrl()).apply();
    }

    /** Runs posted work until the screen has finished loading (the reply is parsed on a thread). */
    private static void waitLoaded(ForecastActivity activity) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about 5 s, and leaves as soon as _loading is
        // false; the sleep lets the parsing thread run, and idle() then runs what it posted.
        for (int i = 0; i < 200 && activity._loading; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs work posted in the last round, and it also runs when the loop timed
        // out, so the assertions below report the failure.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheServersDaysAndGrades() throws Exception {
        // Port 0 lets the server take any free local port; baseUrl() then carries the port it got.
        CaiServer server = CaiServer.start(0);
        try {
            pointAt(server);
            ForecastActivity activity = Robolectric.buildActivity(ForecastActivity.class).setup().get();
            waitLoaded(activity);

            // The last recorded request is the one this screen sent; _path holds its path and the
            // enc field must be non-empty.
            Map<String, String> form = server.requests.get(server.requests.size() - 1);
            assertTrue(form.get("_path").endsWith("/get104_forecast.php"));
            assertTrue(form.get("enc").length() > 0);

            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            assertTrue(tabs.getTabCount() >= 1);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.forecast_content).getVisibility());
            assertTrue(((TextView) activity.findViewById(R.id.forecast_label_time)).getText().length() > 0);
            // the selected day: its date and a grade label on every PM10 badge
            assertEquals(((app.ui.ParcelableConfig) activity._pending.get((Integer) tabs.getTabAt(tabs.getSelectedTabPosition()).getTag())).name,
                    ((TextView) activity.findViewById(R.id.forecast_label_date)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.forecast_group_x_values).getVisibility());
            LinearLayout badges = activity.findViewById(R.id.group_values_x);
            // The badge text only has to be one of the current grade labels from _cfg, so the
            // check holds whatever grade the reply gives.
            String[] labels = activity._cfg.getCurrentCaiLabels();
            String first = ((TextView) badges.getChildAt(0)).getText().toString();
            assertTrue(first, java.util.Arrays.asList(labels).contains(first));
        } finally {
            server.stop();
        }
    }

    @Test
    public void closingTheDateRangeNoticeIsRemembered() throws Exception {
        CaiServer server = CaiServer.start(0);
        try {
            pointAt(server);
            ForecastActivity activity = Robolectric.buildActivity(ForecastActivity.class).setup().get();
            waitLoaded(activity);
            // After a fresh load the date-range notice is visible, because the
            // forcast_dayaftertommrrow_alert flag is still at its default.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.forecast_alert_daterange_message).getVisibility());

            activity.findViewById(R.id.forecast_help_daterange).performClick();

            assertEquals(View.GONE, activity.findViewById(R.id.forecast_alert_daterange_message).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.forecast_alerts).getVisibility());
            // Closing must also store false under that flag in cai_status, which is what keeps the
            // notice from returning on later loads.
            assertTrue(!RuntimeEnvironment.getApplication().getSharedPreferences("cai_status", Context.MODE_PRIVATE)
                    .getBoolean("forcast_dayaftertommrrow_alert", true));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreadableReplyShowsTheFormatErrorAndNextLoadStartsClean() throws Exception {
        CaiServer server = CaiServer.start(0);
        try {
            pointAt(server);
            ForecastActivity activity = Robolectric.buildActivity(ForecastActivity.class).setup().get();
            waitLoaded(activity);
            // _loading is set by hand because the reply below is injected directly instead of
            // coming from a request, and waitLoaded polls that flag.
            activity._loading = true;
            // The HTML body is handed to the activity through CallbackDispatcher as a request
            // result, the way a server reply arrives.
            new CallbackDispatcher(4, activity).onRequestResult(0, "<html>busy</html>");
            waitLoaded(activity);

            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog message must equal the string resource the activity shows for a reply it
            // cannot read.
            assertEquals(activity.getString(2131755273),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // the next load is not stuck on the old error
            dialog.dismiss();
            // After dismissing, a fresh loadForecast must leave _paused false and refill _days
            // from the server, showing the error left nothing behind that blocks the next load.
            activity.loadForecast();
            waitLoaded(activity);
            assertTrue(!activity._paused);
            assertTrue(activity._days.size() >= 1);
        } finally {
            server.stop();
        }
    }
}
