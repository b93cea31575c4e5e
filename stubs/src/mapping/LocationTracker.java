// Stand-in for the Maps SDK's map view delegate of a SupportMapFragment: requestMap hands over a
// stand-in map (maps.StationSelection) of the fragment view's size (360 x 640 dp until the view is laid out), on the
// main thread as the SDK does.
package mapping;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import maps.StationSelection;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public final class LocationTracker {
    private final SupportMapFragment fragment;
    private StationSelection map;

    public LocationTracker(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public void requestMap(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!fragment.isAdded()) {
                return;
            }
            if (map == null) {
                View view = fragment.getView();
                float density = fragment.getResources().getDisplayMetrics().density;
                boolean laidOut = view != null && view.getWidth() > 0 && view.getHeight() > 0;
                map = new StationSelection(laidOut ? view.getWidth() / density : 360.0f, laidOut ? view.getHeight() / density : 640.0f);
            }
            callback.onMapReady(map);
        });
    }
}
