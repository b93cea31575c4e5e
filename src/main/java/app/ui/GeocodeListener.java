/*
 * Receives a Geocoder address result and posts it to MainActivity's UI thread inside an
 * ActivityRef of kind 28, together with this listener, whose location and requestTime travel along
 * with the addresses.
 */
package app.ui;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.selsara.cai.MainActivity;

import java.util.List;

import app.runner.ActivityRef;

public final class GeocodeListener implements Geocoder.GeocodeListener {

    public final MainActivity activity;

    public final Location location;

    public final long requestTime;

    public GeocodeListener(MainActivity mainActivity, Location location, long requestTime, boolean flag) {
        this.activity = mainActivity;
        this.location = location;
        this.requestTime = requestTime;
    }

    @Override // android.location.Geocoder.GeocodeListener
    public final void onGeocode(List<Address> list) {
        this.activity.runOnUiThread(new ActivityRef(this, list, 28));
    }
}
