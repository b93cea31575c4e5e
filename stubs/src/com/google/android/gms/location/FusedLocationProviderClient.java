// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location): hands on the
// fixes of Android's LocationManager (GPS and network providers; a Robolectric run sets them) to the callbacks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /** One listener per registered callback, shared by every client as the real service is. */
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of the providers, or null. */
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(newestKnown());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        // A null looper means the main looper here, while in the library it means the calling
        // thread's looper.
        final Looper target = (null == looper) ? Looper.getMainLooper() : looper;
        try {
            removeLocationUpdates(callback);
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }
            };
            synchronized (LISTENERS) {
                LISTENERS.put(callback, listener);
            }
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    // Only the request's minimum update interval is used, with no minimum
                    // distance; the priority and the request's other settings are ignored.
                    manager.requestLocationUpdates(provider, request.getMinUpdateIntervalMillis(), 0f, listener, target);
                }
            }
            // A fix the device already has is handed on at once, as the fused service does.
            final Location known = newestKnown();
            if (null != known) {
                new Handler(target).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean registered;
                        synchronized (LISTENERS) {
                            registered = LISTENERS.get(callback) == listener;
                        }
                        if (registered) listener.onLocationChanged(known);
                    }
                });
            }
            return Tasks.forResult(null);
        } catch (SecurityException | IllegalArgumentException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        final LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (null != listener) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    private Location newestKnown() {
        Location newest = null;
        List<String> providers = new ArrayList<>(manager.getAllProviders());
        for (String provider : PROVIDERS) {
            if (!providers.contains(provider)) continue;
            Location location = manager.getLastKnownLocation(provider);
            if (null != location && (null == newest || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }
}
