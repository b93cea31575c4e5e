// Stand-in for android-maps-utils' WeightedLatLng: a position projected onto the unit world square
// (spherical Mercator) and its intensity (1 when negative).
package l4;

import com.google.android.gms.maps.model.LatLng;

public final class WeightedPoint {
    public final m4.PlanePoint point;
    public final double intensity;

    public WeightedPoint(LatLng latLng, double intensity) {
        double sinLat = Math.sin(Math.toRadians(latLng.latitude));
        point = new m4.PlanePoint(latLng.longitude / 360.0d + 0.5d,
                0.5d - Math.log((1.0d + sinLat) / (1.0d - sinLat)) / (4.0d * Math.PI));
        this.intensity = intensity >= 0.0d ? intensity : 1.0d;
    }
}
