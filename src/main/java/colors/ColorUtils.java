package colors;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Colour filter for tinting a view's background drawable with one colour.
 */
public final class ColorUtils {

    /**
     * SRC_ATOP keeps the drawable's own alpha, so its shape stays and every visible pixel takes
     * the colour.
     */
    public static ColorFilter tint(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
