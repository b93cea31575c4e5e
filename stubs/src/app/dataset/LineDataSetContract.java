// Stand-in for the chart library's bar/line data set interface (no members are called).
package app.dataset;

public interface LineDataSetContract extends ChartObjectCast {
}
