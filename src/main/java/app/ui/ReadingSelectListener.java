package app.ui;

import android.view.View;

/**
 * Click on a metric row of the page (kind 2): that reading becomes the one shown by the gauge and
 * the hourly chart (pref view_main_reading: 0 pm10, 1 o3, 2 no2, 3 co, 4 so2, 5 cai, 6 pm25,
 * 7 yellow dust), and the page is bound again.
 */
public final class ReadingSelectListener implements View.OnClickListener {
    public final AlertFragment fragment;
    public final int reading;
    public final int kind;

    public ReadingSelectListener(AlertFragment fragment, int reading, int kind) {
        this.fragment = fragment;
        this.reading = reading;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Set before refreshContent so the rebind uses the new reading; the pref keeps it for the
        // next start.
        fragment.viewMode = reading;
        // putInt takes the value before the key.
        fragment.settings.preferences.putInt(reading, "view_main_reading");
        fragment.refreshContent();
    }
}
