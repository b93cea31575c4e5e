/*
 * Bar data set that carries public stacking, spacing and shadow settings, and overrides the
 * y-range scan so every entry is read as a BarEntry. It keeps the same clamping rules as the
 * parent scan.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

public final class BarDataSet extends BarLineScatterCandleBubbleDataSet {
    public float barSpace;
    public int barShadowColor;
    public int highLightAlpha;
    public int stackCount;
    public int stackIndex;
    public int stackSize;
    public String[] stackLabels;

    public BarDataSet(String str, ArrayList arrayList) {
        super(str, arrayList);
    }

    @Override
    public final void calcMinMax(int start, int end) {
        float y = 0.0f;
        List list = this.entries;
        if (list == null || list.size() == 0) {
            return;
        }
        // An end of 0 or past the list means the last index, so calcMinMax(0, 0) on 5 entries
        // scans indices 0 to 4. The start value is not clamped.
        if (end == 0 || end >= list.size()) {
            end = list.size() - 1;
        }
        this.yMin = Float.MAX_VALUE;
        this.yMax = -3.4028235E38f;
        for (int i = start; i <= end; i++) {
            // Every element must be a BarEntry; any other ChartEntry subtype in the list throws
            // ClassCastException here.
            ChartEntry entry = (BarEntry) list.get(i);
            if (entry != null && !Float.isNaN(entry.getY())) {
                float y2 = entry.getY();
                if (y2 < this.yMin) {
                    this.yMin = y2;
                }
                if (y2 > this.yMax) {
                    this.yMax = y2;
                }
            }
        }
        // No non-null, non-NaN entry lay in the window (or start was past end), so both bounds
        // fall back to 0.
        if (this.yMin == Float.MAX_VALUE) {
            this.yMin = y;
            this.yMax = y;
        }
    }
}
