// Stand-in for android-maps-utils' geometry Bounds: a rectangle on the projected plane.
package k4;

public final class PointBounds {
    public final double minX;
    public final double maxX;
    public final double minY;
    public final double maxY;

    public PointBounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }
}
