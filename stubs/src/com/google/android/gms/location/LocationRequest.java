// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location): the full
// constructor and the fields the app reads or sets (a priority, b interval, c fastest interval,
// i maximum update age).
package com.google.android.gms.location;

import android.os.WorkSource;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public int a;
    public long b;
    public long c;
    public long i;

    public LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis, long maxUpdateDelayMillis,
            long durationMillis, long expirationMillis, int maxUpdates, float minUpdateDistanceMeters,
            boolean waitForAccurateLocation, long maxUpdateAgeMillis, int granularity, int throttleBehavior,
            boolean bypass, WorkSource workSource, Object impersonation) {
        // Keeps four arguments; the library keeps all.
        a = priority;
        b = intervalMillis;
        c = minUpdateIntervalMillis;
        i = maxUpdateAgeMillis;
    }

    public long getMinUpdateIntervalMillis() {
        return c;
    }
}
