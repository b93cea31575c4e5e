/*
 * Builds the FAQ screen and checks that its tab bar's selected-tab text colour contrasts with the
 * bar's fill by at least the 4.5:1 ratio.
 */
package com.selsara.cai;

import static org.junit.Assert.assertTrue;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The theme's tab style: a screen whose layout gives its tabs no colours shows the selected tab readably. */
@RunWith(RobolectricTestRunner.class)
public class ReadableColoursTest {

    @Test
    public void theSelectedTabReadsOnTheTabBar() {
        FaqHtmlActivity activity = Robolectric.buildActivity(FaqHtmlActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.faq_tab);
        // Falls back to 0 if the colour list has no selected state, which then fails the contrast
        // check.
        int text = tabs.getTabTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0);
        int bar = ((MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor();
        // Forcing full alpha measures the text as if opaque, so the ratio reflects the colour
        // itself rather than any transparency.
        assertTrue(ColorUtils.calculateContrast(text | 0xFF000000, bar) >= 4.5);
    }
}
