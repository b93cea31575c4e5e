package app.ui;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.gms.internal.ads.Og;
import com.google.android.gms.internal.ads.R5;
import com.google.android.gms.internal.ads.cw;
import com.google.android.gms.maps.model.LatLng;
import com.selsara.cai.MeasureMapActivity;
import com.selsara.cai.StationActivity;

import billing.SequenceBuilder;
import binder.MarkerDelegate;
import binder.ParcelUtil;
import callback.MapCallbackStub;
import maps.PreferenceStore;
import maps.StationSelection;
import marker.MarkerSpec;
import remote.MapDelegate;

public final class MapSetupListener implements Marker {
   public final int type;
   public final BaseActivity target;

   public MapSetupListener(BaseActivity target, int type) {
      this.type = type;
      this.target = target;
   }

   /**
    * Type 0 treats target as a MeasureMapActivity; every other type treats it as a
    * StationActivity. A finishing activity gets no setup.
    */
   public final void onMapReady(StationSelection map) {
      switch(this.type) {
      case 0:
         MeasureMapActivity measureActivity;
         if(!(measureActivity = (MeasureMapActivity)this.target).isFinishing()) {
            measureActivity.map = map;
            new Thread(new UiTask(6, this)).start();
            // Saves the start position only when both coordinates are non-zero, so it overrides
            // the stored camera position read next.
            if(0.0F != measureActivity.startLat && 0.0F != measureActivity.startLng) {
               measureActivity.prefs.setMeasureMapLocation(measureActivity.startLat, measureActivity.startLng, measureActivity.measureMode);
            }

            PreferenceStore store = measureActivity.prefs.preferenceStore;
            // Keys are suffixed with measureMode, so each mode keeps its own camera position and
            // zoom; the defaults apply on first use.
            float lat = store.preferences.getFloat("meausermap_lat" + measureActivity.measureMode, 37.54939F);
            float lng = store.preferences.getFloat(Og.q("meausermap_lng", measureActivity.measureMode), 126.97152F);
            LatLng position = new LatLng(lat, lng);
            measureActivity.map.moveCamera(SequenceBuilder.newLatLngZoom(position, measureActivity.prefs.preferenceStore.preferences.getFloat("meausermap_zoom" + measureActivity.measureMode, 13)));
            measureActivity.map.setOnCameraIdleListener(new MapEventHandler(measureActivity));
            measureActivity.map.setOnMapClickListener(new MapEventHandler(measureActivity));
            measureActivity.map.setOnCameraMoveListener(new MapEventHandler(measureActivity));
            measureActivity.map.setOnMarkerClickListener(new MapEventHandler(measureActivity));
            StationSelection loadedMap = measureActivity.map;
            MapEventHandler loadedHandler = new MapEventHandler(measureActivity);
            // Registers the handler directly on the map's remote delegate (transaction 32).
            try {
               R5 mapDelegate = (MapDelegate)loadedMap.delegate;
               MapCallbackStub stub = new MapCallbackStub(loadedHandler);
               Parcel parcel = mapDelegate.U1();
               ParcelUtil.writeBinder(parcel, stub);
               mapDelegate.c4(parcel, 32);
            } catch (RemoteException e) {
               // Remote failures are rethrown unchecked and abort the rest of the map setup.
               throw new androidx.fragment.app.q_2(e);
            }

            measureActivity.map.getUiSettings().disableZoomControls();
            measureActivity.map.getUiSettings().disableCompass();
            measureActivity.map.getUiSettings().disableMapToolbar();
            // mapMode 0, 1 and 2 map to map types 1, 2 and 3; other values leave the map type
            // unchanged.
            if(measureActivity.mapMode == 0) {
               measureActivity.map.setMapType(1);
            } else if(1 == measureActivity.mapMode) {
               measureActivity.map.setMapType(2);
            } else if(2 == measureActivity.mapMode) {
               measureActivity.map.setMapType(3);
            }

            // Runs last, once the camera, listeners and map type are in place.
            measureActivity.loadMeasurements();
         }
         break;
      default:
         StationActivity stationActivity;
         if(!(stationActivity = (StationActivity)this.target).isFinishing()) {
            stationActivity.widgetUpdater = map;
            AirQualitySettings settings = new AirQualitySettings(stationActivity);
            LatLng stationPosition = new LatLng(stationActivity.addressInfo.latitude, stationActivity.addressInfo.longitude);
            stationActivity.widgetUpdater.moveCamera(SequenceBuilder.newLatLngZoom(stationPosition, settings.preferenceStore.preferences.getFloat("stationmap_zoom0", 13)));
            stationActivity.widgetUpdater.setOnCameraMoveListener(new StationMapCallbacks(stationActivity));
            stationActivity.widgetUpdater.setOnMarkerClickListener(new StationMapCallbacks(stationActivity));
            stationActivity.widgetUpdater.getUiSettings().disableZoomControls();
            stationActivity.widgetUpdater.getUiSettings().disableCompass();
            stationActivity.widgetUpdater.getUiSettings().disableMapToolbar();
            // The marker options are built once per activity and reused; only the position changes
            // on later calls.
            if(null == stationActivity.markerOptions) {
               stationActivity.markerOptions = new MarkerSpec();
               stationActivity.markerOptions.icon = cw.b(2131165557);
               stationActivity.markerOptions.anchorU = 0.5F;
               stationActivity.markerOptions.anchorV = 0.5F;
            }

            stationActivity.markerOptions.position = stationPosition;
            // The marker must exist before its delegate is reached in the next block.
            stationActivity.selectedMarker = stationActivity.widgetUpdater.addMarker(stationActivity.markerOptions);
            // Sends 1.0 to the marker's remote delegate (transaction 27).
            try {
               R5 markerDelegate = (MarkerDelegate)stationActivity.selectedMarker.delegate;
               Parcel parcel = markerDelegate.U1();
               parcel.writeFloat(1.0F);
               markerDelegate.c4(parcel, 27);
            } catch (RemoteException e) {
               throw new androidx.fragment.app.q_2(e);
            }

            stationActivity.widgetUpdater.setOnCameraIdleListener(new StationMapCallbacks(stationActivity));
            stationActivity.widgetUpdater.setOnMapClickListener(new StationMapCallbacks(stationActivity));
            // The marker view and label are inflated once and kept for later use by the activity.
            if(null == stationActivity.markerView) {
               stationActivity.markerView = LayoutInflater.from(stationActivity).inflate(2131427451, null);
            }

            if(null == stationActivity.addressLabel) {
               stationActivity.addressLabel = (TextView)stationActivity.markerView.findViewById(2131231227);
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
