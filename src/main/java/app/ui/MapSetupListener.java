/*
 * Handles the map-ready callback for two screens, chosen by the type given at construction. With 0
 * the target is cast to MeasureMapActivity, and with any other value to StationActivity, so a
 * mismatched pair fails with ClassCastException. Nothing happens once the activity is finishing.
 * Otherwise the map is stored on the activity, the camera is placed from saved preferences or from
 * the station's coordinates, listeners and UI settings are applied, and the saved mapMode picks
 * the map type.
 */
package app.ui;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.gms.internal.ads.Og;
import com.google.android.gms.internal.ads.cw;
import com.google.android.gms.maps.CameraUpdateFactory;
import maps.StationSelection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import j2.MarkerSpec;
import com.selsara.cai.MeasureMapActivity;
import com.selsara.cai.StationActivity;

import billing.SequenceBuilder;
import app.prefs.PreferenceEditor;

public final class MapSetupListener implements Marker {
   public final int type;
   public final BaseActivity target;

   public MapSetupListener(BaseActivity target, int type) {
      this.type = type;
      this.target = target;
   }

   public final void onMapReady(StationSelection map) {
      switch(this.type) {
      case 0:
         MeasureMapActivity measureActivity;
         if(!(measureActivity = (MeasureMapActivity)this.target).isFinishing()) {
            measureActivity.googleMap = map;
            // Runs UiTask(6, this) on a new thread, at the same time as the setup that follows.
            new Thread(new UiTask(6, this)).start();
            // A start position is saved only when both coordinates are non-zero, so it is written
            // under the current measureMode before the next lines read it back.
            if(0.0F != measureActivity.startLat && 0.0F != measureActivity.startLng) {
               measureActivity.prefs.setMeasureMapLocation(measureActivity.startLat, measureActivity.startLng, measureActivity.measureMode);
            }

            PreferenceEditor store = measureActivity.prefs.preferences;
            // The position and zoom keys end with measureMode, so each mode remembers its own
            // view. The literal coordinates and zoom 13 apply when nothing has been saved.
            float lat = store.prefs.getFloat("meausermap_lat" + measureActivity.measureMode, 37.54939F);
            float lng = store.prefs.getFloat("meausermap_lng" + measureActivity.measureMode, 126.97152F);
            LatLng position = new LatLng(lat, lng);
            measureActivity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, measureActivity.prefs.preferences.prefs.getFloat("meausermap_zoom" + measureActivity.measureMode, 13)));
            // Each listener role gets its own MapEventHandler instance, all bound to the same
            // activity.
            measureActivity.googleMap.setOnCameraIdleListener(new MapEventHandler(measureActivity));
            measureActivity.googleMap.setOnMapClickListener(new MapEventHandler(measureActivity));
            measureActivity.googleMap.setOnCameraMoveListener(new MapEventHandler(measureActivity));
            measureActivity.googleMap.setInfoWindowAdapter(new MapEventHandler(measureActivity));
            StationSelection loadedMap = measureActivity.googleMap;
            MapEventHandler loadedHandler = new MapEventHandler(measureActivity);
            loadedMap.setOnInfoWindowClickListener(loadedHandler);

            measureActivity.googleMap.getUiSettings().setZoomControlsEnabled(false);
            measureActivity.googleMap.getUiSettings().setCompassEnabled(false);
            measureActivity.googleMap.getUiSettings().setMapToolbarEnabled(false);
            // mapMode 0, 1 and 2 become map types 1, 2 and 3; any other value leaves the map's
            // type unchanged.
            if(measureActivity.mapMode == 0) {
               measureActivity.googleMap.setMapType(1);
            } else if(1 == measureActivity.mapMode) {
               measureActivity.googleMap.setMapType(2);
            } else if(2 == measureActivity.mapMode) {
               measureActivity.googleMap.setMapType(3);
            }

            // Measurements load only after the map and its listeners are in place.
            measureActivity.loadMeasurements();
         }
         break;
      default:
         StationActivity stationActivity;
         if(!(stationActivity = (StationActivity)this.target).isFinishing()) {
            stationActivity.widgetUpdater = map;
            AirQualitySettings settings = new AirQualitySettings(stationActivity);
            LatLng stationPosition = new LatLng(stationActivity.addrInfo.latitude, stationActivity.addrInfo.longitude);
            // The station view uses the single zoom key stationmap_zoom0, default 13, and centres
            // on the address coordinates.
            stationActivity.widgetUpdater.moveCamera(CameraUpdateFactory.newLatLngZoom(stationPosition, settings.preferences.prefs.getFloat("stationmap_zoom0", 13)));
            stationActivity.widgetUpdater.setOnCameraMoveListener(new StationMapCallbacks(stationActivity));
            stationActivity.widgetUpdater.setInfoWindowAdapter(new StationMapCallbacks(stationActivity));
            stationActivity.widgetUpdater.getUiSettings().setZoomControlsEnabled(false);
            stationActivity.widgetUpdater.getUiSettings().setCompassEnabled(false);
            stationActivity.widgetUpdater.getUiSettings().setMapToolbarEnabled(false);
            // The marker options, the marker view and its TextView are created once per activity
            // and reused; only the marker position is set on every call.
            if(null == stationActivity.markerOptions) {
               stationActivity.markerOptions = new MarkerSpec();
               stationActivity.markerOptions.icon(BitmapDescriptorFactory.fromResource(2131165557));
               stationActivity.markerOptions.anchor(0.5F, 0.5F);
            }

            stationActivity.markerOptions.position(stationPosition);
            // Each call adds a new marker and keeps a reference to the latest one in
            // selectedMarker.
            stationActivity.selectedMarker = stationActivity.widgetUpdater.addMarker(stationActivity.markerOptions);
            // Draws the centre pin above the station markers.
            stationActivity.selectedMarker.setZIndex(1.0F);

            stationActivity.widgetUpdater.setOnCameraIdleListener(new StationMapCallbacks(stationActivity));
            stationActivity.widgetUpdater.setOnMapClickListener(new StationMapCallbacks(stationActivity));
            if(null == stationActivity.markerView) {
               stationActivity.markerView = LayoutInflater.from(stationActivity).inflate(2131427451, null);
            }

            if(null == stationActivity.textView) {
               stationActivity.textView = (TextView)stationActivity.markerView.findViewById(2131231227);
            }

            if(stationActivity.mapMode == 0) {
               stationActivity.widgetUpdater.setMapType(1);
            } else if(1 == stationActivity.mapMode) {
               stationActivity.widgetUpdater.setMapType(2);
            } else if(2 == stationActivity.mapMode) {
               stationActivity.widgetUpdater.setMapType(3);
            }
         }
         break;
      }

   }
}
