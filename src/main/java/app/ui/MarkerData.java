/*
 * Mutable holder for one map marker's position, ground overlay and numeric attributes; the
 * constructor zeroes the numbers and leaves position and overlay null.
 */
package app.ui;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;

public final class MarkerData {

    public LatLng position;
    public double distance;
    public GroundOverlay info;
    public int level;
    public float rotation;
    public int type;

    public MarkerData() {
        info = null;
        type = 0;
        rotation = 0.0F;
        level = 0;
        distance = 0.0D;
    }
}
