/*
 * Abstract subtype of ChartData that declares no members of its own.
 */
package app.chart;

public abstract class BarChartData extends ChartData {
}
