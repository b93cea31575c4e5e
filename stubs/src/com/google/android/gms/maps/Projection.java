// Stand-in for com.google.android.gms.maps.Projection (Google Maps SDK): the region a viewport of the
// map's size shows around the camera, in Web Mercator with 256 dp tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion region;

    /**
     * Ignores tilt and bearing, which the library's projection accounts for.
     */
    public Projection(LatLng target, float zoom, float widthDp, float heightDp) {
        double worldDp = 256.0d * Math.pow(2.0d, zoom);
        double halfLng = 180.0d * widthDp / worldDp;
        double y = Math.log(Math.tan(Math.PI / 4.0d + Math.toRadians(target.latitude) / 2.0d));
        double halfY = Math.PI * heightDp / worldDp;
        LatLng southwest = new LatLng(Math.toDegrees(2.0d * Math.atan(Math.exp(y - halfY)) - Math.PI / 2.0d), target.longitude - halfLng);
        LatLng northeast = new LatLng(Math.toDegrees(2.0d * Math.atan(Math.exp(y + halfY)) - Math.PI / 2.0d), target.longitude + halfLng);
        region = new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    public VisibleRegion getVisibleRegion() {
        return region;
    }
}
