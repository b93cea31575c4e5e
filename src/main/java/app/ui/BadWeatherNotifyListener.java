/*
 * Switch listener that saves one bad-weather notification toggle as a boolean preference. Index 0
 * writes the checked state under notify_forecast_today_bad, and any other index writes it under
 * notify_forecast_tomorrow_bad. The editor is reached through the NotifyHolder's host, a
 * WizardNotifyForecastActivity, and its settings holder.
 */
package app.ui;

import android.content.Context;
import android.widget.CompoundButton;

import com.selsara.cai.WizardNotifyForecastActivity;

import app.prefs.PreferenceEditor;

import app.holders.AppContextHolder;

import java.lang.ref.WeakReference;

public final class BadWeatherNotifyListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 selects the today key; every other value, negatives included, selects the tomorrow key.
     */
    public final int index;
    public final NotifyHolder holder;

    public BadWeatherNotifyListener(NotifyHolder toggleViewBuilder, int index) {
        this.index = index;
        this.holder = toggleViewBuilder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.index) {
            case 0:
                NotifyHolder toggleViewBuilder = this.holder;
                // The cast throws ClassCastException if the holder's host is any other type.
                WizardNotifyForecastActivity wizardNotifyForecastActivity = (WizardNotifyForecastActivity) toggleViewBuilder.host;
                AppContextHolder appContextHolder = wizardNotifyForecastActivity.settings;
                PreferenceEditor editor = (PreferenceEditor) appContextHolder.editor;
                // The context is read through a WeakReference, whose get returns null once the
                // referent has been collected.
                Context context = (Context) ((WeakReference) appContextHolder.contextRef).get();
                editor.putBoolean("notify_forecast_today_bad", checked);
                break;
            default:
                NotifyHolder toggleViewBuilder2 = this.holder;
                WizardNotifyForecastActivity wizardNotifyForecastActivity2 = (WizardNotifyForecastActivity) toggleViewBuilder2.host;
                AppContextHolder appContextHolder2 = wizardNotifyForecastActivity2.settings;
                PreferenceEditor editor2 = (PreferenceEditor) appContextHolder2.editor;
                Context context2 = (Context) ((WeakReference) appContextHolder2.contextRef).get();
                // The switch's checked state is written as given, so unchecking stores false
                // rather than removing the key.
                editor2.putBoolean("notify_forecast_tomorrow_bad", checked);
                break;
        }
    }
}
