/*
 * Shows the wizard's closing page, themed from AirQualitySettings. The bottom view hands its click
 * to ClickDispatcher kind 7, and the action bar's up arrow closes the page.
 */
package com.selsara.cai;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import app.holders.AppContextHolder;
import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.ClickDispatcher;

/**
 * Last wizard step: the finish button writes the choices into the app's settings and returns to
 * the main screen (call type 136).
 */
public class WizardFinishActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Stays -1 until onCreate reads it from the intent.
     */
    public int callType = -1;
    /**
     * Created in onCreate, so it is null before that.
     */
    public AppContextHolder settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_finish);
        // Falls back to 258 when the launching intent has no "call_type" extra.
        callType = getIntent().getIntExtra("call_type", 258);
        settings = new AppContextHolder(this);
        applyTheme(new AirQualitySettings(this), (ViewGroup) findViewById(R.id.rootView));
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(getString(R.string.wizard_finish_title));
        actionbar.setDisplayHomeAsUpEnabled(true);
        // ClickDispatcher receives this activity, so it can act on this screen when clicked.
        findViewById(R.id.v_back).setOnClickListener(new ClickDispatcher(7, this));
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Up just finishes, which reveals the previous wizard step underneath.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
