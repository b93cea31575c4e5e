package app.chart;

/**
 * Abstract ChartData subtype with no members of its own.
 */
public abstract class LineChartData extends ChartData {
}
