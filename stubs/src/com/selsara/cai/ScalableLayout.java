// Stand-in for the ScalableLayout library's layout (a FrameLayout that rescales its children); refreshLayout lays it out again.
package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScalableLayout extends FrameLayout {
    public ScalableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshLayout() {
        requestLayout();
    }
}
