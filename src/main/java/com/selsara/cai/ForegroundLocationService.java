/*
 * Runs a foreground service that asks for location updates on behalf of home-screen widgets and
 * then stops itself. requestUpdate packs the widget configuration and id arrays into an intent and
 * starts the service, unless a start id is already waiting in the application queue.
 * onStartCommand posts the foreground notification, records its start id, registers a location
 * callback through requestLocationUpdates and posts a ForegroundLocationTask to run 20 seconds
 * later. updateWidgets takes a location with its address list, refreshes the widgets and calls
 * shutdown, which removes the callback, leaves the foreground state, stops the service and removes
 * the queue head. The queue, lock, handler, callback and start id are fields of the application
 * object, so every call shares them.
 */
package com.selsara.cai;

import app.chart.IntentExtras;

import app.loader.ReminderHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.ui.AirQualitySettings;
import app.ui.AppWidgetUpdater;
import app.ui.ForegroundLocationTask;
import app.ui.ForegroundNotifier;
import app.ui.LocationResultCallback;
import app.ui.WidgetConfig;
import app.ui.WidgetUpdater;

import widget.WidgetHelper;

public class ForegroundLocationService extends Service {
    public static final int NONE = 0;

    /**
     * Resolves a place name from the address list and a station name list for the coordinates.
     * When highPriority is set and force is not, it passes the location and station names to
     * WidgetHelper.updateCurrentLocation; with force set, that step is skipped. Widgets are
     * refreshed only when config's widgetType and appWidgetId both differ from -1. shutdown runs
     * last on the success path; if any earlier step throws, the exception is caught and this
     * method does not call shutdown.
     */
    public static void updateWidgets(ForegroundLocationService service, Context context, Location location, List addressList, WidgetConfig config, int[] types, int[] ids, boolean highPriority, boolean force, boolean isManual, long startTime) {
        ApplicationController app = (ApplicationController) service.getApplicationContext();
        try {
            AirQualitySettings settings = new AirQualitySettings(context);
            String placeName = WidgetUpdater.resolveAddressName(context, location.getLatitude(), location.getLongitude(), addressList);
            String stationName = ReminderHelper.buildNameList(context, settings, location.getLatitude(), location.getLongitude());

            if (highPriority) {
                if (force) {
                    Integer v = app.widgetStartId;
                } else {
                    Integer v = app.widgetStartId;
                    int locationResult = WidgetHelper.updateCurrentLocation(context, location, stationName);
                    if (locationResult != 0 && 3 != locationResult) {
                        location.toString();
                        location.toString();
                    }
                }
            }

            if (-1 != config.widgetType && -1 != config.appWidgetId) {
                Integer v = app.widgetStartId;
                Arrays.toString(ids);
                WidgetHelper.updateLocationWidgets(context, config, types, ids, highPriority, isManual, location, placeName, stationName);
            }
            // shutdown sleeps until at least 300 ms have passed since startTime before it stops
            // the service.
            service.shutdown(config, startTime);
        } catch (Exception ex) {
            Integer v = app.widgetStartId;
            ex.toString();
            ex.toString();
        }
    }

    /**
     * Starts the service for one widget batch. If the application queue already has a head, the
     * batch goes straight to AppWidgetUpdater.handleWidgetBatch with a null intent. Otherwise the
     * arguments travel as intent extras. If starting throws, the batch is handed to
     * handleWidgetBatch with an error intent (intent_type 1 plus a message string), so the widgets
     * still receive a result.
     */
    public static void requestUpdate(Context context, WidgetConfig config, int[] types, int[] ids, boolean restart, boolean force, boolean isManual) {
        ApplicationController app = (ApplicationController) context.getApplicationContext();
        try {
            Integer queueTop;
            // peek runs under app.lock, the same lock onStartCommand and shutdown hold while they
            // change the queue.
            synchronized (app.lock) {
                queueTop = (Integer) app.queue.peek();
            }
            // A request is already queued; the service is not started again.
            if (queueTop != null) {
                int appWidgetId = config.appWidgetId;
                AppWidgetUpdater.handleWidgetBatch(context, config.widgetType, appWidgetId, types, ids, null);
                return;
            }
            Intent intent = new Intent(context, ForegroundLocationService.class);
            // These keys must match the ones onStartCommand reads back; for example restart goes
            // under gcm and force under widgetonly.
            intent.putExtra("WidgetSaveInfo", config);
            intent.putExtra("arrWidgetType", types);
            intent.putExtra("arrWidgetId", ids);
            intent.putExtra("gcm", restart);
            intent.putExtra("widgetonly", force);
            intent.putExtra("subscribeforce", isManual);
            // API 26 and later go through startForegroundService instead of startService.
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception ex) {
            ex.toString();
            ex.toString();
            Intent errIntent = new Intent();
            errIntent.putExtra("intent_type", 1);
            errIntent.putExtra("intent_error_message", context.getString(2131756041));
            AppWidgetUpdater.handleWidgetBatch(context, config.widgetType, config.appWidgetId, types, ids, errIntent);
        }
    }

