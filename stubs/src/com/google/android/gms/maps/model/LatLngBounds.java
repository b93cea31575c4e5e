// Stand-in for com.google.android.gms.maps.model.LatLngBounds (Google Maps SDK), with the member names
// the first commit uses: a is the southwest corner, b the northeast corner, b(point) is contains.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng a;
    public final LatLng b;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.a = southwest;
        this.b = northeast;
    }

    public boolean b(LatLng point) {
        if (point.latitude < a.latitude || point.latitude > b.latitude) {
            return false;
        }
        if (a.longitude <= b.longitude) {
            return a.longitude <= point.longitude && point.longitude <= b.longitude;
        }
        return a.longitude <= point.longitude || point.longitude <= b.longitude;
    }

    public LatLng getCenter() {
        // Averages longitudes even across 180°, unlike the SDK, which wraps the centre.
        return new LatLng((a.latitude + b.latitude) / 2.0d, (a.longitude + b.longitude) / 2.0d);
    }
}
