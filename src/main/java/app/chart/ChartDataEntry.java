/*
 * Base data set that holds its entries, which must be sorted by x index for the binary search. It
 * also holds colours, display flags and a cached y range. It finds entries by list position or by
 * x index, recomputes the range over a window of positions, and prints itself as text.
 */
package app.chart;

import app.dataset.ChartObjectCast;
import app.format.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartDataEntry implements ChartObjectCast {
    /**
     * ChartDataBase reads 1 as the left axis and 2 as the right axis.
     */
    public int axisDependency;
    public String label;
    public transient ValueFormatter mValueFormatter;
    public List entries;
    public ArrayList fillColors;
    /**
     * Cached y range, valid only after calcMinMax; it is 0..0 when no usable entry was found.
     */
    public float yMax;
    public float yMin;
    public ArrayList colors;
    public boolean drawValues;
    public boolean highlightEnabled;
    public float valueTextSize;
    public boolean visible;

    /**
     * No bounds check is done; an out-of-range index throws from the list.
     */
    public final ChartEntry getEntryForIndex(int i) {
        return (ChartEntry) this.entries.get(i);
    }

    /**
     * Mode 3 matches neither rounding branch, so the nearest probed entry is kept. Any entry whose
     * xIndex differs gives NaN, so only exact matches return a y value.
     */
    public final float getYForXValue(int xValue) {
        ChartEntry entryForXValue = getEntryForXValue(xValue, 3);
        if (entryForXValue == null || entryForXValue.xIndex != xValue) {
            return Float.NaN;
        }
        return entryForXValue.getY();
    }

    /**
     * Header line with the label (empty when null) and the entry count, then each entry's text
     * followed by a space.
     */
    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer2 = new StringBuffer();
        stringBuffer2.append("DataSet, label: ");
        stringBuffer2.append(this.label == null ? "" : this.label);
        stringBuffer2.append(", entries: ");
        stringBuffer2.append(this.entries.size());
        stringBuffer2.append("\n");
        stringBuffer.append(stringBuffer2.toString());
        int i = 0;
        while (i < this.entries.size()) {
            stringBuffer.append(((ChartEntry) this.entries.get(i)).toString() + " ");
            i++;
        }
        return stringBuffer.toString();
    }

    /**
     * Null or empty entries return early and leave yMin and yMax as they were. An end of 0 or past
     * the list means the last index. A start past end skips the loop and yields 0..0.
     */
    @Override
    public void calcMinMax(int start, int end) {
        List list = this.entries;
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }
        if (end == 0 || end >= size) {
            end = size - 1;
        }
        this.yMin = Float.MAX_VALUE;
        this.yMax = -3.4028235E38f;
        for (int i = start; i <= end; i++) {
            ChartEntry entry = (ChartEntry) list.get(i);
            if (entry != null && !Float.isNaN(entry.getY())) {
                if (entry.getY() < this.yMin) {
                    this.yMin = entry.getY();
                }
                if (entry.getY() > this.yMax) {
                    this.yMax = entry.getY();
                }
            }
        }
        // Every entry in the window was null or NaN, so the bounds fall back to 0..0.
        if (this.yMin == Float.MAX_VALUE) {
            this.yMin = 0.0f;
            this.yMax = 0.0f;
        }
    }

    // Binary search by x index; rounding 1 moves to the next entry, 2 to the previous one.
    public final ChartEntry getEntryForXValue(int xIndex, int rounding) {
        List list = this.entries;
        // An empty list gives high -1, the loop exits at once with index -1, and the method
        // returns null.
        int high = list.size() - 1;
        int low = 0;
        int index = -1;
        while (true) {
            if (low > high) {
                // No exact match: index is the last midpoint probed, next to where xIndex would
                // sit. For xIndex 5 among 2, 4, 7, the search probes 4 and then 7 and stops at 7.
                // Rounding 2 steps back to 4, while rounding 1 keeps 7.
                if (index != -1) {
                    int closestX = ((ChartEntry) list.get(index)).xIndex;
                    if (rounding == 1) {
                        if (closestX < xIndex && index < list.size() - 1) {
                            index++;
                        }
                    } else if (rounding == 2 && closestX > xIndex && index > 0) {
                        index--;
                    }
                }
                break;
            }
            index = (high + low) / 2;
            if (xIndex != ((ChartEntry) list.get(index)).xIndex) {
                if (xIndex > ((ChartEntry) list.get(index)).xIndex) {
                    low = index + 1;
                    continue;
                }
                high = index - 1;
                continue;
            }
            // step back to the first entry with this x index
            while (index > 0 && ((ChartEntry) list.get(index - 1)).xIndex == xIndex) {
                index--;
            }
            break;
        }
        if (index > -1) {
            return (ChartEntry) list.get(index);
        }
        return null;
    }

    public final int getColor(int index) {
        // Reads colors and wraps the index, so with 3 colours index 4 gives colour 1. An empty
        // list throws ArithmeticException.
        return ((Integer) this.colors.get(index % this.colors.size())).intValue();
    }
}
