/*
 * Handles taps in the notify-grade wizard step; the index fixed when the listener is built decides
 * what a tap does. Index 0 moves on to the forecast step and passes the activity's call_type
 * along, so the next screen gets the same caller. Indexes 1 to 3 store notify grade 0 to 2 in the
 * activity's settings.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.selsara.cai.WizardNotifyForecastActivity;
import com.selsara.cai.WizardNotifyGradeActivity;

public final class GradeClickListener implements View.OnClickListener {
    public final WizardNotifyGradeActivity activity;
    public final int index;

    public GradeClickListener(WizardNotifyGradeActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // Only starts the next screen; the current activity is not finished here, so it
                // stays on the back stack.
                Intent intent = new Intent(this.activity, WizardNotifyForecastActivity.class);
                intent.putExtra("call_type", this.activity.callType);
                this.activity.startActivity(intent);
                break;
            case 1:
                this.activity.settings.setNotifyGrade(0);
                break;
            case 2:
                this.activity.settings.setNotifyGrade(1);
                break;
            case 3:
                this.activity.settings.setNotifyGrade(2);
                break;
            // Any other index, such as 4 or a negative value, stores grade 10 rather than
            // following the index-minus-one pattern.
            default:
                this.activity.settings.setNotifyGrade(10);
        }

    }
}
