// Stand-in for the chart library's value formatter type (no members are called).
package app.format;

public interface ValueFormatter {
}
