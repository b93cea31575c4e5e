// Stand-in for com.google.android.gms.maps.model.GroundOverlay (Google Maps SDK): an image laid on
// the ground, kept by the stand-in StationSelection.
package com.google.android.gms.maps.model;

import maps.StationSelection;

public final class GroundOverlay {
    private final StationSelection map;
    private final GroundOverlayOptions options;
    private LatLng position;
    private float transparency;

    public GroundOverlay(StationSelection map, GroundOverlayOptions options) {
        this.map = map;
        this.options = options;
        this.position = options.getLocation();
    }

    public void remove() {
        map.getGroundOverlays().remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getBearing() {
        return options.getBearing();
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    // The rectangle the image covers: width and height meters around its position.
    public LatLngBounds getBounds() {
        double dLat = options.getHeight() / 2.0d / 111320.0d;
        double dLng = options.getWidth() / 2.0d / (111320.0d * Math.cos(Math.toRadians(position.latitude)));
        return new LatLngBounds(new LatLng(position.latitude - dLat, position.longitude - dLng),
                new LatLng(position.latitude + dLat, position.longitude + dLng));
    }
}