    /**
     * Registers a callback for location updates on the main looper. The callback is kept in
     * app.widgetLocationCallback so that shutdown can remove it. The field holds only the latest
     * callback.
     */
    public final void requestLocationUpdates(WidgetConfig config, int[] types, int[] ids, boolean restart, boolean force, boolean isManual, long startTime) {
        ApplicationController app = (ApplicationController) getApplicationContext();
        try {
            // The callback from an earlier start is removed before the field is overwritten,
            // because once the field is overwritten that callback could no longer be reached for
            // removal.
            if (app.widgetLocationCallback != null) {
                LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(app.widgetLocationCallback);
            }
            app.widgetLocationCallback = new LocationResultCallback(this, config, ids, restart, types, startTime, force, isManual);
            LocationRequest request = WidgetUpdater.buildLocationRequest();
            // Results arrive on the main looper, the same looper that the timeout handler in
            // onStartCommand posts to.
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(request, app.widgetLocationCallback, Looper.getMainLooper());
        } catch (Exception ex) {
            Integer v = app.widgetStartId;
            ex.toString();
            ex.toString();
        }
    }

    /**
     * onBind returns null, so clients cannot bind; the service is driven only through start
     * intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts the foreground notification first, then reads the extras that requestUpdate wrote,
     * records startId, asks for location updates and arms the timeout. If anything in that
     * sequence throws, the widgets receive an error intent and shutdown runs at once.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        ApplicationController app = (ApplicationController) getApplicationContext();
        // startTime is passed on to shutdown, which uses it to keep the service running for at
        // least 300 ms.
        long startTime = Calendar.getInstance().getTimeInMillis();
        if (Build.VERSION.SDK_INT >= 26) {
            AirQualitySettings settings = new AirQualitySettings(this);
            String channelName = getString(R.string.title_foregroundlocation1);
            String channelDesc = getString(2131755216);
            String contentTitle = getString(R.string.title_foregroundlocation1);
            String contentText = getString(2131755217);
            Notification notification;
            if (Build.VERSION.SDK_INT < 26) {
                notification = null;
            } else {
                NotificationManager nm = (NotificationManager) getSystemService("notification");
                // On API 26 and later, the channel must exist before a notification is built on
                // it.
                WidgetUpdater.ensureNotificationChannel(nm, "NOTIFIY_CHANNEL_ID_FOREGROUNDLOCATION1", channelName, channelDesc);
                NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "NOTIFIY_CHANNEL_ID_FOREGROUNDLOCATION1");
                Intent pendingIntent = new Intent(this, MainActivity.class);
                if (Build.VERSION.SDK_INT >= 31) {
                    PendingIntent.getActivity(this, 0, pendingIntent, 67108864);
                } else {
                    PendingIntent.getActivity(this, 0, pendingIntent, 0);
                }
                nb.setContentTitle(contentTitle);
                nb.setContentText(contentText);
                nb.setAutoCancel(false);
                nb.setShowWhen(false);
                // Setting ongoing and turning auto-cancel off keeps the notification in place
                // while the service is in the foreground.
                nb.setOngoing(true);
                nb.setPriority(-1);
                nb.setSmallIcon(R.drawable.statusbar_w_foreground);
                Notification n = nb.build();
                n.flags |= 32;
                notification = n;
            }
            // On API 29 and later the start goes through ForegroundNotifier; on lower levels
            // startForeground is called directly with notification id 208.
            if (Build.VERSION.SDK_INT >= 29) {
                ForegroundNotifier.start(this, notification);
            } else {
                startForeground(208, notification);
            }
        }
        // Above API 33 the parcelable is read through IntentExtras; lower levels use the plain
        // getParcelableExtra.
        WidgetConfig config = Build.VERSION.SDK_INT > 33 ? (WidgetConfig) IntentExtras.getWidgetSaveInfo(intent) : intent.getParcelableExtra("WidgetSaveInfo");
        int[] types = intent.getIntArrayExtra("arrWidgetType");
        int[] ids = intent.getIntArrayExtra("arrWidgetId");
        // A missing flag defaults to false, and a missing array from the two lines above comes
        // back as null.
        boolean restart = intent.getBooleanExtra("gcm", false);
        boolean force = intent.getBooleanExtra("widgetonly", false);
        boolean isManual = intent.getBooleanExtra("subscribeforce", false);
        try {
            int type0 = config.widgetType;
            Arrays.toString(ids);
            // The start id goes into both the queue and widgetStartId, under the same lock that
            // shutdown uses.
            synchronized (app.lock) {
                // While this id is queued, requestUpdate sends further batches straight to
                // handleWidgetBatch instead of starting the service again.
                app.queue.offer(startId);
                app.widgetStartId = Integer.valueOf(startId);
            }
            new AirQualitySettings(this);
            requestLocationUpdates(config, types, ids, restart, force, isManual, startTime);
            // A new main-looper handler replaces any earlier one stored on the application object.
            app.handler = new Handler(Looper.getMainLooper());
            app.widgetLocationTimeout = new ForegroundLocationTask(this, config, types, ids, restart, startTime);
            // ForegroundLocationTask receives the same config, arrays, restart flag and startTime,
            // but not force or isManual. It runs 20000 ms (20 s) after this point.
            app.handler.postDelayed(app.widgetLocationTimeout, 20000L);
        } catch (Exception ex) {
            Integer v = app.widgetStartId;
            ex.toString();
            ex.toString();
            int type0 = config.widgetType;
            Arrays.toString(ids);
            // The error intent has the same shape as the one requestUpdate sends: intent_type 1
            // plus a message string.
            Intent errIntent = new Intent();
            errIntent.putExtra("intent_type", 1);
            errIntent.putExtra("intent_error_message", getString(2131756042));
            AppWidgetUpdater.handleWidgetBatch(this, config.widgetType, config.appWidgetId, types, ids, errIntent);
            shutdown(config, startTime);
        }
        return 2;
    }

    /**
     * Stops the service after keeping it alive for at least 300 ms from startTime. It then removes
     * the location callback, leaves the foreground state with the notification removed, calls
     * stopSelf and takes the current start id off the queue.
     */
    public final void shutdown(WidgetConfig config, long startTime) {
        long now = Calendar.getInstance().getTimeInMillis();
        long diff = now - startTime;
        // Example: startTime 1000 and now 1120 give diff 120, so the thread sleeps 180 ms; a diff
        // of 300 or more gives a sleep of 0.
        long waitSlop = diff >= 300 ? 0L : 300 - diff;
        try {
            // The sleep blocks whichever thread called shutdown; an interrupt only ends the wait
            // early.
            Thread.sleep(waitSlop);
        } catch (Exception e) {
        }
        ApplicationController app = (ApplicationController) getApplicationContext();
        if (app.widgetLocationCallback == null) {
            int an = config.appWidgetId;
        } else {
            int an2 = config.appWidgetId;
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(app.widgetLocationCallback);
            // Clearing the field lets a later requestLocationUpdates skip its own removal step.
            app.widgetLocationCallback = null;
        }
        // On API 24 and later ServiceCompat removes the notification as the service leaves the
        // foreground; lower levels use stopForeground(true).
        if (Build.VERSION.SDK_INT >= 24) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        stopSelf();
        Integer widgetStartId;
        Integer queueTop;
        // widgetStartId is cleared and the queue head polled under the same lock as the offer in
        // onStartCommand.
        synchronized (app.lock) {
            widgetStartId = app.widgetStartId;
            app.widgetStartId = null;
            // Each shutdown polls one head, matching the single offer made by each onStartCommand;
            // on an empty queue the head is null and poll changes nothing.
            queueTop = (Integer) app.queue.peek();
            app.queue.poll();
        }
        // A recorded start id equal to the polled head means this shutdown removed the entry that
        // its own start added.
        if (widgetStartId == null || widgetStartId.equals(queueTop)) {
            int an3 = config.appWidgetId;
        } else {
            int an3 = config.appWidgetId;
            getApplicationContext();
        }
    }
}
