package app.ui;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import app.api.ApiOptions;
import app.api.Dispatcher;
import app.api.ExecutorHolder;
import app.fused.DataLoader;
import app.location.LocationResultCallback;
import app.request.PreloadRequester;

/**
 * Handles a single location fix, then unregisters itself.
 */
public final class LocationUpdateCallback extends LocationResultCallback {
	public final BaseLocationActivity locationOwner;

	public LocationUpdateCallback(LocationPermissionActivity locationOwner) {
		this.locationOwner = locationOwner;
	}

	@Override
	public final void onLocationResult(final LocationResult result) {
		// lock2 guards locationCallback and sessionId against other threads.
		synchronized (locationOwner.lock2) {
			BaseLocationActivity activity = (BaseLocationActivity) locationOwner.selfRef.get();
			if (null == activity) {
				return;
			}
			// a result arriving after the callback was removed is ignored
			if (null == locationOwner.locationCallback) {
				return;
			}
			ExecutorHolder executorHolder = ApiOptions.NONE;
			Dispatcher dispatcher = Dispatcher.DEFAULT;
			PreloadRequester preloadRequester = DataLoader.API;
			DataLoader client = new DataLoader(activity, activity, preloadRequester, executorHolder, dispatcher);
			// remove
			client.removeLocationUpdates(locationOwner.locationCallback);
			if (null != locationOwner.locationCallback) {
				locationOwner.locationCallback = null;
			}
			Location location = result.getLastLocation();
			activity.lastLocation = location;
			// Only a tracking session passes the fix on. The session id is reset afterwards, so
			// the same session is not handled twice.
			if (activity.isTracking) {
				activity.wasStopped = true;
				activity.isTracking = false;
				activity.wasTracking = false;
				location.getLatitude();
				activity.lastLocation.getLongitude();
				activity.handleLocation(activity.lastLocation, locationOwner.sessionId, false);
				locationOwner.sessionId = 0L;
			} else {
				location.getLatitude();
				activity.lastLocation.getLongitude();
			}
		}
	}
}
