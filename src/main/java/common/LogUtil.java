package common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * View helper of the forecast screen: gathers the value badges of a badge row.
 */
public final class LogUtil {

    /**
     * Appends every TextView under group, in layout order, to views and to texts (the badge is its
     * own text view), so both lists grow by the same count.
     */
    public static void collectViews(View group, ArrayList<View> views, ArrayList<TextView> texts) {
        // A TextView counts as a leaf, and a view that is neither a TextView nor a group is
        // skipped.
        if (group instanceof TextView) {
            views.add(group);
            texts.add((TextView) group);
        } else if (group instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) group;
            // Depth-first in child index order; an empty group adds nothing.
            for (int i = 0; i < parent.getChildCount(); i++) {
                collectViews(parent.getChildAt(i), views, texts);
            }
        }
    }
}
