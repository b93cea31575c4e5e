/*
 * Shows air-quality measurements on a map, either as value markers or as one heatmap tile overlay
 * per grade, with optional wind-direction arrows on top. onCreate restores the saved view
 * settings, opens a StationQuery, builds the measurement tabs and hands mapListener to the map
 * fragment. loadMeasurements empties the item collections and sends a server request with a
 * MapEventHandler callback. refreshUi is the central redraw: it sets the title, age and legend
 * views, measures the visible area into visibleDistance, prunes markers, and then either adds
 * markers or rebuilds up to eight heat overlays; drawWindArrows redraws the arrows on its own.
 * These methods share the item collections, the marker lists and the mode fields, which onDestroy
 * writes back to preferences and finish partly reports to the caller.
 */
package com.selsara.cai;

import maps.StationSelection;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import j2.MapMarker2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.gms.internal.ads.Og;
import com.google.android.gms.internal.ads.cw;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.tabs.TabLayout;

import j2.HeatOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import j2.MarkerSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import checks.KotlinChecks;

import l4.WeightedPoint;

import app.ui.GeoSample;
import app.ui.Station;
import app.ui.MapEventHandler;
import app.ui.MapSetupListener;
import app.ui.StationQuery;
import app.ui.AirQualitySettings;
import app.ui.ResultDispatcher;
import app.ui.WidgetUpdater;
import app.ui.LocationPermissionActivity;
import app.ui.LocationInfo;
import app.ui.ColorTheme;
import app.ui.MarkerData;

/**
 * Overrides the location, permission, ad and place hooks of LocationPermissionActivity, and uses
 * that base class's request, startLocationUpdates, showErrorDialog, showToast and progress
 * helpers.
 */
public class MeasureMapActivity extends LocationPermissionActivity {
    /**
     * Created in onCreate and read by refreshUi, addMarkers, createHeatOverlay and onDestroy for
     * thresholds, colors, labels and stored settings, so those methods assume onCreate has already
     * run.
     */
    public AirQualitySettings prefs;
    public int textColor;

    public static final int DEFAULT_VALUE = 0;

    /**
     * A value of 1 makes refreshUi draw value markers, and any other value makes it draw heat
     * overlays. The menu toggle switches between 1 and 2, and onDestroy stores the value under
     * measuremap_mode.
     */
    public int measureMode = 1;
    /**
     * Measurement type on display: 0 pm10, 1 o3, 2 no2, 3 co, 4 so2, 5 cai and 6 pm25 read
     * GeoSample fields, while 7 reads Station values from windData. The tabs carry these numbers
     * as their tags, and no tab carries 5.
     */
    public int mapType;
    public boolean windOn = false;
    /**
     * The layer menu item cycles this 0, 1, 2, 0, and the value chooses both the menu icon and the
     * number passed to setMapType.
     */
    public int mapMode;
    /**
     * Diagonal of the visible region in meters, set by updateDistance. addMarkers and
     * drawWindArrows compare it with 30000 and 700000 to hide labels or thin out arrows, and
     * drawWindArrows scales arrow size from it.
     */
    public float visibleDistance = 1.0f;

    public StationSelection googleMap;
    /**
     * heatOverlayN holds the overlay for grade N, for N from 1 to 8. refreshUi removes all eight
     * and then recreates 4, 6 or 8 of them, depending on the grade range preset.
     */
    public HeatOverlay heatOverlay1;
    public HeatOverlay heatOverlay2;
    public HeatOverlay heatOverlay3;
    public HeatOverlay heatOverlay4;
    public HeatOverlay heatOverlay5;
    public HeatOverlay heatOverlay6;
    public HeatOverlay heatOverlay7;
    public HeatOverlay heatOverlay8;
    /**
     * Links each marker that addMarkers creates for a GeoSample to that sample.
     */
    public final HashMap markerToItem = new HashMap();
    /**
     * The marker whose info window is open. pruneOffscreenMarkers keeps the marker whose tag
     * matches it, and both refreshUi and the options menu hide the window and clear this field.
     */
    public MapMarker2 selectedMarker = null;
    /**
     * loadMeasurements sets this to block overlapping requests. Only resetLoading clears it, or
     * loadMeasurements itself when no key could be built.
     */
    public boolean loading = false;
    public int pendingCount = 0;
    public boolean refreshPending = false;
    public boolean reloadPending = false;
    /**
     * Maps an Integer key to an ArrayList of GeoSample. countItems, createHeatOverlay and
     * addMarkers walk every list whatever its key.
     */
    public final HashMap itemsByType = new HashMap();
    /**
     * Passed with valueText to hoursSinceDayHour when refreshUi colors the age label.
     */
    public int lastType = -1;
    public String pm10Text = "";
    public String valueText = "";
    /**
     * When empty, refreshUi blanks the age label for every type but 7. loadMeasurements resets it,
     * along with pm10Text and valueText.
     */
    public String labelText = "";
    /**
     * LocationInfo entries drawn as arrows by drawWindArrows, which reads the wind direction from
     * each entry's address field.
     */
    public final ArrayList windItems = new ArrayList();
    /**
     * Holds one MarkerData pair per drawn arrow. drawWindArrows removes each pair's GroundOverlay
     * before it draws again.
     */
    public final ArrayList windAnimations = new ArrayList();
    /**
     * Inflated once and reused as the template for every marker. Each marker fills it in and
     * renders it to a bitmap before the next marker changes it.
     */
    public View infoView = null;
    /**
     * Markers for GeoSample data that are on the map now. After pruneOffscreenMarkers it holds at
     * most the selected marker.
     */
    public final ArrayList visibleMarkers = new ArrayList();
    /**
     * Created on the first location result and only moved after that.
     */
    public MapMarker2 locationMarker = null;
    public boolean active = true;
    /**
     * Opened in onCreate, where a failed open ends the activity. Closed and set to null in
     * onDestroy.
     */
    public StationQuery permissionChecker;
    public boolean cameraMoved = false;
    /**
     * Filled from the intent extras in onCreate, with 0 when an extra is absent.
     */
    public float startLat = 0.0f;
    public float startLng = 0.0f;
    /**
     * When true, finish returns measureAddress, measureLat and measureLng to the caller.
     */
    public boolean resultSet = false;
    /**
     * Set by onPlaceAdded, and makes finish add extra_resulttype_locationsave.
     */
    public boolean saved = false;
    public float measureLat;
    public float measureLng;
    public String measureAddress;
    public String locationAddress = "";
    /**
     * Station entries shown for type 7. Their stationId field is used as the plotted value.
     */
    public final ArrayList windData = new ArrayList();
    public final HashMap windMarkerToItem = new HashMap();
    /**
     * Markers for windData stations that are on the map now, pruned the same way as
     * visibleMarkers.
     */
    public final ArrayList windVisibleMarkers = new ArrayList();
    public int requestCount = 0;
    public int noticeCount = 0;
    public boolean dataReady = false;

    /* Listener for map setup and interaction events */
    public final MapSetupListener mapListener = new MapSetupListener(this, 0);

