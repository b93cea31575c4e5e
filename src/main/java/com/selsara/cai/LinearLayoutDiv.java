package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A plain LinearLayout that has only the inflation constructor, so it can be used from layout XML;
 * BaseActivity recolours it by its class.
 */
public class LinearLayoutDiv extends LinearLayout {
    public LinearLayoutDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
