package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import actionbar.ActionBarImpl;
import actionbar.ClickListener;
import actionbar.CompatActivity;
import actionbar.DrawerToggleDelegate;
import actionbar.ToggleDelegateProvider;
import actionbar.ToggleImpl;
import drawer.DrawerStateListener;
import graphics.ActionCallback;
import widgets.ButtonMenuListener;
import widgets.ToolbarDelegate;

/**
 * Keeps a drawer toggle icon and its accessibility description in sync with the start drawer.
 */
public final class DrawerToggleHelper implements DrawerStateListener {
	public final boolean animateIcon=true;
	public final boolean animateEnabled=true;
	public boolean hasOpened=false;
	public final ActionCallback toggleDrawable;
	public final DrawerToggleDelegate toggleDelegate;
	public final int closeDescRes;
	public final int openDescRes;
	public final DrawerLayout drawerLayout;
	public DrawerToggleHelper(
		Activity activity, DrawerLayout drawerLayout, Toolbar toolbar)
	{
		// With a toolbar, the toggle drives the toolbar navigation icon; without one it uses the
		// activity's own delegate, or a fallback.
		if (toolbar != null) {
			this.toggleDelegate = new ToolbarDelegate(toolbar);
			toolbar.setNavigationOnClickListener(new ClickListener(0,this));
		} else {
			if (activity instanceof ToggleDelegateProvider) {
				final ActionBarImpl delegate =
					(ActionBarImpl) ((CompatActivity) (ToggleDelegateProvider) activity).getDelegate();
				toggleDelegate = new ToggleImpl(delegate);
			} else {
				toggleDelegate = new ButtonMenuListener(activity);
			}
		}
		this.drawerLayout = drawerLayout;
		this.openDescRes = 2131755176;
		this.closeDescRes = 2131755160;
		this.toggleDrawable = new ActionCallback(toggleDelegate.getThemeContext());
		this.toggleDelegate.syncState();
	}
	@Override public final void onDrawerOpened() {
		setArrowProgress(1f);
		if (animateEnabled)
		toggleDelegate.setActionBarDescription(closeDescRes);
	}
	@Override public final void onDrawerSlide(float slideOffset) {
		// Slide offsets are clamped to 0..1 before they reach the drawable.
		if (animateIcon) setArrowProgress(Math.min(1f, Math.max(0f, slideOffset)));
		else setArrowProgress(0f);
	}
	@Override public final void onDrawerClosed(  ) {
		setArrowProgress(0f);
		if (animateEnabled)
		toggleDelegate.setActionBarDescription(openDescRes);
	}
        /**
         * At exactly 0 or 1 the flipped flag is updated; the drawable is invalidated only when a
         * field really changes.
         */
        public final void setArrowProgress(float progress) {
			if (progress == 1f) {
				if (!toggleDrawable.flipped) {
					toggleDrawable.flipped = true;
					toggleDrawable.invalidateSelf();
				}
			} else if (progress == 0f) {
				if (toggleDrawable.flipped) {
					toggleDrawable.flipped = false;
					toggleDrawable.invalidateSelf();
				}
			}
			if (toggleDrawable.progress != progress) {
				toggleDrawable.progress = progress;
				toggleDrawable.invalidateSelf();
			}
		}
	public final void syncIndicator() {
		final DrawerLayout drawerLayout=this.drawerLayout;
		float progress=0f;
		View drawerView=drawerLayout.e(Gravity.START);
		if ((drawerView != null) && DrawerLayout.n(drawerView)) {
			progress=1f;
		}
		setArrowProgress(progress);
		if (animateEnabled) {
			final ActionCallback drawable=this.toggleDrawable;
			drawerView=drawerLayout.e(Gravity.START);
			final int contentDescRes = (drawerView != null) && DrawerLayout.n(drawerView)
				? closeDescRes : openDescRes;
			// hasOpened is set once, the first time the navigation icon is found hidden, and is
			// never cleared.
			if ((! hasOpened) && (! toggleDelegate.isNavigationVisible())) {
				hasOpened=true;
			}
			toggleDelegate.setActionBarUpIndicator(drawable, contentDescRes);
		}
	}
	public final void toggleDrawer() {
		final DrawerLayout drawerLayout=this.drawerLayout;
		final int lockMode = drawerLayout.h(Gravity.START);
		final View drawerView = drawerLayout.e(Gravity.START);
		// Lock mode 2 blocks closing and lock mode 1 blocks opening, so an open drawer under mode
		// 2 falls through to the open branch.
		if (((drawerView != null) && DrawerLayout.p(drawerView)) && (lockMode != 2)) {
			final View drawerView2 = drawerLayout.e(Gravity.START);
			if (drawerView2 == null) {
				throw new IllegalArgumentException("No drawer view found with gravity " +
												   DrawerLayout.k(Gravity.START));
			}
			drawerLayout.c(drawerView2);
		} else if (lockMode != 1) {
			final View drawerView3 = drawerLayout.e(Gravity.START);
			if (drawerView3 == null) {
				throw new IllegalArgumentException("No drawer view found with gravity " +
												   DrawerLayout.k(Gravity.START));
			}
			drawerLayout.q(drawerView3);
		}
	}
}
