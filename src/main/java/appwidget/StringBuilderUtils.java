package appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Looks up the ids the home screen holds for one widget provider class.
 */
public final class StringBuilderUtils {

    public static int[] getAppWidgetIds(Context context, Class<?> providerClass, AppWidgetManager manager) {
        // Empty when no widget of the provider is placed.
        return manager.getAppWidgetIds(new ComponentName(context, providerClass));
    }
}
