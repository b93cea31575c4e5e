// Stand-in for com.google.android.gms.maps.model.TileOverlay (Google Maps SDK): a tile layer kept by
// the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class TileOverlay {
    private final GoogleMap map;
    private final TileOverlayOptions options;

    public TileOverlay(GoogleMap map, TileOverlayOptions options) {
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
