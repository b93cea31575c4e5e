// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK): a fragment whose
// view is a plain frame; l0 is its lifecycle delegate, which makes the map view delegate with the
// view and then serves the map requests that waited for it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import mapping.ConnectivityChecker;
import mapping.LocationTracker;

public class SupportMapFragment extends Fragment {
    public final ConnectivityChecker l0 = new ConnectivityChecker();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (l0.tracker == null) {
            l0.tracker = new LocationTracker(this);
            for (OnMapReadyCallback callback : l0.pendingCallbacks) {
                l0.tracker.requestMap(callback);
            }
            l0.pendingCallbacks.clear();
        }
        return new FrameLayout(inflater.getContext());
    }
}
