/*
 * One click listener shared by several controls of WizardGradeActivity. Mode 0 opens
 * WizardNotifyGradeActivity and passes the activity's callType under "call_type". Mode 1 selects
 * 1, mode 2 selects 0 and any other mode selects 2 in the activity's settings object.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.selsara.cai.WizardGradeActivity;
import com.selsara.cai.WizardNotifyGradeActivity;

public final class WizardGradeClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final WizardGradeActivity activity;

    public WizardGradeClickListener(WizardGradeActivity WizardGradeActivity, int i) {
        mode = i;
        activity = WizardGradeActivity;
    }

    public final void onClick(View view) {
        switch(mode) {
        case 0: // '\0'
            Intent intent = new Intent(activity, WizardNotifyGradeActivity.class);
            intent.putExtra("call_type", activity.callType);
            activity.startActivity(intent);
            break;

        case 1: // '\001'
            activity.settings.select(1);
            break;

        case 2: // '\002'
            activity.settings.select(0);
            break;

        default:
            activity.settings.select(2);
            break;
        }
    }
}
