/*
 * Handles a click on a settings view by reading state from the SettingsActivity held in
 * holder.host and updating dependent controls, with mode choosing the action. Mode 0 ties a
 * sub-option checkbox to the premium checkbox, mode 1 passes the station checkbox state to
 * updateStationDirRadios, and any other mode calls applyGroupChoice(7).
 */
package app.ui;

import android.view.View;

import com.selsara.cai.SettingsActivity;

public final class SettingsClickListener2 implements View.OnClickListener
{
    public final int mode;

    public final NotifyHolder holder;

    public SettingsClickListener2(NotifyHolder holder, int mode)
    {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        switch (mode)
        {
            case 0:
            {
                // The cast requires holder.host to be a SettingsActivity; any other host throws
                // ClassCastException before anything changes.
                final SettingsActivity activity = (SettingsActivity) holder.host;
                boolean isChecked = activity.versionPremiumCheck.isChecked();
                // The sub-option box may be absent. When present, it is enabled only while premium
                // is checked, and unchecking premium also clears it. Checking premium again leaves
                // it unchecked until the user ticks it.
                if (activity.subOptionCheckBox != null)
                {
                    activity.subOptionCheckBox.setEnabled(isChecked);
                    if (!isChecked)
                    {
                        activity.subOptionCheckBox.setChecked(isChecked);
                    }
                }
                break;
            }
            case 1:
            {
                final SettingsActivity activity = (SettingsActivity) holder.host;
                final boolean isChecked = activity.stationValueInsteadCheck.isChecked();
                SettingsActivity.updateStationDirRadios(activity,isChecked);
                break;
            }
            default:
            {
                final SettingsActivity activity = (SettingsActivity) holder.host;
                activity.applyGroupChoice(7);
                break;
            }
        }
    }
}
