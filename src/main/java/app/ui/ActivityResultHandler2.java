/*
 * Handles the main screen's results from other screens, its premium-status changes and its tab
 * titles, with each instance bound to one MainActivity and a fixed requestCode that picks the
 * branch handleResult runs. onActivityResult casts the incoming object and passes it to
 * handleResult. Each branch first checks that the activity is not finishing, and most also need
 * RESULT_OK, before updating tabs, places, floating buttons or weather. onPremiumChanged stores a
 * changed premium flag, releases ads when the user becomes premium, and then releases and clears
 * the activity's billing helper.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.selsara.cai.MainActivity;
import com.selsara.cai.R;

import app.billing.BillingHelper;
import app.billing.ResultListener;

public final class ActivityResultHandler2 implements ActivityResultCallback, ResultListener, TabLayoutMediator.TabConfigurationStrategy {
	/**
	 * Fixed at construction; codes 0 to 4 and 7 have branches in handleResult, and any other value
	 * reaches the default branch and does nothing.
	 */
	public final int requestCode;
	public final MainActivity activity;

	public ActivityResultHandler2(MainActivity activity, int requestCode) {
		this.requestCode = requestCode;
		this.activity = activity;
	}

	@Override
	public void onConnected() {}

	public void handleResult(ActivityResult result) {
		switch (requestCode) {
			case 0:
				if (!activity.isFinishing() && Activity.RESULT_OK == result.getResultCode()) {
					final Intent resultData = result.getData();
					// A restart request finishes this MainActivity and starts a new one; otherwise
					// the tabs are rebuilt in place. In both cases the floating buttons are then
					// hidden.
					if (resultData.getBooleanExtra("extra_apprestart", false)) {
						activity.finish();
						Intent intent = new Intent(activity, MainActivity.class);
						activity.startActivity(intent);
					} else {
						activity.pagerAdapter.rebuildTabs();
					}
					activity.hideFabs();
					// The buttons that were just hidden come back only when the floating-button
					// setting is on.
					if (activity.settings.isEtcFloatingButton()) {
						activity.updateFabVisibility();
					}
				}
				break;
			case 1:
				if (!activity.isFinishing() && Activity.RESULT_OK == result.getResultCode()) {
					// The duration argument 1 is Toast.LENGTH_LONG.
					activity.showToast(2131755427, 1);
				}
				break;
			case 2:
				if (!activity.isFinishing() && Activity.RESULT_OK == result.getResultCode()) {
					AddressItem addressInfo = null;
					final Intent resultData = result.getData();
					// Above API 33 the parcelable extra is read with its class given; older
					// releases use the deprecated getParcelableExtra.
					if (Build.VERSION.SDK_INT > 33) {
						addressInfo = resultData.getParcelableExtra("extra_addrinfo", AddressItem.class);
					} else {
						addressInfo = resultData.getParcelableExtra("extra_addrinfo");
					}
					// A result without the address extra gets an error dialog with task id -1
					// instead of a new place.
					if (null == addressInfo) {
						activity.showErrorDialog(-1, R.string.message_location_select);
					} else {
						addressInfo.getFullAddress();
						// The double coordinates are narrowed to float for addPlace, which gets an
						// empty saved name and confirmation set to true.
						final float latitude = (float) addressInfo.latitude;
						final float longitude = (float) addressInfo.longitude;
						final String name = addressInfo.getFullAddress();
						final String savedName = "";
						final boolean confirmation = true;
						activity.addPlace(latitude, longitude, name, savedName, confirmation);
					}
				}
				break;
			case 3:
				// The result code is not checked here, so the tabs and saved places are refreshed
				// even when the opened screen was cancelled.
				if (!activity.isFinishing()) {
					activity.pagerAdapter.rebuildTabs();
					// The tabs are rebuilt before the saved position is shown and selected, so the
					// page index refers to the new tab set.
					activity.pagerAdapter.showPage(activity.selectedPosition);
					activity.refreshSavedLocations();
					activity.selectPage(activity.selectedPosition);
				}
				break;
			case 4:
				if (!activity.isFinishing() && Activity.RESULT_OK == result.getResultCode()) {
					final Intent resultData = result.getData();
					// The two flags are checked separately, so one result can both refresh saved
					// places and start a measurement.
					if (resultData.getBooleanExtra("extra_resulttype_locationsave", false)) {
						activity.pagerAdapter.rebuildTabs();
						activity.refreshSavedLocations();
					}
					if (resultData.getBooleanExtra("extra_resulttype_measure", false)) {
						// The call fields are set before refreshWeather(true) so that the refresh
						// reads them; a missing latitude or longitude extra becomes 0.
						activity.handlingIntent = true;
						activity.callMode = 1;
						activity.callAddr = resultData.getStringExtra("extra_resulttype_measure_addr");
						activity.callLat = resultData.getFloatExtra("extra_resulttype_measure_lat", 0.f);
						activity.callLng = resultData.getFloatExtra("extra_resulttype_measure_lng", 0.f);
						activity.refreshWeather(true);
					}
				}
				break;
			case 7:
				// The first-run wizard has ended, so the places are loaded now.
				if (!activity.isFinishing()) {
					activity.refreshWeather(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Mode 6: each tab of the main pager is titled like its page.
	 */
	@Override
	public void onConfigureTab(TabLayout.Tab tab, int position) {
		tab.setText(activity.pagerAdapter.getTabTitle(position));
	}

	@Override
	public void onActivityResult(Object result) {
		handleResult((ActivityResult) result);
	}

	/**
	 * Callbacks are dropped while the activity is finishing or inactive. The premium preference is
	 * written only on completion and only when the value differs from the stored one, and ads are
	 * released only for a change to premium.
	 */
	@Override public void onPremiumChanged(boolean compleation, boolean isPremium) {
		if (activity.isFinishing()) return;
		if (!activity.active) return;
		if (compleation) {
			if (activity.settings.isVersionPremium() != isPremium) {
				activity.settings.preferences.putBoolean("version_premium", isPremium);
				if (isPremium) {
					activity.releaseAds();
				}
			}
		}
		// This runs for every accepted callback, completed or not; the field is cleared
		// afterwards, so a later callback finds null and skips the release.
		final BillingHelper backgroundTask = activity.backgroundTask;
		if (null != backgroundTask) {
			backgroundTask.release();
			activity.backgroundTask = null;
		}
	}
	@Override public void onDisconnected() {}
}
