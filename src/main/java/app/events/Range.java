/*
 * Immutable start/end span; each subclass decides what apply does with a Painter.
 */
package app.events;

import app.render.Painter;

public abstract class Range {
    public final int start;
    public final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public abstract void apply(Painter painter);
}
