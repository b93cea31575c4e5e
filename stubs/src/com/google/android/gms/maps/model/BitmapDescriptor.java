// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK): the image of a
// marker or overlay, either a drawable resource id or a bitmap of its own.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final int resourceId;
    public final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
