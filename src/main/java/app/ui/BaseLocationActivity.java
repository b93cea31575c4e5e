/*
 * Validates and saves a new place, and runs a fused location tracking session, leaving the results
 * to subclasses through the abstract callbacks. addPlace builds a name from the given text and
 * checks it against the saved entries: the count limit, special names, the same coordinates and
 * the same name. If the name is taken it picks a free numbered one, then fetches an address list
 * and the nearest weather id before inserting the row and calling onPlaceAdded.
 * startLocationUpdates registers a callback under lock2 and starts a worker thread. onPause and
 * onAdCleared end an active session through the shared isTracking, wasTracking and sessionId
 * fields.
 */
package app.ui;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import app.loader.ReminderHelper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.selsara.cai.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseLocationActivity extends BaseActivity {

    public static final int NO_PRIORITY = 0;

    /**
     * Non-null while updates are registered, and startLocationUpdates refuses to start again while
     * it is set; in the shown code it is cleared only when registration throws.
     */
    public LocationCallback locationCallback;

    public boolean wasStopped = false;

    /**
     * Set by a successful start and cleared by onPause or onAdCleared; while it is true,
     * startLocationUpdates returns false at once.
     */
    public boolean isTracking = false;

    /**
     * Marks a session that was cut short by onPause or onAdCleared rather than one that was never
     * started.
     */
    public boolean wasTracking = false;

    public Location lastLocation;

    /**
     * Guards the check-and-set of locationCallback so two callers cannot both register updates.
     */
    public final Object lock2 = new Object();

    public WeakReference selfRef;


    /**
     * Id given to startLocationUpdates; onPause hands it back through onLocationResult and then
     * resets it to 0.
     */
    public long sessionId;


    /**
     * Each failed check shows a dialog and returns false. It returns true only after the row is
     * inserted and onPlaceAdded has been called with the final, possibly numbered, name.
     */
    public final boolean addPlace(float lat, float lng, String motion, String formattedAddr, boolean justAdded) {
        AirQualitySettings settings = new AirQualitySettings(this);
        String address;
        // With a non-empty formattedAddr, the text is first cut to its first three words, and then
        // the last N words are kept, where N is getSaveLocationAddrNum.
        if (formattedAddr != null && 0 < formattedAddr.length()) {
            String name = WidgetUpdater.firstThreeWords(motion);
            if (name.equals(motion)) name = motion;
            address = WidgetUpdater.takeLastWords(settings.getSaveLocationAddrNum(), name);
        } else {
            address = WidgetUpdater.takeLastWords(settings.getSaveLocationAddrNum(), motion);
        }
        String name = address;

        // Both the raw text and the derived name must be non-empty.
        if (motion.length() == 0) {
            showErrorDialog(-1, R.string.msg_empty_station_name);
            return false;
        }
        if (name.length() == 0) {
            showErrorDialog(-1, R.string.msg_empty_station_name);
            return false;
        }

        LocationDatabase locDb = new LocationDatabase(this);
        if (!locDb.open()) {
            showErrorDialog(-1, R.string.msg_fail_to_open_database);
            return false;
        }
        // All saved entries are loaded into memory (both calls get true) and the database is
        // closed before the limit and duplicate checks run on that list.
        ArrayList<SaveLocation> entries = new ArrayList<>();
        locDb.countLocations(true);
        locDb.loadLocations(entries, true);
        locDb.close();

        // The limit is inclusive: with a maximum of 10 and 10 entries already saved, the add is
        // rejected.
        if (settings.getMaxStations() <= entries.size()) {
            showAlert(-1, getString(R.string.msg_error_title_location),
                    getFormattedString(R.string.msg_too_many_saved_locations, settings.getMaxStations()));
            return false;
        }
        if (SaveLocation.isSpecial(this, name)) {
            showAlert(-1, getString(R.string.msg_not_available_place_info),
                    getString(R.string.msg_too_many_similar_places));
            return false;
        }

        boolean hasDuplicate = false;
        String duplicateName = "";
        for (SaveLocation entry : entries) {
            // Coordinates are compared with exact float equality, so a point that differs in any
            // digit is not a duplicate.
            if (entry.lat == lat && entry.lng == lng) {
                duplicateName = entry.name;
                hasDuplicate = true;
                break;
            }
        }
        if (hasDuplicate) {
            showAlert(getString(R.string.msg_error_title_location),
                    getFormattedString(R.string.msg_location_address_exists, duplicateName));
            return false;
        }

        boolean hasExactNameMatch = false;
        duplicateName = "";
        for (SaveLocation entry : entries) {
            if (entry.name.equals(name)) {
                duplicateName = entry.name;
                hasExactNameMatch = true;
                break;
            }
        }
        // If "Home" is taken, this tries "Home2", "Home3" and so on up to "Home99", and uses the
        // first one not in the list; if all 98 are taken, the flag stays true and the add is
        // rejected below.
        String suffixName = name;
        if (hasExactNameMatch) {
            // look for a free name by appending a number
            for (int suffix = 2; suffix < 100; suffix++) {
                String candidate = name + String.valueOf(suffix);
                boolean taken = false;
                for (SaveLocation entry : entries) {
                    if (entry.name.equals(candidate)) {
                        taken = true;
                        break;
                    }
                }
                if (!taken) {
                    suffixName = candidate;
                    hasExactNameMatch = false;
                    break;
                }
            }
        }
        if (hasExactNameMatch) {
            showAlert(getString(R.string.msg_error_title_location),
                    getFormattedString(R.string.msg_similar_location_names_exist, duplicateName));
            return false;
        }

        // Reopens the database and checks the chosen name directly in it as well as in the loaded
        // list.
        locDb = new LocationDatabase(this);
        if (!locDb.open()) {
            showErrorDialog(-1, R.string.msg_fail_to_open_database);
            return false;
        }
        SaveLocation location = locDb.getLocation(suffixName);
        if (location != null) {
            showAlert(getString(R.string.msg_error_title_location),
                    getFormattedString(R.string.msg_location_name_exists, duplicateName));
            return false;
        }

        // The formattedAddr parameter is overwritten with the address list built for these
        // coordinates; a null or empty result aborts before anything is written.
        formattedAddr = ReminderHelper.buildNameList(this, settings, lat, lng);
        if (formattedAddr == null || 0 == formattedAddr.length()) {
            locDb.close();
            showErrorDialog(-1, R.string.msg_fail_to_add_new_location);
            return false;
        }

        WeatherStationQuery sdb = new WeatherStationQuery(this);
        if (!sdb.open()) {
            locDb.close();
            showErrorDialog(-1, R.string.msg_fail_to_update_location_database);
            return false;
        }
        // The nearest weather id is found while the location database stays open and is stored
        // with the new row.
        int sidoCode = sdb.findNearestWeatherId(lat, lng);
        sdb.close();

        boolean success = locDb.insertLocation(suffixName, motion, lat, lng, 0, formattedAddr, sidoCode);
        locDb.close();
        if (!success) {
            showErrorDialog(-1, R.string.msg_fail_to_update_location_database);
            return false;
        }
        onPlaceAdded(suffixName, justAdded);
        return true;
    }


    /**
     * Returns false if tracking is already on, permission is missing, a callback is already
     * registered, or registration throws. On success it starts UiTask(1, this) on a new thread and
     * shows progress.
     */
    public final boolean startLocationUpdates(long id) {
        if (isTracking) {
            return false;
        }

        if (!WidgetUpdater.hasLocationPermission(this, false)) {
            return false;
        }

        synchronized (lock2) {
            if (locationCallback != null) {
                return false;
            }
            wasStopped = false;
            isTracking = true;
            wasTracking = false;
            sessionId = id;
            // This cast requires the concrete activity to be a LocationPermissionActivity;
            // otherwise a ClassCastException is thrown here, outside the try.
            locationCallback = new LocationUpdateCallback((LocationPermissionActivity) this);

            try {
                LocationRequest request = WidgetUpdater.buildLocationRequest();
                Context applicationContext = getApplicationContext();

                // Updates are requested through the application context and delivered on the main
                // looper.
                LocationServices.getFusedLocationProviderClient(applicationContext)
                        .requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            } catch (Exception e) {
                if (locationCallback != null) locationCallback = null;
                return false;
            }
        }
        UiTask worker = new UiTask(1, this);
        new Thread(worker).start();
        setProgressVisible(true);
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The weak reference does not keep the activity from being garbage collected.
        selfRef = new WeakReference<>(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an active session is ended here: flags flip, progress hides, and onLocationResult
        // gets a null location with the current session id and true.
        if (!isTracking) {
            return;
        }
        isTracking = false;
        wasTracking = true;
        if (isProgressShowing()) {
            setProgressVisible(false);
        }
        onLocationResult(null, sessionId, true);
        sessionId = 0;
    }

    @Override
    public void onAdCleared() {
        if (!isTracking) {
            return;
        }
        isTracking = false;
        wasTracking = true;
        if (isProgressShowing()) {
            setProgressVisible(false);
        }
    }

    public abstract void onPlaceAdded(String placeName, boolean isMainStation);

    public abstract void onError(int errorType);

    public abstract void onLocationResult(Location location, long sessionId, boolean isSuccess);

}
