/*
 * CoordinatorLayout behavior that lifts its child above a Snackbar while the Snackbar is shown,
 * and animates it back down when the Snackbar goes away. The no-argument constructor serves
 * creation in code, and the two-argument one serves layout XML.
 */
package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.google.android.material.snackbar.Snackbar;

public class FloatingActionButtonMoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {
    public FloatingActionButtonMoveUpwardBehavior() {
        super();
    }

    public FloatingActionButtonMoveUpwardBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {

        // Our dependency is a Snackbar.
        if (dependency instanceof Snackbar.SnackbarLayout) {
            return true;
        }

        return false;
    }

    /**
     * Lifts the child by the Snackbar's visible height. For example, a 120px Snackbar at rest
     * (translation 0) gives -120, and halfway in (translation 60) gives -60. The min with 0 keeps
     * the child from moving below its normal position.
     */
    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // Move the FloatingActionButton upward.
        float transY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(transY);

        return true;
    }

    @Override
    public final void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {

        // Animates the child back to translation 0 once the Snackbar is gone.
        ViewPropertyAnimatorCompat s = ViewCompat.animate(child);
        s.translationY(0);
        s.start();
    }
}
