package events;

import com.selsara.cai.SettingsActivity;
import com.selsara.cai.WizardNotifyTimeActivity;

import util.DataEventBus;

/**
 * Bus listener of the notify-time screens: code 1001 carries the picked start time (hour, minute),
 * 1002 the end time. The settings screen keeps them in its fields and redraws its time section; the
 * wizard step also stores them in its wizard state. Other codes are ignored.
 */
public final class MeasureListener implements DataEventBus.Listener {
    public final Object target;
    public final int kind;

    public MeasureListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onEvent(int code, Object... args) {
        // Other codes return before args are read; codes 1001 and 1002 need two Integer args, hour
        // then minute.
        if (code != 1001 && code != 1002) return;
        int hour = (Integer) args[0];
        int minute = (Integer) args[1];
        // Any target that is not the settings screen is cast to the wizard step, so another target
        // type would throw.
        if (target instanceof SettingsActivity) {
            SettingsActivity activity = (SettingsActivity) target;
            if (code == 1001) {
                activity.notifyStartHour = hour;
                activity.notifyStartMin = minute;
            } else {
                activity.notifyEndHour = hour;
                activity.notifyEndMin = minute;
            }
            // Choice 6 redraws the time section with the new values.
            activity.applyGroupChoice(6);
        } else {
            WizardNotifyTimeActivity activity = (WizardNotifyTimeActivity) target;
            if (code == 1001) {
                activity.startHour = hour;
                activity.startMinute = minute;
                // The wizard stores each time as soon as it is picked, then redraws its chart.
                activity.contextHolder.setStartTime(hour, minute);
            } else {
                activity.endHour = hour;
                activity.endMinute = minute;
                activity.contextHolder.setEndTime(hour, minute);
            }
            activity.refreshChart();
        }
    }
}
