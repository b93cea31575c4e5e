/*
 * Base data set whose constructor fills in the display defaults, one default colour and one
 * default fill colour, then stores the given entries and computes their y range at once.
 */
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;

import app.dataset.LineDataSetContract;

public abstract class BarLineScatterCandleBubbleDataSet extends ChartDataEntry implements LineDataSetContract {
    public int highLightColor;

    public BarLineScatterCandleBubbleDataSet(String str, ArrayList arrayList) {
        this.colors = null;
        this.fillColors = null;
        this.label = "DataSet";
        this.axisDependency = 1;
        this.visible = true;
        this.drawValues = true;
        this.valueTextSize = 17.0f;
        this.highlightEnabled = true;
        this.colors = new ArrayList();
        this.fillColors = new ArrayList();
        // The colours list starts with one entry, so getColor works before any colour is added.
        this.colors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
        this.fillColors.add(-16777216);
        this.label = str;
        this.yMax = 0.0f;
        this.yMin = 0.0f;
        this.entries = arrayList;
        // Calls the subclass override if there is one, before subclass field initialisers run. An
        // end equal to the size is clamped to the last index, so the whole list is scanned. A null
        // list throws NullPointerException here.
        calcMinMax(0, arrayList.size());
        this.highLightColor = Color.rgb(255, 187, 115);
    }
}
