/*
 * Builds air-quality and haze notifications for saved locations, queues background work that
 * refreshes home-screen widgets, and copies the newest station measurements into stored widget
 * records. notifyGradeChanges merges measurement rows per saved location into a ForecastSettings,
 * grades them, decides which pollutants to announce, calls notifyGrade, and writes the new grades
 * back so the next run compares against them. updateLocationWidgets stages a pending location on
 * widget records and splits the widgets into groups, each queued through updateWidgetGroup or
 * refreshWidget under a key from widgetKey. resetWidgetsAll runs updateWidgetRecord per widget and
 * then redraws it. The pending fields (slotIndex, createdTime, textSpacing, textAlpha, label,
 * sourceUrl) are written by updateLocationWidgets, cleared by resetWidgets and promoted by
 * commitPendingWidget, with slotIndex -1 meaning nothing is pending.
 */
package widget;

import app.prefs.PreferenceEditor;

import app.loader.ReminderHelper;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Build;

import com.selsara.cai.MainActivity;
import com.selsara.cai.gcm.GcmRegistrationWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import app.ui.AirQualitySettings;
import app.ui.ForecastRecord;
import app.ui.ForecastSettings;
import app.ui.LayoutSpec;
import app.ui.LocationCacheDb;
import app.ui.LocationDatabase;
import app.ui.LocationInfo;
import app.ui.MeasureDb;
import app.ui.SaveLocation;
import app.ui.StationInfo;
import app.ui.StationQuery;
import app.ui.WeatherDatabase;
import app.ui.WeatherStationQuery;
import app.ui.WidgetDatabase;
import app.ui.WidgetUpdater;
import app.ui.AppWidgetUpdater;
import app.ui.WidgetConfig;

import util.DateUtils;

/**
 * The class is abstract and declares only static methods, so callers reach every helper through
 * the class name without needing an instance.
 */
public abstract class WidgetHelper extends ReminderHelper {

    /**
     * Posts one grade notification for a saved location. Bits in displayIndices choose which
     * pollutants appear: 1 grades rainChance against the CAI thresholds, 2 grades visibility
     * against PM10, 4 grades uvIndex against PM2.5, 8 grades pressure against O3, and 16 grades
     * humidity against the NO2 thresholds. The tempHigh and windSpeed entries appear only when
     * no_noti_threshold__only_every_receive is true. Arrows compare each grade with the previous
     * grade stored on saveLocation. channel separates notifications for different locations.
     */
    public static void notifyGrade(Context context, AirQualitySettings airQualitySettings, int displayIndices, SaveLocation saveLocation, ForecastSettings forecastSettings, int channel, boolean no_noti_threshold__only_every_receive) {
        // A location with no address gets no notification at all, and the method returns before
        // any preference is read.
        if (saveLocation.address == null || saveLocation.address.length() == 0) {
            return;
        }
        StringBuilder sbTitle = new StringBuilder();
        StringBuilder sbText = new StringBuilder();
        SharedPreferences prefs = airQualitySettings.preferences.prefs;
        // notify_with_value defaults to off. When it is on, each label is followed by the raw
        // measured string in parentheses, for example "(45)".
        boolean notifyWithValue = prefs.getBoolean("notify_with_value", false);
        // The grade-change arrows default to on. The reserved option defaults to off and only
        // affects the direction of the CAI arrow.
        boolean notifyGradeChange = airQualitySettings.preferences.prefs.getBoolean("notify_grade_change", true);
        boolean notifyGradeChange2 = airQualitySettings.preferences.prefs.getBoolean("notify_grade_change_rsv", false);
        // callMode is sent to MainActivity as "call_mode". It is 0 for the current-location entry
        // and 1 for a named saved address.
        int callMode = 0;
        // "_current_" is the sentinel address for the device location. The title shows a fixed
        // label in its place rather than the sentinel text.
        if (saveLocation.address.equals("_current_")) {
            sbTitle.append("현재위치");
        } else {
            sbTitle.append(saveLocation.address);
            callMode = 1;
        }
        sbTitle.append(" - ");
        // The title suffix is one of three string resources. The first is used when
        // no_noti_threshold__only_every_receive is set. Otherwise the choice depends on whether
        // the settings notify only when a grade changes.
        sbTitle.append(DateUtils.getText(context, no_noti_threshold__only_every_receive ? 2131755843 : airQualitySettings.isNotifyWhenGradeChange() ? 2131755559 : 2131755558));
        // maxGrade collects the highest grade across all seven values, not only the displayed
        // ones, and later picks the notification colour. It starts at the PM10 grade but never
        // below -1.
        int curGrade_pm10 = WidgetUpdater.gradeIndexOfString(airQualitySettings.getPm10Thresholds(), forecastSettings.visibility);
        int maxGrade;
        if (curGrade_pm10 >= -1) {
            maxGrade = curGrade_pm10;
        } else {
            maxGrade = -1;
        }
        // Each pollutant section adds ", " only when text is already present, so the first shown
        // item has no leading separator.
        if ((displayIndices & 2) != 0) {
            if (sbText.toString().length() > 0) {
                sbText.append(", ");
            }
            sbText.append(DateUtils.getText(context, 2131755556));
            String gradeLabel = WidgetUpdater.gradeLabel(context, airQualitySettings.getGradeRangePreset(), curGrade_pm10);
            if (gradeLabel != null && gradeLabel.length() > 0) {
                sbText.append(" ");
                sbText.append(gradeLabel);
                if (notifyGradeChange) {
                    // An arrow is drawn only when the stored previous grade is known (not -1) and
                    // differs from the current grade. For example, a previous value of 1 and a
                    // current value of 3 gives "↑", and 3 then 1 gives "↓".
                    if (-1 != saveLocation.currentMode && curGrade_pm10 != saveLocation.currentMode) {
                        if (curGrade_pm10 > saveLocation.currentMode) {
                            sbText.append("↑");
                        } else {
                            sbText.append("↓");
                        }
                    }
                }
                // The raw value is appended only when a grade label was found, so an empty label
                // suppresses both the arrow and the value.
                if (notifyWithValue) {
                    sbText.append("(");
                    sbText.append(forecastSettings.visibility);
                    sbText.append(")");
                }
            }
        }
        int curGrade_pm25 = WidgetUpdater.gradeIndexOfString(airQualitySettings.getPm25Thresholds(), forecastSettings.uvIndex);
        // The comparison is >=, so an equal grade simply reassigns the same number. For example,
        // PM10 grade 2 then PM2.5 grade 3 gives maxGrade 3.
        if (curGrade_pm25 >= maxGrade) {
            maxGrade = curGrade_pm25;
        }
        if ((displayIndices & 4) != 0) {
            if (sbText.toString().length() > 0) {
                sbText.append(", ");
            }
            sbText.append(DateUtils.getText(context, 2131755557));
            String gradeLabel2 = WidgetUpdater.gradeLabel(context, airQualitySettings.getGradeRangePreset(), curGrade_pm25);
            if (gradeLabel2 != null && gradeLabel2.length() > 0) {
                sbText.append(" ");
                sbText.append(gradeLabel2);
                if (notifyGradeChange) {
                    // The PM2.5 arrow compares against saveLocation.fault, which is where
                    // notifyGradeChanges stores the previous PM2.5 grade.
                    if (-1 != saveLocation.fault && curGrade_pm25 != saveLocation.fault) {
                        if (curGrade_pm25 > saveLocation.fault) {
                            sbText.append("↑");
                        } else {
                            sbText.append("↓");
                        }
                    }
                }
                if (notifyWithValue) {
                    sbText.append("(");
                    sbText.append(forecastSettings.uvIndex);
                    sbText.append(")");
                }
            }
        }
        int curGrade_o3 = WidgetUpdater.gradeIndexOfString(airQualitySettings.getO3Thresholds(), forecastSettings.pressure);
        if (curGrade_o3 >= maxGrade) {
            maxGrade = curGrade_o3;
        }
        if ((displayIndices & 8) != 0) {
            if (sbText.toString().length() > 0) {
                sbText.append(", ");
            }
            sbText.append(DateUtils.getText(context, 2131755553));
            String gradeLabel3 = WidgetUpdater.gradeLabel(context, airQualitySettings.getGradeRangePreset(), curGrade_o3);
            if (gradeLabel3 != null && gradeLabel3.length() > 0) {
                sbText.append(" ");
                sbText.append(gradeLabel3);
                if (notifyGradeChange) {
                    // The O3 arrow compares against saveLocation.color, the stored previous O3
                    // grade.
                    if (-1 != saveLocation.color && curGrade_o3 != saveLocation.color) {
                        if (curGrade_o3 > saveLocation.color) {
                            sbText.append("↑");
                        } else {
                            sbText.append("↓");
                        }
                    }
                }
                if (notifyWithValue) {
                    sbText.append("(");
                    sbText.append(forecastSettings.pressure);
                    sbText.append(")");
                }
            }
        }
        // This grade is taken from humidity using the NO2 thresholds. The arrow below compares it
        // with saveLocation.alpha, where the previous NO2 grade is saved.
        int curGrade_co = WidgetUpdater.gradeIndexOfString(airQualitySettings.getNo2Thresholds(), forecastSettings.humidity);
        if (curGrade_co >= maxGrade) {
            maxGrade = curGrade_co;
        }
        if ((displayIndices & 16) != 0) {
            if (sbText.toString().length() > 0) {
                sbText.append(", ");
            }
            sbText.append(DateUtils.getText(context, 2131755552));
            String gradeLabel4 = WidgetUpdater.gradeLabel(context, airQualitySettings.getGradeRangePreset(), curGrade_co);
            if (gradeLabel4 != null && gradeLabel4.length() > 0) {
                sbText.append(" ");
                sbText.append(gradeLabel4);
                if (notifyGradeChange) {
                    if (-1 != saveLocation.alpha && curGrade_co != saveLocation.alpha) {
                        if (curGrade_co > saveLocation.alpha) {
                            sbText.append("↑");
                        } else {
                            sbText.append("↓");
                        }
                    }
                }
                if (notifyWithValue) {
                    sbText.append("(");
                    sbText.append(forecastSettings.humidity);
                    sbText.append(")");
                }
            }
        }
        int curGrade_air = WidgetUpdater.gradeIndexOfString(airQualitySettings.getCaiThresholds(), forecastSettings.rainChance);
        if (curGrade_air >= maxGrade) {
            maxGrade = curGrade_air;
        }
        if ((displayIndices & 1) != 0) {
            if (sbText.toString().length() > 0) {
                sbText.append(", ");
            }
            sbText.append(DateUtils.getText(context, 2131755551));
            String gradeLabel5 = WidgetUpdater.gradeLabel(context, airQualitySettings.getGradeRangePreset(), curGrade_air);
            if (gradeLabel5 != null && gradeLabel5.length() > 0) {
                sbText.append(" ");
                sbText.append(gradeLabel5);
                if (notifyGradeChange) {
                    // This point is reached only when the stored CAI grade in saveLocation.mode is
                    // known and differs. Equal grades therefore never produce an arrow in either
                    // arrow mode.
                    if (-1 != saveLocation.mode && curGrade_air != saveLocation.mode) {
                        // notify_grade_change_rsv 이면 화살표 방향을 반대로 표시한다.
                        if (!notifyGradeChange2 ? curGrade_air <= saveLocation.mode : curGrade_air > saveLocation.mode) {
                            sbText.append("↓");
                        } else {
                            sbText.append("↑");
                        }
                    }
                }
                if (notifyWithValue) {
                    sbText.append("(");
                    sbText.append(forecastSettings.rainChance);
                    sbText.append(")");
                }
            }
        }
        // tempHigh is graded with the SO2 thresholds. It always raises maxGrade, but it is shown
        // only in the every-receive mode and never gets a change arrow.
        int curGrade_khai = WidgetUpdater.gradeIndexOfString(airQualitySettings.getSo2Thresholds(), forecastSettings.tempHigh);
        if (curGrade_khai >= maxGrade) {
            maxGrade = curGrade_khai;
        }
        if (no_noti_threshold__only_every_receive) {
            if (sbText.toString().length() > 0) {
                sbText.append(", ");
            }
            sbText.append(DateUtils.getText(context, 2131755409));
            String gradeLabel6 = WidgetUpdater.gradeLabel(context, airQualitySettings.getGradeRangePreset(), curGrade_khai);
            if (gradeLabel6 != null && gradeLabel6.length() > 0) {
                sbText.append(" ");
                sbText.append(gradeLabel6);
                if (notifyWithValue) {
                    sbText.append("(");
                    sbText.append(forecastSettings.tempHigh);
                    sbText.append(")");
                }
            }
        }
        // windSpeed is graded with the CO thresholds. Like tempHigh, it is listed only in the
        // every-receive mode and has no arrow.
        int curGrade_so2 = WidgetUpdater.gradeIndexOfString(airQualitySettings.getCoThresholds(), forecastSettings.windSpeed);
        if (curGrade_so2 >= maxGrade) {
            maxGrade = curGrade_so2;
        }
        if (no_noti_threshold__only_every_receive) {
            if (sbText.toString().length() > 0) {
                sbText.append(", ");
            }
            sbText.append(DateUtils.getText(context, 2131755361));
            String gradeLabel7 = WidgetUpdater.gradeLabel(context, airQualitySettings.getGradeRangePreset(), curGrade_so2);
            if (gradeLabel7 != null && gradeLabel7.length() > 0) {
                sbText.append(" ");
                sbText.append(gradeLabel7);
                if (notifyWithValue) {
                    sbText.append("(");
                    sbText.append(forecastSettings.windSpeed);
                    sbText.append(")");
                }
            }
        }
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity instead of stacking a
        // new one. The extras carry the display mask, callMode, and the location name and
        // coordinates taken from forecastSettings.
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("call_type", displayIndices);
        resultIntent.putExtra("call_mode", callMode);
        resultIntent.putExtra("call_addr", forecastSettings.description);
        resultIntent.putExtra("call_lat", forecastSettings.scaleX);
        resultIntent.putExtra("call_lng", forecastSettings.scaleY);
        // The request code channel + 300 differs per channel, so each location's tap intent stays
        // separate. FLAG_CANCEL_CURRENT replaces an older intent with the same code. From Android
        // 12 (S) a mutability flag is required, and MUTABLE is used there.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, channel + 300, resultIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
        // The colour index is one below the highest grade. For example, maxGrade 3 asks gradeColor
        // for index 2.
        int notifyColor = airQualitySettings.gradeColor(maxGrade - 1);
        Integer.toHexString(notifyColor);
        // Notification id 300 combined with the per-location channel lets one notification per
        // location be updated in place instead of piling up.
        WidgetUpdater.showNotification(context, airQualitySettings, "NOTIFIY_CHANNEL_ID_GRADE1", context.getString(2131755834), context.getString(2131755846), 300, channel, sbTitle.toString(), sbText.toString(), resultPendingIntent, notifyColor);
    }

