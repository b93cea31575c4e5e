// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK), under the
// name the first commit gives it: a marker kept by the
// stand-in StationSelection; identity is the marker, as with the SDK.
package j2;

import maps.StationSelection;
import android.graphics.Bitmap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

public final class MapMarker2 {
    private final StationSelection map;
    private final MarkerSpec options;
    private final BitmapDescriptor icon;
    private LatLng position;
    private Object tag;
    private float zIndex;
    private boolean infoWindowShown;

    public MapMarker2(StationSelection map, MarkerSpec options) {
        this.map = map;
        this.options = options;
        this.position = options.getPosition();
        // The icon's pixels are read here, when the marker is added; the caller may recycle its bitmap after.
        BitmapDescriptor given = options.getIcon();
        this.icon = given == null || given.bitmap == null ? given
                : BitmapDescriptorFactory.fromBitmap(given.bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public void remove() {
        infoWindowShown = false;
        map.getMarkers().remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
