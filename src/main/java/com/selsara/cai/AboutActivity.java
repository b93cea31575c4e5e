/*
 * Shows the app's about screen: it applies the theme, sets the action bar title with an up arrow,
 * fills in the version label and wires the FAQ, purchase, inquiry and privacy buttons. A
 * BillingHelper is created at the end of onCreate and released in onDestroy. The premium flag from
 * AirQualitySettings decides whether the thanks text or the purchase button is visible.
 */
package com.selsara.cai;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.CallbackDispatcher;

import listener.TextClickListener;

import app.loader.ReminderHelper;
import androidx.appcompat.app.ActionBar;

import app.ui.AboutClickListener;
import app.ui.AirQualitySettings;
import app.ui.BaseActivity;

import app.billing.BillingHelper;

public class AboutActivity extends BaseActivity {

    public static final int RESERVED = 0;

    public BillingHelper observer;
	public AirQualitySettings settings;

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_activity);
        ViewGroup root = (ViewGroup) findViewById(R.id.about_layout);

		// Settings must exist before applyTheme and bindViews, because bindViews reads
		// isVersionPremium from this field.
		settings = new AirQualitySettings(this);

		// Apply theme.
		applyTheme(settings, root);

		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setTitle(getString(R.string.about_appinfo));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Views are bound after the theme is applied, so the buttons are looked up in the already
		// themed layout.
		bindViews();

        // The callback field is set by its initializer when the object is constructed, so it is
        // non-null here even though it is declared at the end of the class.
        observer = new BillingHelper(this, callback, false);
	}

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The null check plus clearing the field means release runs at most once, and it is
        // skipped if onCreate never reached this point.
        if (null != observer) {
            observer.release();
            observer = null;
        }
    }

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		// The action bar up arrow closes the screen instead of navigating to a parent activity.
		if (android.R.id.home == item.getItemId()) {
			finish();
            return true;
		}

        return super.onOptionsItemSelected(item);
	}

    public final void bindViews() {

        // Apply version.
        TextView version = (TextView) findViewById(R.id.about_appVersionTxt);
        String formattedVersion = "7.6.2";
        version.setText(formattedVersion);

        // Button event listener.
        Button faqBtn = (Button) findViewById(R.id.about_faqBtn);
        // The integer passed to AboutClickListener tells it which button fired: 0 here, 1 for
        // purchase, 2 for privacy.
        faqBtn.setOnClickListener(new AboutClickListener(this, 0));

        Button iapBtn = (Button) findViewById(R.id.about_iabBtn);
        iapBtn.setOnClickListener(new AboutClickListener(this, 1));

        // Exactly one of the two views is visible: premium users see the thanks text and no
        // purchase button, and everyone else sees the opposite.
        if (settings.isVersionPremium()) {
            findViewById(R.id.about_premiumThanksTxt).setVisibility(View.VISIBLE);
            iapBtn.setVisibility(View.GONE);
        } else {
            findViewById(R.id.about_premiumThanksTxt).setVisibility(View.GONE);
            iapBtn.setVisibility(View.VISIBLE);
        }

        Button inquiryBtn = (Button) findViewById(R.id.about_question);
        String inquiry = getString(R.string.about_question);
        inquiryBtn.setText(inquiry);
        // The listener is given the same string shown on the button, so it acts on exactly what
        // the user reads.
        inquiryBtn.setOnClickListener(new TextClickListener(this, 3, inquiry));

        Button privacyPolicyBtn = (Button) findViewById(R.id.about_privacy);
        privacyPolicyBtn.setOnClickListener(new AboutClickListener(this, 2));
    }

    /**
     * One dispatcher instance, with selector 1, is shared for the activity's lifetime and passed
     * to BillingHelper.
     */
    public final CallbackDispatcher callback = new CallbackDispatcher(1, this);
}
