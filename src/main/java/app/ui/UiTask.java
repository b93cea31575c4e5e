/*
 * Runs one of several UI and background jobs for the app's activities, chosen by the integer kind
 * given with a target object. run() switches on kind, and most routines cast target to an
 * activity, either directly or through one or two wrappers (another UiTask, CallbackDispatcher,
 * ApiResponseTask, MapSetupListener) whose own target field holds it. The jobs of kinds 1, 6 and 9
 * post follow-up UiTasks of kinds 0, 5 and 8 to the UI thread with themselves as target, so each
 * follow-up reaches the activity through the task that posted it. The result handlers for the
 * forecast, forecast model, measurement map, opinion and regional measurement screens read loading
 * flags and a status code from their activity, then either refresh its views or show a dialog.
 * Kind 10 builds the settings screen from stored preferences.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import components.AxisConfig;
import components.XAxisConfig;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import events.SettingsPresenter;
import app.loader.ReminderHelper;
import tasks.ProgressRunnable;
import util.DateUtils;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.selsara.cai.ForecastActivity;
import com.selsara.cai.ForecastModelActivity;
import com.selsara.cai.MainActivity;
import com.selsara.cai.MeasureMapActivity;
import com.selsara.cai.OpinionActivity;
import com.selsara.cai.PrepareActivity;
import com.selsara.cai.SettingsActivity;
import com.selsara.cai.SidoMeasureActivity;
import com.selsara.cai.gcm.GcmRegistrationWorker;
import com.selsara.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Date;

/**
 * Both fields are set once in the constructor and read by run(). The type target must have depends
 * on kind, and a mismatch fails with ClassCastException at the cast in the routine that runs.
 */
public final class UiTask implements Runnable {
    /**
     * Stays fixed for the task's life and selects the routine that run() calls.
     */
    public final int kind;
    /**
     * For kinds 0, 5 and 8 this is the UiTask that posted this one. For 2 and 3 it is a
     * CallbackDispatcher, for 4, 7 and the default an ApiResponseTask, and for 6 a
     * MapSetupListener. For 1, 9 and 10 it is the activity itself.
     */
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 is posted to the UI thread by awaitLoad with that kind 1 task as target, so the
     * activity sits two fields away. It reports the end of the session to onLocationResult with a
     * null result and false, passing the sessionId it still holds, and only then sets sessionId to
     * 0. Swapping the two steps would report session 0 instead.
     */
    private void resetTrackingSession() {
        BaseLocationActivity activity = (BaseLocationActivity) ((UiTask) target).target;
        activity.onLocationResult(null, activity.sessionId, false);
        ((BaseLocationActivity) ((UiTask) target).target).sessionId = 0L;
    }

