// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK): a fragment whose
// view is a plain frame and whose getMapAsync hands over a stand-in StationSelection of the view's size
// (360 x 640 dp until the view is laid out), on the main thread as the SDK does.
package com.google.android.gms.maps;

import maps.StationSelection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private StationSelection map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isAdded()) {
                return;
            }
            if (map == null) {
                View view = getView();
                float density = getResources().getDisplayMetrics().density;
                boolean laidOut = view != null && view.getWidth() > 0 && view.getHeight() > 0;
                map = new StationSelection(laidOut ? view.getWidth() / density : 360.0f, laidOut ? view.getHeight() / density : 640.0f);
            }
            callback.onMapReady(map);
        });
    }
}
