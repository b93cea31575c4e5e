package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import animation.ViewAnimations;
import animation.ViewAnimator;

import com.google.android.material.snackbar.Snackbar;

import coordinator.ViewBehavior;

/**
 * Behavior that lifts a floating action button above a showing Snackbar and animates it back when
 * the Snackbar goes away.
 */
public class FloatingActionButtonMoveUpwardBehavior extends ViewBehavior {
    public FloatingActionButtonMoveUpwardBehavior() {
        super();
    }

    public FloatingActionButtonMoveUpwardBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public final boolean layoutDependsOn(View parent, View child) {

        // Our dependency is a Snackbar.
        if (child instanceof Snackbar.SnackbarLayout) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // Move the FloatingActionButton upward.
        float transY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(transY);

        return true;
    }

    @Override
    public final void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {

        ViewAnimator s = ViewAnimations.animate(child);
        s.translationY(0);

        View view = (View) s.viewRef.get();
        // The animation starts only if the weakly held view is still reachable.
        if (null != view) {
            view.animate().start();
        }
    }
}
