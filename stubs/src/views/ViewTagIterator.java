// Stands in for the block of androidx.core's View.allViews sequence: the view and all views below it, depth first.
package views;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ViewTagIterator {
    public final ArrayList<View> views = new ArrayList<>();

    public ViewTagIterator(View view, Object completion) {
        add(view);
    }

    private void add(View view) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                add(group.getChildAt(i));
            }
        }
    }
}
