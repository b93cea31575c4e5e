/*
 * An app widget provider that tags its work with type 11 and hands lifecycle callbacks and action
 * broadcasts to AppWidgetUpdater. onReceive lets super run first, then matches the action's
 * prefix, passes the prefix and the action to parseIdSuffix for an id, and calls the matching
 * dispatch method. The settings action is the exception: it opens WidgetSettingsActivity for that
 * id instead. Deletions and updates pass their id arrays on after super.
 */
package com.selsara.cai;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ui.AppWidgetUpdater;

public class Widget11 extends AppWidgetUpdater {

	@Override
	public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions ) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

	}

	@Override
	public final void onDeleted(Context context, int[] appWidgetIds ) {
		java.util.Arrays.toString(appWidgetIds);
		super.onDeleted(context, appWidgetIds);
		dispatchIds(context, appWidgetIds);
	}

	@Override
	public final void onDisabled(Context context) {
		super.onDisabled(context);

	}

	@Override
	public final void onEnabled(Context context) {
		super.onEnabled(context);
	}


	@Override
	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String type = intent.getAction();
		// Order matters here: "action_widget_update_" is also a prefix of
		// "action_widget_update_manual_", so the manual test must come first or manual updates
		// would reach dispatchType7. An unmatched action does nothing beyond super.
		if( type.startsWith("action_widget_progress_") ) {
			int id = AppWidgetUpdater.parseIdSuffix("action_widget_progress_", type);
			dispatchType3(context, 11, id);
		} else if( type.startsWith("action_widget_refresh_") ) {
			int id = AppWidgetUpdater.parseIdSuffix("action_widget_refresh_", type);
			dispatchType4(context, 11, id);
		} else if( type.startsWith("action_widget_update_manual_") ) {
			int id = AppWidgetUpdater.parseIdSuffix("action_widget_update_manual_", type);
			dispatchType6(context, 11, id);
		} else if( type.startsWith("action_widget_update_") ) {
			int id = AppWidgetUpdater.parseIdSuffix("action_widget_update_", type);
			dispatchType7(context, 11, id);
		} else if( type.startsWith("action_widget_settings_") ) {
			int id = AppWidgetUpdater.parseIdSuffix("action_widget_settings_", type);

			Intent intentSettings = new Intent(context, WidgetSettingsActivity.class);
			// NEW_TASK is required to start an activity from a receiver context, and CLEAR_TASK
			// empties that task before settings opens.
			intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intentSettings.putExtra("caiwidget_id", id);
			context.startActivity(intentSettings);
		} else if( type.startsWith("action_widget_error_") ) {
			int id = AppWidgetUpdater.parseIdSuffix("action_widget_error_", type);
			dispatchType8(context, 11, id);
		}
	}

	@Override
	public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
		java.util.Arrays.toString(oldWidgetIds);
		java.util.Arrays.toString(newWidgetIds);
		super.onRestored(context, oldWidgetIds, newWidgetIds);
	}

	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		java.util.Arrays.toString(appWidgetIds);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// The ids are dispatched only after super.onUpdate has run.
		dispatchTypeWithIds(11, context, appWidgetIds);
	}
}
