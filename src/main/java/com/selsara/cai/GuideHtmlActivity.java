/*
 * Shows three bundled HTML guide pages, one per tab, in a WebView built at runtime inside
 * webview_container. onCreate adds the tabs tagged with their page numbers, registers a
 * ResultDispatcher with code 3 for tab events and creates the WebView; onResume loads the page for
 * currentTab, and onDestroy detaches and destroys the WebView. webView stays null when creation
 * fails, and the methods that use it afterwards check for that.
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

import androidx.appcompat.app.ActionBar;

import app.webview.PageChromeClient;
import com.google.android.material.tabs.TabLayout;

import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.ResultDispatcher;

import app.webview.MultiModeWebViewClient;

/**
 * Usage guide screen: tabs of bundled HTML pages (guide0.html to guide2.html) shown in a WebView
 * created at runtime, like the FAQ screen.
 */
public class GuideHtmlActivity extends BaseActivity {

    public static final int DEFAULT_TAB = 0;

    public AirQualitySettings settings;
    public WebView webView = null;
    public int currentTab;
    public boolean resetOnDestroy = false;

    @Override
    public final void onAdError(int creationError, int adRequestError) {
        // Creation errors 1 to 3 close the screen; every other code, and adRequestError, is
        // ignored.
        if (1 == creationError || 2 == creationError || 3 == creationError)
            finish();
    }

    @Override
    public final void onAdCleared() {
        if (null != webView) {
            // Does nothing before the WebView exists or after onDestroy has cleared it.
            webView.stopLoading();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_webview_activity);

        ViewGroup rootLayout = (ViewGroup) findViewById(R.id.guide_rootLayout);
        settings = new AirQualitySettings(this);
        applyTheme(settings, rootLayout);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(getString(R.string.guide_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TabLayout tabs = (TabLayout) findViewById(R.id.guide_tab);
        int[] titles = { R.string.guide_tab_grade, R.string.guide_tab_screen, R.string.guide_tab_widget };
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tabItem = tabs.newTab();
            tabItem.setText(getString(titles[i]));
            tabItem.setTag(i);
            tabs.addTab(tabItem);
        }

        // Set before initWebView, whose selection loop matches tab tags against it; the listener
        // is added after the tabs so the automatic selection of the first added tab does not reach
        // it.
        currentTab = DEFAULT_TAB;
        tabs.addOnTabSelectedListener(new ResultDispatcher(this, 3));

        // Ads load only once the WebView is in place; otherwise error dialog 1 is shown and no
        // page is ever loaded.
        if (!initWebView())
            showErrorDialog(1, R.string.error_load_link_file);
        else loadAds();
    }

    public final boolean initWebView() {
        // A NotFoundException from the first construction gets one more attempt; any other
        // exception leaves webView null and the method returns false.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            webView = new WebView(this);
        } catch (Exception e) {
        }
        if (null == webView)
            return false;

        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        ((LinearLayout) findViewById(R.id.webview_container)).addView(webView);

        webView.setWebViewClient(new MultiModeWebViewClient(3, this));
        webView.setWebChromeClient(new PageChromeClient(this, 1));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Selects the tab of the current page.
        TabLayout tabs = (TabLayout) findViewById(R.id.guide_tab);
        for (int q = 0; q < tabs.getTabCount(); q++) {
            TabLayout.Tab item = tabs.getTabAt(q);
            if (null != item && null != item.getTag() && ((Integer) item.getTag()).intValue() == currentTab) {
                item.select();
                break;
            }
        }
        return true;
    }

    public final void loadGuidePage() {
        if (null == webView)
            return;
        // The page stays hidden until it has loaded (see PageChromeClient).
        webView.setVisibility(View.INVISIBLE);
        if (0 <= currentTab && currentTab <= 2) {
            webView.loadUrl("file:///android_asset/guide" + currentTab + ".html");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads the current page on every resume, including the first one right after onCreate.
        loadGuidePage();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing the view before destroy() detaches it from the layout; nulling the field makes
        // onAdCleared and loadGuidePage skip it afterwards.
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
