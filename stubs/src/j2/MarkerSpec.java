// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps SDK), under the
// name the first commit gives it.
package j2;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps only position, icon, title and anchor, while MarkerOptions also holds alpha, rotation,
 * snippet, visibility and more.
 */
public final class MarkerSpec {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;

    public MarkerSpec position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerSpec icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerSpec anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerSpec title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
