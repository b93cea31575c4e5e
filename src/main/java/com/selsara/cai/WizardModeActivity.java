/*
 * Wizard page for choosing between the simple and detailed display modes. It checks the button for
 * the stored mode, then attaches WizardModeClickListener with code 1 for simple, 2 for detail and
 * 0 for the bottom view.
 */
package com.selsara.cai;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;

import app.holders.AppContextHolder;
import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.WizardModeClickListener;

/**
 * Wizard step: simple (0) or detailed (1) display mode; "next" opens the grade step.
 */
public class WizardModeActivity extends BaseActivity {
    public int callType = -1;
    public AppContextHolder settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_mode);
        // Defaults to 258 without a "call_type" extra.
        callType = getIntent().getIntExtra("call_type", 258);
        settings = new AppContextHolder(this);
        applyTheme(new AirQualitySettings(this), (ViewGroup) findViewById(R.id.rootView));
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(getString(R.string.wizard_mode_title));
        actionbar.setDisplayHomeAsUpEnabled(true);
        RadioButton simple = (RadioButton) findViewById(R.id.wizard_mode_simple);
        // Only mode 0 checks the simple button. Any other stored value, such as 1 or 7, checks the
        // detail button.
        RadioButton detail = (RadioButton) findViewById(R.id.wizard_mode_detail);
        (settings.getMode() == 0 ? simple : detail).setChecked(true);
        // The listener codes are offset from the mode values, so simple is mode 0 but code 1.
        simple.setOnClickListener(new WizardModeClickListener(this, 1));
        detail.setOnClickListener(new WizardModeClickListener(this, 2));
        findViewById(R.id.v_back).setOnClickListener(new WizardModeClickListener(this, 0));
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
