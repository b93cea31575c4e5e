/*
 * Static wrappers over platform calls. They read typed Parcelable extras from an Intent by fixed
 * keys, start reverse-geocoding lookups that report at most one address to a listener, and
 * register a back callback. The typed extra getter, the listener-based Geocoder overload and
 * OnBackInvokedDispatcher exist only from API level 33.
 */
package app.chart;

import android.content.Intent;
import android.location.Geocoder;
import android.os.Messenger;
import android.window.OnBackInvokedDispatcher;

import android.window.OnBackInvokedCallback;

import app.ui.AddressItem;
import app.ui.ForecastSettings;
import app.ui.GeocodeListener;
import app.ui.ReverseGeocodeCallback;
import app.ui.SaveLocation;
import app.ui.StationGeocodeCallback;
import app.ui.StationInfo;
import app.ui.WidgetConfig;

public abstract class IntentExtras {
    /**
     * The class argument makes a missing extra, or one of another type, come back as null. The
     * return type is Object, so callers cast.
     */
    public static Object getClientCallbackMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    /**
     * Results arrive later through the callback, not as a return value; each lookup asks for at
     * most one address.
     */
    public static void getAddressesWithCallback(Geocoder geocoder, double latitude, double longitude, ReverseGeocodeCallback reverseGeocodeCallback) {
        geocoder.getFromLocation(latitude, longitude, 1, reverseGeocodeCallback);
    }

    public static void getAddressesWithListener(Geocoder geocoder, double latitude, double longitude, GeocodeListener geocodeListener) {
        geocoder.getFromLocation(latitude, longitude, 1, geocodeListener);
    }

    public static void getAddressesWithCallbackB(Geocoder geocoder, double latitude, double longitude, StationGeocodeCallback stationGeocodeCallback) {
        geocoder.getFromLocation(latitude, longitude, 1, stationGeocodeCallback);
    }

    /**
     * 1000000 is the dispatcher's overlay priority, which puts this callback ahead of callbacks
     * registered at default priority.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    /**
     * Each getter below reads one fixed key into one expected class, returning null when the key
     * is absent or the type differs.
     */
    public static Object getAddressInfo(Intent intent) {
        return intent.getParcelableExtra("extra_addrinfo", AddressItem.class);
    }

    public static Object getWidgetSaveInfo(Intent intent) {
        return intent.getParcelableExtra("WidgetSaveInfo", WidgetConfig.class);
    }

    public static Object getMeasureInfo(Intent intent) {
        return intent.getParcelableExtra("measure", ForecastSettings.class);
    }

    public static Object getStationInfo(Intent intent) {
        return intent.getParcelableExtra("extra_stationinfo", StationInfo.class);
    }

    public static Object getSaveLocationInfo(Intent intent) {
        return intent.getParcelableExtra("savelocationinfo", SaveLocation.class);
    }
}
