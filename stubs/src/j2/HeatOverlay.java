// Stand-in for com.google.android.gms.maps.model.TileOverlay (Google Maps SDK), named as the first commit
// names it: a tile layer kept by the stand-in StationSelection.
package j2;

import maps.StationSelection;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

public final class HeatOverlay {
    private final StationSelection map;
    private final TileOverlayOptions options;

    public HeatOverlay(StationSelection map, TileOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.getTileOverlays().remove(this);
    }

    public TileProvider getTileProvider() {
        return options.getTileProvider();
    }
}
