/*
 * An image view that positions its drawable through one shared Matrix. Pinch gestures go to
 * ZoomGestureListener and touches to ZoomTouchListener, and both are handed this view with its
 * public fields. onMeasure fits the drawable centered in the view while currentScale is 1 and
 * records the fitted size in scaledWidth and scaledHeight. fixTranslation then pulls the matrix
 * translation back into range using those sizes times currentScale, so zoomed content covers the
 * view and smaller content stays inside it.
 */
package com.selsara.cai;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.ZoomGestureListener;
import app.ui.ZoomTouchListener;

public class TouchImageView extends AppCompatImageView {

    public final ScaleGestureDetector scaleDetector;
    public int touchMode = 0;
    public final PointF lastTouch = new PointF();
    public final PointF startTouch = new PointF();
    public final Matrix matrix;
    public final float[] matrixValues;
    /**
     * 1 means the fitted size; onMeasure refits only at this scale.
     */
    public float currentScale = 1;
    public int viewWidth;
    public int viewHeight;
    /**
     * Fitted drawable size in view pixels at scale 1, before any zoom.
     */
    public float scaledWidth;
    public float scaledHeight;
    public int lastHeight;

    // constructor
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        super.setClickable(true);

        // gestures used (catching information)
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));

        // matrix
        matrix = new Matrix();
        // Scratch buffer for the nine entries of the 3x3 matrix, read by fixTranslation.
        matrixValues = new float[9];

        // initialize image (better results with matrix)
        setImageMatrix(matrix);
        // The MATRIX scale type makes the view draw with the image matrix rather than fitting the
        // image itself.
        setScaleType(ImageView.ScaleType.MATRIX);

        // listen for touch
        setOnTouchListener(new ZoomTouchListener(this));
    }

    // Returns the offset that brings the translation back inside the allowed range
    public static float clampTranslation(float p, float viewPixels, float scaledPixels) {

        float minTrans;
        float maxTrans;

        // Example: a view of 1000 with content of 1500 allows translations from -500 to 0, so p
        // -700 returns 200, p 100 returns -100 and p -200 returns 0. Content of 600 allows
        // translations from 0 to 400.
        if( scaledPixels <= viewPixels ) {
            minTrans = 0;
            maxTrans = viewPixels - scaledPixels;
        }
        else {
            minTrans = viewPixels - scaledPixels;
            maxTrans = 0;
        }

        if( p < minTrans ) {
            return -p + minTrans;
        }
        if( p > maxTrans ) {
            return -p + maxTrans;
        }
        return 0;
    }

    public final void fixTranslation() {
        // Corrections are added onto the current matrix with postTranslate; setImageMatrix is not
        // called here.
        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X]; // short for translateX
        float y = matrixValues[Matrix.MTRANS_Y]; // short for translateY

        // check for out-of-bounds and adjust
        float scaledX = clampTranslation(x, viewWidth, scaledWidth * currentScale);
        float scaledY = clampTranslation(y, viewHeight, scaledHeight * currentScale);

		/* actual reposition if needed, only if any non-0 movement */
        if( scaledX != 0 || scaledY != 0 ) {
            matrix.postTranslate(scaledX, scaledY);
        }
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // skip repeated measure passes and empty sizes
        if( ((lastHeight == viewWidth) && (lastHeight == viewHeight))
            || (0 == viewWidth) || (0 == viewHeight) ) {
            // Do nothing.
            return;
        }
        // Zero sizes return above without touching the matrix; otherwise the height is recorded
        // for the next pass's check.
        lastHeight = viewHeight;

        /* rescales image to maximum size that fits
         * then adjusts position (matrix) to put it in the center */
        if( currentScale == 1 ) {
            Drawable drawable = getDrawable();
            // Zero intrinsic sizes would divide by zero below, so nothing is fitted.
            if( drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0 ) {
                return;
            }

            int image_width = drawable.getIntrinsicWidth();
            int image_height = drawable.getIntrinsicHeight();

            // Example: a 1080x1920 view and a 540x540 image give scales of about 3.56 and 2, so
            // fitScale is 2. The image becomes 1080x1080 with 420 px spare above and below, and
            // scaledWidth and scaledHeight are both 1080.
            float scaleHeight = viewHeight / (float) image_height;

            float scaleWidth = viewWidth / (float) image_width;

            float fitScale = Math.min(scaleHeight, scaleWidth);
            matrix.setScale(fitScale, fitScale); // setting matrix
            float redundantYSpace = (viewHeight - fitScale * image_height);
            float redundantXSpace = (viewWidth - fitScale * image_width);

            redundantYSpace /= (float) 2;

            redundantXSpace /= (float) 2;

            matrix.postTranslate(redundantXSpace, redundantYSpace);

            scaledWidth = viewWidth - (2 * redundantXSpace); // image fitted view width
            scaledHeight = viewHeight - (2 * redundantYSpace); // image fitted view height

            setImageMatrix(matrix);
        }
        // Runs at every scale, so a resize also pulls zoomed content back into range.
        fixTranslation();
    }
}
