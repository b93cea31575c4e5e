/*
 * Accepts one fused-location result under the owner's lock2. It drops the result when the activity
 * has gone or the owner's callback is already cleared. Otherwise it unregisters the callback,
 * stores the fix on the activity and, when tracking is on, stops tracking and reports the fix
 * together with the owner's session id. The session id is then reset to 0.
 */
package app.ui;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public final class LocationUpdateCallback extends LocationCallback {
	public final BaseLocationActivity locationOwner;

	public LocationUpdateCallback(LocationPermissionActivity locationOwner) {
		this.locationOwner = locationOwner;
	}

	@Override
	public final void onLocationResult(final LocationResult result) {
		synchronized (locationOwner.lock2) {
			// The activity is reached through the owner's selfRef, so a collected activity ends
			// the handling.
			BaseLocationActivity activity = (BaseLocationActivity) locationOwner.selfRef.get();
			if (null == activity) {
				return;
			}
			// a result arriving after the callback was removed is ignored
			if (null == locationOwner.locationCallback) {
				return;
			}
			// remove
			LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(locationOwner.locationCallback);
			if (null != locationOwner.locationCallback) {
				locationOwner.locationCallback = null;
			}
			Location location = result.getLastLocation();
			activity.lastLocation = location;
			if (activity.isTracking) {
				activity.wasStopped = true;
				activity.isTracking = false;
				activity.wasTracking = false;
				location.getLatitude();
				activity.lastLocation.getLongitude();
				// The session id is passed before being reset to 0, so each tracking session's
				// result is reported with its own id once.
				activity.onLocationResult(activity.lastLocation, locationOwner.sessionId, false);
				locationOwner.sessionId = 0L;
			} else {
				location.getLatitude();
				activity.lastLocation.getLongitude();
			}
		}
	}
}
