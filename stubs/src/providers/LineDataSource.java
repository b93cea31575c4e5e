// Stand-in for the chart library's line data provider interface; written from its callers.
package providers;

import app.chart.ChartData;

public interface LineDataSource {
    ChartData getLineData();
}
