/*
 * Handles taps in the notify-time wizard step; the index fixed at construction chooses the action.
 * Index 0 moves on to WizardFinishActivity and passes the activity's call_type. Any other index
 * uses the tapped view's id to set one of two alarms from the activity's stored start or end time.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.selsara.cai.WizardFinishActivity;
import com.selsara.cai.WizardNotifyTimeActivity;

public final class TimeClickListener implements View.OnClickListener {
    public final WizardNotifyTimeActivity activity;
    public final int index;

    public TimeClickListener(WizardNotifyTimeActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The current activity is not finished, so it remains on the back stack.
                Intent intent = new Intent(this.activity, WizardFinishActivity.class);
                intent.putExtra("call_type", this.activity.callType);
                this.activity.startActivity(intent);
                break;
            // A view whose id matches neither case is ignored.
            default:
                switch (view.getId()) {
                    // This view id sets alarm code 1002 from endHour and endMinute. The flag
                    // passed is true only when resolveTimeType returns 2 for the activity's
                    // timeType.
                    case 2131231484:
                        boolean isTimeType2;
                        if (2 == this.activity.prefs.resolveTimeType(this.activity.timeType)) {
                            isTimeType2 = true;
                        } else {
                            isTimeType2 = false;
                        }

                        this.activity.setAlarm(1002, this.activity.endHour, this.activity.endMinute, isTimeType2);
                        break;
                    // This view id sets alarm code 1001 from startHour and startMinute, with the
                    // same timeType check deciding the flag.
                    case 2131231485:
                        if (2 == this.activity.prefs.resolveTimeType(this.activity.timeType)) {
                            isTimeType2 = true;
                        } else {
                            isTimeType2 = false;
                        }

                        this.activity.setAlarm(1001, this.activity.startHour, this.activity.startMinute, isTimeType2);
                }
        }

    }
}