    /**
     * Builds the work key from the ids in their given order, joined by "/". For example, [12, 7]
     * gives "WIDGET12/7" and an empty array gives "WIDGET". The same ids in the same order
     * therefore always produce the same key.
     */
    public static String widgetKey(int[] widgetIds) {
        StringBuilder sb = new StringBuilder();
        for (int id : widgetIds) {
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append(id);
        }
        return "WIDGET" + sb;
    }

    /**
     * Returns true only when the request was queued, meaning startWorkRequest returned 0.
     */
    public static boolean refreshWidget(Context context, int[] widgetIds, int[] widgetModes, int[] freeWidgetIds, int[] freeWidgetModes, String categories) {
        // Both id arrays must be non-empty and the same length. Otherwise nothing is queued and
        // false is returned. The first two arrays are not checked.
        if (freeWidgetIds.length == 0 || freeWidgetModes.length == 0 || freeWidgetIds.length != freeWidgetModes.length) {
            Arrays.toString(freeWidgetIds);
            Arrays.toString(freeWidgetModes);
            return false;
        }
        // The key is built from freeWidgetModes, the fourth array. updateLocationWidgets places
        // the app widget ids in that position, so the key names the widgets being refreshed. The
        // categories string travels in the seventh argument.
        return GcmRegistrationWorker.startWorkRequest(context, "refreshWidget", 7, widgetKey(freeWidgetModes), "", "", categories, "", widgetIds, widgetModes, freeWidgetIds, freeWidgetModes, false, false) == 0;
    }

    /**
     * Wraps a single widget record into one-element arrays in the order updateWidgetGroup expects:
     * layoutId, slotIndex, widgetType and appWidgetId, followed by its categories and sourceUrl.
     */
    public static boolean updateWidgetFrom(Context context, WidgetConfig widgetConfig, boolean forceRefresh) {
        return updateWidgetGroup(context, new int[]{widgetConfig.layoutId}, new int[]{widgetConfig.slotIndex}, new int[]{widgetConfig.widgetType}, new int[]{widgetConfig.appWidgetId}, widgetConfig.categories, widgetConfig.sourceUrl, forceRefresh);
    }

    /**
     * Queues one update request for a group of widgets. Only widgetModes and widgetIds are
     * validated, and they must be non-empty and equal in length. Any exception is caught and
     * reported as false, so callers cannot tell a rejected group from a failure.
     */
    public static boolean updateWidgetGroup(Context context, int[] layoutIds, int[] modes, int[] widgetModes, int[] widgetIds, String categories, String sourceUrl, boolean forceRefresh) {
        try {
            if (widgetModes.length == 0 || widgetIds.length == 0 || widgetModes.length != widgetIds.length) {
                Arrays.toString(widgetModes);
                Arrays.toString(widgetIds);
                return false;
            }
            // forceRefresh switches the request tag to the subscribe-force variant. The key comes
            // from widgetIds, which hold app widget ids when called from updateLocationWidgets.
            // Only a return code of 0 counts as queued.
            return GcmRegistrationWorker.startWorkRequest(context, forceRefresh ? "updateWidget_subscribeforce" : "updateWidget", 3, widgetKey(widgetIds), categories, "", sourceUrl, "", layoutIds, modes, widgetModes, widgetIds, false, false) == 0;
        } catch (Exception e) {
            Arrays.toString(widgetModes);
            Arrays.toString(widgetIds);
            Arrays.toString(widgetModes);
            Arrays.toString(widgetIds);
            return false;
        }
    }

    /**
     * Return codes: 0 means queued or nothing needed, 1 the station database failed to open, 2 the
     * location database failed, 3 there is no "_current_" row, 4 the cache database failed, and 5
     * the work request was rejected. An Exception skips the rest and falls through to cleanup,
     * returning 0 unless the enqueue had already failed.
     */
    public static int updateCurrentLocation(Context context, Location location, String stations) {
        int result = 0;
        WeatherStationQuery wsq = null;
        LocationDatabase locationDb = null;
        LocationCacheDb cacheDb = null;
        try {
            wsq = new WeatherStationQuery(context);
            if (!wsq.open()) {
                wsq.close();
                return 1;
            }
            // The station query is closed as soon as the nearest station id is known. The variable
            // is then nulled so the shared cleanup does not close it a second time.
            int stationId = wsq.findNearestWeatherId(location.getLatitude(), location.getLongitude());
            wsq.close();
            wsq = null;
            if (stationId == 0) {
                location.getLongitude();
                location.getLongitude();
                location.getLongitude();
                location.getLongitude();
            }
            locationDb = new LocationDatabase(context);
            if (!locationDb.open()) {
                locationDb.close();
                return 2;
            }
            // The location database is closed before the null check. On code 3 the method returns
            // while the variable still refers to the already-closed handle.
            SaveLocation mod = locationDb.getLocation("_current_");
            locationDb.close();
            if (mod == null) {
                return 3;
            }
            locationDb = null;
            // A current-location row that is not fixed needs no station refresh, and the method
            // returns 0 before the cache database is opened.
            if (!mod.isFixed()) {
                return 0;
            }
            cacheDb = new LocationCacheDb(context);
            if (!cacheDb.open()) {
                cacheDb.close();
                return 4;
            }
            // When the stored station list and edgeType already match the new ones and the cache
            // is up to date, nothing is queued and 0 is returned. Every other case falls through
            // to the enqueue.
            if (mod.sameStations(stations) && mod.edgeType == stationId) {
                if (cacheDb.isUpToDate(stationId, stations)) {
                    mod.getStationList();
                    cacheDb.close();
                    return result;
                }
                mod.getStationList();
                mod.getStationList();
            }
            // The request carries both the stored station list and edgeType and the newly found
            // stations and station id. The four id arrays are empty because no widget is involved.
            if (GcmRegistrationWorker.enqueueWithCode(context, "updateCurrentLocation", 1, "_current_", mod.getStationList(), mod.edgeType, stations, stationId, new int[0], new int[0], new int[0], new int[0], false, true) == 0) {
                mod.getStationList();
            } else {
                mod.getStationList();
                mod.getStationList();
                result = 5;
            }
            cacheDb.close();
            return result;
        } catch (Exception ex) {
            ex.toString();
            ex.toString();
        } catch (Throwable t) {
            if (cacheDb != null) {
                cacheDb.close();
            }
            if (locationDb != null) {
                locationDb.close();
            }
            if (wsq != null) {
                wsq.close();
            }
            throw t;
        }
        if (cacheDb != null) {
            cacheDb.close();
        }
        if (locationDb != null) {
            locationDb.close();
        }
        if (wsq != null) {
            wsq.close();
        }
        return result;
    }

