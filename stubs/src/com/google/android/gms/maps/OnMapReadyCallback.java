// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK).
package com.google.android.gms.maps;

import maps.StationSelection;

public interface OnMapReadyCallback {
    void onMapReady(StationSelection googleMap);
}
