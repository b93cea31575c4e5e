/*
 * A horizontal scroll view that turns off paging in its nearest ViewPager2 ancestor from touch
 * down until touch up, so horizontal drags scroll this view instead of turning pages.
 */
package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerHorizontalScrollView extends HorizontalScrollView {

	@Override
	public final boolean onTouchEvent(MotionEvent e) {

		ViewParent v = getParent();
		// Walks up the parent chain. With no ViewPager2 ancestor, v ends up null and touches pass
		// through unchanged.
		while( null != v && !(v instanceof ViewPager2) ) {
			v = v.getParent();
		}
		ViewPager2 parent = (ViewPager2) v;
		if( parent != null ) {
			if( e.getAction() == MotionEvent.ACTION_DOWN ) {
				parent.setUserInputEnabled(false);
			}

			if( e.getAction() == MotionEvent.ACTION_UP ) {
				parent.setUserInputEnabled(true);
			}
		}
		return super.onTouchEvent(e);
	}

	public ViewPagerHorizontalScrollView (Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
