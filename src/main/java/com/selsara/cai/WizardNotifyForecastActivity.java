/*
 * Wizard page for forecast notifications. Four hourly switches mirror the stored flags and report
 * changes to ForecastNotifyListener by their index. The today and tomorrow rows each get a
 * NotifyHolder that runs on layout, and the bottom view goes to ClickDispatcher kind 9.
 */
package com.selsara.cai;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import app.holders.AppContextHolder;
import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.ClickDispatcher;
import app.ui.ForecastNotifyListener;
import app.ui.NotifyHolder;

/**
 * Wizard step: forecast notifications at 5, 11, 17 and 23 h and the bad-forecast alerts for today
 * and tomorrow (switch rows added after layout); "next" opens the notify-time step.
 */
public class WizardNotifyForecastActivity extends BaseActivity {
    public int callType = -1;
    public AppContextHolder settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_notify_forecast);
        // 258 when the intent has no "call_type".
        callType = getIntent().getIntExtra("call_type", 258);
        settings = new AppContextHolder(this);
        applyTheme(new AirQualitySettings(this), (ViewGroup) findViewById(R.id.rootView));
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(getString(R.string.wizard_notify_forecast_title));
        actionbar.setDisplayHomeAsUpEnabled(true);
        // The two arrays are paired by position, so index 2 is the 17 h switch and its stored
        // flag.
        int[] ids = {R.id.wizard_forecast5, R.id.wizard_forecast11, R.id.wizard_forecast17, R.id.wizard_forecast23};
        boolean[] checked = {settings.isNotifyForecast5(), settings.isNotifyForecast11(), settings.isNotifyForecast17(), settings.isNotifyForecast23()};
        for (int i = 0; i < ids.length; i++) {
            CompoundButton button = (CompoundButton) findViewById(ids[i]);
            // The state is restored before the listener is attached, so setting it does not report
            // a change back to the listener.
            button.setChecked(checked[i]);
            button.setOnCheckedChangeListener(new ForecastNotifyListener(this, i));
        }
        LinearLayout today = (LinearLayout) findViewById(2131232160);
        // NotifyHolder receives the row, its id and the stored flag, and runs on each global
        // layout pass of that row.
        today.getViewTreeObserver().addOnGlobalLayoutListener(new NotifyHolder(this, today, 2131232160, settings.isNotifyForecastTodayBad()));
        LinearLayout tomorrow = (LinearLayout) findViewById(2131232161);
        tomorrow.getViewTreeObserver().addOnGlobalLayoutListener(new NotifyHolder(this, tomorrow, 2131232161, settings.isNotifyForecastTomorrowBad()));
        // Reached from the bottom view of this page.
        findViewById(R.id.v_back).setOnClickListener(new ClickDispatcher(9, this));
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
