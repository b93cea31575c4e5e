// Stand-in for the chart library's x-axis label formatter; written from its callers.
package chart;

public interface LabelFormatter {
    /** Returns the label drawn under x index {@code index}; an empty string draws nothing. */
    String formatHourLabel(String value, int index);
}
