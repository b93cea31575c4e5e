/*
 * Receives an asynchronous reverse-geocode result and moves its handling to the StationActivity's
 * UI thread by posting an ApiResponseTask built with this callback, variant 3 and the address
 * list, so the stored AddressItem travels with it.
 */
package app.ui;

import android.location.Address;
import android.location.Geocoder;

import com.selsara.cai.StationActivity;

import java.util.List;

public final class StationGeocodeCallback
implements Geocoder.GeocodeListener {
    public final StationActivity activity;
    public final AddressItem stationRecord;

    public StationGeocodeCallback(StationActivity stationActivity, AddressItem addressItem) {
        this.activity = stationActivity;
        this.stationRecord = addressItem;
    }

    @Override
    public final void onGeocode(List<Address> list) {
        this.activity.runOnUiThread(new ApiResponseTask(this, 3, list));
    }
}
