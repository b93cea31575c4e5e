/*
 * Adds one SwitchCompat to a container once the container has been laid out, then wires it into
 * the host activity. A global layout listener is used, so nothing happens until the first layout
 * pass, and each run unregisters the listener so the switch is created once per holder. For a
 * WizardNotifyForecastActivity host it attaches a BadWeatherNotifyListener for two ids; for a
 * SettingsActivity host it stores the switch in the field picked by viewId, and a few ids also get
 * a SettingsClickListener2 and update dependent controls straight away.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.selsara.cai.SettingsActivity;
import com.selsara.cai.WizardNotifyForecastActivity;

import androidx.appcompat.widget.SwitchCompat;

public final class NotifyHolder
implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseActivity host;
    public final LinearLayout container;
    /**
     * The initial state given to the new switch.
     */
    public final boolean checked;
    /**
     * Compared against resource ids to decide which host field or listener the new switch is wired
     * to; it is never set as the switch's own id.
     */
    public final int viewId;
    /**
     * 1 from the wizard constructor, 0 from the settings constructor; onGlobalLayout casts host to
     * the matching activity class on this value alone.
     */
    public final int mode;

    public NotifyHolder(WizardNotifyForecastActivity activity, LinearLayout llayoutNotifyContent, int i, boolean bl) {
        this.mode = 1;
        this.host = activity;
        this.container = llayoutNotifyContent;
        this.viewId = i;
        this.checked = bl;
    }

    public NotifyHolder(SettingsActivity settingsActivity, LinearLayout linearLayout, boolean bl, int n) {
        this.mode = 0;
        this.host = settingsActivity;
        this.container = linearLayout;
        this.checked = bl;
        this.viewId = n;
    }

    @Override
    public final void onGlobalLayout() {
        // The switch is built here rather than in a constructor, and each branch unregisters this
        // listener at its end so repeated layout passes do not add more switches.
        switch (this.mode) {
            default: {
                // Mode 1 reaches this default branch; a viewId matching neither id below gets a
                // switch with no listener.
                SwitchCompat radioOptionView = new SwitchCompat((WizardNotifyForecastActivity)this.host);
                this.container.addView(radioOptionView);
                int n = this.viewId;
                if (2131232160 == n) {
                    ((WizardNotifyForecastActivity)this.host).getClass();
                    // The second argument selects between the listener's two cases, 0 here and 1
                    // below.
                    BadWeatherNotifyListener b = new BadWeatherNotifyListener(this,0);
                    radioOptionView.setOnCheckedChangeListener(b);
                }
                if (2131232161 == n) {
                    ((WizardNotifyForecastActivity)this.host).getClass();
                    BadWeatherNotifyListener b = new BadWeatherNotifyListener(this,1);
                    radioOptionView.setOnCheckedChangeListener(b);
                }
                // The listener is attached before setChecked, so a true initial state fires it
                // once, while false on a fresh, unchecked switch is no change and fires nothing.
                radioOptionView.setChecked(this.checked);
                ViewTreeObserver viewTreeObserver = this.container.getViewTreeObserver();
                // ViewTreeObserver allows removal from inside its own callback; without it each
                // later layout would add another switch.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
                return;
            }
            // Mode 0 falls through to the settings code after the switch.
            case 0: 
        }
        SwitchCompat radioOptionView = new SwitchCompat((SettingsActivity)this.host);
        this.container.addView(radioOptionView);
        // Here setChecked runs before any listener exists, and the click listeners set below are
        // not called by setChecked, so the initial state triggers nothing.
        radioOptionView.setChecked(this.checked);

        int viewId = this.viewId;
        // Each id is tested by its own if, not else-if; a matching branch stores the switch in a
        // SettingsActivity field so the activity can reach it.
        if (2131231755 == viewId) {
            ((SettingsActivity)this.host).notifyDisplayCheck = radioOptionView;
        }
        if (2131231488 == viewId) {
            ((SettingsActivity)this.host).notifyWhenGradeChangeCheck = radioOptionView;
        }
        if (2131231489 == viewId) {
            ((SettingsActivity)this.host).notifyMinimizationCheck = radioOptionView;
        }
        if (2131231461 == viewId) {
            ((SettingsActivity)this.host).notifyGradeChangeCheck = radioOptionView;
        }
        if (2131231462 == viewId) {
            ((SettingsActivity)this.host).notifyGradeChangeRsvCheck = radioOptionView;
        }
        if (2131231490 == viewId) {
            ((SettingsActivity)this.host).notifyWithValueCheck = radioOptionView;
        }
        if (2131231450 == viewId) {
            ((SettingsActivity)this.host).colorBackgroundCheck = radioOptionView;
        }
        if (2131231465 == viewId) {
            ((SettingsActivity)this.host).notifyKhaiCheck = radioOptionView;
        }
        if (2131231478 == viewId) {
            ((SettingsActivity)this.host).notifyPm10Check = radioOptionView;
        }
        if (2131231480 == viewId) {
            ((SettingsActivity)this.host).notifyPm25Check = radioOptionView;
        }
        if (2131231474 == viewId) {
            ((SettingsActivity)this.host).notifyO3Check = radioOptionView;
        }
        if (2131231471 == viewId) {
            ((SettingsActivity)this.host).notifyNo2Check = radioOptionView;
        }
        if (2131231458 == viewId) {
            ((SettingsActivity)this.host).notifyForecastTodayBadCheck = radioOptionView;
        }
        if (2131231459 == viewId) {
            ((SettingsActivity)this.host).notifyForecastTomorrowBadCheck = radioOptionView;
        }
        if (2131231476 == viewId) {
            ((SettingsActivity)this.host).notifyPm1025WatchCheck = radioOptionView;
        }
        if (2131231475 == viewId) {
            ((SettingsActivity)this.host).notifyOzWatchCheck = radioOptionView;
        }
        if (2131231491 == viewId) {
            ((SettingsActivity)this.host).notifyYellowDustWatchCheck = radioOptionView;
        }
        if (2131231463 == viewId) {
            ((SettingsActivity)this.host).notifyHazeCheck = radioOptionView;
        }
        if (2131231486 == viewId) {
            ((SettingsActivity)this.host).notifyVentOutCheck = radioOptionView;
        }
        if (2131231460 == viewId) {
            ((SettingsActivity)this.host).notifyGoodCheck = radioOptionView;
        }
        if (2131231472 == viewId) {
            ((SettingsActivity)this.host).notifyNoticeCheck = radioOptionView;
        }
        if (2131231482 == viewId) {
            ((SettingsActivity)this.host).notifySoundCheck = radioOptionView;
        }
        if (2131231487 == viewId) {
            ((SettingsActivity)this.host).notifyVibeCheck = radioOptionView;
        }
        if (2131231466 == viewId) {
            ((SettingsActivity)this.host).notifyLedCheck = radioOptionView;
        }
        if (2131231619 == viewId) {
            ((SettingsActivity)this.host).subOptionCheckBox = radioOptionView;
        }
        // The premium switch also gets click variant 0 and gates subOptionCheckBox, which is
        // non-null only if the holder for 2131231619 has already had its layout pass.
        if (2131231772 == viewId) {
            ((SettingsActivity)this.host).versionPremiumCheck = radioOptionView;
            SettingsClickListener2 radioOptionClickListener = new SettingsClickListener2(this,0);
            radioOptionView.setOnClickListener(radioOptionClickListener);
            SettingsActivity activity = (SettingsActivity)this.host;
            android.widget.CompoundButton radioOptionView2 = activity.subOptionCheckBox;
            // the dependent switch is only usable while this one is on
            if (radioOptionView2 != null) {
                boolean checked = this.checked;
                // Enabled follows this switch's initial state; when this one starts off the sub
                // switch is forced off too, so checked=false gives a disabled, unchecked sub
                // switch.
                radioOptionView2.setEnabled(checked);
                if (!checked) {
                    activity.subOptionCheckBox.setChecked(checked);
                }
            }
        }
        if (2131231759 == viewId) {
            ((SettingsActivity)this.host).stationValueInsteadCheck = radioOptionView;
            SettingsClickListener2 radioOptionClickListener2 = new SettingsClickListener2(this,1);
            radioOptionView.setOnClickListener(radioOptionClickListener2);
            // The station dir radios are updated straight from the initial state, not only on a
            // later click.
            SettingsActivity.updateStationDirRadios((SettingsActivity)this.host,this.checked);
        }
        if (com.selsara.cai.R.id.setting_station_dir == viewId) {
            ((SettingsActivity)this.host).stationDirCheck = radioOptionView;
        }
        if (2131231763 == viewId) {
            ((SettingsActivity)this.host).stationErrorDispCheck = radioOptionView;
        }
        if (2131231771 == viewId) {
            ((SettingsActivity)this.host).stationUpdateNotifyCheck = radioOptionView;
        }
        if (2131231660 == viewId) {
            ((SettingsActivity)this.host).stationDistanceCheck = radioOptionView;
        }
        if (2131231659 == viewId) {
            ((SettingsActivity)this.host).stationDistanceAutoCheck = radioOptionView;
        }
        if (2131231629 == viewId) {
            ((SettingsActivity)this.host).floatingButtonCheck = radioOptionView;
            SettingsClickListener2 radioOptionClickListener3 = new SettingsClickListener2(this,2);
            radioOptionView.setOnClickListener(radioOptionClickListener3);
            ((SettingsActivity)this.host).applyGroupChoice(7);
        }
        if (2131231649 == viewId) {
            ((SettingsActivity)this.host).maxGradeActionCheck = radioOptionView;
        }
        if (2131231637 == viewId) {
            ((SettingsActivity)this.host).gradeItemDisplayCheck = radioOptionView;
        }
        if (2131231644 == viewId) {
            ((SettingsActivity)this.host).mainGraphValueCheck = radioOptionView;
        }
        if (2131231645 == viewId) {
            ((SettingsActivity)this.host).mainGraphLegendCheck = radioOptionView;
        }
        if (2131231640 == viewId) {
            ((SettingsActivity)this.host).chartAnimationCheck = radioOptionView;
        }
        if (2131231621 == viewId) {
            ((SettingsActivity)this.host).mainGraphGridCheck = radioOptionView;
        }
        if (2131231622 == viewId) {
            ((SettingsActivity)this.host).chartYMinZeroCheck = radioOptionView;
        }
        // Unregistering after all field assignments keeps the settings branch to one run per
        // holder.
        ViewTreeObserver viewTreeObserver = this.container.getViewTreeObserver();
        viewTreeObserver.removeOnGlobalLayoutListener(this);
    }
}
