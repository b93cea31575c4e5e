/*
 * Wizard page for choosing the grade from which notifications come. It checks the radio button for
 * the stored grade index and gives the four choices GradeClickListener codes 1 to 4, with code 0
 * for the bottom view.
 */
package com.selsara.cai;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;

import app.holders.AppContextHolder;
import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.GradeClickListener;

/**
 * Wizard step: from which grade pollutant notifications come (choices 0..2) or none (10); "next"
 * opens the forecast-notification step.
 */
public class WizardNotifyGradeActivity extends BaseActivity {
    public int callType = -1;
    public AppContextHolder settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_notify_grade);
        // 258 if the intent has no "call_type".
        callType = getIntent().getIntExtra("call_type", 258);
        settings = new AppContextHolder(this);
        applyTheme(new AirQualitySettings(this), (ViewGroup) findViewById(R.id.rootView));
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(getString(R.string.wizard_notify_grade_title));
        actionbar.setDisplayHomeAsUpEnabled(true);
        int[] ids = {R.id.wizard_notify_grade_1, R.id.wizard_notify_grade_2, R.id.wizard_notify_grade_3, R.id.wizard_notify_grade_none};
        // A stored 10 checks the "none" button. Any other value is clamped to 0..2, so 7 checks
        // the third button and -3 checks the first.
        int grade = settings.getGradeIndex();
        ((RadioButton) findViewById(ids[10 == grade ? 3 : Math.max(0, Math.min(2, grade))])).setChecked(true);
        // Codes are position plus one, so "none" gets code 4 rather than its stored value 10.
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(new GradeClickListener(this, i + 1));
        }
        findViewById(R.id.v_back).setOnClickListener(new GradeClickListener(this, 0));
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
