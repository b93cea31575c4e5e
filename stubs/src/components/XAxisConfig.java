// Stand-in for the chart library's x axis; written from its callers.
package components;

import chart.LabelFormatter;

public class XAxisConfig extends AxisComponent {
    /** 1 = labels above the data, 2 = below (the default). */
    public int position = 2;
    public int labelCount = 6;
    public boolean forceLabelCount;
    public LabelFormatter valueFormatter;
}
