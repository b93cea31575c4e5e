package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.PreferenceEditor;

import com.google.android.gms.maps.model.LatLng;
import com.selsara.cai.StationActivity;

/**
 * Map callbacks for the station screen: the marker info window, and saving zoom or moving on
 * camera idle.
 */
public final class StationMapCallbacks
implements k.l1_2,
h2.b_2,
h2.e_2,
h2.d_2,
h2.c_2 {
    public final StationActivity activity;

    public StationMapCallbacks(StationActivity stationActivity) {
        this.activity = stationActivity;
    }

    @Override
    public final void a() {
        int n = StationActivity.DEFAULT_MODE;
    }

    /**
     * Clears the flag that a marker window is open, so later idle events move the position again.
     */
    @Override
    public final void b() {
        this.activity.unusedFlag = false;
    }

    @Override
    public final View c(j2.d_2 mapMarker) {
        StationActivity parent = this.activity;
        parent.unusedFlag = true;
        StationInfo stationInfo = (StationInfo)parent.markerItems.get(mapMarker);
        View object = null;
        if (stationInfo != null) {
            object = parent.getLayoutInflater().inflate(2131427371, null);
            parent.applyTheme(new AirQualitySettings(parent), (ViewGroup)object);
            ((TextView)object.findViewById(2131231427)).setText(stationInfo.name);
            ((TextView)object.findViewById(2131231254)).setText(stationInfo.subtitle);
            ((TextView)object.findViewById(2131230816)).setText(stationInfo.address);
            ((TextView)object.findViewById(2131231192)).setText(stationInfo.memo);
        }
        return object;
    }

    @Override
    public final void d() {
        StationActivity stationActivity = this.activity;
        if (stationActivity.widgetUpdater == null) {
            int n = StationActivity.DEFAULT_MODE;
            return;
        }
        int n = StationActivity.DEFAULT_MODE;
        if (stationActivity.initialFlag) {
            stationActivity.initialFlag = false;
            stationActivity.refreshMarkers();
            return;
        }
        AirQualitySettings airQualitySettings = new AirQualitySettings(stationActivity);
        float f = 13;
        PreferenceEditor preferenceEditor = airQualitySettings.preferences;
        // a changed zoom is only stored; the position is handled on a later idle
        if (preferenceEditor.sharedPreferences.getFloat("stationmap_zoom0", f) != stationActivity.widgetUpdater.d().b) {
            preferenceEditor.sharedPreferences.getFloat("stationmap_zoom0", f);
            float f2 = stationActivity.widgetUpdater.d().b;
            preferenceEditor.putFloat("stationmap_zoom0", stationActivity.widgetUpdater.d().b);
            return;
        }
        // While a marker window is open, idle does not move the selection.
        if (stationActivity.unusedFlag) {
            return;
        }
        LatLng latLng = stationActivity.widgetUpdater.d().a;
        stationActivity.selectedMarker.e(latLng);
        AddressItem addressItem = new AddressItem();
        double d = latLng.latitude;
        addressItem.latitude = d;
        double d2 = latLng.longitude;
        addressItem.longitude = d2;
        AddressItem addressItem2 = stationActivity.addressInfo;
        // Only an exactly equal center shows the message instead of geocoding again.
        if (addressItem2.latitude == d && addressItem2.longitude == d2) {
            stationActivity.showMessage(2131755993, 1);
            return;
        }
        addressItem2.latitude = d;
        addressItem2.longitude = d2;
        stationActivity.geocodeAddress(addressItem);
    }
}
