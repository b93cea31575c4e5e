/*
 * Applies pinch gestures to a TouchImageView's matrix and scale, then lets the view correct its
 * translation.
 */
package app.ui;

import android.view.ScaleGestureDetector;

import com.selsara.cai.TouchImageView;

public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	public final TouchImageView imageView;

	public ZoomGestureListener(TouchImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		var view = imageView;
		float scaleFactor = detector.getScaleFactor();
		float originalScale = view.currentScale;
		float scale = originalScale * scaleFactor;
		view.currentScale = scale;

		// keep the zoom between 1x and 3x
		if (scale > 3f) {
			view.currentScale = 3f;
			// The factor is recomputed so the matrix lands exactly on the limit: at 2.5, a factor
			// of 1.5 would give 3.75, so 3 / 2.5 = 1.2 is applied.
			scaleFactor = 3f / originalScale;
		} else if (scale < 1f) {
			view.currentScale = 1f;
			scaleFactor = 1f / originalScale;
		}

		// While the zoomed image fits the view in either direction, it scales around the view
		// centre; only when it overflows both does the pinch focus become the pivot.
		if (view.scaledWidth * view.currentScale <= view.viewWidth
				|| view.scaledHeight * view.currentScale <= view.viewHeight) {
			view.matrix.postScale(
				scaleFactor, scaleFactor,
				view.viewWidth / 2f, view.viewHeight / 2f
			);
		} else {
			view.matrix.postScale(
				scaleFactor, scaleFactor,
				detector.getFocusX(), detector.getFocusY()
			);
		}

		view.fixTranslation();

		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		imageView.touchMode = 2;
		return true;
	}
}
