package app.ui;

import com.selsara.cai.MainActivity;

import drawer.DrawerStateListener;

public final class MainDrawerListener implements DrawerStateListener {
	public final MainActivity mainActivity;

	public MainDrawerListener(MainActivity activity) {
		super();

		mainActivity = activity;
	}

	@Override
	public final void onDrawerSlide(float slideOffset) {
	}

	/**
	 * Opening the drawer always closes the FAB menu; the mode local is not used.
	 */
	@Override
	public final void onDrawerOpened() {
		int mode = MainActivity.MODE_DEFAULT;

		mainActivity.closeFabMenu();
	}

	@Override
	public final void onDrawerClosed() {
	}
}
