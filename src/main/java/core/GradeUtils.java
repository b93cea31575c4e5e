package core;

import android.content.Context;

import app.ui.AirQualitySettings;
import app.ui.WidgetUpdater;

/**
 * Built-in grade colours for the 4-, 6- and 8-grade scales and the label of one grade of a preset.
 */
public final class GradeUtils {
    /**
     * These hold the same array objects as WidgetUpdater, so a write through either name is seen
     * by both.
     */
    public static final int[] GRADE_COLORS_4 = WidgetUpdater.colorsFour;
    public static final int[] GRADE_COLORS_6 = WidgetUpdater.colorsSix;
    public static final int[] GRADE_COLORS_8 = WidgetUpdater.colorsEight;

    /** The grade's label on the preset's scale; "" for a grade outside it. */
    public static String getGradeLabel(Context context, int preset, int grade) {
        String[] labels = new AirQualitySettings(context).getCaiLabels(preset);
        // A negative or too-large grade returns empty text instead of throwing.
        return grade >= 0 && grade < labels.length ? labels[grade] : "";
    }
}
