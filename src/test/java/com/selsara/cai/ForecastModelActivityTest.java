/*
 * Tests ForecastModelActivity against a local CaiServer. The open helper points request_url at the
 * server, starts the screen and pumps the main looper until _loading clears. The first test waits
 * for the https image of the selected day to land in _descriptions, checks it is the bitmap the
 * TouchImageView draws, and pinches the view to raise currentScale. The second test blanks an
 * hour's image name and expects the no-data dialog. The @After hook keeps background downloads
 * from outliving each test.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cai.server.CaiServer;

/** The forecast-model screen: day tabs from the reply, the image of the chosen model and hour, pinch zoom. */
@RunWith(RobolectricTestRunner.class)
public class ForecastModelActivityTest {

    /**
     * The preference is written before the activity is built, so its first request already uses
     * this server.
     */
    private static ForecastModelActivity open(CaiServer server) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE)
                .edit().putString("request_url", server.baseUrl()).apply();
        ForecastModelActivity activity = Robolectric.buildActivity(ForecastModelActivity.class).setup().get();
        // Up to 200 polls of 25 ms; each sleep gives the reply thread time, and idle() runs what
        // it posted to the main looper.
        for (int i = 0; i < 200 && activity._loading; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Image downloads retry for up to 4.5 s on their own threads: let them end inside this test. */
    @After
    public void waitForDownloads() throws InterruptedException {
        // 100 rounds of 50 ms give 5 s, more than the 4.5 s retry window, so a late download
        // cannot post into the next test's looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a two-finger event centred on (200, 200) with the fingers spread pixels left and
     * right of it; spread 50 puts pointer 0 at x 150 and pointer 1 at x 250, 100 pixels apart.
     */
    private static MotionEvent pinch(long down, int action, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 200 + (i == 0 ? -spread : spread);
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Two pointers with x and y precision 1; every event shares the same downTime, so they
        // form one gesture.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsTheChosenImageAndPinchZoomsIt() throws Exception {
        CaiServer server = CaiServer.start(0);
        CaiServer.trustServer();
        try {
            ForecastModelActivity activity = open(server);
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            // The reply is expected to list three days, one tab each.
            assertEquals(3, tabs.getTabCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.forecastmodel_content).getVisibility());
            // The selected day starts on the first model at the first hour, whose image name ends
            // in _m0_0.png.
            assertTrue(activity._day != null && activity._day.attachOne.endsWith("_m0_0.png"));

            // the PM10 model at the first hour, downloaded over https from the server
            TouchImageView image = activity.findViewById(R.id.forecastmodel_image);
            // Polls until the download has stored a bitmap under that image name in _descriptions.
            for (int i = 0; i < 200 && !activity._descriptions.containsKey(activity._day.attachOne); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Bitmap map = activity._descriptions.get(activity._day.attachOne);
            assertTrue(activity._day.attachOne, activity._day.attachOne.startsWith("https://") && map != null);
            // The server's image is 200 pixels wide, and the view must draw that same Bitmap
            // object, not a copy.
            assertEquals(200, map.getWidth());
            assertSame(map, ((BitmapDrawable) image.getDrawable()).getBitmap());

            // Gives the view a fixed 400 by 480 size before the gesture, so its scaling works on
            // known bounds.
            image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            image.layout(0, 0, 400, 480);
            float before = image.currentScale;
            long down = SystemClock.uptimeMillis();
            // The first finger goes down at x 150, the left pointer's position at spread 50, so
            // the pinch starts where that finger already is.
            MotionEvent first = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 150, 200, 0);
            image.dispatchTouchEvent(first);
            // The second finger goes down with pointer index 1 shifted into the action bits.
            image.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
            // Five moves widen the spread from 80 to 200 (50 + step * 30), so the finger distance
            // grows from 160 to 400 pixels; the 20 ms sleeps give each event a later time.
            for (int step = 1; step <= 5; step++) {
                SystemClock.sleep(20);
                image.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, 50 + step * 30));
            }
            // Lifting the second finger ends the pinch, and currentScale must then be above its
            // value before the gesture.
            image.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
            assertTrue(before + " -> " + image.currentScale, image.currentScale > before);
            // leaving: the image downloads still running are dropped
            activity.onAdCleared();
        } finally {
            server.stop();
        }
    }

    @Test
    public void anHourWithoutImageSaysSo() throws Exception {
        CaiServer server = CaiServer.start(0);
        try {
            ForecastModelActivity activity = open(server);
            // An empty attachTwo marks an hour without an image; loading it through the 4d radio
            // button must open the no-data dialog.
            activity._day.attachTwo = "";
            activity.loadImageForRadio(R.id.rbtn_forecastmodel_4d);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.msg_forecastmodel_nodata),
                    ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // As in the first test, onAdCleared runs before the server stops.
            activity.onAdCleared();
        } finally {
            server.stop();
        }
    }
}
