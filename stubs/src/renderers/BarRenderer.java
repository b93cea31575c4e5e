// Stand-in for the chart library's bar renderer: draws each bar data set, one bar per entry.
package renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.chart.BarDataSet;
import app.chart.ChartDataBase;
import app.chart.ChartEntry;
import chartbase.AxisChartBase;
import chartutil.ChartAnimator;
import chartutil.ViewPortHandler;

public class BarRenderer extends ChartRenderer {
    public boolean drawBarShadow;

    public BarRenderer(AxisChartBase chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Ignores the animator's phases, which the library's renderer applies to bar heights, so every
     * bar is drawn at full height at once.
     */
    @Override
    public void drawData(Canvas canvas) {
        ChartDataBase data = chart.data;
        if (data == null || data.dataSets == null) return;
        RectF content = viewPortHandler.content;
        float range = chart.xAxis.axisRange <= 0f ? 1f : chart.xAxis.axisRange;
        float slot = content.width() / range;
        for (Object o : data.dataSets) {
            if (!(o instanceof BarDataSet) || !((BarDataSet) o).visible) continue;
            BarDataSet set = (BarDataSet) o;
            float half = slot * (1f - set.barSpace) / 2f;
            for (int i = 0; i < set.entries.size(); i++) {
                ChartEntry e = (ChartEntry) set.entries.get(i);
                PointF top = chart.getPixelForValues(e.xIndex, e.getY(), set.axisDependency);
                PointF base = chart.getPixelForValues(e.xIndex, 0f, set.axisDependency);
                float baseY = Math.min(content.bottom, Math.max(content.top, base.y));
                if (drawBarShadow) {
                    paint.setColor(set.barShadowColor);
                    canvas.drawRect(top.x - half, content.top, top.x + half, content.bottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(top.x - half, Math.min(top.y, baseY), top.x + half, Math.max(top.y, baseY), paint);
            }
        }
    }
}
