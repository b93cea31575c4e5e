/*
 * Runs several air-quality sites through one WebView built at runtime. onCreate builds the tabs,
 * restores tabIndex, shows or hides the notice overlay and creates the WebView with a mode 5
 * client and tab events sent to a ResultDispatcher with code 5. Each onResume loads
 * linkUrl(tabIndex) behind a progress dialog, and onDestroy hands the index to setLinkIndex and
 * destroys the WebView. LINK_KEYS, LINK_DEFAULTS and the tab titles share one index order.
 */
package com.selsara.cai;

import android.content.Intent;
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
import app.ui.ClickDispatcher;
import app.ui.NetworkStatus;
import app.ui.ResultDispatcher;

import app.webview.MultiModeWebViewClient;

/**
 * Air-quality web sites in tabs (the same sites and link settings as the drawer's browser links).
 * A tab whose index the server listed in "link_indexes_disabled" is not shown; the last tab is kept
 * in "link_index". The "lat"/"lng" extras (the place shown on the main screen) centre the map
 * site. A progress dialog shows while a page loads, and a notice sits on top until dismissed.
 */
public class LinkHtmlActivity extends BaseActivity {

    /**
     * Used when the stored index is invalid or disabled, and passed to setLinkIndex instead of
     * tabIndex when resetOnDestroy is set.
     */
    public static final int DEFAULT_TAB = 0;

    /** Link settings and their fallback addresses, by tab index. */
    public static final String[] LINK_KEYS = { "link_airkorea", "link_kaq", "link_tenki", "link_aqi", "link_earth", "link_airvisual" };
    /**
     * Must stay the same length and order as LINK_KEYS and the title array in onCreate; index 4 is
     * the site linkUrl adds the place to.
     */
    public static final String[] LINK_DEFAULTS = { "http://www.airkorea.or.kr", "http://kaq.or.kr/m.html",
            "http://www.tenki.jp/particulate_matter/", "http://aqicn.org/here/kr/",
            "https://earth.nullschool.net/ko/#current/particulates/surface/level/overlay=pm10/orthographic=-233.30,38.21,1281",
            "https://www.airvisual.com/ko/south-korea" };

    public AirQualitySettings settings;
    public NetworkStatus settingsHelper;
    public WebView webView = null;
    /**
     * Site index, not tab position: with site 1 disabled, site 2 is the second tab but keeps
     * tabIndex 2.
     */
    public int tabIndex;
    public boolean resetOnDestroy = false;
    /**
     * Count of notices still shown; updateNoticeVisibility shows the badge only while it is above
     * zero.
     */
    public int noticeCount = 0;
    /**
     * Both stay null unless the caller passes them, and linkUrl needs both to add the place.
     */
    public String lat = null;
    public String lng = null;

    @Override
    public final void onAdError(int creationError, int adRequestError) {
        // Creation errors 1 to 3 close the screen; other codes are ignored.
        if (1 == creationError || 2 == creationError || 3 == creationError)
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
        setContentView(R.layout.link_webview_activity);

        ViewGroup rootLayout = (ViewGroup) findViewById(R.id.link_rootLayout);
        settings = new AirQualitySettings(this);
        settingsHelper = new NetworkStatus(this);
        applyTheme(settings, rootLayout);

        Intent intent = getIntent();
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(getString(R.string.link_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TabLayout tabs = (TabLayout) findViewById(R.id.link_tab);
        int[] titles = { R.string.link_tab_airkorea, R.string.link_tab_kaq, R.string.link_tab_tenki,
                R.string.link_tab_aqi, R.string.link_tab_earth, R.string.link_tab_airvisual };
        for (int i = 0; i < titles.length; i++) {
            // Disabled sites get no tab, so the tag i, not the tab's position, identifies the
            // site.
            if (settings.isLinkDisabled(i))
                continue;
            TabLayout.Tab tabItem = tabs.newTab();
            tabItem.setText(getString(titles[i]));
            tabItem.setTag(i);
            tabs.addTab(tabItem);
        }

        // The last tab shown, unless it has since been disabled.
        tabIndex = settings.preferences.prefs.getInt("link_index", DEFAULT_TAB);
        // Example: a stored 3 for which isLinkDisabled(3) is true, or a stored 9, gives tabIndex
        // 0.
        if (tabIndex < 0 || tabIndex >= LINK_KEYS.length || settings.isLinkDisabled(tabIndex))
            tabIndex = DEFAULT_TAB;
        // Registered after the tabs are added, so the automatic selection of the first added tab
        // does not reach the listener.
        tabs.addOnTabSelectedListener(new ResultDispatcher(this, 5));

        // The notice shows unless "link_notice_alert" has been stored as false; its close button
        // goes to ClickDispatcher code 3.
        if (settingsHelper.prefs.prefs.getBoolean("link_notice_alert", true)) {
            findViewById(R.id.noticeOverlay).setVisibility(View.VISIBLE);
            findViewById(R.id.link_notice_close).setOnClickListener(new ClickDispatcher(3, this));
            noticeCount++;
        } else {
            findViewById(R.id.noticeOverlay).setVisibility(View.GONE);
        }

        // Ads load only when the WebView exists; otherwise error dialog 1 is shown.
        if (!createWebView())
            showErrorDialog(1, R.string.error_load_link_file);
        else loadAds();
    }

    public final boolean createWebView() {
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

        webView.setWebViewClient(new MultiModeWebViewClient(5, this));
        webView.setWebChromeClient(new PageChromeClient(this, 1));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Selects the tab whose tag equals tabIndex, so tabIndex must already be restored by
        // onCreate.
        TabLayout tabs = (TabLayout) findViewById(R.id.link_tab);
        for (int q = 0; q < tabs.getTabCount(); q++) {
            TabLayout.Tab item = tabs.getTabAt(q);
            if (null != item && null != item.getTag() && ((Integer) item.getTag()).intValue() == tabIndex) {
                item.select();
                break;
            }
        }
        return true;
    }

    /** The address of a tab: its link setting, with the place added for the map site. */
    public final String linkUrl(int index) {
        // A stored link setting wins over the default. For site 4 with lat "37.5" and lng "127.0",
        // "/loc=127.0,37.5" is appended, longitude first; index must be in 0..5.
        String link = settings.preferences.prefs.getString(LINK_KEYS[index], LINK_DEFAULTS[index]);
        if (4 == index && null != lat && null != lng) {
            link = link + "/loc=" + lng + "," + lat;
        }
        return link;
    }

    public final void loadLinkPage() {
        if (null == webView)
            return;
        // Keeps linkUrl from indexing outside the arrays.
        if (tabIndex < 0 || tabIndex >= LINK_KEYS.length)
            return;
        webView.setVisibility(View.INVISIBLE);
        // Hidden again when the page has finished (MultiModeWebViewClient mode 5).
        showProgress(getString(R.string.msg_default_loading));
        webView.loadUrl(linkUrl(tabIndex));
    }

    /** Shows the notice badge while notices are left. */
    public static void updateNoticeVisibility(LinkHtmlActivity activity) {
        activity.findViewById(R.id.link_notice_badge).setVisibility(activity.noticeCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadLinkPage();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passes tabIndex, or DEFAULT_TAB when resetOnDestroy is set, to setLinkIndex before the
        // WebView is torn down.
        settings.setLinkIndex(resetOnDestroy ? DEFAULT_TAB : tabIndex);
        if (null != webView) {
            ((LinearLayout) findViewById(R.id.webview_container)).removeAllViews();
            // Removing the view from the container before destroy() detaches it; the null field
            // makes onAdCleared and loadLinkPage skip it.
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
