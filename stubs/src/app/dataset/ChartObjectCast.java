// Stand-in for the chart library's data set interface; written from its callers.
package app.dataset;

public interface ChartObjectCast {
    void calcMinMax(int start, int end);
}
