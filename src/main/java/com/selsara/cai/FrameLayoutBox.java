/*
 * A FrameLayout with only the (Context, AttributeSet) constructor that layout inflation calls; it
 * adds no behaviour of its own.
 */
package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutBox extends FrameLayout {
    public FrameLayoutBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
