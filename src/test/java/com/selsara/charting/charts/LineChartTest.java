/*
 * Builds a LineChart and a CombinedChart by hand under Robolectric's native graphics and lays each
 * out at a fixed size. It then checks the data summaries and the value-to-pixel mapping through
 * getPixelForValues, draws into a real ARGB bitmap and samples pixels at mapped points. The
 * expected positions are read from viewPortHandler's content rectangle after layout(), so layout
 * has to come before any mapping check. The pixel checks rely on the renderers filling areas and
 * bars in the set's colour.
 */
package com.selsara.charting.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.chart.BarDataSet;
import app.chart.BarEntry;
import app.chart.ChartData;
import app.chart.ChartEntry;
import app.chart.CombinedData;
import app.chart.ChartDataSet;

/** The notify-time strip and the hourly bar+line chart: data held, points mapped into the view, drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class LineChartTest {

    /**
     * Uses EXACTLY measure specs and lays out at the origin, so the view is exactly w by h and the
     * content rectangle is derived from that size.
     */
    private static void layout(View chart, int w, int h) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, w, h);
    }

    @Test
    public void notifyStripMapsSlotsAcrossTheViewAndFillsThePeriod() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
        // Axes and grid background are turned off so that only the filled line is drawn. A minimum
        // of 0 on both axes puts value 0 at the content bottom, which the start point check relies
        // on.
        chart.getAxisLeft().enabled = false;
        chart.getAxisRight().enabled = false;
        chart.getAxisLeft().axisMinimum = 0f;
        chart.getAxisRight().axisMinimum = 0f;
        chart.getXAxis().enabled = false;
        chart.setDrawGridBackground(false);
        // 144 ten-minute slots, on from 06:00 (slot 36) to 12:00 (slot 72), as SettingsActivity builds it
        ArrayList entries = new ArrayList<>();
        ArrayList labels = new ArrayList<>();
        for (int slot = 0; slot < 144; slot++) {
            // Value 1 for slots 36 to 72 inclusive and 0 elsewhere; for example, slot 50 is 1 and
            // slot 100 is 0.
            entries.add(new ChartEntry(slot, (36 <= slot && slot <= 72) ? 1 : 0));
            labels.add(Integer.toString(slot));
        }
        ChartDataSet set = new ChartDataSet("", entries);
        // Full fill alpha makes the sampled pixel exactly Color.RED, with no blending against the
        // background.
        set.fillAlpha = 255;
        set.fillColor = Color.RED;
        set.drawCircles = false;
        set.drawValues = false;
        set.drawFilled = true;
        ArrayList sets = new ArrayList<>();
        sets.add(set);
        chart.setData(new ChartData(labels, sets));
        layout(chart, 1440, 200);

        // With one set, entryCount is its 144 entries and yMax is its highest value, 1.
        assertEquals(144, chart.getLineData().entryCount);
        assertEquals(1f, chart.getLineData().yMax, 0f);
        // Slot 0 at value 0 maps to the bottom-left corner of the content, slot 143 maps to the
        // right edge, and value 1 sits higher, which means a smaller y.
        PointF start = chart.getPixelForValues(0, 0, 1);
        PointF end = chart.getPixelForValues(143, 1, 1);
        assertEquals(chart.viewPortHandler.content.left, start.x, 0.01f);
        assertEquals(chart.viewPortHandler.content.bottom, start.y, 0.01f);
        assertEquals(chart.viewPortHandler.content.right, end.x, 0.01f);
        assertEquals(true, end.y < start.y);

        Bitmap bitmap = Bitmap.createBitmap(1440, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Slot 50 at half height lies inside the filled 36..72 block, so it must be red. Slot 100
        // falls in the zero period, where the fill has no height, so it must not be red.
        PointF inside = chart.getPixelForValues(50, 0.5f, 1);
        PointF outside = chart.getPixelForValues(100, 0.5f, 1);
        assertEquals(Color.RED, bitmap.getPixel((int) inside.x, (int) inside.y));
        assertNotEquals(Color.RED, bitmap.getPixel((int) outside.x, (int) outside.y));
    }

    @Test
    public void combinedChartCentresBarsOnTheirHour() {
        CombinedChart chart = new CombinedChart(RuntimeEnvironment.getApplication(), null);
        ArrayList labels = new ArrayList<>();
        ArrayList bars = new ArrayList<>();
        ArrayList line = new ArrayList<>();
        for (int h = 0; h < 4; h++) {
            labels.add(Integer.toString(h));
            // Bars are 10, 20, 30 and 40 and the line is 5, 10, 15 and 20, so across both data
            // sets the range is 5 to 40.
            bars.add(new BarEntry(h, 10 * (h + 1)));
            line.add(new ChartEntry(h, 5 * (h + 1)));
        }
        CombinedData data = new CombinedData();
        data.xValues = labels;
        data.dataSets = new ArrayList<>();
        ChartData lineData = new ChartData();
        lineData.addDataSet(new ChartDataSet("1H", line));
        data.lineData = lineData;
        data.dataSets.addAll(lineData.dataSets);
        BarDataSet barSet = new BarDataSet("24H", bars);
        // Red is written into the bar set's colour list at index 0; the pixel check at the end
        // expects the bar at hour 3 to be drawn in it.
        barSet.colors.set(0, Color.RED);
        data.dataSets.add(barSet);
        // init() runs after the line set and the bar set are both in dataSets, and the checks
        // below expect yMin from the line and yMax from the bars.
        data.init();
        chart.setData(data);
        layout(chart, 400, 300);

        assertEquals(40f, data.yMax, 0f);
        assertEquals(5f, data.yMin, 0f);
        // four bars take four equal slots: the first centred in the first quarter
        float quarter = chart.viewPortHandler.content.width() / 4f;
        // If the content width is W, each slot is W/4 wide, so x 0 maps to left + W/8 and x 3 maps
        // to right - W/8.
        assertEquals(chart.viewPortHandler.content.left + quarter / 2f, chart.getPixelForValues(0, 0, 1).x, 0.01f);
        assertEquals(chart.viewPortHandler.content.right - quarter / 2f, chart.getPixelForValues(3, 0, 1).x, 0.01f);
        // bars are filled in the set's own colour
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        PointF bar = chart.getPixelForValues(3, 30, 1);
        // Value 30 at hour 3 lies inside the 40-high bar, and 3 px right of its centre is still
        // within half a bar width, so the pixel must be the bar's red.
        assertEquals(Color.RED, bitmap.getPixel((int) bar.x + 3, (int) bar.y));
    }
}
