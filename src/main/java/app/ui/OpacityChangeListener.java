/*
 * Mirrors a seek bar into the widget settings of WidgetSettingsActivity. Mode 0 sets the text
 * opacity and any other mode sets the background alpha. The given label shows the bar's progress
 * as a percentage of 255.
 */
package app.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.selsara.cai.WidgetSettingsActivity;

public final class OpacityChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final WidgetSettingsActivity activity;
    public final TextView valueLabel;

    public OpacityChangeListener(WidgetSettingsActivity widgetsettingsactivity, TextView textview, int i) {
        mode = i;
        activity = widgetsettingsactivity;
        valueLabel = textview;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        switch(mode) {
        case 0: 
            // The stored value is inverted, so progress 51 stores 204 and shows "20"; progress 128
            // shows "50" because the int cast truncates 50.2.
            activity.widgetConfig.textOpacity = 255 - i;
            valueLabel.setText(Integer.toString((int)(((float)i / 255F) * 100D)));
            int j = WidgetSettingsActivity.LOG_LEVEL;
            break;

        default: 
            activity.widgetConfig.bgAlpha = 255 - i;
            valueLabel.setText(Integer.toString((int)(((float)i / 255F) * 100D)));
            break;
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
