// Stand-in for the painter type of the library whose span class (app/events/Range) the first commit holds.
package app.render;

public interface Painter {
}
