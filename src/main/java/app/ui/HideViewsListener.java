/*
 * Hides the four floating-button rows when their animation ends.
 */
package app.ui;

import android.animation.Animator;
import android.view.View;

import com.selsara.cai.MainActivity;

public final class HideViewsListener implements Animator.AnimatorListener {
	public final MainActivity activity;

	public HideViewsListener(MainActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animator animation) {}

	@Override
	public final void onAnimationEnd(Animator animation) {
		var main = activity;

		// The menu state is checked at the end rather than the start, so the rows of a menu
		// reopened during the closing animation stay visible; this listener only ever hides rows.
		if (main.fabMenuOpen == false) {
			main.fabRow1.setVisibility(View.GONE);
			main.fabRow2.setVisibility(View.GONE);
			main.fabRow3.setVisibility(View.GONE);
			main.fabRow4.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationCancel(Animator animation) {}

	@Override
	public final void onAnimationRepeat(Animator animation) {}
}
