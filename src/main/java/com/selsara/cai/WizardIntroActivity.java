/*
 * Shows the wizard's intro page with the wizard title. It offers no up arrow, so only the bottom
 * view, sent to ClickDispatcher kind 8, moves on.
 */
package com.selsara.cai;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.ClickDispatcher;

/**
 * First wizard step: a short introduction; "next" opens the mode step (call type 257).
 */
public class WizardIntroActivity extends BaseActivity {
    public int callType = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_intro);
        // 258 when no "call_type" extra was passed.
        callType = getIntent().getIntExtra("call_type", 258);
        applyTheme(new AirQualitySettings(this), (ViewGroup) findViewById(R.id.rootView));
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(getString(R.string.wizard_title));
        findViewById(R.id.v_back).setOnClickListener(new ClickDispatcher(8, this));
    }
}
