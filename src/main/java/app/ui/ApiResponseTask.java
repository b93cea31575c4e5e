/*
 * Parses a server's JSON reply on a background thread, writes the results into fields of the
 * screen that asked for it, and then posts a UiTask to that screen's UI thread so it can redraw.
 * For kinds 0 to 2, the reply is dropped unless the screen is still open and its loading or
 * sending flag is set. The numeric "code" is always stored, but only a code of 0 leads to further
 * parsing. A JSONException and any other exception set two different flags on the screen, so the
 * UI task can tell malformed data from other failures. The queue-draining kind catches and prints
 * anything a task throws, so one failing runnable doesn't stop the rest.
 */
package app.ui;

import android.database.sqlite.SQLiteOpenHelper;

import com.selsara.cai.MeasureMapActivity;
import com.selsara.cai.OpinionActivity;
import com.selsara.cai.SidoMeasureActivity;
import com.selsara.cai.StationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable whose kind picks the job: 0 to 2 parse a server reply for one screen, 3 hands a geocode
 * result to StationActivity, and any other kind drains a queue of runnables.
 */
public final class ApiResponseTask implements Runnable {
    /**
     * Chooses the branch taken in run.
     */
    public final int kind;
    /**
     * Depends on kind: the requesting activity for 0 to 2, a StationGeocodeCallback for 3, and
     * otherwise the Queue of runnables to drain.
     */
    public final Object target;
    /**
     * Holds the JSON reply text for 0 to 2, the geocode result List for 3, and otherwise the
     * runnable being run; it is not final because the drain loop overwrites it with each polled
     * task.
     */
    public Object payload;

