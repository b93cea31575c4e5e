// Stand-in for the chart library's bar data; written from its callers.
package app.chart;

public class BarData extends ChartData {
    public float groupSpace = 0.8f;
}
