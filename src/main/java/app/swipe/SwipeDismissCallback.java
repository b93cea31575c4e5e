/*
 * Drag callback that lets a view move only sideways and, on release, decides whether it slides one
 * width away or snaps back. Capturing the view records the pointer and its starting left edge, and
 * the clamping, alpha fading and release decision all measure from that stored edge, so capture
 * has to come first. The behavior's d value (0, 1 or 2) and the isRtl flag choose which sideways
 * flings count. Its e, f and g values are multiplied by the view width to get the dismiss distance
 * and the fade distances.
 */
package app.swipe;

import app.compat.DailyItem;
import app.compat.GcmStore;
import app.compat.RecordStore;

import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.N_2;

import com.google.android.gms.internal.play_billing.L_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissCallback extends L_2 {
    /**
     * -1 means no pointer holds the view; it is set on capture and cleared on release, so n turns
     * away a second pointer while one is dragging.
     */
    public int activePointerId = -1;
    /**
     * Left edge at capture time; every clamp window, fade distance and dismiss distance is
     * measured from here.
     */
    public int originalCapturedViewLeft;
    public final SwipeDismissBehavior behavior;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
    }

    /**
     * With a nonzero velocity only its sign matters: d 2 accepts any fling, d 0 accepts positive
     * velocity (negative when isRtl), d 1 the reverse, and any other d rejects. With zero velocity
     * it falls back to distance travelled.
     */
    private boolean shouldDismiss(View view, float xVelocity) {
        if (xVelocity != 0.0f) {
            WeakHashMap weakHashMap = DailyItem.tags;
            boolean isRtl = RecordStore.getLayoutDirection(view) == 1;
            int direction = this.behavior.d;
            if (direction == 2) {
                return true;
            }
            if (direction == 0) {
                // isRtl swaps the accepted sign, so for d 0 a leftward fling dismisses only in
                // that layout.
                if (isRtl) {
                    if (xVelocity < 0.0f) {
                        return true;
                    }
                } else if (xVelocity > 0.0f) {
                    return true;
                }
            } else if (direction == 1) {
                if (isRtl) {
                    if (xVelocity > 0.0f) {
                        return true;
                    }
                } else if (xVelocity < 0.0f) {
                    return true;
                }
            }
            return false;
        }
        // Distance test, e.g. width 400 and e 0.5 give a 200 px threshold, so a view moved 250 px
        // is dismissed. Math.round makes width 401 give 200.5, which rounds to 201.
        int left = view.getLeft();
        int originalLeft = this.originalCapturedViewLeft;
        int threshold = Math.round((float)view.getWidth() * this.behavior.e);
        if (Math.abs(left - originalLeft) >= threshold) {
            return true;
        }
        return false;
    }

    /**
     * Clamps the proposed left into a window one width wide beside the captured edge. For d 0
     * without isRtl, start 0 and width 300, the range is 0..300, so -50 becomes 0 and 400 becomes
     * 300. d 1 mirrors this, isRtl swaps the two, and any other d allows a full width on both
     * sides (-300..300).
     */
    @Override
    public final int b(View view, int left) {
        WeakHashMap weakHashMap = DailyItem.tags;
        boolean isRtl = RecordStore.getLayoutDirection(view) == 1;
        int direction = this.behavior.d;
        int max = 0;
        int min = 0;
        if (direction == 0) {
            if (isRtl) {
                min = this.originalCapturedViewLeft - view.getWidth();
                max = this.originalCapturedViewLeft;
            } else {
                min = this.originalCapturedViewLeft;
                max = view.getWidth() + min;
            }
        } else if (direction == 1) {
            if (isRtl) {
                min = this.originalCapturedViewLeft;
                max = view.getWidth() + min;
            } else {
                min = this.originalCapturedViewLeft - view.getWidth();
                max = this.originalCapturedViewLeft;
            }
        } else {
            min = this.originalCapturedViewLeft - view.getWidth();
            max = view.getWidth() + this.originalCapturedViewLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    /**
     * Returns the current top, so vertical motion is always cancelled.
     */
    @Override
    public final int c(View view, int top) {
        return view.getTop();
    }

    /**
     * Returns the view width, the same width that sizes the clamp window and thresholds.
     */
    @Override
    public final int d(View view) {
        return view.getWidth();
    }

    /**
     * Stores the pointer and starting left edge that every later clamp, fade and release test
     * measures from.
     */
    @Override
    public final void j(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.originalCapturedViewLeft = view.getLeft();
        ViewParent parent = view.getParent();
        // A detached view has no parent, so the request is skipped.
        if (parent != null) {
            // mark the request as coming from the behavior itself
            this.behavior.c = true;
            // Android stops the parent from intercepting later touch events while this view is
            // dragged.
            parent.requestDisallowInterceptTouchEvent(true);
            // Cleared right after the call, so the flag is set only for the duration of this one
            // request.
            this.behavior.c = false;
        }
    }

    /**
     * The state argument is not used; the only effect is the getClass call on behavior.
     */
    @Override
    public final void k(int state) {
        this.behavior.getClass();
    }

    /**
     * Fades by distance from the captured edge: fully opaque up to width×f, transparent from
     * width×g, and linear in between. E.g. width 200, f 0.1 and g 0.6 give 20 and 120, so a
     * distance of 70 gives alpha 1 − 50/100 = 0.5.
     */
    @Override
    public final void l(View view, int left, int top) {
        float width = view.getWidth();
        float alphaStartDistance = width * this.behavior.f;
        float alphaEndDistance = (float)view.getWidth() * this.behavior.g;
        float distance = Math.abs(left - this.originalCapturedViewLeft);
        if (distance <= alphaStartDistance) {
            view.setAlpha(1.0f);
        } else if (distance >= alphaEndDistance) {
            view.setAlpha(0.0f);
        } else {
            // Reached only when start < distance < end, so the denominator here is always
            // positive.
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - alphaStartDistance) / (alphaEndDistance - alphaStartDistance))), 1.0f));
        }
    }

    /**
     * On release it clears the pointer, asks shouldDismiss, and aims one width left or right of
     * the start to dismiss, or at the start itself to snap back.
     */
    @Override
    public final void m(View view, float xVelocity, float yVelocity) {
        this.activePointerId = -1;
        int width = view.getWidth();
        boolean dismiss = this.shouldDismiss(view, xVelocity);
        int targetLeft;
        if (dismiss) {
            // Goes left for a leftward fling, or when the view already sits left of its start.
            // E.g. zero velocity, left 120, start 200 and width 300 give a target of -100.
            if (xVelocity < 0.0f || view.getLeft() < this.originalCapturedViewLeft) {
                targetLeft = this.originalCapturedViewLeft - width;
            } else {
                targetLeft = this.originalCapturedViewLeft + width;
            }
        } else {
            targetLeft = this.originalCapturedViewLeft;
        }
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // The N_2 runnable, which carries the view and the dismiss result, is posted through
        // postOnAnimation only when behavior.a.p accepts the target.
        if (swipeDismissBehavior.a.p(targetLeft, view.getTop())) {
            N_2 settleRunnable = new N_2(swipeDismissBehavior, view, dismiss);
            WeakHashMap weakHashMap = DailyItem.tags;
            GcmStore.postOnAnimation(view, settleRunnable);
        }
    }

    /**
     * Capture is allowed when no pointer is active or the same pointer comes back, and only if
     * behavior.s accepts the view.
     */
    @Override
    public final boolean n(View view, int pointerId) {
        int activePointerId = this.activePointerId;
        return (activePointerId == -1 || activePointerId == pointerId) && this.behavior.s(view);
    }
}
