// Stand-in for the Maps SDK's SupportMapFragment lifecycle delegate (the fragment's l0): tracker is
// the map view delegate once the fragment has made it; callbacks asked for before that wait in
// pendingCallbacks.
package mapping;

import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

public final class ConnectivityChecker {
    public LocationTracker tracker;
    public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
}
