package views;

import android.view.View;

/**
 * Shows or hides an area of a page and returns a view inside it.
 */
public final class ViewHelper {

    /**
     * childId is searched from root, not only inside the area. An unknown areaId throws
     * NullPointerException.
     */
    public static View setVisibilityAndFind(View root, int areaId, int visibility, int childId) {
        root.findViewById(areaId).setVisibility(visibility);
        return root.findViewById(childId);
    }
}
