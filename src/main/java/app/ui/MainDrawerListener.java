/*
 * Drawer listener for the main screen that closes the floating-button menu whenever the drawer
 * finishes opening; slide and close events are ignored.
 */
package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.selsara.cai.MainActivity;

public final class MainDrawerListener extends DrawerLayout.SimpleDrawerListener {
	public final MainActivity mainActivity;

	public MainDrawerListener(MainActivity activity) {
		super();

		mainActivity = activity;
	}

	@Override
	public final void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		int mode = MainActivity.MODE_DEFAULT;

		mainActivity.closeFabMenu();
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
	}
}
