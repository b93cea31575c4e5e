// Stand-in for the chart library's legend: the callers only switch it off, so it is not drawn.
package components;

public final class Legend {
    public boolean enabled = true;
}
