/*
 * A ScrollView usable from layout XML through its two-argument constructor. onScrollChanged reads
 * the last child's geometry and then passes the event to ScrollView; the listener getter returns
 * null and the setter keeps nothing.
 */
package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import ui.BottomReachedListener;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {

        View view = getChildAt(getChildCount() - 1);

        view.getBottom();
        getHeight();
        getScrollY();
        view.getPaddingBottom();

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public BottomReachedListener getOnBottomReachedListener() {
        return null;
    }

    public void setOnBottomReachedListener(BottomReachedListener onBottomReachedListener) {
    }
}
