// Stand-in for the heat-map Gradient of android-maps-utils (com.google.maps.android.heatmaps.Gradient):
// the colours, the intensity fractions where each starts, and the size of the colour map built from them.
package C;

public final class ColorGradient {
    public final int[] colors;
    public final float[] startPoints;
    public final int mapSize = 1000;

    public ColorGradient(int[] colors, float[] startPoints) {
        // Unlike the maps-utils Gradient, this stub accepts empty colors and start points out of
        // order.
        if (colors.length != startPoints.length) {
            throw new IllegalArgumentException("colors and startPoints should be same length");
        }
        this.colors = colors;
        this.startPoints = startPoints;
    }
}