    /**
     * Runs in three phases. First it stages the new location on each widget record and sorts each
     * widget either into map (needs an update request) or arrayList (needs only a refresh). Then
     * it queues one update per map group. Then it queues one refresh per station list in
     * arrayList. Each failure reaches AppWidgetUpdater.handleWidgetBatch, which receives an error
     * message intent unless the failure is per-group or silent is set.
     */
    public static void updateLocationWidgets(Context context, WidgetConfig widgetConfig, int[] allWidgetIds, int[] updatedWidgetIds, boolean silent, boolean forceRefresh, Location location, String address, String stationList) {
        HashMap<String, ArrayList<WidgetConfig>> map = new HashMap<>();
        ArrayList<WidgetConfig> arrayList = new ArrayList<>();
        WidgetDatabase widgetDatabase = null;
        String stations = stationList;
        int result;
        try {
            widgetDatabase = new WidgetDatabase(context);
            // If the widget database cannot be opened, every affected widget gets an error intent
            // with intent_type 1 and the method stops before anything is staged.
            if (!widgetDatabase.open()) {
                widgetConfig.getClass();
                Arrays.toString(updatedWidgetIds);
                Arrays.toString(updatedWidgetIds);
                Intent intent = new Intent();
                intent.putExtra("intent_type", 1);
                intent.putExtra("intent_error_message", context.getString(2131756031));
                AppWidgetUpdater.handleWidgetBatch(context, widgetConfig.widgetType, widgetConfig.appWidgetId, allWidgetIds, updatedWidgetIds, intent);
                widgetDatabase.close();
                return;
            }
            // The primary widget is placed first, followed by updatedWidgetIds. Duplicates are not
            // removed, so an id that appears twice is loaded and grouped twice.
            int[] newWidgetIds = new int[updatedWidgetIds.length + 1];
            System.arraycopy(updatedWidgetIds, 0, newWidgetIds, 1, updatedWidgetIds.length);
            newWidgetIds[0] = widgetConfig.appWidgetId;
            // Without a location, the primary widget's pending sourceUrl becomes the station list
            // that is passed on with every group request.
            if (location == null) {
                stations = widgetConfig.sourceUrl;
                Arrays.toString(updatedWidgetIds);
            }
            for (int widgetId : newWidgetIds) {
                WidgetConfig widgetConfig4 = widgetDatabase.getWidget(widgetId);
                // Ids with no stored record are skipped silently and appear in no request.
                if (widgetConfig4 == null) {
                    continue;
                }
                if (location != null) {
                    boolean changed;
                    if (forceRefresh) {
                        widgetConfig4.describePending();
                        widgetConfig4.describe();
                        changed = true;
                    } else if (widgetConfig4.layoutId != widgetConfig4.slotIndex) {
                        widgetConfig4.describePending();
                        widgetConfig4.describe();
                        changed = true;
                    } else if (widgetConfig4.hasSameCategories(stations)) {
                        widgetConfig4.describePending();
                        widgetConfig4.describe();
                        changed = false;
                    } else {
                        widgetConfig4.describePending();
                        widgetConfig4.describe();
                        changed = true;
                    }
                    // Staging the pending location: slotIndex 0 marks a pending mode
                    // (commitPendingWidget treats -1 as nothing pending), and the timestamp is
                    // what resetWidgetsAll later measures against. Coordinates are narrowed to
                    // float, so 37.56651234 is kept only to about seven significant digits.
                    widgetConfig4.slotIndex = 0;
                    widgetConfig4.stampCurrentTime();
                    widgetConfig4.textSpacing = (float) location.getLatitude();
                    widgetConfig4.textAlpha = (float) location.getLongitude();
                    widgetConfig4.label = address;
                    widgetConfig4.sourceUrl = stations;
                    // A widget goes to the refresh list when its record could not be saved or
                    // nothing changed. Only saved, changed widgets continue to the grouping below.
                    if (!widgetDatabase.updateWidget(widgetConfig4) || !changed) {
                        arrayList.add(widgetConfig4);
                        continue;
                    }
                } else {
                    // Without a location nothing is staged. Forced widgets and widgets whose
                    // layoutId differs from slotIndex are grouped. Widgets whose categories equal
                    // their own pending sourceUrl go to the refresh list.
                    if (forceRefresh) {
                        widgetConfig4.describePending();
                    } else if (widgetConfig4.layoutId != widgetConfig4.slotIndex) {
                        widgetConfig4.describePending();
                    } else {
                        if (widgetConfig4.hasSameCategories(widgetConfig4.sourceUrl)) {
                            widgetConfig4.describePending();
                            widgetConfig4.describe();
                            arrayList.add(widgetConfig4);
                            continue;
                        }
                        widgetConfig4.describePending();
                    }
                    widgetConfig4.describe();
                }
                // 현재 위치(_gps_)와 저장 위치(_save_) 위젯을 측정소 목록별로 묶는다.
                ArrayList<WidgetConfig> arrayList2 = widgetConfig4.layoutId == 0
                        ? map.get("_gps_" + widgetConfig4.categories)
                        : map.get("_save_" + widgetConfig4.categories);
                // The first widget for a key creates its list. Later widgets with the same prefix
                // and categories are appended, so each key yields one request.
                if (arrayList2 == null) {
                    arrayList2 = new ArrayList<>();
                    arrayList2.add(widgetConfig4);
                    if (widgetConfig4.layoutId == 0) {
                        map.put("_gps_" + widgetConfig4.categories, arrayList2);
                    } else {
                        map.put("_save_" + widgetConfig4.categories, arrayList2);
                    }
                } else {
                    arrayList2.add(widgetConfig4);
                    int layoutId = widgetConfig4.layoutId;
                }
                map.size();
            }
            // Reaching this point marks the first phase as successful. Any Exception above sets
            // result to 1 instead, which sends the whole batch an error intent.
            widgetDatabase.close();
            widgetDatabase.close();
            result = 0;
        } catch (Exception ex) {
            ex.toString();
            widgetConfig.getClass();
            Arrays.toString(updatedWidgetIds);
            ex.toString();
            Arrays.toString(updatedWidgetIds);
            if (widgetDatabase != null) {
                widgetDatabase.close();
            }
            result = 1;
        } catch (Throwable t) {
            if (widgetDatabase != null) {
                widgetDatabase.close();
            }
            throw t;
        }
        if (result != 0) {
            Intent intent = new Intent();
            intent.putExtra("intent_type", 1);
            intent.putExtra("intent_error_message", context.getString(2131756032));
            AppWidgetUpdater.handleWidgetBatch(context, widgetConfig.widgetType, widgetConfig.appWidgetId, allWidgetIds, updatedWidgetIds, intent);
            return;
        }
        try {
            new ArrayList<>();
            for (String key : map.keySet()) {
                ArrayList<WidgetConfig> arrayList3 = map.get(key);
                if (arrayList3 == null) {
                    map.size();
                    continue;
                }
                // The group key's prefix is stripped to recover the station list. For example,
                // "_gps_101,102" gives "101,102".
                String categories = key.indexOf("_gps_") == 0 ? key.replace("_gps_", "") : key.indexOf("_save_") == 0 ? key.replace("_save_", "") : "";
                map.size();
                arrayList3.size();
                // Array roles must match the parameters of updateWidgetGroup: layoutIds, then
                // slotIndexes as modes, then widget types, then app widget ids. The app widget ids
                // are the ones validated and used to build the key.
                int[] widgetModes = new int[arrayList3.size()];
                int[] freeWidgetModes = new int[arrayList3.size()];
                int[] widgetIds = new int[arrayList3.size()];
                int[] freeWidgetIds = new int[arrayList3.size()];
                int index = 0;
                for (WidgetConfig config : arrayList3) {
                    widgetModes[index] = config.layoutId;
                    freeWidgetModes[index] = config.slotIndex;
                    widgetIds[index] = config.widgetType;
                    freeWidgetIds[index] = config.appWidgetId;
                    index++;
                }
                widgetConfig.getClass();
                Arrays.toString(updatedWidgetIds);
                if (updateWidgetGroup(context, widgetModes, freeWidgetModes, widgetIds, freeWidgetIds, categories, stations, forceRefresh)) {
                    Arrays.toString(widgetModes);
                    Arrays.toString(freeWidgetModes);
                    Arrays.toString(widgetIds);
                    Arrays.toString(freeWidgetIds);
                } else {
                    Arrays.toString(updatedWidgetIds);
                    // A rejected group is reported with -1 ids and no intent, and the loop
                    // continues with the remaining groups.
                    AppWidgetUpdater.handleWidgetBatch(context, -1, -1, widgetIds, freeWidgetIds, null);
                }
            }
        } catch (Exception ex) {
            ex.toString();
            widgetConfig.getClass();
            Arrays.toString(updatedWidgetIds);
            ex.toString();
            Arrays.toString(updatedWidgetIds);
            Intent intent;
            // When silent is set, the handler still receives the widget ids but with a null
            // intent, so no error message is attached.
            if (!silent) {
                intent = new Intent();
                intent.putExtra("intent_type", 1);
                intent.putExtra("intent_error_message", context.getString(2131756033));
            } else {
                intent = null;
            }
            AppWidgetUpdater.handleWidgetBatch(context, widgetConfig.widgetType, widgetConfig.appWidgetId, allWidgetIds, updatedWidgetIds, intent);
            return;
        }
        try {
            // When no widget needs a plain refresh, the method ends here after the update
            // requests.
            if (arrayList.size() == 0) {
                return;
            }
            HashMap<String, ArrayList<WidgetConfig>> hashMap = new HashMap<>();
            for (WidgetConfig config : arrayList) {
                // Refresh widgets are grouped by their raw categories without a prefix, so
                // current-location and saved-location widgets with the same station list share one
                // request.
                ArrayList<WidgetConfig> arrayList4 = hashMap.get(config.categories);
                if (arrayList4 == null) {
                    arrayList4 = new ArrayList<>();
                    arrayList4.add(config);
                    hashMap.put(config.categories, arrayList4);
                    continue;
                }
                arrayList4.add(config);
            }
            for (String key : hashMap.keySet()) {
                ArrayList<WidgetConfig> arrayList5 = hashMap.get(key);
                if (arrayList5 == null) {
                    map.size();
                    continue;
                }
                int size = arrayList5.size();
                int[] freeWidgetIds = new int[size];
                int[] widgetIds = new int[size];
                int[] freeWidgetModes = new int[size];
                int[] widgetModes = new int[size];
                int index2 = 0;
                // The arrays go to refreshWidget in this order: layoutIds, slotIndexes, widget
                // types, app widget ids. refreshWidget validates the last two and builds its key
                // from the app widget ids.
                for (WidgetConfig widgetConfig3 : arrayList5) {
                    freeWidgetIds[index2] = widgetConfig3.layoutId;
                    widgetIds[index2] = widgetConfig3.slotIndex;
                    freeWidgetModes[index2] = widgetConfig3.widgetType;
                    widgetModes[index2] = widgetConfig3.appWidgetId;
                    index2++;
                }
                widgetConfig.getClass();
                Arrays.toString(updatedWidgetIds);
                if (refreshWidget(context, freeWidgetIds, widgetIds, freeWidgetModes, widgetModes, key)) {
                    Arrays.toString(freeWidgetIds);
                    Arrays.toString(widgetIds);
                    Arrays.toString(freeWidgetModes);
                    Arrays.toString(widgetModes);
                } else {
                    Arrays.toString(updatedWidgetIds);
                    AppWidgetUpdater.handleWidgetBatch(context, -1, -1, freeWidgetModes, widgetModes, null);
                }
            }
        } catch (Exception ex) {
            ex.toString();
            widgetConfig.getClass();
            Arrays.toString(updatedWidgetIds);
            ex.toString();
            Arrays.toString(updatedWidgetIds);
            // If any refresh request throws, every widget in the refresh list is reported
            // together, including groups that were already queued.
            int[] freeWidgetModes = new int[arrayList.size()];
            int[] modes = new int[arrayList.size()];
            int index = 0;
            for (WidgetConfig config : arrayList) {
                freeWidgetModes[index] = config.widgetType;
                modes[index] = config.appWidgetId;
                index++;
            }
            Intent intent2 = null;
            if (!silent) {
                intent2 = new Intent();
                intent2.putExtra("intent_type", 1);
                intent2.putExtra("intent_error_message", context.getString(2131756034));
            }
            AppWidgetUpdater.handleWidgetBatch(context, -1, -1, freeWidgetModes, modes, intent2);
        }
    }

