/*
 * Walks a chain of requirements one at a time: providers on, coarse and fine location, background
 * location, notifications, battery exemption and background data. request picks the requirements
 * that apply and calls checkPermissions, which passes the current one to advanceStep or shows a
 * confirm dialog. onAdResult turns the answer into a runtime request, a settings screen or a
 * refusal; onRequestPermissionsResult, onResume and batterySettingsLauncher then recheck and
 * advance. Any refusal ends the chain with false, and the chain ends with true once nothing is
 * left.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;


import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class LocationPermissionActivity extends BaseLocationActivity {

	//------------------------------------------------------------------------
	//
	//	Const values
	//
	//------------------------------------------------------------------------

	static public final int NO_REQUEST = 0;

	//------------------------------------------------------------------------
	//
	//	Instance values
	//
	//------------------------------------------------------------------------

	public int requestMode = -1;
	/**
	 * requestId, requestFlags and requestTag are only stored here and handed back unchanged in
	 * onRequestResult.
	 */
	public int requestId = 0;
	/**
	 * Counts the requirements the user had to act on that then passed; requirements already met
	 * advance without counting.
	 */
	public int attemptCount = 0;
	public int requestFlags = 0;
	public String requestTag = "";

	/**
	 * Pending requirements are taken in this priority: location, notification, battery, data;
	 * advanceStep clears each one once it passes.
	 */
	public boolean needsLocation = false;
	public boolean needsNotification = false;
	public boolean needsDataRestriction = false;
	public boolean needsBatteryExemption = false;
	public boolean needsBackgroundLocation = false;

	/**
	 * Sub-step of the location requirement: 0 is providers, 1 is coarse and fine, 2 is background;
	 * the other requirements only use 0.
	 */
	public int requestStep = 0;

	/**
	 * Each awaiting flag is set when a settings screen is opened, and onResume rechecks that
	 * requirement when the activity returns.
	 */
	public boolean awaitingGpsSettings = false;
	public boolean awaitingLocationSettings = false;
	public boolean awaitingBackgroundSettings = false;
	public boolean awaitingNotificationSettings = false;
	public boolean awaitingDataSettings = false;

	/**
	 * Registered as a field initializer because the Activity Result API requires registration
	 * before the activity reaches STARTED.
	 */
	public final ActivityResultLauncher<Intent> batterySettingsLauncher =
		registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
				// Back from the battery settings: the exemption is checked again.
				if (NetworkStatus.isBatteryOptimizationIgnored(this)) {
					++attemptCount;
					advanceStep();
				} else {
					dispatchResult(false);
				}
			});

	//------------------------------------------------------------------------
	//
	//	Abstract methods
	//
	//------------------------------------------------------------------------

	abstract public void onRequestResult(
		int requestId, int requestCount, int flags, String tag, boolean granted);

	//------------------------------------------------------------------------
	//
	//	Static methods
	//
	//------------------------------------------------------------------------

	static public boolean checkRequirements(Context context, int type, boolean useGps) {
		// Silent form of the chain with no dialogs: returns true only when every requirement for
		// type and useGps is already met. Unlike request, type 2 needs nothing without GPS,
		// notifications are never checked, and one enabled provider is enough.
		boolean needsBackgroundLocation = false;
		boolean needsBatteryExemption = false;
		boolean needsDataRestriction = false;

		if (2 == type) {
			if (useGps) {
				needsBackgroundLocation = true;
				needsBatteryExemption = true;
				needsDataRestriction = true;
			}
		} else if (3 == type) {
			needsBackgroundLocation = useGps;
			needsBatteryExemption = true;
			needsDataRestriction = true;
		}

		// Background location exists only from Android 10 (Q), so earlier versions skip it.
		if (needsBackgroundLocation && (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT)) {
			needsBackgroundLocation = false;
		}

		if (useGps) {
			LocationManager locManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
			boolean enableGPS = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean enableNW = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (!enableGPS && !enableNW)
				return false;

			if (WidgetUpdater.hasLocationPermission(context, needsBackgroundLocation) == false)
				return false;
		}

		if (needsBatteryExemption && (NetworkStatus.isBatteryOptimizationIgnored(context) == false))
			return false;

		if (needsDataRestriction && (NetworkStatus.isBackgroundDataAllowed(context) == false))
			return false;

		return true;
	}

	//------------------------------------------------------------------------
	//
	//	Methods
	//
	//------------------------------------------------------------------------

	public final void request(int ignored, int id, int type, boolean useGps) {
		// Shorthand with no flags and an empty tag; the first argument is not used.
		request(id, type, useGps, 0, "");
	}

	public final void request(int id, int type, boolean useGps, int flags, String tag) {
		boolean needsNotification = true;
		boolean needsBatteryExemption;
		boolean needsDataRestriction;
		boolean needsBackgroundLocation;

		// Type 2 asks for notifications and, with GPS, for battery, data and background. Type 3
		// always asks for battery and data, and for background only with GPS. Any other type adds
		// nothing beyond location when useGps is set. For example, type 3 without GPS runs the
		// battery step and then the data step.
		if (2 == type) {
			needsBatteryExemption = useGps;
			needsDataRestriction = useGps;
			needsBackgroundLocation = useGps;
		} else if (3 == type) {
			needsNotification = false;
			needsBatteryExemption = true;
			needsDataRestriction = true;
			needsBackgroundLocation = useGps;
		} else {
			needsNotification = false;
			needsBatteryExemption = false;
			needsDataRestriction = false;
			needsBackgroundLocation = false;
		}

		// The notification permission exists only from Android 13 (TIRAMISU).
		if (needsNotification && (Build.VERSION_CODES.TIRAMISU > Build.VERSION.SDK_INT)) {
			needsNotification = false;
		}

		if (needsBackgroundLocation && (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT)) {
			needsBackgroundLocation = false;
		}

		// All state is set before checkPermissions, so the step, the count and the pending
		// requirements of an earlier request do not carry over.
		this.requestMode = type;
		this.requestId = id;
		attemptCount = 0;
		needsLocation = useGps;
		this.needsBackgroundLocation = needsBackgroundLocation;
		this.needsNotification = needsNotification;
		this.needsBatteryExemption = needsBatteryExemption;
		this.needsDataRestriction = needsDataRestriction;
		requestStep = 0;
		requestFlags = flags;
		requestTag = tag;

		checkPermissions();
	}

	public final void checkPermissions() {
		if (needsLocation) {
			// step 1. 
			if (0 == requestStep) {
				// Step 0 asks unless both the GPS and the network providers are on; the message
				// differs when only the network provider is off.
				LocationManager locManager = 
					(LocationManager) getSystemService(Context.LOCATION_SERVICE);
				boolean enableGPS = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				boolean enableNW = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

				if (false == enableGPS || false == enableNW) {
					int id = -1;

					if (enableGPS && (false == enableNW))
						id = 2131755659;
					else
						id = 2131755658;

					showConfirmDialog(3010, 2131755660, id);
					return;
				}
			// step 2.
			} else if (1 == requestStep) {
				boolean hasCoarse =
					PackageManager.PERMISSION_GRANTED
						== ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_COARSE_LOCATION);
				boolean hasFine =
					PackageManager.PERMISSION_GRANTED
						== ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION);

				// If either permission is missing and the system wants a rationale for both,
				// dialog 3014 leads to the app's settings page; otherwise dialog 3013 leads to a
				// runtime request. The message differs when only fine location is missing.
				if (false == hasCoarse || false == hasFine) {
					int perm;
					int id;

					if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
						boolean askCoarse = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
						boolean askFine = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

						if (askCoarse && askFine) {
							id = 2131755589;
							perm = 3014;
						} else {
							perm = 3013;
							id = hasCoarse && false == hasFine ? 2131755591 : 2131755588;
						}
					} else {
						perm = 3013;
						id = hasCoarse && false == hasFine ? 2131755591 : 2131755588;
					}

					showConfirmDialog(perm, 2131755140, id);
					return;
				}
			// step 3. test and asks the background permission.
			} else if (2 == requestStep) {
				// Step 2 shows dialog 3015 only for a background requirement on Android 10 or
				// later that is not yet granted.
				if (needsBackgroundLocation) {
					if (1 == requestMode) {
						dispatchResult(false);
						return;
					}

					if ((Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT)
						&& (ContextCompat.checkSelfPermission(this
							, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
										!= PackageManager.PERMISSION_GRANTED)) {
						showConfirmDialog(3015, 2131755140, 2131755586);
						return;
					}
				}
			} else {
				// Any other step value stops without advancing or reporting.
				return;
			}

			// Reached when the current location step has passed; moves on to the next step or
			// requirement.
			advanceStep();
			return;
		} else if (needsNotification) {
			if (0 == requestStep) {
				if (needsNotification) {
					if (1 == requestMode) {
						dispatchResult(false);
						return;
					}

					if ((Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT)
							&& (ContextCompat.checkSelfPermission(this
							, Manifest.permission.POST_NOTIFICATIONS)
										!= PackageManager.PERMISSION_GRANTED)) {
						// firstReq is true when the system asks for a rationale, which leads to
						// dialog 3018 and the settings page instead of a runtime request.
						boolean firstReq = (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) 
							&& (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) 
							&& ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS);
						int perm;
						int id;

						if (firstReq) {
							perm = 3018;
							id = 2131755594;
						} else {
							perm = 3017;
							id = 2131755593;
						}

						showConfirmDialog(perm, 2131755140, id);
						return;
					}
				}

				advanceStep();
			}

			return;
		} else if (needsBatteryExemption) {
			if (0 == requestStep) {
				// Battery and data requirements are single steps: one already met advances,
				// otherwise its dialog is shown.
				if (NetworkStatus.isBatteryOptimizationIgnored(this)) {
					advanceStep();
				} else {
					showConfirmDialog(3021, 2131755140, 2131755592);
				}
			}

			return;
		} else if (needsDataRestriction) {
			if (0 == requestStep) {
				if (NetworkStatus.isBackgroundDataAllowed(this)) {
					advanceStep();
				} else {
					showConfirmDialog(3020, 2131755140, 2131755590);
				}
			}

			return;
		}

		// Only reached when no requirement flag is left set.
		dispatchResult(true);
	}

	public final void dispatchResult(boolean granted) {
		onRequestResult(requestId, attemptCount, requestFlags, requestTag, granted);
	}

	/**
	 * After location step 2, or after any other requirement, that requirement is cleared and the
	 * step is reset. checkPermissions is then called again, so the chain recurses at most a few
	 * levels deep.
	 */
	public final void advanceStep() {
		if (needsLocation) {
			if ((0 == requestStep)
					|| (1 == requestStep)) {
				++requestStep;
			} else if (2 == requestStep) {
				needsLocation = false;
				requestStep = 0;
			}

			checkPermissions();
		} else if (needsNotification) {
			needsNotification = false;
			requestStep = 0;
			checkPermissions();
		} else if (needsBatteryExemption) {
			needsBatteryExemption = false;
			requestStep = 0;
			checkPermissions();
		} else if (needsDataRestriction) {
			needsDataRestriction = false;
			requestStep = 0;
			checkPermissions();
		}
	}

	@Override
	public final void onRequestPermissionsResult (
		int requestCode, String[] permissions, final int[] grantResults)
	{
		// Code 3001 needs both location results granted. An empty array, which Android delivers
		// for an interrupted request, also counts as denial. When a rationale is wanted for both,
		// dialog 3014 offers the settings page instead of failing.
		if (3001 == requestCode) {
			if ((2 != grantResults.length)
					|| (PackageManager.PERMISSION_GRANTED != grantResults[0])
					|| (PackageManager.PERMISSION_GRANTED != grantResults[1])) {
				if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
					boolean hasCoarse = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
					boolean hasFine = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

					if (hasCoarse && hasFine) {
						showConfirmDialog(3014, 2131755140, 2131755589);
						return;
					}
				}

				dispatchResult(false);
				return;
			}
		} else if (3002 == requestCode) {
			if ((1 != grantResults.length)
					|| (PackageManager.PERMISSION_GRANTED != grantResults[0])) {
				if ((Build.VERSION_CODES.M <= Build.VERSION.SDK_INT)
						&& (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT)
						&& ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
					showConfirmDialog(3016, 2131755140, 2131755587);
					return;
				}

				dispatchResult(false);
				return;
			}
		} else if (3003 == requestCode) {
			if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
				if (PackageManager.PERMISSION_GRANTED 
						!= ContextCompat.checkSelfPermission(this,
							Manifest.permission.POST_NOTIFICATIONS)) {
					if ((Build.VERSION_CODES.M <= Build.VERSION.SDK_INT)
							&& (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT)
							&& ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
						showConfirmDialog(3018, 2131755140, 2131755594);
						return;
					}

					dispatchResult(false);
					return;
				}
			}
		} else {
			// Codes not started here go to the base class and never advance the chain.
			super.onRequestPermissionsResult(
				requestCode, permissions, grantResults);

			return;
		}

		// Each granted code counts as one requirement the user acted on.
		++attemptCount;

		advanceStep();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each flag is cleared before its check, so a later resume does not test the same
		// requirement again.
		if (awaitingGpsSettings) {
			awaitingGpsSettings = false;

			LocationManager locManager = 
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean enableGPS = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean enableNW = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// Coming back from location settings passes only with both providers on, matching step
			// 0.
			if (enableGPS && enableNW) {
				++attemptCount;
				advanceStep();
			} else {
				dispatchResult(false);
			}
		}

		if (awaitingLocationSettings) {
			awaitingLocationSettings = false;

			boolean hasCoarse =
				PackageManager.PERMISSION_GRANTED
					== ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION);
			boolean hasFine =
				PackageManager.PERMISSION_GRANTED
					== ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION);

			if (hasCoarse && hasFine) {
				++attemptCount;
				advanceStep();
			} else {
				dispatchResult(false);
			}
		}

		if (awaitingBackgroundSettings) {
			awaitingBackgroundSettings = false;

			// Below Android 10 the background check counts as granted.
			if ((Build.VERSION_CODES.Q > Build.VERSION.SDK_INT)
				|| (ContextCompat.checkSelfPermission(this
					, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
							== PackageManager.PERMISSION_GRANTED)) {
				++attemptCount;
				advanceStep();
			} else {
				dispatchResult(false);
			}
		}

		if (awaitingNotificationSettings) {
			awaitingNotificationSettings = false;

			boolean hasPerm =
				PackageManager.PERMISSION_GRANTED
					== ContextCompat.checkSelfPermission(this,
						Manifest.permission.POST_NOTIFICATIONS);

			if (hasPerm) {
				++attemptCount;
				advanceStep();
			} else {
				dispatchResult(false);
			}
		}

		if (awaitingDataSettings) {
			awaitingDataSettings = false;

			boolean bgAllow = NetworkStatus.isBackgroundDataAllowed(this);

			if (bgAllow) {
				++attemptCount;
				advanceStep();
			} else {
				dispatchResult(false);
			}
		}
	}

	// ret 6011 means the user accepted the confirm dialog shown for the given code
	@Override
	public void onAdResult(int code, int ret) {
		// On acceptance, each dialog code maps to one action; otherwise it maps to a refusal.
		// Codes 3013, 3015 and 3017 start runtime requests 3001, 3002 and 3003. Codes 3010, 3014,
		// 3016, 3018 and 3020 open a settings screen and set the matching awaiting flag. Code 3021
		// goes through batterySettingsLauncher. Unknown codes do nothing.
		if (3010 == code) {
			if (6011 == ret) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// The flag is set after the screen is started, and the check happens in onResume
				// when the user comes back.
				awaitingGpsSettings = true;
			} else {
				dispatchResult(false);
			}
		}

		if (3013 == code) {
			if (6011 == ret) {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION
					}, 3001);
			} else {
				dispatchResult(false);
			}
		}

		if (3014 == code) {
			if (6011 == ret) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
				awaitingLocationSettings = true;
			} else {
				dispatchResult(false);
			}
		}

		if (3015 == code) {
			if (6011 == ret) {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.ACCESS_BACKGROUND_LOCATION
					}, 3002);
			} else {
				dispatchResult(false);
			}
		}

		if (3016 == code) {
			if (6011 == ret) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
				awaitingBackgroundSettings = true;
			} else {
				dispatchResult(false);
			}
		}

		if (3017 == code) {
			if (6011 == ret) {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.POST_NOTIFICATIONS
					}, 3003);
			} else {
				dispatchResult(false);
			}
		}

		if (3018 == code) {
			if (6011 == ret) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
				awaitingNotificationSettings = true;
			} else {
				dispatchResult(false);
			}
		}
	
		if (3021 == code) {
			if (6011 == ret) {
				Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				// The result arrives in batterySettingsLauncher, not onResume, so no awaiting flag
				// is set.
				batterySettingsLauncher.launch(intent);
			} else {
				dispatchResult(false);
			}
		}

		if (3020 == code) {
			if (6011 == ret) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setAction(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
				awaitingDataSettings = true;
			} else {
				dispatchResult(false);
			}
		}
	}
}
