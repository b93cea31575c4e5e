// Stand-in for the chart library's line data set (line, fill and point circles); written from its callers.
package app.chart;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ChartDataSet extends BarLineScatterCandleBubbleDataSet {
    public int fillAlpha = 85;
    public int fillColor = Color.rgb(140, 234, 255);
    public boolean drawFilled;
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public List circleColors;
    public int circleHoleColor = Color.WHITE;
    public float circleRadius = 8f;
    public float lineWidth = 2.5f;

    public ChartDataSet(String label, List entries) {
        super(label, (ArrayList) entries);
        circleColors = new ArrayList();
        circleColors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
    }

    /** Empties the point colours; the caller then gives its own (or the line colour is used). */
    public void resetCircleColors() {
        circleColors = new ArrayList();
    }
}
