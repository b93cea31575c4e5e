/*
 * Aggregates data sets for a chart and tracks their combined y range plus separate left and right
 * axis ranges, taken from each set's axisDependency. addDataSet merges one set's already computed
 * range incrementally. calcMinMax makes each set rescan its entries and then rebuilds every bound.
 * init checks entry counts against the x values, totals the entries, runs calcMinMax and records
 * the longest x label. In each path, an axis that has no sets copies the other axis's bounds.
 */
package app.chart;

import app.dataset.ChartObjectCast;
import java.util.List;

public abstract class ChartDataBase {
    /**
     * Each element is cast both to ChartObjectCast and to ChartDataEntry, so every set must be
     * both.
     */
    public List dataSets;
    /**
     * Sum of entry counts over all sets; addDataSet adds to it and init recomputes it from
     * scratch.
     */
    public int entryCount;
    public float leftMax;
    public float leftMin;
    /**
     * Must be non-null and hold Strings before init runs.
     */
    public List xValues;
    public float yMax;
    public float yMin;
    /**
     * Character count of the longest x value, never below 1 after init.
     */
    public float xValMaximumLength;
    public float rightMax;
    public float rightMin;

    /**
     * Needs a non-null dataSets list. It trusts the set's cached yMin/yMax rather than rescanning.
     * An axisDependency of 1 feeds the left range, and any other value feeds the right.
     */
    public final void addDataSet(BarLineScatterCandleBubbleDataSet dataSet) {
        this.entryCount = dataSet.entries.size() + this.entryCount;
        List list = this.dataSets;
        // Once sets exist, the bounds only widen: current 2..8 plus a new set spanning 0..5 gives
        // 0..8.
        if (list.size() > 0) {
            if (this.yMax < dataSet.yMax) {
                this.yMax = dataSet.yMax;
            }
            if (this.yMin > dataSet.yMin) {
                this.yMin = dataSet.yMin;
            }
            if (dataSet.axisDependency == 1) {
                if (this.leftMax < dataSet.yMax) {
                    this.leftMax = dataSet.yMax;
                }
                if (this.leftMin > dataSet.yMin) {
                    this.leftMin = dataSet.yMin;
                }
            } else {
                if (this.rightMax < dataSet.yMax) {
                    this.rightMax = dataSet.yMax;
                }
                if (this.rightMin > dataSet.yMin) {
                    this.rightMin = dataSet.yMin;
                }
            }
        } else {
            // First set: its range replaces whatever bounds were there, so stale values from
            // before are dropped.
            this.yMax = dataSet.yMax;
            this.yMin = dataSet.yMin;
            if (dataSet.axisDependency == 1) {
                this.leftMax = this.yMax;
                this.leftMin = this.yMin;
            } else {
                this.rightMax = this.yMax;
                this.rightMin = this.yMin;
            }
        }
        list.add(dataSet);
        ChartObjectCast leftDataSet = null;
        ChartObjectCast rightDataSet = null;
        // Scans after the add, so the new set counts. Here only 1 and 2 mark an axis as used, and
        // the last matching set wins.
        for (ChartObjectCast set : (List<ChartObjectCast>) this.dataSets) {
            if (((ChartDataEntry) set).axisDependency == 1) {
                leftDataSet = set;
            } else if (((ChartDataEntry) set).axisDependency == 2) {
                rightDataSet = set;
            }
        }
        // an axis without data sets mirrors the other axis
        if (leftDataSet == null) {
            this.leftMax = this.rightMax;
            this.leftMin = this.rightMin;
        } else if (rightDataSet == null) {
            this.rightMax = this.leftMax;
            this.rightMin = this.leftMin;
        }
    }

