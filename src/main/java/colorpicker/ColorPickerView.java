/*
 * HSV colour chooser drawn wholly in onDraw: a 16 by 16 saturation/value grid, a 36-band hue bar
 * and a preview patch. Touches write into the shared hsv array and call invalidate(), so every
 * change is redrawn; setColor and getColor convert between that array and an ARGB int.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Plain HSV colour chooser: the left square picks saturation (x) and value (y), the bar on the
 * right picks the hue; getColor() is the opaque colour chosen. The alpha slider is not drawn.
 */
public class ColorPickerView extends View {
    /**
     * Hue in degrees, then saturation and value in 0..1; the one colour state, read by onDraw and
     * getColor.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private final Paint paint = new Paint();
    private boolean alphaSliderVisible;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    /**
     * HSVToColor gives full alpha, so any alpha passed to setColor is dropped.
     */
    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    /**
     * At width 400 the hue bar starts at x 340, and the grid ends 8 px before it.
     */
    private float barLeft() {
        return getWidth() * 0.85f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int steps = 16;
        float left = barLeft() - 8f;
        float cw = left / steps, ch = getHeight() / (float) steps;
        for (int x = 0; x < steps; x++) {
            for (int y = 0; y < steps; y++) {
                // Column x sets saturation x/15 and row y sets value 1 - y/15, so the top-right
                // cell has full saturation and value.
                paint.setColor(Color.HSVToColor(new float[]{hsv[0], x / (float) (steps - 1), 1f - y / (float) (steps - 1)}));
                canvas.drawRect(x * cw, y * ch, (x + 1) * cw, (y + 1) * ch, paint);
            }
        }
        float bh = getHeight() / 36f;
        for (int i = 0; i < 36; i++) {
            paint.setColor(Color.HSVToColor(new float[]{i * 10f, 1f, 1f}));
            canvas.drawRect(barLeft(), i * bh, getWidth(), (i + 1) * bh, paint);
        }
        paint.setColor(getColor());
        canvas.drawRect(0, getHeight() - ch, cw * 2, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = Math.max(0f, Math.min(event.getY(), getHeight()));
        if (x >= barLeft()) {
            // At height 720 a touch at y 360 gives hue 180; the cap holds the bottom edge at 359,
            // and max(1, ...) avoids dividing by zero before layout.
            hsv[0] = Math.min(359f, 360f * y / Math.max(1, getHeight()));
        } else {
            hsv[1] = Math.max(0f, Math.min(1f, x / Math.max(1f, barLeft() - 8f)));
            hsv[2] = 1f - y / Math.max(1, getHeight());
        }
        invalidate();
        return true;
    }
}
