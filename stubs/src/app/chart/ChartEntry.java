// Stand-in for the chart library's entry class (one point: x index and y value); written from its callers.
package app.chart;

public class ChartEntry {
    public int xIndex;
    public float value;
    public Object data;

    public ChartEntry() {
    }

    public ChartEntry(int xIndex, float value) {
        this.xIndex = xIndex;
        this.value = value;
    }

    public float getY() {
        return value;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + xIndex + " val: " + getY();
    }
}
