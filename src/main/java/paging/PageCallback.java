package paging;

import androidx.viewpager2.widget.ViewPager2;

import com.selsara.cai.MainActivity;

import app.ui.AirQualitySettings;

/**
 * Follows the main pager: a page the user swipes to becomes the selected place and is loaded.
 */
public final class PageCallback extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;
    public final AirQualitySettings settings;

    public PageCallback(MainActivity activity, AirQualitySettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    /**
     * ViewPager2 calls this for swipes and for programmatic page changes alike.
     */
    @Override
    public final void onPageSelected(int position) {
        // Selecting the page that is already selected (tab rebuilds, showPage) loads nothing.
        if (position == activity.selectedPosition) return;
        activity.selectPage(position);
    }
}
