// Stand-in for the chart library's y axis (left or right); written from its callers.
package components;

public class AxisConfig extends AxisComponent {
}