    /**
     * Full recompute. Each set rescans its entries from start to end, and the bounds are rebuilt
     * from their results. A null or empty list gives 0..0 and leaves the axis bounds untouched.
     */
    public final void calcMinMax(int start, int end) {
        List list = this.dataSets;
        if (list == null || list.size() < 1) {
            this.yMin = 0.0f;
            this.yMax = 0.0f;
            return;
        }
        // Sentinels that any real value replaces on the first comparison.
        this.yMin = Float.MAX_VALUE;
        this.yMax = -3.4028235E38f;
        for (int i = 0; i < list.size(); i++) {
            ChartObjectCast dataSet = (ChartObjectCast) list.get(i);
            dataSet.calcMinMax(start, end);
            if (((ChartDataEntry) dataSet).yMin < this.yMin) {
                this.yMin = ((ChartDataEntry) dataSet).yMin;
            }
            if (((ChartDataEntry) dataSet).yMax > this.yMax) {
                this.yMax = ((ChartDataEntry) dataSet).yMax;
            }
        }
        // No set lowered yMin from the sentinel, so the combined range falls back to 0..0.
        if (this.yMin == Float.MAX_VALUE) {
            this.yMin = 0.0f;
            this.yMax = 0.0f;
        }
        ChartObjectCast leftDataSet = null;
        ChartObjectCast rightDataSet = null;
        for (ChartObjectCast set : (List<ChartObjectCast>) this.dataSets) {
            if (((ChartDataEntry) set).axisDependency == 1) {
                leftDataSet = set;
            }
        }
        // The left range is seeded from the last set with dependency 1 and then widened over all
        // such sets: sets spanning 1..4 and -2..3 give -2..4.
        if (leftDataSet != null) {
            this.leftMax = ((ChartDataEntry) leftDataSet).yMax;
            this.leftMin = ((ChartDataEntry) leftDataSet).yMin;
            for (ChartObjectCast set : (List<ChartObjectCast>) this.dataSets) {
                if (((ChartDataEntry) set).axisDependency == 1) {
                    if (((ChartDataEntry) set).yMin < this.leftMin) {
                        this.leftMin = ((ChartDataEntry) set).yMin;
                    }
                    if (((ChartDataEntry) set).yMax > this.leftMax) {
                        this.leftMax = ((ChartDataEntry) set).yMax;
                    }
                }
            }
        }
        for (ChartObjectCast set : (List<ChartObjectCast>) this.dataSets) {
            if (((ChartDataEntry) set).axisDependency == 2) {
                rightDataSet = set;
            }
        }
        if (rightDataSet != null) {
            this.rightMax = ((ChartDataEntry) rightDataSet).yMax;
            this.rightMin = ((ChartDataEntry) rightDataSet).yMin;
            for (ChartObjectCast set : (List<ChartObjectCast>) this.dataSets) {
                if (((ChartDataEntry) set).axisDependency == 2) {
                    if (((ChartDataEntry) set).yMin < this.rightMin) {
                        this.rightMin = ((ChartDataEntry) set).yMin;
                    }
                    if (((ChartDataEntry) set).yMax > this.rightMax) {
                        this.rightMax = ((ChartDataEntry) set).yMax;
                    }
                }
            }
        }
        // If no set has dependency 1, the left bounds copy the right bounds. If none has 1 or 2,
        // the right bounds keep their earlier values and the left bounds take them.
        if (leftDataSet == null) {
            this.leftMax = this.rightMax;
            this.leftMin = this.rightMin;
        } else if (rightDataSet == null) {
            this.rightMax = this.leftMax;
            this.rightMin = this.leftMin;
        }
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range index.
     */
    public final ChartObjectCast getDataSetByIndex(int index) {
        List list = this.dataSets;
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return (ChartObjectCast) list.get(index);
    }

    public final int getDataSetCount() {
        List list = this.dataSets;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public final void init() {
        List list = this.xValues;
        List list2 = this.dataSets;
        // CombinedData skips this check because its lengths are not validated against xValues.
        if (list2 != null && !(this instanceof CombinedData)) {
            for (int i = 0; i < list2.size(); i++) {
                if (((ChartDataEntry) list2.get(i)).entries.size() > list.size()) {
                    throw new IllegalArgumentException("One or more of the DataSet Entry arrays are longer than the x-values array of this ChartData object.");
                }
            }
        }
        this.entryCount = 0;
        if (list2 != null) {
            int total = 0;
            for (int i3 = 0; i3 < list2.size(); i3++) {
                total += ((ChartDataEntry) list2.get(i3)).entries.size();
            }
            this.entryCount = total;
        }
        // The end passed is the total across all sets, and each set clamps it to its own last
        // index. Sets of 3 and 5 entries receive 8, and each one scans fully.
        calcMinMax(0, this.entryCount);
        // With no x values the label width defaults to 1.
        if (list.size() <= 0) {
            this.xValMaximumLength = 1.0f;
            return;
        }
        // Starting at 1 keeps the width at 1 even when every label is empty; a non-String element
        // throws on the cast.
        int maxLength = 1;
        for (int i5 = 0; i5 < list.size(); i5++) {
            String str = (String) list.get(i5);
            if (str.length() > maxLength) {
                maxLength = str.length();
            }
        }
        this.xValMaximumLength = maxLength;
    }
}
