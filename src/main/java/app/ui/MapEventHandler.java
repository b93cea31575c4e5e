/*
 * Connects the map widget of MeasureMapActivity to the activity's state. It builds info windows
 * for sample markers and yellow dust station markers from the maps the activity keeps, and returns
 * a tapped sample to the caller. It saves camera position and zoom per measure mode and rebuilds
 * markers when the visible distance changes. It also receives the network reply and starts an
 * ApiResponseTask of kind 0 on a new thread. Parsing fills valueText, locationAddress and the item
 * lists, which getInfoWindow later reads.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import maps.StationSelection;
import com.google.android.gms.maps.model.LatLng;
import j2.MapMarker2;
import com.selsara.cai.MeasureMapActivity;
import com.selsara.cai.R;

import util.DateUtils;
import util.RequestCallback;

public final class MapEventHandler implements RequestCallback, StationSelection.InfoWindowAdapter, StationSelection.OnCameraIdleListener, StationSelection.OnMapClickListener, StationSelection.OnCameraMoveListener, StationSelection.OnInfoWindowClickListener {
    /**
     * The screen whose fields every callback reads and writes.
     */
    public final MeasureMapActivity activity;

    public MapEventHandler(MeasureMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraMove() {
        int i = MeasureMapActivity.DEFAULT_VALUE;
    }

    @Override
    public final void onMapClick(LatLng point) {
        // This clears the marker that getInfoWindow records as selected.
        this.activity.selectedMarker = null;
    }

    /**
     * Looks up the marker first in markerToItem as a GeoSample and then in windMarkerToItem as a
     * Station. When it is in neither map, null is returned, but the marker is still recorded as
     * selected.
     */
    @Override
    public final View getInfoWindow(MapMarker2 marker) {
        View view = null;
        MeasureMapActivity activity = this.activity;
        GeoSample sample = (GeoSample) activity.markerToItem.get(marker);
        if (sample != null) {
            view = activity.getLayoutInflater().inflate(R.layout.cai_infowindow, (ViewGroup) null);
            activity.applyTheme(activity.prefs, (ViewGroup) view);
            ((TextView) view.findViewById(R.id.infowindow_title)).setText(sample.name);
            TextView timeView = (TextView) view.findViewById(R.id.infowindow_time);
            // An empty sample date falls back to valueText, the "eddt" value from the reply.
            String measureDate = sample.date.length() > 0 ? sample.date : activity.valueText;
            String timeStr;
            // a full date (yyyy-MM-dd style, 10 chars) is formatted together with the hour
            if (measureDate != null && measureDate.length() == 10) {
                // A 10-character date and hour 7 give "<date> 07:00", which formatDateTime
                // formats.
                timeStr = activity.prefs.formatDateTime(new StringBuilder().append(measureDate).append(" ").append(String.format("%02d:00", Integer.valueOf(sample.hour))).toString(), true, true, 0);
            } else {
                timeStr = "";
            }
            // If the date is not 10 characters or formatting returns empty, this falls back to the
            // raw date, a space, the unpadded hour and the localized time suffix; hour 7 gives
            // "<date> 7" followed by the suffix.
            if (timeStr.length() <= 0) {
                timeStr = new StringBuilder().append(measureDate).append(" ").append(sample.hour).append(DateUtils.getString(activity, R.string.time_suffix)).toString();
            }
            timeView.setText(timeStr);
            // The number of hours since the measurement decides the color of the time text.
            long elapsedHours = AirQualitySettings.hoursSinceDayHour(sample.hour, measureDate);
            activity.prefs.applyAgeColor(elapsedHours, timeView);
            // Each value is formatted with its pollutant index and colored by its threshold array.
            // CAI uses index 5 and has no grade label to toggle.
            String s = WidgetUpdater.formatValue(activity, 5, sample.cai);
            double[] skinnedDouble = activity.prefs.getCaiThresholds();
            TextView caiText = (TextView) view.findViewById(R.id.infowindow_cai_text);
            caiText.setText(s);
            caiText.setTextColor(activity.prefs.colorForValue(skinnedDouble, sample.cai));
            // This pattern repeats for pm10, pm25, so2, o3, co and no2. A value of -1, which the
            // parser gives stations without measurements, hides that row's grade label.
            s = WidgetUpdater.formatValue(activity, 0, sample.pm10);
            skinnedDouble = activity.prefs.getPm10Thresholds();
            TextView pmText = (TextView) view.findViewById(R.id.infowindow_pm10_text);
            View grade = (TextView) view.findViewById(R.id.infowindow_pm10_grade);
            pmText.setText(s);
            pmText.setTextColor(activity.prefs.colorForValue(skinnedDouble, sample.pm10));
            if (-1.0d == sample.pm10) {
                grade.setVisibility(View.GONE);
            } else {
                grade.setVisibility(View.VISIBLE);
            }
            s = WidgetUpdater.formatValue(activity, 6, sample.pm25);
            skinnedDouble = activity.prefs.getPm25Thresholds();
            pmText = (TextView) view.findViewById(R.id.infowindow_pm25_text);
            grade = (TextView) view.findViewById(R.id.infowindow_pm25_grade);
            pmText.setText(s);
            pmText.setTextColor(activity.prefs.colorForValue(skinnedDouble, sample.pm25));
            if (-1.0d == sample.pm25) {
                grade.setVisibility(View.GONE);
            } else {
                grade.setVisibility(View.VISIBLE);
            }
            s = WidgetUpdater.formatValue(activity, 4, sample.so2);
            skinnedDouble = activity.prefs.getSo2Thresholds();
            pmText = (TextView) view.findViewById(R.id.infowindow_so2_text);
            grade = (TextView) view.findViewById(R.id.infowindow_so2_grade);
            pmText.setText(s);
            pmText.setTextColor(activity.prefs.colorForValue(skinnedDouble, sample.so2));
            if (-1.0d == sample.so2) {
                grade.setVisibility(View.GONE);
            } else {
                grade.setVisibility(View.VISIBLE);
            }
            s = WidgetUpdater.formatValue(activity, 1, sample.o3);
            skinnedDouble = activity.prefs.getO3Thresholds();
            pmText = (TextView) view.findViewById(R.id.infowindow_o3_text);
            grade = (TextView) view.findViewById(R.id.infowindow_o3_grade);
            pmText.setText(s);
            pmText.setTextColor(activity.prefs.colorForValue(skinnedDouble, sample.o3));
            if (-1.0d == sample.o3) {
                grade.setVisibility(View.GONE);
            } else {
                grade.setVisibility(View.VISIBLE);
            }
            s = WidgetUpdater.formatValue(activity, 3, sample.co);
            skinnedDouble = activity.prefs.getCoThresholds();
            pmText = (TextView) view.findViewById(R.id.infowindow_co_text);
            grade = (TextView) view.findViewById(R.id.infowindow_co_grade);
            pmText.setText(s);
            pmText.setTextColor(activity.prefs.colorForValue(skinnedDouble, sample.co));
            if (-1.0d == sample.co) {
                grade.setVisibility(View.GONE);
            } else {
                grade.setVisibility(View.VISIBLE);
            }
            s = WidgetUpdater.formatValue(activity, 2, sample.no2);
            skinnedDouble = activity.prefs.getNo2Thresholds();
            pmText = (TextView) view.findViewById(R.id.infowindow_no2_text);
            grade = (TextView) view.findViewById(R.id.infowindow_no2_grade);
            pmText.setText(s);
            pmText.setTextColor(activity.prefs.colorForValue(skinnedDouble, sample.no2));
            if (-1.0d == sample.no2) {
                grade.setVisibility(View.GONE);
            } else {
                grade.setVisibility(View.VISIBLE);
            }
        }
        // A station window is tried only when the marker was not a sample.
        if (view == null) {
            Station station = (Station) activity.windMarkerToItem.get(marker);
            if (station != null) {
                view = activity.getLayoutInflater().inflate(R.layout.wind_infowindow, (ViewGroup) null);
                activity.applyTheme(activity.prefs, (ViewGroup) view);
                ((TextView) view.findViewById(R.id.infowindow_title)).setText(station.name);
                ((TextView) view.findViewById(R.id.infowindow_time)).setText(activity.prefs.formatTimestamp(activity.locationAddress));
                // stationId holds the "v" value from the yellow dust reply. It is formatted as
                // kind 7 and colored with the pm10/25 thresholds.
                String weatherValue = WidgetUpdater.formatValue(activity, 7, station.stationId);
                double[] windThresholds = activity.prefs.getPm1025Thresholds();
                TextView windTextView = (TextView) view.findViewById(R.id.infowindow_wind_text);
                windTextView.setText(weatherValue);
                windTextView.setTextColor(activity.prefs.colorForValue(windThresholds, station.stationId));
            }
        }
        // Set even when view is null, so a later map click is what clears it.
        activity.selectedMarker = marker;
        int i = MeasureMapActivity.DEFAULT_VALUE;
        String str = (String) marker.getTag();
        return view;
    }

    /**
     * Always null; all window content comes from getInfoWindow.
     */
    @Override
    public final View getInfoContents(MapMarker2 marker) {
        return null;
    }

    /**
     * Tapping a sample's info window picks that station's reading: the screen closes and hands
     * its name and position back to the caller (see MeasureMapActivity.finish).
     */
    @Override
    public final void onInfoWindowClick(MapMarker2 marker) {
        GeoSample sample = (GeoSample) activity.markerToItem.get(marker);
        if (sample == null) {
            return;
        }
        activity.measureAddress = sample.name;
        activity.measureLat = (float) sample.latitude;
        activity.measureLng = (float) sample.longitude;
        activity.resultSet = true;
        activity.finish();
    }

    /**
     * Does nothing until googleMap exists. The center is saved per measureMode, so each mode
     * reopens where it was left.
     */
    @Override
    public final void onCameraIdle() {
        MeasureMapActivity activity = this.activity;
        StationSelection map = activity.googleMap;
        if (map == null) {
            int i = MeasureMapActivity.DEFAULT_VALUE;
            return;
        }
        int i2 = MeasureMapActivity.DEFAULT_VALUE;
        LatLng center = map.getCameraPosition().target;
        activity.prefs.setMeasureMapLocation(center.latitude, center.longitude, activity.measureMode);
        activity.prefs.preferences.prefs.getFloat("meausermap_zoom" + activity.measureMode, 13.0f);
        // The key gets the mode appended, so mode 1 stores its zoom under "meausermap_zoom1".
        activity.prefs.preferences.putFloat("meausermap_zoom" + activity.measureMode, activity.googleMap.getCameraPosition().zoom);
        float zoom = activity.googleMap.getCameraPosition().zoom;
        float previous = activity.visibleDistance;
        // visibleDistance is compared before and after updateDistance.
        activity.updateDistance();
        float currentMetric = activity.visibleDistance;
        // Markers are pruned, re-added and wind arrows redrawn only in measureMode 1 and only when
        // visibleDistance changed. Other camera moves just save the position.
        if (1 == activity.measureMode && previous != currentMetric) {
            activity.pruneOffscreenMarkers();
            activity.addMarkers();
            activity.drawWindArrows();
        }
    }

    /**
     * Code 0 means a reply body arrived. Codes 10 to 13 show a location API error and reset
     * loading.
     */
    @Override
    public final void onRequestResult(int code, String body) {
        MeasureMapActivity activity = this.activity;
        if (activity.isFinishing()) {
            int i = MeasureMapActivity.DEFAULT_VALUE;
            return;
        }
        if (code != 0) {
            switch (code) {
                case 10:
                    int i2 = MeasureMapActivity.DEFAULT_VALUE;
                    activity.showMessage(4, R.string.error_locationapi_quota);
                    activity.resetLoading();
                    return;
                case 11:
                    int i3 = MeasureMapActivity.DEFAULT_VALUE;
                    activity.showMessage(4, R.string.error_locationapi_disabled);
                    activity.resetLoading();
                    return;
                case 12:
                    int i4 = MeasureMapActivity.DEFAULT_VALUE;
                    activity.showMessage(4, R.string.error_locationapi_exceeded);
                    activity.resetLoading();
                    return;
                case 13:
                    int i5 = MeasureMapActivity.DEFAULT_VALUE;
                    activity.showMessage(4, R.string.error_locationapi_noresult);
                    activity.resetLoading();
                    return;
                // Any other nonzero code returns without a message or resetLoading, so loading
                // keeps its current value.
                default:
                    return;
            }
        }
        int i6 = MeasureMapActivity.DEFAULT_VALUE;
        // If loading was cleared meanwhile, the body is dropped and, since no task starts,
        // UiTask(4) is never posted. Otherwise parsing and database reads run on a new thread, and
        // the task posts back to the UI thread itself.
        if (!activity.isFinishing() && activity.loading) {
            new Thread(new ApiResponseTask(activity, 0, body)).start();
        }
    }
}
