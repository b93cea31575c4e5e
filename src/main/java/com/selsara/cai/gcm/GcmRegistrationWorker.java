/*
 * Runs Firebase topic subscribe and unsubscribe requests for station, weather-station and
 * current-location topics, and for home-screen widgets, as WorkManager jobs. Static helpers pack a
 * request into the worker's input Data under a fresh numeric key, set a 30-second timeout alarm
 * and enqueue it. doWork then unpacks the request and runs an unsubscribe phase through
 * scheduleUpdate and a subscribe phase through processSubscribe, waiting on each. Progress is kept
 * as a per-key status in the application's cache, and each phase's outcome arrives in a
 * ConcurrentHashMap that the topic callbacks receive. After each phase the local topic cache,
 * measurement and weather rows, location notify flags and widget rows are brought into line.
 */
package com.selsara.cai.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import callback.ActivityHandler;
import callback.DynamiteThreadGroup;
import callback.PendingTopicCallback;
import callback.TopicCallback;
import callback.UpdateCallback;
import widget.WidgetHelper;

import com.android.volley.DefaultRetryPolicy;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selsara.cai.ApplicationController;

import app.ui.AirQualitySettings;
import app.ui.AppWidgetUpdater;
import app.ui.LocationCacheDb;
import app.ui.LocationDatabase;
import app.ui.MeasureDb;
import app.ui.NetworkStatus;
import app.ui.SaveLocation;
import app.ui.SizeSpec;
import app.ui.WeatherDatabase;
import app.ui.WidgetConfig;
import app.ui.WidgetDatabase;
import app.ui.WidgetUpdater;

import e.S_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import model.WidgetRequestParams;

import util.DateUtils;
import network.RequestQueueHolder;

import p2.i_2;
import p2.o_2;

import billing.SequenceBuilder;

public class GcmRegistrationWorker extends Worker {
    /**
     * Keys for the worker's input Data map; TYPE, NAME, SUBSCRIBE, BACKGROUND and CODE also name
     * the extras of the local topic broadcasts.
     */
    public static final String KEY = "GcmRegistrationWorker.key";
    public static final String TYPE = "GcmRegistrationWorker.type";
    public static final String TAG = "GcmRegistrationWorker.tag";
    public static final String NAME = "GcmRegistrationWorker.name";
    public static final String UNSUB_STATIONSID = "GcmRegistrationWorker.unsub_stationsid";
    public static final String UNSUB_WEATHERSTATIONSID = "GcmRegistrationWorker.unsub_weatherstationsid";
    public static final String SUB_STATIONSID = "GcmRegistrationWorker.sub_stationsid";
    public static final String SUB_WEATHERSTATIONSID = "GcmRegistrationWorker.sub_weatherstationsid";
    public static final String ARRWIDGETMODE = "GcmRegistrationWorker.arrwidgetmode";
    public static final String ARRWIDGETCURRMODE = "GcmRegistrationWorker.arrwidgetcurrmode";
    public static final String ARRWIDGETTYPE = "GcmRegistrationWorker.arrwidgettype";
    public static final String ARRWIDGETID = "GcmRegistrationWorker.arrwidgetid";
    public static final String BROADCAST = "GcmRegistrationWorker.broadcast";
    public static final String STARTTIME = "GcmRegistrationWorker.starttime";
    public static final String ISUNSUBSCRIBE = "GcmRegistrationWorker.isUnsubscribe";
    public static final String ISSUBSCRIBE = "GcmRegistrationWorker.isSubscribe";
    public static final String BACKGROUND = "GcmRegistrationWorker.background";
    public static final String SUBSCRIBE_FORCE = "GcmRegistrationWorker.subscdribeforce";
    public static final String CODE = "GcmRegistrationWorker.code";
    public static final String SUBSCRIBE = "GcmRegistrationWorker.subscribe";

    /**
     * Request types stored under TYPE. doWork, scheduleUpdate, processSubscribe and the sync
     * helpers each branch on these values.
     */
    public static final int TYPE_SUBSCRIBE = 1;
    public static final int TYPE_SUBSCRIBEWIDGET = 3;
    public static final int TYPE_REFRESHGCM = 4;
    public static final int TYPE_SUBSCRIBETOKEN = 5;
    public static final int TYPE_DELETEWIDGET = 6;
    public static final int TYPE_RESTORE = 7;

    /**
     * Removes the stored widgetsaveinfo row for each given widget id and swallows any exception,
     * so the caller gets no signal of failure.
     */
    public static void deleteWidgetInfo(Context context, int[] arrWidgetId) {
        WidgetDatabase widgetDb = null;

        try {
            widgetDb = new WidgetDatabase(context);
            // If the database cannot be opened nothing is deleted, and the finally block still
            // closes the helper.
            if (!widgetDb.open()) {
                return;
            }

            // Deletes one row per id with a bound parameter; an id with no row deletes nothing and
            // is not an error.
            for (int i = 0; i < arrWidgetId.length; i++) {
                SQLiteDatabase database = widgetDb.database;
                database.delete("widgetsaveinfo", "id = ?", new String[]{Integer.toString(arrWidgetId[i])});
            }
            widgetDb.close();
        } catch (Exception ex) {
        } finally {
            if (widgetDb != null) {
                widgetDb.close();
            }
        }
    }