    /**
     * 저장된 위치마다 측정값의 등급 변화를 확인해 알림을 보낸다.
     */
    public static void notifyGradeChanges(Context context, AirQualitySettings settings, String excludedStations, boolean forceNotify, boolean notifyTransitions) {
        // The handles open in a fixed order. A failed open closes the ones already opened in
        // reverse order and returns with no notification sent.
        MeasureDb measureDb = new MeasureDb(context);
        if (!measureDb.open()) {
            return;
        }

        LocationDatabase locationDatabase = new LocationDatabase(context);
        if (!locationDatabase.open()) {
            measureDb.close();
            return;
        }

        WeatherDatabase weatherDatabase = new WeatherDatabase(context);
        if (!weatherDatabase.open()) {
            locationDatabase.close();
            measureDb.close();
            return;
        }

        WeatherStationQuery queryStation = new WeatherStationQuery(context);
        if (!queryStation.open()) {
            weatherDatabase.close();
            locationDatabase.close();
            measureDb.close();
            return;
        }

        StationQuery queryStation2 = new StationQuery(context);
        if (!queryStation2.open()) {
            queryStation.close();
            weatherDatabase.close();
            locationDatabase.close();
            measureDb.close();
            return;
        }
        ArrayList<SaveLocation> addrItems = new ArrayList<>();
        // Only locations that loadNotified selects are examined. index is their 1-based position
        // in that list, counting null and unfixed entries too, and it serves as the per-location
        // notification channel.
        locationDatabase.loadNotified(addrItems);
        ForecastSettings forecastSettings2 = new ForecastSettings();
        ArrayList<LayoutSpec> measuredItems = new ArrayList<>();
        int numAddrs = 0;
        for (SaveLocation addrItem2 : addrItems) {
            int index = numAddrs + 1;
            if (addrItem2 != null && addrItem2.isFixed()) {
                int addrNo = addrItem2.getMainStationId();
                String stationWithMeasure = addrItem2.getStationList();
                measuredItems.clear();
                // In station-value mode, every station in the location's list is queried except
                // excludedStations. Otherwise only the main station is queried.
                if (settings.isStationValueInstead()) {
                    measureDb.queryMeasures(measuredItems, stationWithMeasure, excludedStations);
                } else {
                    measureDb.queryMeasures(measuredItems, Integer.toString(addrItem2.getMainStationId()), "");
                }
                // A location with no measurement rows is skipped entirely, so it gets no
                // notification and no stored-grade update.
                if (measuredItems.size() != 0) {
                    // 첫 측정소가 주 측정소가 아니면 주 측정소 자리를 앞에 넣는다.
                    if (addrNo != measuredItems.get(0).stationId) {
                        ArrayList<LayoutSpec> measuredItemsAtSameStation = new ArrayList<>();
                        measureDb.queryMeasures(measuredItemsAtSameStation, Integer.toString(addrItem2.getMainStationId()), "");
                        boolean insertMainStation = true;
                        // If the main station has exactly one row and the current minute is still
                        // before getMeasureCompleteMinute, no placeholder is added. In every other
                        // case a placeholder with ftype -1 is put first, so list positions line up
                        // with the station list and station-value mode skips it.
                        if (1 == measuredItemsAtSameStation.size()) {
                            if (Calendar.getInstance().get(Calendar.MINUTE) < settings.getMeasureCompleteMinute()) {
                                settings.getMeasureCompleteMinute();
                                String stationName = measuredItemsAtSameStation.get(0).dataTime;
                                insertMainStation = false;
                            } else {
                                settings.getMeasureCompleteMinute();
                                String stationName2 = measuredItemsAtSameStation.get(0).dataTime;
                            }
                        }
                        if (insertMainStation) {
                            LayoutSpec measuredItem = new LayoutSpec();
                            measuredItem.stationId = addrNo;
                            measuredItem.ftype = -1;
                            measuredItems.add(0, measuredItem);
                        }
                    }
                    // The same ForecastSettings is reused for every location, so reset clears the
                    // previous location's values and station markers before this one is filled.
                    forecastSettings2.reset();
                    forecastSettings2.active = 1;
                    forecastSettings2.description = addrItem2.name;
                    forecastSettings2.scaleX = addrItem2.lat;
                    forecastSettings2.scaleY = addrItem2.lng;
                    String[] stationsWithMeasure = stationWithMeasure.split(",");
                    boolean complete = false;
                    // Rows are walked in step with the comma-separated station list, and the walk
                    // stops at the first position whose id differs or when the list runs out. For
                    // example, list "101,102,103" with rows [101,103] uses only 101. A non-numeric
                    // entry makes parseInt throw, and this method does not catch it.
                    for (int i3 = 0; i3 < measuredItems.size(); i3++) {
                        LayoutSpec measuredItem2 = measuredItems.get(i3);
                        if (i3 > stationsWithMeasure.length - 1) {
                            break;
                        }
                        if (Integer.parseInt(stationsWithMeasure[i3]) != measuredItem2.stationId) {
                            String station = stationsWithMeasure[i3];
                            break;
                        }
                        String station = stationsWithMeasure[i3];
                        // Outside station-value mode every aligned row contributes. In
                        // station-value mode only rows with ftype 0 contribute.
                        if (!settings.isStationValueInstead() || measuredItem2.ftype == 0) {
                            if (measuredItem2.dataTime != null && measuredItem2.dataTime.length() != 0) {
                                // Each contributing row with a dataTime overwrites summary, so the
                                // last contributing row's time wins.
                                forecastSettings2.summary = measuredItem2.dataTime;
                            }
                            // Each pollutant takes the first non-empty value that is not "-1". Its
                            // station field (pollenLevel, hourOffset and so on) records the
                            // station that supplied it, and because that field is then non-zero,
                            // later rows are blocked. CAI is also limited to the main station
                            // unless isCaiValueInstead1 is set. For example, PM10 "-1" at 101
                            // followed by "45" at 102 gives visibility "45" from 102.
                            if (forecastSettings2.pollenLevel == 0 && measuredItem2.caiValue.length() > 0 && !measuredItem2.caiValue.equals("-1") && (addrNo == measuredItem2.stationId || settings.isCaiValueInstead1())) {
                                if (measuredItem2.caiValue != null && measuredItem2.caiValue.length() != 0) {
                                    forecastSettings2.rainChance = measuredItem2.caiValue;
                                }
                                forecastSettings2.pollenLevel = measuredItem2.stationId;
                            }
                            if (forecastSettings2.hourOffset == 0 && measuredItem2.pm10Value.length() > 0 && !measuredItem2.pm10Value.equals("-1")) {
                                if (measuredItem2.pm10Value != null && measuredItem2.pm10Value.length() != 0) {
                                    forecastSettings2.visibility = measuredItem2.pm10Value;
                                }
                                forecastSettings2.hourOffset = measuredItem2.stationId;
                            }
                            if (forecastSettings2.dayOffset == 0 && measuredItem2.pm25Value.length() > 0 && !measuredItem2.pm25Value.equals("-1")) {
                                if (measuredItem2.pm25Value != null && measuredItem2.pm25Value.length() != 0) {
                                    forecastSettings2.uvIndex = measuredItem2.pm25Value;
                                }
                                forecastSettings2.dayOffset = measuredItem2.stationId;
                            }
                            if (forecastSettings2.windDirectionDegrees == 0 && measuredItem2.so2Value.length() > 0 && !measuredItem2.so2Value.equals("-1")) {
                                if (measuredItem2.so2Value != null && measuredItem2.so2Value.length() != 0) {
                                    forecastSettings2.tempHigh = measuredItem2.so2Value;
                                }
                                forecastSettings2.windDirectionDegrees = measuredItem2.stationId;
                            }
                            if (forecastSettings2.alertCount == 0 && measuredItem2.coValue.length() > 0 && !measuredItem2.coValue.equals("-1")) {
                                if (measuredItem2.coValue != null && measuredItem2.coValue.length() != 0) {
                                    forecastSettings2.windSpeed = measuredItem2.coValue;
                                }
                                forecastSettings2.alertCount = measuredItem2.stationId;
                            }
                            if (forecastSettings2.forecastDays == 0 && measuredItem2.o3Value.length() > 0 && !measuredItem2.o3Value.equals("-1")) {
                                if (measuredItem2.o3Value != null && measuredItem2.o3Value.length() != 0) {
                                    forecastSettings2.pressure = measuredItem2.o3Value;
                                }
                                forecastSettings2.forecastDays = measuredItem2.stationId;
                            }
                            if (forecastSettings2.gustLevel == 0 && measuredItem2.no2Value.length() > 0 && !measuredItem2.no2Value.equals("-1")) {
                                if (measuredItem2.no2Value != null && measuredItem2.no2Value.length() != 0) {
                                    forecastSettings2.humidity = measuredItem2.no2Value;
                                }
                                forecastSettings2.gustLevel = measuredItem2.stationId;
                            }
                            // Completeness is judged only on the main station's row. The station's
                            // memo lists the items it measures, for example "PM10, PM2.5, O3", and
                            // every listed item must already have a value.
                            if (addrNo == measuredItem2.stationId) {
                                StationInfo mainMeasureStationInfo = queryStation2.getStation(addrNo);
                                if (mainMeasureStationInfo != null) {
                                    String seq = mainMeasureStationInfo.memo;
                                    if (!settings.isCaiValueInstead1() || forecastSettings2.isComplete()) {
                                        // 주 측정소가 측정하는 항목이 모두 채워졌는지 확인한다.
                                        boolean allMeasured = true;
                                        for (String s : seq.split(",")) {
                                            String item = s.trim();
                                            if (item.equals("PM10") && !forecastSettings2.hasVisibility() || item.equals("PM2.5") && !forecastSettings2.hasUvIndex()
                                                    || item.equals("SO2") && !forecastSettings2.hasTempHigh() || item.equals("CO") && !forecastSettings2.hasWindSpeed()
                                                    || item.equals("O3") && !forecastSettings2.hasPressure() || item.equals("NO2") && !forecastSettings2.hasHumidity()) {
                                                allMeasured = false;
                                                break;
                                            }
                                        }
                                        if (allMeasured) {
                                            complete = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // In station-value mode, a location whose data is incomplete waits for a later
                    // run while fewer rows arrived than getStationNum2. For example, 2 rows
                    // against a required 3 skips it.
                    boolean enoughStations = true;
                    if (settings.isStationValueInstead()) {
                        if ((!complete || !forecastSettings2.isComplete()) && settings.getStationNum2() > measuredItems.size()) {
                            measuredItems.size();
                            settings.getStationNum2();
                            enoughStations = false;
                        } else {
                            measuredItems.size();
                            settings.getStationNum2();
                        }
                    } else {
                        measuredItems.size();
                    }
                    if (enoughStations && forecastSettings2.isActive() && settings.isNotifyDisplay()) {
                        // Five grades are computed; SO2 and CO are not graded here. Each is later
                        // compared with the previous grade stored on the location: mode for CAI,
                        // currentMode for PM10, fault for PM2.5, color for O3 and alpha for NO2.
                        int khaiGrade = WidgetUpdater.gradeIndexOfString(settings.getCaiThresholds(), forecastSettings2.rainChance);
                        int pm10Grade = WidgetUpdater.gradeIndexOfString(settings.getPm10Thresholds(), forecastSettings2.visibility);
                        int pm25Grade = WidgetUpdater.gradeIndexOfString(settings.getPm25Thresholds(), forecastSettings2.uvIndex);
                        int o3Grade = WidgetUpdater.gradeIndexOfString(settings.getO3Thresholds(), forecastSettings2.pressure);
                        int no2Grade = WidgetUpdater.gradeIndexOfString(settings.getNo2Thresholds(), forecastSettings2.humidity);
                        boolean isChanged = khaiGrade != addrItem2.mode;
                        if (pm10Grade != addrItem2.currentMode) {
                            isChanged = true;
                        }
                        if (pm25Grade != addrItem2.fault) {
                            isChanged = true;
                        }
                        if (o3Grade != addrItem2.color) {
                            isChanged = true;
                        }
                        // Work continues when any grade changed, when the measurement time differs
                        // from the stored note, or when WidgetUpdater.enabled is set.
                        if (no2Grade != addrItem2.alpha || isChanged || forecastSettings2.summary.compareTo(addrItem2.note) != 0 || WidgetUpdater.enabled) {
                            PreferenceEditor preferences = settings.preferences;
                            // 나쁨 이상에서 좋아졌을 때 (환기 알림)
                            boolean ventOut;
                            // The bad and good limits depend on the grade preset. Presets ±2 use
                            // bad 4 and good 2, presets ±3 use bad 5 and good 4, and any other
                            // preset uses bad 3 and good 2. With preset 0, PM10 moving from 3 to 2
                            // counts as an improvement, but the alert fires only if PM2.5 is also
                            // at most 2. An unknown grade of -1 passes that final check.
                            if (notifyTransitions && preferences.prefs.getBoolean("notify_ventout", true)) {
                                int badMinGrade;
                                if (2 != settings.getGradeRangePreset() && -2 != settings.getGradeRangePreset()) {
                                    if (3 != settings.getGradeRangePreset() && -3 != settings.getGradeRangePreset()) {
                                        badMinGrade = 3;
                                    } else {
                                        badMinGrade = 5;
                                    }
                                } else {
                                    badMinGrade = 4;
                                }
                                int goodMaxGrade;
                                if (2 != settings.getGradeRangePreset() && -2 != settings.getGradeRangePreset() && (3 == settings.getGradeRangePreset() || -3 == settings.getGradeRangePreset())) {
                                    goodMaxGrade = 4;
                                } else {
                                    goodMaxGrade = 2;
                                }
                                int previousPm10 = addrItem2.currentMode;
                                int improvedCount;
                                if (-1 != previousPm10 && -1 != pm10Grade && previousPm10 != pm10Grade && previousPm10 >= badMinGrade && goodMaxGrade >= pm10Grade) {
                                    improvedCount = 1;
                                } else {
                                    improvedCount = 0;
                                }
                                int previousPm25 = addrItem2.fault;
                                if (-1 != previousPm25 && -1 != pm25Grade && previousPm25 != pm25Grade && previousPm25 >= badMinGrade && goodMaxGrade >= pm25Grade) {
                                    improvedCount++;
                                }
                                ventOut = improvedCount > 0 && goodMaxGrade >= pm10Grade && goodMaxGrade >= pm25Grade;
                            } else {
                                ventOut = false;
                            }
                            // 좋음 이하로 바뀌었을 때
                            boolean goodAir;
                            // The good limit is 2 for presets ±3 and 1 otherwise. A pollutant
                            // triggers when it reaches that limit from an unknown grade or from a
                            // worse one. Both PM10 and PM2.5 must end at or below the limit, and
                            // an unknown grade of -1 passes.
                            if (notifyTransitions && preferences.prefs.getBoolean("notify_good", true)) {
                                int rangePreset = settings.getGradeRangePreset();
                                int goodGrade = 2;
                                if (2 == rangePreset || -2 == settings.getGradeRangePreset() || 3 != settings.getGradeRangePreset() && -3 != settings.getGradeRangePreset()) {
                                    goodGrade = 1;
                                }
                                boolean changed_dust = false;
                                if (-1 != pm10Grade) {
                                    int previousPm10 = addrItem2.currentMode;
                                    changed_dust = previousPm10 != pm10Grade && (-1 == previousPm10 && goodGrade >= pm10Grade || previousPm10 > goodGrade && goodGrade >= pm10Grade);
                                }
                                boolean changed_so2 = false;
                                if (-1 != pm25Grade) {
                                    int previousPm25 = addrItem2.fault;
                                    changed_so2 = previousPm25 != pm25Grade && (-1 == previousPm25 && goodGrade >= pm25Grade || previousPm25 > goodGrade && goodGrade >= pm25Grade);
                                }
                                goodAir = (changed_dust || changed_so2) && goodGrade >= pm10Grade && goodGrade >= pm25Grade;
                            } else {
                                goodAir = false;
                            }
                            int gradeFlags;
                            // Forcing sets all five bits (31 = 1+2+4+8+16). Otherwise a bit is set
                            // when its preference is on, the grade changed or the settings are not
                            // limited to grade changes, and the grade reaches that pollutant's
                            // notify level for the preset. The CAI preference defaults to off and
                            // the others default to on.
                            if (forceNotify) {
                                gradeFlags = 31;
                            } else {
                                if (preferences.prefs.getBoolean("notify_khai", false) && (khaiGrade != addrItem2.mode || !settings.isNotifyWhenGradeChange())) {
                                    if (khaiGrade >= settings.getKhaiNotifyGrade(settings.getGradeRangePreset())) {
                                        settings.getKhaiNotifyGrade(settings.getGradeRangePreset());
                                        gradeFlags = 1;
                                    } else {
                                        settings.getKhaiNotifyGrade(settings.getGradeRangePreset());
                                        gradeFlags = 0;
                                    }
                                } else {
                                    gradeFlags = 0;
                                }
                                if (preferences.prefs.getBoolean("notify_pm10", true) && (pm10Grade != addrItem2.currentMode || !settings.isNotifyWhenGradeChange())) {
                                    if (pm10Grade < settings.getPm10NotifyGrade(settings.getGradeRangePreset())) {
                                        settings.getPm10NotifyGrade(settings.getGradeRangePreset());
                                    } else {
                                        settings.getPm10NotifyGrade(settings.getGradeRangePreset());
                                        gradeFlags |= 2;
                                    }
                                }
                                if (preferences.prefs.getBoolean("notify_pm25", true) && (pm25Grade != addrItem2.fault || !settings.isNotifyWhenGradeChange())) {
                                    if (pm25Grade < settings.getPm25NotifyGrade(settings.getGradeRangePreset())) {
                                        settings.getPm25NotifyGrade(settings.getGradeRangePreset());
                                    } else {
                                        settings.getPm25NotifyGrade(settings.getGradeRangePreset());
                                        gradeFlags |= 4;
                                    }
                                }
                                if (preferences.prefs.getBoolean("notify_o3", true) && (o3Grade != addrItem2.color || !settings.isNotifyWhenGradeChange())) {
                                    if (o3Grade < settings.getO3NotifyGrade(settings.getGradeRangePreset())) {
                                        settings.getO3NotifyGrade(settings.getGradeRangePreset());
                                    } else {
                                        settings.getO3NotifyGrade(settings.getGradeRangePreset());
                                        gradeFlags |= 8;
                                    }
                                }
                                if (preferences.prefs.getBoolean("notify_no2", true) && (no2Grade != addrItem2.alpha || !settings.isNotifyWhenGradeChange())) {
                                    if (no2Grade < settings.getNo2NotifyGrade(settings.getGradeRangePreset())) {
                                        settings.getNo2NotifyGrade(settings.getGradeRangePreset());
                                    } else {
                                        settings.getNo2NotifyGrade(settings.getGradeRangePreset());
                                        gradeFlags |= 16;
                                    }
                                }
                            }
                            // With the minimization preference on (the default), any location that
                            // has a displayName gets all grade bits cleared. Its ventilation and
                            // good-air alerts can still be sent.
                            if (preferences.prefs.getBoolean("notify_when_gradechange_minimization", true)) {
                                String str5 = addrItem2.displayName;
                                if (str5 == null) {
                                    str5 = "";
                                }
                                if (str5.length() != 0) {
                                    if (gradeFlags != 0) {
                                        gradeFlags = 0;
                                    }
                                } else {
                                    preferences.prefs.getBoolean("notify_when_gradechange_minimization", true);
                                }
                            } else {
                                preferences.prefs.getBoolean("notify_when_gradechange_minimization", true);
                            }
                            boolean gradeNotified;
                            // The location's list position is passed as channel, which gives each
                            // location its own grade notification.
                            if (gradeFlags != 0) {
                                notifyGrade(context, settings, gradeFlags, addrItem2, forecastSettings2, index, forceNotify);
                                gradeNotified = true;
                            } else {
                                gradeNotified = false;
                            }
                            boolean ventOutNotified;
                            // The ventilation alert uses the fixed request code 2350 for every
                            // location, so with FLAG_CANCEL_CURRENT a later location's tap intent
                            // replaces an earlier one's. ventOutNotified is set even when the
                            // address is empty and nothing was posted.
                            if (ventOut) {
                                AirQualitySettings settings4 = new AirQualitySettings(context);
                                StringBuilder stringBuilder = new StringBuilder();
                                StringBuilder sb2 = new StringBuilder();
                                if (addrItem2.address != null && addrItem2.address.length() != 0) {
                                    int callMode;
                                    if (addrItem2.address.equals("_current_")) {
                                        stringBuilder.append("현재위치");
                                        callMode = 0;
                                    } else {
                                        stringBuilder.append(addrItem2.address);
                                        callMode = 1;
                                    }
                                    stringBuilder.append(" - ").append(DateUtils.getText(context, 2131755561));
                                    sb2.append(DateUtils.getText(context, 2131755560));
                                    Intent intent2 = new Intent(context, MainActivity.class);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent2.putExtra("call_type", 40);
                                    intent2.putExtra("call_mode", callMode);
                                    intent2.putExtra("call_addr", forecastSettings2.description);
                                    intent2.putExtra("call_lat", forecastSettings2.scaleX);
                                    intent2.putExtra("call_lng", forecastSettings2.scaleY);
                                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 2350, intent2, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
                                    WidgetUpdater.showNotification(context, settings4, "NOTIFIY_CHANNEL_ID_GOOD1", context.getString(2131755901), context.getString(2131755902), 2350, index, stringBuilder.toString(), sb2.toString(), resultPendingIntent, settings4.adjustedGradeColor(1));
                                }
                                ventOutNotified = true;
                            } else {
                                ventOutNotified = false;
                            }
                            // The good-air intent's request code numAddrs + 2381 equals index +
                            // 2380, which keeps it distinct per location. The notification id is
                            // 2380 combined with the same index.
                            if (goodAir) {
                                AirQualitySettings settings5 = new AirQualitySettings(context);
                                StringBuilder stringBuilder2 = new StringBuilder();
                                StringBuilder sb3 = new StringBuilder();
                                if (addrItem2.address != null && addrItem2.address.length() != 0) {
                                    int callMode;
                                    if (addrItem2.address.equals("_current_")) {
                                        stringBuilder2.append("현재위치");
                                        callMode = 0;
                                    } else {
                                        stringBuilder2.append(addrItem2.address);
                                        callMode = 1;
                                    }
                                    stringBuilder2.append(" - ").append(DateUtils.getText(context, 2131755548));
                                    sb3.append(DateUtils.getText(context, 2131755547));
                                    Intent intent3 = new Intent(context, MainActivity.class);
                                    intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent3.putExtra("call_type", 65);
                                    intent3.putExtra("call_mode", callMode);
                                    intent3.putExtra("call_addr", forecastSettings2.description);
                                    intent3.putExtra("call_lat", forecastSettings2.scaleX);
                                    intent3.putExtra("call_lng", forecastSettings2.scaleY);
                                    PendingIntent contentIntent = PendingIntent.getActivity(context, numAddrs + 2381, intent3, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
                                    WidgetUpdater.showNotification(context, settings5, "NOTIFIY_CHANNEL_ID_GOOD1", context.getString(2131755862), context.getString(2131755863), 2380, index, stringBuilder2.toString(), sb3.toString(), contentIntent, settings5.adjustedGradeColor(0));
                                }
                                // After a good-air alert, the new grades and measurement time are
                                // saved with an empty note.
                                locationDatabase.updateGrades(addrItem2.address, forecastSettings2.summary, khaiGrade, pm10Grade, pm25Grade, o3Grade, no2Grade, "");
                            } else if (!ventOutNotified) {
                                if (gradeNotified) {
                                    String str6 = addrItem2.displayName;
                                    if (str6 == null) {
                                        str6 = "";
                                    }
                                    String name = str6.length() == 0 ? addrItem2.address : addrItem2.address;
                                    String summary = forecastSettings2.summary;
                                    locationDatabase.updateGrades(name, summary, khaiGrade, pm10Grade, pm25Grade, o3Grade, no2Grade, summary);
                                }
                            } else {
                                // After a ventilation alert, the grades are saved with an empty
                                // note just as in the good-air branch.
                                locationDatabase.updateGrades(addrItem2.address, forecastSettings2.summary, khaiGrade, pm10Grade, pm25Grade, o3Grade, no2Grade, "");
                            }
                        }
                    }
                }
            }
            // numAddrs always ends one behind the next location's index, which the good-air
            // request code relies on.
            numAddrs = index;
        }
        // The handles are closed in reverse order of opening, after every location has been
        // processed.
        queryStation2.close();
        queryStation.close();
        weatherDatabase.close();
        locationDatabase.close();
        measureDb.close();
    }

    /**
     * widgetId 가 0 이면 모든 위젯을, 아니면 해당 위젯의 측정값을 갱신한다.
     */
    public static void resetWidgetsAll(int widgetId, final Context context, final String excludedMenu, final boolean refresh) {
        // Opens the measurement, widget and station stores in that order, and a failed open closes
        // the earlier ones. A widgetId of 0 walks every widget of the known types; any other id
        // updates that one widget.
        MeasureDb measureDb = new MeasureDb(context);

        if (!measureDb.open()) {
            return;
        }

        WidgetDatabase widgetDb = new WidgetDatabase(context);

        if (!widgetDb.open()) {
            measureDb.close();
            return;
        }

        StationQuery stationQuery = new StationQuery(context);

        if (!stationQuery.open()) {
            widgetDb.close();
            measureDb.close();
            return;
        }

        AirQualitySettings airQualitySettings = new AirQualitySettings(context);

        if (widgetId == 0) {
            int[] allWidgetTypes = WidgetUpdater.allWidgetTypes();
            // Only the first 18 entries of allWidgetTypes are visited, so that array must hold at
            // least 18 types or indexing fails.
            for (int i = 0; i < 18; i++) {
                for (int widgetId2 : WidgetUpdater.getWidgetIds(context, allWidgetTypes[i])) {
                    WidgetConfig config = widgetDb.getWidget(widgetId2);
                    if (config != null) {
                        // 요청 후 92초가 지나도록 응답이 없으면 지연된 것으로 본다.
                        boolean stale = false;
                        if (config.hasWidgetId()) {
                            // Staleness is decided before the record is updated. getTimeInMillis
                            // gives the same epoch value in any time zone. For example, a
                            // createdTime 100 s ago gives 100 ≥ 92, so the widget counts as stale.
                            if (92L <= (Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).getTimeInMillis() - config.createdTime) / 1000L) {
                                stale = true;
                            }
                        }
                        int updateResult = updateWidgetRecord(airQualitySettings, stationQuery, measureDb, widgetDb, excludedMenu, config);
                        // When refresh is requested and the record was saved (0), a fresh widget
                        // gets a refresh broadcast and a stale one is handed to handleWidgetIntent
                        // with no intent. For any other result, only stale widgets are handed on.
                        if (updateResult == 0) {
                            if (refresh) {
                                if (!stale) {
                                    AppWidgetUpdater.sendRefreshBroadcast(context, config.widgetType, config.appWidgetId);
                                } else {
                                    AppWidgetUpdater.handleWidgetIntent(config.widgetType, config.appWidgetId, context, null);
                                }
                            }
                        } else if (updateResult > 0) {
                            if (refresh && stale) {
                                AppWidgetUpdater.handleWidgetIntent(config.widgetType, config.appWidgetId, context, null);
                            }
                        } else if (refresh && stale) {
                            AppWidgetUpdater.handleWidgetIntent(config.widgetType, config.appWidgetId, context, null);
                        }
                    }
                }
            }
        } else {
            // For a single id with no stored record, all three stores are closed and nothing is
            // redrawn.
            WidgetConfig config = widgetDb.getWidget(widgetId);

            if (config == null) {
                stationQuery.close();
                widgetDb.close();
                measureDb.close();
                return;
            }
            boolean stale = false;
            if (config.hasWidgetId() && 92L <= (Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).getTimeInMillis() - config.createdTime) / 1000L) {
                stale = true;
            }
            int updateResult = updateWidgetRecord(airQualitySettings, stationQuery, measureDb, widgetDb, excludedMenu, config);
            if (updateResult == 0) {
                if (refresh) {
                    if (!stale) {
                        AppWidgetUpdater.sendRefreshBroadcast(context, config.widgetType, config.appWidgetId);
                    } else {
                        AppWidgetUpdater.handleWidgetIntent(config.widgetType, config.appWidgetId, context, null);
                    }
                }
            } else if (updateResult > 0) {
                if (refresh && stale) {
                    AppWidgetUpdater.handleWidgetIntent(config.widgetType, config.appWidgetId, context, null);
                }
            } else if (refresh && stale) {
                AppWidgetUpdater.handleWidgetIntent(config.widgetType, config.appWidgetId, context, null);
            }
        }

        stationQuery.close();
        widgetDb.close();
        measureDb.close();
    }

    /**
     * 위젯의 측정값을 측정 DB 의 최신 값으로 갱신한다.
     *
     * @param z_excluded_stations 제외할 측정소
     * @return 0  : 저장됨
     * 1  : 측정값 없음
     * 2  : 측정소 값이 아직 다 모이지 않음
     * 3  : 측정소 이름 없음
     * 4  : 변경사항 없음, 갱신 시각만 저장
     * -2 : 갱신 시각 저장 실패
     * -3 : 저장 실패
     */
    public static int updateWidgetRecord(AirQualitySettings airQualitySettings, StationQuery stationQuery, MeasureDb measureDb, WidgetDatabase widgetDatabase, String z_excluded_stations, WidgetConfig widgetConfig) {
        // The first id in the widget's categories is the requested station. Its result codes are
        // documented above and acted on by resetWidgetsAll.
        ArrayList<LayoutSpec> measuredItems = new ArrayList<>();
        String refer_stationids = widgetConfig.categories;
        int requested_station_id = WidgetConfig.parseFirstInt(refer_stationids);
        WidgetConfig.modeName(widgetConfig.layoutId);
        WidgetConfig.modeName(widgetConfig.slotIndex);
        airQualitySettings.isStationValueInstead();

        if (airQualitySettings.isStationValueInstead()) {
            measureDb.queryMeasures(measuredItems, refer_stationids, z_excluded_stations);
        } else {
            measureDb.queryMeasures(measuredItems, Integer.toString(requested_station_id), "");
        }

        int after_fetch_item_size = measuredItems.size();
        measuredItems.size();
        airQualitySettings.isStationValueInstead();

        if (after_fetch_item_size == 0) {
            return 1;
        }

        // Values start at "-1" with station 0, which later counts as not filled. The update time
        // is the current epoch time and is written in both save paths.
        WidgetConfig widgetConfig2 = new WidgetConfig();
        widgetConfig2.description = "";
        widgetConfig2.updatedTime = 0L;
        widgetConfig2.cai = "-1";
        widgetConfig2.caiStation = 0;
        widgetConfig2.pm10 = "-1";
        widgetConfig2.pm10Station = 0;
        widgetConfig2.pm25 = "-1";
        widgetConfig2.pm25Station = 0;
        widgetConfig2.so2 = "-1";
        widgetConfig2.so2Station = 0;
        widgetConfig2.co = "-1";
        widgetConfig2.coStation = 0;
        widgetConfig2.o3 = "-1";
        widgetConfig2.o3Station = 0;
        widgetConfig2.no2 = "-1";
        widgetConfig2.no2Station = 0;
        widgetConfig2.faultType = 0;
        widgetConfig2.updatedTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).getTimeInMillis();
        widgetConfig2.faultType = 0;

        // 첫 측정소가 요청한 측정소가 아니면 요청한 측정소 자리를 앞에 넣는다.
        if (requested_station_id != measuredItems.get(0).stationId) {
            ArrayList<LayoutSpec> arrayList3 = new ArrayList<>();
            measureDb.queryMeasures(arrayList3, Integer.toString(requested_station_id), "");
            boolean insertRequested = true;
            if (1 == arrayList3.size()) {
                int minute = Calendar.getInstance().get(Calendar.MINUTE);
                int completeMinute = airQualitySettings.getMeasureCompleteMinute();
                airQualitySettings.getMeasureCompleteMinute();
                if (minute < completeMinute) {
                    String stationName = arrayList3.get(0).dataTime;
                    insertRequested = false;
                } else {
                    String stationName2 = arrayList3.get(0).dataTime;
                }
            }
            if (insertRequested) {
                LayoutSpec measuredItem = new LayoutSpec();
                measuredItem.stationId = requested_station_id;
                measuredItem.ftype = -1;
                measuredItems.add(0, measuredItem);
            }
        }

        String[] ids = refer_stationids.split(",");
        boolean complete = false;
        // The walk stops at the first row whose id differs from the same position in categories,
        // or when ids run out. A non-numeric id makes parseInt throw out of this method.
        for (int j2 = 0; j2 < measuredItems.size(); j2++) {
            LayoutSpec measuredItem2 = measuredItems.get(j2);
            if (j2 > ids.length - 1) {
                measuredItems.size();
                measuredItems.size();
                break;
            }
            if (Integer.parseInt(ids[j2]) != measuredItem2.stationId) {
                String id = ids[j2];
                break;
            }
            // In station-value mode, rows with a non-zero ftype contribute no values. When such a
            // row belongs to the requested station, its ftype is recorded as faultType.
            if (airQualitySettings.isStationValueInstead() && measuredItem2.ftype != 0) {
                if (requested_station_id == measuredItem2.stationId) {
                    widgetConfig2.faultType = measuredItem2.ftype;
                }
            } else {
                // The first non-empty dataTime is kept, because later rows are ignored once
                // getDataTime() is non-empty. notifyGradeChanges instead keeps the last one.
                if (measuredItem2.dataTime != null && measuredItem2.dataTime.length() != 0 && widgetConfig2.getDataTime().length() == 0) {
                    widgetConfig2.description = measuredItem2.dataTime;
                }
                // Each field takes its first usable value, and the station id marks it as filled.
                // For example, CO "-1" at 101 and "0.4" at 102 stores "0.4" with coStation 102.
                if (widgetConfig2.caiStation == 0 && measuredItem2.caiValue.length() > 0 && !measuredItem2.caiValue.equals("-1") && (requested_station_id == measuredItem2.stationId || airQualitySettings.isCaiValueInstead1())) {
                    if (measuredItem2.caiValue != null && measuredItem2.caiValue.length() != 0) {
                        widgetConfig2.cai = measuredItem2.caiValue;
                    }
                    widgetConfig2.caiStation = measuredItem2.stationId;
                }
                if (widgetConfig2.pm10Station == 0 && measuredItem2.pm10Value.length() > 0 && !measuredItem2.pm10Value.equals("-1")) {
                    if (measuredItem2.pm10Value != null && measuredItem2.pm10Value.length() != 0) {
                        widgetConfig2.pm10 = measuredItem2.pm10Value;
                    }
                    widgetConfig2.pm10Station = measuredItem2.stationId;
                }
                if (widgetConfig2.pm25Station == 0 && measuredItem2.pm25Value.length() > 0 && !measuredItem2.pm25Value.equals("-1")) {
                    if (measuredItem2.pm25Value != null && measuredItem2.pm25Value.length() != 0) {
                        widgetConfig2.pm25 = measuredItem2.pm25Value;
                    }
                    widgetConfig2.pm25Station = measuredItem2.stationId;
                }
                if (widgetConfig2.so2Station == 0 && measuredItem2.so2Value.length() > 0 && !measuredItem2.so2Value.equals("-1")) {
                    if (measuredItem2.so2Value != null && measuredItem2.so2Value.length() != 0) {
                        widgetConfig2.so2 = measuredItem2.so2Value;
                    }
                    widgetConfig2.so2Station = measuredItem2.stationId;
                }
                if (widgetConfig2.coStation == 0 && measuredItem2.coValue.length() > 0 && !measuredItem2.coValue.equals("-1")) {
                    if (measuredItem2.coValue != null && measuredItem2.coValue.length() != 0) {
                        widgetConfig2.co = measuredItem2.coValue;
                    }
                    widgetConfig2.coStation = measuredItem2.stationId;
                }
                if (widgetConfig2.o3Station == 0 && measuredItem2.o3Value.length() > 0 && !measuredItem2.o3Value.equals("-1")) {
                    if (measuredItem2.o3Value != null && measuredItem2.o3Value.length() != 0) {
                        widgetConfig2.o3 = measuredItem2.o3Value;
                    }
                    widgetConfig2.o3Station = measuredItem2.stationId;
                }
                if (widgetConfig2.no2Station == 0 && measuredItem2.no2Value.length() > 0 && !measuredItem2.no2Value.equals("-1")) {
                    if (measuredItem2.no2Value != null && measuredItem2.no2Value.length() != 0) {
                        widgetConfig2.no2 = measuredItem2.no2Value;
                    }
                    widgetConfig2.no2Station = measuredItem2.stationId;
                }

                if (requested_station_id == measuredItem2.stationId) {
                    StationInfo h = stationQuery.getStation(requested_station_id);
                    if (h != null) {
                        String str4 = h.memo;
                        if (!airQualitySettings.isCaiValueInstead1() || widgetConfig2.isComplete()) {
                            // 요청한 측정소가 측정하는 항목이 모두 채워졌는지 확인한다.
                            boolean allMeasured = true;
                            for (String s : str4.split(",")) {
                                String item = s.trim();
                                if (item.equals("PM10") && !widgetConfig2.hasPm10() || item.equals("PM2.5") && !widgetConfig2.hasPm25()
                                        || item.equals("SO2") && !widgetConfig2.hasSo2() || item.equals("CO") && !widgetConfig2.hasCo()
                                        || item.equals("O3") && !widgetConfig2.hasO3() || item.equals("NO2") && !widgetConfig2.hasNo2()) {
                                    allMeasured = false;
                                    break;
                                }
                            }
                            if (allMeasured) {
                                complete = true;
                            }
                        }
                    }
                }
            }
        }

        if (airQualitySettings.isStationValueInstead()) {
            // In station-value mode, a record that is incomplete or missing any of the six values
            // returns 2 while fewer rows than getStationNum2 were found. For example, a missing O3
            // with 2 rows against a required 3 returns 2 and nothing is saved.
            if ((!complete || airQualitySettings.isCaiValueInstead1() && !widgetConfig2.isComplete() || !widgetConfig2.hasPm10() || !widgetConfig2.hasPm25() || !widgetConfig2.hasSo2() || !widgetConfig2.hasCo() || !widgetConfig2.hasO3()
                    || !widgetConfig2.hasNo2()) && airQualitySettings.getStationNum2() > measuredItems.size()) {
                measuredItems.size();
                airQualitySettings.getStationNum2();
                measuredItems.size();
                measuredItems.size();
                return 2;
            }
            measuredItems.size();
            airQualitySettings.getStationNum2();
        } else {
            measuredItems.size();
        }

        // Each value is copied into the stored record when either the value or its source station
        // differs. An empty new value is not copied, but the station still is. changedCount counts
        // the differences, including faultType.
        int changedCount;
        if (widgetConfig2.cai.equals(widgetConfig.cai) && widgetConfig2.caiStation == widgetConfig.caiStation) {
            changedCount = 0;
        } else {
            String value = widgetConfig2.cai;
            if (value != null && value.length() != 0) {
                widgetConfig.cai = value;
            }
            widgetConfig.caiStation = widgetConfig2.caiStation;
            changedCount = 1;
        }
        if (!widgetConfig2.pm10.equals(widgetConfig.pm10) || widgetConfig2.pm10Station != widgetConfig.pm10Station) {
            String value = widgetConfig2.pm10;
            if (value != null && value.length() != 0) {
                widgetConfig.pm10 = value;
            }
            widgetConfig.pm10Station = widgetConfig2.pm10Station;
            changedCount++;
        }
        if (!widgetConfig2.pm25.equals(widgetConfig.pm25) || widgetConfig2.pm25Station != widgetConfig.pm25Station) {
            String value = widgetConfig2.pm25;
            if (value != null && value.length() != 0) {
                widgetConfig.pm25 = value;
            }
            widgetConfig.pm25Station = widgetConfig2.pm25Station;
            changedCount++;
        }
        if (!widgetConfig2.so2.equals(widgetConfig.so2) || widgetConfig2.so2Station != widgetConfig.so2Station) {
            String value = widgetConfig2.so2;
            if (value != null && value.length() != 0) {
                widgetConfig.so2 = value;
            }
            widgetConfig.so2Station = widgetConfig2.so2Station;
            changedCount++;
        }
        if (!widgetConfig2.co.equals(widgetConfig.co) || widgetConfig2.coStation != widgetConfig.coStation) {
            String value = widgetConfig2.co;
            if (value != null && value.length() != 0) {
                widgetConfig.co = value;
            }
            widgetConfig.coStation = widgetConfig2.coStation;
            changedCount++;
        }
        if (!widgetConfig2.o3.equals(widgetConfig.o3) || widgetConfig2.o3Station != widgetConfig.o3Station) {
            String value = widgetConfig2.o3;
            if (value != null && value.length() != 0) {
                widgetConfig.o3 = value;
            }
            widgetConfig.o3Station = widgetConfig2.o3Station;
            changedCount++;
        }
        if (!widgetConfig2.no2.equals(widgetConfig.no2) || widgetConfig2.no2Station != widgetConfig.no2Station) {
            String value = widgetConfig2.no2;
            if (value != null && value.length() != 0) {
                widgetConfig.no2 = value;
            }
            widgetConfig.no2Station = widgetConfig2.no2Station;
            changedCount++;
        }
        int measureMode = widgetConfig2.faultType;
        if (measureMode != widgetConfig.faultType) {
            widgetConfig.faultType = measureMode;
            changedCount++;
        }

        String remoteName = widgetConfig2.getDataTime();
        // Changed values without a measurement time return 3. Nothing is written, although the
        // in-memory record already holds the copied values.
        if (changedCount > 0) {
            if (remoteName == null || widgetConfig2.getDataTime().length() == 0) {
                return 3;
            }
        } else if (remoteName.compareTo(widgetConfig.getDataTime()) == 0 && (widgetConfig.label.length() == 0 || widgetConfig.getName().equals(widgetConfig.label))) {
            // 값이 그대로면 갱신 시각만 저장한다.
            ContentValues contentValues = new ContentValues();
            contentValues.put("updatetime", Long.valueOf(widgetConfig2.updatedTime));
            SQLiteDatabase db = widgetDatabase.database;
            String[] whereArgs = new String[1];
            whereArgs[0] = Integer.toString(widgetConfig.appWidgetId);
            if (db.update("widgetsaveinfo", contentValues, "id = ? ", whereArgs) > 0) {
                return 4;
            }
            return -2;
        }

        // A full save writes the measurement time and update time together with the copied values
        // and returns -3 if updateWidget fails.
        widgetConfig.description = widgetConfig2.getDataTime();
        widgetConfig.updatedTime = widgetConfig2.updatedTime;
        if (!widgetDatabase.updateWidget(widgetConfig)) {
            WidgetConfig.modeName(widgetConfig.layoutId);
            WidgetConfig.modeName(widgetConfig.slotIndex);
            WidgetConfig.modeName(widgetConfig.layoutId);
            WidgetConfig.modeName(widgetConfig.slotIndex);
            return -3;
        }
        WidgetConfig.modeName(widgetConfig.layoutId);
        WidgetConfig.modeName(widgetConfig.slotIndex);
        return 0;
    }

    /**
     * 관측소 날씨가 연무로 바뀌면 알림을 보낸다.
     */
    public static void notifyHaze(Context context, AirQualitySettings airQualitySettings) {
        // Sends nothing unless notifications are displayed and the haze preference (default on) is
        // enabled.
        if (!airQualitySettings.isNotifyDisplay()) {
            return;
        }

        PreferenceEditor preferences = airQualitySettings.preferences;
        if (!preferences.prefs.getBoolean("notify_haze", true)) {
            return;
        }

        LocationDatabase locationDatabase = new LocationDatabase(context);
        if (!locationDatabase.open()) {
            return;
        }

        ArrayList<SaveLocation> saveLocations = new ArrayList<>();
        // The location list is read and the location database closed right away, since only the
        // weather stores are used in the loop.
        locationDatabase.loadNotified(saveLocations);
        locationDatabase.close();

        WeatherDatabase weatherDatabase = new WeatherDatabase(context);
        if (!weatherDatabase.open()) {
            return;
        }

        WeatherStationQuery weatherStationQuery = new WeatherStationQuery(context);
        if (!weatherStationQuery.open()) {
            weatherDatabase.close();
            return;
        }

        int i = 0;
        for (SaveLocation saveLocation : saveLocations) {
            int index = i + 1;
            if (saveLocation != null && saveLocation.isFixed()) {
                // Each location's weather station is its edgeType. A location without a forecast
                // or without a station row in the weather table is skipped.
                ForecastRecord forecast = weatherDatabase.findByStationId(saveLocation.edgeType);
                if (forecast != null) {
                    LocationInfo locationInfo = null;
                    // Only the first matching row is read into locationInfo, and the cursor is
                    // closed in both branches.
                    Cursor query = weatherStationQuery.database.query("weather", new String[]{"id", "station", "lat", "lng"}, "id = ? ", new String[]{Integer.toString(saveLocation.edgeType)}, null, null, "");
                    if (query != null) {
                        if (!query.moveToFirst()) {
                            query.close();
                        } else {
                            locationInfo = new LocationInfo();
                            locationInfo.type = query.getInt(0);
                            locationInfo.name = query.getString(1);
                            locationInfo.latitude = query.getDouble(2);
                            locationInfo.longitude = query.getDouble(3);
                            locationInfo.distance = 0.0f;
                            query.close();
                        }
                    }
                    if (locationInfo != null && forecast.weather.contains("연무")) {
                        String stationName = locationInfo.name;
                        String dateTime = forecast.dataTime;
                        // The last notified measurement time is stored per station name, so two
                        // locations sharing a station in one run produce only one alert, because
                        // the second finds the time already stored.
                        String key = "gcm_haze_datatime" + stationName;
                        String string = preferences.prefs.getString(key, "");

                        if (!string.equals(dateTime)) {
                            // 이전 알림 시각이 있으면 3시간 이상 지났을 때만 다시 알린다.
                            boolean shouldNotify = true;
                            // A stored time leads to another alert only when the new time is at
                            // least three hours later per diffHours. For example, gaps of 3 or
                            // more hours notify and a 2-hour gap does not. If parsing fails, the
                            // stored time is cleared and this run is skipped, so the next run
                            // notifies.
                            if (!string.equals("")) {
                                boolean isParseSuccess = false;
                                boolean isParsingOk;
                                try {
                                    Date d1 = DateUtils.parseDate(string.concat(":00"));
                                    isParsingOk = DateUtils.diffHours(DateUtils.parseDate(dateTime + ":00"), d1) >= 3L;
                                    isParseSuccess = true;
                                } catch (Exception e) {
                                    isParsingOk = false;
                                }
                                if (!isParseSuccess) {
                                    preferences.putString("gcm_haze_datatime" + stationName, "");
                                    shouldNotify = false;
                                } else if (!isParsingOk) {
                                    shouldNotify = false;
                                }
                            }
                            if (shouldNotify) {
                                // The time is stored before the notification is built, so later
                                // runs see this measurement as already announced.
                                preferences.putString("gcm_haze_datatime" + stationName, dateTime);

                                String locationName = saveLocation.address;
                                String str2_alert_formatted = saveLocation.name;
                                float f = saveLocation.lat;
                                float f2 = saveLocation.lng;

                                AirQualitySettings airQualitySettings1 = new AirQualitySettings(context);
                                StringBuilder sb2 = new StringBuilder();
                                StringBuilder sb3 = new StringBuilder();
                                int callMode;
                                if (locationName.equals("_current_")) {
                                    sb2.append("현재위치");
                                    callMode = 0;
                                } else {
                                    sb2.append(locationName);
                                    callMode = 1;
                                }
                                sb2.append(" - ").append(DateUtils.getText(context, 2131755550))
                                        .append("(기상청 ").append(stationName).append("관측소)");
                                sb3.append(DateUtils.getText(context, 2131755549));
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("call_type", 72);
                                intent.putExtra("call_mode", callMode);
                                intent.putExtra("call_addr", str2_alert_formatted);
                                intent.putExtra("call_lat", f);
                                intent.putExtra("call_lng", f2);
                                // The request code i + 2311 equals index + 2310, which keeps each
                                // location's tap intent separate. The notification id is 2310
                                // combined with index.
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, i + 2311, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
                                WidgetUpdater.showNotification(
                                        context,
                                        airQualitySettings1,
                                        "NOTIFIY_CHANNEL_ID_ALERT1",
                                        context.getString(2131755868),
                                        context.getString(2131755869),
                                        2310,
                                        index,
                                        sb2.toString(),
                                        sb3.toString(),
                                        pendingIntent,
                                        airQualitySettings1.adjustedGradeColor(2)
                                );
                            }
                        }
                    }
                }
            }
            i = index;
        }

        weatherStationQuery.close();
        weatherDatabase.close();
    }

    /**
     * 지정된 위젯의 대기 중인 위치 정보를 초기화한다.
     */
    public static void resetWidgets(Context context, int[] widgetIds) {
        // Clears any pending location on the listed widgets. slotIndex -1 is what
        // commitPendingWidget reads as nothing pending. Ids with no record are skipped, and save
        // results are ignored.
        WidgetDatabase widgetDatabase = new WidgetDatabase(context);
        if (!widgetDatabase.open()) {
            Arrays.toString(widgetIds);
            return;
        }
        for (int i : widgetIds) {
            WidgetConfig config = widgetDatabase.getWidget(i);
            if (config != null) {
                config.slotIndex = -1;
                config.createdTime = 0L;
                config.textSpacing = 0.0f;
                config.textAlpha = 0.0f;
                config.label = "";
                config.sourceUrl = "";
                widgetDatabase.updateWidget(config);
            }
        }
        widgetDatabase.close();
    }

    /**
     * 등록된 위젯의 측정소 목록을 비운다.
     * 실패하면 false 리턴
     */
    public static boolean clearWidgetName(Context context, int widgetId) {
        // Returns true as soon as the record is found, whatever updateWidget returns. It returns
        // false only when the database cannot be opened or the id has no record.
        WidgetDatabase widgetDatabase = new WidgetDatabase(context);
        if (!widgetDatabase.open()) {
            return false;
        }
        WidgetConfig config = widgetDatabase.getWidget(widgetId);
        if (config == null) {
            widgetDatabase.close();
            return false;
        }
        config.categories = "";
        widgetDatabase.updateWidget(config);
        widgetDatabase.close();
        return true;
    }

    /**
     * 아직 반영되지 않은 새로운 설정을 실제 설정으로 반영한다.
     */
    public static void commitPendingWidget(Context context, int widgetId) {
        // If slotIndex is -1 there is nothing to promote, and the record is left unchanged.
        WidgetDatabase widgetDatabase = new WidgetDatabase(context);
        if (!widgetDatabase.open()) {
            return;
        }
        WidgetConfig config = widgetDatabase.getWidget(widgetId);
        if (config == null) {
            widgetDatabase.close();
            return;
        }
        int pendingMode = config.slotIndex;
        if (-1 == pendingMode) {
            widgetDatabase.close();
            WidgetConfig.modeName(config.layoutId);
            WidgetConfig.modeName(config.slotIndex);
            WidgetConfig.modeName(config.layoutId);
            WidgetConfig.modeName(config.slotIndex);
            return;
        }
        // The pending values are copied into the live fields before being cleared, so this order
        // matters. slotIndex becomes layoutId, the staged latitude and longitude become textSize
        // and textLeading, label becomes name, and sourceUrl becomes categories.
        config.layoutId = pendingMode;
        config.textSize = config.textSpacing;
        config.textLeading = config.textAlpha;
        config.name = config.label;
        config.categories = config.sourceUrl;
        // The pending fields are reset exactly as resetWidgets does, so a second commit finds
        // slotIndex -1 and does nothing.
        config.slotIndex = -1;
        config.createdTime = 0L;
        config.textSpacing = 0.0f;
        config.textAlpha = 0.0f;
        config.label = "";
        config.sourceUrl = "";
        widgetDatabase.updateWidget(config);
        widgetDatabase.close();
        WidgetConfig.modeName(config.layoutId);
        WidgetConfig.modeName(config.slotIndex);
    }
}
