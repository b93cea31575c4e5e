// Stand-in for the chart library's chart view with x/y axes (base of LineChart and CombinedChart):
// holds the data and style the callers set, maps values into the view and draws axes, grid and data on a Canvas.
package chartbase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.chart.ChartDataBase;
import components.AxisComponent;
import components.AxisConfig;
import components.Legend;
import components.XAxisConfig;
import chartutil.ChartAnimator;
import chartutil.ViewPortHandler;
import renderers.ChartRenderer;

/**
 * Unlike the library's chart view, this class handles no touch events. Its touch, drag, pinch-zoom
 * and visible x range setters only store their values.
 */
public abstract class AxisChartBase extends View {
    public ChartDataBase data;
    public ChartRenderer renderer;
    public ChartAnimator animator;
    public ViewPortHandler viewPortHandler;
    public XAxisConfig xAxis;
    public AxisConfig axisLeft;
    public AxisConfig axisRight;
    public Legend legend;
    public String description = "";
    public String noDataText = "No chart data available.";
    public boolean drawGridBackground = true;
    public boolean drawBorders;
    public int borderColor = Color.BLACK;
    public boolean touchEnabled = true;
    public boolean dragEnabled = true;
    public boolean pinchZoom;
    public float visibleXRangeMaximum = Float.MAX_VALUE;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AxisChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        animator = new ChartAnimator();
        viewPortHandler = new ViewPortHandler();
        xAxis = new XAxisConfig();
        axisLeft = new AxisConfig();
        axisRight = new AxisConfig();
        legend = new Legend();
    }

    public void setDescription(String description) { this.description = description; }
    public void setDrawGridBackground(boolean enabled) { this.drawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { this.drawBorders = enabled; }
    public void setBorderColor(int color) { this.borderColor = color; }
    public void setNoDataText(String text) { this.noDataText = text; }
    public void setTouchEnabled(boolean enabled) { this.touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { this.dragEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { this.pinchZoom = enabled; }
    public void setVisibleXRangeMaximum(float maxXRange) { this.visibleXRangeMaximum = maxXRange; }
    public Legend getLegend() { return legend; }
    public AxisConfig getAxisLeft() { return axisLeft; }
    public AxisConfig getAxisRight() { return axisRight; }
    public XAxisConfig getXAxis() { return xAxis; }

    public void setData(ChartDataBase data) {
        this.data = data;
        if (data != null) calculateRange();
    }

    /** X range: one step per x label; y ranges from the data bounds of each axis. */
    public void calculateRange() {
        int count = data.xValues == null ? 0 : data.xValues.size();
        xAxis.rangeMin = 0f;
        xAxis.rangeMax = Math.max(0, count - 1);
        xAxis.axisRange = xAxis.rangeMax - xAxis.rangeMin;
        axisLeft.fitRange(data.leftMin, data.leftMax);
        axisRight.fitRange(data.rightMin, data.rightMax);
    }

    /** Where the value (x index, y) of a set on the given axis (1 left, 2 right) is drawn in this view. */
    public PointF getPixelForValues(float x, float y, int axisDependency) {
        RectF c = viewPortHandler.content;
        AxisComponent yAxis = (axisDependency == 2) ? axisRight : axisLeft;
        float xr = xAxis.axisRange == 0f ? 1f : xAxis.axisRange;
        float yr = yAxis.rangeMax - yAxis.rangeMin;
        if (yr == 0f) yr = 1f;
        float px = c.left + (x - xAxis.rangeMin) / xr * c.width() * animator.phaseX;
        float py = c.bottom - (y - yAxis.rangeMin) / yr * c.height() * animator.phaseY;
        return new PointF(px, py);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    /** The data rectangle: the view less room for the axis labels. */
    public void calculateOffsets() {
        float pad = 4f * getResources().getDisplayMetrics().density;
        float left = pad, right = pad, bottom = pad;
        if (axisLeft.enabled && axisLeft.drawLabels) {
            paint.setTextSize(axisLeft.textSize);
            // The room left for y labels is the width of a fixed four-character text, not the
            // widest label. The library measures the labels themselves.
            left += paint.measureText("0000");
        }
        if (axisRight.enabled && axisRight.drawLabels) {
            paint.setTextSize(axisRight.textSize);
            right += paint.measureText("0000");
        }
        if (xAxis.enabled && xAxis.drawLabels) bottom += xAxis.textSize + pad;
        viewPortHandler.setContent(left, pad, getWidth() - right, getHeight() - bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        calculateOffsets();
        RectF c = viewPortHandler.content;
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }
        drawXAxis(canvas, c);
        drawYAxis(canvas, c, axisLeft, true);
        drawYAxis(canvas, c, axisRight, false);
        drawChartData(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(borderColor);
            canvas.drawRect(c, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (description != null && description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, c.right, c.bottom - 4f, paint);
        }
    }

    protected void drawChartData(Canvas canvas) {
        if (renderer != null) renderer.drawData(canvas);
    }

    /** The x label of index i: the formatter's text if one is set, else the label itself. */
    public String xLabel(int i) {
        String value = (String) data.xValues.get(i);
        return xAxis.valueFormatter != null ? xAxis.valueFormatter.formatHourLabel(value, i) : value;
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        if (!xAxis.enabled || data.xValues == null) return;
        int count = data.xValues.size();
        paint.setTextSize(xAxis.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float widest = 1f;
        for (int i = 0; i < count; i++) widest = Math.max(widest, paint.measureText(xLabel(i)));
        float step = c.width() / Math.max(1f, xAxis.axisRange);
        // With a formatter set, every index gets a label, and only an empty formatted text hides
        // one. Without a formatter, labels are thinned to every ceil((widest+4)/step) steps: a
        // widest label of 40 px and a step of 11 px give every fourth. The library does not stop
        // thinning when a formatter is set.
        int every = xAxis.valueFormatter != null ? 1 : Math.max(1, (int) Math.ceil((widest + 4f) / step));
        if (xAxis.granularityEnabled) every = Math.max(every, (int) xAxis.granularity);
        float labelY = (xAxis.position == 1) ? c.top - 2f : c.bottom + xAxis.textSize + 2f;
        for (int i = 0; i < count; i += every) {
            String label = xLabel(i);
            float x = getPixelForValues(i, 0f, 1).x;
            if (xAxis.drawGridLines) {
                paint.setColor(xAxis.gridColor);
                canvas.drawLine(x, c.top, x, c.bottom, paint);
            }
            if (xAxis.drawLabels && label != null && label.length() > 0) {
                paint.setColor(xAxis.textColor);
                canvas.drawText(label, x, labelY, paint);
            }
        }
        if (xAxis.drawAxisLine) {
            paint.setColor(xAxis.gridColor);
            canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
        }
    }

    private void drawYAxis(Canvas canvas, RectF c, AxisConfig axis, boolean left) {
        if (!axis.enabled) return;
        int labels = 5;
        // The range is always cut into five equal intervals, with no rounding to a round step as
        // the library does. For example, 0..12 gives a step of 2.4, and the labels start 0, 2, 5,
        // 7, 10.
        float interval = axis.axisRange / labels;
        if (axis.granularityEnabled && interval < axis.granularity) interval = axis.granularity;
        if (interval <= 0f) return;
        float first = (float) Math.ceil(axis.rangeMin / interval) * interval;
        paint.setTextSize(axis.textSize);
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v = first; v <= axis.rangeMax; v += interval) {
            float y = getPixelForValues(0f, v, left ? 1 : 2).y;
            if (axis.drawGridLines) {
                paint.setColor(axis.gridColor);
                canvas.drawLine(c.left, y, c.right, y, paint);
            }
            if (axis.drawLabels) {
                paint.setColor(axis.textColor);
                String text = (interval >= 1f) ? String.valueOf(Math.round(v)) : String.format("%.2f", v);
                canvas.drawText(text, left ? c.left - 3f : c.right + 3f, y + axis.textSize / 3f, paint);
            }
        }
        if (axis.drawAxisLine) {
            paint.setColor(axis.gridColor);
            float x = left ? c.left : c.right;
            canvas.drawLine(x, c.top, x, c.bottom, paint);
        }
    }
}
