/*
 * One click listener shared by several controls of WizardModeActivity. Mode 0 opens
 * WizardGradeActivity and forwards the activity's callType under "call_type". The other modes
 * store a choice under "wizard_mode" through the editor held by the activity's settings.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsara.cai.WizardGradeActivity;
import com.selsara.cai.WizardModeActivity;

import java.lang.ref.WeakReference;

import app.holders.AppContextHolder;
import app.prefs.PreferenceEditor;

public final class WizardModeClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final WizardModeActivity activity;

    public WizardModeClickListener(WizardModeActivity WizardModeActivity, int i) {
        mode = i;
        activity = WizardModeActivity;
    }

    public final void onClick(View view) {
        switch(mode) {
        case 0: // '\0'
            Intent intent = new Intent(activity, WizardGradeActivity.class);
            intent.putExtra("call_type", activity.callType);
            activity.startActivity(intent);
            break;

        case 1: // '\001'
            AppContextHolder appcontextholder = activity.settings;
            PreferenceEditor preferenceaccessor = (PreferenceEditor)appcontextholder.editor;
            Context context = (Context)((WeakReference)appcontextholder.contextRef).get();
            // Mode 1 stores 0 and any other mode stores 1; in these calls the value comes before
            // the key.
            preferenceaccessor.putInt(0, "wizard_mode");
            break;

        default:
            AppContextHolder appcontextholder1 = activity.settings;
            PreferenceEditor preferenceaccessor1 = (PreferenceEditor)appcontextholder1.editor;
            Context context1 = (Context)((WeakReference)appcontextholder1.contextRef).get();
            preferenceaccessor1.putInt(1, "wizard_mode");
            break;
        }
    }
}
