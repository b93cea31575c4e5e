// Stand-in for android-maps-utils' PointQuadTree: keeps the items inserted within its bounds (unsplit).
package n4;

import java.util.ArrayList;
import java.util.List;

public final class QuadTree {
    public final k4.PointBounds bounds;
    public final List<Object> items = new ArrayList<>();

    public QuadTree(k4.PointBounds bounds, int depth) {
        this.bounds = bounds;
    }

    public void insert(double x, double y, Object item) {
        // The position is ignored and the tree never splits, unlike PointQuadTree, which places
        // items by x and y.
        items.add(item);
    }
}
