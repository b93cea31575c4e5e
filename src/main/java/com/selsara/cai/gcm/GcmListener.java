/*
 * Turns incoming push data messages into stored settings, widget refreshes and air-quality
 * notifications. onMessageReceived screens each message by its "title" value: some titles (station
 * update, measure, weather, debug, demo) are handled at once, location messages are put on an
 * alarm, and the rest pass a sender check and a JSON mode/version check before going to
 * dispatchPayload. dispatchPayload branches on the category string, writing to the
 * AirQualitySettings preferences or building notifications through WidgetUpdater.showNotification.
 * Stored preference keys such as the last forecast datatime serve as duplicate guards, so the same
 * push shows its notification only once. The alert handlers parse JSON arrays, cancel older
 * matching notifications and post new ones only for the current hour and a saved fixed location.
 */
package com.selsara.cai.gcm;

import app.prefs.PreferenceEditor;
import com.google.firebase.messaging.RemoteMessage;

import app.loader.ReminderHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.selsara.cai.ForegroundLocationService;
import com.selsara.cai.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DateUtils;

import app.ui.SaveLocation;
import app.ui.AirQualitySettings;
import app.ui.DustWatchItem;
import app.ui.LocationDatabase;
import app.ui.NetworkStatus;
import app.ui.WeatherDatabase;
import app.ui.WidgetConfig;
import app.ui.WidgetDatabase;
import app.ui.WidgetUpdater;

import widget.WidgetHelper;

/**
 * Apart from onMessageReceived, every method here is static and takes a Context, so it does not
 * need this listener instance.
 */
public class GcmListener extends GcmInstanceIDListener {

