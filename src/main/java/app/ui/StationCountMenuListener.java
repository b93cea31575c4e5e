package app.ui;

import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;

import com.selsara.cai.SettingsActivity;

/**
 * Station-count popup: the picked item's order is the count, shown as the button's plain number
 * (saveSettings parses it back).
 */
public final class StationCountMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SettingsActivity activity;
    public final Button button;

    public StationCountMenuListener(SettingsActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The count is the item's order, not its title, so items must be added with order equal to
        // their count; the text stays a bare integer.
        button.setText(Integer.toString(item.getOrder()));
        return true;
    }
}
