// Stand-in for the chart library's combined-chart draw order; written from its callers.
package chartstyle;

public enum DrawOrder {
    BAR, LINE
}
