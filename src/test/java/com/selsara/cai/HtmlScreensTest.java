/*
 * Opens the HTML help screens and reads the URL last loaded into each screen's webView field. FAQ,
 * guide and info pick asset pages by tab index; LinkHtmlActivity builds its tabs from preferences
 * and its map URL from intent extras; HelpHtmlActivity loads its url extra as given.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.kakao.adfit.ads.ba.BannerAdView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help screens load their pages into a WebView; a tab changes the page. */
@RunWith(RobolectricTestRunner.class)
public class HtmlScreensTest {

    /**
     * Idles first, because a tab change may post its load instead of running it at once; the
     * shadow keeps the last URL given to the WebView.
     */
    private static String loaded(WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void faqLoadsItsPagesByTab() {
        FaqHtmlActivity activity = Robolectric.buildActivity(FaqHtmlActivity.class).setup().get();
        assertEquals("file:///android_asset/faq0.html", loaded(activity.webView));
        ((TabLayout) activity.findViewById(R.id.faq_tab)).getTabAt(2).select();
        // Tab index n maps to the asset page faqn.html, here index 2 to faq2.html.
        assertEquals("file:///android_asset/faq2.html", loaded(activity.webView));
        // The view stays invisible while a page is loading.
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        // shown once loaded
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        // the first network of the ad order ("2,1": AdFit) shows its banner
        LinearLayout ads = activity.findViewById(R.id.layout_section_banner_ad);
        // Exactly one banner view is added to the ad section.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof BannerAdView);
    }

    @Test
    public void guideAndInfoLoadTheirPages() {
        GuideHtmlActivity guide = Robolectric.buildActivity(GuideHtmlActivity.class).setup().get();
        assertEquals("file:///android_asset/guide0.html", loaded(guide.webView));
        ((TabLayout) guide.findViewById(R.id.guide_tab)).getTabAt(1).select();
        assertEquals("file:///android_asset/guide1.html", loaded(guide.webView));

        InfoHtmlActivity info = Robolectric.buildActivity(InfoHtmlActivity.class).setup().get();
        ((TabLayout) info.findViewById(R.id.info_tab)).getTabAt(2).select();
        assertEquals("file:///android_asset/info2.html", loaded(info.webView));
    }

    @Test
    public void linkHidesDisabledSitesAndCentresTheMapOnThePlace() {
        // The disabled list is a comma-separated string of site indexes; with 2 and 3 disabled and
        // index 4 chosen, the screen is expected to show four tabs.
        RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE).edit()
                .putString("link_indexes_disabled", "2,3").putInt("link_index", 4).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkHtmlActivity.class)
                .putExtra("lat", "37.5").putExtra("lng", "127.0");
        LinkHtmlActivity activity = Robolectric.buildActivity(LinkHtmlActivity.class, intent).setup().get();

        assertEquals(4, ((TabLayout) activity.findViewById(R.id.link_tab)).getTabCount());
        // The map URL puts longitude first: lat 37.5 and lng 127.0 give loc=127.0,37.5.
        assertTrue(loaded(activity.webView).endsWith("/loc=127.0,37.5"));
        // The notice overlay shows on open, and its close button hides it with GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noticeOverlay).getVisibility());
        activity.findViewById(R.id.link_notice_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.noticeOverlay).getVisibility());
    }

    @Test
    public void helpShowsTheGivenPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpHtmlActivity.class)
                .putExtra("url", "file:///android_asset/updatedesc.html").putExtra("title", "업데이트").putExtra("mode", 8);
        HelpHtmlActivity activity = Robolectric.buildActivity(HelpHtmlActivity.class, intent).setup().get();
        // Only the url extra is checked; the title and mode extras are passed as a caller would.
        assertEquals("file:///android_asset/updatedesc.html", loaded(activity.webView));
    }
}