    /**
     * Gives the great-circle destination from start after travelling distanceMeters at an initial
     * bearing in degrees, on a sphere of radius 6371009 m. Bearing 0 raises the latitude and 90
     * raises the longitude. For example, from (0, 0) a distance of 1000 m at bearing 0 is an angle
     * of 1000/6371009 ≈ 1.5696e-4 rad, so the latitude becomes ≈0.008993° and the longitude stays
     * 0 because sin(0) is 0.
     */
    public static LatLng destinationPoint(LatLng start, double distanceMeters, double bearingDegrees) {
        double earthRadius = 6371009.0d;
        double angularDist = distanceMeters / earthRadius;
        double bearing = Math.toRadians(bearingDegrees);
        double lat1 = Math.toRadians(start.latitude);
        double lng1 = Math.toRadians(start.longitude);
        double cosAngDist = Math.cos(angularDist);
        double sinAngDist = Math.sin(angularDist);
        double sinLat1 = Math.sin(lat1);
        double cosLat1 = Math.cos(lat1);
        double sinLat2 = (sinLat1 * cosAngDist) + (cosLat1 * sinAngDist * Math.cos(bearing));
        // The atan2 form keeps the longitude change in the right quadrant. The result is not
        // wrapped back into the range −180 to 180.
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * (sinAngDist * cosLat1),
                cosAngDist - (sinLat1 * sinLat2));
        return new LatLng(Math.toDegrees(Math.asin(sinLat2)), Math.toDegrees(lng2));
    }

    /* Converts a View into a Bitmap */
    public static Bitmap createBitmapFromView(Context context, View view) {
        // Raw pixel counts are passed as measure specs, and their mode bits are zero, which is
        // MeasureSpec.UNSPECIFIED. The view therefore measures to its wrap_content size, from the
        // -2 layout params, and not to the screen size.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        view.measure(metrics.widthPixels, metrics.heightPixels);
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        // The bitmap takes the measured size, not the full-screen layout box. Bitmap.createBitmap
        // throws if that width or height comes out as 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /* Called after saving a location */
    @Override
    public final void onPlaceAdded(String address, boolean replaceFlag) {
        // The address and replaceFlag arguments are ignored; only the flag for finish is recorded.
        saved = true;
    }

    @Override
    public final void onError(int result) {
        // Shows the fixed message, three spaces and the numeric code, so code 404 appends "
        // 404".
        updateDialogMessage(getString(2131755599) + "   " + result);
    }

    /* Handles the result of a location request */
    @Override
    public final void onLocationResult(Location location, long time, boolean canceled) {
        // The progress indicator is hidden before any early return, so a canceled or failed lookup
        // never leaves it showing.
        setProgressVisible(false);
        if (canceled) {
            return;
        }
        // A null location without cancellation shows an error dialog and leaves the map as it was.
        if (location == null) {
            showErrorDialog(-1, 2131755295);
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MapMarker2 marker = locationMarker;
        // The first result creates a marker with its icon centered on the point (anchor 0.5, 0.5).
        // Later results only move that marker, so repeated requests don't stack markers.
        if (marker == null) {
            MarkerSpec options = new MarkerSpec();
            options.icon(BitmapDescriptorFactory.fromResource(2131165558));
            options.anchor(0.5f, 0.5f);
            options.position(latLng);
            locationMarker = googleMap.addMarker(options);
        } else {
            marker.setPosition(latLng);
        }
        // The camera is moved without changing the zoom level.
        StationSelection map = googleMap;
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
        showToast(2131755464, 0);
    }

    /* Handles the result of a permission request */
    @Override
    public final void onRequestResult(int requestCode, int granted, int denied, String message, boolean permanent) {
        // Only request code 5, which the locate menu item sends, is handled, and only when
        // permanent is true. The error dialog appears when startLocationUpdates(0L) returns false.
        if (5 == requestCode && permanent && !startLocationUpdates(0L)) {
            showErrorDialog(-1, 2131755298);
        }
    }

    /**
     * Empties all cached measurements and asks the server for fresh ones. A MapEventHandler is
     * handed the request as its callback.
     */
    public final void loadMeasurements() {
        String encodedKey;

        // Does nothing while the activity is finishing or a request is still in flight. loading
        // stays set until resetLoading runs, so a second call before then is ignored.
        if (isFinishing()) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        // Each list is cleared before the map itself is cleared, so any holder of a list from the
        // previous load sees it empty as well.
        HashMap map = itemsByType;
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Integer keyObject = (Integer) it.next();
            ((ArrayList) map.get(keyObject)).clear();
        }
        map.clear();
        windItems.clear();
        pm10Text = "";
        valueText = "";
        labelText = "";
        showProgress(getString(2131755600));
        // The same time string is encrypted into the enc parameter and also sent as currtime.
        String currentTimeString = KotlinChecks.currentTimeString();
        try {
            // If encryption throws, or returns an empty string, an error dialog is shown in place
            // of a request and loading is released at once.
            encodedKey = util.DateUtils.encrypt(currentTimeString, WidgetUpdater.loadApiKey(getApplicationContext()));
        } catch (Exception e) {
            encodedKey = "";
        }
        if (encodedKey.length() == 0) {
            showErrorDialog(4, 2131755328);
            loading = false;
        } else {
            MapEventHandler callback = new MapEventHandler(this);
            util.HttpRequest request = new util.HttpRequest(getApplicationContext(),
                    prefs.getServerUrl() + "/get104_measuremap.php", callback);
            request.addParam("enc", encodedKey);
            request.addParam("uuid", prefs.getUuid());
            request.addParam("currtime", currentTimeString);
            request.delay = 0L;
            request.execute(null);
        }
    }

    /**
     * Hides the progress indicator and lets loadMeasurements run again.
     */
    public final void resetLoading() {
        setProgressVisible(false);
        loading = false;
    }

    /* Resets the UI and labels based on the current map type */
    public final void refreshUi() {
        // Clearing selectedMarker here means pruneOffscreenMarkers below keeps no marker, so every
        // refresh redraws all markers from scratch.
        MapMarker2 marker = selectedMarker;
        if (marker != null) {
            marker.hideInfoWindow();
            selectedMarker = null;
        }
        int type = mapType;
        // Types 0 to 7 index the labelsA and unitsA arrays, and any other type shows a fallback
        // title with an empty unit.
        if (type >= 0 && type <= 7) {
            ((TextView) findViewById(2131231861)).setText(WidgetUpdater.labelsA[type]);
            ((TextView) findViewById(2131231863)).setText(WidgetUpdater.unitsA[type]);
        } else {
            ((TextView) findViewById(2131231861)).setText(getString(2131755151));
            ((TextView) findViewById(2131231863)).setText("");
        }
        long hoursDiff;
        // For type 7 the age text and age color come from locationAddress through formatTimestamp
        // and hoursSince. Other types use labelText, valueText and lastType through
        // hoursSinceDayHour. applyAgeColor colors the view from the hours value.
        if (7 == mapType) {
            ((TextView) findViewById(2131231782)).setText(prefs.formatTimestamp(locationAddress));
            AirQualitySettings airQualitySettings = prefs;
            String str1 = locationAddress;
            airQualitySettings.getClass();
            hoursDiff = AirQualitySettings.hoursSince(str1);
            prefs.applyAgeColor(hoursDiff, (TextView) findViewById(2131231782));
        } else if (labelText.length() == 0) {
            ((TextView) findViewById(2131231782)).setText("");
        } else {
            ((TextView) findViewById(2131231782)).setText(labelText);
            AirQualitySettings airQualitySettings2 = prefs;
            String str2 = valueText;
            int typeVal = lastType;
            airQualitySettings2.getClass();
            hoursDiff = AirQualitySettings.hoursSinceDayHour(typeVal, str2);
            prefs.applyAgeColor(hoursDiff, (TextView) findViewById(2131231782));
        }
        // The legend row is emptied and rebuilt on every call; visibility 0 is View.VISIBLE.
        View legendLayout = findViewById(2131231368);
        legendLayout.setVisibility(0);
        ViewGroup legendContainer = (ViewGroup) legendLayout;
        legendContainer.removeAllViews();
        // One legend item is added per range label, so gradeColors and caiLabels need at least as
        // many entries as rangeLabels, or the indexing throws.
        if (prefs.isEtcRegendBarrangeDisplay()) {
            Integer[] gradeColors = prefs.getGradeColors(true);
            String[] caiLabels = prefs.getCurrentCaiLabels();
            String[] rangeLabels = prefs.getRangeLabelsTilde(mapType);
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < rangeLabels.length; i++) {
                View legendItem = inflater.inflate(2131427384, null);
                legendItem.findViewById(2131231202).setBackgroundColor(gradeColors[i]);
                TextView label = (TextView) legendItem.findViewById(2131231203);
                TextView value = (TextView) legendItem.findViewById(2131231204);
                label.setText(caiLabels[i]);
                label.setTextColor(textColor);
                value.setText(rangeLabels[i]);
                value.setTextColor(textColor);
                // A width of 0 with weight 1 gives every legend item an equal share of the row.
                legendContainer.addView(legendItem, new LinearLayout.LayoutParams(0, -2, 1.0f));
            }
        }
        // updateDistance has to run before addMarkers, because addMarkers reads visibleDistance to
        // decide whether labels are shown.
        updateDistance();
        pruneOffscreenMarkers();
        // All eight overlays are removed and nulled before rebuilding, so overlays 5 to 8 stay
        // null when the preset doesn't ask for them.
        HeatOverlay overlay1 = heatOverlay1;
        if (overlay1 != null) {
            overlay1.remove();
            heatOverlay1 = null;
        }
        HeatOverlay overlay2 = heatOverlay2;
        if (overlay2 != null) {
            overlay2.remove();
            heatOverlay2 = null;
        }
        HeatOverlay overlay3 = heatOverlay3;
        if (overlay3 != null) {
            overlay3.remove();
            heatOverlay3 = null;
        }
        HeatOverlay overlay4 = heatOverlay4;
        if (overlay4 != null) {
            overlay4.remove();
            heatOverlay4 = null;
        }
        HeatOverlay overlay5 = heatOverlay5;
        if (overlay5 != null) {
            overlay5.remove();
            heatOverlay5 = null;
        }
        HeatOverlay overlay6 = heatOverlay6;
        if (overlay6 != null) {
            overlay6.remove();
            heatOverlay6 = null;
        }
        HeatOverlay overlay7 = heatOverlay7;
        if (overlay7 != null) {
            overlay7.remove();
            heatOverlay7 = null;
        }
        HeatOverlay overlay8 = heatOverlay8;
        if (overlay8 != null) {
            overlay8.remove();
            heatOverlay8 = null;
        }
        // In heat mode no markers are added, and pruning above has already taken every marker off,
        // because selectedMarker was cleared.
        if (1 == measureMode) {
            addMarkers();
        } else {
            heatOverlay1 = createHeatOverlay(mapType, 1);
            heatOverlay2 = createHeatOverlay(mapType, 2);
            heatOverlay3 = createHeatOverlay(mapType, 3);
            heatOverlay4 = createHeatOverlay(mapType, 4);
            // A grade preset of 2 or -2 adds grades 5 and 6, and 3 or -3 adds grades 5 to 8, so
            // any other preset has four overlays. Any of these calls may return null, for example
            // when a grade has no points.
            if (2 == prefs.getGradeRangePreset() || -2 == prefs.getGradeRangePreset()) {
                heatOverlay5 = createHeatOverlay(mapType, 5);
                heatOverlay6 = createHeatOverlay(mapType, 6);
            }
            if (3 == prefs.getGradeRangePreset() || -3 == prefs.getGradeRangePreset()) {
                heatOverlay5 = createHeatOverlay(mapType, 5);
                heatOverlay6 = createHeatOverlay(mapType, 6);
                heatOverlay7 = createHeatOverlay(mapType, 7);
                heatOverlay8 = createHeatOverlay(mapType, 8);
            }
        }
    }

    /**
     * Sums the sizes of all lists in itemsByType; windData is not counted. Because of this, type 7
     * drawing also needs itemsByType to be non-empty.
     */
    public final int countItems() {
        HashMap map = itemsByType;
        if (map == null) {
            return 0;
        }
        int total = 0;
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Integer key = (Integer) it.next();
            total += ((ArrayList) map.get(key)).size();
        }
        return total;
    }

    /* Removes all markers except the selected one while it is still on screen */
    public final void pruneOffscreenMarkers() {
        // Tags are compared as strings, so the marker that matches the selected one has the same
        // M- or Y-prefixed name. It is kept only when bounds.b accepts its position, and every
        // other marker is removed from the map.
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        MapMarker2 selectedVisible = null;
        MapMarker2 selectedWind = null;
        Iterator it = visibleMarkers.iterator();
        while (it.hasNext()) {
            MapMarker2 marker = (MapMarker2) it.next();
            if (selectedMarker != null && selectedMarker.getTag().toString().equals((String) marker.getTag())) {
                if (bounds.b(marker.getPosition())) {
                    String idStr = (String) marker.getTag();
                    selectedVisible = marker;
                } else {
                    String beforeRemove = (String) marker.getTag();
                    marker.remove();
                }
            } else {
                marker.remove();
            }
        }
        // Afterwards each list holds at most the kept marker, and addMarkers skips that marker's
        // tag so it isn't drawn twice.
        visibleMarkers.clear();
        if (selectedVisible != null) {
            visibleMarkers.add(selectedVisible);
        }
        // The windData marker list goes through the same pass, with the same selected-tag rule.
        Iterator it2 = windVisibleMarkers.iterator();
        while (it2.hasNext()) {
            MapMarker2 marker = (MapMarker2) it2.next();
            if (selectedMarker != null && selectedMarker.getTag().toString().equals((String) marker.getTag())) {
                if (bounds.b(marker.getPosition())) {
                    String idStr = (String) marker.getTag();
                    selectedWind = marker;
                } else {
                    String beforeRemove = (String) marker.getTag();
                    marker.remove();
                }
            } else {
                marker.remove();
            }
        }
        windVisibleMarkers.clear();
        if (selectedWind != null) {
            windVisibleMarkers.add(selectedWind);
        }
    }

    /* Stores the diagonal length of the visible map area in meters */
    public final void updateDistance() {
        // Puts the corners bounds.b and bounds.a into two Location objects and stores the
        // distanceTo between them in meters. A view 20 km wide and 15 km tall gives 25000.
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        Location cornerA = new Location("");
        cornerA.setLatitude(bounds.b.latitude);
        cornerA.setLongitude(bounds.b.longitude);
        Location cornerB = new Location("");
        cornerB.setLatitude(bounds.a.latitude);
        cornerB.setLongitude(bounds.a.longitude);
        visibleDistance = cornerA.distanceTo(cornerB);
    }

    /* Builds a heatmap tile overlay from the points whose value falls into the given grade */
    public final HeatOverlay createHeatOverlay(int type, int gradeIndex) {

        // Returns null when there is no GeoSample data at all, even for type 7, which reads
        // windData. refreshUi stores that null as "no overlay".
        if (countItems() == 0) {
            return null;
        }
        ArrayList points = new ArrayList();
        if (7 == type) {
            Iterator it = windData.iterator();
            while (it.hasNext()) {
                Station station = (Station) it.next();
                if (station != null) {
                    // stationId is taken as the measured value, and -1.0 marks a missing reading
                    // that is skipped.
                    double value = station.stationId;
                    if (-1.0 != value
                            && gradeIndex == WidgetUpdater.gradeForValue(prefs, type, value)) {
                        double lat = station.lat;
                        double lng = station.lng;
                        LatLng coord = new LatLng(lat, lng);
                        WeightedPoint factorItem = new WeightedPoint(coord, value);
                        points.add(factorItem);
                    }
                }
            }
        } else {
            HashMap map = itemsByType;
            Iterator it2 = map.keySet().iterator();
            while (it2.hasNext()) {
                Integer key = (Integer) it2.next();
                ArrayList items = (ArrayList) map.get(key);
                Iterator it3 = items.iterator();
                while (it3.hasNext()) {
                    GeoSample entity = (GeoSample) it3.next();
                    if (entity != null) {
                        // Types outside 0 to 6 leave factor at -1.0, so such a sample adds no
                        // point.
                        double factor = -1.0;
                        switch (type) {
                            case 0:
                                factor = entity.pm10;
                                break;
                            case 1:
                                factor = entity.o3;
                                break;
                            case 2:
                                factor = entity.no2;
                                break;
                            case 3:
                                factor = entity.co;
                                break;
                            case 4:
                                factor = entity.so2;
                                break;
                            case 5:
                                factor = entity.cai;
                                break;
                            case 6:
                                factor = entity.pm25;
                                break;
                        }
                        // Only points whose grade equals gradeIndex are kept, so each overlay
                        // paints a single grade. For example, a value graded 3 lands only in the
                        // overlay built with gradeIndex 3.
                        if (-1.0 != factor
                                && gradeIndex == WidgetUpdater.gradeForValue(prefs, type, factor)) {
                            double lat = entity.latitude;
                            double lng = entity.longitude;
                            LatLng coord = new LatLng(lat, lng);
                            WeightedPoint factorItem = new WeightedPoint(coord, factor);
                            points.add(factorItem);
                        }
                    }
                }
            }
        }
        int size = points.size();
        points.size();
        // A grade with no points gets no overlay.
        if (size == 0) {
            return null;
        }
        C.ColorGradient gradient;
        int gradeColor;
        // Grade N uses gradeColor(N-1) for N from 1 to 7, and 8 or any other index uses
        // gradeColor(7). Each gradient has one color with start point 0.1, so weak intensity fades
        // in and the rest is solid.
        if (1 == gradeIndex) {
            gradeColor = prefs.gradeColor(0);
            int[] colors = {gradeColor};
            float[] startPoints = {0.1f};
            gradient = new C.ColorGradient(colors, startPoints);
        } else if (2 == gradeIndex) {
            gradeColor = prefs.gradeColor(1);
            int[] colors = {gradeColor};
            float[] startPoints2 = {0.1f};
            gradient = new C.ColorGradient(colors, startPoints2);
        } else if (3 == gradeIndex) {
            gradeColor = prefs.gradeColor(2);
            int[] colors = {gradeColor};
            float[] startPoints3 = {0.1f};
            gradient = new C.ColorGradient(colors, startPoints3);
        } else if (4 == gradeIndex) {
            gradeColor = prefs.gradeColor(3);
            int[] colors = {gradeColor};
            float[] startPoints4 = {0.1f};
            gradient = new C.ColorGradient(colors, startPoints4);
        } else if (5 == gradeIndex) {
            gradeColor = prefs.gradeColor(4);
            int[] colors = {gradeColor};
            float[] startPoints5 = {0.1f};
            gradient = new C.ColorGradient(colors, startPoints5);
        } else if (6 == gradeIndex) {
            gradeColor = prefs.gradeColor(5);
            int[] colors = {gradeColor};
            float[] startPoints6 = {0.1f};
            gradient = new C.ColorGradient(colors, startPoints6);
        } else if (7 == gradeIndex) {
            gradeColor = prefs.gradeColor(6);
            int[] colors = {gradeColor};
            float[] startPoints7 = {0.1f};
            gradient = new C.ColorGradient(colors, startPoints7);
        } else {
            gradeColor = prefs.gradeColor(7);
            int[] colors = {gradeColor};
            float[] startPoints8 = {0.1f};
            gradient = new C.ColorGradient(colors, startPoints8);
        }
        int defaultRadius = l4.HeatmapProvider.DEFAULT_RADIUS;
        if (points.isEmpty()) {
            throw new IllegalArgumentException("No input points.");
        }
        l4.HeatmapProvider builder = new l4.HeatmapProvider();
        builder.data = points;
        // Radius 40 and opacity 0.7 are the same for every grade.
        builder.radius = 40;
        builder.gradient = gradient;
        builder.opacity = 0.7d;
        // sigma = 40/3 ≈ 13.33, so 2σ² ≈ 355.6, and the 81 entries cover offsets −40 to 40. Offset
        // 0 gives 1 and offset ±40 gives exp(−1600/355.6) = exp(−4.5) ≈ 0.011.
        double sigma = 40 / 3.0d;
        double[] kernel = new double[81];
        int offset = -40;
        while (offset <= 40) {
            double exponent = (-offset) * offset;
            kernel[offset + 40] = Math.exp(exponent / (2.0d * sigma * sigma));
            offset++;
        }
        builder.kernel = kernel;
        C.ColorGradient gradientScheme = builder.gradient;
        builder.gradient = gradientScheme;

        gradientScheme.getClass();
        // Build the color segments of the gradient, keyed by their start index in the color map
        HashMap startMap = new HashMap();
        // With a first start point of 0.1 and not 0, a segment keyed at 0 fades from the color at
        // alpha 0 up to the color over mapSize×0.1 entries. This key-0 entry is what
        // currentSegment starts from below.
        if (((float[]) gradientScheme.startPoints)[0] != 0.0f) {
            int startTranspColor = Color.argb(0, Color.red(((int[]) gradientScheme.colors)[0]),
                    Color.green(((int[]) gradientScheme.colors)[0]), Color.blue(((int[]) gradientScheme.colors)[0]));
            Integer startPos = 0;
            int firstColor = ((int[]) gradientScheme.colors)[0];
            float span = gradientScheme.mapSize * ((float[]) gradientScheme.startPoints)[0];
            l4.ColorSegment segment = new l4.ColorSegment(startTranspColor, firstColor, span);
            startMap.put(startPos, segment);
        }
        // Adds one segment between each pair of consecutive colors, keyed by its start index. With
        // the single color used here the loop does not run.
        int ix = 1;
        while (ix < ((int[]) gradientScheme.colors).length) {
            Integer segmentStart = Integer.valueOf((int) (gradientScheme.mapSize
                    * ((float[]) gradientScheme.startPoints)[ix - 1]));
            int startColor = ((int[]) gradientScheme.colors)[ix - 1];
            int endColor = ((int[]) gradientScheme.colors)[ix];
            float segmentLength = (((float[]) gradientScheme.startPoints)[ix]
                    - ((float[]) gradientScheme.startPoints)[ix - 1]) * gradientScheme.mapSize;
            l4.ColorSegment segment = new l4.ColorSegment(startColor, endColor, segmentLength);
            startMap.put(segmentStart, segment);
            ix++;
        }
        int lastIx = ((float[]) gradientScheme.startPoints).length - 1;
        // The last start point, 0.1, is not 1, so a constant-color segment runs from index
        // (int)(mapSize×0.1) to the end. If mapSize were 1000, entries 0–99 would ramp the alpha
        // up from 0 and entries 100–999 would be solid.
        if (((float[]) gradientScheme.startPoints)[lastIx] != 1.0f) {
            Integer segmentStart = Integer.valueOf((int) (gradientScheme.mapSize
                    * ((float[]) gradientScheme.startPoints)[lastIx]));
            int startColor = ((int[]) gradientScheme.colors)[lastIx];
            float span = (1.0f - ((float[]) gradientScheme.startPoints)[lastIx]) * gradientScheme.mapSize;
            l4.ColorSegment segment = new l4.ColorSegment(startColor, startColor, span);
            startMap.put(segmentStart, segment);
        }
        int[] colorArray = new int[gradientScheme.mapSize];
        l4.ColorSegment currentSegment = (l4.ColorSegment) startMap.get(0);
        int segmentStartIndex = 0;
        int index = 0;
        while (index < gradientScheme.mapSize) {
            // Index 0 has to be a key in startMap, or currentSegment is still null when the first
            // blend reads it.
            if (startMap.containsKey(index)) {
                currentSegment = (l4.ColorSegment) startMap.get(index);
                segmentStartIndex = index;
            }
            // The fraction of the way through the current segment: index 50 in a 100-entry segment
            // that starts at 0 gives 0.5.
            float mixRatio = (float) (index - segmentStartIndex) / currentSegment.length;
            int alphaEnd = Color.alpha(currentSegment.endColor);
            int alphaStart = Color.alpha(currentSegment.startColor);
            int blendedAlpha = (int) ((alphaEnd - alphaStart) * mixRatio + alphaStart);
            float[] startHsv = new float[3];
            int r1 = Color.red(currentSegment.startColor);
            int g1 = Color.green(currentSegment.startColor);
            int b1 = Color.blue(currentSegment.startColor);
            Color.RGBToHSV(r1, g1, b1, startHsv);
            float[] endHsv = new float[3];
            int r2 = Color.red(currentSegment.endColor);
            int g2 = Color.green(currentSegment.endColor);
            int b2 = Color.blue(currentSegment.endColor);
            Color.RGBToHSV(r2, g2, b2, endHsv);
            // When the hues are more than 180° apart, 360 is added to the smaller one so the blend
            // goes the short way across 0°. For example, 350 and 10 become 350 and 370.
            if (startHsv[0] - endHsv[0] > 180.0f) {
                endHsv[0] = endHsv[0] + 360.0f;
            } else if (endHsv[0] - startHsv[0] > 180.0f) {
                startHsv[0] = startHsv[0] + 360.0f;
            }
            float[] blendedHsv = new float[3];
            for (int channel = 0; channel < 3; channel++) {
                // Each hue, saturation and value channel is produced by Og.l from the two segment
                // ends and mixRatio.
                blendedHsv[channel] = Og.l(endHsv[channel], startHsv[channel], mixRatio, startHsv[channel]);
            }
            colorArray[index] = Color.HSVToColor(blendedAlpha, blendedHsv);
            index++;
        }
        // The opacity is built into the color map by scaling each alpha: an alpha of 255 becomes
        // (int)178.5 = 178.
        double transparency = builder.opacity;
        if (transparency != 1.0d) {
            int j = 0;
            while (j < gradientScheme.mapSize) {
                int c = colorArray[j];
                int a = (int) (Color.alpha(c) * transparency);
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                colorArray[j] = Color.argb(a, r, g, b);
                j++;
            }
        }
        builder.colorMap = colorArray;
        if ((builder.data = builder.data).isEmpty()) {
            throw new IllegalArgumentException("No input points.");
        }
        // The bounds cover the x and y of every point's point field. The data is known to be
        // non-empty here, so the first next() succeeds.
        Iterator it4 = builder.data.iterator();
        m4.PlanePoint first = ((WeightedPoint) it4.next()).point;
        double minX = first.x;
        double minY = first.y;
        double maxX = minX;
        double maxY = minY;
        while (it4.hasNext()) {
            m4.PlanePoint p = ((WeightedPoint) it4.next()).point;
            double px = p.x;
            double py = p.y;
            if (px < minX) {
                minX = px;
            }
            if (px > maxX) {
                maxX = px;
            }
            if (py < minY) {
                minY = py;
            }
            if (py > maxY) {
                maxY = py;
            }
        }
        builder.bounds = new k4.PointBounds(minX, maxX, minY, maxY);
        // Every point lies inside bounds built from those same points, so each one is inserted
        // into the tree.
        builder.tree = new n4.QuadTree(builder.bounds, 0);
        Iterator it5 = builder.data.iterator();
        while (it5.hasNext()) {
            WeightedPoint item = (WeightedPoint) it5.next();
            n4.QuadTree tree = builder.tree;
            tree.getClass();
            m4.PlanePoint sourcePoint = item.point;
            double sx = sourcePoint.x;
            double sy = sourcePoint.y;
            k4.PointBounds bbox = tree.bounds;
            if (bbox.contains(sx, sy)) {
                tree.insert(sourcePoint.x, sourcePoint.y, item);
            }
        }
        // Highest summed intensity of a bucket for each zoom level
        double[] zoomMaxes = new double[22];
        int zoom = 5;

        // For zooms 5 to 10, screenDim is 2^(zoom−3)×1280, and its integer division by radius×2 =
        // 80 gives the number of buckets across the wider data span: 64 at zoom 5 and 2048 at zoom
        // 10. Point intensities are summed per (x, y) bucket, and the largest sum becomes that
        // zoom's maximum.
        while (zoom < 11) {
            Collection weightedPoints = builder.data;
            k4.PointBounds dataBounds = builder.bounds;
            int screenDim = (int) (Math.pow(2.0d, zoom - 3) * 1280.0d);
            double boundsMinX = dataBounds.minX;
            double span = dataBounds.maxX - boundsMinX;
            double boundsMaxY = dataBounds.maxY;
            double boundsMinY = dataBounds.minY;
            double height = boundsMaxY - boundsMinY;
            // The wider of the x and y spans sets one scale for both axes, so the buckets are
            // square.
            if (!(span > height)) {
                span = height;
            }
            // When all points share one coordinate, span is 0 and scale is infinite. 0 × infinity
            // is NaN, and the int cast turns NaN into 0, so every point falls into bucket (0, 0)
            // and the maximum is their summed intensity.
            double scale = (int) (screenDim / (builder.radius * 2) + 0.5d) / span;
            p.LongMap xBuckets = new p.LongMap();
            double maxHeat = 0.0d;
            Iterator it6 = weightedPoints.iterator();
            while (it6.hasNext()) {
                WeightedPoint weighted = (WeightedPoint) it6.next();
                m4.PlanePoint weightedCoord = weighted.point;
                double coordX = weightedCoord.x;
                int yBucket = (int) ((weightedCoord.y - boundsMinY) * scale);
                long xBucket = (int) ((coordX - boundsMinX) * scale);
                p.LongMap yBuckets = (p.LongMap) xBuckets.get(xBucket, null);
                if (yBuckets == null) {
                    yBuckets = new p.LongMap();
                    xBuckets.put(xBucket, yBuckets);
                }
                long yKey = yBucket;
                Double agg = (Double) yBuckets.get(yKey, null);
                if (agg == null) {
                    agg = 0.0d;
                }
                double heatVal = agg + weighted.intensity;
                yBuckets.put(yKey, heatVal);
                if (heatVal > maxHeat) {
                    maxHeat = heatVal;
                }
            }
            zoomMaxes[zoom] = maxHeat;
            // Zooms 0 to 4 copy zoom 5's maximum, and the loop below copies zoom 10's maximum into
            // zooms 11 to 21.
            if (zoom == 5) {
                for (int zi = 0; zi < zoom; zi++) {
                    zoomMaxes[zi] = zoomMaxes[zoom];
                }
            }
            zoom++;
        }
        for (int fi = 11; fi < 22; fi++) {
            zoomMaxes[fi] = zoomMaxes[10];
        }
        builder.maxIntensity = zoomMaxes;
        TileOverlayOptions tileOptions = new TileOverlayOptions();
        tileOptions.visible(true);
        tileOptions.fadeIn(true);
        // The overlay's own transparency stays 0 because the 0.7 opacity is already in the color
        // map.
        tileOptions.transparency(0.0f);
        tileOptions.tileProvider(new j2.HeatmapTileAdapter(builder));
        // addTileOverlay may return null.
        return googleMap.addTileOverlay(tileOptions);
    }

    public final void updateMapModeIcon(MenuItem m) {
        // A null item is ignored. mapMode 0, 1 and any other value pick the three icons, which
        // matches the 0, 1, 2 cycle in onOptionsItemSelected.
        if (m == null) {
            return;
        }
        Object lock = A.DrawableCache.lock;
        int iconResource;
        if (mapMode == 0) {
            iconResource = 2131165420;
        } else if (1 == mapMode) {
            iconResource = 2131165421;
        } else {
            iconResource = 2131165422;
        }
        m.setIcon(AppCompatResources.getDrawable(this, iconResource));
    }

    /* Adds a labelled marker for every visible measurement of the current map type */
    public final void addMarkers() {
        // Nothing is drawn without GeoSample data, even for type 7.
        if (countItems() != 0) {
            if (infoView == null) {
                infoView = LayoutInflater.from(this).inflate(2131427471,
                        (ViewGroup) null);
            }
            LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            // Type 7 draws windData stations and returns before the GeoSample loop is reached.
            // Only stations whose position bounds.b accepts get a marker.
            if (7 == mapType) {
                Iterator it = windData.iterator();
                while (it.hasNext()) {
                    Station entry = (Station) it.next();
                    LatLng location = new LatLng(entry.lat, entry.lng);
                    LatLng position = location;
                    if (bounds.b(position)) {
                        // The Y prefix for windData markers and the M prefix for GeoSample markers
                        // keep the two kinds apart when tags are matched against the selected
                        // marker.
                        String tag = "Y" + entry.name;
                        MapMarker2 selected = selectedMarker;
                        // Skips the selected marker that pruneOffscreenMarkers kept, so it is not
                        // duplicated.
                        boolean skip = selected != null
                                && selected.getTag().toString().equals(tag);
                        if (!skip) {
                            String stationLabel = entry.name;
                            int valueColor = prefs.colorForValue(
                                    prefs.getPm1025Thresholds(), entry.stationId);
                            String formatted = WidgetUpdater.formatValue(
                                    this, 7, entry.stationId);
                            MapMarker2 result = null;
                            if (!stationLabel.equals("")) {
                                // -16777216 is 0xFF000000, opaque black, used for the value text
                                // on light backgrounds, and -1 is opaque white.
                                int bgColor = ColorTheme.isLightColor(valueColor) ? -16777216 : -1;
                                TextView txtLabel = (TextView) infoView.findViewById(2131231384);
                                int labelVisibility = 0;
                                // Station names show only while the visible diagonal is at most
                                // 700 km. Beyond that the label is GONE (8) and the marker shows
                                // only the value.
                                if (visibleDistance <= 700000.0f) {
                                    txtLabel.setTextColor(-16777216);
                                    txtLabel.setShadowLayer(2.0f, 1.0f, 1.0f, valueColor);
                                    txtLabel.setText(stationLabel);
                                } else {
                                    labelVisibility = 8;
                                }
                                txtLabel.setVisibility(labelVisibility);
                                TextView txtValue = (TextView) infoView.findViewById(2131231385);
                                txtValue.setTextColor(bgColor);
                                txtValue.setText(formatted);
                                GradientDrawable bg = (GradientDrawable) txtValue
                                        .getBackground();
                                bg.setColor(valueColor);
                                // An alpha of 200 out of 255 leaves the colored value badge
                                // slightly see-through.
                                bg.setAlpha(200);
                                Bitmap bmp = createBitmapFromView(this,
                                        infoView);
                                MarkerSpec opts = new MarkerSpec();
                                opts.title(stationLabel);
                                opts.position(new LatLng(entry.lat, entry.lng));
                                opts.icon(BitmapDescriptorFactory
                                        .fromBitmap(bmp));
                                opts.anchor(0.5f, 0.5f);
                                result = googleMap.addMarker(opts);
                                // Recycled only once the marker is added, as the map reads the
                                // icon's pixels then.
                                bmp.recycle();
                                if (result != null) {
                                    result.setTag(tag);
                                    windMarkerToItem.put(result, entry);
                                }
                            }
                            // Empty station names produce no marker, and a null result from
                            // addMarker is not tracked.
                            if (result != null) {
                                windVisibleMarkers.add(result);
                            }
                        }
                    }
                }
                windVisibleMarkers.size();
                windData.size();
                return;
            }
            HashMap groups = itemsByType;
            Iterator it = groups.keySet().iterator();
            while (it.hasNext()) {
                Integer categoryId = (Integer) it.next();
                ArrayList items = (ArrayList) groups.get(categoryId);
                if (items != null) {
                    Iterator it2 = items.iterator();
                    while (it2.hasNext()) {
                        GeoSample sample = (GeoSample) it2.next();
                        LatLng location = new LatLng(
                                sample.latitude, sample.longitude);
                        LatLng position = location;
                        if (bounds.b(position)) {
                            String tag = "M" + sample.name;
                            MapMarker2 selected = selectedMarker;
                            boolean skip = selected != null
                                    && selected.getTag().toString().equals(tag);
                            if (!skip) {
                                // Each type picks its own threshold set and its own sample field.
                                // A type that matches none keeps empty text and white (-1), and
                                // the chosen color also decides the text color below.
                                int type = mapType;
                                String stationLabel = sample.name;
                                int valueColor;
                                String formatted;
                                if (5 == type) {
                                    valueColor = prefs.colorForValue(
                                            prefs.getCaiThresholds(),
                                            sample.cai);
                                    formatted = WidgetUpdater.formatValue(
                                            this, type, sample.cai);
                                } else {
                                    formatted = "";
                                    valueColor = -1;
                                }
                                if (0 == type) {
                                    valueColor = prefs.colorForValue(
                                            prefs.getPm10Thresholds(),
                                            sample.pm10);
                                    formatted = WidgetUpdater.formatValue(
                                            this, type, sample.pm10);
                                }
                                if (6 == type) {
                                    valueColor = prefs.colorForValue(
                                            prefs.getPm25Thresholds(),
                                            sample.pm25);
                                    formatted = WidgetUpdater.formatValue(
                                            this, type, sample.pm25);
                                }
                                if (4 == type) {
                                    valueColor = prefs.colorForValue(
                                            prefs.getSo2Thresholds(),
                                            sample.so2);
                                    formatted = WidgetUpdater.formatValue(
                                            this, type, sample.so2);
                                }
                                if (3 == type) {
                                    valueColor = prefs.colorForValue(
                                            prefs.getCoThresholds(),
                                            sample.co);
                                    formatted = WidgetUpdater.formatValue(
                                            this, type, sample.co);
                                }
                                if (1 == type) {
                                    valueColor = prefs.colorForValue(
                                            prefs.getO3Thresholds(),
                                            sample.o3);
                                    formatted = WidgetUpdater.formatValue(
                                            this, type, sample.o3);
                                }
                                if (2 == type) {
                                    valueColor = prefs.colorForValue(
                                            prefs.getNo2Thresholds(),
                                            sample.no2);
                                    formatted = WidgetUpdater.formatValue(
                                            this, type, sample.no2);
                                }
                                MapMarker2 result = null;
                                if (!stationLabel.equals("")) {
                                    int bgColor = ColorTheme.isLightColor(valueColor) ? -16777216 : -1;
                                    TextView txtLabel = (TextView) infoView.findViewById(2131231384);
                                    // GeoSample names show only within a 30 km diagonal, a much
                                    // closer zoom than the 700 km used for type 7.
                                    if (visibleDistance <= 30000.0f) {
                                        txtLabel.setTextColor(-16777216);
                                        txtLabel.setShadowLayer(2.0f, 1.0f, 1.0f, valueColor);
                                        txtLabel.setText(stationLabel);
                                        txtLabel.setVisibility(0);
                                    } else {
                                        txtLabel.setVisibility(8);
                                    }
                                    TextView txtValue = (TextView) infoView.findViewById(2131231385);
                                    txtValue.setTextColor(bgColor);
                                    txtValue.setText(formatted);
                                    GradientDrawable bg = (GradientDrawable) txtValue
                                            .getBackground();
                                    bg.setColor(valueColor);
                                    bg.setAlpha(200);
                                    Bitmap bmp = createBitmapFromView(
                                            this, infoView);
                                    MarkerSpec opts = new MarkerSpec();
                                    opts.title(stationLabel);
                                    opts.position(new LatLng(
                                            sample.latitude, sample.longitude));
                                    opts.icon(BitmapDescriptorFactory
                                            .fromBitmap(bmp));
                                    opts.anchor(0.5f, 0.5f);
                                    result = googleMap.addMarker(opts);
                                    bmp.recycle();
                                    if (result != null) {
                                        result.setTag(tag);
                                        markerToItem.put(result, sample);
                                    }
                                }
                                if (result != null) {
                                    visibleMarkers.add(result);
                                }
                            }
                        }
                    }
                    items.size();
                }
            }
        }
    }

    /* Replaces the wind direction arrows shown on the visible map area */
    public final void drawWindArrows() {
        // Does nothing once the activity is finishing, which also leaves any existing arrows in
        // place.
        if (isFinishing()) {
            return;
        }
        ArrayList animations = windAnimations;
        // Every existing arrow is removed before redrawing, including
        // when wind is turned off.
        Iterator it = animations.iterator();
        while (it.hasNext()) {
            MarkerData data = (MarkerData) it.next();
            GroundOverlay overlay = data.info;
            if (overlay != null) {
                overlay.remove();
            }
        }
        animations.clear();
        // With wind off the method stops right after the clearing, so toggling wind off removes
        // every arrow.
        if (!windOn) {
            return;
        }
        // Arrow size grows with the view and the zoom. For example, a 28000 m diagonal at zoom 10
        // gives a base of 2000, a dimension of 2500 m and an extension of 5000 m, so the target
        // point lies 2500 m ahead and each step is ≈333 m.
        float baseUnit = visibleDistance / 14.0f;
        float dimension = googleMap.getCameraPosition().zoom / 8.0f * baseUnit;
        float extension = googleMap.getCameraPosition().zoom / 5.0f * dimension;
        float zoomLevel = googleMap.getCameraPosition().zoom;
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        ArrayList occupiedBounds = new ArrayList();
        Random random = new Random();
        // When zoomed out, skip arrows that would overlap an already placed one
        boolean dense = !(visibleDistance <= 30000.0f);
        ArrayList windItems = this.windItems;
        Iterator it2 = windItems.iterator();
        while (it2.hasNext()) {
            LocationInfo wind = (LocationInfo) it2.next();
            LatLng location = new LatLng(wind.latitude, wind.longitude);
            if (bounds.b(location)) {
                boolean placed = false;
                // When zoomed out, a point inside any box already in occupiedBounds is skipped.
                // When the diagonal is at most 30 km, every station in view gets arrows.
                if (dense) {
                    Iterator it3 = occupiedBounds.iterator();
                    while (true) {
                        if (it3.hasNext()) {
                            LatLngBounds box = (LatLngBounds) it3.next();
                            if (box.b(location)) {
                                placed = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (!placed) {
                    int direction = WidgetUpdater.windDirectionToDegrees(
                            wind.address);
                    // A value of -1 from windDirectionToDegrees means no usable direction, and no
                    // arrow is drawn for that entry.
                    if (-1 != direction) {
                        GroundOverlayOptions arrowOptions1 = new GroundOverlayOptions();
                        arrowOptions1.image(BitmapDescriptorFactory.fromResource(
                                2131165656));
                        arrowOptions1.position(location, dimension, dimension);
                        arrowOptions1.bearing(direction);
                        GroundOverlay primary = googleMap.addGroundOverlay(arrowOptions1);
                        // Both overlays start fully transparent (1.0) and point along the wind
                        // bearing. Their MarkerData entries record the bearing, the target point,
                        // a start level and a step length.
                        primary.setTransparency(1.0f);
                        GroundOverlayOptions arrowOptions2 = new GroundOverlayOptions();
                        arrowOptions2.image(BitmapDescriptorFactory.fromResource(
                                2131165656));
                        arrowOptions2.position(location, dimension, dimension);
                        arrowOptions2.bearing(direction);
                        // Only the two animated arrows are added (both are tracked and removed on
                        // the next redraw).
                        GroundOverlay tertiary = googleMap.addGroundOverlay(arrowOptions2);
                        tertiary.setTransparency(1.0f);
                        // The target point lies half the extension ahead along the wind bearing.
                        LatLng destination = destinationPoint(location, extension / 2.0d,
                                direction);
                        MarkerData primaryData = new MarkerData();
                        primaryData.info = primary;
                        primaryData.type = direction;
                        primaryData.position = destination;
                        // The first arrow gets a random level from 0 to 14, so arrows at different
                        // stations start out of step, while the second arrow always starts at 10.
                        primaryData.level = random.nextInt(15);
                        primaryData.distance = extension / 15.0f;
                        MarkerData tertiaryData = new MarkerData();
                        tertiaryData.info = tertiary;
                        tertiaryData.type = direction;
                        tertiaryData.position = destination;
                        tertiaryData.level = 10;
                        tertiaryData.distance = primaryData.distance;
                        // The arrow's ground bounds are what later arrows are checked against for
                        // overlap when zoomed out.
                        LatLngBounds box2 = primary.getBounds();
                        occupiedBounds.add(box2);
                        animations.add(primaryData);
                        animations.add(tertiaryData);
                    }
                }
            }
        }
        windItems.size();
        occupiedBounds.clear();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427386);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // The caller's starting coordinates, defaulting to 0 when the extras are absent.
        startLat = intent.getFloatExtra("extra_calltype_measure_lat",
                0.0f);
        startLng = intent.getFloatExtra("extra_calltype_measure_lng",
                0.0f);
        ViewGroup container = (ViewGroup) findViewById(2131231388);
        // prefs is assigned inside the argument list before applyThemeRecursive runs, so it is
        // already set when the lines below read it.
        applyThemeRecursive(prefs = new AirQualitySettings(this), container, true, getString(2131755600));
        // Restores the settings that onDestroy saved under the same keys. The defaults are marker
        // mode, type 0, wind on and map mode 0.
        measureMode = prefs.preferences.prefs
                .getInt("measuremap_mode", 1);
        SharedPreferences sharedPreferences = prefs.preferences.prefs;
        mapType = sharedPreferences
                .getInt("measuremap_type", 0);
        windOn = prefs.preferences.prefs
                .getBoolean("meausermap_wind_on", true);
        mapMode = prefs.preferences.prefs
                .getInt("meausermap_map_mode", 0);
        getSupportActionBar().setTitle(1 == measureMode
                ? 2131755167 : 2131755166);
        permissionChecker = new StationQuery(this);
        // If the StationQuery cannot be opened, a toast is shown and the activity closes before
        // the fragment and tabs are set up.
        if (!permissionChecker.open()) {
            permissionChecker = null;
            showToast(2131755144, 1);
            finish();
        } else {
            MeasureMapActivityFragment fragment = (MeasureMapActivityFragment) getSupportFragmentManager().findFragmentById(
                    2131231255);
            // The map fragment reports setup and interaction events to mapListener.
            fragment.listener = mapListener;
            textColor = prefs.getDefaultTextColor();

            // Tabs are added in display order, and each tab's tag holds its mapType number, which
            // is what the selection and the listener rely on.
            TabLayout layout = (TabLayout) findViewById(2131231972);
            TabLayout.Tab tabMd = layout.newTab();
            tabMd.setText("PM\n10");
            tabMd.setTag(0);
            layout.addTab(tabMd);
            TabLayout.Tab tabPm25 = layout.newTab();
            tabPm25.setText("PM\n2.5");
            tabPm25.setTag(6);
            layout.addTab(tabPm25);
            TabLayout.Tab tabO3 = layout.newTab();
            tabO3.setText("O3");
            tabO3.setTag(1);
            layout.addTab(tabO3);
            TabLayout.Tab tabNo2 = layout.newTab();
            tabNo2.setText("NO2");
            tabNo2.setTag(2);
            layout.addTab(tabNo2);
            TabLayout.Tab tabCo = layout.newTab();
            tabCo.setText("CO");
            tabCo.setTag(3);
            layout.addTab(tabCo);
            TabLayout.Tab tabSo2 = layout.newTab();
            tabSo2.setText("SO2");
            tabSo2.setTag(4);
            layout.addTab(tabSo2);
            TabLayout.Tab tabSm = layout.newTab();
            tabSm.setText("황사");
            tabSm.setTag(7);
            layout.addTab(tabSm);
            // Selects the tab whose tag equals mapType. TabLayout already selects the first tab
            // when it is added, so a type with no tab, such as 5, leaves PM10 highlighted.
            int idx = 0;
            while (idx < layout.getTabCount()) {
                TabLayout.Tab tab = layout.getTabAt(idx);
                if (((Integer) tab.getTag()).intValue() == mapType) {
                    tab.select();
                    break;
                }
                idx++;
            }
            // The listener is added after the initial select, so that select does not trigger it.
            layout.addOnTabSelectedListener(new ResultDispatcher(this, 6));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The layer and wind icons are set to match the restored mapMode and windOn.
        getMenuInflater().inflate(2131558402, menu);
        MenuItem layerItem = menu.findItem(2131230797);
        updateMapModeIcon(layerItem);
        MenuItem windItem = menu.findItem(2131230796);
        if (windItem != null) {
            Object lock = A.DrawableCache.lock;
            int icon;
            if (windOn) {
                icon = 2131165419;
            } else {
                icon = 2131165418;
            }
            windItem.setIcon(AppCompatResources.getDrawable(this, icon));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Writes back the mode, type, map mode and wind settings that onCreate reads, so menu
        // changes survive to the next start.
        active = false;
        if (permissionChecker != null) {
            permissionChecker.close();
            permissionChecker = null;
        }
        prefs.preferences.putInt(measureMode, "measuremap_mode");
        prefs.preferences.putInt(mapType, "measuremap_type");
        prefs.preferences.putInt(mapMode, "meausermap_map_mode");
        prefs.preferences.putBoolean("meausermap_wind_on", windOn);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any menu action closes an open info window first.
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }

        if (2131230792 == item.getItemId()) {
            if (googleMap == null) {
                showErrorDialog(-1, 2131755457);
            } else {
                // Request code 5 is the code that onRequestResult responds to.
                request(5, 5, 1, true);
            }
            return true;
        }

        if (2131230802 == item.getItemId()) {
            if (googleMap == null) {
                showErrorDialog(-1, 2131755457);
            } else {
                // Switches between marker mode (1) and heat mode (2), updates the title to match
                // and redraws everything through refreshUi.
                if (1 == measureMode) {
                    measureMode = 2;
                } else {
                    measureMode = 1;
                }
                getSupportActionBar().setTitle(1 == measureMode
                        ? 2131755167 : 2131755166);
                refreshUi();
            }
            return true;
        }

        // Cycles the map mode and passes 1, 2 or 3 to setMapType when a map is present. This
        // branch and the wind branch fall through to the superclass result instead of returning
        // true.
        if (2131230797 == item.getItemId()) {
            if (mapMode == 0) {
                mapMode = 1;
            } else if (1 == mapMode) {
                mapMode = 2;
            } else {
                mapMode = 0;
            }
            updateMapModeIcon(item);
            StationSelection gmap = googleMap;
            int mode = mapMode;
            if (gmap != null) {
                if (mode == 0) {
                    gmap.setMapType(1);
                } else if (1 == mode) {
                    gmap.setMapType(2);
                } else if (2 == mode) {
                    gmap.setMapType(3);
                }
            }
        }

        if (2131230796 == item.getItemId()) {
            // Flips the wind setting, swaps the icon and redraws, which clears all arrows when
            // wind is turned off.
            windOn = !windOn;
            Object lock = A.DrawableCache.lock;
            int iconResource;
            if (windOn) {
                iconResource = 2131165419;
            } else {
                iconResource = 2131165418;
            }
            item.setIcon(AppCompatResources.getDrawable(this, iconResource));
            drawWindArrows();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onAdResult(int adId, int code) {
        super.onAdResult(adId, code);
        // Only ad id 15 is handled: code 6011 opens the app's store page, and every code then
        // finishes the activity.
        if (15 == adId) {
            if (6011 == code) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=com.selsara.cai"));
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public final void onAdError(int adId, int code) {
        // For ad ids 3 and 4, codes 6000 and 6001 close the screen, 6002 reloads the measurements,
        // and any other code is ignored.
        if (3 == adId || 4 == adId) {
            switch (code) {
                case 6000:
                case 6001:
                    finish();
                    break;
                case 6002:
                    loadMeasurements();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onAdCleared() {
        super.onAdCleared();
        // Acts only while a request is pending: it stops loading and closes the screen.
        if (!loading) {
            return;
        }
        resetLoading();
        finish();
    }

    @Override
    public final void finish() {
        // Sets RESULT_OK (-1) with extras only when a measure location was chosen or a place was
        // saved. Otherwise no result is set here before closing.
        if (resultSet || saved) {
            Intent resultIntent = new Intent();
            if (resultSet) {
                resultIntent.putExtra("extra_resulttype_measure",
                        true);
                resultIntent.putExtra("extra_resulttype_measure_addr",
                        measureAddress);
                resultIntent.putExtra("extra_resulttype_measure_lat",
                        measureLat);
                resultIntent.putExtra("extra_resulttype_measure_lng",
                        measureLng);
            }
            if (saved) {
                resultIntent.putExtra("extra_resulttype_locationsave",
                        true);
            }
            setResult(-1, resultIntent);
        }
        super.finish();
    }
}
