/*
 * A chart view that reuses the axis chart base, swaps in a LineRenderer and exposes its data as
 * ChartData. It keeps the x axis range nonzero and frees the renderer's cached bitmap when the
 * view is detached.
 */
package com.selsara.charting.charts;

import app.chart.ChartData;

import components.AxisComponent;

import providers.LineDataSource;

import renderers.LineRenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import chartbase.AxisChartBase;

public class LineChart extends AxisChartBase implements LineDataSource {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ChartData getLineData() {
        // The cast throws if data holds a type other than ChartData.
        return (ChartData) data;
    }

    @Override
    public final void init() {
        super.init();
        // Set after super.init, so it replaces any renderer the base chose.
        renderer = new LineRenderer(this, animator, viewPortHandler);
    }

    @Override
    public final void calculateRange() {
        super.calculateRange();

        AxisComponent xa = this.xAxis;
        // A zero x range with at least one entry becomes 1, so the axis still spans some width.
        if (xa.axisRange == 0.0f && ((ChartData) data).entryCount > 0)
            xa.axisRange = 1f;
    }
    
    @Override
    public final void onDetachedFromWindow() {

        // releases the bitmap cached by the renderer
        if (renderer != null && renderer instanceof LineRenderer) {
            LineRenderer lineChartRenderer = (LineRenderer) renderer;
            if (lineChartRenderer.bitmapRef != null) {
                // Recycling frees the bitmap's pixels; clearing and nulling the reference keeps a
                // later detach from touching the recycled bitmap.
                Bitmap b = (Bitmap) lineChartRenderer.bitmapRef.get();
                if (b != null)
                    b.recycle();
                lineChartRenderer.bitmapRef.clear();
                lineChartRenderer.bitmapRef = null;
            }
        }
        
        // Base cleanup runs only after the bitmap is released.
        super.onDetachedFromWindow();
    }
}
