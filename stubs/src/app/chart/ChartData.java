// Stand-in for the chart library's line data (x labels + data sets); written from its callers.
package app.chart;

import java.util.ArrayList;
import java.util.List;

public class ChartData extends ChartDataBase {
    public ChartData() {
        this(0);
    }

    public ChartData(int capacity) {
        this.xValues = new ArrayList(capacity);
        this.dataSets = new ArrayList();
    }

    public ChartData(List xValues, List dataSets) {
        this.xValues = xValues;
        this.dataSets = dataSets;
        init();
    }
}
