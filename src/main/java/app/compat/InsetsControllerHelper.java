/*
 * Static wrappers for WindowInsetsController calls, insets animation construction and a per-type
 * insets setter. The appearance helpers set or clear one flag bit each and leave the other
 * appearance bits alone.
 */
package app.compat;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.DecelerateInterpolator;

public abstract class InsetsControllerHelper {
    public static void showStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.show(WindowInsets.Type.statusBars());
    }

    /**
     * typeMask is a WindowInsets.Type mask, and the duration is in milliseconds.
     */
    public static WindowInsetsAnimation newInsetsAnimation(int typeMask, DecelerateInterpolator decelerateInterpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, decelerateInterpolator, durationMillis);
    }

    public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // 8 is the light status bar appearance bit. A value and mask of 8 set it, while mask 8
        // with value 0 clears it.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // 16 is the light navigation bar bit, set and cleared the same way as the status bar bit
        // above.
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }
}
