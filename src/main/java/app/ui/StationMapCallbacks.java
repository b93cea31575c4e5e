/*
 * Bundles the search-view and map callbacks for StationActivity, all reading and writing fields on
 * that one activity. backForMap is shared between them: showing an info window sets it, a map tap
 * clears it, and while it is set a camera idle does not move the selected marker or look up an
 * address. Zoom changes are kept in preferences, and submitting a search sets sido and refreshes
 * the station list.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.PreferenceEditor;

import androidx.appcompat.widget.SearchView;

import maps.StationSelection;
import com.google.android.gms.maps.model.LatLng;
import j2.MapMarker2;
import com.selsara.cai.StationActivity;

public final class StationMapCallbacks
implements SearchView.OnQueryTextListener,
StationSelection.OnCameraMoveListener,
StationSelection.OnMapClickListener,
StationSelection.OnCameraIdleListener,
StationSelection.InfoWindowAdapter {
    public final StationActivity activity;

    public StationMapCallbacks(StationActivity stationActivity) {
        this.activity = stationActivity;
    }

    @Override
    public final void onCameraMove() {
    }

    /**
     * A tap clears backForMap so the next idle moves the selection again.
     */
    @Override
    public final void onMapClick(LatLng point) {
        this.activity.backForMap = false;
    }

    /**
     * backForMap is set even when markerItems has no StationInfo for the marker and null is
     * returned; otherwise the inflated window is themed before its four texts are filled.
     */
    @Override
    public final View getInfoWindow(MapMarker2 mapMarker) {
        StationActivity parent = this.activity;
        parent.backForMap = true;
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
    public final View getInfoContents(MapMarker2 mapMarker) {
        return null;
    }

    /**
     * A typed region filters the station list, as the back key's clearing of sido undoes.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        StationActivity stationActivity = this.activity;
        stationActivity.sido = query.trim();
        stationActivity.getSupportActionBar().setTitle(stationActivity.sido);
        stationActivity.refreshStationList();
        if (stationActivity.searchMenuItem != null) {
            stationActivity.searchMenuItem.collapseActionView();
        }
        return true;
    }

    /**
     * Returning false leaves typing to the SearchView; the list changes only on submit.
     */
    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public final void onCameraIdle() {
        StationActivity stationActivity = this.activity;
        // Idles are ignored until widgetUpdater exists; the first one after that only clears first
        // and draws the markers.
        if (stationActivity.widgetUpdater == null) {
            return;
        }
        if (stationActivity.first) {
            stationActivity.first = false;
            stationActivity.refreshMarkers();
            return;
        }
        AirQualitySettings airQualitySettings = new AirQualitySettings(stationActivity);
        // 13 is the zoom assumed when none is stored; e.g. a pinch to 15 saves 15 on that idle,
        // and the next idle at zoom 15 passes this check.
        float f = 13;
        PreferenceEditor preferenceEditor = airQualitySettings.preferences;
        // a changed zoom is only stored; the position is handled on a later idle
        if (preferenceEditor.prefs.getFloat("stationmap_zoom0", f) != stationActivity.widgetUpdater.getCameraPosition().zoom) {
            preferenceEditor.prefs.getFloat("stationmap_zoom0", f);
            float f2 = stationActivity.widgetUpdater.getCameraPosition().zoom;
            preferenceEditor.putFloat("stationmap_zoom0", stationActivity.widgetUpdater.getCameraPosition().zoom);
            return;
        }
        if (stationActivity.backForMap) {
            return;
        }
        LatLng latLng = stationActivity.widgetUpdater.getCameraPosition().target;
        stationActivity.selectedMarker.setPosition(latLng);
        AddressItem addressItem = new AddressItem();
        double d = latLng.latitude;
        addressItem.latitude = d;
        double d2 = latLng.longitude;
        addressItem.longitude = d2;
        AddressItem addressItem2 = stationActivity.addrInfo;
        // Exact equality with addrInfo: an idle at the same target shows message 2131755993
        // instead of a new lookup.
        if (addressItem2.latitude == d && addressItem2.longitude == d2) {
            stationActivity.showMessage(2131755993, 1);
            return;
        }
        // addrInfo is updated before updateAddress runs, so a later idle at this spot hits the
        // check above.
        addressItem2.latitude = d;
        addressItem2.longitude = d2;
        stationActivity.updateAddress(addressItem);
    }
}
