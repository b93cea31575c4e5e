package app.common;

import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;

import app.ui.AirQualitySettings;

import com.selsara.cai.R;
import com.selsara.cai.WidgetSettingsActivity;

/**
 * Menu clicks of the widget settings pop-ups. Kind 18 is the colour palette opened from a colour row (the item
 * order is the index in AirQualitySettings.gradeColors); kind 21 is a reading-row button (the item
 * order is the reading type, kept in the button's tag and shown as its text).
 */
public final class ButtonMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final WidgetSettingsActivity owner;
    public final int kind;
    public final Button button;

    public ButtonMenuListener(final WidgetSettingsActivity owner, final int kind, final Button button) {
        this.owner = owner;
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        // The item order is used directly as an index. Palette items must be ordered 0..n-1 to
        // match gradeColors, or the lookup fails.
        final int index = item.getOrder();
        if (18 == this.kind) {
            // Only the button with text_color_alpha_value's id sets the text colour. Any other
            // palette button sets the background.
            if (R.id.text_color_alpha_value == this.button.getId()) {
                this.owner.widgetConfig.textColor = AirQualitySettings.gradeColors[index];
            } else {
                this.owner.widgetConfig.bgColor = AirQualitySettings.gradeColors[index];
            }
        } else {
            this.button.setTag(index);
            this.button.setText(this.owner.settings.getGradeLongLabel(index));
        }
        // Redraws the preview after either kind of change.
        this.owner.refreshViews();
        return true;
    }
}
