/*
 * Robolectric tests of the saved-places list. Helpers insert places straight into
 * LocationDatabase, read them back, advance the main looper, and play a touch gesture on the first
 * row. One test renames a place through the dialog. One long-press drags the first row down,
 * checks the bell on the new top row, and checks the stored order after the screen is destroyed.
 * One opens the list from MainActivity, swipes a row away, and checks the main tabs after the
 * result returns.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.ui.LocationDatabase;
import app.ui.LocationViewHolder;
import app.ui.SaveLocation;

/** The saved-places list: rename through the dialog, reorder by a long-press drag, remove by a swipe. */
@RunWith(RobolectricTestRunner.class)
public class SaveLocationActivity2Test {

    /**
     * One application per test, shared by the database helpers and the tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Places as the app saves them: the short name, then the full address. */
    private void insert(String... namesAndAddresses) {
        // Takes arguments in pairs, so an odd count fails with an index error on the missing
        // address. Each place's latitude grows by 0.02 per place: the second place gets i = 2, so
        // 37.5879.
        LocationDatabase db = new LocationDatabase(app);
        db.open();
        for (int i = 0; i < namesAndAddresses.length; i += 2) {
            db.insertLocation(namesAndAddresses[i], namesAndAddresses[i + 1], 37.5679f + i * 0.01f, 126.9771f, 0, "111121", 108);
        }
        db.close();
    }

    /**
     * Opens a fresh database connection on each call, so it reads what the activity has written so
     * far.
     */
    private ArrayList<SaveLocation> stored() {
        ArrayList<SaveLocation> stored = new ArrayList<>();
        LocationDatabase db = new LocationDatabase(app);
        db.open();
        db.loadLocations(stored, true);
        db.close();
        return stored;
    }

    /**
     * Moves the main looper's clock, so delayed callbacks such as long-press timers and animations
     * run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger put on the first row, moved by dx, dy, and lifted; a long press first when asked. */
    private static void gesture(RecyclerView list, boolean longPress, float dx, float dy) {
        // Aims at the centre of the first row in list coordinates. The gesture therefore always
        // starts on whatever row is currently first.
        View row = list.getChildAt(0);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 1000 ms hold lets the long-press fire before any movement; 10 ms is short enough to
        // count as a plain touch.
        idle(longPress ? 1000 : 10);
        // Ten moves 10 ms apart spread the distance evenly. For example, dy = 150 gives y offsets
        // of 15, 30 and so on up to 150.
        for (int step = 1; step <= 10; step++) {
            idle(10);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The final second lets drop and swipe animations finish before the tests read the list or
        // the database.
        idle(1000);
    }

    @Test
    public void renameDialogLabelsEachFieldByWhatItHoldsAndSaves() {
        insert("회사", "서울 중구 태평로1가");
        SaveLocationActivity2 activity = Robolectric.buildActivity(SaveLocationActivity2.class).setup().get();
        idle(100);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Clicking a row opens the rename dialog filled from that place.
        list.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.rename_name);
        assertEquals("이름", name.getHint().toString());
        assertEquals("회사", name.getText().toString());
        EditText address = dialog.findViewById(R.id.rename_address);
        assertEquals("주소", address.getHint().toString());
        assertEquals("서울 중구 태평로1가", address.getText().toString());

        name.setText("");
        // An empty name keeps the save button disabled.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.setText("집");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        SaveLocation place = stored().get(0);
        // The stored place is read back with the edited short name in address and the full address
        // in name, matching how insert passed them.
        assertEquals("집", place.address);
        assertEquals("서울 중구 태평로1가", place.name);
        assertEquals("집", ((TextView) list.getChildAt(0).findViewById(R.id.save_location_item_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void draggedOrderIsStoredAndEachBellActsOnTheRowItSits() {
        // The active network is reported as Wi-Fi and notification permission is granted before
        // the screen is built, for the bell action that follows.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Installs a WorkManager with its own single-thread executor as the delegate, so
        // WorkManager lookups made by the app during the test get this instance.
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        insert("회사", "서울 중구 태평로1가", "집", "서울 종로구 청운동");
        ActivityController<SaveLocationActivity2> controller = Robolectric.buildActivity(SaveLocationActivity2.class).setup();
        idle(100);
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);

        // Dragging the first row down by one and a half row heights after a long press moves 회사
        // below 집.
        gesture(list, true, 0, list.getChildAt(0).getHeight() * 1.5f);
        ((LocationViewHolder) list.findViewHolderForAdapterPosition(0)).secondIcon.performClick();
        idle(100);
        // The pending topic is keyed by the short name of the place the bell belongs to.
        assertTrue(((ApplicationController) app).pendingTopics.containsKey("집"));
        assertFalse(((ApplicationController) app).pendingTopics.containsKey("회사"));

        // The new order is read from the database only after the screen is destroyed.
        controller.pause().stop().destroy();
        assertEquals("집", stored().get(0).address);
        assertEquals("회사", stored().get(1).address);
    }

    @Test
    public void swipedPlaceIsRemovedAndItsPageGoesWhenTheMainScreenComesBack() {
        insert("회사", "서울 중구 태평로1가", "집", "서울 종로구 청운동");
        // Marks preparation and the wizard as done, so MainActivity is built without them.
        app.getSharedPreferences("cai_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("prepare_requred", false).putBoolean("wizardrun", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("call_from_prepareactivity", true)).setup().get();
        idle(100);
        // Clears the activity MainActivity started on launch, so the next lookup returns the
        // save-location request.
        shadowOf(main).getNextStartedActivity();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_location));
        // The same intent is used to build the list screen and later to deliver its result back.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        SaveLocationActivity2 activity = Robolectric.buildActivity(SaveLocationActivity2.class, open).setup().get();
        idle(100);
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // A plain swipe across 80% of the row width, with no long press, removes the first row,
        // 회사.
        gesture(list, false, list.getWidth() * 0.8f, 0);
        assertEquals(1, stored().size());
        assertEquals("집", stored().get(0).address);
        assertEquals(1, list.getAdapter().getItemCount());

        activity.finish();
        // A cancelled result is delivered, and the main screen is still expected to drop the
        // removed place's tab.
        shadowOf(main).receiveResult(open, android.app.Activity.RESULT_CANCELED, null);
        idle(100);
        TabLayout tabs = main.findViewById(R.id.mainTabLayout);
        // Only the remaining place, 집, keeps a tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("집", tabs.getTabAt(0).getText().toString());
    }
}
