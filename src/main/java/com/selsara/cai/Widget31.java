/*
 * Passes this app widget's broadcasts and callbacks to the dispatch helpers of AppWidgetUpdater,
 * tagged with the constant 31. onReceive lets the base class process each intent, then matches the
 * action against six prefixes. parseIdSuffix reads an int for the matched prefix, and that int
 * goes with 31 to one helper, or, for settings, to WidgetSettingsActivity. onUpdate sends all ids
 * with 31, and onDeleted sends removed ids untagged.
 */
package com.selsara.cai;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;

import app.ui.AppWidgetUpdater;

/**
 * 3.1*1
 */
public class Widget31 extends AppWidgetUpdater {

	@Override
	public final void onDeleted(Context context, int[] appWidgetIds) {
		Arrays.toString(appWidgetIds);
		super.onDeleted(context, appWidgetIds);
		// The base class handles the deletion first, then the same ids go to dispatchIds, which
		// alone among the helpers receives no type constant.
		dispatchIds(context, appWidgetIds);
	}

	@Override
	public final void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public final void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		// Intents without an action give null here, and the first startsWith would then throw
		// NullPointerException.
		final String action = intent.getAction();
		final int type = 31;
		final String P3 = "action_widget_progress_";
		final String RF = "action_widget_refresh_";
		final String UM = "action_widget_update_manual_";
		final String UT = "action_widget_update_";
		final String SE = "action_widget_settings_";
		final String ER = "action_widget_error_";
		if(action.startsWith(P3)) {// progress
			dispatchType3(context, type, parseIdSuffix(P3, action));
		} else if(action.startsWith(RF)) {// refresh
			dispatchType4(context, type, parseIdSuffix(RF, action));
		} else if(action.startsWith(UM)) {// manual update, checked before the shorter update prefix
			// action_widget_update_manual_2 also starts with the update prefix, so this test must
			// run first or the action lands in dispatchType7 with manual_2 as its tail.
			dispatchType6(context, type, parseIdSuffix(UM, action));
		} else if(action.startsWith(UT)) {// update
			dispatchType7(context, type, parseIdSuffix(UT, action));
		} else if(action.startsWith(SE)) {// settings
			int wid = parseIdSuffix(SE, action);
			Intent activity = new Intent(context, WidgetSettingsActivity.class);
			// NEW_TASK is needed because a receiver context is not an activity, and CLEAR_TASK
			// also removes any existing task for the settings screen first.
			activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.putExtra("caiwidget_id", wid);
			context.startActivity(activity);
		} else if(action.startsWith(ER)) {// error
			dispatchType8(context, type, parseIdSuffix(ER, action));
		}

	}

	@Override
	public final void onRestored(Context context, int[] oldWidgetIds,
			int[] newWidgetIds) {
		Arrays.toString(oldWidgetIds);
		Arrays.toString(newWidgetIds);
		super.onRestored(context, oldWidgetIds, newWidgetIds);
	}

	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Arrays.toString(appWidgetIds);
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		final int type = 31;
		dispatchTypeWithIds(type, context, appWidgetIds);
	}

	@Override
	public final void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);
	}

}
