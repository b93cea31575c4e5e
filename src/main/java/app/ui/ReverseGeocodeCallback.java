/*
 * Receives the asynchronous reverse-geocode result requested by LocationResultCallback on API 33
 * and later, and forwards the address list with the stored location and all of the owner's fields
 * to ForegroundLocationService.updateWidgets, the same call the owner makes itself on older
 * versions.
 */
package app.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.selsara.cai.ForegroundLocationService;

import java.util.List;

public final class ReverseGeocodeCallback
implements Geocoder.GeocodeListener {
    public final LocationResultCallback owner;
    public final Context context;
    public final Location location;

    public ReverseGeocodeCallback(LocationResultCallback owner, Context context, Location location) {
        this.owner = owner;
        this.context = context;
        this.location = location;
    }

    @Override
    public final void onGeocode(List<Address> list) {
        LocationResultCallback owner = this.owner;
        ForegroundLocationService.updateWidgets(owner.service,this.context,this.location,list,owner.request,owner.extraCodes,owner.codes,owner.enabled,owner.retry,owner.fallback,owner.timeoutMs);
    }
}
