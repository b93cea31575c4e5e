// Stand-in for the chart library's line renderer: draws each line data set (fill, line, point circles, values).
package renderers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.util.List;

import app.chart.ChartData;
import app.chart.ChartEntry;
import app.chart.ChartDataSet;
import chartbase.AxisChartBase;
import chartutil.ChartAnimator;
import chartutil.ViewPortHandler;
import providers.LineDataSource;

public class LineRenderer extends ChartRenderer {
    /** Bitmap cache of the drawn lines; this stand-in draws straight to the Canvas and keeps none. */
    public WeakReference bitmapRef;
    public final LineDataSource provider;

    public LineRenderer(LineDataSource provider, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super((AxisChartBase) provider, animator, viewPortHandler);
        this.provider = provider;
    }

    /**
     * Ignores the animator's phases, which the library's renderer uses to reveal lines
     * progressively, so all entries are drawn at once.
     */
    @Override
    public void drawData(Canvas canvas) {
        ChartData data = provider.getLineData();
        if (data == null || data.dataSets == null) return;
        for (Object o : data.dataSets) {
            if (o instanceof ChartDataSet && ((ChartDataSet) o).visible) drawDataSet(canvas, (ChartDataSet) o);
        }
    }

    private void drawDataSet(Canvas canvas, ChartDataSet set) {
        List entries = set.entries;
        if (entries == null || entries.isEmpty()) return;
        int lineColor = colorAt(set.colors, 0, Color.BLACK);
        // Joins points with straight segments only, where the library can also draw cubic curves
        // when the data set enables them.
        Path line = new Path();
        PointF first = null;
        PointF last = null;
        for (Object o : entries) {
            ChartEntry e = (ChartEntry) o;
            PointF p = chart.getPixelForValues(e.xIndex, e.getY(), set.axisDependency);
            if (first == null) {
                first = p;
                line.moveTo(p.x, p.y);
            } else {
                line.lineTo(p.x, p.y);
            }
            last = p;
        }
        if (set.drawFilled) {
            float bottom = viewPortHandler.content.bottom;
            Path fill = new Path(line);
            fill.lineTo(last.x, bottom);
            fill.lineTo(first.x, bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.fillColor);
            paint.setAlpha(set.fillAlpha);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.lineWidth);
        paint.setColor(lineColor);
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            ChartEntry e = (ChartEntry) entries.get(i);
            PointF p = chart.getPixelForValues(e.xIndex, e.getY(), set.axisDependency);
            if (set.drawCircles) {
                paint.setColor(colorAt(set.circleColors, i, lineColor));
                canvas.drawCircle(p.x, p.y, set.circleRadius, paint);
                if (set.drawCircleHole) {
                    paint.setColor(set.circleHoleColor);
                    canvas.drawCircle(p.x, p.y, set.circleRadius / 2f, paint);
                }
            }
            if (set.drawValues) {
                paint.setColor(colorAt(set.fillColors, i, Color.BLACK));
                paint.setTextSize(set.valueTextSize);
                paint.setTextAlign(Paint.Align.CENTER);
                // Prints the raw float, where the library formats each value through the data
                // set's value formatter.
                canvas.drawText(String.valueOf(e.getY()), p.x, p.y - set.circleRadius - 2f, paint);
            }
        }
    }
}
