/*
 * Static helpers that drive home-screen widget updates. The dispatch methods pass a fixed numeric
 * action code, a widget type, and either one app widget id or an id array to
 * WidgetUpdater.handleAction, with -1 marking an unused type or id. A refresh broadcasts the
 * intent that WidgetUpdater.widgetIntent gives for a widget type, with the widget id folded into
 * the action string. refreshWidgetsExcept walks every widget type, looks each id up in
 * WidgetDatabase and broadcasts for the ones it finds. The handle methods first reset the given
 * widgets through WidgetHelper, then either call WidgetUpdater.sendUpdate or broadcast a refresh.
 */
package app.ui;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import widget.WidgetHelper;

public abstract class AppWidgetUpdater extends AppWidgetProvider {

    public static final int TYPE_ALL;

    static {
        TYPE_ALL = 0;
    }

    /**
     * Action code 8 for a single widget; the id array and intent are passed as null.
     */
    public static void dispatchType8(Context context, int widgetType, int appWidgetId) {
        WidgetUpdater.handleAction(context, 8, widgetType, appWidgetId, null, null);
    }

    /**
     * Action code 2 for a batch of ids, with both the widget type and the single id set to -1.
     */
    public static void dispatchIds(Context context, int[] appWidgetIds) {
        Arrays.toString(appWidgetIds);
        WidgetUpdater.handleAction(context, 2, -1, -1, appWidgetIds, null);
    }

    /**
     * Action code 1 applies one widget type to a batch of ids.
     */
    public static void dispatchTypeWithIds(int widgetType, Context context, int[] appWidgetIds) {
        Arrays.toString(appWidgetIds);
        WidgetUpdater.handleAction(context, 1, widgetType, -1, appWidgetIds, null);
    }

    public static void dispatchType3(Context context, int widgetType, int appWidgetId) {
        WidgetUpdater.handleAction(context, 3, widgetType, appWidgetId, null, null);
    }

    public static void dispatchType4(Context context, int widgetType, int appWidgetId) {
        WidgetUpdater.handleAction(context, 4, widgetType, appWidgetId, null, null);
    }

    public static void dispatchType7(Context context, int widgetType, int appWidgetId) {
        WidgetUpdater.handleAction(context, 7, widgetType, appWidgetId, null, null);
    }

    public static void dispatchType6(Context context, int widgetType, int appWidgetId) {
        WidgetUpdater.handleAction(context, 6, widgetType, appWidgetId, null, null);
    }

    // Parses the number that follows the prefix, up to the next "_" if any.
    public static int parseIdSuffix(String prefix, String text) {
        // The prefix is not matched, only its length is skipped: with prefix "w_" and text
        // "w_42_x", rest is "42_x", separator is 2 and the result is 42. Text shorter than the
        // prefix throws StringIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        int length = prefix.length();
        String rest = text.substring(length);
        int separator = rest.indexOf("_");
        if (-1 == separator) {
            separator = rest.length();
        }
        return Integer.parseInt(rest.substring(0, separator));
    }

    /**
     * Inverse of parseIdSuffix when the result has no underscore: 42 with "w_" gives "w_42".
     */
    public static String buildPrefixedName(int number, String prefix) {
        return prefix + number;
    }

    public static void sendRefreshBroadcast(Context context, int widgetType, int appWidgetId) {
        // If there is no intent for this widget type, nothing is broadcast.
        Intent refreshIntent = WidgetUpdater.widgetIntent(context, widgetType);
        if (refreshIntent != null) {
            refreshIntent.addFlags(32);
            // The widget id is carried in the action string so each widget gets a distinct action;
            // parseIdSuffix reads it back.
            refreshIntent.setAction(buildPrefixedName(appWidgetId, "action_widget_refresh_"));
            context.sendBroadcast(refreshIntent);
        }
    }

    public static void updateAllWidgets(Context context) {
        // 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so no real widget is excluded.
        refreshWidgetsExcept(context, 0);
    }

    public static void refreshWidgetsExcept(Context context, int excludedId) {
        WidgetDatabase widgetDatabase = new WidgetDatabase(context);
        // If the database cannot be opened, no widget is refreshed.
        if (!widgetDatabase.open()) {
            return;
        }
        int[] widgetTypes = WidgetUpdater.allWidgetTypes();
        // The loop assumes allWidgetTypes returns at least 18 entries; fewer would throw
        // ArrayIndexOutOfBoundsException.
        for (int typeIndex = 0; typeIndex < 18; typeIndex++) {
            for (int appWidgetId : WidgetUpdater.getWidgetIds(context, widgetTypes[typeIndex])) {
                if (excludedId != appWidgetId) {
                    WidgetConfig widgetConfig = widgetDatabase.getWidget(appWidgetId);
                    // Ids with no database record are skipped, and the broadcast uses the type and
                    // id stored in the record rather than the loop values.
                    if (widgetConfig != null) {
                        sendRefreshBroadcast(context, widgetConfig.widgetType, widgetConfig.appWidgetId);
                    }
                }
            }
        }
        widgetDatabase.close();
    }

    public static void handleWidgetIntent(int widgetType, int appWidgetId, Context context, Intent intent) {
        // -1 in either argument means no single widget was given, so nothing happens.
        if (-1 == widgetType || -1 == appWidgetId) {
            return;
        }
        // An intent_type extra of 1 selects a full update carrying this intent; a missing intent
        // or any other value selects a refresh broadcast.
        int intentType = intent != null ? intent.getIntExtra("intent_type", 0) : 0;
        WidgetHelper.resetWidgets(context, new int[]{appWidgetId});
        if (intentType == 1) {
            WidgetUpdater.sendUpdate(context, widgetType, appWidgetId, intent);
        } else {
            sendRefreshBroadcast(context, widgetType, appWidgetId);
        }
    }

    public static void handleWidgetBatch(Context context, int widgetType, int appWidgetId, int[] widgetTypes, int[] appWidgetIds, Intent intent) {
        int intentType;
        Arrays.toString(widgetTypes);
        Arrays.toString(appWidgetIds);
        if (intent != null) {
            intentType = intent.getIntExtra("intent_type", 0);
        } else {
            intentType = 0;
        }
        if (-1 != widgetType && -1 != appWidgetId) {
            WidgetHelper.resetWidgets(context, new int[]{appWidgetId});
            if (intentType == 1) {
                WidgetUpdater.sendUpdate(context, widgetType, appWidgetId, intent);
            } else {
                sendRefreshBroadcast(context, widgetType, appWidgetId);
            }
        }
        // The pair arrays are processed even when the single widget was skipped.
        handleWidgetPairs(context, widgetTypes, appWidgetIds, intent);
    }

    public static void handleWidgetPairs(Context context, int[] widgetTypes, int[] appWidgetIds, Intent intent) {
        Arrays.toString(widgetTypes);
        Arrays.toString(appWidgetIds);
        int intentType = 0;
        if (intent != null) {
            intentType = intent.getIntExtra("intent_type", 0);
        }
        // All ids are reset in one call before any per-widget work, and the same intent_type
        // choice applies to every pair.
        WidgetHelper.resetWidgets(context, appWidgetIds);
        // The arrays are parallel, with entry i of each naming one widget, so appWidgetIds must be
        // at least as long as widgetTypes.
        for (int index = 0; index < widgetTypes.length; index++) {
            if (intentType == 1) {
                WidgetUpdater.sendUpdate(context, widgetTypes[index], appWidgetIds[index], intent);
            } else {
                sendRefreshBroadcast(context, widgetTypes[index], appWidgetIds[index]);
            }
        }
    }
}
