// Stand-in for android-maps-utils' geometry Point: x and y on the projected plane.
package m4;

public final class PlanePoint {
    public final double x;
    public final double y;

    public PlanePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
