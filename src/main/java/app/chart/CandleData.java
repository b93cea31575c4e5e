/*
 * Chart data that adds only a public bubble size on top of ChartData.
 */
package app.chart;

public final class CandleData extends ChartData {
    public float bubbleSize;
}