    /**
     * Runs one message by category. The first six categories (alive, location, ticker,
     * measurecompleteminute, adorder, url) run whatever the notification settings are. Notice,
     * forecast and watch categories run only when notification display is on. Unknown categories
     * fall through and do nothing.
     */
    public static void dispatchPayload(Context context, String category, String payload) {
        AirQualitySettings prefs = new AirQualitySettings(context);

        if (category.equals("alive")) {
            return;
        }
        if (category.equals("location")) {
            try {
                JSONObject jsonObject = new JSONObject(payload);
                // A payload whose md is "d" ends the location branch before anything is stored or
                // refreshed.
                if (jsonObject.getString("md").equals("d")) {
                    return;
                }
                // If lat or lng is null, the stored location is left as it was, but the widget
                // refresh below still runs.
                if (!jsonObject.isNull("lat") && !jsonObject.isNull("lng")) {
                    NetworkStatus status = new NetworkStatus(context);
                    jsonObject.getDouble("lat");
                    jsonObject.getDouble("lng");
                    // Coordinates are narrowed to float before storage, because the preference
                    // keys hold floats.
                    float lat = (float) jsonObject.getDouble("lat");
                    float lng = (float) jsonObject.getDouble("lng");
                    PreferenceEditor statusEditor = status.prefs;
                    statusEditor.putFloat("currentlocation_lat", lat);
                    statusEditor.putFloat("currentlocation_lng", lng);
                }
            } catch (JSONException e) {
                e.toString();
                e.toString();
                // A parse failure ends the branch before any widget is touched.
                return;
            } catch (Exception e) {
                e.toString();
                e.toString();
                return;
            }
            // If the widget database cannot open, only the coordinates (if any) are saved, and no
            // widget or location update is requested.
            WidgetDatabase widgetDatabase = new WidgetDatabase(context);
            if (widgetDatabase.open()) {
                ArrayList<WidgetConfig> otherWidgets = new ArrayList<>();
                int[] widgetTypes = WidgetUpdater.allWidgetTypes();
                WidgetConfig firstWidget = null;
                // Walks the first 18 entries of allWidgetTypes and looks up every placed widget id
                // of each type. The array must hold at least 18 types.
                for (int i = 0; i < 18; i++) {
                    for (int widgetId : WidgetUpdater.getWidgetIds(context, widgetTypes[i])) {
                        WidgetConfig config = widgetDatabase.getWidget(widgetId);
                        // Only widgets that have a stored config with layoutId 0 are refreshed.
                        if (config != null && config.layoutId == 0) {
                            if (config.hasWidgetId()) {
                                // Widgets refreshed within the last 92 seconds are left alone
                                if (92L > (Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).getTimeInMillis() - config.createdTime) / 1000L) {
                                    WidgetConfig.modeName(config.layoutId);
                                    WidgetConfig.modeName(config.slotIndex);
                                    WidgetConfig.modeName(config.layoutId);
                                    WidgetConfig.modeName(config.slotIndex);
                                    continue;
                                }
                                WidgetConfig.modeName(config.layoutId);
                                WidgetConfig.modeName(config.slotIndex);
                                WidgetConfig.modeName(config.layoutId);
                                WidgetConfig.modeName(config.slotIndex);
                            }
                            // Clears the cached text fields and stamps the current time. For
                            // widgets where hasWidgetId is true, this fresh stamp makes the
                            // 92-second check skip the widget if another location push arrives
                            // soon after.
                            config.slotIndex = 0;
                            config.stampCurrentTime();
                            config.textSpacing = 0.0f;
                            config.textAlpha = 0.0f;
                            config.label = "";
                            config.sourceUrl = "";
                            // Only configs that were saved successfully take part. The first
                            // becomes the lead widget, and the rest are queued in order.
                            if (widgetDatabase.updateWidget(config)) {
                                if (firstWidget == null) {
                                    firstWidget = config;
                                } else {
                                    otherWidgets.add(config);
                                }
                            }
                        }
                    }
                }
                widgetDatabase.close();
                boolean hasCurrentLocation = AirQualitySettings.hasCurrentLocation(context);
                // With no current-location setting and no refreshed widget, nothing further
                // happens.
                if (hasCurrentLocation || firstWidget != null) {
                    boolean noCurrentLocation = !hasCurrentLocation;
                    if (firstWidget != null) {
                        // otherTypes and otherIds are parallel arrays, so index i of each
                        // describes the same widget.
                        int[] otherTypes = new int[otherWidgets.size()];
                        int size = otherWidgets.size();
                        int[] otherIds = new int[size];
                        for (int i = 0; i < otherWidgets.size(); i++) {
                            otherTypes[i] = otherWidgets.get(i).widgetType;
                            otherIds[i] = otherWidgets.get(i).appWidgetId;
                        }
                        Arrays.toString(otherIds);
                        // Action 3 goes to the lead widget first, then to each queued widget,
                        // before any location update is requested.
                        WidgetUpdater.handleAction(context, 3, firstWidget.widgetType, firstWidget.appWidgetId, null, null);
                        for (int i = 0; i < size; i++) {
                            WidgetUpdater.handleAction(context, 3, otherTypes[i], otherIds[i], null, null);
                        }
                        // The foreground location update is started only if ReminderHelper's
                        // permission check passes for the lead widget and the queued ones.
                        if (ReminderHelper.checkWidgetPermission(context, firstWidget, otherTypes, otherIds)) {
                            ForegroundLocationService.requestUpdate(context, firstWidget, otherTypes, otherIds, true, noCurrentLocation, false);
                        }
                    } else if (hasCurrentLocation) {
                        // With current location enabled but no widget to refresh, a placeholder
                        // config with type and id -1 stands in for the lead widget.
                        WidgetConfig placeholder = new WidgetConfig();
                        placeholder.widgetType = -1;
                        placeholder.appWidgetId = -1;
                        if (ReminderHelper.checkWidgetPermission(context, placeholder, new int[0], new int[0])) {
                            ForegroundLocationService.requestUpdate(context, placeholder, new int[0], new int[0], true, noCurrentLocation, false);
                        }
                    }
                }
            }
            // The location branch always ends here, whatever the outcome above.
            return;
        }
        if (category.equals("ticker")) {
            try {
                JSONObject jsonObject = new JSONObject(payload);
                // Stores the trimmed message with its ticker_time. If either key is missing, the
                // JSON error is caught and nothing is stored.
                prefs.setTickerMessage(jsonObject.getString("message").trim(), jsonObject.getLong("ticker_time"));
            } catch (JSONException e) {
                e.toString();
            } catch (Exception e) {
                e.toString();
            }
            return;
        }
        PreferenceEditor editor = prefs.preferences;
        if (category.equals("measurecompleteminute")) {
            try {
                // The message text must parse as an int. A non-numeric value throws
                // NumberFormatException, which the generic catch swallows, so the old value stays.
                // PreferenceEditor.putInt takes the value first and the key second.
                editor.putInt(Integer.parseInt(new JSONObject(payload).getString("message")), "measurecompleteminute");
            } catch (JSONException e) {
                e.toString();
            } catch (Exception e) {
                e.toString();
            }
            return;
        }
        if (category.equals("adorder")) {
            try {
                // Saves the trimmed message string under ad_order as it is, even when it is empty.
                editor.putString("ad_order", new JSONObject(payload).getString("message").trim());
            } catch (JSONException e) {
                e.toString();
            } catch (Exception e) {
                e.toString();
            }
            return;
        }
        if (category.equals("url")) {
            try {
                String url = new JSONObject(payload).getString("message").trim();
                // An empty URL after trimming is ignored, so the previously stored request_url
                // stays in force.
                if (url != null && url.length() > 0) {
                    editor.putString("request_url", url);
                }
            } catch (JSONException e) {
                e.toString();
            } catch (Exception e) {
                e.toString();
            }
            return;
        }
        // From here on, every category needs notification display to be enabled.
        if (!prefs.isNotifyDisplay()) {
            return;
        }
        // The time window is checked once with the device's default calendar, and every category
        // below uses that result.
        boolean isInNotifyTimeWindow = prefs.isInNotifyTimeWindow(Calendar.getInstance());
        if (category.equals("notice")) {
            // A notice needs both its preference (default true) and the window. Outside them it is
            // dropped, not postponed.
            if (editor.prefs.getBoolean("notify_notice", true) && isInNotifyTimeWindow) {
                try {
                    JSONObject jsonObject = new JSONObject(payload);
                    showNoticeNotification(context, prefs, jsonObject.getString("notice_title"), jsonObject.getString("message").trim());
                } catch (JSONException e) {
                    e.toString();
                } catch (Exception e) {
                    e.toString();
                }
            } else {
                editor.prefs.getBoolean("notify_notice", true);
            }
        } else if (category.equals("fc")) {
            // Outside the window, only a forecast whose datatime has the 05 marker can be
            // postponed. Every other forecast is dropped.
            if (!isInNotifyTimeWindow) {
                int delayMinutes = 0;
                String datatime = "";
                boolean failed = false;
                try {
                    datatime = new JSONObject(payload).getString("datatime");
                } catch (JSONException e) {
                    e.toString();
                    failed = true;
                } catch (Exception e) {
                    e.toString();
                    failed = true;
                }
                // The 05:00 forecast is postponed until the notify window opens
                if (!failed && datatime.contains("05\uc2dc")) {
                    // now and timeInMillis are read once, so the delay is measured from a single
                    // instant.
                    Calendar now = Calendar.getInstance();
                    long timeInMillis = now.getTimeInMillis();
                    String.format("%02d-%02d, %02d:%02d", Integer.valueOf(now.get(2) + 1), Integer.valueOf(now.get(5)), Integer.valueOf(now.get(11)), Integer.valueOf(now.get(12)));
                    Calendar windowStart = Calendar.getInstance();
                    // Only the hour (field 11) and minute (field 12) are set, so windowStart keeps
                    // the current seconds and milliseconds.
                    windowStart.set(11, prefs.getNotifyTimeStartHour());
                    windowStart.set(12, editor.prefs.getInt("notify_time_st_min", 0));
                    // If today's start time has passed, the next day's start is used. For example,
                    // at 22:00 with a 06:00 start, that gives 480 minutes.
                    if (now.getTimeInMillis() > windowStart.getTimeInMillis()) {
                        windowStart.add(5, 1);
                    }
                    // Integer division truncates to whole minutes.
                    int minutesUntilStart = (int) ((windowStart.getTimeInMillis() - timeInMillis) / 1000 / 60);
                    String.format("%02d-%02d, %02d:%02d", Integer.valueOf(windowStart.get(2) + 1), Integer.valueOf(windowStart.get(5)), Integer.valueOf(windowStart.get(11)), Integer.valueOf(windowStart.get(12)));
                    // Only starts 0 to 180 minutes away are accepted, and one minute is added. For
                    // example, at 03:10 with a 06:00 start: 170 minutes, so the delay is 171. At
                    // 22:00 the 480 minutes is too far, delayMinutes stays 0 and the forecast is
                    // dropped.
                    if (180 >= minutesUntilStart && minutesUntilStart >= 0) {
                        delayMinutes = minutesUntilStart + 1;
                    }
                }
                if (delayMinutes != 0) {
                    // Sends the same category and payload again through an alarm, after the
                    // computed delay.
                    scheduleNotification(context, delayMinutes, category, payload);
                }
            } else {
                // Inside the window, the forecast summary runs only if at least one of the four
                // hour preferences is on. All four default to false.
                if (editor.prefs.getBoolean("notify_forecast5", false) || editor.prefs.getBoolean("notify_forecast11", false) || editor.prefs.getBoolean("notify_forecast17", false) || editor.prefs.getBoolean("notify_forecast23", false)) {
                    String informOverall = "";
                    String informOverallO3 = "";
                    String datatime = "";
                    boolean shouldNotify = false;
                    try {
                        JSONObject jsonObject = new JSONObject(payload);
                        informOverall = jsonObject.getString("informOverall");
                        informOverallO3 = jsonObject.getString("informOverallO3");
                        datatime = jsonObject.getString("datatime");
                        // Both fields must be non-empty. For each hour marker (05, 11, 17, 23)
                        // present in datatime, the matching preference must be on. A datatime with
                        // none of the markers passes on the first two checks alone.
                        if (!informOverall.equals("") && !datatime.equals("")
                                && (!datatime.contains("05\uc2dc") || editor.prefs.getBoolean("notify_forecast5", false))
                                && (!datatime.contains("11\uc2dc") || editor.prefs.getBoolean("notify_forecast11", false))
                                && (!datatime.contains("17\uc2dc") || editor.prefs.getBoolean("notify_forecast17", false))
                                && (!datatime.contains("23\uc2dc") || editor.prefs.getBoolean("notify_forecast23", false))) {
                            shouldNotify = true;
                        }
                    } catch (JSONException e) {
                        e.toString();
                    } catch (Exception e) {
                        e.toString();
                    }
                    // The datatime is the duplicate guard. It is stored before the notification is
                    // built, so a repeat push with the same datatime shows nothing.
                    if (shouldNotify && !editor.prefs.getString("gcm_forecast_datatime", "").equals(datatime)) {
                        editor.putString("gcm_forecast_datatime", datatime);
                        String forecastTitle = DateUtils.getString(context, 2131755546);
                        // The ozone summary, when present, is added as a second line of the text.
                        if (informOverallO3.length() > 0) {
                            informOverall = informOverall + "\n" + informOverallO3;
                        }
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(603979776);
                        intent.putExtra("call_type", 18);
                        intent.putExtra("call_title", forecastTitle);
                        intent.putExtra("call_text", informOverall);
                        // Request code 418 is fixed. Intent extras do not make PendingIntents
                        // distinct, so every forecast shares one PendingIntent identity.
                        PendingIntent activity = PendingIntent.getActivity(context, 418, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 | 268435456 : 268435456);
                        WidgetUpdater.showNotification(context, prefs, "NOTIFIY_CHANNEL_ID_FORECAST1", context.getString(2131755851), context.getString(2131755856), 400, 18, forecastTitle, informOverall, activity, 0);
                    }
                }
                // The bad-air part runs on its own, after the summary part. One payload can
                // therefore produce both notifications. Both preferences default to true.
                if (editor.prefs.getBoolean("notify_forecast_today_bad", true) || editor.prefs.getBoolean("notify_forecast_tomorrow_bad", true)) {
                    String badRegionPm10;
                    String badRegionPm25;
                    String badRegionO3;
                    String datatime;
                    String informData;
                    try {
                        JSONObject jsonObject = new JSONObject(payload);
                        badRegionPm10 = jsonObject.getString("badRegionPm10");
                        badRegionPm25 = jsonObject.getString("badRegionPm25");
                        badRegionO3 = jsonObject.getString("badRegionO3");
                        datatime = jsonObject.getString("datatime");
                        informData = jsonObject.getString("informData");
                    } catch (JSONException e) {
                        e.toString();
                        // Any missing key ends the method, which is safe because this is the last
                        // step of the category.
                        return;
                    } catch (Exception e) {
                        e.toString();
                        return;
                    }
                    if (datatime.equals("")) {
                        return;
                    }
                    if (informData.equals("")) {
                        return;
                    }
                    boolean isToday;
                    // The 5 marker is tested before 17, and it marks today's forecast. A datatime
                    // with neither marker is ignored.
                    if (datatime.contains("5\uc2dc")) {
                        isToday = true;
                    } else {
                        if (!datatime.contains("17\uc2dc")) {
                            return;
                        }
                        isToday = false;
                    }
                    // informData must equal today's or tomorrow's date as yyyy-MM-dd. One is added
                    // to the month because Calendar months start at 0.
                    Calendar calendar = Calendar.getInstance();
                    if (isToday) {
                        if (!informData.equals(String.format("%d-%02d-%02d", Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5))))) {
                            return;
                        }
                    } else {
                        calendar.add(5, 1);
                        if (!informData.equals(String.format("%d-%02d-%02d", Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5))))) {
                            return;
                        }
                    }
                    // Duplicates are guarded by datatime, stored under the key named informdata.
                    // The key is written before the location check, so a device with no saved
                    // locations still marks this forecast as handled.
                    if (!editor.prefs.getString("gcm_forecast_bad_informdata", "").equals(datatime)) {
                        editor.putString("gcm_forecast_bad_informdata", datatime);
                        LocationDatabase locationDatabase = new LocationDatabase(context);
                        if (locationDatabase.open()) {
                            ArrayList<SaveLocation> locations = new ArrayList<>();
                            // The location database is closed right after loading, before any
                            // matching is done.
                            locationDatabase.loadLocations(locations, false);
                            locationDatabase.close();
                            if (locations.size() != 0) {
                                ArrayList<String> pm10Regions = new ArrayList<>();
                                ArrayList<String> pm25Regions = new ArrayList<>();
                                ArrayList<String> o3Regions = new ArrayList<>();
                                // Region lists are split on commas with no trimming, and
                                // matchRegion compares each entry against the location names.
                                addCsvItems(badRegionPm10, pm10Regions);
                                addCsvItems(badRegionPm25, pm25Regions);
                                addCsvItems(badRegionO3, o3Regions);
                                boolean pm10Bad = false;
                                boolean pm25Bad = false;
                                boolean o3Bad = false;
                                for (SaveLocation location : locations) {
                                    // Only fixed locations that have a non-empty name are checked.
                                    if (!location.isFixed()) {
                                        continue;
                                    }
                                    String name = location.name;
                                    if (name != null && name.length() != 0) {
                                        // Once a pollutant is flagged, its list is not searched
                                        // again for later locations.
                                        if (!pm10Bad) {
                                            for (String region : pm10Regions) {
                                                if (WidgetUpdater.matchRegion(name, region)) {
                                                    pm10Bad = true;
                                                }
                                            }
                                        }
                                        if (!pm25Bad) {
                                            for (String region : pm25Regions) {
                                                if (WidgetUpdater.matchRegion(name, region)) {
                                                    pm25Bad = true;
                                                }
                                            }
                                        }
                                        if (!o3Bad) {
                                            for (String region : o3Regions) {
                                                if (WidgetUpdater.matchRegion(name, region)) {
                                                    o3Bad = true;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Builds a comma-joined list of flagged pollutant labels. For
                                // example, if PM10 and ozone are flagged, the result is the PM10
                                // label, ", " and then the ozone label.
                                String items = pm10Bad ? context.getString(2131755388) : "";
                                if (pm25Bad) {
                                    if (items.length() > 0) {
                                        items = items + ", ";
                                    }
                                    items = items + context.getString(2131755392);
                                }
                                if (o3Bad) {
                                    if (items.length() > 0) {
                                        items = items + ", ";
                                    }
                                    items = items + context.getString(2131755386);
                                }
                                if (items.length() != 0) {
                                    String notifyTitle = isToday ? context.getString(2131755857) : context.getString(2131755859);
                                    String dayOfMonth;
                                    // The day comes from characters 8 to 10 of a yyyy-MM-dd
                                    // string, and parseInt drops the leading zero, so "07" becomes
                                    // "7". Other lengths or parse failures leave the day out.
                                    if (10 == informData.length()) {
                                        try {
                                            dayOfMonth = Integer.toString(Integer.parseInt(informData.substring(8, 10)));
                                        } catch (Exception e) {
                                            dayOfMonth = "";
                                        }
                                    } else {
                                        dayOfMonth = "";
                                    }
                                    String dayLabel = context.getString(isToday ? 2131755156 : 2131755157);
                                    if (dayOfMonth.length() > 0) {
                                        dayLabel = dayLabel + "(" + dayOfMonth + context.getString(2131755154) + ")";
                                    }
                                    // One ending string is used when ozone is the only pollutant
                                    // flagged. Any PM10 or PM2.5 flag selects the other ending.
                                    String notifyText = dayLabel + " " + items + " " + context.getString((!pm10Bad && !pm25Bad && o3Bad) ? 2131755545 : 2131755544);
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.setFlags(603979776);
                                    intent.putExtra("call_type", 18);
                                    intent.putExtra("call_title", notifyTitle);
                                    intent.putExtra("call_text", notifyText);
                                    // Fixed request code 420 keeps bad-air PendingIntents apart
                                    // from the summary's 418.
                                    PendingIntent activity = PendingIntent.getActivity(context, 420, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 | 268435456 : 268435456);
                                    String channelName;
                                    String channelDescription;
                                    String channelText;
                                    // Today and tomorrow differ only in channel name and
                                    // description. The body text is the same notifyText either
                                    // way.
                                    if (isToday) {
                                        channelName = context.getString(2131755857);
                                        channelDescription = context.getString(2131755858);
                                        channelText = notifyText;
                                    } else {
                                        channelName = context.getString(2131755859);
                                        channelDescription = context.getString(2131755860);
                                        channelText = notifyText;
                                    }
                                    // Shown with grade color 2 from adjustedGradeColor.
                                    WidgetUpdater.showNotification(context, prefs, "NOTIFIY_CHANNEL_ID_FORECAST_BAD1", channelName, channelDescription, 400, 20, notifyTitle, channelText, activity, prefs.adjustedGradeColor(2));
                                }
                            }
                        }
                    }
                }
            }
        } else if (category.equals("pm1025watch2")) {
            // PM watch alerts need their preference (default true) and the window, or the payload
            // is dropped.
            if (editor.prefs.getBoolean("notify_pm1025watch", true) && isInNotifyTimeWindow) {
                showPm1025Alerts(context, prefs, payload);
            } else {
                editor.prefs.getBoolean("notify_pm1025watch", true);
            }
        } else if (category.equals("yellowdustwatch")) {
            // Yellow-dust alerts need their preference (default true) and the window, or the
            // payload is dropped.
            if (editor.prefs.getBoolean("notify_yellowdustwatch", true) && isInNotifyTimeWindow) {
                showYellowDustAlerts(context, prefs, payload);
            } else {
                editor.prefs.getBoolean("notify_yellowdustwatch", true);
            }
        } else if (category.equals("ozwatch2")) {
            // Ozone alerts need their preference (default true) and the window, or the payload is
            // dropped.
            if (editor.prefs.getBoolean("notify_ozwatch", true) && isInNotifyTimeWindow) {
                showOzoneAlerts(context, prefs, payload);
            } else {
                editor.prefs.getBoolean("notify_ozwatch", true);
            }
        }
    }

    /**
     * Entry point for each data message. The title picks a handler, and the message string holds
     * that handler's payload. Titles not handled in place go to dispatchPayload only after the
     * sender and JSON checks.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        // An empty data map is ignored. A map that lacks "title" or "message" ends at the null
        // checks below.
        if (remoteMessage.getData().size() == 0) {
            return;
        }
        Map<String, String> messageData = data;
        String title = messageData.getOrDefault("title", null);
        String message = data.getOrDefault("message", null);
        AirQualitySettings prefs = new AirQualitySettings(this);
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        PreferenceEditor editor = prefs.preferences;
        // The receive time is recorded for every non-empty message, including ones rejected by the
        // null checks that follow.
        editor.putLong("gcm_receive_time", timeInMillis);
        if (title == null) {
            return;
        }
        if (message == null) {
            return;
        }
        // Sets checkstationupdate_time to 0. Only the title matters here, and the message just has
        // to be non-null.
        if (title.equals("stationupdate")) {
            Calendar.getInstance();
            editor.putLong("checkstationupdate_time", 0L);
            return;
        } else if (title.equals("location")) {
            // The location payload is scheduled right away, meaning within 30 random seconds. If
            // widget_locationinterval is 1, it is scheduled again 30 minutes later.
            scheduleNotification(this, 0, title, message);
            if (1 == editor.prefs.getInt("widget_locationinterval", 0)) {
                scheduleNotification(this, 30, title, message);
            }
            return;
        } else if (title.equals("measure")) {
            // A message with no valid date is dropped. If the schedule is stored, notifyIfDue runs
            // first, and then every widget is reset for that date.
            String validDate = ReminderHelper.parseValidDate(message);
            if (validDate.length() == 0) {
                return;
            } else if (!ReminderHelper.saveJsonSchedule(this, validDate, message)) {
                message.substring(0, Math.min(message.length(), 10));
                message.substring(0, Math.min(message.length(), 10));
                return;
            } else {
                ReminderHelper.notifyIfDue(this, validDate);
                WidgetHelper.resetWidgetsAll(0, this, validDate, true);
                return;
            }
        } else if (title.equals("weather")) {
            WeatherDatabase weatherDatabase = null;
            try {
                JSONObject jsonObject = new JSONObject(message);
                // With md "d" nothing is stored, but the haze notification check below still runs.
                if (!jsonObject.getString("md").equals("d")) {
                    String id = jsonObject.getString("i");
                    String stationDate = jsonObject.getString("sd");
                    // A non-zero result from validateTimeString rejects the station date, and
                    // nothing is saved.
                    if (ReminderHelper.validateTimeString(Calendar.getInstance(), stationDate) != 0) {
                        message.substring(0, Math.min(message.length(), 10));
                        return;
                    }
                    String hour = jsonObject.getString("d");
                    if (hour.length() == 0) {
                        message.substring(0, Math.min(message.length(), 10));
                        return;
                    }
                    // The hour field "d" is widened to a full time. For example, a value ending in
                    // " 14" becomes one ending in " 14:00:00".
                    String dateTime = hour.concat(":00:00");
                    weatherDatabase = new WeatherDatabase(this);
                    // The database is closed even when opening fails.
                    if (!weatherDatabase.open()) {
                        weatherDatabase.close();
                        message.substring(0, Math.min(message.length(), 10));
                        return;
                    }
                    // The "i" value must parse as an int. A failure reaches the catch blocks,
                    // which close the database.
                    weatherDatabase.saveWeather(Integer.parseInt(id), stationDate, dateTime, jsonObject.getString("w"));
                    weatherDatabase.close();
                }
            } catch (JSONException e) {
                e.toString();
                e.toString();
                if (weatherDatabase != null) {
                    weatherDatabase.close();
                }
                message.substring(0, Math.min(message.length(), 10));
                return;
            } catch (Exception e) {
                e.toString();
                e.toString();
                if (weatherDatabase != null) {
                    weatherDatabase.close();
                }
                message.substring(0, Math.min(message.length(), 10));
                return;
            } catch (Error e) {
                if (weatherDatabase != null) {
                    weatherDatabase.close();
                }
                throw e;
            }
            try {
                // The haze check uses a calendar in the Asia/Seoul zone, while dispatchPayload
                // checks the window with the device's default zone.
                Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
                AirQualitySettings hazePrefs = new AirQualitySettings(this);
                if (hazePrefs.isInNotifyTimeWindow(instance)) {
                    WidgetHelper.notifyHaze(this, hazePrefs);
                }
            } catch (Exception e) {
                e.toString();
            }
            return;
        } else if (title.equals("debug")) {
            // Thirty debug slots. The loops below use the literal 30, so the array must hold at
            // least that many entries.
            int[] debugIds = {10, 20, 21, 22, 23, 24, 25, 26, 30, 31, 32, 33, 50, 51, 52, 53, 54, 55, 56, 60, 61, 62, 63, 70, 71, 72, 80, 81, 82, 83};
            try {
                AirQualitySettings debugPrefs = new AirQualitySettings(this);
                PreferenceEditor debugEditor = debugPrefs.preferences;
                JSONObject jsonObject = new JSONObject(message);
                // Both debug_id and debug_value must be present, even for the negative commands,
                // which ignore the value.
                int debugId = jsonObject.getInt("debug_id");
                int debugValue = jsonObject.getInt("debug_value");
                // -1 reads every slot, -2 sets every slot to zero, -3 refreshes all schedules, and
                // -4 resets the push state. Any other id stores debug_value under gcm_debug_ plus
                // that id.
                if (-1 == debugId) {
                    for (int i = 0; i < 30; i++) {
                        debugPrefs.readGcmDebug(debugIds[i]);
                    }
                } else if (-2 == debugId) {
                    for (int i = 0; i < 30; i++) {
                        debugEditor.putInt(0, "gcm_debug_" + debugIds[i]);
                    }
                } else if (-3 == debugId) {
                    ReminderHelper.updateAllSchedules(this, true, true);
                } else if (-4 == debugId) {
                    ReminderHelper.resetGcmState(this);
                } else {
                    debugEditor.putInt(debugValue, "gcm_debug_" + debugId);
                }
            } catch (Exception e) {
                e.toString();
            }
            return;
        } else if (title.equals("demo")) {
            try {
                new AirQualitySettings(this);
                int demoId = new JSONObject(message).getInt("demo_id");
                if (demoId == 10) {
                    // Schedules a location payload with md "d", which dispatchPayload's location
                    // branch returns on at once.
                    scheduleNotification(this, 0, "location", "{\"md\":\"d\",\"lat\":0,\"lng\":0 }");
                }
                if (demoId == 11) {
                    String currentHour = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
                    // Forces WidgetUpdater.enabled on for a single notifyIfDue call for the
                    // current hour, then puts the old value back.
                    boolean wasEnabled = WidgetUpdater.enabled;
                    WidgetUpdater.enabled = true;
                    ReminderHelper.notifyIfDue(this, currentHour);
                    WidgetUpdater.enabled = wasEnabled;
                }
            } catch (Exception e) {
                e.toString();
            }
            return;
        } else if (!from.equals("YOUR_FCM_SENDER_ID") && !from.equals("/topics/global")) {
            return;
        }
        // Only mode "release" continues. A non-empty ver must equal the version string written
        // here. If the message is not JSON or lacks a key, the exception is swallowed and the
        // message is still dispatched.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String mode = jsonObject.getString("mode");
            if (!mode.equals("debug") && !mode.equals("release")) {
                return;
            }
            if (mode.equals("debug")) {
                return;
            }
            String version = jsonObject.getString("ver");
            if (version.length() > 0 && !version.equals("7.6.2")) {
                return;
            }
        } catch (Exception e) {
            e.toString();
        }
        dispatchPayload(this, title, message);
    }

    /**
     * Schedules a one-shot broadcast to GcmBrocastReceiver that carries the title and message as
     * extras. The time is now plus delayMinutes plus 0 to 29 random seconds.
     */
    public static void scheduleNotification(Context context, int delayMinutes, String title, String message) {
        Intent intent = new Intent("com.selsara.cai.gcm.gcmbroadcastreceiver.dogcm");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        Calendar instance = Calendar.getInstance();
        // Field 12 is minutes and field 13 is seconds. For example, a delay of 30 fires between
        // 30:00 and 30:29 from now.
        instance.add(12, delayMinutes);
        instance.add(13, new Random().nextInt(30));
        long timeInMillis = instance.getTimeInMillis();
        intent.setComponent(new ComponentName(context, GcmBrocastReceiver.class));
        // The request code is the trigger time in milliseconds cast to int. Alarms with different
        // trigger times therefore get separate PendingIntents and do not replace one another.
        PendingIntent broadcast = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context, (int) timeInMillis, intent, 33554432) : PendingIntent.getBroadcast(context, (int) timeInMillis, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // If the alarm service is unavailable, the message is silently never delivered.
        if (alarmManager != null) {
            alarmManager.set(0, instance.getTimeInMillis(), broadcast);
        }
    }

    /**
     * Shows a notice with the given title and text, and opens MainActivity with call type 66 when
     * tapped.
     */
    public static void showNoticeNotification(Context context, AirQualitySettings aQPreference, String title, String text) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(603979776);
        intent.putExtra("call_type", 66);
        intent.putExtra("call_title", title);
        intent.putExtra("call_text", text);
        // Field 14 is milliseconds (0 to 999). That gives request codes 1800 to 2799, and the same
        // value is passed as the notification id. Two notices in the same millisecond share both.
        int millis = Calendar.getInstance().get(14);
        PendingIntent activity = PendingIntent.getActivity(context, millis + 1800, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 | 268435456 : 268435456);
        WidgetUpdater.showNotification(context, aQPreference, "NOTIFIY_CHANNEL_ID_APP1", context.getString(2131755886), context.getString(2131755887), 1800, millis, title, text, activity, 0);
    }

    /**
     * Handles the ozwatch2 array item by item. An exception on any item stops the rest of the
     * array.
     */
    public static void showOzoneAlerts(Context context, AirQualitySettings aQPreference, String payload) {
        try {
            Calendar instance = Calendar.getInstance();
            JSONArray jSONArray = new JSONObject(payload).getJSONArray("ozwatch2");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                int id = jSONObject.getInt("id");
                String districtName = jSONObject.getString("districtName");
                String moveName = jSONObject.getString("moveName");
                String regions = jSONObject.getString("regions");
                String inhibit = jSONObject.getString("inhibit");
                String date = jSONObject.getString("date");
                String time = jSONObject.getString("time");
                int clear = jSONObject.getInt("clear");
                // The title resource depends on whether the alert was issued (clear 0) or cleared.
                String alertTitle = DateUtils.getString(context, clear == 0 ? 2131755555 : 2131755554);
                String formatDateTime = aQPreference.formatDateTime(date + " " + time, true, true, 0);
                // If formatDateTime returns nothing, the raw "date time" string is shown instead.
                if (formatDateTime.length() == 0) {
                    formatDateTime = date + " " + time;
                }
                String alertText = "[" + districtName + "] " + formatDateTime + " " + moveName;
                // Earlier matching ozone notifications are cancelled for every item, even ones
                // that are not shown again below.
                WidgetUpdater.cancelMatchingNotifications(context, "\uc624\uc874\uc8fc\uc758\ubcf4", "[" + districtName + "] " + date, moveName);
                // Shown only if the item's date is today and its time equals the current hour. For
                // example, at 14:37 the time must be "14:00". A saved fixed location must also
                // match.
                if (date.equals(DateUtils.today("-")) && time.equals(String.format("%02d:00", Integer.valueOf(instance.get(11)))) && findMatchingMessage(context, districtName, regions, inhibit).length() > 0) {
                    showOzoneAlertNotification(context, aQPreference, id, alertTitle, alertText, clear);
                }
            }
        } catch (JSONException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Opens MainActivity with call type 36. The request code is id plus 1300, and the color is
     * grade 2 when issued and grade 1 when cleared.
     */
    public static void showOzoneAlertNotification(Context context, AirQualitySettings aQPreference, int id, String title, String text, int clear) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(603979776);
        intent.putExtra("call_type", 36);
        intent.putExtra("call_title", title);
        intent.putExtra("call_text", text);
        PendingIntent activity = PendingIntent.getActivity(context, id + 1300, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 | 268435456 : 268435456);
        WidgetUpdater.showNotification(context, aQPreference, "NOTIFIY_CHANNEL_ID_ALERT1", context.getString(2131755890), context.getString(2131755891), 1300, id, title, text, activity, clear == 0 ? aQPreference.adjustedGradeColor(2) : aQPreference.adjustedGradeColor(1));
    }

    /**
     * Handles the pm1025watch2 array. An exception on any item stops the rest.
     */
    public static void showPm1025Alerts(Context context, AirQualitySettings aQPreference, String payload) {
        try {
            Calendar instance = Calendar.getInstance();
            JSONArray jSONArray = new JSONObject(payload).getJSONArray("pm1025watch2");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                int id = jSONObject.getInt("id");
                String itemCode = jSONObject.getString("itemCode");
                String districtName = jSONObject.getString("districtName");
                String moveName = jSONObject.getString("moveName");
                String regions = jSONObject.getString("regions");
                String inhibit = jSONObject.getString("inhibit");
                String date = jSONObject.getString("date");
                String time = jSONObject.getString("time");
                // The val value is unused, but it must be present: a missing key throws and stops
                // all remaining items.
                jSONObject.getString("val");
                int clear = jSONObject.getInt("clear");
                String issueGbn = jSONObject.getString("issueGbn");
                // PM10 and PM25 codes are swapped for fixed display strings. Any other code stays
                // as it is.
                if (itemCode.equals("PM10")) {
                    itemCode = "\ubbf8\uc138\uba3c\uc9c0";
                } else if (itemCode.equals("PM25")) {
                    itemCode = "\ucd08\ubbf8\uc138\uba3c\uc9c0";
                }
                // The title joins the item name, the issue type and one of two suffixes chosen by
                // clear.
                String alertTitle = itemCode + issueGbn + " " + (clear == 0 ? "\ubc1c\ub839" : "\ud574\uc81c");
                String formatDateTime = aQPreference.formatDateTime(date + " " + time, true, true, 0);
                if (formatDateTime.length() == 0) {
                    formatDateTime = date + " " + time;
                }
                String alertText = "[" + districtName + "] " + formatDateTime + " " + moveName;
                // Cancels earlier notifications keyed by item name plus issue type, for the same
                // district and date.
                WidgetUpdater.cancelMatchingNotifications(context, itemCode + issueGbn, "[" + districtName + "] " + date, moveName);
                if (date.equals(DateUtils.today("-")) && time.equals(String.format("%02d:00", Integer.valueOf(instance.get(11)))) && findMatchingMessage(context, districtName, regions, inhibit).length() > 0) {
                    showPm1025Notification(context, aQPreference, id, alertTitle, alertText, clear);
                }
            }
        } catch (JSONException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Like the ozone notification, but with call type 33 and request code id plus 2300.
     */
    public static void showPm1025Notification(Context context, AirQualitySettings aQPreference, int id, String title, String text, int clear) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(603979776);
        intent.putExtra("call_type", 33);
        intent.putExtra("call_title", title);
        intent.putExtra("call_text", text);
        PendingIntent activity = PendingIntent.getActivity(context, id + 2300, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 | 268435456 : 268435456);
        WidgetUpdater.showNotification(context, aQPreference, "NOTIFIY_CHANNEL_ID_ALERT1", context.getString(2131755893), context.getString(2131755894), 2300, id, title, text, activity, clear == 0 ? aQPreference.adjustedGradeColor(2) : aQPreference.adjustedGradeColor(1));
    }

    /**
     * Every item is parsed before any is shown, so one malformed item means none of the batch
     * appears.
     */
    public static void showYellowDustAlerts(Context context, AirQualitySettings aQPreference, String payload) {
        try {
            ArrayList<DustWatchItem> items = new ArrayList<>();
            JSONArray jSONArray = new JSONObject(payload).getJSONArray("yellowdustwatch");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                DustWatchItem dustWatchItem = new DustWatchItem();
                // Defaults are set first, then overwritten by the parsed id.
                dustWatchItem.id = 0;
                dustWatchItem.dataTime = "";
                dustWatchItem.area = "";
                dustWatchItem.id = jSONObject.getInt("id");
                String dataTime = jSONObject.getString("dataTime");
                // A 19-character "yyyy-MM-dd HH:mm:ss" is cut down to "yyyy-MM-dd HH:mm", the 16
                // characters showYellowDustNotification needs.
                if (dataTime.length() == 19) {
                    dataTime = dataTime.substring(0, 16);
                }
                dustWatchItem.dataTime = dataTime;
                dustWatchItem.area = jSONObject.getString("tmArea");
                items.add(dustWatchItem);
            }
            // An empty array shows nothing.
            if (items.size() == 0) {
                return;
            }
            for (DustWatchItem dustWatchItem : items) {
                showYellowDustNotification(context, aQPreference, dustWatchItem);
            }
        } catch (JSONException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Shows a yellow-dust notification only if dataTime is exactly 16 characters and its date part
     * is today in Asia/Seoul time.
     */
    public static void showYellowDustNotification(Context context, AirQualitySettings aQPreference, DustWatchItem dustWatchItem) {
        int id = dustWatchItem.id;
        String dataTime = dustWatchItem.dataTime;
        if (dataTime == null || dataTime.length() != 16) {
            return;
        }
        // The first ten characters give the yyyy-MM-dd date that is compared and passed to
        // MainActivity.
        String date = dustWatchItem.dataTime.substring(0, 10);
        if (!DateUtils.isSameDay(Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")), date)) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(603979776);
        intent.putExtra("call_type", 34);
        intent.putExtra("call_yellowdustwatch_datatime", date);
        intent.putExtra("call_yellowdustwatch_area", dustWatchItem.area);
        // The request code is id plus 800, and grade color 2 is always used.
        PendingIntent activity = PendingIntent.getActivity(context, dustWatchItem.id + 800, intent, Build.VERSION.SDK_INT >= 31 ? 33554432 | 268435456 : 268435456);
        WidgetUpdater.showNotification(context, aQPreference, "NOTIFIY_CHANNEL_ID_ALERT1", context.getString(2131755912), context.getString(2131755913), 800, dustWatchItem.id, context.getString(2131755562), date + " : " + dustWatchItem.area, activity, aQPreference.adjustedGradeColor(2));
    }

    /**
     * Adds comma-separated pieces to list without trimming. Null or empty input adds nothing.
     */
    public static void addCsvItems(String csv, ArrayList<String> list) {
        if (csv == null || csv.length() == 0) {
            return;
        }
        // Trailing empty pieces are dropped by split. For example, "a, b," adds "a" and " b", and
        // "," gives zero pieces, so nothing is added.
        String[] split = csv.split(",");
        if (split.length == 0) {
            return;
        }
        Collections.addAll(list, split);
    }

    /**
     * Returns the name of the first saved fixed location in the district's province that fits the
     * region list and hits no inhibit term. It returns "" if none does, if the district is
     * unknown, or if the database cannot open.
     */
    public static String findMatchingMessage(Context context, String districtName, String regions, String inhibit) {
        String fullName = "";
        // Looks the district up in the first 17 entries of WidgetUpdater.regionNames to find its
        // full province name.
        for (int i = 0; i < 17; i++) {
            if (districtName.equals(WidgetUpdater.regionNames[i])) {
                fullName = WidgetUpdater.regionFullNames[i];
                break;
            }
        }
        if (fullName.length() == 0) {
            return "";
        }
        LocationDatabase locationDatabase = new LocationDatabase(context);
        if (!locationDatabase.open()) {
            return "";
        }
        ArrayList<SaveLocation> locations = new ArrayList<>();
        locationDatabase.loadLocations(locations, false);
        locationDatabase.close();
        String[] regionList = regions.split(",");
        // An empty regions or inhibit string turns that filter off. "".split(",") still yields one
        // empty piece, so the length is tested instead.
        boolean hasRegions = regions.length() > 0;
        String[] inhibitList = inhibit.split(",");
        boolean hasInhibit = inhibit.length() > 0;
        locationLoop:
        for (SaveLocation airQualityLocation : locations) {
            if (!airQualityLocation.isFixed()) {
                continue;
            }
            String name = airQualityLocation.name;
            if (name != null && name.length() != 0) {
                String[] parts = name.split(" ");
                // A location name must have at least two space-separated words, and the first word
                // must equal the province name.
                if (2 > parts.length || !fullName.equals(parts[0])) {
                    continue;
                }
                String province = parts[0];
                if (hasRegions) {
                    String district = parts[1].trim();
                    boolean matched = false;
                    for (String region : regionList) {
                        String trimmed = region.trim();
                        // A region matches if the second word starts with it after trimming. For
                        // example, with regions "D1,D2", a name "P D2x" matches.
                        if (district.contains(trimmed) && district.startsWith(trimmed)) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        continue;
                    }
                }
                // A location is skipped if its full name contains any non-empty inhibit term. The
                // next location is then tried.
                if (hasInhibit) {
                    for (String excluded : inhibitList) {
                        String trimmed = excluded.trim();
                        if (trimmed.length() != 0 && name.contains(trimmed)) {
                            continue locationLoop;
                        }
                    }
                }
                return airQualityLocation.name;
            }
        }
        return "";
    }
}
