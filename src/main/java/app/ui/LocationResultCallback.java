/*
 * Turns a fused location update for a widget refresh into a widget update. It first cancels the
 * pending timeout held on the ApplicationController; if there was none, if no
 * widgetLocationCallback is registered, or if the fix is mocked, the widgets get the stored codes
 * through AppWidgetUpdater.handleWidgetBatch and the service's shutdown is called. Otherwise the
 * fix is reverse-geocoded and passed, with every stored setting, to
 * ForegroundLocationService.updateWidgets, directly or through ReverseGeocodeCallback.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.selsara.cai.ApplicationController;
import com.selsara.cai.ForegroundLocationService;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class LocationResultCallback
extends LocationCallback {
    public final boolean enabled;
    public final long timeoutMs;
    public final boolean retry;
    public final boolean fallback;
    public final ForegroundLocationService service;
    public final WidgetConfig request;
    public final int[] codes;
    public final int[] extraCodes;

    /**
     * Captures everything onLocationResult needs besides the LocationResult itself;
     * ReverseGeocodeCallback later reads these same fields back.
     */
    public LocationResultCallback(ForegroundLocationService foregroundLocationService, WidgetConfig widgetConfig, int[] nArray, boolean bl, int[] nArray2, long l, boolean bl2, boolean bl3) {
        this.service = foregroundLocationService;
        this.request = widgetConfig;
        this.codes = nArray;
        this.enabled = bl;
        this.extraCodes = nArray2;
        this.timeoutMs = l;
        this.retry = bl2;
        this.fallback = bl3;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        ForegroundLocationService foregroundLocationService = this.service;
        Context context = foregroundLocationService.getApplicationContext();
        ApplicationController applicationController = (ApplicationController)foregroundLocationService.getApplicationContext();
        Integer widgetStartId = applicationController.widgetStartId;
        WidgetConfig widgetConfig = this.request;
        // Without a widgetStartId on the application the result is dropped: no widget update and
        // no shutdown call.
        if (widgetStartId == null) {
            int widgetType = widgetConfig.widgetType;
            return;
        }
        ApplicationController applicationController2 = (ApplicationController)foregroundLocationService.getApplicationContext();
        Handler handler = applicationController2.handler;
        Intent intent = null;
        ForegroundLocationTask timeoutTask;
        int cancelled;
        // a pending timeout means this result is still awaited
        if (handler != null && (timeoutTask = applicationController2.widgetLocationTimeout) != null) {
            // Removing the queued timeout stops it from also running for this request, and nulling
            // both fields means a later result finds no pending timeout.
            handler.removeCallbacks(timeoutTask);
            int appWidgetId = widgetConfig.appWidgetId;
            applicationController2.widgetLocationTimeout = null;
            applicationController2.handler = null;
            cancelled = 1;
        } else {
            cancelled = 0;
        }
        long l = this.timeoutMs;
        int[] nArray = this.codes;
        // No timeout was pending, so the fix is not used: the stored codes go out with no intent
        // and shutdown gets the request and timeoutMs.
        if (cancelled == 0) {
            int widgetType = widgetConfig.widgetType;
            Arrays.toString(nArray);
            AppWidgetUpdater.handleWidgetBatch(context, widgetConfig.widgetType, widgetConfig.appWidgetId, this.extraCodes, this.codes, null);
            foregroundLocationService.shutdown(widgetConfig, l);
            return;
        }
        // A pending timeout was cancelled, but with no location callback registered on the
        // application the fix is still not used.
        if (applicationController.widgetLocationCallback == null) {
            int widgetType = widgetConfig.widgetType;
            Arrays.toString(nArray);
            // When widgetLocationCallback is null, the error intent is attached only if enabled is
            // false.
            if (!this.enabled) {
                intent = new Intent();
                intent.putExtra("intent_type", 1);
                intent.putExtra("intent_error_message", context.getString(2131756037));
            }
            AppWidgetUpdater.handleWidgetBatch(context, widgetConfig.widgetType, widgetConfig.appWidgetId, this.extraCodes, this.codes, intent);
            foregroundLocationService.shutdown(widgetConfig, l);
            return;
        }
        Location lastLocation = locationResult.getLastLocation();
        int sdkInt = Build.VERSION.SDK_INT;
        // Location.isMock arrived in API 31 and replaced isFromMockProvider, hence the SDK check;
        // a mocked fix gets an error intent with the same extras as above instead of an address.
        if (sdkInt >= 31 ? lastLocation.isMock() : lastLocation.isFromMockProvider()) {
            Intent errorIntent = new Intent();
            errorIntent.putExtra("intent_type", 1);
            errorIntent.putExtra("intent_error_message", context.getString(2131756037));
            AppWidgetUpdater.handleWidgetBatch(context, widgetConfig.widgetType, widgetConfig.appWidgetId, this.extraCodes, this.codes, errorIntent);
            foregroundLocationService.shutdown(widgetConfig, l);
            return;
        }
        Location location = locationResult.getLastLocation();
        location.getLatitude();
        location.getLongitude();
        int widgetType = widgetConfig.widgetType;
        Arrays.toString(nArray);
        // Addresses are asked for in the Korean locale, at most one result.
        Geocoder geocoder = new Geocoder(context, Locale.KOREA);
        // From API 33 getFromLocation takes a listener and returns at once; ReverseGeocodeCallback
        // then makes the same updateWidgets call as the older branch below.
        if (sdkInt >= 33) {
            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1,
                    new ReverseGeocodeCallback(this, context, location));
        } else {
            List<Address> address;
            try {
                // The blocking form runs on the calling thread; an IOException leaves address
                // null, and null is still handed to updateWidgets.
                address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
            catch (IOException exception) {
                exception.printStackTrace();
                address = null;
            }
            boolean bl2 = this.enabled;
            boolean bl3 = this.retry;
            ForegroundLocationService.updateWidgets(this.service, context, location, address, this.request, this.extraCodes, this.codes, bl2, bl3, this.fallback, this.timeoutMs);
        }
    }
}