    /**
     * Kind 1 waits, blocking, for up to 20 seconds while the activity's isTracking flag stays set,
     * and posts a countdown to the UI thread. It sleeps on the calling thread, so it must run off
     * the UI thread. On timeout it clears isTracking and posts kind 0. Unless it is interrupted,
     * it then removes the fused location callback under lock2, also after an early break.
     */
    private void awaitLoad() {
        int lastProgress = -1;
        // 200 ticks of 100 ms give the 20-second limit. The counter falls by one on each tick,
        // whether or not a progress update is posted.
        int remainingTicks = 200;
        try {
            while (remainingTicks > 0) {
                Thread.sleep(100L);
                // When tracking is stopped elsewhere the wait ends at once. The isTracking check
                // after the loop then sees false, so kind 0 is not posted, but the location
                // callback is still removed.
                if (!((BaseLocationActivity) target).isTracking) {
                    break;
                }
                // Turns the remaining ticks into a whole-second countdown by truncation: 200 gives
                // 21, 199 gives 20 (from 20.9), 190 gives 20, 189 gives 19, and 9 down to 1 all
                // give 1.
                int progress = (int) ((float) remainingTicks / 10.0f + 1.0f);
                // Posts only when the truncated value changes and is at most 20. The 21 from the
                // first tick is never shown, and each value from 20 down to 1 is posted once,
                // about a second apart.
                if (lastProgress != progress && 20 >= progress) {
                    ((BaseLocationActivity) target).runOnUiThread(new ProgressRunnable(this, progress, 8));
                    lastProgress = progress;
                }
                remainingTicks--;
            }

            // A flag still set after the last tick means the wait timed out. The flag is cleared
            // here on the worker thread before kind 0 is queued, and that task gets this task as
            // target so that its double cast reaches the activity.
            if (((BaseLocationActivity) target).isTracking) {
                ((BaseLocationActivity) target).isTracking = false;
                ((BaseLocationActivity) target).runOnUiThread(new UiTask(0, this));
            }

            // Holding lock2 makes reading, removing and clearing locationCallback one step with
            // respect to any other block synchronised on the same lock.
            synchronized (((BaseLocationActivity) target).lock2) {
                // selfRef.get() may return null. With no activity there is nothing to hand to the
                // fused location client, so the removal is skipped.
                BaseLocationActivity activity = (BaseLocationActivity) ((BaseLocationActivity) target).selfRef.get();
                if (activity == null) {
                    return;
                }
                if (((BaseLocationActivity) target).locationCallback == null) {
                    return;
                }
                LocationServices.getFusedLocationProviderClient(activity)
                        .removeLocationUpdates(((BaseLocationActivity) target).locationCallback);
                // Clears the callback once its updates are removed, so a later pass under the lock
                // finds null and returns before removing it again.
                if (((BaseLocationActivity) target).locationCallback != null) {
                    ((BaseLocationActivity) target).locationCallback = null;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during a sleep jumps straight here, skipping both the timeout handling
            // and the callback removal above.
            e.printStackTrace();
        }
    }

    /**
     * Kind 2 handles a finished load for the forecast screen; its target is a CallbackDispatcher
     * holding the ForecastActivity. It hides the loading indicator, then either fills the day tabs
     * or shows a message.
     */
    private void updateForecastView() {
        ForecastActivity activity = (ForecastActivity) ((CallbackDispatcher) target).target;
        // A finishing activity, or one no longer marked _loading, has nothing to update. A late
        // result therefore changes nothing and opens no dialog.
        if (activity.isFinishing() || !activity._loading) {
            return;
        }
        // The indicator is hidden before any branch runs, so it also goes away when a dialog
        // follows.
        activity.hideLoading();
        int message;
        // _paused is tested before _refresh, and both before state, so a paused screen gets the
        // first message even if its load succeeded.
        if (activity._paused) {
            message = 2131755273;
        } else if (activity._refresh) {
            message = 2131755275;
        } else {
            // state is the load's status code. 0 fills the view, 1 and 2 each pick a message for
            // the shared error dialog, 3 asks a yes/no question, and any other value is shown with
            // its number.
            switch (activity.state) {
                case 0: {
                    activity.prepareView();
                    ArrayList<ParcelableConfig> days = activity._pending;
                    // A null or empty _pending list skips to the end of case 0, which shows the
                    // first view and hides the second. A filled list does the reverse just below
                    // (0 is View.VISIBLE, 8 is View.GONE).
                    if (days != null && days.size() != 0) {
                        activity.findViewById(2131231077).setVisibility(8);
                        activity.findViewById(2131231121).setVisibility(0);
                        days.size();
                        ((TextView) activity.findViewById(2131231058)).setText("");
                        // When formatDateTime returns an empty string, the raw _last text is shown
                        // instead and the text colour is left unchanged.
                        String formatted = activity._cfg.formatDateTime(activity._last, true, true, 0);
                        if (formatted.length() > 0) {
                            ((TextView) activity.findViewById(2131231055)).setText(formatted);
                            // The hour count from hoursSince23 picks the text colour. 24 or more
                            // uses grade colour 3, 12 to 23 uses grade colour 2, and anything
                            // lower uses the default text colour. For example, 13 hours gives
                            // adjustedGradeColor(2).
                            long hoursSinceStamp = AirQualitySettings.hoursSince23(activity._last);
                            TextView timeView = (TextView) activity.findViewById(2131231055);
                            int gradeColorLevel = (int) hoursSinceStamp;
                            int gradeColor = gradeColorLevel >= 24 ? activity._cfg.adjustedGradeColor(3) :
                                    gradeColorLevel >= 12 ? activity._cfg.adjustedGradeColor(2) :
                                            activity._cfg.getDefaultTextColor();
                            timeView.setTextColor(gradeColor);
                        } else {
                            ((TextView) activity.findViewById(2131231055)).setText(activity._last);
                        }
                        TabLayout tabs = (TabLayout) activity.findViewById(2131231972);
                        // The tabs are cleared first because each run rebuilds them from _pending;
                        // without this, a second run on the same view would add the day tabs
                        // again.
                        tabs.removeAllTabs();
                        String label0 = "";
                        String label1 = "";
                        String label2 = "";
                        // dayIdx counts only non-null entries, because the null check continues
                        // before the increment. The first three non-null days fill label0 to
                        // label2, and any later days are ignored.
                        int dayIdx = 0;
                        for (ParcelableConfig day : days) {
                            if (day == null) continue;
                            // The gap in days between now and the date parsed from day.name (split
                            // on '-') selects one of four fixed strings when it is -1, 0, 1 or 2.
                            // Any other gap leaves the label empty, and the raw day name is used
                            // instead.
                            long daysSince = DateUtils.daysBetween(new Date(),
                                    DateUtils.parseDate(day.name, "-"));
                            String dayLabel = "";
                            if (-1L == daysSince) {
                                dayLabel = DateUtils.getString(activity, 2131755158);
                            } else if (0L == daysSince) {
                                dayLabel = DateUtils.getString(activity, 2131755156);
                            } else if (1L == daysSince) {
                                dayLabel = DateUtils.getString(activity, 2131755157);
                            } else if (2L == daysSince) {
                                dayLabel = DateUtils.getString(activity, 2131755155);
                            }
                            if (dayLabel.length() == 0) {
                                dayLabel = day.name;
                            }
                            if (dayIdx == 0) {
                                label0 = dayLabel;
                            }
                            if (1 == dayIdx) {
                                label1 = dayLabel;
                            }
                            if (2 == dayIdx) {
                                label2 = dayLabel;
                            }
                            dayIdx++;
                        }
                        // A tab is added only for a non-empty label and is tagged with its day
                        // position, 0, 1 or 2. A day whose label came out empty gets no tab, and
                        // the later tabs keep their own tags.
                        if (label0.length() > 0) {
                            TabLayout.Tab tab = tabs.newTab();
                            tab.setText(label0);
                            tab.setTag(0);
                            tabs.addTab(tab);
                        }
                        if (label1.length() > 0) {
                            TabLayout.Tab tab = tabs.newTab();
                            tab.setText(label1);
                            tab.setTag(1);
                            tabs.addTab(tab);
                        }
                        if (label2.length() > 0) {
                            TabLayout.Tab tab = tabs.newTab();
                            tab.setText(label2);
                            tab.setTag(2);
                            tabs.addTab(tab);
                        }
                        // With no tab at all, nothing is selected, and the two views keep the
                        // visibility set above.
                        if (tabs.getTabCount() >= 1) {
                            tabs.selectTab(tabs.getTabAt(0), true);
                        }
                        return;
                    }
                    activity.findViewById(2131231077).setVisibility(0);
                    activity.findViewById(2131231121).setVisibility(8);
                    return;
                }
                case 1: {
                    message = 2131755325;
                    break;
                }
                case 2: {
                    message = 2131755324;
                    break;
                }
                // Status 3 opens a yes/no dialog with code 15 and returns, so the shared error
                // dialog at the end is not shown.
                case 3: {
                    int otherMessage = 2131755332;
                    activity.showYesNoDialog(15, otherMessage);
                    return;
                }
                // An unknown code is appended to a fixed error text. For state 7, for example, the
                // message ends in "(7)".
                default: {
                    String errorText = DateUtils.getString(activity, 2131755327);
                    activity.showErrorMessage(3, errorText + "(" + activity.state + ")");
                    return;
                }
            }
        }
        // Reached only through _paused, _refresh, state 1 or state 2, and each of these has set
        // message.
        activity.showErrorDialog(3, message);
    }

    /**
     * Kind 3 follows the forecast handler's flow for ForecastModelActivity, with three
     * differences. A day gets a tab only if findOrCreateDay returns data with attachments. The tab
     * bar is hidden unless two or more tabs exist. With exactly one tab, that tab's label is shown
     * as plain text instead.
     */
    private void updateForecastModelView() {
        ForecastModelActivity activity = (ForecastModelActivity) ((CallbackDispatcher) target).target;
        if (activity.isFinishing() || !activity._loading) {
            return;
        }
        activity.hideLoading();
        int message;
        if (activity._paused) {
            message = 2131755273;
        } else if (activity._refresh) {
            message = 2131755275;
        } else {
            switch (activity.state) {
                case 0: {
                    activity.prepareView();
                    ArrayList<ParcelableConfig> days = activity._pending;
                    if (days != null && days.size() != 0) {
                        days.size();
                        ((TextView) activity.findViewById(2131231129)).setText("");
                        String formatted = activity._cfg.formatDateTime(activity._last, true, true, 0);
                        if (formatted.length() > 0) {
                            ((TextView) activity.findViewById(2131231127)).setText(formatted);
                            long hours = AirQualitySettings.hoursSince23(activity._last);
                            TextView timeView = (TextView) activity.findViewById(2131231127);
                            int gradeColorLevel = (int) hours;
                            int gradeColor = gradeColorLevel >= 24 ? activity._cfg.adjustedGradeColor(3) :
                                    gradeColorLevel >= 12 ? activity._cfg.adjustedGradeColor(2) :
                                            activity._cfg.getDefaultTextColor();
                            timeView.setTextColor(gradeColor);
                        } else {
                            ((TextView) activity.findViewById(2131231127)).setText(activity._last);
                        }
                        TabLayout tabs = (TabLayout) activity.findViewById(2131231972);
                        tabs.removeAllTabs();
                        // Each tag starts at -1 and is set to the day's position only when that
                        // day qualifies. A tab is created only for a qualifying day, so no tab
                        // ends up carrying -1.
                        int day0Tag = -1;
                        int day1Tag = -1;
                        int day2Tag = -1;
                        String label0 = "";
                        String label1 = "";
                        String label2 = "";
                        int dayIdx = 0;
                        for (ParcelableConfig day : days) {
                            if (day == null) continue;
                            long daysSince = DateUtils.daysBetween(new Date(),
                                    DateUtils.parseDate(day.name, "-"));
                            String dayLabel = "";
                            if (-1L == daysSince) {
                                dayLabel = DateUtils.getString(activity, 2131755158);
                            } else if (0L == daysSince) {
                                dayLabel = DateUtils.getString(activity, 2131755156);
                            } else if (1L == daysSince) {
                                dayLabel = DateUtils.getString(activity, 2131755157);
                            } else if (2L == daysSince) {
                                dayLabel = DateUtils.getString(activity, 2131755155);
                            }
                            if (dayLabel.length() == 0) {
                                // Unlike the forecast screen, a day without a relative label gets
                                // a single space rather than its name. The label is then
                                // non-empty, so any qualifying day among the first three yields a
                                // tab.
                                dayLabel = " ";
                            }
                            // A day qualifies when findOrCreateDay returns non-null and at least
                            // one of its two attachment groups is non-empty. If days 0 and 2
                            // qualify and day 1 does not, two tabs are made, with tags 0 and 2.
                            AttachmentInfo dayInfo = activity.findOrCreateDay(day);
                            if (dayInfo != null && (!dayInfo.hasNoFirstAttachments() || !dayInfo.hasNoSecondAttachments())) {
                                if (dayIdx == 0) {
                                    day0Tag = dayIdx;
                                    label0 = dayLabel;
                                }
                                if (1 == dayIdx) {
                                    day1Tag = dayIdx;
                                    label1 = dayLabel;
                                }
                                if (2 == dayIdx) {
                                    day2Tag = dayIdx;
                                    label2 = dayLabel;
                                }
                            }
                            dayIdx++;
                        }
                        int tabCount = 0;
                        if (label0.length() > 0) {
                            TabLayout.Tab tab = tabs.newTab();
                            tab.setText(label0);
                            tab.setTag(day0Tag);
                            tabs.addTab(tab);
                            tabCount++;
                        }
                        if (label1.length() > 0) {
                            TabLayout.Tab tab = tabs.newTab();
                            tab.setText(label1);
                            tab.setTag(day1Tag);
                            tabs.addTab(tab);
                            tabCount++;
                        }
                        if (label2.length() > 0) {
                            TabLayout.Tab tab = tabs.newTab();
                            tab.setText(label2);
                            tab.setTag(day2Tag);
                            tabs.addTab(tab);
                            tabCount++;
                        }
                        // 0 is View.VISIBLE and 8 is View.GONE. The tab bar appears only with two
                        // or three tabs, when there is something to switch between.
                        tabs.setVisibility(tabCount >= 2 ? 0 : 8);
                        // With one tab only one label is non-empty. Exactly one of the three
                        // setText calls therefore runs, showing that day's label in place of the
                        // hidden tab bar.
                        if (1 == tabCount) {
                            if (label0.length() != 0) {
                                ((TextView) activity.findViewById(2131231132)).setText(label0);
                            }
                            if (label1.length() != 0) {
                                ((TextView) activity.findViewById(2131231132)).setText(label1);
                            }
                            if (label2.length() != 0) {
                                ((TextView) activity.findViewById(2131231132)).setText(label2);
                            }
                        } else if (label0.length() != 0) {
                            ((TextView) activity.findViewById(2131231132)).setText("");
                        }
                        // At least one tab shows the content view. No tabs, as when no day has
                        // attachments, shows the empty view, the same outcome as an empty list
                        // below.
                        if (tabCount != 0) {
                            activity.findViewById(2131231126).setVisibility(8);
                            activity.findViewById(2131231125).setVisibility(0);
                            return;
                        }
                        activity.findViewById(2131231126).setVisibility(0);
                        activity.findViewById(2131231125).setVisibility(8);
                        return;
                    }
                    activity.findViewById(2131231126).setVisibility(0);
                    activity.findViewById(2131231125).setVisibility(8);
                    return;
                }
                case 1: {
                    message = 2131755325;
                    break;
                }
                case 2: {
                    message = 2131755324;
                    break;
                }
                case 3: {
                    int otherMessage = 2131755332;
                    activity.showYesNoDialog(15, otherMessage);
                    return;
                }
                default: {
                    String errorText = DateUtils.getString(activity, 2131755327);
                    activity.showErrorMessage(3, errorText + "(" + activity.state + ")");
                    return;
                }
            }
        }
        activity.showErrorDialog(3, message);
    }

    /**
     * Kind 4 handles a finished load for the measurement map; its target is an ApiResponseTask
     * holding MeasureMapActivity. Here pendingCount serves as the status code. resetLoading is
     * called on every path that gets past the guard, and on the error paths it runs before the
     * dialog.
     */
    private void updateMeasureMapView() {
        MeasureMapActivity activity = (MeasureMapActivity) ((ApiResponseTask) target).target;
        if (activity.isFinishing() || !activity.loading) {
            return;
        }
        int message;
        // refreshPending is tested before reloadPending, and both before the result. Each gives
        // its own message for the shared error dialog.
        if (activity.refreshPending) {
            activity.resetLoading();
            message = 2131755273;
        } else if (activity.reloadPending) {
            activity.resetLoading();
            message = 2131755275;
        } else {
            if (activity.pendingCount == 0) {
                // With no items to draw, the loading state is cleared and only the empty-data view
                // is shown. dataReady is not set on this path, so the wind animation does not
                // start from here.
                if (activity.countItems() == 0) {
                    activity.resetLoading();
                    activity.findViewById(2131231382).setVisibility(0);
                    return;
                }
                // The arrows are drawn and the UI refreshed before dataReady is set below. The
                // animation loop's dataReady check can therefore pass only once the arrows exist.
                activity.drawWindArrows();
                activity.refreshUi();
                activity.findViewById(2131231383).setVisibility(0);
                // The data-usage notice shows while this preference is true, which is also its
                // value when unset. Its close view gets a ClickDispatcher of kind 5, and
                // noticeCount is raised by one.
                if (activity.prefs.preferences.prefs.getBoolean("measuremap_notice_datausage", true)) {
                    activity.findViewById(2131231387).setVisibility(0);
                    activity.findViewById(2131231386).setOnClickListener(new ClickDispatcher(5, activity));
                    activity.noticeCount++;
                }
                // This handler only ever increments noticeCount and never resets it. Once a notice
                // has been counted, the notice container is also made visible on later successful
                // loads.
                if (activity.noticeCount > 0) {
                    activity.findViewById(2131231381).setVisibility(0);
                } else {
                    activity.findViewById(2131231381).setVisibility(8);
                }
                // Setting dataReady lets startAnimationLoop begin posting kind 5 frames on its
                // next 200 ms tick.
                activity.dataReady = true;
                activity.resetLoading();
                return;
            }
            // The error path resets loading first, then maps pendingCount 1, 2, 3 and other values
            // the same way the forecast handlers map their state.
            activity.resetLoading();
            switch (activity.pendingCount) {
                case 1: {
                    message = 2131755325;
                    break;
                }
                case 2: {
                    message = 2131755324;
                    break;
                }
                case 3: {
                    int otherMessage = 2131755332;
                    activity.showYesNoDialog(15, otherMessage);
                    return;
                }
                default: {
                    String errorText = DateUtils.getString(activity, 2131755327);
                    activity.showErrorMessage(3, errorText + "(" + activity.pendingCount + ")");
                    return;
                }
            }
        }
        activity.showErrorDialog(3, message);
    }

    /**
     * Kind 5 draws one frame of the wind animation on the UI thread. Its target is the kind 6
     * task, whose MapSetupListener holds the MeasureMapActivity. Each marker's level is a frame
     * counter from 0 to 15 that drives both fade and position, and the field named rotation holds
     * the overlay transparency here.
     */
    private void animateWindOverlays() {
        MeasureMapActivity activity = (MeasureMapActivity) ((MapSetupListener) ((UiTask) target).target).target;
        // Frames are skipped while wind display is off or before the map exists. The counters do
        // not advance then, so each cycle resumes where it stopped.
        if (activity.isFinishing() || !activity.windOn) {
            return;
        }
        if (activity.googleMap == null) {
            return;
        }
        // A marker missing its base position or its overlay is skipped and keeps its level.
        for (MarkerData marker : (ArrayList<MarkerData>) activity.windAnimations) {
            if (marker.position == null || marker.info == null) {
                continue;
            }
            // Fades in over levels 0 to 3. GroundOverlay transparency runs from 0 (opaque) to 1
            // (invisible). Level 0 gives 1.0, 1 gives 0.66, 2 gives 0.32, and 3 gives -0.02, which
            // is clamped to 0.
            if (4 > marker.level) {
                marker.rotation = 1.0f - marker.level * 0.34f;
                if (0.0f > marker.rotation) {
                    marker.rotation = 0.0f;
                }
                marker.info.setTransparency(marker.rotation);
            }
            // Fades out over levels 12 to 15: 12 gives 0, 13 gives 0.34, 14 gives 0.68, and 15
            // gives 1.02, which is clamped to 1. Levels 4 to 11 change nothing, so the overlay
            // stays opaque from the value set at level 3.
            if (12 <= marker.level) {
                marker.rotation = (marker.level - 12) * 0.34f;
                if (1.0f < marker.rotation) {
                    marker.rotation = 1.0f;
                }
                marker.info.setTransparency(marker.rotation);
            }
            // The offset grows with the level and is negated, so each frame moves the overlay one
            // more marker.distance from its base point, and level 0 puts it back on that point.
            // destinationPoint receives the base point, this offset and marker.type.
            double distance = marker.distance * marker.level * -1.0d;
            LatLng newPosition = MeasureMapActivity.destinationPoint(marker.position, distance, marker.type);
            GroundOverlay markerView = marker.info;
            markerView.setPosition(newPosition);
            // After level 15 the counter wraps to 0, giving a 16-frame cycle. At one frame per 200
            // ms tick, that is about 3.2 seconds.
            if (15 <= marker.level) {
                marker.level = 0;
            } else {
                marker.level++;
            }
        }
    }

    /**
     * Kind 6 is the background loop that drives the wind animation; its target is a
     * MapSetupListener holding the MeasureMapActivity. It sleeps 200 ms per pass, so it must not
     * run on the UI thread. While dataReady is set, it posts a kind 5 frame with this task as
     * target.
     */
    private void startAnimationLoop() {
        try {
            // The loop ends at the first check after active turns false, at most about one sleep
            // later.
            while (((MeasureMapActivity) ((MapSetupListener) target).target).active) {
                Thread.sleep(200L);
                // While dataReady is false the loop keeps sleeping without posting. Frames
                // therefore start only after the measurement map handler has drawn the arrows.
                if (((MeasureMapActivity) ((MapSetupListener) target).target).dataReady) {
                    ((MeasureMapActivity) ((MapSetupListener) target).target).runOnUiThread(new UiTask(5, this));
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop, and nothing here restarts it.
            e.printStackTrace();
        }
    }

    /**
     * Kind 7 handles the result of sending an opinion; its target is an ApiResponseTask holding
     * OpinionActivity. finishSending runs before any result is shown, and retryCount serves as the
     * status code.
     */
    private void updateSubmitSendView() {
        OpinionActivity activity = (OpinionActivity) ((ApiResponseTask) target).target;
        if (activity.isFinishing() || !activity.isSending) {
            return;
        }
        activity.finishSending();
        int message;
        // isSubmitted is tested before isDirty, and each gives its own message for the shared
        // error dialog.
        if (activity.isSubmitted) {
            message = 2131755273;
        } else if (activity.isDirty) {
            message = 2131755275;
        } else {
            switch (activity.retryCount) {
                // Success returns RESULT_OK (-1) with an empty Intent to the caller and closes the
                // screen, with no dialog.
                case 0: {
                    activity.setResult(-1, new Intent());
                    activity.finish();
                    return;
                }
                case 1: {
                    message = 2131755325;
                    break;
                }
                case 2: {
                    message = 2131755324;
                    break;
                }
                case 3: {
                    int otherMessage = 2131755332;
                    activity.showYesNoDialog(15, otherMessage);
                    return;
                }
                default: {
                    String errorText = DateUtils.getString(activity, 2131755327);
                    activity.showErrorMessage(3, errorText + "(" + activity.retryCount + ")");
                    return;
                }
            }
        }
        activity.showErrorDialog(3, message);
    }

    /**
     * Kind 9 takes the PrepareActivity as target. It posts a kind 8 task with itself as target to
     * the UI thread, where finishPrepare reads the activity back through this task.
     */
    private void waitForThreads() {
        try {
            ((PrepareActivity) target).runOnUiThread(new UiTask(8, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind 8 runs first-run setup for PrepareActivity on the UI thread, reaching the activity
     * through the kind 9 task in target. It opens and closes the app databases and registers
     * notification channels. It requests a push token if none is stored, rebuilds reminder
     * schedules, clears the preparation flag and then hands over to MainActivity.
     */
    private void finishPrepare() {
        UiTask outer = (UiTask) target;
        // A finishing activity skips the whole setup, including clearing the preparation flag.
        if (((PrepareActivity) outer.target).isFinishing()) return;
        PrepareActivity activity = (PrepareActivity) outer.target;

        // open and close every database once
        StationQuery stationDatabase = new StationQuery(activity);
        // Each database is closed straight after a successful open, so none stays open past this
        // point. For those without a close method, the helper is closed directly and the field
        // set to null.
        if (stationDatabase.open()) {
            SQLiteOpenHelper helper = stationDatabase.dbHelper;
            if (helper != null) {
                helper.close();
                stationDatabase.dbHelper = null;
            }
        }
        MeasureDb measureDatabase = new MeasureDb(activity);
        if (measureDatabase.open()) {
            measureDatabase.close();
        }
        ForecastDbOpener forecastDatabase = new ForecastDbOpener(activity);
        if (forecastDatabase.open() && forecastDatabase.helper != null) {
            forecastDatabase.helper.close();
            forecastDatabase.helper = null;
        }
        YellowDustStationQuery alertDatabase = new YellowDustStationQuery(activity);
        if (alertDatabase.open() && alertDatabase.dbHelper != null) {
            alertDatabase.dbHelper.close();
            alertDatabase.dbHelper = null;
        }
        WeatherStationQuery watchDatabase = new WeatherStationQuery(activity);
        if (watchDatabase.open()) {
            watchDatabase.close();
        }
        LocationCacheDb noticeDatabase = new LocationCacheDb(activity);
        if (noticeDatabase.open()) {
            noticeDatabase.close();
        }
        PresetDbOpener addressDatabase = new PresetDbOpener(activity);
        if (addressDatabase.open()) {
            SQLiteOpenHelper helper = addressDatabase.helper;
            if (helper != null) {
                helper.close();
                addressDatabase.helper = null;
            }
        }
        LocationDatabase locationDatabase = new LocationDatabase(activity);
        if (locationDatabase.open()) {
            locationDatabase.close();
        }
        WeatherAddrQuery historyDatabase = new WeatherAddrQuery(activity);
        if (historyDatabase.open()) {
            SQLiteOpenHelper helper = historyDatabase.dbHelper;
            if (helper != null) {
                helper.close();
                historyDatabase.dbHelper = null;
            }
        }
        WeatherDatabase gradeDatabase = new WeatherDatabase(activity);
        if (gradeDatabase.open()) {
            gradeDatabase.close();
        }
        WidgetDatabase widgetDatabase = new WidgetDatabase(activity);
        if (widgetDatabase.open()) {
            SQLiteOpenHelper helper = widgetDatabase.helper;
            if (helper != null) {
                helper.close();
                widgetDatabase.helper = null;
            }
        }

        // Notification channels exist only from API 26. Each call passes a channel id and two
        // string resources. Channels are keyed by id, so changing an id string registers a
        // separate channel rather than renaming the old one.
        if (Build.VERSION.SDK_INT >= 26) {
            new AirQualitySettings(activity);
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
            WidgetUpdater.ensureNotificationChannel(notificationManager,
                    "NOTIFIY_CHANNEL_ID_GRADE1", activity.getString(2131755542),
                    activity.getString(2131755543));
            WidgetUpdater.ensureNotificationChannel(notificationManager,
                    "NOTIFIY_CHANNEL_ID_FORECAST1", activity.getString(2131755534),
                    activity.getString(2131755537));
            WidgetUpdater.ensureNotificationChannel(notificationManager,
                    "NOTIFIY_CHANNEL_ID_FORECAST_BAD1", activity.getString(2131755535),
                    activity.getString(2131755536));
            WidgetUpdater.ensureNotificationChannel(notificationManager,
                    "NOTIFIY_CHANNEL_ID_ALERT1", activity.getString(2131755530),
                    activity.getString(2131755531));
            WidgetUpdater.ensureNotificationChannel(notificationManager,
                    "NOTIFIY_CHANNEL_ID_GOOD1", activity.getString(2131755540),
                    activity.getString(2131755541));
            WidgetUpdater.ensureNotificationChannel(notificationManager,
                    "NOTIFIY_CHANNEL_ID_APP1", activity.getString(2131755532),
                    activity.getString(2131755533));
            WidgetUpdater.ensureNotificationChannel(notificationManager,
                    "NOTIFIY_CHANNEL_ID_FOREGROUNDLOCATION1", activity.getString(2131755538),
                    activity.getString(2131755539));
        }
        // An empty stored token-registration string triggers a token subscription, with false as
        // the second argument.
        AirQualitySettings settings = new AirQualitySettings(activity);
        if (settings.getGcmTokenRegister().length() == 0) {
            GcmRegistrationWorker.subscribeToken(activity, false);
        }
        // Reminder schedules are rebuilt with both flags set, before the preparation flag is
        // cleared.
        ReminderHelper.updateAllSchedules(activity, true, true);
        // The flag is written false only after every step above has run without throwing, under
        // the key exactly as spelled here.
        settings.preferences.putBoolean("prepare_requred", false);
        // The activity may have started finishing during the setup above, so this is checked again
        // before MainActivity is launched.
        if (activity.isFinishing()) return;
        // The call_* extras pass the launch details held by PrepareActivity on to MainActivity,
        // and call_from_prepareactivity marks where the launch came from. The activity then
        // finishes, so it does not stay in the back stack.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("call_type", activity.callType);
        intent.putExtra("call_mode", activity.callMode);
        intent.putExtra("call_addr", activity.address);
        intent.putExtra("call_lat", activity.latitude);
        intent.putExtra("call_lng", activity.longitude);
        intent.putExtra("call_yellowdustwatch_datatime", activity.datatime);
        intent.putExtra("call_yellowdustwatch_area", activity.area);
        intent.putExtra("call_title", activity.title);
        intent.putExtra("call_text", activity.text);
        intent.putExtra("call_widgetid", activity.widgetId);
        intent.putExtra("call_from_prepareactivity", true);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Kind 10 builds the settings screen of SettingsActivity (the target) in one pass. It inflates
     * the panels, fills switches, buttons and fields from stored preferences, configures the
     * chart, creates the tabs and registers the token broadcast receiver. Most switch defaults are
     * written inline next to their preference key, so a key missing from preferences shows the
     * default given here.
     */
    private void runOnUiThread_ini() {
        SettingsActivity activity = (SettingsActivity) target;
        // prefs_overlay
        ViewGroup overlay = (FrameLayout) activity.findViewById(2131231610);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each panel is inflated with a null root and attached through addView below. It therefore
        // gets the FrameLayout's default layout parameters rather than the ones on its own XML
        // root.
        View notifyLayout = inflater.inflate(2131427398, null);
        View settingsNotifyLayout = inflater.inflate(2131427396, null);
        View iconLayout = inflater.inflate(2131427399, null);
        View prefsLayout = inflater.inflate(2131427395, null);
        View settingsPrefsLayout = inflater.inflate(2131427397, null);

        // In a FrameLayout the order of addView is the drawing order, so the panel added last is
        // drawn on top.
        overlay.addView(notifyLayout);
        overlay.addView(settingsNotifyLayout);
        overlay.addView(iconLayout);
        overlay.addView(prefsLayout);
        overlay.addView(settingsPrefsLayout);

        activity.applyStyle(activity.settings, (ViewGroup) notifyLayout);
        activity.applyStyle(activity.settings, (ViewGroup) settingsNotifyLayout);
        activity.applyStyle(activity.settings, (ViewGroup) iconLayout);
        activity.applyStyle(activity.settings, (ViewGroup) prefsLayout);
        activity.applyStyle(activity.settings, (ViewGroup) settingsPrefsLayout);

        // The palettes are filled with 4, 6 and 8 grade colours from getGradeColor, using -1, -2
        // and -3 as the first argument. The arrays must hold at least that many entries.
        for (int i = 0; i < 4; i++) {
            activity.defaultPalette[i] = activity.settings.getGradeColor(-1, i);
        }
        for (int i = 0; i < 6; i++) {
            activity.level2Palette[i] = activity.settings.getGradeColor(-2, i);
        }
        for (int i = 0; i < 8; i++) {
            activity.level3Palette[i] = activity.settings.getGradeColor(-3, i);
        }

        // notify_display
        activity.setSwitchChecked(2131231755, activity.settings.isNotifyDisplay());
        activity.setSwitchChecked(2131231488, activity.settings.isNotifyWhenGradeChange());
        activity.setSwitchChecked(2131231489, activity.settings.preferences.prefs.getBoolean("notify_when_gradechange_minimization", true));
        activity.setSwitchChecked(2131231461, activity.settings.preferences.prefs.getBoolean("notify_grade_change", true));
        activity.setSwitchChecked(2131231462, activity.settings.preferences.prefs.getBoolean("notify_grade_change_rsv", false));
        activity.setSwitchChecked(2131231490, activity.settings.preferences.prefs.getBoolean("notify_with_value", false));
        // Before API 26 this view keeps the visibility set by its layout.
        if (Build.VERSION.SDK_INT >= 26) {
            activity.findViewById(2131231449).setVisibility(0);
        }
        activity.setSwitchChecked(2131231450, activity.settings.preferences.prefs.getBoolean("notify_colorbackground", true));
        activity.setSwitchChecked(2131231465, activity.settings.preferences.prefs.getBoolean("notify_khai", false));
        activity.setSwitchChecked(2131231478, activity.settings.preferences.prefs.getBoolean("notify_pm10", true));
        activity.setSwitchChecked(2131231480, activity.settings.preferences.prefs.getBoolean("notify_pm25", true));
        activity.setSwitchChecked(2131231474, activity.settings.preferences.prefs.getBoolean("notify_o3", true));
        activity.setSwitchChecked(2131231471, activity.settings.preferences.prefs.getBoolean("notify_no2", true));
        activity.bindClickListener(2131231464, activity.clickListener);
        activity.bindClickListener(2131231477, activity.clickListener);
        activity.bindClickListener(2131231479, activity.clickListener);
        activity.bindClickListener(2131231473, activity.clickListener);
        activity.bindClickListener(2131231470, activity.clickListener);

        // Unlike the switches set through setSwitchChecked, these four forecast-time checkboxes
        // are stored in activity fields. Each one reads false when its key is absent.
        activity.notifyForecast5Check = (CompoundButton) activity.findViewById(2131231457);
        activity.notifyForecast5Check.setChecked(activity.settings.preferences.prefs.getBoolean("notify_forecast5", false));
        activity.notifyForecast11Check = (CompoundButton) activity.findViewById(2131231454);
        activity.notifyForecast11Check.setChecked(activity.settings.preferences.prefs.getBoolean("notify_forecast11", false));
        activity.notifyForecast17Check = (CompoundButton) activity.findViewById(2131231455);
        activity.notifyForecast17Check.setChecked(activity.settings.preferences.prefs.getBoolean("notify_forecast17", false));
        activity.notifyForecast23Check = (CompoundButton) activity.findViewById(2131231456);
        activity.notifyForecast23Check.setChecked(activity.settings.preferences.prefs.getBoolean("notify_forecast23", false));
        activity.setSwitchChecked(2131231458, activity.settings.preferences.prefs.getBoolean("notify_forecast_today_bad", true));
        activity.setSwitchChecked(2131231459, activity.settings.preferences.prefs.getBoolean("notify_forecast_tomorrow_bad", true));
        activity.setSwitchChecked(2131231476, activity.settings.preferences.prefs.getBoolean("notify_pm1025watch", true));
        activity.setSwitchChecked(2131231475, activity.settings.preferences.prefs.getBoolean("notify_ozwatch", true));
        activity.setSwitchChecked(2131231491, activity.settings.preferences.prefs.getBoolean("notify_yellowdustwatch", true));
        activity.setSwitchChecked(2131231463, activity.settings.preferences.prefs.getBoolean("notify_haze", true));
        activity.setSwitchChecked(2131231486, activity.settings.preferences.prefs.getBoolean("notify_ventout", true));
        activity.setSwitchChecked(2131231460, activity.settings.preferences.prefs.getBoolean("notify_good", true));
        activity.setSwitchChecked(2131231472, activity.settings.preferences.prefs.getBoolean("notify_notice", true));

        // chart
        activity.chart = (LineChart) activity.findViewById(2131231608);
        // The settings chart is display-only: touch, drag and pinch zoom are off, the legend is
        // disabled, and the empty-data text is blank, so nothing shows before data is set.
        activity.chart.setDescription("");
        activity.chart.setDrawGridBackground(false);
        activity.chart.setDrawBorders(true);
        int chartBorderColor = AirQualitySettings.themeColor(activity);
        activity.chart.setBorderColor(chartBorderColor);
        activity.chart.setNoDataText("");
        activity.chart.setTouchEnabled(false);
        activity.chart.setDragEnabled(false);
        activity.chart.setPinchZoom(false);
        activity.chart.getLegend().enabled = false;
        AxisConfig leftAxis = activity.chart.getAxisLeft();
        leftAxis.enabled = false;
        leftAxis.granularityEnabled = true;
        leftAxis.granularity = 1.0F;
        leftAxis.drawLabels = true;
        leftAxis.axisMinimum = 0.0F;
        AxisConfig rightAxis = activity.chart.getAxisRight();
        rightAxis.enabled = false;
        rightAxis.granularityEnabled = true;
        rightAxis.granularity = 1.0F;
        rightAxis.drawLabels = true;
        rightAxis.axisMinimum = 0.0F;
        // The x axis is forced to exactly six labels, with grid lines off and 7-unit text.
        // SettingsListener with code 0 formats its values.
        XAxisConfig xAxis = activity.chart.getXAxis();
        xAxis.forceLabelCount = true;
        xAxis.labelCount = 6;
        xAxis.gridColor = -1;
        xAxis.setTextSize(7.0F);
        xAxis.drawGridLines = false;
        xAxis.valueFormatter = new SettingsListener(activity, 0);
        activity.chart.setDrawGridBackground(false);
        // At most 144 x units are visible at once, and invalidate redraws the chart with these
        // settings.
        activity.chart.setVisibleXRangeMaximum(144.0F);
        activity.chart.invalidate();

        // notifyTime
        activity.notifyStartHour = activity.settings.getNotifyTimeStartHour();
        // For the notification time window, the start hour comes from settings. The start minute
        // defaults to 0 and the end to 21:00 when unset.
        activity.notifyStartMin = activity.settings.preferences.prefs.getInt("notify_time_st_min", 0);
        activity.notifyEndHour = activity.settings.preferences.prefs.getInt("notify_time_ed_hour", 21);
        activity.notifyEndMin = activity.settings.preferences.prefs.getInt("notify_time_ed_min", 0);
        activity.bindClickListener(2131231485, activity.clickListener);
        activity.bindClickListener(2131231484, activity.clickListener);
        // The three daily notification slots read -1 when their keys are absent.
        activity.notifyDaily1 = activity.settings.preferences.prefs.getInt("notify_daily_1", -1);
        activity.notifyDaily2 = activity.settings.preferences.prefs.getInt("notify_daily_2", -1);
        activity.notifyDaily3 = activity.settings.preferences.prefs.getInt("notify_daily_3", -1);
        activity.bindClickListener(2131231451, activity.clickListener);
        activity.bindClickListener(2131231452, activity.clickListener);
        activity.bindClickListener(2131231453, activity.clickListener);

        // color buttons
        activity.gradePresetButton = (Button) activity.findViewById(2131231748);
        activity.gradePresetButton.setOnClickListener(activity.clickListener);
        // The grade preset button carries the current preset index as its tag and shows that
        // preset's label.
        activity.gradePresetButton.setTag(Integer.valueOf(activity.settings.getGradeRangePreset()));
        activity.gradePresetButton.setText(activity.settings.getGradeRangePresetLabel(activity.settings.getGradeRangePreset()));
        activity.colorPresetButton = (Button) activity.findViewById(2131231712);
        activity.colorPresetButton.setOnClickListener(activity.clickListener);
        activity.colorPresetButton.setTag(Integer.valueOf(activity.settings.getColorPreset()));
        // The colour preset label is one of two strings: the second for any non-zero preset, the
        // first for preset 0.
        activity.colorPresetButton.setText(DateUtils.getString(activity.settings.context,
                activity.settings.getColorPreset() != 0 ? 2131755805 : 2131755804));

        // ImageButtons
        activity.gradeButton0 = (ImageButton) activity.findViewById(2131231696);
        activity.gradeButton0.setOnClickListener(activity.clickListener);
        activity.gradeButton1 = (ImageButton) activity.findViewById(2131231697);
        activity.gradeButton1.setOnClickListener(activity.clickListener);
        activity.gradeButton2 = (ImageButton) activity.findViewById(2131231698);
        activity.gradeButton2.setOnClickListener(activity.clickListener);
        activity.gradeButton3 = (ImageButton) activity.findViewById(2131231699);
        activity.gradeButton3.setOnClickListener(activity.clickListener);
        activity.gradeButton4 = (ImageButton) activity.findViewById(2131231700);
        activity.gradeButton4.setOnClickListener(activity.clickListener);
        activity.gradeButton5 = (ImageButton) activity.findViewById(2131231701);
        activity.gradeButton5.setOnClickListener(activity.clickListener);
        activity.gradeButton6 = (ImageButton) activity.findViewById(2131231702);
        activity.gradeButton6.setOnClickListener(activity.clickListener);
        activity.gradeButton7 = (ImageButton) activity.findViewById(2131231703);
        activity.gradeButton7.setOnClickListener(activity.clickListener);
        // Called only after all eight grade buttons have been assigned to their fields and share
        // the activity's clickListener.
        activity.updateGradeColors();

        activity.setSwitchChecked(2131231482, activity.settings.preferences.prefs.getBoolean("notify_sound", true));
        activity.setSwitchChecked(2131231487, activity.settings.preferences.prefs.getBoolean("notify_vibe", false));
        activity.setSwitchChecked(2131231466, activity.settings.preferences.prefs.getBoolean("notify_led", true));
        activity.setSwitchChecked(2131231619, activity.settings.isCaiValueInstead1());
        activity.setSwitchChecked(2131231772, activity.settings.isVersionPremium());
        // The station direction value goes into a field. The four radios below each get their own
        // SettingsClickListener code (15, 17, 19 and 20), and none is checked here.
        activity.stationDirValue = activity.settings.getStationDirValue();
        activity.stationDirRadio1 = (CompoundButton) activity.findViewById(2131231758);
        activity.stationDirRadio1.setOnClickListener(new SettingsClickListener(activity, 15));
        activity.stationDirRadio2 = (CompoundButton) activity.findViewById(2131231762);
        activity.stationDirRadio2.setOnClickListener(new SettingsClickListener(activity, 17));
        activity.stationDirRadio3 = (CompoundButton) activity.findViewById(2131231761);
        activity.stationDirRadio3.setOnClickListener(new SettingsClickListener(activity, 19));
        activity.stationDirRadio4 = (CompoundButton) activity.findViewById(2131231760);
        activity.stationDirRadio4.setOnClickListener(new SettingsClickListener(activity, 20));
        activity.setSwitchChecked(2131231759, activity.settings.isStationValueInstead());
        activity.setSwitchChecked(com.selsara.cai.R.id.setting_station_dir, activity.settings.isStationDir());

        activity.stationCityCheck = (CompoundButton) activity.findViewById(2131231764);
        activity.stationCityCheck.setChecked(activity.settings.isStationMangCity());
        activity.stationSuburbCheck = (CompoundButton) activity.findViewById(2131231769);
        activity.stationSuburbCheck.setChecked(activity.settings.isStationMangSuburb());
        activity.stationNationCheck = (CompoundButton) activity.findViewById(2131231766);
        activity.stationNationCheck.setChecked(activity.settings.isStationMangNation3());
        activity.stationRoadCheck = (CompoundButton) activity.findViewById(2131231768);
        activity.stationRoadCheck.setChecked(activity.settings.isStationMangRoad3());
        activity.stationPortCheck = (CompoundButton) activity.findViewById(2131231767);
        activity.stationPortCheck.setChecked(activity.settings.isStationMangPort3());

        // The station count button shows getStationNum2 as its text and uses the shared
        // clickListener.
        Button stationNumberButton = (Button) activity.findViewById(2131231770);
        stationNumberButton.setText(Integer.toString(activity.settings.getStationNum2()));
        stationNumberButton.setOnClickListener(activity.clickListener);

        activity.stationModeRadio1 = (CompoundButton) activity.findViewById(2131231653);
        activity.stationModeRadio1.setOnClickListener(new SettingsClickListener(activity, 21));
        activity.stationModeRadio2 = (CompoundButton) activity.findViewById(2131231654);
        activity.stationModeRadio2.setOnClickListener(new SettingsClickListener(activity, 22));
        // The two mode radios above take codes 21 and 22, and the mode from getSaveLocationAddrNum
        // is kept in stationMode.
        activity.stationMode = activity.settings.getSaveLocationAddrNum();
        activity.setSwitchChecked(2131231763, activity.settings.preferences.prefs.getBoolean("station_error_disp", true));
        activity.setSwitchChecked(2131231771, activity.settings.preferences.prefs.getBoolean("station_update_notify", false));
        activity.setSwitchChecked(2131231660, activity.settings.preferences.prefs.getBoolean("value_station_distance", true));
        activity.setSwitchChecked(2131231659, activity.settings.preferences.prefs.getBoolean("value_station_distance_dispauto", true));

        activity.setSwitchChecked(2131231629, activity.settings.isEtcFloatingButton());
        activity.floatingIconRadio = (CompoundButton) activity.findViewById(2131231631);
        activity.floatingIconRadio.setOnClickListener(new SettingsClickListener(activity, 23));
        activity.floatingTextRadio = (CompoundButton) activity.findViewById(2131231630);
        activity.floatingTextRadio.setOnClickListener(new SettingsClickListener(activity, 24));
        // The floating button type defaults to 1 when unset, and its two radios take codes 23 and
        // 24.
        activity.floatingButtonType = activity.settings.preferences.prefs.getInt("etc_floatingbuttontype", 1);
        activity.floatingEachForecastCheck = (CompoundButton) activity.findViewById(2131231625);
        activity.floatingEachForecastCheck.setChecked(activity.settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_forecast", true));
        activity.floatingEachSidoMeasureCheck = (CompoundButton) activity.findViewById(2131231628);
        activity.floatingEachSidoMeasureCheck.setChecked(activity.settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_sidomeasure", true));
        activity.floatingEachMeasureMapCheck = (CompoundButton) activity.findViewById(2131231627);
        activity.floatingEachMeasureMapCheck.setChecked(activity.settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_measuremap", true));
        activity.floatingEachForecastModelCheck = (CompoundButton) activity.findViewById(2131231626);
        activity.floatingEachForecastModelCheck.setChecked(activity.settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_forecastmodel", true));

        activity.themeType = activity.settings.getThemeType();
        activity.themeButton = (Button) activity.findViewById(2131231655);
        activity.themeButton.setOnClickListener(activity.clickListener);

        // Codes 0 to 2 go to the graph type radios and codes 3 to 5 to the graph display radios.
        // The chosen values are kept in mainGraphType and graphDisplayType.
        activity.mainGraphTypeRadio1 = (CompoundButton) activity.findViewById(2131231647);
        activity.mainGraphTypeRadio1.setOnClickListener(new SettingsClickListener(activity, 0));
        activity.mainGraphTypeRadio2 = (CompoundButton) activity.findViewById(2131231646);
        activity.mainGraphTypeRadio2.setOnClickListener(new SettingsClickListener(activity, 1));
        activity.mainGraphTypeRadio3 = (CompoundButton) activity.findViewById(2131231648);
        activity.mainGraphTypeRadio3.setOnClickListener(new SettingsClickListener(activity, 2));
        activity.mainGraphType = activity.settings.getMainGraphType();

        activity.graphDisplayRadio1 = (CompoundButton) activity.findViewById(2131231642);
        activity.graphDisplayRadio1.setOnClickListener(new SettingsClickListener(activity, 3));
        activity.graphDisplayRadio2 = (CompoundButton) activity.findViewById(2131231643);
        activity.graphDisplayRadio2.setOnClickListener(new SettingsClickListener(activity, 4));
        activity.graphDisplayRadio3 = (CompoundButton) activity.findViewById(2131231641);
        activity.graphDisplayRadio3.setOnClickListener(new SettingsClickListener(activity, 5));
        activity.graphDisplayType = activity.settings.getMainGraphGrade();

        activity.setSwitchChecked(2131231644, activity.settings.isEtcMainGraphGradeChange());
        activity.measureDispCaiCheck = (CompoundButton) activity.findViewById(2131231650);
        activity.measureDispCaiCheck.setChecked(activity.settings.isCaiEnabled());
        activity.measureDispSo2 = (CompoundButton) activity.findViewById(2131231652);
        activity.measureDispSo2.setChecked(activity.settings.isEtcMeasureDispSelSo2());
        activity.measureDispCo = (CompoundButton) activity.findViewById(2131231651);
        activity.measureDispCo.setChecked(activity.settings.isEtcMeasureDispSelCo());
        // The wind speed unit, time type and data time type each default to 0, and their radios
        // take codes 6 to 12.
        activity.windSpeedUnitRadio1 = (CompoundButton) activity.findViewById(2131231661);
        activity.windSpeedUnitRadio1.setOnClickListener(new SettingsClickListener(activity, 6));
        activity.windSpeedUnitRadio2 = (CompoundButton) activity.findViewById(2131231662);
        activity.windSpeedUnitRadio2.setOnClickListener(new SettingsClickListener(activity, 7));
        activity.windSpeedUnit = activity.settings.preferences.prefs.getInt("etc_windspeedunit", 0);
        activity.timeTypeRadio1 = (CompoundButton) activity.findViewById(2131231658);
        activity.timeTypeRadio1.setOnClickListener(new SettingsClickListener(activity, 8));
        activity.timeTypeRadio2 = (CompoundButton) activity.findViewById(2131231656);
        activity.timeTypeRadio2.setOnClickListener(new SettingsClickListener(activity, 9));
        activity.timeTypeRadio3 = (CompoundButton) activity.findViewById(2131231657);
        activity.timeTypeRadio3.setOnClickListener(new SettingsClickListener(activity, 10));
        activity.timeType = activity.settings.preferences.prefs.getInt("etc_timetype", 0);
        activity.dataTimeTypeRadio1 = (CompoundButton) activity.findViewById(2131231624);
        activity.dataTimeTypeRadio1.setOnClickListener(new SettingsClickListener(activity, 11));
        activity.dataTimeTypeRadio2 = (CompoundButton) activity.findViewById(2131231623);
        activity.dataTimeTypeRadio2.setOnClickListener(new SettingsClickListener(activity, 12));
        activity.dataTimeType = activity.settings.preferences.prefs.getInt("etc_datatimetype", 0);
        activity.forecastHourSwitch = (CompoundButton) activity.findViewById(2131231633);
        activity.forecastHourSwitch.setChecked(activity.settings.preferences.prefs.getBoolean("etc_forecast_hour", true));
        activity.forecastDaysSwitch = (CompoundButton) activity.findViewById(2131231632);
        activity.forecastDaysSwitch.setChecked(activity.settings.preferences.prefs.getBoolean("etc_forecast_days", true));
        activity.forecastDispPm10Switch = (CompoundButton) activity.findViewById(2131231635);
        activity.forecastDispPm10Switch.setChecked(activity.settings.preferences.prefs.getBoolean("etc_forecastdispsel_pm10", true));
        activity.forecastDispPm25Switch = (CompoundButton) activity.findViewById(2131231636);
        activity.forecastDispPm25Switch.setChecked(activity.settings.preferences.prefs.getBoolean("etc_forecastdispsel_pm25", true));
        activity.forecastDispO3Switch = (CompoundButton) activity.findViewById(2131231634);
        activity.forecastDispO3Switch.setChecked(activity.settings.preferences.prefs.getBoolean("etc_forecastdispsel_o3", true));
        activity.linkTypeHtmlSwitch = (CompoundButton) activity.findViewById(2131231639);
        activity.linkTypeHtmlSwitch.setChecked(activity.settings.preferences.prefs.getBoolean("etc_linktype_html", true));
        activity.linkTypeEachSiteSwitch = (CompoundButton) activity.findViewById(2131231638);
        activity.linkTypeEachSiteSwitch.setChecked(activity.settings.preferences.prefs.getBoolean("etc_linktype_eachsite", false));
        activity.setSwitchChecked(2131231649, activity.settings.preferences.prefs.getBoolean("etc_maxgradeaction", true));
        activity.setSwitchChecked(2131231637, activity.settings.isEtcRegendBarrangeDisplay());
        activity.setSwitchChecked(2131231645, activity.settings.preferences.prefs.getBoolean("etc_maingraphlegend", true));
        activity.setSwitchChecked(2131231640, activity.settings.isEtcMainGraphAnimation());
        activity.setSwitchChecked(2131231621, activity.settings.isBc24Enabled());
        activity.setSwitchChecked(2131231622, activity.settings.preferences.prefs.getBoolean("etc_chart_yminzero", false));
        // updateRegistrationViews runs after all the switches are set, and the button below takes
        // code 13.
        activity.updateRegistrationViews();
        ((Button) activity.findViewById(2131231666)).setOnClickListener(new SettingsClickListener(activity, 13));

        // API 26 and later show one view and wire its button with code 14. Earlier versions show a
        // different view instead, using the same version split as the channel setup in
        // finishPrepare.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 26) {
            activity.findViewById(2131231448).setVisibility(0);
            ((Button) activity.findViewById(2131231447)).setOnClickListener(new SettingsClickListener(activity, 14));
        } else {
            activity.findViewById(2131231481).setVisibility(0);
        }

        ((Button) activity.findViewById(2131231611)).setOnClickListener(new SettingsClickListener(activity, 16));

        // Five tabs are created in a fixed order, each tagged with the id of a view; the tab texts
        // are fixed strings.
        TabLayout tabLayout = (TabLayout) activity.findViewById(2131231972);
        TabLayout.Tab tabAlert = tabLayout.newTab();
        tabAlert.setText("\uc54c\ub9bc");
        tabAlert.setTag(Integer.valueOf(2131231970));
        tabLayout.addTab(tabAlert);
        TabLayout.Tab tabGrade = tabLayout.newTab();
        tabGrade.setText("\ub4f1\uae09");
        tabGrade.setTag(Integer.valueOf(2131231968));
        tabLayout.addTab(tabGrade);
        TabLayout.Tab tabSettings = tabLayout.newTab();
        tabSettings.setText("\uce21\uc815\uc18c");
        tabSettings.setTag(Integer.valueOf(2131231971));
        tabLayout.addTab(tabSettings);
        TabLayout.Tab tabDisplay = tabLayout.newTab();
        tabDisplay.setText("\ud45c\uc2dc");
        tabDisplay.setTag(Integer.valueOf(2131231967));
        tabLayout.addTab(tabDisplay);
        TabLayout.Tab tabLab = tabLayout.newTab();
        tabLab.setText("\uc2e4\ud5d8\uc2e4");
        tabLab.setTag(Integer.valueOf(2131231969));
        tabLayout.addTab(tabLab);
        // The listener is added after the tabs, so the automatic selection of the first added tab
        // does not reach it. That is why the next line makes the first tab's view visible
        // directly.
        tabLayout.addOnTabSelectedListener(new ResultDispatcher(activity, 7));
        activity.findViewById(((Integer) tabAlert.getTag()).intValue()).setVisibility(0);
        // One SettingsPresenter receiver is registered with the local broadcast manager for both
        // token subscription outcomes, success and error. It is kept in settingsReceiver, the
        // reference needed to unregister it.
        activity.settingsReceiver = new SettingsPresenter(11, activity);
        LocalBroadcastManager.getInstance(activity).registerReceiver(activity.settingsReceiver, new IntentFilter("tokenSubscribeComplete"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(activity.settingsReceiver, new IntentFilter("tokenSubscribeError"));
        // The palette mode, the group choice of -1 and the hidden progress indicator are applied
        // only after everything above is set up.
        activity.onPaletteModeChanged();
        activity.applyGroupChoice(-1);
        activity.setProgressVisible(false);
    }

    /**
     * The default kind handles a finished load for SidoMeasureActivity; its target is an
     * ApiResponseTask. Unlike the other handlers, it does not return after a dialog: every path
     * past the guard ends in cancelLoad.
     */
    private void updateSidoMeasureView() {
        SidoMeasureActivity activity = (SidoMeasureActivity) ((ApiResponseTask) target).target;
        if (activity.isFinishing() || !activity.loading) {
            return;
        }
        // requiresUpdate decides whether the shared error dialog follows the switch. The yes/no
        // case and the numbered-error case clear it, because they show their own message.
        boolean requiresUpdate = true;
        // hasPendingRequest is tested before isDetached. Each shows its own message and then falls
        // through to cancelLoad.
        if (activity.hasPendingRequest) {
            int messageId = 2131755273;
            activity.showErrorDialog(3, messageId);
        } else if (activity.isDetached) {
            int messageId = 2131755275;
            activity.showErrorDialog(3, messageId);
        } else {
            int pendingCount = activity.pendingCount;
            if (pendingCount != 0) {
                int messageId;
                switch (pendingCount) {
                    case 1: {
                        messageId = 2131755325;
                        break;
                    }
                    case 2: {
                        messageId = 2131755324;
                        break;
                    }
                    case 3: {
                        requiresUpdate = false;
                        messageId = 2131755332;
                        activity.showYesNoDialog(15, messageId);
                        break;
                    }
                    default: {
                        requiresUpdate = false;
                        // messageId gets a value here only to satisfy Java's definite-assignment
                        // rule. It is never shown, because requiresUpdate is false on this path.
                        messageId = 0;
                        String errorText = DateUtils.getString(activity, 2131755327);
                        activity.showErrorMessage(3, errorText + "(" + activity.pendingCount + ")");
                        break;
                    }
                }
                if (requiresUpdate) {
                    activity.showErrorDialog(3, messageId);
                }
            } else {
                // On success, mode 1 updates the detail view and mode 2 the pollutant view, while
                // any other mode updates neither. prepareView and updateCommon run for every mode.
                activity.prepareView();
                int mode = activity.mode;
                if (1 == mode) {
                    activity.updateDetailView();
                } else if (2 == mode) {
                    activity.updatePollutantView();
                }
                activity.updateCommon();
            }
        }
        // Called last on every path that passed the guard, after any dialog has been requested.
        activity.cancelLoad();
    }

    /**
     * The chosen routine runs on the caller's thread. Kinds 1 and 6 sleep in loops, so they must
     * be started on a background thread, while the kinds that change views need the UI thread.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                resetTrackingSession();
                return;
            case 1:
                awaitLoad();
                return;
            case 2:
                updateForecastView();
                return;
            case 3:
                updateForecastModelView();
                return;
            case 4:
                updateMeasureMapView();
                return;
            case 5:
                animateWindOverlays();
                return;
            case 6:
                startAnimationLoop();
                return;
            case 7:
                updateSubmitSendView();
                return;
            case 8:
                finishPrepare();
                return;
            case 9:
                waitForThreads();
                return;
            case 10:
                runOnUiThread_ini();
                return;
            // Any kind not listed above, negative values included, falls through to the regional
            // measurement handler.
            default:
                updateSidoMeasureView();
                return;
        }
    }
}
