/*
 * Turns touches on a TouchImageView into pinch zoom, panning and taps. Every event goes to the
 * scale detector first. A one-finger drag then moves the image matrix and fixTranslation clamps
 * it, while a release close to the press point counts as a click. touchMode 1 means dragging and 0
 * means idle. After every event the matrix is applied and the view redrawn.
 */
package app.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.selsara.cai.TouchImageView;

public final class ZoomTouchListener implements View.OnTouchListener {
    public final TouchImageView imageView;

    public ZoomTouchListener(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The scale detector sees every event, drags included, before the pan logic runs.
        this.imageView.scaleDetector.onTouchEvent(event);
        PointF point = new PointF(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.imageView.lastTouch.set(point);
                this.imageView.startTouch.set(this.imageView.lastTouch);
                this.imageView.touchMode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.imageView.touchMode == 1) {
                    float deltaX = point.x - this.imageView.lastTouch.x;
                    float deltaY = point.y - this.imageView.lastTouch.y;
                    // An axis is locked when the scaled image fits in the view: with viewWidth
                    // 1080, scaledWidth 800 and currentScale 1.2, 960 is at most 1080, so deltaX
                    // becomes 0.
                    if (this.imageView.viewWidth >= this.imageView.scaledWidth * this.imageView.currentScale) {
                        deltaX = 0.0f;
                    }
                    if (this.imageView.viewHeight >= this.imageView.scaledHeight * this.imageView.currentScale) {
                        deltaY = 0.0f;
                    }
                    this.imageView.matrix.postTranslate(deltaX, deltaY);
                    this.imageView.fixTranslation();
                    // Updating lastTouch makes the next move's delta relative to this point rather
                    // than to the press point.
                    this.imageView.lastTouch.set(point.x, point.y);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                this.imageView.touchMode = 0;
                // Movement is truncated to whole pixels and must be under 3 on both axes: a move
                // of 2.7 becomes 2, which counts as a click, while 3.4 becomes 3, which does not.
                if (((int) Math.abs(point.x - this.imageView.startTouch.x)) < 3) {
                    if (((int) Math.abs(point.y - this.imageView.startTouch.y)) < 3) {
                        this.imageView.performClick();
                        break;
                    }
                }
                break;
            // Ends panning; dragging resumes only after a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                this.imageView.touchMode = 0;
                break;
        }
        // Runs for every event type, so zoom changes from the scale detector show even when no
        // case matched.
        this.imageView.setImageMatrix(this.imageView.matrix);
        this.imageView.invalidate();
        return true;

    }
}
