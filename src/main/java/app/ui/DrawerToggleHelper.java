/*
 * Keeps a drawer-arrow icon and its content description in step with the start drawer, and toggles
 * that drawer from the toolbar's navigation button. Drawer callbacks move the arrow with the slide
 * and swap the description at open and close. syncIndicator sets both from the current drawer
 * state and hands them to the activity's toggle delegate.
 */
package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerToggleHelper implements DrawerLayout.DrawerListener {
	public final boolean animateIcon=true;
	public final boolean animateEnabled=true;
	public boolean hasOpened=false;
	public final DrawerArrowDrawable toggleDrawable;
	public final ActionBarDrawerToggle.Delegate toggleDelegate;
	public final int closeDescRes;
	public final int openDescRes;
	public final DrawerLayout drawerLayout;
	/**
	 * The activity must implement ActionBarDrawerToggle.DelegateProvider, or the cast throws.
	 */
	public DrawerToggleHelper(
		Activity activity, DrawerLayout drawerLayout, Toolbar toolbar)
	{
		// With a toolbar, the toggle drives the toolbar navigation icon; without one it uses the
		// activity's own delegate, or a fallback.
		// The activity's own delegate drives the indicator; it follows the toolbar once that is
		// the support action bar.
		this.toggleDelegate = ((ActionBarDrawerToggle.DelegateProvider) activity).getDrawerToggleDelegate();
		if (toolbar != null) {
			toolbar.setNavigationOnClickListener(view -> toggleDrawer());
		}
		this.drawerLayout = drawerLayout;
		this.openDescRes = 2131755176;
		this.closeDescRes = 2131755160;
		this.toggleDrawable = new DrawerArrowDrawable(toggleDelegate.getActionBarThemedContext());
		// Runs last because it reads drawerLayout and toggleDrawable, both set just above.
		syncIndicator();
	}
	@Override public final void onDrawerOpened(View drawerView) {
		setArrowProgress(1f);
		if (animateEnabled)
		toggleDelegate.setActionBarDescription(closeDescRes);
	}
	@Override public final void onDrawerSlide(View drawerView, float slideOffset) {
		// Slide offsets are clamped to 0..1 before they become arrow progress.
		if (animateIcon) setArrowProgress(Math.min(1f, Math.max(0f, slideOffset)));
		else setArrowProgress(0f);
	}
	@Override public final void onDrawerClosed(View drawerView) {
		setArrowProgress(0f);
		if (animateEnabled)
		toggleDelegate.setActionBarDescription(openDescRes);
	}
	@Override public final void onDrawerStateChanged(int newState) {
	}
        /**
         * The mirror flips only at the ends, so while sliding the arrow keeps the orientation of
         * the last settled state.
         */
        public final void setArrowProgress(float progress) {
			if (progress == 1f) {
				toggleDrawable.setVerticalMirror(true);
			} else if (progress == 0f) {
				toggleDrawable.setVerticalMirror(false);
			}
			toggleDrawable.setProgress(progress);
		}
	public final void syncIndicator() {
		final DrawerLayout drawerLayout=this.drawerLayout;
		float progress=0f;
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			progress=1f;
		}
		setArrowProgress(progress);
		if (animateEnabled) {
			final DrawerArrowDrawable drawable=this.toggleDrawable;
			final int contentDescRes = drawerLayout.isDrawerOpen(Gravity.START)
				? closeDescRes : openDescRes;
			if ((! hasOpened) && (! toggleDelegate.isNavigationVisible())) {
				hasOpened=true;
			}
			toggleDelegate.setActionBarUpIndicator(drawable, contentDescRes);
		}
	}
	public final void toggleDrawer() {
		final DrawerLayout drawerLayout=this.drawerLayout;
		final int lockMode = drawerLayout.getDrawerLockMode(Gravity.START);
		// In DrawerLayout, lock mode 2 is locked open and 1 is locked closed, so the drawer never
		// moves against its lock. A visible drawer that is not locked open closes; otherwise the
		// drawer opens unless it is locked closed.
		if (drawerLayout.isDrawerVisible(Gravity.START) && (lockMode != 2)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else if (lockMode != 1) {
			drawerLayout.openDrawer(Gravity.START);
		}
	}
}
