// Stand-in for com.google.android.gms.maps.model.LatLng (Google Maps SDK): a latitude/longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // as the SDK: longitude wrapped into [-180, 180), latitude clamped to [-90, 90]
        this.longitude = (-180.0d <= longitude && longitude < 180.0d) ? longitude : ((longitude - 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
        this.latitude = Math.max(-90.0d, Math.min(90.0d, latitude));
    }

    @Override
    public boolean equals(Object o) {
        // Uses ==: 0.0 equals -0.0 and NaN equals nothing, unlike the SDK, which compares bits.
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
