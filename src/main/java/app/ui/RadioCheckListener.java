/*
 * Reacts to a radio-group selection on a forecast model activity in one of two ways chosen by
 * kind. Kind 0 maps three known button ids to _mode values 1, 0 and 6 and refreshes the radio
 * labels. Any other kind stores the checked id as _region and loads its image.
 */
package app.ui;

import android.widget.RadioGroup;

import com.selsara.cai.ForecastModelActivity;
import com.selsara.cai.R;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final int kind;
    public final ForecastModelActivity activity;

    public RadioCheckListener(ForecastModelActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        ForecastModelActivity forecastModelActivity = this.activity;
        switch (this.kind) {
            case 0:
                switch (id) {
                    case 2131231074: {
                        int mode = ForecastModelActivity.DEFAULT_MODE;
                        forecastModelActivity._mode = 1;
                        break;
                    }
                    case 2131231075: {
                        int mode = ForecastModelActivity.DEFAULT_MODE;
                        forecastModelActivity._mode = 0;
                        break;
                    }
                    case 2131231076: {
                        int mode = ForecastModelActivity.DEFAULT_MODE;
                        forecastModelActivity._mode = 6;
                        break;
                    }
                }
                // Labels refresh even for an id outside the three cases, which leaves _mode
                // unchanged.
                ForecastModelActivity.updateRadioLabels(forecastModelActivity);
                return;
            default:
                // The raw checked id is used, including -1 when the group is cleared.
                forecastModelActivity._region = id;
                forecastModelActivity.loadImageForRadio(id);
                return;
        }
    }
}
