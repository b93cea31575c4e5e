/*
 * Renders the app's home-screen widgets and supplies the helpers they use. Per-widget rows from
 * WidgetDatabase become RemoteViews for 18 layouts, each identified by a numeric type code, and
 * are pushed with AppWidgetManager.updateAppWidget. handleAction is the entry point: action 1
 * reconciles stored rows with live widget ids and marks widgets over the count limits, 3 draws the
 * refresh state through refreshWidget, 4 draws readings through bindWidgetClicks, 8 draws the
 * message state through updateWidget, and 6 and 7 start a refresh through handleManualRefresh. A
 * row's layoutId is shared state: its values -1, -2 and -3 send bindWidgetClicks to the message
 * state. A pollutant type code from 0 to 7 selects the thresholds, values and labels, and the
 * nested isWideType, isTallType and isExtraTallType tests decide how many rows a layout draws. The
 * rest of the class posts notifications, builds a location request, names addresses and reads an
 * API key from encrypted preferences.
 */
package app.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.WorkSource;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.internal.ads.Og;
import com.google.android.gms.internal.ads.cw;
import com.google.android.gms.location.LocationRequest;
import com.selsara.cai.ForegroundLocationService;
import com.selsara.cai.MainActivity;
import com.selsara.cai.R;
import com.selsara.cai.Widget11;
import com.selsara.cai.Widget11Mini;
import com.selsara.cai.Widget21;
import com.selsara.cai.Widget21Icon;
import com.selsara.cai.Widget21Mini;
import com.selsara.cai.Widget31;
import com.selsara.cai.Widget31Icon;
import com.selsara.cai.Widget31Mini;
import com.selsara.cai.Widget32;
import com.selsara.cai.Widget32Simple;
import com.selsara.cai.Widget41;
import com.selsara.cai.Widget41Icon;
import com.selsara.cai.Widget41Mini;
import com.selsara.cai.Widget42;
import com.selsara.cai.Widget42Simple;
import com.selsara.cai.Widget51Icon;
import com.selsara.cai.Widget52;
import com.selsara.cai.Widget52Simple;
import com.selsara.cai.gcm.GcmRegistrationWorker;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import appwidget.StringBuilderUtils;
import checks.KotlinChecks;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;
import androidx.core.app.NotificationCompat;
import androidx.core.content.PermissionChecker;
import app.prefs.PreferenceEditor;
import app.loader.ReminderHelper;
import util.DateUtils;
import widget.WidgetHelper;

/**
 * All members are static and the class is abstract, so callers use it without creating instances.
 */
public abstract class WidgetUpdater
{
    public static final int STATE_NONE = 0;
    public static final int MODE_NONE = 0;
    public static final int TYPE_NONE = 0;
    public static final int FLAG_NONE = 0;

    public static boolean enabled;

    /**
     * Eight entries, parallel by index to unitsA; adding an entry here means adding one there at
     * the same position.
     */
    public static final String[] labelsA =
            { "\ubbf8\uc138\uba3c\uc9c0", "\uc624\uc874", "\uc774\uc0b0\ud654\uc9c8\uc18c",
              "\uc77c\uc0b0\ud654\ud0c4\uc18c", "\uc544\ud669\uc0b0\uac00\uc2a4",
              "\ud1b5\ud569\ub300\uae30\ud658\uacbd\uc9c0\uc218", "\ucd08\ubbf8\uc138\uba3c\uc9c0", "\ud669\uc0ac" };
    /**
     * Index 5 holds "CAI" and indexes 1 to 4 hold "ppm", which lines up with the type codes used
     * elsewhere in this class, where 5 selects the CAI thresholds and 1 to 4 select the gas
     * thresholds.
     */
    public static final String[] unitsA =
            { "\u338d/\u33a5", "ppm", "ppm", "ppm ", "ppm", "CAI", "\u338d/\u33a5", "\u338d/\u33a5" };

    /**
     * 17 short names, paired by index with the 17 entries of regionFullNames; matchRegion takes
     * one index and reads both arrays at it, so the two arrays must be reordered or extended
     * together.
     */
    public static final String[] regionNames =
        {
            "\uc11c\uc6b8", "\ubd80\uc0b0", "\ub300\uad6c", "\uc778\ucc9c", "\uad11\uc8fc",
            "\ub300\uc804", "\uc6b8\uc0b0", "\uacbd\uae30", "\uac15\uc6d0", "\ucda9\ubd81", "\ucda9\ub0a8",
            "\uc804\ubd81", "\uc804\ub0a8", "\uacbd\ubd81", "\uacbd\ub0a8", "\uc81c\uc8fc", "\uc138\uc885"
        };

    /**
     * shortenRegion strips these longer forms from labels. The last entry is also written out as a
     * literal in shortenRegion and resolveAddressName, so changing it means changing those
     * literals as well.
     */
    public static final String[] regionFullNames =
            {
                    "\uc11c\uc6b8\ud2b9\ubcc4\uc2dc", "\ubd80\uc0b0\uad11\uc5ed\uc2dc",
                    "\ub300\uad6c\uad11\uc5ed\uc2dc", "\uc778\ucc9c\uad11\uc5ed\uc2dc", "\uad11\uc8fc\uad11\uc5ed\uc2dc",
                    "\ub300\uc804\uad11\uc5ed\uc2dc", "\uc6b8\uc0b0\uad11\uc5ed\uc2dc", "\uacbd\uae30\ub3c4",
                    "\uac15\uc6d0\ud2b9\ubcc4\uc790\uce58\ub3c4", "\ucda9\uccad\ubd81\ub3c4", "\ucda9\uccad\ub0a8\ub3c4",
                    "\uc804\ubd81\ud2b9\ubcc4\uc790\uce58\ub3c4", "\uc804\ub77c\ub0a8\ub3c4", "\uacbd\uc0c1\ubd81\ub3c4",
                    "\uacbd\uc0c1\ub0a8\ub3c4", "\uc81c\uc8fc\ud2b9\ubcc4\uc790\uce58\ub3c4",
                    "\uc138\uc885\ud2b9\ubcc4\uc790\uce58\uc2dc"
            };

    /**
     * ARGB colors written as signed decimal ints, negative because the top alpha bit is set; the
     * three sets have 4, 6 and 8 entries, the same lengths as the threshold sets below.
     */
    public static final int[] colorsFour = { -14703105, -14501086, -32768, -51658 };
    public static final int[] colorsSix = { -14703105, -14501086, -8900, -32768, -51658, -35841 };
    public static final int[] colorsEight = { -12093185, -14703105, -16720419, -14501086, -8900, -32768, -51658, -35841 };

    /**
     * Each threshold array lists the lower bound of every grade in ascending order, and gradeIndex
     * returns the 1-based position of the highest bound the value reaches. Example with {0, 31,
     * 81, 151}: 30 gives 1, 31 gives 2 and 200 gives 4. The cai, pm10 and pm25 readings each have
     * two four-grade int sets with different bounds.
     */
    public static final int[] caiLevels0 = { 0, 51, 101, 251 };
    public static final int[] caiLevels1 = { 0, 41, 91, 221 };
    public static final int[] pm10Levels0 = { 0, 31, 81, 151 };
    public static final int[] pm10Levels1 = { 0, 21, 51, 101 };
    public static final int[] pm25Levels0 = { 0, 16, 36, 76 };
    public static final int[] pm25Levels1 = { 0, 11, 26, 51 };

    /**
     * The gas bounds are fractional, so these are double arrays. The order must stay ascending
     * because gradeIndex scans the whole array without stopping and keeps the last bound that was
     * met.
     */
    public static final double[] o3Levels4 = { 0.0, 0.031, 0.091, 0.151 };
    public static final double[] no2Levels4 = { 0.0, 0.031, 0.061, 0.201 };
    public static final double[] coLevels4 = { 0.0, 2.01, 9.01, 15.01 };
    public static final double[] so2Levels4 = { 0.0, 0.021, 0.051, 0.151 };
    public static final double[] pm1025Levels4 = { 0.0, 200.0, 400.0, 800.0 };

    /**
     * Six-grade variants; each array has six bounds, matching the length of colorsSix.
     */
    public static final int[] caiLevels6 = { 0, 41, 71, 91, 151, 251 };
    public static final int[] pm10Levels6 = { 0, 21, 36, 51, 71, 101 };
    public static final int[] pm25Levels6 = { 0, 11, 18, 26, 36, 51 };
    public static final double[] o3Levels6 = { 0.0, 0.031, 0.061, 0.091, 0.131, 0.151 };
    public static final double[] no2Levels6 = { 0.0, 0.021, 0.041, 0.061, 0.131, 0.201 };
    public static final double[] coLevels6 = { 0.0, 2.01, 6.01, 9.01, 12.01, 15.01 };
    public static final double[] so2Levels6 = { 0.0, 0.021, 0.036, 0.051, 0.101, 0.151 };
    public static final double[] pm1025Levels6 = { 0.0, 101.0, 201.0, 401.0, 601.0, 801.0 };
    /**
     * Eight-grade variants, sized to match colorsEight.
     */
    public static final int[] caiLevels8 = { 0, 31, 71, 81, 91, 151, 201, 251 };
    public static final int[] pm10Levels8 = { 0, 16, 31, 41, 51, 76, 101, 151 };
    public static final int[] pm25Levels8 = { 0, 9, 16, 21, 26, 38, 51, 76 };
    public static final double[] o3Levels8 = { 0.0, 0.021, 0.031, 0.061, 0.091, 0.121, 0.131, 0.151 };
    public static final double[] no2Levels8 = { 0.0, 0.021, 0.031, 0.051, 0.061, 0.131, 0.151, 0.201 };
    public static final double[] coLevels8 = { 0.0, 1.01, 2.01, 5.51, 9.01, 12.01, 13.51, 15.01 };
    public static final double[] so2Levels8 = { 0.0, 0.011, 0.021, 0.041, 0.051, 0.101, 0.131, 0.151 };
    public static final double[] pm1025Levels8 = { 0.0, 51.0, 101.0, 201.0, 401.0, 601.0, 701.0, 801.0 };

    /**
     * Maps each of the 18 type codes to its layout; any other value returns null, so callers must
     * pass one of those codes. A new widget type has to be added here and also in widgetIntent,
     * getWidgetIds, findWidgetType and allWidgetTypes.
     */
    public static RemoteViews createRemoteViews(Context context, int widgetType)
    {
        if ( 11 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget11);
        else if ( 110 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget11mini);
        else if ( 210 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget21mini);
        else if ( 310 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget31mini);
        else if ( 410 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget41mini);
        else if ( 21 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget21);
        else if ( 31 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget31);
        else if ( 41 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget41);
        else if ( 32 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget32);
        else if ( 42 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget42);
        else if ( 52 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget52);
        else if ( 320 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget32simple);
        else if ( 420 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget42simple);
        else if ( 520 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget52simple);
        else if ( 211 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget21icon);
        else if ( 311 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget31icon);
        else if ( 411 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget41icon);
        else if ( 511 == widgetType ) return new RemoteViews(context.getPackageName(), R.layout.widget51icon);

        return null;
    }

    /**
     * Formats a reading for display. -1.0 gives the string resource shown wherever a reading is
     * -1. Zero, and types 0, 5, 6 and 7, are cast to int, which truncates. Type 3 gets two
     * decimals and every other type gets three. Examples: type 6 with 37.8 gives "37", type 3 with
     * 0.45 gives "0.45", and type 1 with 0.042 gives "0.042".
     */
    public static String formatValue(Activity act, int type, double value)
    {
        String ret = "";

        if ( -1.0 == value ) ret = DateUtils.getString(act, 2131755151);
        else if ( 0.0 == value || 0 == type || 6 == type || 5 == type || 7 == type ) ret = String.format("%d", (int)value);
        else if ( 3 == type ) ret = String.format("%.2f", value);
        else ret = String.format("%.3f", value);

        return ret;
    }

    /**
     * Picks the threshold set by type code (0 pm10, 1 o3, 2 no2, 3 co, 4 so2, 5 cai, 6 pm25, 7
     * pm1025, going by the getter names) and lets settings.colorForValue choose the color. Unknown
     * codes fall back to the default text color. gradeForValue uses the same code order, and
     * bindGradeRow and bindMeasureRow switch on the same codes.
     */
    public static int pollutantColor(AirQualitySettings settings, int type, double value)
    {
        if ( 0 == type ) return settings.colorForValue(settings.getPm10Thresholds(), value);
        else if ( 1 == type ) return settings.colorForValue(settings.getO3Thresholds(), value);
        else if ( 2 == type ) return settings.colorForValue(settings.getNo2Thresholds(), value);
        else if ( 3 == type ) return settings.colorForValue(settings.getCoThresholds(), value);
        else if ( 4 == type ) return settings.colorForValue(settings.getSo2Thresholds(), value);
        else if ( 5 == type ) return settings.colorForValue(settings.getCaiThresholds(), value);
        else if ( 6 == type ) return settings.colorForValue(settings.getPm25Thresholds(), value);
        else if ( 7 == type ) return settings.colorForValue(settings.getPm1025Thresholds(), value);
        return settings.getDefaultTextColor();
    }

