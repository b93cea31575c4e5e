// Stand-in for the builder state of android-maps-utils' HeatmapTileProvider: the points, radius, gradient,
// opacity and what the app computes from them (kernel, colour map, bounds, quad tree, maximum intensity per zoom).
package l4;

import java.util.Collection;

public final class HeatmapProvider {
    public static final int DEFAULT_RADIUS = 20;

    public Collection data;
    public int radius;
    public C.ColorGradient gradient;
    public double opacity;
    public double[] kernel;
    public int[] colorMap;
    public k4.PointBounds bounds;
    public n4.QuadTree tree;
    public double[] maxIntensity;
}
