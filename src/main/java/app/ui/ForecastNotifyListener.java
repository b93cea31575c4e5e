/*
 * Switch listener that stores one forecast-notification toggle as a boolean preference, with the
 * key chosen by index: 0 notify_forecast5, 1 notify_forecast11, 2 notify_forecast17, and anything
 * else notify_forecast23. Each case takes the editor from the activity's settings holder and
 * writes the new checked state. The CompoundButton argument itself is never consulted.
 */
package app.ui;

import android.content.Context;
import android.widget.CompoundButton;

import com.selsara.cai.WizardNotifyForecastActivity;

import app.prefs.PreferenceEditor;

import app.holders.AppContextHolder;

import java.lang.ref.WeakReference;

public final class ForecastNotifyListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Fixed at construction; any value outside 0 to 2, including negatives, falls to the
     * notify_forecast23 key.
     */
    public final int index;
    public final WizardNotifyForecastActivity activity;

    public ForecastNotifyListener(WizardNotifyForecastActivity wizardNotifyForecastActivity, int index) {
        this.index = index;
        this.activity = wizardNotifyForecastActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.index) {
            // Arrow cases do not fall through, so exactly one key is written for each change.
            case 0 -> {
                WizardNotifyForecastActivity activity = this.activity;
                AppContextHolder holder = activity.settings;
                PreferenceEditor editor = (PreferenceEditor) holder.editor;
                // The context comes through a WeakReference, whose get returns null once the
                // referent has been collected.
                Context context = (Context) ((WeakReference) holder.contextRef).get();
                // Stores true when the switch turns on and false when it turns off.
                editor.putBoolean("notify_forecast5", checked);
            }
            case 1 -> {
                WizardNotifyForecastActivity activity = this.activity;
                AppContextHolder holder = activity.settings;
                PreferenceEditor editor = (PreferenceEditor) holder.editor;
                Context context = (Context) ((WeakReference) holder.contextRef).get();
                editor.putBoolean("notify_forecast11", checked);
            }
            case 2 -> {
                WizardNotifyForecastActivity activity = this.activity;
                AppContextHolder holder = activity.settings;
                PreferenceEditor editor = (PreferenceEditor) holder.editor;
                Context context = (Context) ((WeakReference) holder.contextRef).get();
                editor.putBoolean("notify_forecast17", checked);
            }
            // The catch-all branch, so a mistyped index silently writes the notify_forecast23 key
            // instead of failing.
            default -> {
                WizardNotifyForecastActivity activity = this.activity;
                AppContextHolder holder = activity.settings;
                PreferenceEditor editor = (PreferenceEditor) holder.editor;
                Context context = (Context) ((WeakReference) holder.contextRef).get();
                editor.putBoolean("notify_forecast23", checked);
            }
        }
    }
}
