// Stand-in for the chart library's size helper (dp to pixels); written from its callers.
package chartutil;

import android.content.res.Resources;

public final class Sizes {
    public static float toPixels(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
