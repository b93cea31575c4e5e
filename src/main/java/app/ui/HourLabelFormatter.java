package app.ui;

import chart.LabelFormatter;

import com.selsara.cai.WizardNotifyTimeActivity;

/**
 * X-axis labels of the wizard's 144-slot notify-time strip: every sixth slot shows its hour
 * (12-hour numbers when the resolved time type is 1), the rest stay empty.
 */
public final class HourLabelFormatter implements LabelFormatter {
    public final WizardNotifyTimeActivity activity;

    public HourLabelFormatter(WizardNotifyTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public String formatHourLabel(String value, int index) {
        if (index % 6 != 0) return "";
        int hour = index / 6;
        if (1 != activity.prefs.resolveTimeType(activity.timeType)) return Integer.toString(hour);
        return hour == 0 ? "12" : hour > 12 ? Integer.toString(hour - 12) : Integer.toString(hour);
    }
}