    /**
     * Fetches the id lists of all 18 providers and returns the type code of the provider that
     * lists appWidgetId, or 0 if none does. The loops do not stop one another, so if an id
     * appeared under two providers, the later loop's code would win. Each lookup makes 18 calls to
     * StringBuilderUtils.getAppWidgetIds.
     */
    public static int findWidgetType(Context context, int appWidgetId)
    {
        int widgetType = 0;

        int[] appWidgetIds11 = StringBuilderUtils.getAppWidgetIds(context, Widget11.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds11mini = StringBuilderUtils.getAppWidgetIds(context, Widget11Mini.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds21mini = StringBuilderUtils.getAppWidgetIds(context, Widget21Mini.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds31mini = StringBuilderUtils.getAppWidgetIds(context, Widget31Mini.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds41mini = StringBuilderUtils.getAppWidgetIds(context, Widget41Mini.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds21 = StringBuilderUtils.getAppWidgetIds(context, Widget21.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds31 = StringBuilderUtils.getAppWidgetIds(context, Widget31.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds41 = StringBuilderUtils.getAppWidgetIds(context, Widget41.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds32 = StringBuilderUtils.getAppWidgetIds(context, Widget32.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds42 = StringBuilderUtils.getAppWidgetIds(context, Widget42.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds52 = StringBuilderUtils.getAppWidgetIds(context, Widget52.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds32simple = StringBuilderUtils.getAppWidgetIds(context, Widget32Simple.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds42simple = StringBuilderUtils.getAppWidgetIds(context, Widget42Simple.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds52simple = StringBuilderUtils.getAppWidgetIds(context, Widget52Simple.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds21icon = StringBuilderUtils.getAppWidgetIds(context, Widget21Icon.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds31icon = StringBuilderUtils.getAppWidgetIds(context, Widget31Icon.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds41icon = StringBuilderUtils.getAppWidgetIds(context, Widget41Icon.class, AppWidgetManager.getInstance(context));
        int[] appWidgetIds51icon = StringBuilderUtils.getAppWidgetIds(context, Widget51Icon.class, AppWidgetManager.getInstance(context));


        for ( int id : appWidgetIds11 ) { if ( appWidgetId == id ) { widgetType = 11; break; } }

        for ( int id : appWidgetIds11mini ) { if ( appWidgetId == id ) { widgetType = 110; break; } }
        for ( int id : appWidgetIds21mini ) { if ( appWidgetId == id ) { widgetType = 210; break; } }
        for ( int id : appWidgetIds31mini ) { if ( appWidgetId == id ) { widgetType = 310; break; } }
        for ( int id : appWidgetIds41mini ) { if ( appWidgetId == id ) { widgetType = 410; break; } }
        for ( int id : appWidgetIds21 ) { if ( appWidgetId == id ) { widgetType = 21; break; } }
        for ( int id : appWidgetIds31 ) { if ( appWidgetId == id ) { widgetType = 31; break; } }
        for ( int id : appWidgetIds41 ) { if ( appWidgetId == id ) { widgetType = 41; break; } }
        for ( int id : appWidgetIds32 ) { if ( appWidgetId == id ) { widgetType = 32; break; } }
        for ( int id : appWidgetIds42 ) { if ( appWidgetId == id ) { widgetType = 42; break; } }
        for ( int id : appWidgetIds52 ) { if ( appWidgetId == id ) { widgetType = 52; break; } }
        for ( int id : appWidgetIds32simple ) { if ( appWidgetId == id ) { widgetType = 320; break; } }
        for ( int id : appWidgetIds42simple ) { if ( appWidgetId == id ) { widgetType = 420; break; } }
        for ( int id : appWidgetIds52simple ) { if ( appWidgetId == id ) { widgetType = 520; break; } }
        for ( int id : appWidgetIds21icon ) { if ( appWidgetId == id ) { widgetType = 211; break; } }
        for ( int id : appWidgetIds31icon ) { if ( appWidgetId == id ) { widgetType = 311; break; } }
        for ( int id : appWidgetIds41icon ) { if ( appWidgetId == id ) { widgetType = 411; break; } }
        for ( int id : appWidgetIds51icon ) { if ( appWidgetId == id ) { widgetType = 511; break; } }


        return widgetType;
    }

    /**
     * Returns a new array on each call holding the 18 codes. handleManualRefresh loops over it
     * with a fixed bound of 18, so changing the length means changing that loop too.
     */
    public static int[] allWidgetTypes()
    {
        return new int[]
        {
            11, 110, 210, 310, 410,
            21, 31, 41, 32, 42, 52,
            320, 420, 520,
            211, 311, 411, 511
        };
    }

    /**
     * Looks the input up in a 16-entry table and returns its index times 22.5, cast to int. No
     * match, including null, returns -1. Examples: index 4 gives 90, and index 3 gives 67 because
     * 67.5 is truncated.
     */
    public static int windDirectionToDegrees(String windDirection)
    {
        int degrees = -1;

        String []dirArr =
        {
            "\ubd81", "\ubd81\ubd81\ub3d9", "\ubd81\ub3d9", "\ub3d9\ubd81\ub3d9", "\ub3d9",
            "\ub3d9\ub0a8\ub3d9", "\ub0a8\ub3d9", "\ub0a8\ub0a8\ub3d9", "\ub0a8", "\ub0a8\ub0a8\uc11c",
            "\ub0a8\uc11c", "\uc11c\ub0a8\uc11c", "\uc11c", "\uc11c\ubd81\uc11c", "\ubd81\uc11c",
            "\ubd81\ubd81\uc11c"
        };

        for ( int i = 0; i < 16; i++ )
        {
            if ( dirArr[i].equals(windDirection) )
            {
                degrees = (int)(22.5f * i);
                break;
            }
        }

        return degrees;
    }

    /**
     * Returns true when sidoStr contains terfnName or another spelling of it; both arguments must
     * be non-null. Two pairs of terfnName values are first replaced by regionNames[7] and
     * regionNames[8]. If there is no direct substring hit, terfnName is looked up as a short name
     * and then as a full name. sidoStr then matches if it contains either spelling at that index.
     * Example: terfnName equal to regionFullNames[2] finds index 2, so sidoStr containing
     * regionNames[2] is enough. A name found in neither table returns false.
     */
    public static boolean matchRegion(String sidoStr, String terfnName)
    {
        if ( terfnName.equals("\uacbd\uae30\ubd81\ubd80") || terfnName.equals("\uacbd\uae30\ub0a8\ubd80") ) terfnName = "\uacbd\uae30";
        if ( terfnName.equals("\uc601\uc11c") || terfnName.equals("\uc601\ub3d9") ) terfnName = "\uac15\uc6d0";
        if ( sidoStr.contains(terfnName) ) return true;


        int idx = -1;

        for ( int i = 0; i < regionNames.length; i++ )
        {
            if ( terfnName.equals(regionNames[i]) )
            {
                idx = i;
                break;
            }
        }

        // Full names are tried only when no short name matched. The index found then selects both
        // spellings.
        if ( idx == -1 )
        {
            for ( int i = 0; i < regionFullNames.length; i++ )
            {
                if ( terfnName.equals(regionFullNames[i]) )
                {
                    idx = i;
                    break;
                }
            }
        }

        if ( idx == -1 ) return false;

        String regionStr = regionNames[idx];
        String fullStr = regionFullNames[idx];

        if ( sidoStr.contains(fullStr) ) return true;
        if ( sidoStr.contains(regionStr) ) return true;

        return false;
    }

    /**
     * Both coarse and fine location must be granted, and a result of -1 from PermissionChecker
     * counts as denied. Background location is checked only when checkBackground is true and only
     * on API 29 and later; otherwise the foreground pair alone decides.
     */
    public static boolean hasLocationPermission(Context context, boolean checkBackground)
    {
        if ( -1 == PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") ) return false;
        if ( -1 == PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") ) return false;

        return Build.VERSION.SDK_INT < 29 || !checkBackground
                || -1 != PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION");
    }

    /**
     * Codes whose layout has a second reading row. The three predicates nest: every extra-tall
     * type is also tall, and every tall type is also wide. The render code adds rows 1, 2 and 3 by
     * testing them in turn. Codes 11, 110 and 21 are in none of them and show a single row.
     */
    public static boolean isWideType(int widgetType)
    {
        return 210 == widgetType || 310 == widgetType || 410 == widgetType
            || 31 == widgetType || 41 == widgetType
            || 32 == widgetType || 42 == widgetType || 52 == widgetType
            || 320 == widgetType || 420 == widgetType || 520 == widgetType
            || 211 == widgetType || 311 == widgetType || 411 == widgetType || 511 == widgetType;
    }

    /**
     * Codes with a third row; each one is also in isWideType.
     */
    public static boolean isTallType(int widgetType)
    {
        return 310 == widgetType || 410 == widgetType || 41 == widgetType
            || 42 == widgetType || 52 == widgetType
            || 420 == widgetType || 520 == widgetType
            || 311 == widgetType || 411 == widgetType || 511 == widgetType;
    }

    /**
     * Codes with a fourth row; each one is also tall. Only 511 has a fifth row, and the render
     * code tests that code by value.
     */
    public static boolean isExtraTallType(int widgetType)
    {
        return 410 == widgetType || 52 == widgetType || 520 == widgetType
            || 411 == widgetType || 511 == widgetType;
    }

    /**
     * Returns label without the first regionFullNames entry it contains, in array order, trimmed.
     * If label contains the last entry, that text is replaced by a fixed shorter form instead of
     * being removed. Null gives an empty string, and a label containing no full name comes back
     * unchanged. Only one entry is ever handled.
     */
    public static String shortenRegion(String label)
    {
        if ( label == null ) return "";

        for ( int i = 0; i < regionFullNames.length; i++ )
        {
            if ( label.contains(regionFullNames[i]) )
            {
                if ( label.contains("\uc138\uc885\ud2b9\ubcc4\uc790\uce58\uc2dc") ) label = label.replace("\uc138\uc885\ud2b9\ubcc4\uc790\uce58\uc2dc", "\uc138\uc885\uc2dc");
                else label = label.replace(regionFullNames[i], "").trim();

                return label;
            }
        }

        return label;
    }

    /**
     * Cancels this package's active notifications whose title contains title and whose text
     * contains body; when content is non-empty, the text must contain content as well. Empty title
     * and body match every notification of the package, because contains("") is true. cancel(id)
     * passes no tag. getActiveNotifications exists only from API 23, so on older platforms the
     * NoSuchMethodError is caught and nothing is cancelled.
     */
    public static void cancelMatchingNotifications(Context context, String title, String body, String content)
    {
        try
        {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            StatusBarNotification []activeList = notificationManager.getActiveNotifications();
            for ( StatusBarNotification noti : activeList )
            {
                String titleStr = noti.getNotification().extras.getString(Notification.EXTRA_TITLE);
                String bodyStr = noti.getNotification().extras.getString(Notification.EXTRA_TEXT);
                String packageStr = noti.getPackageName();

                if ( context.getPackageName().equals(packageStr) && titleStr.contains(title) && bodyStr.contains(body) )
                {
                    boolean doCancel = true;
                    if ( content.length() > 0 ) if ( !bodyStr.contains(content) ) doCancel = false;

                    if ( doCancel )
                    {
                        notificationManager.cancel(noti.getId());
                    }
                }
            }
        }
        catch ( NoSuchMethodError | Exception e ) { }
    }

    /**
     * Goes through handleAction with action 8, which ends in updateWidget. fromIntent carries the
     * optional intent_type and intent_error_message extras that updateWidget reads.
     */
    public static void sendUpdate(Context context, int widgetType, int appWidgetId, Intent fromIntent)
    {
        handleAction(context, 8, widgetType, appWidgetId, null, fromIntent);
    }

    /**
     * Hides both top indicators first, so any visibility other than VISIBLE leaves both gone. For
     * VISIBLE, the slot value is slotIndex when hasWidgetId() is true and layoutId otherwise. Slot
     * 0 shows the first indicator and slot 1 the second, each tinted with the text color and
     * opacity. Any other slot keeps both hidden.
     */
    public static void setTopIndicatorVisibility(WidgetConfig widgetConfig, RemoteViews remoteView, int visibility)
    {
        remoteView.setViewVisibility(2131231216, View.GONE);
        remoteView.setViewVisibility(2131231222, View.GONE);

        if ( View.VISIBLE != visibility ) return;

        int layoutId = 0;
        if ( widgetConfig.hasWidgetId() ) layoutId = widgetConfig.slotIndex;
        else layoutId = widgetConfig.layoutId;

        if ( 0 == layoutId )
        {
            remoteView.setViewVisibility(2131231216, View.VISIBLE);
            remoteView.setInt(2131231216, "setColorFilter", widgetConfig.textColor);
            remoteView.setInt(2131231216, "setImageAlpha", widgetConfig.textOpacity);
        }
        else if ( 1 == layoutId )
        {
            remoteView.setViewVisibility(2131231222, View.VISIBLE);
            remoteView.setInt(2131231222, "setColorFilter", widgetConfig.textColor);
            remoteView.setInt(2131231222, "setImageAlpha", widgetConfig.textOpacity);
        }
    }

    /**
     * Drives the side buttons from getWidgetButtonDisp(). Modes 0 and 3 hide both containers. Mode
     * 1 hides the second container and gives the first the requested visibility; bindWidgetClicks
     * wires that first container to manual update in this mode. Mode 2 hides the first container,
     * shows the second, and gives the requested visibility to the view that always receives the
     * manual-update action. A mode outside 0 to 3 changes nothing.
     */
    public static void setSideIndicators(AirQualitySettings settings, WidgetConfig widgetConfig, RemoteViews remoteView, int visibility)
    {
        if ( 0 == settings.getWidgetButtonDisp() )
        {
            remoteView.setViewVisibility(2131231221, View.GONE);
            remoteView.setViewVisibility(2131230884, View.GONE);
        }
        else if ( 1 == settings.getWidgetButtonDisp() )
        {
            remoteView.setViewVisibility(2131230884, View.GONE);
            remoteView.setViewVisibility(2131231221, visibility);
            // Returns before tinting, because a hidden icon needs no color and its container's
            // visibility is already set.
            if ( View.VISIBLE != visibility ) return;

            remoteView.setViewVisibility(2131231220, View.VISIBLE);
            remoteView.setInt(2131231220, "setColorFilter", widgetConfig.textColor);
            remoteView.setInt(2131231220, "setImageAlpha", widgetConfig.textOpacity);
        }
        else if ( 2 == settings.getWidgetButtonDisp() )
        {
            remoteView.setViewVisibility(2131231221, View.GONE);
            remoteView.setViewVisibility(2131230884, View.VISIBLE);
            remoteView.setViewVisibility(2131231218, visibility);
            if ( View.VISIBLE != visibility ) return;

            remoteView.setViewVisibility(2131231219, View.VISIBLE);
            remoteView.setInt(2131231219, "setColorFilter", widgetConfig.textColor);
            remoteView.setInt(2131231219, "setImageAlpha", widgetConfig.textOpacity);
        }
        else if ( 3 == settings.getWidgetButtonDisp() )
        {
            remoteView.setViewVisibility(2131231221, View.GONE);
            remoteView.setViewVisibility(2131230884, View.GONE);
        }
    }

    /**
     * Callers run this after setSideIndicators, and modes 0 and 1 each touch only one container,
     * so the rest keeps the state the side call gave it. Mode 2 shows the second container and
     * applies the requested visibility to the view that receives the settings action. It tints
     * that view's icon only for VISIBLE.
     */
    public static void setBottomIndicators(AirQualitySettings settings, WidgetConfig widgetConfig, RemoteViews remoteView, int visibility)
    {
        if ( 0 == settings.getWidgetButtonDisp() )
        {
            remoteView.setViewVisibility(2131231221, View.GONE);
        }
        else if ( 1 == settings.getWidgetButtonDisp() )
        {
            remoteView.setViewVisibility(2131230884, View.GONE);
        }
        else if ( 2 == settings.getWidgetButtonDisp() )
        {
            remoteView.setViewVisibility(2131230884, View.VISIBLE);
            remoteView.setViewVisibility(2131231223, visibility);
            if ( View.VISIBLE != visibility ) return;

            remoteView.setInt(2131231224, "setColorFilter", widgetConfig.textColor);
            remoteView.setInt(2131231224, "setImageAlpha", widgetConfig.textOpacity);
        }
        else if ( 3 == settings.getWidgetButtonDisp() )
        {
            remoteView.setViewVisibility(2131231221, View.GONE);
            remoteView.setViewVisibility(2131230884, View.GONE);
        }
    }

    /**
     * Posts one notification with id colorFrom + type on channelId, creating the channel first
     * when needed. On API 26 to 30, with notify_colorbackground on (default true), it uses custom
     * views painted in widgetColor. Otherwise it uses a big-text style, which is colorized only
     * when widgetColor is non-zero. After posting, the sibling ids for the same type are
     * cancelled.
     */
    public static void showNotification(Context context, AirQualitySettings settings, String channelId, String channelName, String desc, int colorFrom, int type, String title, String body, PendingIntent pendingIntent, int widgetColor)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager originManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel has to exist before posting on API 26 and later, or the platform does not
        // show the notification.
        ensureNotificationChannel(originManager, channelId, channelName, desc);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        // Custom colored views are used only when the preference is on and the platform is API 26
        // through 30. Every other case takes one of the two standard builders below.
        if ( settings.preferences.prefs.getBoolean("notify_colorbackground", true)
                && 26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 31 )
        {
            String timeStr;
            try
            {
                String dateStr = KotlinChecks.currentTimeString();
                int timetype = settings.getTimeType();

                // Expects the hour in the first two characters and the minutes in characters 3 and
                // 4, such as "14:05". With time type 1 the hour is written in 12-hour form after a
                // prefix: 14 gives prefix plus " 2:05", 0 gives "12", and 12 stays "12". Any other
                // time type drops the leading zero, so "09:05" becomes "9:05". A short or
                // non-numeric string leaves the time empty.
                String strhour = dateStr.substring(0, 2);
                String strmin = dateStr.substring(3, 5);
                int hour = Integer.parseInt(strhour);

                StringBuilder timeBuilder = new StringBuilder();
                if ( 1 != timetype )
                {
                    timeBuilder.append(hour);
                }
                else
                {
                    // Hours 12 and above take one string resource and hours below 12 take the
                    // other.
                    if ( hour >= 12 ) timeBuilder.append(DateUtils.getString(settings.context, 2131755998));
                    else timeBuilder.append(DateUtils.getString(settings.context, 2131755996));

                    timeBuilder.append(" ");
                    if ( hour == 0 ) timeBuilder.append("12");
                    else if ( hour >= 13 ) timeBuilder.append(hour - 12);
                    else timeBuilder.append(hour);
                }

                timeStr = timeBuilder.append(":").append(strmin).toString();
            }
            catch ( Exception e )
            {
                timeStr = "";
            }


            // The three views share the same ids for title, text, time and background, so each is
            // filled by the same calls. The heads-up view gets no time text and no icon tint.
            RemoteViews bigView = new RemoteViews(context.getPackageName(), 2131427505);
            RemoteViews smallView = new RemoteViews(context.getPackageName(), 2131427508);
            RemoteViews headsUpView = new RemoteViews(context.getPackageName(), 2131427509);

            bigView.setTextViewText(2131232013, title);
            bigView.setTextViewText(2131231987, body);
            bigView.setTextViewText(2131232012, timeStr);

            smallView.setTextViewText(2131232013, title);
            smallView.setTextViewText(2131231987, body);
            smallView.setTextViewText(2131232012, timeStr);

            headsUpView.setTextViewText(2131232013, title);
            headsUpView.setTextViewText(2131231987, body);

            // Pads the content by the platform's notification_content_margin_start, with half of
            // that value at top and bottom. getIdentifier returns 0 when the platform has no such
            // resource, and then the layout's own padding stays. Example: 45 px gives 45 left and
            // right and 22 top and bottom, because of integer division.
            int leftPaddingId = context.getResources().getIdentifier("notification_content_margin_start", "dimen", "android");
            if ( leftPaddingId != 0 )
            {
                int paddingValue = context.getResources().getDimensionPixelSize(leftPaddingId);
                bigView.setViewPadding(2131231197, paddingValue, paddingValue / 2, paddingValue, paddingValue / 2);
                smallView.setViewPadding(2131231197, paddingValue, paddingValue / 2, paddingValue, paddingValue / 2);
                headsUpView.setViewPadding(2131231197, paddingValue, paddingValue / 2, paddingValue, paddingValue / 2);
            }

            // Zero means no widget color was given, so the theme's secondary color is used
            // instead.
            if ( 0 == widgetColor ) widgetColor = settings.getThemeColorSecondary();

            // Luminance above 0.5 counts as a light background and selects the dark set of text
            // and icon colors; anything else gets the light set. Moving this cutoff changes which
            // set a mid-tone background receives.
            boolean isLightBackground = androidx.core.graphics.ColorUtils.calculateLuminance(widgetColor) > 0.5;
            int iconTint;
            int timeTextColor;
            int titleTextColor;
            int bodyTextColor;

            if (isLightBackground)
            {
                iconTint = -15724528;
                timeTextColor = -15724528;
                titleTextColor = -15790321;
                bodyTextColor = -16777216;
            }
            else
            {
                iconTint = -921103;
                timeTextColor = -921103;
                titleTextColor = -986896;
                bodyTextColor = -1;
            }

            bigView.setInt(2131231197, "setBackgroundColor", widgetColor);
            bigView.setInt(2131231184, "setColorFilter", iconTint);

            smallView.setInt(2131231197, "setBackgroundColor", widgetColor);
            smallView.setInt(2131231184, "setColorFilter", iconTint);

            headsUpView.setInt(2131231197, "setBackgroundColor", widgetColor);

            bigView.setTextColor(2131230839, iconTint);
            bigView.setTextColor(2131232012, timeTextColor);
            bigView.setTextColor(2131232013, titleTextColor);
            bigView.setTextColor(2131231987, bodyTextColor);

            smallView.setTextColor(2131230839, iconTint);
            smallView.setTextColor(2131232012, timeTextColor);
            smallView.setTextColor(2131232013, titleTextColor);
            smallView.setTextColor(2131231987, bodyTextColor);

            headsUpView.setTextColor(2131232013, titleTextColor);
            headsUpView.setTextColor(2131231987, bodyTextColor);


            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setSmallIcon(2131165495);

            builder.setCustomHeadsUpContentView(headsUpView);
            builder.setCustomContentView(smallView);
            builder.setCustomBigContentView(bigView);

            builder.setAutoCancel(true);
        }
        else if ( 0 == widgetColor )
        {
            // Standard big-text notification. With a zero widget color, the platform's default
            // colors stay.
            builder.setContentTitle(title);
            builder.setContentText(body);

            NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
            bigtext.bigText(body);

            builder.setStyle(bigtext);

            builder.setSmallIcon(2131165495);

            builder.setAutoCancel(true);
        }
        else
        {
            // With a widget color set, the standard notification is tinted with it and marked
            // colorized.
            builder.setContentTitle(title);
            builder.setContentText(body);

            NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
            bigtext.bigText(body);

            builder.setStyle(bigtext);

            builder.setSmallIcon(2131165495);

            builder.setColor(widgetColor);
            builder.setColorized(true);

            builder.setAutoCancel(true);
        }

        if ( null != pendingIntent )
        {
            builder.setContentIntent(pendingIntent);
        }

        // Below API 26 there are no channels, so vibration, sound and LED are set on each
        // notification. They come from notify_vibe (default off) and from notify_sound and
        // notify_led (both default on).
        if ( Build.VERSION.SDK_INT < 26 )
        {
            final PreferenceEditor prefs = settings.preferences;

            if ( prefs.prefs.getBoolean("notify_vibe", false) ) builder.setVibrate(new long[] {500, 500, 500, 500});

            if ( prefs.prefs.getBoolean("notify_sound", true) )
            {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.USE_DEFAULT_STREAM_TYPE);
            }

            if ( prefs.prefs.getBoolean("notify_led", true) )
            {
                // The LED takes the channel's color. channelColor's fallback -16777216 is replaced
                // by -16711936, the value channelColor gives the forecast channel.
                int ledColor = channelColor(channelId);
                if ( -16777216 == ledColor ) ledColor = -16711936;
                builder.setLights(ledColor, 500, 500);
            }
        }

        // The id is colorFrom plus type, so a later call with the same pair replaces this
        // notification instead of adding a second one. Example: colorFrom 2350 with type 3 posts
        // id 2353.
        notificationManager.notify(colorFrom + type, builder.build());

        // The cleanup needs getActiveNotifications, which exists only from API 23; hence the
        // version check and the NoSuchMethodError in the catch.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            try
            {
                ArrayList<Integer> forecastTypes = new ArrayList<>();

                // For the three bases 300, 2350 and 2380, the other two bases plus the same type
                // are cancelled if they are active, so at most one of the three is left per type.
                // Example: colorFrom 2350 with type 3 posts 2353 and cancels 303 and 2383. Any
                // other base cancels nothing.
                if ( 300 == colorFrom || 2350 == colorFrom || 2380 == colorFrom )
                {
                    if ( 300 != colorFrom ) forecastTypes.add(300 + type);

                    if ( 2350 != colorFrom ) forecastTypes.add(2350 + type);
                    if ( 2380 != colorFrom ) forecastTypes.add(2380 + type);
                }

                StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                for ( StatusBarNotification notification : notifications )
                {
                    for ( Integer forecastType : forecastTypes )
                    {
                        if ( notification.getId() == forecastType ) notificationManager.cancel(forecastType);
                    }
                }
            }
            catch ( NoSuchMethodError | Exception e ) { }
        }
    }

    /**
     * Works only on API 26 and later, and only when no channel with that id exists yet; an
     * existing channel is left as it is. Settings changed below therefore reach only channels
     * created afterwards. The foreground-location id gets importance 2, no badge, no vibration and
     * no sound. Any other id gets importance 4 and no vibration, with lights in channelColor;
     * lights are turned off when channelColor returns its -16777216 fallback.
     */
    public static void ensureNotificationChannel(NotificationManager manager, String channelId, String channelName, String channelDescription)
    {
        if ( 26 > Build.VERSION.SDK_INT ) return;
        if ( null != manager.getNotificationChannel(channelId) ) return;

        NotificationChannel channel = new NotificationChannel(channelId, channelName, "NOTIFIY_CHANNEL_ID_FOREGROUNDLOCATION1".equals(channelId) ? 2 : 4);
        channel.setDescription(channelDescription);

        if ( "NOTIFIY_CHANNEL_ID_FOREGROUNDLOCATION1".equals(channelId) )
        {
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
        }
        else
        {
            channel.enableLights(true);

            int ledColor = channelColor(channelId);
            if ( -16777216 == ledColor ) channel.enableLights(false);
            else channel.setLightColor(ledColor);

            channel.enableVibration(false);
        }

        // Every channel created here shows its content on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        manager.createNotificationChannel(channel);
    }

    /**
     * Builds a balanced-power LocationRequest through the full constructor. On API 31 and later
     * the values are passed directly: 5000, Math.min(2000, 5000) = 2000 and Math.max(0, 5000) =
     * 5000. Older versions construct with 3600000 and 600000 and then rewrite fields. After that,
     * b holds 5000, c holds 2000 and a holds PRIORITY_BALANCED_POWER_ACCURACY, whatever the
     * conditional tests found.
     */
    public static LocationRequest buildLocationRequest()
    {
        LocationRequest locationRequest = null;

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
        {
            cw.F(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationRequest = new LocationRequest(
                    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
                    5000L,
                    Math.min(2000L, 5000L),
                    Math.max(0L, 5000L),
                    Long.MAX_VALUE, Long.MAX_VALUE,
                    Integer.MAX_VALUE, 0.0f, true,
                    5000L, 0, 0, false,
                    new WorkSource((WorkSource)null),
                    null
            );
        }
        else
        {
            locationRequest = new LocationRequest(
                    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
                    3600000L,
                    600000L,
                    0L, Long.MAX_VALUE, Long.MAX_VALUE,
                    Integer.MAX_VALUE, 0.0f, true,
                    3600000L, 0, 0, false,
                    new WorkSource(),
                    null
            );

            // Both tests read b before the next lines overwrite it, so moving those writes above
            // the tests would change the outcome. c is overwritten afterwards in every case, which
            // leaves only i depending on its test.
            if ( locationRequest.c == locationRequest.b / 6L ) locationRequest.c = 833L;
            if ( locationRequest.i == locationRequest.b ) locationRequest.i = 5000L;

            locationRequest.b = 5000L;
            locationRequest.c = 2000L;
            cw.F(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationRequest.a = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        }

        return locationRequest;
    }

    /**
     * Picks the background shape by edgeType (0, 1, or anything else). It tints the shape with
     * bgColorMaxGrade or bgColor, depending on the caller's setting, at bgAlpha. An exception
     * while tinting is swallowed after the image has been set.
     */
    public static void setIconTint(RemoteViews remoteView, WidgetConfig widgetConfig, boolean bgColorMaxgrade)
    {
        int iconResID;
        if ( 0 == widgetConfig.edgeType ) iconResID = 2131165675;
        else if ( 1 == widgetConfig.edgeType ) iconResID = 2131165676;
        else iconResID = 2131165677;

        remoteView.setImageViewResource(2131232137, iconResID);

        try
        {
            remoteView.setInt(2131232137, "setColorFilter", bgColorMaxgrade ? widgetConfig.bgColorMaxGrade : widgetConfig.bgColor);
            remoteView.setInt(2131232137, "setImageAlpha", widgetConfig.bgAlpha);
        }
        catch ( Exception e ) { }
    }

    /**
     * Draws the message state. It clears every reading slot and shows a text chosen from layoutId:
     * -2 and -3 for the two count limits set in handleAction, and -1 for an error. A normal row
     * instead shows the error message from fromIntent when its intent_type is 1. Manual-update and
     * settings taps are wired in every state. If the database cannot be opened, nothing is drawn.
     */
    public static void updateWidget(int widgetType, int widgetId, Context context, Intent fromIntent)
    {
        AirQualitySettings settings = new AirQualitySettings(context);


        int type = 0;
        if ( null != fromIntent )
        {
            type = fromIntent.getIntExtra("intent_type", 0);
        }

        WidgetDatabase widgetDB = new WidgetDatabase(context);
        if ( !widgetDB.open() ) return;

        WidgetConfig widgetConfig = widgetDB.getWidget(widgetId);
        // A missing row gets a fixed message, a fixed tint of -14148068 at alpha 153 and no tap
        // targets. handleAction shows the same string for its result -2.
        if ( null == widgetConfig )
        {
            widgetDB.close();

            RemoteViews remoteView = createRemoteViews(context, widgetType);
            remoteView.setTextViewText(2131231362, DateUtils.getString(context, 2131756039));

            remoteView.setInt(2131232137, "setColorFilter", -14148068);
            remoteView.setInt(2131232137, "setImageAlpha", 153);
            remoteView.setViewVisibility(2131230886, View.INVISIBLE);

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(widgetId, remoteView);

            return;
        }

        // description is the field handleAction fills from the datatime column. It is cleared and
        // saved on every message render, before the database is closed.
        widgetConfig.description = "";
        widgetDB.updateWidget(widgetConfig);
        widgetDB.close();

        RemoteViews remoteView = createRemoteViews(context, widgetType);

        setIconTint(remoteView, widgetConfig, settings.isWidgetBgColorMaxgrade());
        setTopIndicatorVisibility(widgetConfig, remoteView, View.GONE);


        // layoutId holds three sentinels next to real slot values. isMessageExist stays true for
        // all three, so the reading slots below are blanked instead of showing the -1 string.
        boolean isEconomy = -2 == widgetConfig.layoutId;
        boolean isOverCount = -3 == widgetConfig.layoutId;
        boolean isMessageExist = true;
        boolean isThisError = false;
        if ( isEconomy )
        {
            remoteView.setTextViewText(2131231362, DateUtils.getString(context, 2131756043));
            DateUtils.getString(context, 2131756043);
        }
        else if ( isOverCount )
        {
            remoteView.setTextViewText(2131231362, DateUtils.getString(context, 2131756044));
            DateUtils.getString(context, 2131756044);
        }
        else
        {
            if ( -1 == widgetConfig.layoutId )
            {
                isThisError = true;

                remoteView.setTextViewText(2131231362, DateUtils.getString(context, 2131756038));
                DateUtils.getString(context, 2131756038);
            }
            else
            {
                // showErrorMessage sets intent_type 1 together with intent_error_message. Any
                // other type, or a null intent, clears the message line.
                if ( type == 1 )
                {
                    String msg = fromIntent.getStringExtra("intent_error_message");
                    remoteView.setTextViewText(2131231362, msg);
                }
                else
                {
                    remoteView.setTextViewText(2131231362, "");
                }

                isMessageExist = false;
            }
        }

        remoteView.setTextColor(2131231362, widgetConfig.buildColor());
        remoteView.setTextViewText(2131230816, "");


        if ( isMessageExist ) remoteView.setTextViewText(2131231377, "");
        else remoteView.setTextViewText(2131231377, DateUtils.getString(context, 2131755151));

        // Icon layouts (211, 311, 411, 511) reset each row's icon to one fixed image. The others
        // clear their text slots and force the first value text to 0xFFFFFFFF. Rows 1 to 3 follow
        // the nested wide, tall and extra-tall tests, and row 4 exists only on 511.
        if (211 == widgetType || 311 == widgetType || 411 == widgetType || 511 == widgetType)
        {
            remoteView.setImageViewResource(2131231357, 2131165408);
            remoteView.setTextViewText(2131231372, "");
            remoteView.setTextViewText(2131231352, "");

            if ( isWideType(widgetType) )
            {
                remoteView.setImageViewResource(2131231358, 2131165408);
                remoteView.setTextViewText(2131231373, "");
                remoteView.setTextViewText(2131231353, "");
            }

            if ( isTallType(widgetType) )
            {
                remoteView.setImageViewResource(2131231359, 2131165408);
                remoteView.setTextViewText(2131231374, "");
                remoteView.setTextViewText(2131231354, "");
            }

            if ( isExtraTallType(widgetType) )
            {
                remoteView.setImageViewResource(2131231360, 2131165408);
                remoteView.setTextViewText(2131231375, "");
                remoteView.setTextViewText(2131231355, "");
            }

            if ( 511 == widgetType )
            {
                remoteView.setImageViewResource(2131231361, 2131165408);
                remoteView.setTextViewText(2131231376, "");
                remoteView.setTextViewText(2131231356, "");
            }
        }
        else
        {
            remoteView.setTextColor(2131231377, 0xFFFFFFFF);
            remoteView.setTextViewText(2131231372, "");
            remoteView.setTextViewText(2131231352, "");

            if ( isWideType(widgetType) )
            {
                if ( isMessageExist ) remoteView.setTextViewText(2131231378, "");
                else remoteView.setTextViewText(2131231378, DateUtils.getString(context, 2131755151));

                remoteView.setTextColor(2131231378, 0xFFFFFFFF);
                remoteView.setTextViewText(2131231373, "");
                remoteView.setTextViewText(2131231353, "");
            }

            if ( isTallType(widgetType) )
            {
                if ( isMessageExist ) remoteView.setTextViewText(2131231379, "");
                else remoteView.setTextViewText(2131231379, DateUtils.getString(context, 2131755151));

                remoteView.setTextColor(2131231379, 0xFFFFFFFF);
                remoteView.setTextViewText(2131231374, "");
                remoteView.setTextViewText(2131231354, "");
            }

            if ( isExtraTallType(widgetType) )
            {
                if ( isMessageExist ) remoteView.setTextViewText(2131231380, "");
                else remoteView.setTextViewText(2131231380, DateUtils.getString(context, 2131755151));

                remoteView.setTextColor(2131231380, 0xFFFFFFFF);
                remoteView.setTextViewText(2131231375, "");
                remoteView.setTextViewText(2131231355, "");
            }
        }

        remoteView.setTextViewText(2131230931, "");
        remoteView.setViewVisibility(2131230886, View.INVISIBLE);


        // Side buttons stay visible only for a normal row. The limit and error states make them
        // INVISIBLE, which keeps their space.
        if ( !isEconomy && !isOverCount && !isThisError )
        {
            setSideIndicators(settings, widgetConfig, remoteView, View.VISIBLE);
        }
        else
        {
            setSideIndicators(settings, widgetConfig, remoteView, View.INVISIBLE);
        }

        // The max-grade color line and the note line, which only bindWidgetClicks fills, are
        // removed in the message state.
        remoteView.setViewVisibility(2131231225, View.GONE);
        setBottomIndicators(settings, widgetConfig, remoteView, View.INVISIBLE);
        remoteView.setViewVisibility(2131231347, View.GONE);
        remoteView.setViewVisibility(2131231350, View.GONE);


        // Both PendingIntents use request code 0, so they stay distinct only through their action
        // strings; the platform compares the action when matching PendingIntents but not the
        // extras. On API 31 and later a non-zero flag value is passed, since that version requires
        // a PendingIntent to declare whether it is mutable.
        Intent configIntent = widgetIntent(context, widgetType);
        configIntent.setAction( AppWidgetUpdater.buildPrefixedName(widgetId, "action_widget_update_manual_") );

        PendingIntent configPendingIntent = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
        {
            configPendingIntent = PendingIntent.getBroadcast(context, 0, configIntent, 167772160);
        }
        else
        {
            configPendingIntent = PendingIntent.getBroadcast(context, 0, configIntent, 0);
        }

        remoteView.setOnClickPendingIntent(2131231218, configPendingIntent);
        remoteView.setViewVisibility(2131231218, View.VISIBLE);


        // The settings PendingIntent replaces the variable's earlier value. In the error state the
        // two main tap areas also open settings.
        configIntent = widgetIntent(context, widgetType);
        configIntent.setAction( AppWidgetUpdater.buildPrefixedName(widgetId, "action_widget_settings_") );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
        {
            configPendingIntent = PendingIntent.getBroadcast(context, 0, configIntent, 167772160);
        }
        else
        {
            configPendingIntent = PendingIntent.getBroadcast(context, 0, configIntent, 0);
        }

        remoteView.setOnClickPendingIntent(2131231223, configPendingIntent);
        remoteView.setViewVisibility(2131231223, View.VISIBLE);

        if ( isThisError )
        {
            remoteView.setOnClickPendingIntent(2131230904, configPendingIntent);
            remoteView.setOnClickPendingIntent(2131230905, configPendingIntent);
        }


        // An exception from the widget host is swallowed, and the previous widget content stays on
        // screen.
        try
        {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(widgetId, remoteView);
        }
        catch (Exception e)
        {
            e.toString();
            context.getApplicationContext();
            e.toString();
        }
    }

    /**
     * Packages the message as intent_type 1 plus intent_error_message, the pair updateWidget
     * reads, and renders directly without going through handleAction.
     */
    public static void showErrorMessage(int widgetType, int widgetId, Context context, String errorMessage)
    {
        Intent intent = new Intent();


        intent.putExtra("intent_type", 1);
        intent.putExtra("intent_error_message", errorMessage);

        WidgetUpdater.updateWidget(widgetType, widgetId, context, intent);
    }

    /**
     * Removes nothing itself. Each id goes to GcmRegistrationWorker.enqueueWidgetRequest with the
     * action name "removeWidget" and the tag "WIDGET" plus the id. A null array throws.
     */
    public static void removeWidgets(Context context, int []appWidgetIds)
    {
        Arrays.toString(appWidgetIds);

        for ( int wid : appWidgetIds )
        {
            GcmRegistrationWorker.enqueueWidgetRequest(context, "removeWidget", 6, "WIDGET" + wid, false, "", -1, -1, -1, wid, false);
        }
    }

    /**
     * Draws the refresh state. It blanks the location, readings and time, shows the view that
     * every other render path sets INVISIBLE, and removes the side buttons. No tap targets are
     * set. Nothing is drawn when the database cannot be opened or the row is missing.
     */
    public static void refreshWidget(final Context context, final int widgetType, final int widgetId)
    {
        WidgetDatabase widgetDB = new WidgetDatabase(context);

        WidgetConfig widgetConfig = null;
        if ( widgetDB.open() )
        {
            widgetConfig = widgetDB.getWidget(widgetId);
            widgetDB.close();
        }

        if ( null == widgetConfig ) return;


        RemoteViews remoteView = createRemoteViews(context, widgetType);

        AirQualitySettings settings = new AirQualitySettings(context);

        setIconTint(remoteView, widgetConfig, settings.isWidgetBgColorMaxgrade());
        setTopIndicatorVisibility(widgetConfig, remoteView, View.GONE);


        remoteView.setTextViewText(2131231362, "");
        remoteView.setTextViewText(2131230816, "");

        // The same slot clearing as updateWidget, but without the -1 string and without forcing
        // the value color.
        if ( 211 == widgetType || 311 == widgetType || 411 == widgetType || 511 == widgetType )
        {
            remoteView.setImageViewResource(2131231357, 2131165408);
            remoteView.setTextViewText(2131231372, "");
            remoteView.setTextViewText(2131231352, "");

            if ( isWideType(widgetType) )
            {
                remoteView.setImageViewResource(2131231358, 2131165408);
                remoteView.setTextViewText(2131231373, "");
                remoteView.setTextViewText(2131231353, "");
            }

            if ( isTallType(widgetType) )
            {
                remoteView.setImageViewResource(2131231359, 2131165408);
                remoteView.setTextViewText(2131231374, "");
                remoteView.setTextViewText(2131231354, "");
            }

            if ( isExtraTallType(widgetType) )
            {
                remoteView.setImageViewResource(2131231360, 2131165408);
                remoteView.setTextViewText(2131231375, "");
                remoteView.setTextViewText(2131231355, "");
            }

            if ( 511 == widgetType )
            {
                remoteView.setImageViewResource(2131231361, 2131165408);
                remoteView.setTextViewText(2131231376, "");
                remoteView.setTextViewText(2131231356, "");
            }
        }
        else
        {
            remoteView.setTextViewText(2131231377, "");
            remoteView.setTextViewText(2131231372, "");
            remoteView.setTextViewText(2131231352, "");

            if ( isWideType(widgetType) )
            {
                remoteView.setTextViewText(2131231378, "");
                remoteView.setTextViewText(2131231373, "");
                remoteView.setTextViewText(2131231353, "");
            }

            if ( isTallType(widgetType) )
            {
                remoteView.setTextViewText(2131231379, "");
                remoteView.setTextViewText(2131231374, "");
                remoteView.setTextViewText(2131231354, "");
            }

            if ( isExtraTallType(widgetType) )
            {
                remoteView.setTextViewText(2131231380, "");
                remoteView.setTextViewText(2131231375, "");
                remoteView.setTextViewText(2131231355, "");
            }
        }

        remoteView.setTextViewText(2131230931, "");

        remoteView.setViewVisibility(2131230886, View.VISIBLE);

        // Here the buttons are GONE, not INVISIBLE as in the error state, so they take no space
        // during a refresh.
        setSideIndicators(settings, widgetConfig, remoteView, View.GONE);

        setBottomIndicators(settings, widgetConfig, remoteView, View.INVISIBLE);
        remoteView.setViewVisibility(2131231347, View.GONE);
        remoteView.setViewVisibility(2131231350, View.GONE);

        try
        {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(widgetId, remoteView);
        }
        catch (Exception e)
        {
            e.toString();
            context.getApplicationContext();
            e.toString();
        }
    }

    /**
     * Full render from the stored row: location label, one reading row per layout row, grade
     * colors, a fault or station note, measurement time and all tap targets. A missing row, the -2
     * and -3 limit states and a slot of -1 all go to updateWidget's message state instead. An
     * empty data time draws placeholders, and any other data time draws readings. Row 0's maximum
     * grade is written back to bgcolormaxgrade when it changes.
     */
    public static void bindWidgetClicks(Context context, int widgetType, int widgetId)
    {
        AirQualitySettings settings = new AirQualitySettings(context);

        WidgetDatabase widgetDB = new WidgetDatabase(context);

        PendingIntent activityPendingIntent = null;
        WidgetConfig widgetConfig = null;
        if ( widgetDB.open() )
        {
            widgetConfig = widgetDB.getWidget(widgetId);
            widgetDB.close();
        }

        if ( null == widgetConfig )
        {
            updateWidget(widgetType, widgetId, context, null);
            return;
        }


        // Limited widgets are sent to the message state, so they never show readings or get the
        // tap targets set below.
        if ( -2 == widgetConfig.layoutId || -3 == widgetConfig.layoutId )
        {
            updateWidget(widgetType, widgetId, context, null);
            return;
        }


        // The slot value is slotIndex once hasWidgetId() is true and layoutId before that, the
        // same choice setTopIndicatorVisibility makes.
        int layoutId = 0;
        if ( widgetConfig.hasWidgetId() ) layoutId = widgetConfig.slotIndex;
        else layoutId = widgetConfig.layoutId;

        if ( -1 == layoutId )
        {
            updateWidget(widgetType, widgetId, context, null);
            return;
        }


        if ( null != widgetConfig.getDataTime() ) widgetConfig.getDataTime().getClass();

        // The app can be opened from the widget only once data exists. When hasWidgetId() is true
        // the extras come from slotIndex, label, textSpacing and textAlpha, which handleAction
        // loads from currmode, curraddr, currlat and currlng. Otherwise they come from layoutId,
        // getName(), textSize and textLeading, loaded from mode, addr, lat and lng.
        if ( null != widgetConfig.getDataTime() && widgetConfig.getDataTime().length() > 0 )
        {
            Intent configIntent = new Intent(context, MainActivity.class);
            // SINGLE_TOP together with CLEAR_TOP lets a running MainActivity receive the intent
            // through onNewIntent instead of starting a new copy.
            configIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            configIntent.setAction("MainActivity");
            configIntent.putExtra("call_type", 24);

            if ( widgetConfig.hasWidgetId() )
            {
                configIntent.putExtra("call_mode", widgetConfig.slotIndex);
                configIntent.putExtra("call_addr", widgetConfig.label);
                configIntent.putExtra("call_lat", widgetConfig.textSpacing);
                configIntent.putExtra("call_lng", widgetConfig.textAlpha);
            }
            else
            {
                configIntent.putExtra("call_mode", widgetConfig.layoutId);
                configIntent.putExtra("call_addr", widgetConfig.getName());
                configIntent.putExtra("call_lat", widgetConfig.textSize);
                configIntent.putExtra("call_lng", widgetConfig.textLeading);
            }

            configIntent.putExtra("call_widgetid", widgetId);

            // The request code is the widget id, unlike the broadcasts below, because extras are
            // not compared when PendingIntents are matched. With a shared code, widgets would
            // share one PendingIntent and one set of call_* extras.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
            {
                activityPendingIntent = PendingIntent.getActivity(context, widgetId, configIntent, 167772160);
            }
            else
            {
                activityPendingIntent = PendingIntent.getActivity(context, widgetId, configIntent, 0);
            }
        }


        // The settings and manual-update broadcasts share request code 0 and are told apart by
        // their action strings, as in updateWidget.
        Intent configIntent = widgetIntent(context, widgetType);
        configIntent.setAction( AppWidgetUpdater.buildPrefixedName(widgetId, "action_widget_settings_") );

        PendingIntent configPendingIntent = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
        {
            configPendingIntent = PendingIntent.getBroadcast(context, 0, configIntent, 167772160);
        }
        else
        {
            configPendingIntent = PendingIntent.getBroadcast(context, 0, configIntent, 0);
        }


        Intent updateIntent = widgetIntent(context, widgetType);
        updateIntent.setAction( AppWidgetUpdater.buildPrefixedName(widgetId, "action_widget_update_manual_") );

        PendingIntent updatePendingIntent = null;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
        {
            updatePendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, 167772160);
        }
        else
        {
            updatePendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, 0);
        }


        RemoteViews remoteView = createRemoteViews(context, widgetType);

        // Tap targets per button mode: 0 and 1 send the first area to settings and the second to
        // the app, and mode 1 also wires the side update container. Mode 2 opens the app from both
        // areas, and mode 3 sends them to settings and manual update. In every mode the two areas
        // are wired only when the data time is non-empty; otherwise this render leaves them
        // without a tap action.
        if ( 0 == settings.getWidgetButtonDisp() )
        {
            if ( null != activityPendingIntent )
            {
                remoteView.setOnClickPendingIntent(2131230904, configPendingIntent);
                remoteView.setOnClickPendingIntent(2131230905, activityPendingIntent);
            }
        }
        else if ( 1 == settings.getWidgetButtonDisp() )
        {
            if ( null != updatePendingIntent )
            {
                remoteView.setOnClickPendingIntent(2131231221, updatePendingIntent);
            }

            if ( null != activityPendingIntent )
            {
                remoteView.setOnClickPendingIntent(2131230904, configPendingIntent);
                remoteView.setOnClickPendingIntent(2131230905, activityPendingIntent);
            }
        }
        else if ( 2 == settings.getWidgetButtonDisp() )
        {
            if ( null != activityPendingIntent )
            {
                remoteView.setOnClickPendingIntent(2131230904, activityPendingIntent);
                remoteView.setOnClickPendingIntent(2131230905, activityPendingIntent);
            }
        }
        else if ( 3 == settings.getWidgetButtonDisp() )
        {
            if ( null != activityPendingIntent )
            {
                remoteView.setOnClickPendingIntent(2131230904, configPendingIntent);
                remoteView.setOnClickPendingIntent(2131230905, updatePendingIntent);
            }
        }


        // The update and settings views are wired in every mode. Whether they show is decided by
        // the indicator helpers below.
        remoteView.setOnClickPendingIntent(2131231218, updatePendingIntent);

        if ( null != configPendingIntent )
        {
            remoteView.setOnClickPendingIntent(2131231223, configPendingIntent);
        }


        // The refresh view is hidden, the side and bottom buttons become visible according to the
        // mode, and both extra lines stay removed until the reading branch decides.
        remoteView.setViewVisibility(2131230886, View.INVISIBLE);

        setSideIndicators(settings, widgetConfig, remoteView, View.VISIBLE);

        remoteView.setViewVisibility(2131231225, View.GONE);
        setBottomIndicators(settings, widgetConfig, remoteView, View.VISIBLE);
        remoteView.setViewVisibility(2131231347, View.GONE);
        remoteView.setViewVisibility(2131231350, View.GONE);


        remoteView.setTextViewText(2131231362, "");

        // Placeholders are drawn only when the data time is present and empty. A null data time
        // takes the other branch.
        if ( null != widgetConfig.getDataTime() && widgetConfig.getDataTime().length() == 0 )
        {
            // Icon layouts show the -1 grade icon in 0xFFFFFFFF at the text opacity on every row.
            // Text layouts put the -1 string in each row's value slot. The simple layouts 320, 420
            // and 520 also fill two, three and four extra label slots with it.
            if (211 == widgetType || 311 == widgetType || 411 == widgetType || 511 == widgetType)
            {
                remoteView.setImageViewResource(2131231357, gradeIconRes(settings, -1));
                remoteView.setInt(2131231357, "setColorFilter", 0xFFFFFFFF);
                remoteView.setInt(2131231357, "setImageAlpha", widgetConfig.textOpacity);

                if ( isWideType(widgetType) )
                {
                    remoteView.setImageViewResource(2131231358, gradeIconRes(settings, -1));
                    remoteView.setInt(2131231358, "setColorFilter", 0xFFFFFFFF);
                    remoteView.setInt(2131231358, "setImageAlpha", widgetConfig.textOpacity);
                }

                if ( isTallType(widgetType) )
                {
                    remoteView.setImageViewResource(2131231359, gradeIconRes(settings, -1));
                    remoteView.setInt(2131231359, "setColorFilter", 0xFFFFFFFF);
                    remoteView.setInt(2131231359, "setImageAlpha", widgetConfig.textOpacity);
                }

                if ( isExtraTallType(widgetType) )
                {
                    remoteView.setImageViewResource(2131231360, gradeIconRes(settings, -1));
                    remoteView.setInt(2131231360, "setColorFilter", 0xFFFFFFFF);
                    remoteView.setInt(2131231360, "setImageAlpha", widgetConfig.textOpacity);
                }

                if ( 511 == widgetType )
                {
                    remoteView.setImageViewResource(2131231361, gradeIconRes(settings, -1));
                    remoteView.setInt(2131231361, "setColorFilter", 0xFFFFFFFF);
                    remoteView.setInt(2131231361, "setImageAlpha", widgetConfig.textOpacity);
                }
            }
            else
            {
                remoteView.setTextColor(2131231377, 0xFFFFFFFF);
                remoteView.setTextViewText(2131231377, DateUtils.getString(context, 2131755151));
                remoteView.setTextViewText(2131231372, "");

                if ( isWideType(widgetType) )
                {
                    remoteView.setTextColor(2131231378, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231378, DateUtils.getString(context, 2131755151));
                    remoteView.setTextViewText(2131231373, "");
                }

                if ( isTallType(widgetType) )
                {
                    remoteView.setTextColor(2131231379, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231379, DateUtils.getString(context, 2131755151));
                    remoteView.setTextViewText(2131231374, "");
                }

                if ( isExtraTallType(widgetType) )
                {
                    remoteView.setTextColor(2131231380, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231380, DateUtils.getString(context, 2131755151));
                    remoteView.setTextViewText(2131231375, "");
                }

                if ( 320 == widgetType )
                {
                    remoteView.setTextColor(2131231352, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231352, DateUtils.getString(context, 2131755151));

                    remoteView.setTextColor(2131231353, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231353, DateUtils.getString(context, 2131755151));
                }

                if ( 420 == widgetType )
                {
                    remoteView.setTextColor(2131231352, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231352, DateUtils.getString(context, 2131755151));

                    remoteView.setTextColor(2131231353, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231353, DateUtils.getString(context, 2131755151));

                    remoteView.setTextColor(2131231354, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231354, DateUtils.getString(context, 2131755151));
                }

                if ( 520 == widgetType )
                {
                    remoteView.setTextColor(2131231352, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231352, DateUtils.getString(context, 2131755151));

                    remoteView.setTextColor(2131231353, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231353, DateUtils.getString(context, 2131755151));

                    remoteView.setTextColor(2131231354, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231354, DateUtils.getString(context, 2131755151));

                    remoteView.setTextColor(2131231355, 0xFFFFFFFF);
                    remoteView.setTextViewText(2131231355, DateUtils.getString(context, 2131755151));
                }

            }

            // Both branches tint the background. The reading branch does it only after
            // bgColorMaxGrade may have been updated.
            setIconTint(remoteView, widgetConfig, settings.isWidgetBgColorMaxgrade());
        }
        else
        {
            // Reading branch: top indicator first, then the location label, the reading rows, the
            // background grade color, the note line and the time.
            setTopIndicatorVisibility(widgetConfig, remoteView, View.VISIBLE);

            String locStr = "";

            // In slot 1 a non-empty dispName replaces the stored name. Otherwise type 11 shows one
            // word, taken after firstThreeWords and shortenRegion. Example: "A B C D" becomes "A B
            // C", loses any full region name, and shows "C". Types 110, 21, 31, 32, 320, 211 and
            // 311 show the shortened name unless shortening leaves it empty; the rest show the
            // name unshortened.
            if ( 1 == layoutId && widgetConfig.dispName != null && widgetConfig.dispName.length() > 0 )
            {
                locStr = widgetConfig.dispName;
                if ( locStr == null ) locStr = "";
                remoteView.setTextViewText(2131230816, locStr);
            }
            else
            {
                locStr = widgetConfig.hasWidgetId() ? widgetConfig.label : widgetConfig.getName();
                if ( 11 == widgetType )
                {
                    String shortStr = shortenRegion(firstThreeWords(locStr));
                    if ( shortStr.length() > 0 )
                    {
                        String []locArr = shortStr.split(" ");
                        // If shortening leaves an empty string, the whole name is shown unchanged.
                        locStr = locArr[locArr.length - 1];
                    }

                    remoteView.setTextViewText(2131230816, locStr);
                }
                else
                {
                    String shortStr;
                    if ( ( 110 == widgetType || 21 == widgetType || 31 == widgetType || 32 == widgetType || 320 == widgetType
                        || 211 == widgetType || 311 == widgetType ) && ( shortStr = shortenRegion(locStr) ).length() > 0 )
                    {
                        remoteView.setTextViewText(2131230816, shortStr);
                    }
                    else
                    {
                        remoteView.setTextViewText(2131230816, locStr);
                    }
                }
            }

            remoteView.setTextColor(2131230816, widgetConfig.buildColor());

            // only the first row's grade decides the widget's background grade color
            int bindedMaxGrade = 0;

            // Icon variants use bindGradeRow and can have a fifth row. Text variants use
            // bindMeasureRow and have at most four rows.
            if (211 == widgetType || 311 == widgetType || 411 == widgetType || 511 == widgetType)
            {
                bindedMaxGrade = bindGradeRow(context, settings, remoteView, 0, widgetConfig, 2131231357, 2131231372, 2131231352);

                if ( isWideType(widgetType) ) bindGradeRow(context, settings, remoteView, 1, widgetConfig, 2131231358, 2131231373, 2131231353);
                if ( isTallType(widgetType) ) bindGradeRow(context, settings, remoteView, 2, widgetConfig, 2131231359, 2131231374, 2131231354);
                if ( isExtraTallType(widgetType) ) bindGradeRow(context, settings, remoteView, 3, widgetConfig, 2131231360, 2131231375, 2131231355);
                if ( 511 == widgetType ) bindGradeRow(context, settings, remoteView, 4, widgetConfig, 2131231361, 2131231376, 2131231356);
            }
            else
            {
                bindedMaxGrade = bindMeasureRow(context, settings, remoteView, widgetType, 0, widgetConfig, 2131231377, 2131231372, 2131231352);

                if ( isWideType(widgetType) ) bindMeasureRow(context, settings, remoteView, widgetType, 1, widgetConfig, 2131231378, 2131231373, 2131231353);
                if ( isTallType(widgetType) ) bindMeasureRow(context, settings, remoteView, widgetType, 2, widgetConfig, 2131231379, 2131231374, 2131231354);
                if ( isExtraTallType(widgetType) ) bindMeasureRow(context, settings, remoteView, widgetType, 3, widgetConfig, 2131231380, 2131231375, 2131231355);
            }

            // Zero means row 0 had an unknown type, a stored "-1" or no readable value, and the
            // stored color stays. Otherwise grade g maps to settings.gradeColor(g - 1); grade 3,
            // for example, uses gradeColor(2). The in-memory value is set first so setIconTint
            // below uses it. The database is written, straight to widgetsaveinfo by id, only when
            // the color changed.
            if ( bindedMaxGrade != 0 )
            {
                int thisColor = settings.gradeColor(bindedMaxGrade - 1);
                if ( widgetConfig.bgColorMaxGrade != thisColor )
                {
                    widgetConfig.bgColorMaxGrade = thisColor;

                    int configId = widgetConfig.appWidgetId;
                    WidgetDatabase colorDB = new WidgetDatabase(context);
                    if ( colorDB.open() )
                    {
                        ContentValues values = new ContentValues();
                        values.put("bgcolormaxgrade", Integer.valueOf(thisColor));
                        colorDB.database.update("widgetsaveinfo", values, "id = ? ", new String[] { Integer.toString(configId) });
                        colorDB.close();
                    }
                }
            }

            // When the background does not follow the max grade, a separate line shows that color
            // instead, at the text opacity.
            if ( !settings.isWidgetBgColorMaxgrade() )
            {
                remoteView.setViewVisibility(2131231347, View.VISIBLE);
                int tempColor = widgetConfig.bgColorMaxGrade;
                remoteView.setTextColor( 2131231347, Color.argb(widgetConfig.textOpacity, Color.red(tempColor), Color.green(tempColor), Color.blue(tempColor)) );
            }

            setIconTint(remoteView, widgetConfig, settings.isWidgetBgColorMaxgrade());


            boolean isShowAdditional = false;

            // Type 11 has no note line. For the others, faultType 0 may produce a station note,
            // and every other value produces a fault text: 1 to 8 and 100 have their own strings
            // and any other value gets a generic one.
            if ( 11 != widgetType )
            {
                StringBuilder modeStr = new StringBuilder();
                String displayHD13 = "";

                if ( 0 == widgetConfig.faultType )
                {
                    int type1 = widgetConfig.mainReading1;
                    int type2 = -1;
                    int type3 = -1;

                    if ( isWideType(widgetType) ) type2 = widgetConfig.mainReading2;
                    if ( isTallType(widgetType) ) type3 = widgetConfig.mainReading3;

                    // itemId is the first integer of the station list. It comes from categories
                    // (the stationsid column), or from sourceUrl (currstationsid) once
                    // hasWidgetId() is true.
                    int itemId = WidgetConfig.parseFirstInt(widgetConfig.categories);
                    if ( widgetConfig.hasWidgetId() ) itemId = WidgetConfig.parseFirstInt(widgetConfig.sourceUrl);

                    // a shown reading comes from another station than the selected one
                    boolean isSameFeature = false;

                    // Only the first reading that matches is considered, in the order cai, pm10,
                    // pm25, o3, no2, so2, co, and a station id of 0 is skipped. type2 and type3
                    // stay -1 on layouts without those rows, so readings that would only appear
                    // there are ignored.
                    if ( widgetConfig.isComplete() && itemId != widgetConfig.caiStation && 0 != widgetConfig.caiStation
                            && ( 5 == type1 || 5 == type2 || 5 == type3 ) ) isSameFeature = true;
                    else if ( widgetConfig.hasPm10() && itemId != widgetConfig.pm10Station && 0 != widgetConfig.pm10Station
                            && ( 0 == type1 || 0 == type2 || 0 == type3 ) ) isSameFeature = true;
                    else if ( widgetConfig.hasPm25() && itemId != widgetConfig.pm25Station && 0 != widgetConfig.pm25Station
                            && ( 6 == type1 || 6 == type2 || 6 == type3 ) ) isSameFeature = true;
                    else if ( widgetConfig.hasO3() && itemId != widgetConfig.o3Station && 0 != widgetConfig.o3Station
                            && ( 1 == type1 || 1 == type2 || 1 == type3 ) ) isSameFeature = true;
                    else if ( widgetConfig.hasNo2() && itemId != widgetConfig.no2Station && 0 != widgetConfig.no2Station
                            && ( 2 == type1 || 2 == type2 || 2 == type3 ) ) isSameFeature = true;
                    else if ( widgetConfig.hasSo2() && itemId != widgetConfig.so2Station && 0 != widgetConfig.so2Station
                            && ( 4 == type1 || 4 == type2 || 4 == type3 ) ) isSameFeature = true;
                    else if ( widgetConfig.hasCo() && itemId != widgetConfig.coStation && 0 != widgetConfig.coStation
                            && ( 3 == type1 || 3 == type2 || 3 == type3 ) ) isSameFeature = true;

                    if ( isSameFeature )
                    {
                        displayHD13 = DateUtils.getString(context, 2131756028);
                    }
                }
                else if ( 1 == widgetConfig.faultType )
                {
                    modeStr.append(DateUtils.getString(context, 2131756018));
                }
                else if ( 2 == widgetConfig.faultType )
                {
                    modeStr.append(DateUtils.getString(context, 2131756020));
                }
                else if ( 3 == widgetConfig.faultType )
                {
                    modeStr.append(DateUtils.getString(context, 2131756021));
                }
                else if ( 4 == widgetConfig.faultType )
                {
                    modeStr.append(DateUtils.getString(context, 2131756022));
                }
                else if ( 5 == widgetConfig.faultType )
                {
                    modeStr.append(DateUtils.getString(context, 2131756023));
                }
                else if ( 6 == widgetConfig.faultType )
                {
                    modeStr.append(DateUtils.getString(context, 2131756024));
                }
                else if ( 7 == widgetConfig.faultType )
                {
                    modeStr.append(DateUtils.getString(context, 2131756025));
                }
                else if ( 8 == widgetConfig.faultType )
                {
                    modeStr.append(DateUtils.getString(context, 2131756026));
                }
                else if ( 100 == widgetConfig.faultType )
                {
                    modeStr.append(DateUtils.getString(context, 2131756019));
                }
                else
                {
                    modeStr.append(DateUtils.getString(context, 2131756027));
                }

                // A fault text wins over the station note. It is drawn in adjustedGradeColor(3),
                // while the station note uses adjustedGradeColor(2), both at the text opacity.
                // With neither, the line is removed.
                if ( modeStr.toString().length() > 0 )
                {
                    remoteView.setTextViewText(2131231350, modeStr.toString());
                    remoteView.setViewVisibility(2131231350, View.VISIBLE);

                    int deviderColor = settings.adjustedGradeColor(3);
                    remoteView.setTextColor( 2131231350,
                            Color.argb(widgetConfig.textOpacity, Color.red(deviderColor), Color.green(deviderColor), Color.blue(deviderColor)) );

                    isShowAdditional = true;
                }
                else if ( displayHD13.length() > 0 )
                {
                    remoteView.setTextViewText(2131231350, displayHD13);
                    remoteView.setViewVisibility(2131231350, View.VISIBLE);

                    int deviderColor = settings.adjustedGradeColor(2);
                    remoteView.setTextColor( 2131231350,
                            Color.argb(widgetConfig.textOpacity, Color.red(deviderColor), Color.green(deviderColor), Color.blue(deviderColor)) );

                    isShowAdditional = true;
                }
                else
                {
                    remoteView.setViewVisibility(2131231350, View.GONE);
                }
            }


            // False for 11, 32, 320, 211 and 311; for 21 and 42 it is false only when a note line
            // is already shown. Example: type 21 with a fault text gives false, while type 41 with
            // one gives true.
            boolean doAdditional = 11 != widgetType && 32 != widgetType && 320 != widgetType && 211 != widgetType && 311 != widgetType
                    && ( !isShowAdditional || 21 != widgetType && 42 != widgetType );

            // Area type 5 is used only for type 11 and 0 for every other type. The last argument
            // is false only for 11.
            int areaType = 11 != widgetType ? 0 : 5;
            String dataTime = widgetConfig.getDataTime();
            // An empty result clears the time line and applies no color.
            String formatted = settings.formatMeasureTime( areaType, dataTime, doAdditional, false, 11 != widgetType );
            if ( formatted.length() > 0 )
            {
                remoteView.setTextViewText(2131230931, formatted);

                // The value from hoursSince23, cast to int, colors the time: 4 or more uses
                // adjustedGradeColor(3), 2 or 3 uses adjustedGradeColor(2), and below 2 uses the
                // text color. Example: 3.7 becomes 3 and picks adjustedGradeColor(2).
                int fragmentType = (int)AirQualitySettings.hoursSince23(dataTime);
                int dateColor = widgetConfig.buildColor();

                if ( fragmentType >= 4 ) dateColor = settings.adjustedGradeColor(3);
                else if ( fragmentType >= 2 ) dateColor = settings.adjustedGradeColor(2);

                remoteView.setTextColor(2131230931, dateColor);
            }
            else
            {
                remoteView.setTextViewText(2131230931, "");
            }
        }


        try
        {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(widgetId, remoteView);
        }
        catch ( Exception e )
        {
            e.toString();
            context.getApplicationContext();
            e.toString();
        }
    }

    /**
     * Fills one icon row and returns the highest grade found over the seven stored readings, or 0
     * when none is known. fragmentType 0 to 4 picks mainReading1 to mainReading5, whose value is a
     * type code in pollutantColor's order. Unknown codes get the -1 icon and return 0. A stored
     * "-1" also shows the -1 string and returns 0. Otherwise the type label, a grade label and a
     * grade icon are drawn in the reading's grade color.
     */
    public static int bindGradeRow(
            Context context, AirQualitySettings settings, RemoteViews remoteView,
            int fragmentType, WidgetConfig widgetConfig,
            int iconId, int primaryId, int secondaryId)
    {
        int type = 0;
        if ( 4 == fragmentType ) type = widgetConfig.mainReading5;
        else if ( 3 == fragmentType ) type = widgetConfig.mainReading4;
        else if ( 2 == fragmentType ) type = widgetConfig.mainReading3;
        else if ( 1 == fragmentType ) type = widgetConfig.mainReading2;
        else type = widgetConfig.mainReading1;

        String typeStr = settings.getGradeShortLabel(type);


        String valueStr;
        if ( 5 == type ) valueStr = widgetConfig.cai;
        else if ( 0 == type ) valueStr = widgetConfig.pm10;
        else if ( 6 == type ) valueStr = widgetConfig.pm25;
        else if ( 1 == type ) valueStr = widgetConfig.o3;
        else if ( 4 == type ) valueStr = widgetConfig.so2;
        else if ( 3 == type ) valueStr = widgetConfig.co;
        else if ( 2 == type ) valueStr = widgetConfig.no2;
        else
        {
            remoteView.setImageViewResource(iconId, gradeIconRes(settings, -1));
            remoteView.setInt(iconId, "setColorFilter", 0xFFFFFFFF);
            remoteView.setInt(iconId, "setImageAlpha", widgetConfig.textOpacity);
            return 0;
        }


        // valueStr must be non-null here. Only the exact text "-1" is caught at this point; other
        // spellings reach the parsing below, where they also end up with grade -1.
        if ( valueStr.equals("-1") )
        {
            remoteView.setImageViewResource(iconId, gradeIconRes(settings, -1));
            remoteView.setInt(iconId, "setColorFilter", 0xFFFFFFFF);
            remoteView.setInt(iconId, "setImageAlpha", widgetConfig.textOpacity);
            remoteView.setTextViewText(secondaryId, DateUtils.getString(context, 2131755151));
            remoteView.setTextColor(secondaryId, 0xFFFFFFFF);
            return 0;
        }

        remoteView.setTextViewText(primaryId, typeStr);
        remoteView.setTextColor(primaryId, widgetConfig.buildColor());

        // color and grade of the shown reading; maxGrade covers all readings
        int measureColor = 0;
        int typeGrade = 0;

        // cai, pm10 and pm25 are parsed as int, so a decimal such as "12.5" fails and counts as
        // -1, which has no grade; the gases are parsed as double. An index of -1 never raises
        // maxGrade. If getPm10Thresholds() returned {0, 31, 81, 151} and every other reading were
        // missing, pm10 "45" would give index 2 and the method would return 2.
        int caiValue = -1;
        try { caiValue = Integer.parseInt(widgetConfig.cai); } catch ( Exception e ) { }
        int maxGrade = gradeIndex(settings.getCaiThresholds(), caiValue);
        if ( 5 == type )
        {
            measureColor = settings.colorForValue(settings.getCaiThresholds(), caiValue);
            typeGrade = maxGrade;
        }
        if ( maxGrade <= 0 ) maxGrade = 0;


        int pm10Value = -1;
        try { pm10Value = Integer.parseInt(widgetConfig.pm10); } catch ( Exception e ) { }
        int pm10Index = gradeIndex(settings.getPm10Thresholds(), pm10Value);
        if ( 0 == type ) { measureColor = settings.colorForValue(settings.getPm10Thresholds(), pm10Value); typeGrade = pm10Index; }
        if ( pm10Index > maxGrade ) maxGrade = pm10Index;


        int pm25Value = -1;
        try { pm25Value = Integer.parseInt(widgetConfig.pm25); } catch ( Exception e ) { }
        int pm25Index = gradeIndex(settings.getPm25Thresholds(), pm25Value);
        if ( 6 == type ) { measureColor = settings.colorForValue(settings.getPm25Thresholds(), pm25Value); typeGrade = pm25Index; }
        if ( pm25Index > maxGrade ) maxGrade = pm25Index;


        double so2Value = -1.0;
        try { so2Value = Double.parseDouble(widgetConfig.so2); } catch ( Exception e ) { }
        int so2Index = gradeIndex(settings.getSo2Thresholds(), so2Value);
        if ( 4 == type ) { measureColor = settings.colorForValue(settings.getSo2Thresholds(), so2Value); typeGrade = so2Index; }
        if ( so2Index > maxGrade ) maxGrade = so2Index;

        double coValue = -1.0;
        try { coValue = Double.parseDouble(widgetConfig.co); } catch ( Exception e ) { }
        int coIndex = gradeIndex(settings.getCoThresholds(), coValue);
        if ( 3 == type ) { measureColor = settings.colorForValue(settings.getCoThresholds(), coValue); typeGrade = coIndex; }
        if ( coIndex > maxGrade ) maxGrade = coIndex;

        double o3Value = -1.0;
        try { o3Value = Double.parseDouble(widgetConfig.o3); } catch ( Exception e ) { }
        int o3Index = gradeIndex(settings.getO3Thresholds(), o3Value);
        if ( 1 == type ) { measureColor = settings.colorForValue(settings.getO3Thresholds(), o3Value); typeGrade = o3Index; }
        if ( o3Index > maxGrade ) maxGrade = o3Index;

        double no2Value = -1.0;
        try { no2Value = Double.parseDouble(widgetConfig.no2); } catch ( Exception e ) { }
        int no2Index = gradeIndex(settings.getNo2Thresholds(), no2Value);
        if ( 2 == type ) { measureColor = settings.colorForValue(settings.getNo2Thresholds(), no2Value); typeGrade = no2Index; }
        if ( no2Index > maxGrade ) maxGrade = no2Index;


        // Keeps the grade color's RGB and replaces its alpha with the widget's text opacity.
        int widgetColor = Color.argb(widgetConfig.textOpacity, Color.red(measureColor), Color.green(measureColor), Color.blue(measureColor));

        // The label and the icon follow this reading's own grade, not maxGrade.
        // widget_grade_gradecolor (default on) decides whether the label takes the grade color or
        // the plain text color.
        remoteView.setTextViewText(secondaryId, gradeLabel(context, settings.getGradeRangePreset(), typeGrade));
        if ( settings.preferences.prefs.getBoolean("widget_grade_gradecolor", true) )
        {
            remoteView.setTextColor(secondaryId, widgetColor);
        }
        else
        {
            remoteView.setTextColor(secondaryId, widgetConfig.buildColor());
        }

        remoteView.setImageViewResource(iconId, gradeIconRes(settings, typeGrade));
        remoteView.setInt(iconId, "setColorFilter", widgetColor);
        remoteView.setInt(iconId, "setImageAlpha", widgetConfig.textOpacity);

        return maxGrade;
    }

    /**
     * Text counterpart of bindGradeRow with up to four rows and no fifth reading. primaryId gets
     * the value, secondaryId the type label and tertiaryId the grade label; types 11 and 110 show
     * only the value. The grading and maxGrade steps repeat bindGradeRow's and must stay in step
     * with them. widget_measure_gradecolor colors the value and widget_grade_gradecolor colors the
     * grade label; both default on.
     */
    public static int bindMeasureRow(
            Context context, AirQualitySettings settings, RemoteViews remoteView,
            int widgetType, int fragmentType, WidgetConfig widgetConfig,
            int primaryId, int secondaryId, int tertiaryId)
    {
        int type = 0;
        if ( 3 == fragmentType ) type = widgetConfig.mainReading4;
        else if ( 2 == fragmentType ) type = widgetConfig.mainReading3;
        else if ( 1 == fragmentType ) type = widgetConfig.mainReading2;
        else type = widgetConfig.mainReading1;

        String typeStr = settings.getGradeShortLabel(type);


        String valueStr;
        if ( 5 == type ) valueStr = widgetConfig.cai;
        else if ( 0 == type ) valueStr = widgetConfig.pm10;
        else if ( 6 == type ) valueStr = widgetConfig.pm25;
        else if ( 1 == type ) valueStr = widgetConfig.o3;
        else if ( 4 == type ) valueStr = widgetConfig.so2;
        else if ( 3 == type ) valueStr = widgetConfig.co;
        else if ( 2 == type ) valueStr = widgetConfig.no2;
        else
        {
            remoteView.setTextColor(primaryId, 0xFFFFFFFF);
            remoteView.setTextViewText(primaryId, DateUtils.getString(context, 2131755151));
            remoteView.setTextViewText(secondaryId, "");
            return 0;
        }


        // For 320 and 420 the tertiary slot also gets the -1 string; other types leave it
        // untouched here.
        if ( valueStr.equals("-1") )
        {
            remoteView.setTextColor(primaryId, 0xFFFFFFFF);

            remoteView.setTextViewText(secondaryId, "");
            remoteView.setTextViewText(primaryId, DateUtils.getString(context, 2131755151));

            if ( 320 == widgetType || 420 == widgetType )
            {
                remoteView.setTextViewText(tertiaryId, DateUtils.getString(context, 2131755151));
            }

            return 0;
        }

        // The value is shown as stored, without going through formatValue.
        if ( 11 == widgetType || 110 == widgetType )
        {
            remoteView.setTextViewText(primaryId, valueStr);
            remoteView.setTextViewText(secondaryId, "");
        }
        else
        {
            remoteView.setTextViewText(primaryId, valueStr);
            remoteView.setTextViewText(secondaryId, typeStr);
        }

        remoteView.setTextColor(secondaryId, widgetConfig.buildColor());

        // color and grade of the shown reading; maxGrade covers all readings
        int measureColor = 0;
        int typeGrade = 0;

        int caiValue = -1;
        try { caiValue = Integer.parseInt(widgetConfig.cai); } catch ( Exception e ) { }
        int maxGrade = gradeIndex(settings.getCaiThresholds(), caiValue);
        if ( 5 == type )
        {
            measureColor = settings.colorForValue(settings.getCaiThresholds(), caiValue);
            typeGrade = maxGrade;
        }
        if ( maxGrade <= 0 ) maxGrade = 0;


        int pm10Value = -1;
        try { pm10Value = Integer.parseInt(widgetConfig.pm10); } catch ( Exception e ) { }
        int pm10Index = gradeIndex(settings.getPm10Thresholds(), pm10Value);
        if ( 0 == type ) { measureColor = settings.colorForValue(settings.getPm10Thresholds(), pm10Value); typeGrade = pm10Index; }
        if ( pm10Index > maxGrade ) maxGrade = pm10Index;


        int pm25Value = -1;
        try { pm25Value = Integer.parseInt(widgetConfig.pm25); } catch ( Exception e ) { }
        int pm25Index = gradeIndex(settings.getPm25Thresholds(), pm25Value);
        if ( 6 == type ) { measureColor = settings.colorForValue(settings.getPm25Thresholds(), pm25Value); typeGrade = pm25Index; }
        if ( pm25Index > maxGrade ) maxGrade = pm25Index;


        double so2Value = -1.0;
        try { so2Value = Double.parseDouble(widgetConfig.so2); } catch ( Exception e ) { }
        int so2Index = gradeIndex(settings.getSo2Thresholds(), so2Value);
        if ( 4 == type ) { measureColor = settings.colorForValue(settings.getSo2Thresholds(), so2Value); typeGrade = so2Index; }
        if ( so2Index > maxGrade ) maxGrade = so2Index;

        double coValue = -1.0;
        try { coValue = Double.parseDouble(widgetConfig.co); } catch ( Exception e ) { }
        int coIndex = gradeIndex(settings.getCoThresholds(), coValue);
        if ( 3 == type ) { measureColor = settings.colorForValue(settings.getCoThresholds(), coValue); typeGrade = coIndex; }
        if ( coIndex > maxGrade ) maxGrade = coIndex;

        double o3Value = -1.0;
        try { o3Value = Double.parseDouble(widgetConfig.o3); } catch ( Exception e ) { }
        int o3Index = gradeIndex(settings.getO3Thresholds(), o3Value);
        if ( 1 == type ) { measureColor = settings.colorForValue(settings.getO3Thresholds(), o3Value); typeGrade = o3Index; }
        if ( o3Index > maxGrade ) maxGrade = o3Index;

        double no2Value = -1.0;
        try { no2Value = Double.parseDouble(widgetConfig.no2); } catch ( Exception e ) { }
        int no2Index = gradeIndex(settings.getNo2Thresholds(), no2Value);
        if ( 2 == type ) { measureColor = settings.colorForValue(settings.getNo2Thresholds(), no2Value); typeGrade = no2Index; }
        if ( no2Index > maxGrade ) maxGrade = no2Index;


        int widgetColor = Color.argb(widgetConfig.textOpacity, Color.red(measureColor), Color.green(measureColor), Color.blue(measureColor));

        final PreferenceEditor prefs = settings.preferences;
        if ( prefs.prefs.getBoolean("widget_measure_gradecolor", true) )
        {
            remoteView.setTextColor(primaryId, widgetColor);
        }
        else
        {
            remoteView.setTextColor(primaryId, widgetConfig.buildColor());
        }

        if ( 11 == widgetType || 110 == widgetType )
        {
            remoteView.setTextViewText(tertiaryId, "");
        }
        else
        {
            remoteView.setTextViewText(tertiaryId, gradeLabel(context, settings.getGradeRangePreset(), typeGrade));
            if ( prefs.prefs.getBoolean("widget_grade_gradecolor", true) )
            {
                remoteView.setTextColor(tertiaryId, widgetColor);
            }
            else
            {
                remoteView.setTextColor(tertiaryId, widgetConfig.buildColor());
            }
        }

        return maxGrade;
    }

    /**
     * Dispatches widget actions: 1 syncs rows and applies limits, 2 removes, 3 draws the refresh
     * state, 4 does the full render, 6 switches slot and then refreshes, 7 does a manual refresh,
     * and 8 draws the message state. Other codes do nothing. appWidgetIds is read only by 1 and 2;
     * the rest act on widgetId.
     */
    public static void handleAction(Context context, int actionType, int widgetType, int widgetId, int[] appWidgetIds, Intent fromIntent)
    {
        switch ( actionType )
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                break;
            default:
                Integer.toString(actionType);
                break;
        }
        Arrays.toString(appWidgetIds);

        switch ( actionType )
        {
            case 1:
            {
                // Reads every stored row, queues removal for ids no provider lists any more,
                // enforces the total and per-class limits, and redraws the given ids. widgetDB
                // stays open for the whole case, while each bindWidgetClicks call opens its own
                // connection.
                AirQualitySettings settings = new AirQualitySettings(context);

                WidgetDatabase widgetDB = new WidgetDatabase(context);
                if ( !widgetDB.open() ) break;

                int[] gridWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget11.class, AppWidgetManager.getInstance(context));
                int[] mini11WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget11Mini.class, AppWidgetManager.getInstance(context));
                int[] mini21WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget21Mini.class, AppWidgetManager.getInstance(context));
                int[] mini31WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget31Mini.class, AppWidgetManager.getInstance(context));
                int[] mini41WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget41Mini.class, AppWidgetManager.getInstance(context));
                int[] area21WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget21.class, AppWidgetManager.getInstance(context));
                int[] area31WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget31.class, AppWidgetManager.getInstance(context));
                int[] area41WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget41.class, AppWidgetManager.getInstance(context));
                int[] area32WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget32.class, AppWidgetManager.getInstance(context));
                int[] area42WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget42.class, AppWidgetManager.getInstance(context));
                int[] area52WidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget52.class, AppWidgetManager.getInstance(context));
                int[] area32simpleWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget32Simple.class, AppWidgetManager.getInstance(context));
                int[] area42simpleWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget42Simple.class, AppWidgetManager.getInstance(context));
                int[] area52simpleWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget52Simple.class, AppWidgetManager.getInstance(context));
                int[] area21iconWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget21Icon.class, AppWidgetManager.getInstance(context));
                int[] area31iconWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget31Icon.class, AppWidgetManager.getInstance(context));
                int[] area41iconWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget41Icon.class, AppWidgetManager.getInstance(context));
                int[] area51iconWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget51Icon.class, AppWidgetManager.getInstance(context));

                ArrayList<WidgetConfig> demoWidgetList = new ArrayList<WidgetConfig>();

                // This column order fixes the cursor indexes below. Columns map to fields as
                // follows: mode to layoutId, currmode to slotIndex, lat, currlat, lng and currlng
                // to textSize, textSpacing, textLeading and textAlpha, stationsid and
                // currstationsid to categories and sourceUrl, and datatime to description. Other
                // methods here rely on this mapping.
                String[] colNames =
                {
                        "id", "type", "mode", "currmode", "addr", "curraddr", "lat", "currlat", "lng",
                        "currlng", "stationsid", "currstationsid", "datatime", "currtime", "updatetime",
                        "faulttype", "cai", "caiStation", "pm10", "pm10Station", "pm25", "pm25Station", "so2",
                        "so2Station", "co", "coStation", "o3", "o3Station", "no2", "no2Station", "mainreading",
                        "mainreading2", "mainreading3", "mainreading4", "mainreading5", "bgcolor",
                        "bgcolormaxgrade", "bgalpha", "textcolor", "textalpha", "edgetype", "refreshtime",
                        "dispname"
                };


                // No selection and an empty order string, so the rows come back without ORDER BY,
                // in whatever order SQLite returns. That order decides which widgets end up over
                // the total limit.
                Cursor cur = widgetDB.database.query("widgetsaveinfo", colNames, null, null, null, null, "");

                if ( null != cur )
                {
                    if ( !cur.moveToFirst() )
                    {
                        cur.close();
                    }
                    else
                    {
                        demoWidgetList.clear();

                        do
                        {
                            WidgetConfig widgetConfig = new WidgetConfig();

                            widgetConfig.appWidgetId = cur.getInt(0);
                            widgetConfig.widgetType = cur.getInt(1);
                            widgetConfig.layoutId = cur.getInt(2);
                            widgetConfig.slotIndex = cur.getInt(3);
                            widgetConfig.name = cur.getString(4);
                            widgetConfig.label = cur.getString(5);
                            widgetConfig.textSize = cur.getFloat(6);
                            widgetConfig.textSpacing = cur.getFloat(7);
                            widgetConfig.textLeading = cur.getFloat(8);
                            widgetConfig.textAlpha = cur.getFloat(9);
                            widgetConfig.categories = cur.getString(10);
                            widgetConfig.sourceUrl = cur.getString(11);
                            widgetConfig.description = cur.getString(12);
                            widgetConfig.createdTime = cur.getLong(13);
                            widgetConfig.updatedTime = cur.getLong(14);
                            widgetConfig.faultType = cur.getInt(15);
                            String caiStr = cur.getString(16);
                            // Null or empty reading strings keep the WidgetConfig defaults instead
                            // of overwriting them.
                            if ( caiStr != null && caiStr.length() != 0 ) widgetConfig.cai = caiStr;
                            widgetConfig.caiStation = cur.getInt(17);
                            String pm10Str = cur.getString(18);
                            if ( pm10Str != null && pm10Str.length() != 0 ) widgetConfig.pm10 = pm10Str;
                            widgetConfig.pm10Station = cur.getInt(19);
                            String pm25Str = cur.getString(20);
                            if ( pm25Str != null && pm25Str.length() != 0 ) widgetConfig.pm25 = pm25Str;
                            widgetConfig.pm25Station = cur.getInt(21);
                            String so2Str = cur.getString(22);
                            if ( so2Str != null && so2Str.length() != 0 ) widgetConfig.so2 = so2Str;
                            widgetConfig.so2Station = cur.getInt(23);
                            String coStr = cur.getString(24);
                            if ( coStr != null && coStr.length() != 0 ) widgetConfig.co = coStr;
                            widgetConfig.coStation = cur.getInt(25);
                            String o3Str = cur.getString(26);
                            if ( o3Str != null && o3Str.length() != 0 ) widgetConfig.o3 = o3Str;
                            widgetConfig.o3Station = cur.getInt(27);
                            String no2Str = cur.getString(28);
                            if ( no2Str != null && no2Str.length() != 0 ) widgetConfig.no2 = no2Str;
                            widgetConfig.no2Station = cur.getInt(29);
                            widgetConfig.mainReading1 = cur.getInt(30);
                            widgetConfig.mainReading2 = cur.getInt(31);
                            widgetConfig.mainReading3 = cur.getInt(32);
                            widgetConfig.mainReading4 = cur.getInt(33);
                            widgetConfig.mainReading5 = cur.getInt(34);
                            widgetConfig.bgColor = cur.getInt(35);
                            widgetConfig.bgColorMaxGrade = cur.getInt(36);
                            widgetConfig.bgAlpha = cur.getInt(37);
                            widgetConfig.textColor = cur.getInt(38);
                            widgetConfig.textOpacity = cur.getInt(39);
                            widgetConfig.edgeType = cur.getInt(40);
                            widgetConfig.refreshTime = cur.getLong(41);
                            widgetConfig.dispName = cur.getString(42);

                            demoWidgetList.add(widgetConfig);
                        }
                        while ( cur.moveToNext() );

                        cur.close();
                    }
                }


                // The per-row scan is skipped when the number of live widgets equals the number of
                // rows. Example: 4 live widgets and 5 rows trigger it, and the row whose id no
                // provider lists goes to removeWidgets.
                boolean isCorrect = true;
                int widgetSum = gridWidgetIds.length + mini11WidgetIds.length
                        + mini21WidgetIds.length + mini31WidgetIds.length + mini41WidgetIds.length
                        + area21WidgetIds.length + area31WidgetIds.length + area41WidgetIds.length
                        + area32WidgetIds.length + area42WidgetIds.length + area52WidgetIds.length
                        + area32simpleWidgetIds.length + area42simpleWidgetIds.length + area52simpleWidgetIds.length
                        + area21iconWidgetIds.length + area31iconWidgetIds.length
                        + area41iconWidgetIds.length + area51iconWidgetIds.length;
                if ( widgetSum != demoWidgetList.size() ) isCorrect = false;

                if ( !isCorrect )
                {
                    int demoWidgetCount = demoWidgetList.size();

                    for ( int i = 0; i < demoWidgetList.size(); i++ )
                    {
                        WidgetConfig widgetConfig = demoWidgetList.get(i);

                        boolean isRealExist = false;

                        int configWidgetId = widgetConfig.appWidgetId;
                        for ( int id : gridWidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }

                        for ( int id : mini11WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : mini21WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : mini31WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : mini41WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area21WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area31WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area41WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area32WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area42WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area52WidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area32simpleWidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area42simpleWidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area52simpleWidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area21iconWidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area31iconWidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area41iconWidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }
                        for ( int id : area51iconWidgetIds ) if ( configWidgetId == id ) { isRealExist = true; break; }

                        // A row is queued for removal only when none of the 18 providers lists its
                        // id.
                        if ( !isRealExist ) removeWidgets(context, new int[] { configWidgetId });
                    }
                }


                // Total limit: rows are counted in query order, and the first 5 (10 for premium)
                // keep their state. Every later row is set to -2, saved and redrawn. Example: 7
                // unlimited rows on the free version mark the 6th and the 7th.
                int widgetCount = 0;
                for ( int i = 0; i < demoWidgetList.size(); i++ )
                {
                    WidgetConfig widgetConfig = demoWidgetList.get(i);

                    // Already-limited widgets are not counted.
                    if ( -2 == widgetConfig.layoutId || -3 == widgetConfig.layoutId ) continue;

                    if ( widgetCount >= ( settings.isVersionPremium() ? 10 : 5 ) )
                    {
                        settings.isVersionPremium();

                        widgetConfig.layoutId = -2;
                        widgetDB.updateWidget(widgetConfig);

                        // The newly limited widget is redrawn at once. bindWidgetClicks now sees
                        // -2 or -3 and hands it to the message state.
                        bindWidgetClicks(context, widgetConfig.widgetType, widgetConfig.appWidgetId);
                    }

                    widgetCount++;
                }


                demoWidgetList.clear();

                // Per-class limit over the 15 listed providers, which leave out Widget11,
                // Widget11Mini and Widget21. Within each class, unlimited widgets beyond 3 (6 for
                // premium), in the host's id order, become -3. The count restarts for each class
                // and skips widgets the total limit already marked.
                Class[] limitedClasses =
                {
                        Widget21Mini.class, Widget31Mini.class, Widget41Mini.class,
                        Widget31.class, Widget41.class, Widget32.class, Widget42.class, Widget52.class,
                        Widget32Simple.class, Widget42Simple.class, Widget52Simple.class,
                        Widget21Icon.class, Widget31Icon.class, Widget41Icon.class, Widget51Icon.class
                };

                for ( Class limitedClass : limitedClasses )
                {
                    int[] mini1231WidgetIds = StringBuilderUtils.getAppWidgetIds(context, limitedClass, AppWidgetManager.getInstance(context));

                    widgetCount = 0;
                    for ( int eachId : mini1231WidgetIds )
                    {
                        WidgetConfig widgetConfig = widgetDB.getWidget(eachId);
                        if ( null == widgetConfig ) continue;

                        if ( -2 == widgetConfig.layoutId || -3 == widgetConfig.layoutId ) continue;

                        if ( widgetCount >= ( settings.isVersionPremium() ? 6 : 3 ) )
                        {
                            widgetConfig.layoutId = -3;
                            widgetDB.updateWidget(widgetConfig);

                            bindWidgetClicks(context, widgetConfig.widgetType, widgetConfig.appWidgetId);
                        }

                        widgetCount++;
                    }
                }


                // Each requested id is redrawn with the single widgetType passed in: the refresh
                // state when hasWidgetId() is true, the full render otherwise. The array must be
                // non-null for this action.
                int[] refreshWidgetIds = appWidgetIds;

                for ( int eachWidgetId : refreshWidgetIds )
                {
                    WidgetConfig widgetConfig = widgetDB.getWidget(eachWidgetId);
                    if ( null == widgetConfig ) continue;

                    if ( widgetConfig.hasWidgetId() )
                    {
                        widgetConfig.describe();
                        widgetConfig.describePending();

                        refreshWidget(context, widgetType, eachWidgetId);
                    }
                    else
                    {
                        bindWidgetClicks(context, widgetType, eachWidgetId);
                    }
                }

                widgetDB.close();
                break;
            }
            case 2:
                // Only this case and case 1 use the id array; the cases below act on widgetId
                // alone.
                removeWidgets(context, appWidgetIds);
                break;
            case 3:
                refreshWidget(context, widgetType, widgetId);
                break;
            case 4:
                bindWidgetClicks(context, widgetType, widgetId);
                break;
            // Moves a row without a widget id onto its slot. layoutId 0 sets slot 0 and clears the
            // label, the curr coordinates and the station list. Any other layoutId sets slot 1,
            // copies lat, lng and the name into the curr fields, and stores a station list built
            // from them in sourceUrl. Result 0 then starts a manual refresh. -1 (database or save
            // failure), -2 (no row) and 1 (already has a widget id) show a message instead.
            case 6:
            {
                new AirQualitySettings(context);

                int result = 0;
                WidgetDatabase widgetDB = new WidgetDatabase(context);
                if ( widgetDB.open() )
                {
                    WidgetConfig widgetConfig = widgetDB.getWidget(widgetId);
                    if ( null == widgetConfig )
                    {
                        widgetDB.close();
                        result = -2;
                    }
                    else if ( widgetConfig.hasWidgetId() )
                    {
                        widgetDB.close();
                        result = 1;
                    }
                    else
                    {
                        String stationStr;
                        if ( 0 == widgetConfig.layoutId )
                        {
                            widgetConfig.slotIndex = 0;
                            widgetConfig.stampCurrentTime();
                            widgetConfig.textSpacing = 0.0f;
                            widgetConfig.textAlpha = 0.0f;
                            stationStr = "";
                            widgetConfig.label = "";
                        }
                        else
                        {
                            widgetConfig.slotIndex = 1;
                            widgetConfig.stampCurrentTime();
                            widgetConfig.textSpacing = widgetConfig.textSize;
                            widgetConfig.textAlpha = widgetConfig.textLeading;
                            widgetConfig.label = widgetConfig.getName();
                            // The station list is built from the coordinates just copied, so
                            // textSpacing and textAlpha must be assigned before this call.
                            stationStr = ReminderHelper.buildNameList(context, new AirQualitySettings(context), widgetConfig.textSpacing, widgetConfig.textAlpha);
                        }

                        widgetConfig.sourceUrl = stationStr;
                        boolean updated = widgetDB.updateWidget(widgetConfig);
                        widgetDB.close();
                        if ( !updated ) result = -1;
                    }
                }
                else
                {
                    result = -1;
                }

                // Each non-zero result picks a message. Result 0 leaves the switch early through
                // handleManualRefresh.
                int messageId;
                if ( -1 == result ) messageId = 2131756031;
                else if ( -2 == result ) messageId = 2131756039;
                else if ( 1 != result )
                {
                    handleManualRefresh(context, widgetType, widgetId);
                    break;
                }
                else messageId = 2131756030;

                showErrorMessage(widgetType, widgetId, context, context.getString(messageId));
                break;
            }
            case 7:
                handleManualRefresh(context, widgetType, widgetId);
                break;
            case 8:
                updateWidget(widgetType, widgetId, context, fromIntent);
                break;
            default:
                break;
        }

        switch ( actionType )
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                break;
            default:
                Integer.toString(actionType);
                break;
        }
        Arrays.toString(appWidgetIds);
    }

    /**
     * Starts a refresh for one widget. Errors go to AppWidgetUpdater.handleWidgetIntent as
     * intent_type 1 messages: database failure, missing row, hasWidgetId() false, or location
     * requirements not met. Slot 1 draws the refresh state and hands off to
     * WidgetHelper.updateLocationWidgets. For slot 0, every other qualifying slot-0 widget is
     * reset and redrawn with it, and one ForegroundLocationService.requestUpdate covers the group.
     */
    public static void handleManualRefresh(Context context, int widgetType, int widgetId)
    {
        AirQualitySettings settings = new AirQualitySettings(context);

        WidgetDatabase widgetDB = new WidgetDatabase(context);
        if ( !widgetDB.open() )
        {
            Intent intent = new Intent();
            intent.putExtra("intent_type", 1);
            intent.putExtra("intent_error_message", context.getString(2131756031));
            // Errors take the route through AppWidgetUpdater.handleWidgetIntent instead of calling
            // updateWidget directly.
            AppWidgetUpdater.handleWidgetIntent(widgetType, widgetId, context, intent);
            return;
        }

        WidgetConfig widgetConfig = widgetDB.getWidget(widgetId);
        widgetDB.close();
        if ( null == widgetConfig )
        {
            Intent intent = new Intent();
            intent.putExtra("intent_type", 1);
            intent.putExtra("intent_error_message", context.getString(2131756039));
            AppWidgetUpdater.handleWidgetIntent(widgetType, widgetId, context, intent);
            return;
        }

        // Throttles by the age of updatedTime in whole seconds: under 2 (1 for premium) it only
        // redraws, through handleWidgetIntent with a null intent. Example: 1.5 s becomes 1, which
        // is throttled on the free version but not on premium. A negative gap, from a clock set
        // back, never throttles.
        int gapSeconds = (int)( ( Calendar.getInstance().getTimeInMillis() - widgetConfig.updatedTime ) / 1000L );
        if ( gapSeconds >= 0 && ( settings.isVersionPremium() ? 1 : 2 ) > gapSeconds )
        {
            AppWidgetUpdater.handleWidgetIntent(widgetType, widgetId, context, null);
            return;
        }

        if ( !widgetConfig.hasWidgetId() )
        {
            Intent intent = new Intent();
            intent.putExtra("intent_type", 1);
            intent.putExtra("intent_error_message", context.getString(2131756029));
            AppWidgetUpdater.handleWidgetIntent(widgetType, widgetId, context, intent);
            return;
        }

        if ( 1 == widgetConfig.slotIndex )
        {
            // The error is drawn with the row's own type and id rather than the arguments.
            if ( !LocationPermissionActivity.checkRequirements(context, 3, false) )
            {
                Intent intent = new Intent();
                intent.putExtra("intent_type", 1);
                intent.putExtra("intent_error_message", context.getString(2131756040));
                AppWidgetUpdater.handleWidgetIntent(widgetConfig.widgetType, widgetConfig.appWidgetId, context, intent);
            }
            else
            {
                refreshWidget(context, widgetType, widgetId);
                // The location path handles the update on its own, so nothing below runs for slot
                // 1.
                WidgetHelper.updateLocationWidgets(context, widgetConfig, new int[0], new int[0], false, true, null, "", "");
            }
            return;
        }

        // Opened again because the first read closed the connection.
        if ( !widgetDB.open() )
        {
            Intent intent = new Intent();
            intent.putExtra("intent_type", 1);
            intent.putExtra("intent_error_message", context.getString(2131756031));
            AppWidgetUpdater.handleWidgetIntent(widgetType, widgetId, context, intent);
            return;
        }

        ArrayList<WidgetConfig> sameAddrWidgets = new ArrayList<WidgetConfig>();
        // Only slot 0 gathers other widgets. Each must have layoutId 0, no widget id yet and a
        // different id, and it joins the group only if its reset row was saved.
        if ( 0 == widgetConfig.slotIndex )
        {
            // allWidgetTypes together with getWidgetIds lists every live widget of every provider.
            int[] types = allWidgetTypes();
            for ( int i = 0; i < 18; i++ )
            {
                int[] typeWidgetIds = getWidgetIds(context, types[i]);
                for ( int eachId : typeWidgetIds )
                {
                    WidgetConfig otherConfig = widgetDB.getWidget(eachId);
                    if ( null != otherConfig && 0 == otherConfig.layoutId && !otherConfig.hasWidgetId() && widgetId != otherConfig.appWidgetId )
                    {
                        otherConfig.slotIndex = 0;
                        otherConfig.stampCurrentTime();
                        otherConfig.textSpacing = 0.0f;
                        otherConfig.textAlpha = 0.0f;
                        otherConfig.label = "";
                        otherConfig.sourceUrl = "";
                        if ( widgetDB.updateWidget(otherConfig) ) sameAddrWidgets.add(otherConfig);
                    }
                }
            }
        }

        widgetDB.close();

        // Parallel arrays: index i of both describes one widget of the group, and they are passed
        // on together.
        int[] demoWidgetTypes = new int[sameAddrWidgets.size()];
        int size = sameAddrWidgets.size();
        int[] demoWidgetIds = new int[size];
        for ( int i = 0; i < sameAddrWidgets.size(); i++ )
        {
            demoWidgetTypes[i] = sameAddrWidgets.get(i).widgetType;
            demoWidgetIds[i] = sameAddrWidgets.get(i).appWidgetId;
        }
        Arrays.toString(demoWidgetIds);


        // The widget and its group are all drawn in the refresh state before the update request
        // goes out.
        refreshWidget(context, widgetType, widgetId);
        for ( int i = 0; i < size; i++ )
        {
            refreshWidget(context, demoWidgetTypes[i], demoWidgetIds[i]);
        }

        // The update request is sent only when ReminderHelper.checkWidgetPermission passes.
        if ( !ReminderHelper.checkWidgetPermission(context, widgetConfig, demoWidgetTypes, demoWidgetIds ) ) return;

        ForegroundLocationService.requestUpdate(context, widgetConfig, demoWidgetTypes, demoWidgetIds, false, false, true);
    }

    /**
     * Returns the last wordCount space-separated pieces of contents after removing text in
     * parentheses; each ')' becomes a space. Empty pieces from repeated spaces count as words.
     * Example: "A (x) B C" with 2 becomes "A   B C", splits into A, "", "", B and C, and returns
     * "B C". A wordCount of 0 or less returns only the last piece. Null or empty input gives "".
     * An unclosed '(' drops the rest of the string.
     */
    public static String takeLastWords(int wordCount, String contents)
    {
        String address;

        {
            if ( contents == null || contents.length() == 0 ) address = "";
            else
            {
                StringBuilder sbString = new StringBuilder();
                boolean isInside = false;

                for ( int ii = 0; ii < contents.length(); ii++ )
                {
                    if ( '(' == contents.charAt(ii) )
                    {
                        isInside = true;
                    }
                    else if ( ')' == contents.charAt(ii) )
                    {
                        isInside = false;
                        sbString.append(" ");
                    }
                    else
                    {
                        if ( isInside ) {}
                        else sbString.append(contents.charAt(ii));
                    }
                }

                address = sbString.toString();
            }
        }
        String addresspart[];

        if ( address == null || address.length() == 0 ) addresspart = new String[0];
        else
        {
            addresspart = address.split(" ");
        }


        StringBuilder sb = new StringBuilder();

        if ( addresspart.length == 0 ) address = "";
        else
        {
            // Walks the pieces from the end and inserts each at the front, so the original order
            // is kept.
            for ( int ii = addresspart.length; ii > 0; ii-- )
            {
                if ( wordCount <= 0 ) break;

                wordCount--;

                if ( sb.length() > 0 ) sb.insert(0, " ");
                sb.insert(0, addresspart[ii - 1]);
            }


            address = sb.toString();
            if ( address.length() == 0 ) address = addresspart[addresspart.length - 1];
        }

        return address;
    }

    /**
     * Keeps the first three space-separated pieces only when there are four or more. "A B C D"
     * becomes "A B C", while a three-piece string comes back unchanged. Null gives "".
     */
    public static String firstThreeWords(String contents)
    {
        if ( null == contents ) return "";

        String []contentsPieces = contents.split(" ");
        if ( contentsPieces.length >= 4 )
        {
            contents = contentsPieces[0];
            contents += " " + contentsPieces[1];
            contents += " " + contentsPieces[2];
        }

        return contents;
    }

    public static String resolveAddressName(Context context, double latitude, double longitude, List placeList)
    {
        String displayName = null;
        int korCount = 0;
        int sejongMode = 0;

        try
        {
            if ( null != placeList && placeList.size() != 0 )
            {
                Address firstPlace = (Address)placeList.get(0);


                // Any other country code skips straight to the preset table.
                if ( firstPlace.getCountryCode() != null && firstPlace.getCountryCode().equals("KR") )
                {
                    // True when the feature name is present but sub-thoroughfare and premises are
                    // not; in that case the feature name stays in the line.
                    boolean isHouseNumber = false;
                    if ( firstPlace.getSubThoroughfare() == null && firstPlace.getFeatureName() != null && firstPlace.getPremises() == null )
                    {
                        isHouseNumber = true;
                    }

                    String planetName = firstPlace.getAddressLine(0);


                    // Only IllegalArgumentException is caught around this block; anything else
                    // thrown here reaches the caller.
                    String []addrPieces = planetName.split(" ");

                    for ( int i = 0; i < addrPieces.length; i++ )
                    {
                        // Removes a fixed suffix from any piece containing it, then blanks pieces
                        // equal to the listed Address parts. Blank pieces are skipped when the
                        // name is built.
                        if ( addrPieces[i].contains(",\ub300\ud55c\ubbfc\uad6d") ) addrPieces[i] = addrPieces[i].replace(",\ub300\ud55c\ubbfc\uad6d", "");

                        if ( firstPlace.getCountryName() != null && addrPieces[i].equals(firstPlace.getCountryName()) ) addrPieces[i] = "";
                        if ( firstPlace.getSubThoroughfare() != null && addrPieces[i].equals(firstPlace.getSubThoroughfare()) ) addrPieces[i] = "";
                        if ( firstPlace.getFeatureName() != null && !isHouseNumber && addrPieces[i].equals(firstPlace.getFeatureName()) ) addrPieces[i] = "";
                        if ( firstPlace.getPremises() != null && addrPieces[i].equals(firstPlace.getPremises()) ) addrPieces[i] = "";
                    }

                    StringBuilder nameBuilder = new StringBuilder();
                    for ( int i = 0; i < addrPieces.length; i++ )
                    {
                        if ( addrPieces[i].length() > 0 )
                        {
                            if ( nameBuilder.toString().length() > 0 ) nameBuilder.append(" ");

                            // engCount counts characters that pass both isLetter and isAlphabetic,
                            // which includes letters of every script. A piece is kept when it is
                            // longer than one character, has more than one letter and is at least
                            // 30% letters. Example: a five-character piece with 2 letters is 40%
                            // and is kept, while "123-4" has no letters and is dropped.
                            int engCount = 0;
                            String checkStr = addrPieces[i];
                            for ( int j = 0; j < checkStr.length(); j++ )
                            {
                                if ( Character.isLetter(checkStr.charAt(j)) )
                                {
                                    if ( Character.isAlphabetic(checkStr.charAt(j)) ) engCount++;
                                }
                            }

                            boolean showEng = 1 < checkStr.length() && 1 < engCount && (double)engCount / checkStr.length() * 100 >= 30;

                            if ( showEng )
                            {
                                // Set only when this is the first kept piece and it equals the
                                // literal also stored as regionFullNames[16]; it lets two kept
                                // pieces be enough.
                                if ( 0 == korCount && "\uc138\uc885\ud2b9\ubcc4\uc790\uce58\uc2dc".equals(addrPieces[i]) ) sejongMode = 1;

                                nameBuilder.append(addrPieces[i]);
                                korCount++;
                            }

                            // Stops once a non-empty piece at index 4 or higher has been handled,
                            // so later pieces are never read.
                            if ( i > 3 ) break;
                        }
                    }

                    displayName = nameBuilder.toString();
                }
            }
        }
        catch ( IllegalArgumentException e ) { }

        if ( null != displayName && displayName.length() > 0 )
        {
            if ( korCount >= 3 ) return displayName;

            if ( 2 == korCount && sejongMode != 0 ) return displayName;
        }


        // Fallback through PresetDbOpener's addr table. If it cannot be opened, the fixed string
        // is returned at once.
        PresetDbOpener db = new PresetDbOpener(context);
        if ( !db.open() )
        {
            return DateUtils.getString(context, 2131755297);
        }

        String[] colNames = { "id", "addr1", "addr2", "addr3", "lat", "lng" };
        Cursor cur = db.db.query("addr", colNames, null, null, null, null, "");

        AddressItem selAddress = null;
        if ( null != cur )
        {
            if ( !cur.moveToFirst() )
            {
                cur.close();
            }
            else
            {
                ArrayList<AddressItem> addressList = new ArrayList<AddressItem>();

                Location myLocation = new Location("");
                myLocation.setLatitude(latitude);
                myLocation.setLongitude(longitude);

                Location radioLocation = new Location("");
                do
                {
                    AddressItem addItem = new AddressItem();
                    addItem.type = cur.getInt(0);
                    addItem.line1 = cur.getString(1);
                    addItem.line2 = cur.getString(2);
                    addItem.line3 = cur.getString(3);
                    addItem.latitude = cur.getDouble(4);
                    addItem.longitude = cur.getDouble(5);

                    radioLocation.setLatitude(addItem.latitude);
                    radioLocation.setLongitude(addItem.longitude);

                    // distanceTo gives meters. One Location object is reused for every row, and
                    // each row's distance is stored before sorting.
                    addItem.distance = myLocation.distanceTo(radioLocation);
                    addressList.add(addItem);
                }
                while ( cur.moveToNext() );

                cur.close();

                if ( addressList.size() != 0 )
                {
                    // The first element after sorting with SortComparator(0, db) is taken, and its
                    // distance is checked below.
                    Collections.sort(addressList, new SortComparator(0, db));
                    selAddress = addressList.get(0);

                    addressList.clear();
                }
            }
        }

        if ( null != selAddress ) displayName = selAddress.getFullAddress();

        // Reached on every path after a successful open, so the helper is closed and cleared
        // exactly once.
        SQLiteOpenHelper helper = db.helper;
        if ( null != helper )
        {
            helper.close();
            db.helper = null;
        }


        // Distance is in meters, so dividing by 1000 compares kilometers against 20. Example:
        // 15300 m gives 15.3 and is accepted, while 25000 m gives 25 and is rejected.
        float minLength = 20.0f;

        // selAddress is non-null here only if the table had rows; without one the fallback name is
        // returned.
        if ( null != displayName && null != selAddress && minLength >= selAddress.distance / 1000.0f ) return displayName;

        return DateUtils.getString(context, 2131755297);
    }

    /**
     * Returns the stored key. When it is empty, a fixed value is written under "key" with
     * commit(), which writes synchronously, and the key is read again. If the encrypted file
     * cannot be used, the exception is printed and the empty string comes back.
     */
    public static String loadApiKey(Context context)
    {
        String apiKey = readApiKey(context);
        if ( apiKey.isEmpty() )
        {
            try
            {
                MasterKey.Builder helper = new MasterKey.Builder(context);
                helper.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);

                SharedPreferences.Editor editor = EncryptedSharedPreferences.create(context, "cai_secure_prefs",
                        helper.build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM).edit();
                editor.putString("key", "YOUR_API_KEY");
                editor.commit();
            }
            catch ( GeneralSecurityException | IOException e )
            {
                e.printStackTrace();
            }

            apiKey = readApiKey(context);
        }

        return apiKey;
    }

    /**
     * Returns the live ids for one type code, or null for any other code. handleManualRefresh
     * passes only codes from allWidgetTypes.
     */
    public static int[] getWidgetIds(Context context, int widgetType)
    {
        int[] appWidgetIds = null;

        if ( 11 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget11.class, AppWidgetManager.getInstance(context));
        else if ( 110 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget11Mini.class, AppWidgetManager.getInstance(context));
        else if ( 210 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget21Mini.class, AppWidgetManager.getInstance(context));
        else if ( 310 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget31Mini.class, AppWidgetManager.getInstance(context));
        else if ( 410 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget41Mini.class, AppWidgetManager.getInstance(context));
        else if ( 21 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget21.class, AppWidgetManager.getInstance(context));
        else if ( 31 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget31.class, AppWidgetManager.getInstance(context));
        else if ( 41 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget41.class, AppWidgetManager.getInstance(context));
        else if ( 32 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget32.class, AppWidgetManager.getInstance(context));
        else if ( 42 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget42.class, AppWidgetManager.getInstance(context));
        else if ( 52 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget52.class, AppWidgetManager.getInstance(context));
        else if ( 320 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget32Simple.class, AppWidgetManager.getInstance(context));
        else if ( 420 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget42Simple.class, AppWidgetManager.getInstance(context));
        else if ( 520 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget52Simple.class, AppWidgetManager.getInstance(context));
        else if ( 211 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget21Icon.class, AppWidgetManager.getInstance(context));
        else if ( 311 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget31Icon.class, AppWidgetManager.getInstance(context));
        else if ( 411 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget41Icon.class, AppWidgetManager.getInstance(context));
        else if ( 511 == widgetType ) appWidgetIds = StringBuilderUtils.getAppWidgetIds(context, Widget51Icon.class, AppWidgetManager.getInstance(context));

        return appWidgetIds;
    }

    /**
     * Opens cai_secure_prefs with an AES256_GCM master key, AES256_SIV for entry names and
     * AES256_GCM for values, and returns the "key" entry. It returns "" when the entry is absent
     * or on failure. loadApiKey writes with the same file name and schemes, and the two must match
     * for the value to be read back.
     */
    public static String readApiKey(Context context)
    {
        String apiKey = "";

        try
        {
            MasterKey.Builder helper = new MasterKey.Builder(context);
            helper.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);

            apiKey = EncryptedSharedPreferences.create(context, "cai_secure_prefs",
                    helper.build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
                    .getString("key", "");
        }
        catch ( GeneralSecurityException | IOException e )
        {
            e.printStackTrace();
        }

        return apiKey;
    }

    /**
     * Grades a value using the same type-code order as pollutantColor. Unknown codes return -1,
     * the same value gradeIndex gives for a missing reading.
     */
    public static int gradeForValue(AirQualitySettings settings, int type, double sampleValue)
    {
        if ( 0 == type ) return gradeIndex(settings.getPm10Thresholds(), sampleValue);
        else if ( 1 == type ) return gradeIndex(settings.getO3Thresholds(), sampleValue);
        else if ( 2 == type ) return gradeIndex(settings.getNo2Thresholds(), sampleValue);
        else if ( 3 == type ) return gradeIndex(settings.getCoThresholds(), sampleValue);
        else if ( 4 == type ) return gradeIndex(settings.getSo2Thresholds(), sampleValue);
        else if ( 5 == type ) return gradeIndex(settings.getCaiThresholds(), sampleValue);
        else if ( 6 == type ) return gradeIndex(settings.getPm25Thresholds(), sampleValue);
        else if ( 7 == type ) return gradeIndex(settings.getPm1025Thresholds(), sampleValue);

        return -1;
    }

    /**
     * Returns 1 plus the index of the last bound that sampleValue reaches, or -1 for exactly -1.0.
     * Values below the first bound, including other negatives and NaN, still return 1 because
     * grade starts at 0, and an empty array also returns 1. Example with {0.0, 0.031, 0.091,
     * 0.151}: 0.05 reaches indexes 0 and 1 and returns 2, and 0.2 returns 4.
     */
    public static int gradeIndex(double[] baseStandard, double sampleValue)
    {
        if ( -1.0 == sampleValue )
        {
            return -1;
        }

        int grade = 0;
        for ( int i = 0; i < baseStandard.length; i++ )
        {
            // No break here: with ascending bounds, the last bound that matches is the highest
            // one.
            if ( sampleValue >= baseStandard[i] ) grade = i;
        }

        return grade + 1;
    }

    /**
     * Null, empty or unparseable text gives -1. Otherwise the parsed double is graded, so "-1"
     * also gives -1.
     */
    public static int gradeIndexOfString(double[] baseStandard, String sampleStr)
    {
        int grade = -1;
        if ( null != sampleStr && sampleStr.length() != 0 )
        {
            try { grade = gradeIndex(baseStandard, Double.parseDouble(sampleStr)); } catch ( Exception e ) { }
        }

        return grade;
    }

    /**
     * Icon per grade for the active grade preset. Presets 3 and -3 cover grades 1 to 8, 2 and -2
     * cover 1 to 6, and any other preset covers 1 to 4; the six- and four-grade sets reuse icons
     * from the eight-grade set. Grades outside the preset's range, including -1 and 0, share one
     * fallback icon, which the render code requests on purpose by passing -1.
     */
    public static int gradeIconRes(AirQualitySettings settings, int grade)
    {
        if ( 3 == settings.getGradeRangePreset() || -3 == settings.getGradeRangePreset() )
        {
            if ( 1 == grade ) return 2131165392;
            if ( 2 == grade ) return 2131165394;
            if ( 3 == grade ) return 2131165396;
            if ( 4 == grade ) return 2131165398;
            if ( 5 == grade ) return 2131165400;
            if ( 6 == grade ) return 2131165402;
            if ( 7 == grade ) return 2131165404;
            if ( 8 == grade ) return 2131165406;

            return 2131165409;
        }
        else if ( 2 == settings.getGradeRangePreset() || -2 == settings.getGradeRangePreset() )
        {
            if ( 1 == grade ) return 2131165394;
            if ( 2 == grade ) return 2131165398;
            if ( 3 == grade ) return 2131165400;
            if ( 4 == grade ) return 2131165402;
            if ( 5 == grade ) return 2131165404;
            if ( 6 == grade ) return 2131165406;
            return 2131165409;
        }

        if ( 1 == grade ) return 2131165394;
        if ( 2 == grade ) return 2131165398;
        if ( 3 == grade ) return 2131165402;
        if ( 4 == grade ) return 2131165404;
        return 2131165409;
    }

    /**
     * Label per grade for the same three preset families as gradeIconRes, each with its own range
     * of string resources. Grades out of range return "", so a reading with grade -1 or 0 leaves
     * the label blank.
     */
    public static String gradeLabel(Context context, int rangePreset, int grade)
    {
        String defaultStr = "";
        if ( 2 == rangePreset || -2 == rangePreset )
        {
            if ( 1 == grade ) return DateUtils.getString(context, 2131755228);
            if ( 2 == grade ) return DateUtils.getString(context, 2131755229);
            if ( 3 == grade ) return DateUtils.getString(context, 2131755230);
            if ( 4 == grade ) return DateUtils.getString(context, 2131755231);
            if ( 5 == grade ) return DateUtils.getString(context, 2131755232);
            if ( 6 == grade ) return DateUtils.getString(context, 2131755233);
            return defaultStr;
        }
        else if ( 3 == rangePreset || -3 == rangePreset )
        {
            if ( 1 == grade ) return DateUtils.getString(context, 2131755234);
            if ( 2 == grade ) return DateUtils.getString(context, 2131755235);
            if ( 3 == grade ) return DateUtils.getString(context, 2131755236);
            if ( 4 == grade ) return DateUtils.getString(context, 2131755237);
            if ( 5 == grade ) return DateUtils.getString(context, 2131755238);
            if ( 6 == grade ) return DateUtils.getString(context, 2131755239);
            if ( 7 == grade ) return DateUtils.getString(context, 2131755240);
            if ( 8 == grade ) return DateUtils.getString(context, 2131755241);
            return defaultStr;
        }

        if ( grade == 1 ) return DateUtils.getString(context, 2131755242);
        else if ( grade == 2 ) return DateUtils.getString(context, 2131755243);
        else if ( grade == 3 ) return DateUtils.getString(context, 2131755244);
        else if ( grade == 4 ) return DateUtils.getString(context, 2131755245);

        return defaultStr;
    }

    /**
     * Explicit intent to the provider class of a type code, used as the base of the widget's
     * broadcast actions. Other codes return null, so callers must pass one of the 18 codes.
     */
    public static Intent widgetIntent(Context context, int widgetType)
    {
        if ( 11 == widgetType ) return new Intent(context, Widget11.class);
        else if ( 110 == widgetType ) return new Intent(context, Widget11Mini.class);
        else if ( 210 == widgetType ) return new Intent(context, Widget21Mini.class);
        else if ( 310 == widgetType ) return new Intent(context, Widget31Mini.class);
        else if ( 410 == widgetType ) return new Intent(context, Widget41Mini.class);
        else if ( 21 == widgetType ) return new Intent(context, Widget21.class);
        else if ( 31 == widgetType ) return new Intent(context, Widget31.class);
        else if ( 41 == widgetType ) return new Intent(context, Widget41.class);
        else if ( 32 == widgetType ) return new Intent(context, Widget32.class);
        else if ( 42 == widgetType ) return new Intent(context, Widget42.class);
        else if ( 52 == widgetType ) return new Intent(context, Widget52.class);
        else if ( 320 == widgetType ) return new Intent(context, Widget32Simple.class);
        else if ( 420 == widgetType ) return new Intent(context, Widget42Simple.class);
        else if ( 520 == widgetType ) return new Intent(context, Widget52Simple.class);
        else if ( 211 == widgetType ) return new Intent(context, Widget21Icon.class);
        else if ( 311 == widgetType ) return new Intent(context, Widget31Icon.class);
        else if ( 411 == widgetType ) return new Intent(context, Widget41Icon.class);
        else if ( 511 == widgetType ) return new Intent(context, Widget51Icon.class);

        return null;
    }

    /**
     * Fixed light color per channel id: three ids share one value, the forecast, good and app ids
     * each have their own, and every other id returns -16777216. ensureNotificationChannel treats
     * that fallback as no lights, and showNotification replaces it before setting the LED.
     */
    public static int channelColor(String channelId)
    {
        if ( channelId.equals("NOTIFIY_CHANNEL_ID_GRADE1") || channelId.equals("NOTIFIY_CHANNEL_ID_FORECAST_BAD1")
                || channelId.equals("NOTIFIY_CHANNEL_ID_ALERT1") )
        {
            return -65536;
        }
        else if ( channelId.equals("NOTIFIY_CHANNEL_ID_FORECAST1") )
        {
            return -16711936;
        }
        else if ( channelId.equals("NOTIFIY_CHANNEL_ID_GOOD1") )
        {
            return -16776961;
        }
        else if ( channelId.equals("NOTIFIY_CHANNEL_ID_APP1") )
        {
            return -256;
        }

        return -16777216;
    }
}
