/*
 * Chart entry whose y value is its stored value field, returned unchanged.
 */
package app.chart;

public final class BarEntry extends ChartEntry {
    public BarEntry(int xIndex, float value) {
        super(xIndex, value);
    }

    @Override
    public final float getY() {
        return this.value;
    }
}
