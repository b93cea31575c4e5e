// Stand-in for com.google.android.gms.maps.model.GroundOverlayOptions (Google Maps SDK).
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    private BitmapDescriptor image;
    private LatLng location;
    private float width;
    private float height;
    private float bearing;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    // width and height in meters
    public GroundOverlayOptions position(LatLng location, float width, float height) {
        if (width < 0.0f) {
            throw new IllegalArgumentException("Width must be non-negative");
        }
        if (height < 0.0f) {
            throw new IllegalArgumentException("Height must be non-negative");
        }
        // A null location is kept here, unlike the SDK, which throws IllegalArgumentException for
        // it.
        this.location = location;
        this.width = width;
        this.height = height;
        return this;
    }

    public GroundOverlayOptions bearing(float bearing) {
        this.bearing = (bearing % 360.0f + 360.0f) % 360.0f;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLng getLocation() {
        return location;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getBearing() {
        return bearing;
    }
}