    /**
     * Starts an asynchronous Volley request to the widget endpoint and returns true only once it
     * is queued; the server's answer reaches UpdateCallback later, not the caller.
     */
    public static boolean requestWidgetUpdate(Context context, Long key, String strTag, String strName, boolean isSubscribe, int[] arrWidgetType, int[] arrWidgetId) {
        try {
            AirQualitySettings settings = new AirQualitySettings(context);
            // Returns false while offline, so callers such as handleWidgetUpdate fall back to a
            // local refresh broadcast.
            if (!NetworkStatus.isNetworkConnected(context.getApplicationContext())) {
                return false;
            }

            if (strName != null && arrWidgetType != null && arrWidgetId != null) {
                // The request hash is built from the first integer parsed out of strName together
                // with the stored API key; a null or empty hash returns false without sending
                // anything.
                String hash = DateUtils.encrypt(Integer.toString(WidgetConfig.parseFirstInt(strName)), WidgetUpdater.loadApiKey(context.getApplicationContext()));
                if (hash != null && !"".equals(hash)) {
                    // The endpoint path is appended to the server URL held in the settings, so it
                    // follows whatever server is configured.
                    String url = settings.getServerUrl() + "/get104_widget.php";

                    WidgetRequestParams params = new WidgetRequestParams();
                    params.strName = strName;
                    params.arrWidgetId = arrWidgetId;
                    params.strTag = strTag;
                    params.lKey = key;
                    params.context = context;
                    params.arrWidgetType = arrWidgetType;

                    UpdateCallback listener = new UpdateCallback(context, key, strTag, strName, isSubscribe, arrWidgetId, arrWidgetType);

                    DynamiteThreadGroup request = new DynamiteThreadGroup(url, params, listener, hash, settings, strName, isSubscribe);
                    // The first attempt waits 10000 ms, and Volley's default retry count and
                    // backoff multiplier apply after that.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    RequestQueueHolder queue;
                    // Creates the shared queue lazily under a lock on the class, so concurrent
                    // workers end up with the same instance and never build two.
                    synchronized (RequestQueueHolder.class) {
                        if (RequestQueueHolder.instance == null) {
                            RequestQueueHolder.instance = new RequestQueueHolder(context);
                        }
                        queue = RequestQueueHolder.instance;
                    }
                    queue.addToRequestQueue(request);

                    // True here means queued, not delivered or answered.
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            // Any exception, including one from hashing or building the request, comes back as
            // false.
            return false;
        }
    }

    /**
     * Returns false for an empty id list, for a database that fails to open, or for an exception,
     * and true after every widget has been visited. Only clearWidgetName acts on each widget.
     */
    public static boolean verifyWidgets(Context context, String strStations, int[] arrWidgetMode, int[] arrWidgetCurrMode, int[] arrWidgetType, int[] arrWidgetId) {
        // Checked before the database is opened, so an empty request never touches storage.
        if (arrWidgetId.length == 0) return false;

        WidgetDatabase widgetDb = null;

        try {
            widgetDb = new WidgetDatabase(context);
            if (!widgetDb.open()) {
                // When the widget database cannot be opened, the widget pairs are still handed to
                // AppWidgetUpdater with a null argument before the method returns false.
                AppWidgetUpdater.handleWidgetPairs(context, arrWidgetType, arrWidgetId, null);
                widgetDb.close();
                return false;
            }

            for (int i = 0; i < arrWidgetId.length; i++) {
                WidgetConfig config = widgetDb.getWidget(arrWidgetId[i]);
                if (config == null) {
                } else if (!config.hasSameCategories(strStations)) {
                }
                // Runs for every id whether or not the widget has a stored config; its result does
                // not change the return value.
                if (!WidgetHelper.clearWidgetName(context, arrWidgetId[i])) {
                }
            }
            widgetDb.close();
            return true;
        } catch (Exception ex) {
            if (widgetDb != null) {
                widgetDb.close();
            }
        }
        return false;
    }

    /**
     * Commits each pending widget, then asks the server for fresh widget data. If the request
     * cannot be queued, it sends a local refresh broadcast for each widget instead.
     */
    public static void handleWidgetUpdate(Context context, Long key, int type, String strTag, String strName, int[] arrWidgetType, int[] arrWidgetId, boolean isSubscribe) {
        checkType(type);

        for (int i = 0; i < arrWidgetId.length; i++) {
            WidgetHelper.commitPendingWidget(context, arrWidgetId[i]);
        }

        // The fallback loop pairs arrWidgetType[i] with arrWidgetId[i], so arrWidgetId must be at
        // least as long as arrWidgetType.
        if (!requestWidgetUpdate(context, key, strTag, strName, isSubscribe, arrWidgetType, arrWidgetId)) {
            for (int i = 0; i < arrWidgetType.length; i++) {
                AppWidgetUpdater.sendRefreshBroadcast(context, arrWidgetType[i], arrWidgetId[i]);
            }
        }
    }

    /**
     * Enqueues a location or station request with no widgets. The returned code comes from
     * startWorkRequest: 0 enqueued, 1 offline, 2 error.
     */
    public static int enqueueRequest(int nType, int nCode, Context context, String strTag, String strName, String strStations, boolean isUnsubscribe, boolean isBroadcast) {
        boolean isVerify = false;

        // isVerify can be true only for the current-location entry; startWorkRequest then treats
        // that request as a subscribe rather than an unsubscribe.
        if (isCurrentWidget(strName)) {
            isVerify = isUnsubscribe;
        }

        int[] arrWidgetMode = new int[0];
        int[] arrWidgetCurrMode = new int[0];
        int[] arrWidgetType = new int[0];
        int[] arrWidgetId = new int[0];

        // When isUnsubscribe is true, the stations and code travel in the subscribe slots;
        // otherwise they travel in the unsubscribe slots.
        if (isUnsubscribe) {
            return enqueueWithCode(context, strTag, nType, strName, "", 0, strStations, nCode, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isVerify, isBroadcast);
        }
        return enqueueWithCode(context, strTag, nType, strName, strStations, nCode, "", 0, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isVerify, isBroadcast);
    }

    /**
     * Wraps a single widget's mode, current mode, type and id in one-element arrays so it shares
     * the multi-widget path.
     */
    public static int enqueueWidgetRequest(Context context, String strTag, int nType, String strName, boolean isSubscribe, String strStations, int nWidgetMode, int nWidgetCurrMode, int nWidgetType, int nWidgetId, boolean isBroadcast) {
        int[] arrWidgetMode = {nWidgetMode};
        int[] arrWidgetCurrMode = {nWidgetCurrMode};
        int[] arrWidgetType = {nWidgetType};
        int[] arrWidgetId = {nWidgetId};

        // For a subscribe, strStations fills the subscribe-stations slot; otherwise it fills the
        // unsubscribe-stations slot. The weather slots stay empty either way.
        if (isSubscribe) {
            return startWorkRequest(context, strTag, nType, strName, "", "", strStations, "", arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, false, isBroadcast);
        }
        return startWorkRequest(context, strTag, nType, strName, strStations, "", "", "", arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, false, isBroadcast);
    }

    /**
     * Queues a TYPE_REFRESHGCM unsubscribe of the given stations and weather stations. The refresh
     * type skips the cache duplicate checks, and the gcmResetAll tag marks the job as background.
     */
    public static int resetAllTopics(Context context, String strStations, String strWeatherStations) {
        return startWorkRequest(context, "gcmResetAll", TYPE_REFRESHGCM, "gcmResetAll_prevtopic", strStations, strWeatherStations, "", "", new int[0], new int[0], new int[0], new int[0], false, true);
    }

    /**
     * Turns the numeric weather codes into strings, with 0 meaning none: 0 becomes "" and 108
     * becomes "108".
     */
    public static int enqueueWithCode(Context context, String strTag, int nType, String strName, String strUnsubscribe, int nUnsubWeather, String strSubscribe, int nSubWeather, int[] arrWidgetMode, int[] arrWidgetCurrMode, int[] arrWidgetType, int[] arrWidgetId, boolean isVerify, boolean isBroadcast) {
        return startWorkRequest(context, strTag, nType, strName, strUnsubscribe, nUnsubWeather != 0 ? Integer.toString(nUnsubWeather) : "", strSubscribe, nSubWeather != 0 ? Integer.toString(nSubWeather) : "",
                arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isVerify, isBroadcast);
    }

    /**
     * Builds and enqueues one worker job, first arming its timeout alarm. It returns 0 when
     * enqueued, 1 when offline with nothing scheduled, and 2 when any exception is thrown.
     */
    public static int startWorkRequest(Context context, String strTag, int nType, String strName, String strUnsubscribe, String strUnsubWeather, String strSubscribe, String strSubWeather, int[] arrWidgetMode, int[] arrWidgetCurrMode, int[] arrWidgetType, int[] arrWidgetId, boolean isVerify, boolean isBroadcast) {
        // Each request takes the next value of the application's startTime counter as its key. The
        // key tags the job, indexes the status cache and is carried to the timeout alarm.
        long key = ((ApplicationController) context.getApplicationContext()).startTime.getAndIncrement();
        findWorkInfo(context, key);

        // getTimeInMillis is epoch milliseconds, so the chosen time zone does not change the
        // stored start time.
        long lTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).getTimeInMillis();

        try {
            checkType(nType);

            new AirQualitySettings(context.getApplicationContext());

            // The offline check comes before any alarm or job is created, so a return of 1 leaves
            // nothing behind.
            if (!NetworkStatus.isNetworkConnected(context.getApplicationContext())) {
                return 1;
            }

            WorkManager workManager = WorkManager.getInstance(context.getApplicationContext());
            // Blocks on the WorkManager future. Every job built below carries the class name as a
            // tag, because OneTimeWorkRequest.Builder adds the worker class name automatically.
            Iterator iterator = workManager.getWorkInfosByTag(GcmRegistrationWorker.class.getName()).get().iterator();

            int nRunningCount = 0;
            while (iterator.hasNext()) {
                WorkInfo item = (WorkInfo) iterator.next();
                if (item.getState() == WorkInfo.State.FAILED) {
                    nRunningCount++;
                }
            }

            // When at least one earlier job ended FAILED, pruneWork clears finished work from
            // WorkManager's records.
            if (nRunningCount > 0) {
                workManager.pruneWork();
            }

            // The flags come from which slots are non-empty, and a delete is always treated as an
            // unsubscribe. For example, strUnsubscribe "12,34" with all other slots empty gives
            // isUnsubscribe true and isSubscribe false.
            boolean isUnsubscribe = strUnsubscribe.length() > 0 || strUnsubWeather.length() > 0 || TYPE_DELETEWIDGET == nType;
            boolean isSubscribe = strSubscribe.length() > 0 || strSubWeather.length() > 0;

            // For the current-location entry one flag is forced on by isVerify: true forces
            // subscribe, false forces unsubscribe. The other flag keeps its slot-derived value.
            if (isCurrentWidget(strName)) {
                if (isVerify) {
                    isSubscribe = true;
                } else {
                    isUnsubscribe = true;
                }
            }

            // Only these tags mark a job as background. doWork passes the flag on to the
            // broadcasts, and notifySuccess uses it to suppress completion broadcasts for
            // background unsubscribes.
            boolean isBackground = strTag.equals("updateWidget") || strTag.equals("refreshWidget") || strTag.equals("gcmResetAll")
                    || strTag.equals("gcmUpdateAll") || strTag.equals("gcmUpdateAll_subscribeforce")
                    || strTag.equals("updateCurrentLocation");
            // A forced subscribe makes processSubscribe skip its already-in-cache check and
            // subscribe every topic again.
            boolean isSubForce = strTag.equals("gcmUpdateAll_subscribeforce") || strTag.equals("updateWidget_subscribeforce");

            HashMap<String, Object> dataValues = new HashMap<>();
            // Stored as a boxed Long, which is why doWork reads it back through getKeyValueMap
            // rather than a typed getter.
            dataValues.put(KEY, key);
            dataValues.put(TYPE, nType);
            dataValues.put(TAG, strTag);
            dataValues.put(NAME, strName);
            dataValues.put(UNSUB_STATIONSID, strUnsubscribe);
            dataValues.put(UNSUB_WEATHERSTATIONSID, strUnsubWeather);
            dataValues.put(SUB_STATIONSID, strSubscribe);
            dataValues.put(SUB_WEATHERSTATIONSID, strSubWeather);

            // The int arrays are boxed because Data.Builder.putAll accepts Integer[] and stores it
            // as an int array, which doWork reads back with getIntArray.
            Integer[] widgetMode = new Integer[arrWidgetMode.length];
            for (int ii = 0; ii < arrWidgetMode.length; ii++) {
                widgetMode[ii] = arrWidgetMode[ii];
            }
            dataValues.put(ARRWIDGETMODE, widgetMode);
            Integer[] widgetCurrMode = new Integer[arrWidgetCurrMode.length];
            for (int ii = 0; ii < arrWidgetCurrMode.length; ii++) {
                widgetCurrMode[ii] = arrWidgetCurrMode[ii];
            }
            dataValues.put(ARRWIDGETCURRMODE, widgetCurrMode);
            Integer[] widgetType = new Integer[arrWidgetType.length];
            for (int ii = 0; ii < arrWidgetType.length; ii++) {
                widgetType[ii] = arrWidgetType[ii];
            }
            dataValues.put(ARRWIDGETTYPE, widgetType);
            Integer[] widgetId = new Integer[arrWidgetId.length];
            for (int ii = 0; ii < arrWidgetId.length; ii++) {
                widgetId[ii] = arrWidgetId[ii];
            }
            dataValues.put(ARRWIDGETID, widgetId);
            dataValues.put(BROADCAST, isBroadcast);
            dataValues.put(STARTTIME, lTime);
            dataValues.put(ISUNSUBSCRIBE, isUnsubscribe);
            dataValues.put(ISSUBSCRIBE, isSubscribe);
            dataValues.put(BACKGROUND, isBackground);
            dataValues.put(SUBSCRIBE_FORCE, isSubForce);

            // All request state travels in this Data object; the worker instance keeps no fields
            // between calls.
            Data inputData = new Data.Builder().putAll(dataValues).build();

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(GcmRegistrationWorker.class);
            String strKey = Long.toString(key);
            // The key tag lets findWorkInfo find this job again by stripping the automatic
            // class-name tag.
            builder.addTag(strKey);
            builder.setInputData(inputData);
            OneTimeWorkRequest workRequest = builder.build();

            // The alarm is armed before enqueue, so it exists even if enqueue then throws and the
            // method returns 2.
            scheduleTimeout(context, nType, strTag, strName, key, arrWidgetType, arrWidgetId, isUnsubscribe, isSubscribe, isBackground, isBroadcast, lTime);

            workManager.enqueue(Collections.singletonList(workRequest));
            checkType(nType);
            return 0;
        } catch (Exception ex) {
            return 2;
        }
    }

    /**
     * Queues a TYPE_SUBSCRIBETOKEN job with every slot empty; doWork handles that type by
     * subscribing to the global topic and requesting the token.
     */
    public static int subscribeToken(Context context, boolean isBroadcast) {
        return enqueueWithCode(context, "subscribeToken", TYPE_SUBSCRIBETOKEN, "", "", 0, "", 0, new int[0], new int[0], new int[0], new int[0], false, isBroadcast);
    }

    /**
     * Returns what follows the first matching known prefix: "/topics/measure123" gives "123",
     * "/topics/location" gives "", and an unknown topic gives "".
     */
    public static String getTopicSuffix(String topic) {
        if (topic.indexOf("/topics/location") == 0) {
            return topic.replace("/topics/location", "");
        }
        if (topic.indexOf("/topics/weather") == 0) {
            return topic.replace("/topics/weather", "");
        }
        if (topic.indexOf("/topics/measure") == 0) {
            return topic.replace("/topics/measure", "");
        }
        return "";
    }

    /**
     * Returns the known prefix the topic starts with, tested in the order location, weather,
     * measure, or "" when none matches.
     */
    public static String getTopicPrefix(String topic) {
        if (topic.indexOf("/topics/location") == 0) {
            return "/topics/location";
        }
        if (topic.indexOf("/topics/weather") == 0) {
            return "/topics/weather";
        }
        if (topic.indexOf("/topics/measure") == 0) {
            return "/topics/measure";
        }
        return "";
    }

    /**
     * Every value, listed or not, reaches a break, so the call leaves all state unchanged.
     */
    public static void checkType(int nType) {
        switch (nType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                break;
            default:
                // Unknown request type; nothing to do.
                break;
        }
    }

    /**
     * Looks up this worker's jobs by class-name tag and returns the one whose remaining tag equals
     * lKey, or null when there is none or on any error.
     */
    public static WorkInfo findWorkInfo(Context context, long lKey) {
        try {
            WorkManager workManager = WorkManager.getInstance(context.getApplicationContext());
            List items = workManager.getWorkInfosByTag(GcmRegistrationWorker.class.getName()).get();

            if (items.size() == 0) {
                return null;
            }

            for (WorkInfo item : (List<WorkInfo>) items) {
                // Tag sets print like "[com.selsara.cai.gcm.GcmRegistrationWorker, 42]". Removing
                // the class name, brackets and commas and trimming leaves "42" whichever order the
                // tags print in. A tag that does not parse throws and the method returns null.
                if (lKey == Long.parseLong(item.getTags().toString().replace("com.selsara.cai.gcm.GcmRegistrationWorker", "")
                        .replace("[", "").replace("]", "").replace(",", "").trim())) {
                    return item;
                }
            }
            return null;
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * Reads the key's progress value from the application-wide cache; an absent entry gives -1,
     * which the doWork wait loops treat as cancelled.
     */
    public static int getRequestStatus(Context context, long key) {
        Integer status = (Integer) ((ApplicationController) context.getApplicationContext()).cache.get(key);
        if (status == null) return -1;
        return status;
    }

    /**
     * The reserved name "_current_" marks the device's current-location entry, as opposed to a
     * saved location.
     */
    public static boolean isCurrentWidget(String strName) {
        return "_current_".equals(strName);
    }

    /**
     * True when some widget index has both its mode and its current mode at 0; arrWidgetCurrMode
     * must be at least as long as arrWidgetMode.
     */
    public static boolean hasZeroMode(int[] arrWidgetMode, int[] arrWidgetCurrMode) {
        boolean ret = false;
        for (int i = 0; i < arrWidgetMode.length; i++) {
            int mode = arrWidgetMode[i];
            if (mode == 0 && mode == arrWidgetCurrMode[i]) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Passes isNotify false: an unsubscribe clears the notify flag, and a subscribe of a saved
     * location writes nothing and returns true.
     */
    public static boolean updateTopicSimple(Context context, String strName, boolean isSubscribe) {
        return updateTopicSubscription(context, strName, false, isSubscribe, "", 0);
    }

    /**
     * Writes the notify flag, code and area for a location and returns whether the database write
     * succeeded; a database that fails to open gives false.
     */
    public static boolean updateTopicSubscription(Context context, String strName, boolean isNotify, boolean isSubscribe, String strArea, int nCode) {
        boolean ok = false;
        LocationDatabase mDatabase = null;

        try {
            mDatabase = new LocationDatabase(context);
            if (!mDatabase.open()) return false;

            // The current location gets a row on demand. An existing row is updated only when
            // notifying or unsubscribing, and a missing row is inserted with zero coordinates.
            if (isCurrentWidget(strName)) {
                SaveLocation info = mDatabase.getLocation("_current_");
                boolean result = true;
                if (info != null) {
                    // A plain subscribe without notify leaves an existing current-location row
                    // unchanged and counts as success.
                    if (isNotify || !isSubscribe) {
                        result = mDatabase.updateNotify(info.address, isNotify ? 1 : 0, nCode, strArea);
                    }
                } else {
                    result = mDatabase.insertLocation("_current_", "", 0f, 0f, isNotify ? 1 : 0, "", 0);
                }
                ok = result;
            } else {
                // For a saved location, a subscribe without notify needs no write; every other
                // combination updates the named row's notify flag.
                if (!isNotify && isSubscribe) {
                    ok = true;
                } else {
                    ok = mDatabase.updateNotify(strName, isNotify ? 1 : 0, nCode, strArea);
                }
            }
            mDatabase.close();
            return ok;
        } catch (Exception ex) {
        } finally {
            if (mDatabase != null) {
                mDatabase.close();
            }
        }

        return ok;
    }

    /**
     * Tells in-process listeners about a topic request's progress or outcome. The action string
     * chooses pending, complete or error, and the extras carry type, name, direction, background
     * flag and code.
     */
    public static void sendTopicBroadcast(int nType, int nCode, Context context, String action, String strName, boolean isSubscribe, boolean isBackground) {
        checkType(nType);
        Intent intent = new Intent(action);
        intent.putExtra(TYPE, nType);
        intent.putExtra(NAME, strName);
        intent.putExtra(SUBSCRIBE, isSubscribe);
        intent.putExtra(BACKGROUND, isBackground);
        intent.putExtra(CODE, nCode);

        // LocalBroadcastManager delivers only to receivers registered inside this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sets a wake-up alarm 30 seconds ahead that sends the request's details to
     * GcmBrocastReceiver, matching the 1200 × 25 ms limit of each wait loop in doWork.
     */
    public static void scheduleTimeout(Context context, int nType, String strTag, String strName, Long lKey, int[] arrWidgetType, int[] arrWidgetId, boolean isUnsubscribe, boolean isSubscribe, boolean isBackground, boolean isBroadcast, long lTime) {
        Intent intent = new Intent("com.selsara.cai.gcm.gcmbroadcastreceiver.gcmtimeout");

        // These extras use short plain names, not the Data key constants, so the receiver reads
        // them under these names.
        intent.putExtra("type", nType);
        intent.putExtra("tag", strTag);
        intent.putExtra("name", strName);
        intent.putExtra("lKey", lKey);
        intent.putExtra("arrWidgetType", arrWidgetType);
        intent.putExtra("arrWidgetId", arrWidgetId);
        intent.putExtra("isUnsubscribe", isUnsubscribe);
        intent.putExtra("isSubscribe", isSubscribe);
        intent.putExtra("background", isBackground);
        intent.putExtra("broadcast", isBroadcast);
        intent.putExtra("starttime", lTime);

        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, 30);
        long millis = c.getTimeInMillis();

        // An explicit component sends the broadcast straight to this app's receiver class.
        intent.setComponent(new ComponentName(context, GcmBrocastReceiver.class));

        PendingIntent pendingIntent;

        // Casting the millisecond time to int gives a request code that differs for alarms set in
        // different milliseconds, so a new alarm does not replace an earlier pending one.
        // FLAG_IMMUTABLE is required from Android 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getBroadcast(context, (int) millis, intent, PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(context, (int) millis, intent, 0);

        // 알람 설정
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.set is inexact on modern Android, so the timeout broadcast may arrive
        // somewhat after 30 seconds.
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Records the key's progress in the application-wide cache: 20, 30 and 40 track the
     * unsubscribe phase, 60, 70 and 80 the subscribe phase, and 100 marks the end.
     */
    public static void setRequestStatus(Context context, long key, int status) {
        ((ApplicationController) context.getApplicationContext()).cache.put(key, status);
    }

    /**
     * Finishes an unsubscribe locally. It drops cache entries and stored measure and weather rows
     * for the topics, then applies the type-specific follow-up. It returns 0, or 2 on an
     * exception, 4 if the cache does not open, 6 if a removal fails, 7 for a location write
     * failure, and 8 for a widget check failure.
     */
    public final int syncTopics(Context context, int nType, String strName, String strStations, ArrayList<String> arrDuplicate, ArrayList<String> arrSubPending, ArrayList<String> arrUnsubPending, int[] arrWidgetMode, int[] arrWidgetCurrMode, int[] arrWidgetType, int[] arrWidgetId, boolean isSubscribe) {
        ArrayList<String> arrObj = new ArrayList<>();
        arrObj.addAll(arrDuplicate);
        arrObj.addAll(arrSubPending);
        arrObj.addAll(arrUnsubPending);

        // A refresh leaves the cache and the stored measurement and weather rows untouched and
        // goes straight to the type-specific step.
        if (TYPE_REFRESHGCM != nType) {
            LocationCacheDb mCacheDb = null;
            try {
                mCacheDb = new LocationCacheDb(context);
                if (!mCacheDb.open()) {
                    mCacheDb.close();
                    return 4;
                }

                for (int i = 0; i < arrObj.size(); i++) {
                    String prefix = getTopicPrefix(arrObj.get(i));
                    String suffix = getTopicSuffix(arrObj.get(i));

                    // Widget requests remove the topic once per widget, under check value 1 for
                    // mode 0 and 2 otherwise. Other requests use 1 for the current location and 2
                    // for anything else.
                    if (TYPE_SUBSCRIBEWIDGET == nType || TYPE_DELETEWIDGET == nType) {
                        for (int j = 0; j < arrWidgetMode.length; j++) {
                            int result = mCacheDb.removeTopic(arrWidgetMode[j] == 0 ? 1 : 2, prefix, suffix);
                            // A result of -1 is let through, while any other negative result stops
                            // the sync with code 6.
                            if (result < 0 && -1 != result) {
                                mCacheDb.close();
                                mCacheDb.close();
                                return 6;
                            }
                        }
                    } else {
                        int result = mCacheDb.removeTopic(isCurrentWidget(strName) ? 1 : 2, prefix, suffix);
                        if (result < 0 && -1 != result) {
                            mCacheDb.close();
                            mCacheDb.close();
                            return 6;
                        }
                    }
                }
                mCacheDb.close();
            } catch (Exception ex) {
                if (mCacheDb != null) {
                    mCacheDb.close();
                }
                return 2;
            }
            mCacheDb.close();

            // Stored measurements are deleted for every measure topic in the list. A failure here
            // is swallowed and does not change the return code.
            MeasureDb measureDb = null;
            try {
                measureDb = new MeasureDb(context);
                if (measureDb.open()) {
                    for (int i = 0; i < arrObj.size(); i++) {
                        String prefix = getTopicPrefix(arrObj.get(i));
                        String suffix = getTopicSuffix(arrObj.get(i));
                        if (prefix.equals("/topics/measure")) {
                            // The suffix must be numeric. "/topics/measure12" deletes station 12,
                            // while a non-numeric suffix throws and stops the remaining deletions
                            // in this block.
                            measureDb.deleteByStation(Integer.parseInt(suffix));
                        }
                    }
                    measureDb.close();
                }
            } catch (Exception ex) {
            } finally {
                if (measureDb != null) {
                    measureDb.close();
                }
            }

            // Same pass for weather topics: "/topics/weather108" deletes the rows for weather
            // station 108.
            WeatherDatabase weatherDb = null;
            try {
                weatherDb = new WeatherDatabase(context);
                if (weatherDb.open()) {
                    for (int i = 0; i < arrObj.size(); i++) {
                        String prefix = getTopicPrefix(arrObj.get(i));
                        String suffix = getTopicSuffix(arrObj.get(i));
                        if (prefix.equals("/topics/weather")) {
                            weatherDb.deleteByStationId(Integer.parseInt(suffix));
                        }
                    }
                    weatherDb.close();
                }
            } catch (Exception ex) {
            } finally {
                if (weatherDb != null) {
                    weatherDb.close();
                }
            }
        }

        // A location request clears its notify flag, a widget request rechecks its widgets, and a
        // delete removes the widget rows. Other types return 0 here.
        if (TYPE_SUBSCRIBE == nType) {
            if (!updateTopicSimple(context, strName, isSubscribe)) return 7;
        } else if (TYPE_SUBSCRIBEWIDGET == nType) {
            if (!verifyWidgets(context, strStations, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId)) return 8;
        } else if (TYPE_DELETEWIDGET == nType) {
            deleteWidgetInfo(context, arrWidgetId);
        }

        return 0;
    }

    /**
     * Reports a failed request. A broadcast goes out only for location requests that asked for
     * one, while the widget pairs are always passed to AppWidgetUpdater so widgets can redraw.
     */
    public final void notifyError(int nType, String strName, int[] arrWidgetType, int[] arrWidgetId, boolean isSubscribe, boolean isBroadcast, boolean isBackground, int nCode) {
        checkType(nType);
        if (TYPE_SUBSCRIBE == nType && isBroadcast) {
            sendTopicBroadcast(nType, nCode, getApplicationContext(), "topicSubscribeError", strName, isSubscribe, isBackground);
        }

        // Runs for every type; the widget arrays may be empty, for example in a token or location
        // request.
        AppWidgetUpdater.handleWidgetPairs(getApplicationContext(), arrWidgetType, arrWidgetId, null);
    }

    /**
     * Sends a completion broadcast only for location requests with broadcasting on, and then only
     * for a subscribe or a foreground unsubscribe. A background unsubscribe stays silent.
     */
    public final void notifySuccess(int nType, String strName, boolean isSubscribe, boolean isBroadcast, boolean isBackground) {
        checkType(nType);
        if (TYPE_SUBSCRIBE == nType && (isSubscribe || !isBackground) && isBroadcast) {
            sendTopicBroadcast(nType, 0, getApplicationContext(), "topicSubscribeComplete", strName, isSubscribe, isBackground);
        }
    }

    /**
     * Subscribes to the global topic, then starts a token request on the messaging instance and
     * passes an ActivityHandler built on the application context. Nothing here waits for either
     * result, and the key argument is not read.
     */
    public final void subscribeGlobalTopic(Long key) {
        Context context = getApplicationContext();

        // Subscribe to the global topic.
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The returned task is not awaited, so doWork moves on before the subscription completes.
        messaging.subscribeToTopic("/topics/global");

        // Fetch the token and hand it to the completion handler.
        FirebaseMessaging tokenMessaging = FirebaseMessaging.getInstance();
        i_2 tokenSource = new i_2();
        S_2 tokenRunnable = new S_2(tokenMessaging, 17, tokenSource);
        tokenMessaging.f.execute(tokenRunnable);
        ActivityHandler handler = new ActivityHandler(0, context);
        tokenSource.a.k(handler);
    }

    /**
     * The worker body. It unpacks the request, takes the short path for token, restore and invalid
     * delete requests, then runs the unsubscribe and subscribe phases, each with a wait of up to
     * 30 seconds. Every path returns Result.success, so WorkManager never retries; failures are
     * reported through notifyError and the status cache instead.
     */
    @Override
    public final Result doWork() {
        // KEY and STARTTIME were stored as boxed Longs and are read from the raw map; a missing or
        // mistyped value leaves 0.
        Object keyObj = getInputData().getKeyValueMap().get(KEY);
        long lKey = 0L;
        if (keyObj instanceof Long) {
            lKey = (Long) keyObj;
        }
        Long key = lKey;
        int nType = getInputData().getInt(TYPE, 0);
        String strTag = getInputData().getString(TAG);
        String strName = getInputData().getString(NAME);
        String strUnsubscribe = getInputData().getString(UNSUB_STATIONSID);
        String strUnsubWeather = getInputData().getString(UNSUB_WEATHERSTATIONSID);
        String strSubscribe = getInputData().getString(SUB_STATIONSID);
        String strSubWeather = getInputData().getString(SUB_WEATHERSTATIONSID);
        // getIntArray returns null for a key that is absent, so later array use depends on the
        // enqueue helpers having stored all four arrays.
        int[] arrWidgetMode = getInputData().getIntArray(ARRWIDGETMODE);
        int[] arrWidgetCurrMode = getInputData().getIntArray(ARRWIDGETCURRMODE);
        int[] arrWidgetType = getInputData().getIntArray(ARRWIDGETTYPE);
        int[] arrWidgetId = getInputData().getIntArray(ARRWIDGETID);
        boolean isBroadcast = getInputData().getBoolean(BROADCAST, false);
        Object timeObj = getInputData().getKeyValueMap().get(STARTTIME);
        long lTime = 0L;
        if (timeObj instanceof Long) {
            lTime = (Long) timeObj;
        }
        boolean isUnsubscribe = getInputData().getBoolean(ISUNSUBSCRIBE, false);
        boolean isSubscribe = getInputData().getBoolean(ISSUBSCRIBE, false);
        boolean isBackground = getInputData().getBoolean(BACKGROUND, false);
        boolean isSubForce = getInputData().getBoolean(SUBSCRIBE_FORCE, false);

        new AirQualitySettings(getApplicationContext());

        try {
            // Offline at run time reports code 1, marks the request finished and ends without
            // touching any topic.
            if (!NetworkStatus.isNetworkConnected(getApplicationContext())) {
                notifyError(nType, strName, arrWidgetType, arrWidgetId, isSubscribe, isBroadcast, isBackground, 1);
                setRequestStatus(getApplicationContext(), lKey, 100);
                SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                return Result.success();
            }

            findWorkInfo(getApplicationContext(), lKey);
            // A non-zero check result ends the job after setting status 100, without calling
            // finishRequest.
            if (SequenceBuilder.checkRequest(getApplicationContext(), lKey) != 0) {
                setRequestStatus(getApplicationContext(), lKey, 100);
                return Result.success();
            }

            // Token requests only subscribe to the global topic; no cache or database work
            // follows.
            if (TYPE_SUBSCRIBETOKEN == nType) {
                subscribeGlobalTopic(key);
                setRequestStatus(getApplicationContext(), lKey, 100);
                SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                return Result.success();
            }
            // A restore only re-requests widget data (with a refresh-broadcast fallback) and skips
            // both topic phases.
            if (TYPE_RESTORE == nType) {
                handleWidgetUpdate(getApplicationContext(), key, nType, strName, strSubscribe, arrWidgetType, arrWidgetId, isBackground);
                setRequestStatus(getApplicationContext(), lKey, 100);
                SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                return Result.success();
            }

            // A delete needs at least one entry in each widget array, because only index 0 is read
            // and overwritten below; otherwise it ends quietly.
            if (TYPE_DELETEWIDGET == nType) {
                if (arrWidgetType == null || arrWidgetType.length == 0
                        || arrWidgetMode == null || arrWidgetMode.length == 0
                        || arrWidgetCurrMode == null || arrWidgetCurrMode.length == 0
                        || arrWidgetId == null || arrWidgetId.length == 0) {
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }

                // The deleted widget's stored config is read before anything is unsubscribed,
                // because its topics are about to be removed.
                WidgetDatabase widgetDb = new WidgetDatabase(getApplicationContext());
                if (!widgetDb.open()) {
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                // The deleted widget's modes and topics come from its stored configuration.
                WidgetConfig config = widgetDb.getWidget(arrWidgetId[0]);
                widgetDb.close();

                if (config == null) {
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                // The widget's stored type and layout id replace index 0, and its stored
                // categories become the stations to unsubscribe.
                arrWidgetType[0] = config.widgetType;
                arrWidgetCurrMode[0] = arrWidgetMode[0] = config.layoutId;
                strUnsubscribe = config.categories;

                config.describe();
                config.describePending();
            }

            // Unsubscribing the current location needs its saved station list. Without a stored
            // current-location row there is nothing to unsubscribe and the job ends.
            if (TYPE_SUBSCRIBE == nType) {
                if (isCurrentWidget(strName) && isUnsubscribe) {
                    LocationDatabase mDatabase = new LocationDatabase(getApplicationContext());
                    if (!mDatabase.open()) {
                        setRequestStatus(getApplicationContext(), lKey, 100);
                        SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                        return Result.success();
                    }
                    SaveLocation info = mDatabase.getLocation("_current_");
                    mDatabase.close();

                    if (info == null) {
                        setRequestStatus(getApplicationContext(), lKey, 100);
                        SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                        return Result.success();
                    }
                    // A non-zero edgeType is used as the weather station to unsubscribe; 0 means
                    // no weather topic.
                    strUnsubscribe = info.getStationList();
                    if (info.edgeType == 0) {
                        strUnsubWeather = "";
                    } else {
                        strUnsubWeather = Integer.toString(info.edgeType);
                    }
                }
            }

            // Tells listeners the unsubscribe step has started; the subscribe flag is false
            // because this broadcast marks the unsubscribe step.
            if (TYPE_SUBSCRIBE == nType && isBroadcast) {
                sendTopicBroadcast(nType, 0, getApplicationContext(), "topicSubscribePending", strName, false, isBackground);
            }

            // The unsubscribe phase always runs before the subscribe phase, so a topic that is
            // both dropped and re-added is handled in that order.
            if (isUnsubscribe) {
                ConcurrentHashMap resultMap = new ConcurrentHashMap<>(1);
                checkType(nType);
                // A non-zero return means the phase could not start (cache not opened, exception,
                // or a failed synchronous sync); it is passed to notifyError as the error code.
                int ret = scheduleUpdate(getApplicationContext(), key, nType, strTag, strName, strUnsubscribe, strUnsubWeather, strSubscribe, strSubWeather, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isSubscribe, isBroadcast, isBackground, resultMap);
                if (ret != 0) {
                    notifyError(nType, strName, arrWidgetType, arrWidgetId, false, isBroadcast, isBackground, ret);
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                // Status 20 means the unsubscribe calls are out. scheduleUpdate raises it to 30 if
                // it finished synchronously.
                setRequestStatus(getApplicationContext(), lKey, 20);

                // Wait up to 1200 * 25 ms for the unsubscribe callbacks to report back.
                boolean isCancelled = false;
                boolean isFailed = false;
                boolean isTimeout = false;
                // Polls every 25 ms for up to 1200 rounds, about 30 seconds. It stops early when
                // the status entry is gone or -1 (cancelled), or when a callback has stored a
                // Boolean under the key.
                for (int i = 0; ; ) {
                    // Cancellation is checked before the result, so if both are present in the
                    // same round, cancelled wins.
                    if (-1 == getRequestStatus(getApplicationContext(), lKey)) {
                        isCancelled = true;
                        break;
                    }
                    // TRUE means every topic finished and the local sync succeeded; FALSE means
                    // failure.
                    Boolean isDone = (Boolean) resultMap.get(key);
                    if (isDone != null) {
                        if (!isDone) {
                            isFailed = true;
                        }
                        break;
                    }
                    i++;
                    // An interrupt is caught and the loop keeps polling, so only the round limit,
                    // a result or cancellation ends it.
                    try {
                        Thread.sleep(25L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (i >= 1200) {
                        isTimeout = true;
                        break;
                    }
                }

                // A timeout is reported with code 3, while failure and cancellation below both use
                // code 2.
                if (isTimeout) {
                    checkType(nType);
                    notifyError(nType, strName, arrWidgetType, arrWidgetId, false, isBroadcast, isBackground, 3);
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                if (isFailed) {
                    checkType(nType);
                    notifyError(nType, strName, arrWidgetType, arrWidgetId, false, isBroadcast, isBackground, 2);
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                if (isCancelled) {
                    checkType(nType);
                    notifyError(nType, strName, arrWidgetType, arrWidgetId, false, isBroadcast, isBackground, 2);
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                // Status 40 marks a completed unsubscribe phase before any subscribe begins.
                setRequestStatus(getApplicationContext(), lKey, 40);
            }

            // The second pending broadcast, with the subscribe flag set, marks the start of the
            // subscribe step.
            if (TYPE_SUBSCRIBE == nType && isSubscribe && isBroadcast) {
                sendTopicBroadcast(nType, 0, getApplicationContext(), "topicSubscribePending", strName, true, isBackground);
            }

            if (isSubscribe) {
                ConcurrentHashMap resultMap = new ConcurrentHashMap<>(1);
                checkType(nType);
                // Same contract as scheduleUpdate: non-zero means the phase could not start, and 0
                // means the result will arrive in resultMap.
                int ret = processSubscribe(getApplicationContext(), key, nType, strTag, strName, strSubscribe, strSubWeather, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isBroadcast, isBackground, isSubForce, resultMap);
                if (ret != 0) {
                    notifyError(nType, strName, arrWidgetType, arrWidgetId, true, isBroadcast, isBackground, ret);
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                // Status 60 means the subscribe calls are out; processSubscribe raises it to 70 if
                // it finished synchronously.
                setRequestStatus(getApplicationContext(), lKey, 60);

                // Wait up to 1200 * 25 ms for the subscribe callbacks to report back.
                boolean isCancelled = false;
                boolean isFailed = false;
                boolean isTimeout = false;
                // Same 30-second polling as the unsubscribe wait, now watching the subscribe
                // phase's own result map.
                for (int i = 0; ; ) {
                    if (-1 == getRequestStatus(getApplicationContext(), lKey)) {
                        isCancelled = true;
                        break;
                    }
                    Boolean isDone = (Boolean) resultMap.get(key);
                    if (isDone != null) {
                        if (!isDone) {
                            isFailed = true;
                        }
                        break;
                    }
                    i++;
                    try {
                        Thread.sleep(25L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (i >= 1200) {
                        isTimeout = true;
                        break;
                    }
                }

                if (isTimeout) {
                    checkType(nType);
                    notifyError(nType, strName, arrWidgetType, arrWidgetId, true, isBroadcast, isBackground, 3);
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                if (isFailed) {
                    checkType(nType);
                    notifyError(nType, strName, arrWidgetType, arrWidgetId, true, isBroadcast, isBackground, 2);
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                if (isCancelled) {
                    checkType(nType);
                    notifyError(nType, strName, arrWidgetType, arrWidgetId, true, isBroadcast, isBackground, 2);
                    setRequestStatus(getApplicationContext(), lKey, 100);
                    SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
                    return Result.success();
                }
                // Status 80 marks a completed subscribe phase; the final 100 follows below.
                setRequestStatus(getApplicationContext(), lKey, 80);
            }
        } catch (Exception ex) {
            // Any exception becomes error code 2. The direction reported follows isSubscribe, even
            // if the exception came from the unsubscribe phase.
            if (isSubscribe) {
                notifyError(nType, strName, arrWidgetType, arrWidgetId, true, isBroadcast, isBackground, 2);
            } else {
                notifyError(nType, strName, arrWidgetType, arrWidgetId, false, isBroadcast, isBackground, 2);
            }
            setRequestStatus(getApplicationContext(), lKey, 100);
            SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
            return Result.success();
        }

        // Normal completion: status 100 and finishRequest, the same pair that ends every other
        // exit except the checkRequest one.
        setRequestStatus(getApplicationContext(), lKey, 100);
        SequenceBuilder.finishRequest(getApplicationContext(), lKey, lTime);
        return Result.success();
    }

    /**
     * Builds the topics to subscribe, sets aside ones the cache already counts, then either
     * finishes synchronously or starts one Firebase subscribe per remaining topic. It returns 0
     * once the work has started or finished, 4 if the cache does not open, 2 on an exception, or
     * finishSubscribe's code.
     */
    public final int processSubscribe(Context context, Long key, int nType, String strTag, String strName, String strSubscribe, String strSubWeather, int[] arrWidgetMode, int[] arrWidgetCurrMode, int[] arrWidgetType, int[] arrWidgetId, boolean isBroadcast, boolean isBackground, boolean isSubForce, ConcurrentHashMap requestCache) {
        ArrayList<String> arrSubscribe = new ArrayList<>();
        ArrayList<String> arrDuplicate = new ArrayList<>();
        ArrayList<String> arrSubPending = new ArrayList<>();
        ArrayList<String> arrUnsubPending = new ArrayList<>();

        LocationCacheDb mCacheDb = null;

        try {
            checkType(nType);
            mCacheDb = new LocationCacheDb(context);
            if (!mCacheDb.open()) {
                mCacheDb.close();
                return 4;
            }

            // Widget requests use the location topic if any widget's current mode is 0; other
            // requests use it only for the current-location entry.
            boolean isCheckCurrentCode = false;
            if (TYPE_SUBSCRIBEWIDGET == nType) {
                for (int i = 0; i < arrWidgetCurrMode.length; i++) {
                    if (arrWidgetCurrMode[i] == 0) {
                        isCheckCurrentCode = true;
                        break;
                    }
                }
            } else {
                isCheckCurrentCode = isCurrentWidget(strName);
            }

            if (isCheckCurrentCode) {
                arrSubscribe.add("/topics/location");
            }

            // Each comma-separated id becomes one topic: strSubscribe "12,34", strSubWeather "108"
            // and the location case give "/topics/location", "/topics/measure12",
            // "/topics/measure34" and "/topics/weather108".
            if (strSubscribe != null && strSubscribe.length() > 0) {
                for (String subscribe : new ArrayList<>(Arrays.asList(strSubscribe.split(",")))) {
                    arrSubscribe.add("/topics/measure" + subscribe);
                }
            }

            if (strSubWeather.length() > 0) {
                for (String subscribe : new ArrayList<>(Arrays.asList(strSubWeather.split(",")))) {
                    arrSubscribe.add("/topics/weather" + subscribe);
                }
            }

            // Refresh and forced requests skip this check, so every listed topic is subscribed
            // again with Firebase.
            if (TYPE_REFRESHGCM != nType && !isSubForce) {
                // Topics that are already counted in the cache need no new subscription.
                for (String subscribe : arrSubscribe) {
                    String prefix = getTopicPrefix(subscribe);
                    String suffix = getTopicSuffix(subscribe);

                    // Check value 1 is the current-location side and 2 the saved side; a count of
                    // one or more on either side counts as already subscribed.
                    int nOwnCheck = isCheckCurrentCode ? 1 : 2;
                    int nOtherCheck = isCheckCurrentCode ? 2 : 1;

                    SizeSpec info = mCacheDb.findEntry(nOwnCheck, prefix, suffix);
                    int nCount = info != null ? info.count : 0;
                    SizeSpec otherInfo = mCacheDb.findEntry(nOtherCheck, prefix, suffix);
                    int nCount2 = otherInfo != null ? otherInfo.count : 0;

                    if (nCount >= 1 || nCount2 >= 1) {
                        arrDuplicate.add(subscribe);
                    }
                }
                // Duplicates are removed after the loop, because removing inside the for-each over
                // arrSubscribe would throw ConcurrentModificationException.
                for (String duplicate : arrDuplicate) {
                    arrSubscribe.remove(duplicate);
                }
            }

            mCacheDb.close();

            // With nothing left to send to Firebase, the local sync runs now and the result is put
            // in the map at once, so doWork's wait ends in its first round.
            if (arrSubscribe.size() == 0) {
                int ret = finishSubscribe(context, key, nType, strName, strSubscribe, strSubWeather, arrDuplicate, arrSubPending, arrUnsubPending, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isBackground);
                if (ret == 0) {
                    setRequestStatus(getApplicationContext(), key, 70);
                    notifySuccess(nType, strName, true, isBroadcast, isBackground);
                    requestCache.put(key, Boolean.TRUE);
                } else {
                    requestCache.put(key, Boolean.FALSE);
                }
                mCacheDb.close();
                return ret;
            }

            int nIndex = 0;
            for (String subscribe : arrSubscribe) {
                String prefix = getTopicPrefix(subscribe);
                String suffix = getTopicSuffix(subscribe);
                // nCount is the number of topics not yet started, this one included: with three
                // topics the callbacks get 3, 2 and 1.
                int nCount = arrSubscribe.size() - nIndex;

                FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                T1.a_2 executor = p2.j_2.a;
                o_2 task = new o_2(messaging.subscribeToTopic(prefix + suffix));

                // Each topic gets two TopicCallback objects that share the same lists and result
                // map. They differ only in the order in which arrSubPending, arrUnsubPending and
                // arrSubscribe are passed.
                task.k(new TopicCallback(this, context, key, strName, nCount, prefix, suffix, arrSubPending, arrUnsubPending, arrSubscribe, nType, strSubscribe, strSubWeather,
                        arrDuplicate, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isBackground, strTag, isBroadcast, requestCache));
                task.c(executor, new TopicCallback(this, context, key, strName, nCount, prefix, suffix, arrUnsubPending, arrSubscribe, arrSubPending, nType, strSubscribe, strSubWeather,
                        arrDuplicate, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isBackground, strTag, isBroadcast, requestCache));
                nIndex++;
            }
            mCacheDb.close();
            // Returning 0 means the subscriptions were started; the outcome reaches doWork only
            // through requestCache.
            return 0;
        } catch (Exception ex) {
            if (mCacheDb != null) {
                mCacheDb.close();
            }
            return 2;
        }
    }

    /**
     * Confirms every subscribed or duplicate topic is now counted in the cache, then records the
     * subscription. It returns 0, or 5 for a topic without a count, 7 for a location write
     * failure, 8 for a widget failure and 2 on an exception; types other than location and widget
     * return 0 after the cache check.
     */
    public final int finishSubscribe(Context context, Long key, int nType, String strName, String strStations, String strWeatherStations, ArrayList<String> arrDuplicate, ArrayList<String> arrSubPending, ArrayList<String> arrUnsubPending, int[] arrWidgetMode, int[] arrWidgetCurrMode, int[] arrWidgetType, int[] arrWidgetId, boolean isBackground) {
        ArrayList<String> arrObj = new ArrayList<>();
        arrObj.addAll(arrDuplicate);
        arrObj.addAll(arrSubPending);
        arrObj.addAll(arrUnsubPending);

        LocationCacheDb mCacheDb = null;
        try {
            mCacheDb = new LocationCacheDb(context);
            if (!mCacheDb.open()) {
                mCacheDb.close();
                return 4;
            }

            for (int i = 0; i < arrObj.size(); i++) {
                String prefix = getTopicPrefix(arrObj.get(i));
                String suffix = getTopicSuffix(arrObj.get(i));
                if (TYPE_SUBSCRIBEWIDGET == nType) {
                    for (int j = 0; j < arrWidgetCurrMode.length; j++) {
                        // Widget requests need a count of at least 1 for every widget's side,
                        // using current mode 0 for side 1 and anything else for side 2; one
                        // missing count fails the whole request with code 5.
                        if (1 > mCacheDb.countMatching(arrWidgetCurrMode[j] == 0 ? 1 : 2, prefix, suffix)) {
                            mCacheDb.close();
                            mCacheDb.close();
                            return 5;
                        }
                    }
                } else if (1 > mCacheDb.countMatching(isCurrentWidget(strName) ? 1 : 2, prefix, suffix)) {
                    mCacheDb.close();
                    mCacheDb.close();
                    return 5;
                }
            }
            mCacheDb.close();
        } catch (Exception ex) {
            if (mCacheDb != null) {
                mCacheDb.close();
            }
            return 2;
        }
        mCacheDb.close();

        if (TYPE_SUBSCRIBE == nType) {
            int nCode = 0;
            // The first weather id becomes the stored code: "108,205" gives 108, and an empty
            // string or a non-numeric first id gives 0.
            if (strWeatherStations.length() > 0) {
                String[] arrIds = strWeatherStations.split(",");
                if (arrIds.length > 0) {
                    try {
                        nCode = Integer.parseInt(arrIds[0]);
                    } catch (Exception ex) {
                        nCode = 0;
                    }
                }
            }
            // Turns notifications on for the location, storing the station list as the area and
            // the weather code.
            if (!updateTopicSubscription(context, strName, true, true, strStations, nCode)) {
                return 7;
            }
        } else if (TYPE_SUBSCRIBEWIDGET == nType) {
            // Widget requests commit each stored pending widget and then queue a server update. An
            // empty id list, a database that does not open, an exception, or an update that cannot
            // be queued all give 8.
            if (arrWidgetId.length != 0) {
                WidgetDatabase widgetDb = null;
                try {
                    widgetDb = new WidgetDatabase(context);
                    if (widgetDb.open()) {
                        for (int i = 0; i < arrWidgetId.length; i++) {
                            WidgetConfig config = widgetDb.getWidget(arrWidgetId[i]);
                            if (config != null) {
                                if (TYPE_SUBSCRIBEWIDGET == nType || TYPE_SUBSCRIBE == nType) {
                                    if (config.categories.length() > 0) {
                                    }
                                }
                                WidgetHelper.commitPendingWidget(context, arrWidgetId[i]);
                            }
                        }
                        widgetDb.close();
                        widgetDb = null;
                        if (!requestWidgetUpdate(context, key, strName, strStations, isBackground, arrWidgetType, arrWidgetId)) {
                            return 8;
                        }
                        return 0;
                    }
                    // Reached only when the widget database fails to open; the widget pairs are
                    // still handed on before code 8 is returned.
                    AppWidgetUpdater.handleWidgetPairs(context, arrWidgetType, arrWidgetId, null);
                } catch (Exception ex) {
                    if (widgetDb != null) {
                        widgetDb.close();
                    }
                    return 8;
                }
                widgetDb.close();
            }
            return 8;
        }
        return 0;
    }

    /**
     * Mirrors processSubscribe for removal. It builds the topics to drop, keeps those still
     * needed, ignores those unknown to the cache, then either syncs at once or starts one Firebase
     * unsubscribe per remaining topic. It returns 0 once started or finished, 4 if the cache does
     * not open, 2 on an exception, or syncTopics' code.
     */
    public final int scheduleUpdate(Context context, Long key, int nType, String strTag, String strName, String strUnsubscribe, String strUnsubWeather, String strSubscribe, String strSubWeather, int[] arrWidgetMode, int[] arrWidgetCurrMode, int[] arrWidgetType, int[] arrWidgetId, boolean isSubscribe, boolean isBroadcast, boolean isBackground, ConcurrentHashMap requestCache) {
        ArrayList<String> arrUnsubscribe = new ArrayList<>();
        ArrayList<String> arrSubscribe = new ArrayList<>();
        ArrayList<String> arrDuplicate = new ArrayList<>();
        ArrayList<String> arrSubPending = new ArrayList<>();
        ArrayList<String> arrUnsubPending = new ArrayList<>();

        LocationCacheDb mCacheDb = null;

        try {
            checkType(nType);
            mCacheDb = new LocationCacheDb(context);
            if (!mCacheDb.open()) {
                mCacheDb.close();
                return 4;
            }

            boolean isCheckCurrentCode = false;
            // Widget and delete requests use the location topic if any widget mode is 0; other
            // requests use it only for the current-location entry.
            if (TYPE_SUBSCRIBEWIDGET == nType || TYPE_DELETEWIDGET == nType) {
                for (int i = 0; i < arrWidgetMode.length; i++) {
                    if (arrWidgetMode[i] == 0) {
                        isCheckCurrentCode = true;
                        break;
                    }
                }
            } else {
                isCheckCurrentCode = isCurrentWidget(strName);
            }

            if (isCheckCurrentCode) {
                // A widget whose mode and current mode are both 0 keeps the location topic as a
                // duplicate, so it is not unsubscribed.
                if (TYPE_SUBSCRIBEWIDGET == nType && hasZeroMode(arrWidgetMode, arrWidgetCurrMode)) {
                    arrDuplicate.add("/topics/location");
                } else {
                    arrUnsubscribe.add("/topics/location");
                }
            }

            if (strUnsubscribe != null && strUnsubscribe.length() > 0) {
                for (String unsubscribe : new ArrayList<>(Arrays.asList(strUnsubscribe.split(",")))) {
                    arrUnsubscribe.add("/topics/measure" + unsubscribe);
                }
            }

            if (strUnsubWeather.length() > 0) {
                for (String unsubscribe : new ArrayList<>(Arrays.asList(strUnsubWeather.split(",")))) {
                    arrUnsubscribe.add("/topics/weather" + unsubscribe);
                }
            }

            // The subscribe list is built here only to spot topics that are dropped and re-added
            // in the same request.
            if (strSubscribe != null && strSubscribe.length() > 0) {
                for (String subscribe : new ArrayList<>(Arrays.asList(strSubscribe.split(",")))) {
                    arrSubscribe.add("/topics/measure" + subscribe);
                }
            }

            if (strSubWeather.length() > 0) {
                for (String subscribe : new ArrayList<>(Arrays.asList(strSubWeather.split(",")))) {
                    arrSubscribe.add("/topics/weather" + subscribe);
                }
            }

            // Topics with no entry on their own side of the cache are collected separately and
            // leave the unsubscribe list without becoming duplicates, so syncTopics does not touch
            // them.
            ArrayList<String> arrMissing = new ArrayList<>();
            if (TYPE_REFRESHGCM != nType) {
                // Keep topics that are resubscribed or still used elsewhere; drop topics unknown to the cache.
                for (String unsubscribe : arrUnsubscribe) {
                    String prefix = getTopicPrefix(unsubscribe);
                    String suffix = getTopicSuffix(unsubscribe);

                    boolean isKept = false;
                    // A topic that is also being subscribed is kept as a duplicate rather than
                    // unsubscribed.
                    for (String subscribe : arrSubscribe) {
                        if (unsubscribe.equals(subscribe)) {
                            isKept = true;
                            break;
                        }
                    }

                    if (!isKept) {
                        int nOwnCheck = isCheckCurrentCode ? 1 : 2;
                        int nOtherCheck = isCheckCurrentCode ? 2 : 1;

                        SizeSpec info = mCacheDb.findEntry(nOwnCheck, prefix, suffix);
                        if (info == null) {
                            arrMissing.add(unsubscribe);
                            continue;
                        }
                        int nCount = info.count;
                        SizeSpec otherInfo = mCacheDb.findEntry(nOtherCheck, prefix, suffix);
                        int nCount2 = otherInfo != null ? otherInfo.count : 0;

                        // Subtracts the users this request removes. For example, own count 2 minus
                        // 1 leaves 1, so the topic stays; own count 1 and other count 0 leave 0
                        // and 0, so it is unsubscribed. A widget request with 2 ids against a
                        // count of 2 also reaches 0.
                        if (TYPE_SUBSCRIBEWIDGET == nType) {
                            nCount -= arrWidgetId.length;
                        } else {
                            nCount -= 1;
                        }
                        if (nCount < 0) nCount = 0;
                        if (nCount2 < 0) nCount2 = 0;

                        // A topic is unsubscribed only when neither side would still have a user
                        // after this request.
                        if (nCount < 1 && nCount2 < 1) {
                            continue;
                        }
                    }
                    arrDuplicate.add(unsubscribe);
                }
                for (String missing : arrMissing) {
                    arrUnsubscribe.remove(missing);
                }
                for (String duplicate : arrDuplicate) {
                    arrUnsubscribe.remove(duplicate);
                }
            }

            mCacheDb.close();

            // When nothing needs a Firebase call, the local sync runs now with the unsubscribe
            // station string, and the result is put in the map at once.
            if (arrUnsubscribe.size() == 0) {
                int ret = syncTopics(context, nType, strName, strUnsubscribe, arrDuplicate, arrSubPending, arrUnsubPending, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isSubscribe);
                if (ret == 0) {
                    setRequestStatus(getApplicationContext(), key, 30);
                    notifySuccess(nType, strName, false, isBroadcast, isBackground);
                    requestCache.put(key, Boolean.TRUE);
                } else {
                    requestCache.put(key, Boolean.FALSE);
                }
                mCacheDb.close();
                return ret;
            }

            int nIndex = 0;
            for (String unsubscribe : arrUnsubscribe) {
                String prefix = getTopicPrefix(unsubscribe);
                String suffix = getTopicSuffix(unsubscribe);
                // Counts down from the list size, so each PendingTopicCallback knows how many
                // unsubscribes remain, its own included.
                int nCount = arrUnsubscribe.size() - nIndex;

                o_2 task = new o_2(FirebaseMessaging.getInstance().unsubscribeFromTopic(prefix + suffix));
                // Each topic gets two PendingTopicCallback objects that differ only in the order
                // of the three pending lists; they carry isSubscribe and the result map on to the
                // later phase.
                task.k(new PendingTopicCallback(this, context, key, strName, nCount, prefix, suffix, arrSubPending, arrUnsubPending, arrUnsubscribe, nType, strUnsubscribe, strUnsubWeather,
                        arrDuplicate, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isSubscribe, strTag, isBroadcast, isBackground, requestCache));
                task.c(p2.j_2.a, new PendingTopicCallback(this, context, key, strName, nCount, prefix, suffix, arrUnsubPending, arrUnsubscribe, arrSubPending, nType, strUnsubscribe, strUnsubWeather,
                        arrDuplicate, arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isSubscribe, strTag, isBroadcast, isBackground, requestCache));
                nIndex++;
            }
            mCacheDb.close();
            // Returning 0 means the unsubscribes were started; doWork waits on requestCache for
            // the outcome.
            return 0;
        } catch (Exception ex) {
            if (mCacheDb != null) {
                mCacheDb.close();
            }
            return 2;
        }
    }

    /**
     * WorkManager's default factory creates workers through this (Context, WorkerParameters)
     * constructor.
     */
    public GcmRegistrationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Only delegates to the base class. The wait loops in doWork end on their own result, a
     * cancelled status or the 30-second limit.
     */
    @Override
    public final void onStopped() {
        super.onStopped();
    }
}
