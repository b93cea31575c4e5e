package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.selsara.cai.SettingsActivity;

/**
 * Hour popup of the three daily reminders (type 1..3): the item id is the hour (-1 = none); it is
 * kept in notifyDaily<type> and shown on that reminder's button.
 */
public final class HourMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SettingsActivity activity;
    public final int type;

    public HourMenuListener(SettingsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The hour comes from the item id, not its order. Menu items must be built with id = hour,
        // and -1 for none.
        int hour = item.getItemId();
        if (type == 1) {
            activity.notifyDaily1 = hour;
            activity.setHourButtonText(2131231451, hour);
        } else if (type == 2) {
            activity.notifyDaily2 = hour;
            activity.setHourButtonText(2131231452, hour);
        } else {
            activity.notifyDaily3 = hour;
            activity.setHourButtonText(2131231453, hour);
        }
        return true;
    }
}
