/*
 * Handles a click for a widget settings row: action 2 makes the holder's activity redraw its
 * views, and every other action does nothing. The clicked view is not used.
 */
package app.ui;

import android.view.View;

import com.selsara.cai.WidgetSettingsActivity;

public final class SettingsClickListener3 implements View.OnClickListener {
    public final WidgetLayoutListener holder;
    public final int action;

    public SettingsClickListener3(final WidgetLayoutListener item, final int id) {
        this.action = id;
        this.holder = item;
    }

    @Override
    public void onClick(final View sender) {
        switch(action) {
            case 2:
                final WidgetSettingsActivity owner = holder.activity;
                int code = WidgetSettingsActivity.LOG_LEVEL;
                owner.refreshViews();
                break;
            default:
                break;
        }
    }
}
