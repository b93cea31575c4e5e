// Stand-in for the chart library's animator: only the drawing phase (1 = fully drawn) is kept.
package chartutil;

public final class ChartAnimator {
    public float phaseX = 1f;
    public float phaseY = 1f;
}
