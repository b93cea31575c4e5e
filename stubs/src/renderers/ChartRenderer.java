// Stand-in for the chart library's data renderer base: draws a chart's data sets on a Canvas.
package renderers;

import android.graphics.Canvas;
import android.graphics.Paint;

import chartbase.AxisChartBase;
import chartutil.ChartAnimator;
import chartutil.ViewPortHandler;

public abstract class ChartRenderer {
    public final AxisChartBase chart;
    public final ChartAnimator animator;
    public final ViewPortHandler viewPortHandler;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected ChartRenderer(AxisChartBase chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.chart = chart;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
    }

    public abstract void drawData(Canvas canvas);

    /** Colour i of a list of Integer colours, wrapping; the fallback when the list is empty. */
    protected static int colorAt(java.util.List colors, int i, int fallback) {
        if (colors == null || colors.isEmpty()) return fallback;
        return ((Integer) colors.get(i % colors.size())).intValue();
    }
}