    public ApiResponseTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fills MeasureMapActivity with samples grouped by hour, the chosen latest hour, the time
     * range label, yellow dust stations and wind items, using local station databases to turn ids,
     * names and grid cells into coordinates. UiTask(4) is posted at the end on every path,
     * including when parsing is skipped or fails.
     */
    private void parseResponse() {
        MeasureMapActivity activity = (MeasureMapActivity) this.target;
        String json = (String) this.payload;
        int DEFAULT_VALUE_MEASUREMAP = MeasureMapActivity.DEFAULT_VALUE;
        // If the screen is closing or has stopped loading, nothing is written, but the UI task
        // below is still posted.
        if (!activity.isFinishing() && activity.loading) {
            try {
                JSONObject root = new JSONObject(json);
                // The code arrives as a string, so a non-numeric value throws
                // NumberFormatException; the generic catch handles it and sets reloadPending
                // rather than refreshPending.
                activity.pendingCount = Integer.parseInt(root.getString("code"));
                if (activity.pendingCount == 0) {
                    // stationIndex is filled from the local store by loadAllStations. Each matched
                    // entry is removed by its type value, and whatever is left after the loop
                    // becomes the placeholders in the measureMode 1 step.
                    HashMap stationIndex = new HashMap();
                    activity.permissionChecker.loadAllStations(stationIndex);
                    // "stdt" and "eddt" feed the time range label. valueText also serves as the
                    // fallback date in the info window when a sample has no date of its own.
                    activity.pm10Text = root.getString("stdt");
                    activity.valueText = root.getString("eddt");
                    JSONArray measuredStations = root.getJSONArray("ms");
                    // Each entry's "i" is looked up in stationIndex, and ids with no local station
                    // are skipped.
                    for (int i = 0; i < measuredStations.length(); i++) {
                        JSONObject stationJson = measuredStations.getJSONObject(i);
                        StationInfo stationInfo = (StationInfo) stationIndex.get(stationJson.getInt("i"));
                        if (stationInfo == null) {
                            stationJson.getInt("i");
                        } else {
                            stationIndex.remove(Integer.valueOf(stationInfo.type));
                            GeoSample geoSample = new GeoSample();
                            geoSample.name = stationInfo.name;
                            geoSample.latitude = stationInfo.latitude;
                            geoSample.longitude = stationInfo.longitude;
                            // Each pollutant comes from a numbered key: "0" pm10, "1" o3, "2" no2,
                            // "3" co, "4" so2, "5" cai, "6" pm25. These are the same indices the
                            // info window passes to WidgetUpdater.formatValue.
                            geoSample.hour = stationJson.getInt("h");
                            geoSample.cai = stationJson.getDouble("5");
                            geoSample.co = stationJson.getDouble("3");
                            geoSample.no2 = stationJson.getDouble("2");
                            geoSample.o3 = stationJson.getDouble("1");
                            geoSample.pm10 = stationJson.getDouble("0");
                            geoSample.pm25 = stationJson.getDouble("6");
                            geoSample.so2 = stationJson.getDouble("4");
                            String date = stationJson.getString("dd");
                            // An empty "dd" leaves geoSample.date unchanged, and the info window
                            // then shows valueText instead.
                            if (date.length() > 0) {
                                geoSample.date = date;
                            }
                            // Samples are grouped per hour in itemsByType, and a list is created
                            // the first time an hour is seen.
                            Integer key = geoSample.hour;
                            ArrayList samples = (ArrayList) activity.itemsByType.get(key);
                            if (samples == null) {
                                samples = new ArrayList();
                                activity.itemsByType.put(key, samples);
                            }
                            samples.add(geoSample);
                        }
                    }
                    // pick the latest hour; hour 23 does not replace hour 0
                    activity.lastType = -1;
                    // -1 means no hour is chosen yet. The first key seen is taken, and later
                    // larger keys replace it, except 23 when the current choice is 0. With keys 5
                    // then 7 the result is 7; with 0 then 23 it stays 0.
                    for (Integer key : (Set<Integer>) activity.itemsByType.keySet()) {
                        ((ArrayList) activity.itemsByType.get(key)).size();
                        if (-1 == activity.lastType) {
                            activity.lastType = key;
                        } else if (activity.lastType != 0 || 23 != key) {
                            if (key > activity.lastType) {
                                activity.lastType = key;
                            }
                        }
                    }
                    // In measureMode 1, every station left in stationIndex gets a sample under the
                    // chosen hour with -1 in all values. The info window treats -1 as missing and
                    // hides that grade label.
                    if (1 == activity.measureMode) {
                        for (Integer key : (Set<Integer>) stationIndex.keySet()) {
                            StationInfo stationInfo = (StationInfo) stationIndex.get(key);
                            stationInfo.getClass();
                            GeoSample geoSample = new GeoSample();
                            geoSample.name = stationInfo.name;
                            geoSample.latitude = stationInfo.latitude;
                            geoSample.longitude = stationInfo.longitude;
                            geoSample.hour = activity.lastType;
                            geoSample.cai = -1.0d;
                            geoSample.co = -1.0d;
                            geoSample.no2 = -1.0d;
                            geoSample.so2 = -1.0d;
                            geoSample.pm10 = -1.0d;
                            geoSample.pm25 = -1.0d;
                            geoSample.o3 = -1.0d;
                            ArrayList samples = (ArrayList) activity.itemsByType.get(Integer.valueOf(activity.lastType));
                            if (samples == null) {
                                samples = new ArrayList();
                                activity.itemsByType.put(Integer.valueOf(activity.lastType), samples);
                            }
                            samples.add(geoSample);
                        }
                    }
                    // The first hour that differs from lastType becomes the other end of the
                    // label's range; for keys 9 and 10 with lastType 10, the call is
                    // formatTimeRange(stdt, 9, 10, eddt).
                    for (Integer key : (Set<Integer>) activity.itemsByType.keySet()) {
                        if (key == activity.lastType) {
                            continue;
                        }
                        activity.labelText = activity.prefs.formatTimeRange(activity.pm10Text, key, activity.lastType, activity.valueText);
                        break;
                    }
                    // When every key equals lastType, the loop above assigns nothing, so if
                    // labelText is still empty the range is formatted with -1 as the other hour.
                    if (activity.labelText.length() == 0) {
                        activity.labelText = activity.prefs.formatTimeRange(activity.pm10Text, -1, activity.lastType, activity.valueText);
                    }
                    // Yellow dust entries are added only when the local station database opens and
                    // holds a station with the same name. "v" is stored in stationId and later
                    // shown with formatValue kind 7.
                    YellowDustStationQuery yellowDustStationQuery = new YellowDustStationQuery(activity);
                    if (yellowDustStationQuery.open()) {
                        JSONArray yellowDustArray = root.getJSONArray("yellowdust");
                        for (int i2 = 0; i2 < yellowDustArray.length(); i2++) {
                            JSONObject dustJson = yellowDustArray.getJSONObject(i2);
                            String name = dustJson.getString("n");
                            StationInfo stationInfo = yellowDustStationQuery.findByName(name);
                            if (stationInfo != null) {
                                Station station = new Station();
                                station.name = name;
                                station.stationId = dustJson.getInt("v");
                                station.lat = stationInfo.latitude;
                                station.lng = stationInfo.longitude;
                                activity.windData.add(station);
                            }
                        }
                        SQLiteOpenHelper dustHelper = yellowDustStationQuery.dbHelper;
                        if (dustHelper != null) {
                            dustHelper.close();
                            yellowDustStationQuery.dbHelper = null;
                        }
                        activity.windData.size();
                    }
                    // This is read whether or not the yellow dust database opened, and the wind
                    // info window shows it through formatTimestamp.
                    activity.locationAddress = root.getString("yellowdustdatatime");
                    WeatherAddrQuery weatherAddrQuery = new WeatherAddrQuery(activity.getApplicationContext());
                    // The address map is loaded into memory and the database helper closed before
                    // the "wd" array is parsed, since only the map is needed afterwards.
                    if (weatherAddrQuery.open()) {
                        HashMap weatherStationIndex = new HashMap();
                        weatherAddrQuery.loadAddressMap(weatherStationIndex);
                        SQLiteOpenHelper weatherHelper = weatherAddrQuery.dbHelper;
                        if (weatherHelper != null) {
                            weatherHelper.close();
                            weatherAddrQuery.dbHelper = null;
                        }
                        JSONArray windArray = root.getJSONArray("wd");
                        for (int i3 = 0; i3 < windArray.length(); i3++) {
                            JSONObject windJson = windArray.getJSONObject(i3);
                            // "g" must have exactly two colon-separated parts, and other shapes
                            // are skipped. The parts are joined with a comma to form the map key,
                            // so "60:127" looks up "60,127".
                            String[] gridParts = windJson.getString("g").split(":");
                            if (2 == gridParts.length) {
                                ScoreEntry scoreEntry = (ScoreEntry) weatherStationIndex.get(gridParts[0] + "," + gridParts[1]);
                                if (scoreEntry != null) {
                                    LocationInfo locationInfo = new LocationInfo();
                                    locationInfo.address = windJson.getString("d");
                                    locationInfo.distance = windJson.getDouble("s");
                                    locationInfo.latitude = scoreEntry.latitude;
                                    locationInfo.longitude = scoreEntry.longitude;
                                    activity.windItems.add(locationInfo);
                                }
                            }
                        }
                        activity.windItems.size();
                    }
                }
            } catch (JSONException e) {
                e.toString();
                // A JSONException sets refreshPending, while any other exception sets
                // reloadPending. Fields assigned before the failure keep their values.
                activity.refreshPending = true;
            } catch (Exception e) {
                e.toString();
                activity.reloadPending = true;
            }
        }
        // This runs on the worker thread, so the result reaches the screen only through this
        // posted task.
        activity.runOnUiThread(new UiTask(4, this));
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 each cast target to a specific activity, so a kind that does not match its
        // target fails with ClassCastException.
        switch (this.kind) {
            case 0:
                parseResponse();
                return;
            // The opinion reply is only checked for its code, which is stored in retryCount.
            // isSubmitted marks a JSON error and isDirty any other failure, and UiTask(7) is
            // posted in every case.
            case 1: {
                OpinionActivity opinionActivity = (OpinionActivity) this.target;
                String json = (String) this.payload;
                int DEFAULT_VALUE_OPINION = OpinionActivity.defaultState;
                if (!opinionActivity.isFinishing() && opinionActivity.isSending) {
                    try {
                        JSONObject root = new JSONObject(json);
                        opinionActivity.retryCount = Integer.parseInt(root.getString("code"));
                    } catch (JSONException e) {
                        e.toString();
                        opinionActivity.isSubmitted = true;
                    } catch (Exception e) {
                        e.toString();
                        opinionActivity.isDirty = true;
                    }
                }
                opinionActivity.runOnUiThread(new UiTask(7, this));
                return;
            }
            // The regional reply fills measures and codes, which only grow here, so a repeat call
            // appends to what earlier calls left.
            case 2: {
                SidoMeasureActivity sidoMeasureActivity = (SidoMeasureActivity) this.target;
                String json = (String) this.payload;
                int DEFAULT_VALUE_SIDO = SidoMeasureActivity.defaultIndex;
                if (!sidoMeasureActivity.isFinishing() && sidoMeasureActivity.loading) {
                    try {
                        JSONObject root = new JSONObject(json);
                        sidoMeasureActivity.pendingCount = Integer.parseInt(root.getString("code"));
                        if (sidoMeasureActivity.pendingCount == 0) {
                            // Each "sidoms" entry becomes a record whose fields come from "td",
                            // "rd", "ah", "ad", "mx" and "mn".
                            JSONArray sidoMeasurements = root.getJSONArray("sidoms");
                            for (int i = 0; i < sidoMeasurements.length(); i++) {
                                JSONObject measureJson = sidoMeasurements.getJSONObject(i);
                                MeasureRecord measureRecord = new MeasureRecord();
                                measureRecord.kind = measureJson.getInt("td");
                                measureRecord.code = measureJson.getInt("rd");
                                measureRecord.latitude = measureJson.getDouble("ah");
                                measureRecord.longitude = measureJson.getDouble("ad");
                                measureRecord.windSpeed = measureJson.getDouble("mx");
                                measureRecord.precipitation = measureJson.getDouble("mn");
                                sidoMeasureActivity.measures.add(measureRecord);
                            }
                            // Dates go into codes in reply order, and the "ydstdt" date is
                            // appended after them at the end.
                            JSONArray sidoMeasurementDates = root.getJSONArray("sidomsdt");
                            for (int i2 = 0; i2 < sidoMeasurementDates.length(); i2++) {
                                String date = sidoMeasurementDates.getJSONObject(i2).getString("dt");
                                sidoMeasureActivity.codes.add(date);
                            }
                            MeasureRecord measureRecord = null;
                            JSONArray yellowDustList = root.getJSONArray("ydst");
                            // entries come in pairs: an even index starts a record, the next one fills its second half
                            for (int i3 = 0; i3 < yellowDustList.length(); i3++) {
                                JSONObject yellowDust = yellowDustList.getJSONObject(i3);
                                String regionCode = yellowDust.getString("nm");
                                // With four entries, this builds two kind 7 records: entries 0 and
                                // 2 set name, feelsLike and sky, and entries 1 and 3 set label,
                                // rain and level on the record just created. With an odd count,
                                // the last record's second half stays unset.
                                if (i3 % 2 == 0) {
                                    measureRecord = new MeasureRecord();
                                    sidoMeasureActivity.measures.add(measureRecord);
                                    measureRecord.kind = 7;
                                    measureRecord.name = yellowDust.getString("nm");
                                    // A flag of 0 marks an empty "val". A non-numeric "val" makes
                                    // getDouble throw JSONException, which sets hasPendingRequest.
                                    if (yellowDust.getString("val") == null || yellowDust.getString("val").length() == 0) {
                                        measureRecord.sky = 0;
                                    } else {
                                        measureRecord.feelsLike = yellowDust.getDouble("val");
                                        measureRecord.sky = 1;
                                    }
                                } else {
                                    measureRecord.label = yellowDust.getString("nm");
                                    if (yellowDust.getString("val") == null || yellowDust.getString("val").length() == 0) {
                                        measureRecord.level = 0;
                                    } else {
                                        measureRecord.rain = yellowDust.getDouble("val");
                                        measureRecord.level = 1;
                                    }
                                }
                            }
                            // Appended last, so it follows all "sidomsdt" dates in codes.
                            sidoMeasureActivity.codes.add(root.getString("ydstdt"));
                        }
                    } catch (JSONException e) {
                        e.toString();
                        // JSONException sets hasPendingRequest and any other failure sets
                        // isDetached; UiTask(11) is posted either way.
                        sidoMeasureActivity.hasPendingRequest = true;
                    } catch (Exception e) {
                        e.toString();
                        sidoMeasureActivity.isDetached = true;
                    }
                }
                sidoMeasureActivity.runOnUiThread(new UiTask(11, this));
                return;
            }
            // The geocode result is passed on directly, without any thread switch, so
            // applyGeocodeResult runs on whatever thread runs this task.
            case 3: {
                StationGeocodeCallback stationGeocodeCallback = (StationGeocodeCallback) this.target;
                StationActivity stationActivity = stationGeocodeCallback.activity;
                AddressItem addressItem = stationGeocodeCallback.stationRecord;
                List list = (List) this.payload;
                stationActivity.applyGeocodeResult(addressItem, list);
                return;
            }
            // The payload runs first, then each runnable polled from the queue in turn. A
            // Throwable from one task is printed and the loop continues.
            default: {
                Queue taskQueue = (Queue) this.target;
                int runCount = 0;
                while (true) {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // The loop ends only when poll returns null. Tasks added to the queue while it
                    // drains are run in the same pass.
                    Runnable poll = (Runnable) taskQueue.poll();
                    if (poll == null) {
                        return;
                    }
                    // After return, payload holds the last runnable run.
                    this.payload = poll;
                    runCount++;
                }
            }
        }
    }
}
