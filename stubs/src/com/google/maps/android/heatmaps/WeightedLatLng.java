// Stand-in for com.google.maps.android.heatmaps.WeightedLatLng (android-maps-utils): a point with an
// intensity.
package com.google.maps.android.heatmaps;

import com.google.android.gms.maps.model.LatLng;

public final class WeightedLatLng {
    public final LatLng latLng;
    public final double intensity;

    public WeightedLatLng(LatLng latLng, double intensity) {
        this.latLng = latLng;
        this.intensity = intensity >= 0.0d ? intensity : 1.0d;
    }

    public double getIntensity() {
        return intensity;
    }
}
