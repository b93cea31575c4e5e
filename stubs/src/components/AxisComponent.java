// Stand-in for the chart library's axis base (x and y): style fields the callers set and the range drawn.
package components;

import android.content.res.Resources;
import android.graphics.Color;

public abstract class AxisComponent {
    public boolean enabled = true;
    public boolean drawLabels = true;
    public boolean drawAxisLine = true;
    public boolean drawGridLines = true;
    public int gridColor = Color.GRAY;
    public int textColor = Color.BLACK;
    public float textSize = 10f * Resources.getSystem().getDisplayMetrics().density;
    public boolean granularityEnabled;
    public float granularity = 1f;
    /** Lowest value shown; NaN until a caller sets it (then it is used instead of the data minimum). */
    public float axisMinimum = Float.NaN;
    public boolean customAxisMin;
    /** Span of the shown range (highest - lowest). */
    public float axisRange;
    /** Lowest and highest value of the shown range, worked out from the data when set. */
    public float rangeMin;
    public float rangeMax;

    /** Text size in dp. */
    public void setTextSize(float size) {
        textSize = size * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    /** Sets the shown range from the data bounds, with a little space above and below. */
    public void fitRange(float dataMin, float dataMax) {
        float span = Math.abs(dataMax - dataMin);
        if (span == 0f) span = (dataMax == 0f) ? 1f : Math.abs(dataMax);
        boolean fixedMin = customAxisMin || !Float.isNaN(axisMinimum);
        rangeMin = fixedMin ? axisMinimum : dataMin - span * 0.1f;
        rangeMax = dataMax + span * 0.1f;
        if (rangeMax <= rangeMin) rangeMax = rangeMin + 1f;
        axisRange = rangeMax - rangeMin;
    }
}
