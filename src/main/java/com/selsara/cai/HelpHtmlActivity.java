/*
 * Shows one web page in a WebView built at runtime: the address comes from the "url" extra and the
 * action bar title from the "title" extra. The page is loaded once, at the end of onCreate, with
 * an EmptyWebViewClient, and onDestroy detaches and destroys the WebView.
 */
package com.selsara.cai;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.EmptyWebViewClient;

/**
 * Single-page help screen: shows the page given by the "url" extra under the "title" extra
 * (the privacy policy from About, the update notes from the main screen).
 */
public class HelpHtmlActivity extends BaseActivity {

    public AirQualitySettings settings;
    public WebView webView = null;
    public String url = "";
    public int mode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_webview_activity);

        ViewGroup rootLayout = (ViewGroup) findViewById(R.id.help_rootLayout);
        settings = new AirQualitySettings(this);
        applyTheme(settings, rootLayout);

        Intent intent = getIntent();
        // A missing "url" extra leaves url null, which the check after WebView creation turns into
        // error dialog 1.
        url = intent.getStringExtra("url");
        mode = intent.getIntExtra("mode", 0);
        String title = intent.getStringExtra("title");

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // Without a "title" extra the action bar keeps its existing title.
            if (null != title) actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        try {
            webView = new WebView(this);
        } catch (Exception e) {
        }
        // Returns before the WebView is added or loaded; if only url is null, the created WebView
        // stays out of the layout but is still destroyed in onDestroy.
        if (null == webView || null == url) {
            showErrorDialog(1, R.string.error_load_link_file);
            return;
        }
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        ((LinearLayout) findViewById(R.id.webview_container)).addView(webView);
        // No WebChromeClient is set and visibility is never changed, so unlike the tabbed screens
        // the page shows while it loads.
        webView.setWebViewClient(new EmptyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public final void onAdError(int creationError, int adRequestError) {
        // Only creation error 1 closes this screen.
        if (1 == creationError)
            finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // webView is null here when creation failed, so teardown is skipped.
        if (null != webView) {
            ((LinearLayout) findViewById(R.id.webview_container)).removeAllViews();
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
}
