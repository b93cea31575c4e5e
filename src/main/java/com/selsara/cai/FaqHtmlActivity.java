/*
 * Shows one of four bundled FAQ HTML pages in a WebView, switched by tabs tagged 0 to 3. The
 * WebView is created in code and added to the layout, then a page is loaded on every onResume
 * according to currentTab. On destroy the tab index is saved through setLinkIndex, or reset to 0
 * when resetOnDestroy is set. Ad errors with creation codes 1, 2 or 3 close the screen.
 */
package com.selsara.cai;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.webview.PageChromeClient;
import com.google.android.material.tabs.TabLayout;

import app.loader.ReminderHelper;
import androidx.appcompat.app.ActionBar;

import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.ResultDispatcher;

import app.webview.MultiModeWebViewClient;

public class FaqHtmlActivity extends BaseActivity {

    public static final int defaultTab = 0;

	public AirQualitySettings settings;
    public WebView webView = null;
    public int currentTab;
    public boolean resetOnDestroy = false;

    /**
     * Only creation codes 1, 2 and 3 close the screen; other codes and adRequestError are ignored.
     */
    @Override
	public final void onAdError(int creationError, int adRequestError) {
        if (1 == creationError)
            finish();

        if (2 == creationError)
            finish();

        if (3 == creationError)
            finish();
	}

    @Override
	public final void onAdCleared() {
		if (null != webView) {
			webView.stopLoading();
		}
	}

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_webview_activity);

		ViewGroup rootLayout = (ViewGroup) findViewById(R.id.faq_rootLayout);

		settings = new AirQualitySettings(this);

		// Apply theme.
		applyTheme(settings, rootLayout);

		getIntent();

		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setTitle(getString(R.string.about_faq));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

        TabLayout tabs = (TabLayout) findViewById(R.id.faq_tab);
        TabLayout.Tab tabItem = null;

        // The tag values 0 to 3 are the same numbers that currentTab and the switch in loadFaqPage
        // use.
        tabItem = tabs.newTab();
		tabItem.setText(getString(R.string.about_question_points));
		tabItem.setTag(0);
		tabs.addTab(tabItem);

        tabItem = tabs.newTab();
		tabItem.setText(getString(R.string.about_question_meaning));
		tabItem.setTag(1);
		tabs.addTab(tabItem);

        tabItem = tabs.newTab();
		tabItem.setText(getString(R.string.about_question_news));
		tabItem.setTag(2);
		tabs.addTab(tabItem);

        tabItem = tabs.newTab();
		tabItem.setText(getString(R.string.about_question_site));
		tabItem.setTag(3);
		tabs.addTab(tabItem);

        // Each launch starts on tab 0; the index saved in onDestroy is not read back here.
        currentTab = defaultTab;

        tabs.addOnTabSelectedListener(new ResultDispatcher(this, 0));

        // Ads load only when the WebView was created; otherwise an error dialog is shown.
        if (!loadWebView())
			showErrorDialog(1, R.string.error_load_link_file);
		else loadAds();
	}

	/**
	 * Creates and configures the WebView and selects the tab matching currentTab. Returns false
	 * only when creation left webView null.
	 */
	public final boolean loadWebView() {
		boolean lolipop = false;

		// Retry once when the first creation fails on a resource lookup.
		try {
			webView = new WebView(FaqHtmlActivity.this);
		} catch (Resources.NotFoundException e) {
			webView = new WebView(FaqHtmlActivity.this);
			// The flag records that the first attempt failed with a missing resource; any other
			// exception leaves webView null.
			lolipop = true;
		} catch (Exception e) {
		}

		if (null == webView)
			return false;

		if (lolipop) {
			// The legacy-system notice is shown only once, because the preference flag is stored
			// before the dialog appears.
			boolean alreadyNotify = settings.preferences.prefs.getBoolean("islinkhtmllolipopnotice", false);
			if (false == alreadyNotify) {
				settings.preferences.putBoolean("islinkhtmllolipopnotice", true);

				showErrorDialog(-1, R.string.common_legacy_system);
			}
		}

		// Weight 1.0 with MATCH_PARENT makes the WebView fill the remaining space of its
		// container.
		webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

		LinearLayout webviewLayout = (LinearLayout) findViewById(R.id.faq_webViewLayout);
		webviewLayout.addView(webView);

		webView.setWebViewClient(new MultiModeWebViewClient(2, this));
		webView.setWebChromeClient(new PageChromeClient(this, 1));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		TabLayout tabs = (TabLayout) findViewById(R.id.faq_tab);

		// Selects the first tab whose integer tag equals currentTab; tabs without a tag are
		// skipped.
		for (int q = 0; q < tabs.getTabCount(); q++) {
            TabLayout.Tab item = tabs.getTabAt(q);
			if (null == item)
				continue;

			Object tag = item.getTag();
			if (null == tag)
				continue;

			int nquestion = ((Integer) tag).intValue();

			if (nquestion == currentTab) {
				item.select();
				break;
			}
		}

		return true;
	}

    public final void loadFaqPage() {

		if (null == webView)
			return;

		try {
			// The WebView is hidden before each load; nothing in this method makes it visible
			// again.
			webView.setVisibility(View.INVISIBLE);

			// A currentTab outside 0 to 3 loads no page.
			switch (currentTab) {
				case 0:
					webView.loadUrl("file:///android_asset/faq0.html");
					break;
				case 1:
					webView.loadUrl("file:///android_asset/faq1.html");
					break;
				case 2:
					webView.loadUrl("file:///android_asset/faq2.html");
					break;
				case 3:
					webView.loadUrl("file:///android_asset/faq3.html");
					break;
			}

		} catch (Exception e) {

        }
	}

    @Override
	public final void onDestroy() {
		super.onDestroy();

        if (resetOnDestroy) {
            // Reset on next run.
            settings.setLinkIndex(0);
        } else {
            // Save current index.
            settings.setLinkIndex(currentTab);
        }

        // The WebView is removed from its layout before destroy so it is no longer attached when
        // it is torn down.
        if (null != webView) {
			LinearLayout webviewLayout = (LinearLayout) findViewById(R.id.faq_webViewLayout);
			webviewLayout.removeAllViews();

			webView.destroy();
			webView = null;
		}
	}

    @Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			finish();
            return true;
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
    public final void onResume() {
        super.onResume();

        // The page is reloaded on every return to the foreground, including the first, after
        // onCreate.
        loadFaqPage();
    }
}
