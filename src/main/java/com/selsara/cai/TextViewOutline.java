/*
 * When the outline attribute is set, the text is drawn twice: first stroked in the outline color
 * and width, then filled in its normal color, which gives outlined text. All three settings are
 * read once, at construction, from the ResourceIds.gradeIds style attributes.
 */
package com.selsara.cai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.ResourceIds;

@SuppressLint("AppCompatCustomView")
public class TextViewOutline extends TextView {

    public boolean outlineEnabled = false;
    public float outlineWidth = 0;
    public final int outlineColor;

    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indices are positions within gradeIds: 0 enables the outline, 1 is its color with a
        // white default, and 2 is the stroke width with a default of 0.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.gradeIds);
        outlineEnabled = array.getBoolean(0, false);
        outlineWidth = array.getFloat(2, 0);

        outlineColor = array.getColor(1, Color.WHITE);

    }

    @Override
    public final void onDraw(Canvas canvas) {

        if( outlineEnabled ) {
            ColorStateList textColor = getTextColors();
            // The original colors are saved first and restored after the stroke pass, so the final
            // super.onDraw fills over the inner half of the stroke.
            getPaint().setStyle(Paint.Style.STROKE);

            getPaint().setStrokeWidth(outlineWidth);
            setTextColor(outlineColor);
            super.onDraw(canvas);

            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }

        super.onDraw(canvas);
    }
}
