// Stand-in for the chart library's combined bar + line chart; written from its callers.
package com.selsara.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.chart.BarDataSet;
import app.chart.ChartData;
import chartbase.AxisChartBase;
import chartstyle.DrawOrder;
import providers.LineDataSource;
import renderers.BarRenderer;
import renderers.LineRenderer;

public class CombinedChart extends AxisChartBase implements LineDataSource {
    public DrawOrder[] drawOrder = { DrawOrder.BAR, DrawOrder.LINE };
    public BarRenderer barRenderer;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
        renderer = new LineRenderer(this, animator, viewPortHandler);
        barRenderer = new BarRenderer(this, animator, viewPortHandler);
    }

    public void setDrawBarShadow(boolean enabled) {
        barRenderer.drawBarShadow = enabled;
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) drawOrder = order;
    }

    @Override
    public ChartData getLineData() {
        return (ChartData) data;
    }

    /** With bars, half a step is added on each side so the outer bars fit. */
    @Override
    public void calculateRange() {
        super.calculateRange();
        for (Object set : data.dataSets) {
            if (set instanceof BarDataSet) {
                xAxis.rangeMin -= 0.5f;
                xAxis.rangeMax += 0.5f;
                xAxis.axisRange = xAxis.rangeMax - xAxis.rangeMin;
                break;
            }
        }
    }

    @Override
    protected void drawChartData(Canvas canvas) {
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR) barRenderer.drawData(canvas);
            else renderer.drawData(canvas);
        }
    }
}
