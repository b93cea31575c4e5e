/*
 * Wizard page for picking the grade scale. It checks the radio button that matches the stored
 * range preset, then gives each button a WizardGradeClickListener with its own code, and the
 * bottom view gets code 0.
 */
package com.selsara.cai;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;

import app.holders.AppContextHolder;
import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.WizardGradeClickListener;

/**
 * Wizard step: grade scale, 4 grades (range choice 2), 6 grades (1) or 8 grades (0); "next" opens
 * the notify-grade step.
 */
public class WizardGradeActivity extends BaseActivity {
    public int callType = -1;
    public AppContextHolder settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_grade);
        // 258 when the intent carries no "call_type".
        callType = getIntent().getIntExtra("call_type", 258);
        settings = new AppContextHolder(this);
        applyTheme(new AirQualitySettings(this), (ViewGroup) findViewById(R.id.rootView));
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(getString(R.string.wizard_grade_title));
        actionbar.setDisplayHomeAsUpEnabled(true);
        // Preset 0 maps to the 8-grade button, 1 to the 6-grade button and 2 to the 4-grade
        // button. The preset is clamped to 0..2 first, so 5 checks the 4-grade button and -1
        // checks the 8-grade button.
        int[] ids = {R.id.wizard_grade_8, R.id.wizard_grade_6, R.id.wizard_grade_4};
        ((RadioButton) findViewById(ids[Math.max(0, Math.min(2, settings.getRangePreset()))])).setChecked(true);
        // Listener codes do not match preset values. For example, the 8-grade button has preset 0
        // but listener code 2.
        findViewById(R.id.wizard_grade_6).setOnClickListener(new WizardGradeClickListener(this, 1));
        findViewById(R.id.wizard_grade_8).setOnClickListener(new WizardGradeClickListener(this, 2));
        findViewById(R.id.wizard_grade_4).setOnClickListener(new WizardGradeClickListener(this, 3));
        findViewById(R.id.v_back).setOnClickListener(new WizardGradeClickListener(this, 0));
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
