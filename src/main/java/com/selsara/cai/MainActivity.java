package com.selsara.cai;

import M1.j_2;

import N1.p_2;

import T2.e_2;

import U0.l_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.api.Status;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.selsara.cai.gcm.GcmRegistrationWorker;

import app.ui.BaseActivity;
import app.ui.AirInfo;
import core.GradeUtils;
import app.ui.AirQualitySettings;
import app.ui.LocationPermissionActivity;
import app.ui.DialogClickListener2;
import app.ui.SortComparator;
import app.ui.ItemListAdapter;
import app.ui.OptionItem;
import app.ui.ItemClickHandler;
import app.ui.HideViewsListener;
import app.ui.ForecastStation;
import app.ui.ForecastDbOpener;
import app.ui.GeocodeListener;
import app.ui.MeasureData;
import app.ui.LocationInfo;
import app.ui.MainPagerAdapter;
import app.ui.ActivityResultHandler2;
import app.ui.MainMenuClickListener;
import app.ui.MainDrawerListener;
import app.ui.MainActivityTask;
import app.ui.LocationDatabase;
import app.ui.StationInfo;
import app.ui.StationQuery;
import app.ui.DistanceComparator;
import app.ui.ScoreEntry;
import app.ui.WeatherAddrQuery;
import app.ui.UpdateState;
import app.ui.ForecastSettings;
import app.ui.SaveLocation;
import app.ui.WeatherData;
import app.ui.PlaceSaveCallback;
import app.ui.WeatherStationQuery;
import app.ui.WidgetDatabase;
import app.ui.WidgetUpdater;
import app.ui.YellowDustStationQuery;

import events.SettingsPresenter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import l2.q3_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p2.i_2;
import p2.o_2;

import app.billing.BillingHelper;


import paging.PageCallback;

import app.prefs.PreferenceEditor;
import support.ReviewListener;

import app.loader.ReminderHelper;
import util.DateUtils;
import util.HttpRequest;

/**
 * Overrides the callbacks of LocationPermissionActivity (onLocationResult, onRequestResult,
 * onPlaceAdded, onError and the onAd* hooks) and drives the whole refresh cycle from them. Most
 * state lives in public fields, and helper classes built with this activity as an argument, such
 * as MainPagerAdapter, MainMenuClickListener and ActivityResultHandler2, take those fields as
 * their input.
 */
public class MainActivity extends LocationPermissionActivity {
    /**
     * Assigned 0 in the static initializer at the end of the class, so it holds the same value as
     * MODE_DEFAULT.
     */
    public static final int DEFAULT_MODE;
    public static final int MODE_DEFAULT = 0;
    /**
     * Each of the database helpers below is opened in onCreate and left null when open() fails, so
     * every user checks for null before querying, and onDestroy closes and nulls them again.
     */
    public WeatherStationQuery weatherHelper;
    public LocationDatabase locationHelper;
    public ListView drawerList;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public MainPagerAdapter pagerAdapter;
    public ViewPager2 pager;
    public ItemListAdapter drawerAdapter;
    public boolean backPressedOnce = false;
    /** True while the screen is resumed; results that arrive otherwise wait for the next resume. */
    public boolean active = false;
    /**
     * The in-flight refresh token: 0 means idle, otherwise the System.currentTimeMillis() value
     * taken when the refresh began. The callbacks compare their timestamp argument with it and
     * return early on a mismatch, and finishLocationRequest resets it to 0, which lets the next
     * refresh start.
     */
    public long lastRequestTime = 0L;
    /**
     * Index of the shown page, or -1 when none has been chosen yet; refreshWeather then restores
     * it from the saved position preferences before fetching.
     */
    public int selectedPosition = -1;
    /**
     * The four shortcut rows of the expanding floating-button menu; closeFabMenu animates each
     * back to translationY 0.
     */
    public LinearLayout fabRow1, fabRow2, fabRow3, fabRow4;
    public AirQualitySettings settings;
    /**
     * Handed to the MainActivityTask objects posted on the main Looper, so a delayed task reaches
     * the activity through a weak reference instead of holding it.
     */
    public WeakReference weakActivity;
    public Toast exitToast;
    /**
     * Kept so that a new interruption toast in onAdCleared can cancel the one still on screen
     * before showing its own.
     */
    public Toast updateToast;

    /**
     * Set by parseWeatherJson from the reply's "code" field; the two flags below record whether
     * the last parse failed on JSON or on any other exception, and both are reset at the start of
     * each parse.
     */
    public int responseCode = 0;
    public boolean jsonError = false;
    public boolean unknownError = false;

    /**
     * Maps a page key (a saved place's address, or "_current_" for the device location) to its
     * last parsed UpdateState; getWeatherData reads it through the pager's tab key, and removal of
     * a place drops its entry.
     */
    public final HashMap weatherCache = new HashMap();
    /**
     * Remembers, per page key, the mode passed to finishLocationRequest for that page's last
     * refresh; mode 3 is never stored.
     */
    public final HashMap lastStatusByName = new HashMap();
    public final HashMap locationMap = new HashMap();

    public StationQuery stationDb;
    public WeatherAddrQuery weatherKmaHelper;
    public ForecastDbOpener forecastStationHelper;
    /**
     * Filled by parseWeatherJson from the reply's "stup" array, together with stationUpdateTime
     * ("stuptime") and stationRemainCount ("strema"); the list is cleared before each refill.
     */
    public final ArrayList stationList = new ArrayList();
    public String stationUpdateTime = "";
    public int stationRemainCount = 0;

    /**
     * Temporary places opened from an intent without being saved in the database; refreshWeather
     * appends them, cacheWeatherData marks their weather as temporary, and onPlaceAdded drops one
     * once it has been saved for real.
     */
    public final ArrayList savedLocations = new ArrayList();
    /**
     * handlingIntent says that the call* fields hold a location request that refreshWeather must
     * consume on its next run; intentBusy only guards handleIntentCall against re-entry while it
     * is reading and dispatching an intent.
     */
    public boolean handlingIntent = false;
    public boolean intentBusy = false;

    /**
     * Copied from the launching intent by readIntentExtras; -1, "" and -1.0 are the "absent"
     * defaults that handleIntentCall checks before treating the intent as a location call.
     */
    public int callType = -1;
    public int callMode = -1;
    public String callAddr = "";
    public float callLat = -1.f;
    public float callLng = -1.f;
    public String callYellowdustDatetime;
    public String callYellowdustArea;
    public String callTitle;
    public String callText;
    public int callWidgetId;
    public boolean fromPrepare;

    /**
     * needReload is raised by a call of type 68 and consumed by the next refreshWeather;
     * needRefresh is raised by onNewIntent; locationPending records that the last location request
     * in onRequestResult came back unsuccessful.
     */
    public boolean needReload = false;
    public boolean pendingFlag = false;
    public boolean needRefresh = false;
    public boolean locationPending = false;

    /**
     * Backing list of the drawer adapter. Entry values 1002 and up are the saved places that
     * refreshSavedLocations inserts after the entry with value 1001; the fixed menu entries use
     * values 2000 and above.
     */
    public final ArrayList menuItems = new ArrayList();
    /**
     * Page key waiting for the removal confirmation handled under request code 6 in onAdResult,
     * which resets it to "" whatever the outcome.
     */
    public String pendingRemoveName = "";
    public boolean fabMenuOpen = false;
    public FloatingActionButton mainFab;
    public View fabMenuOverlay;
    public BillingHelper backgroundTask = null;
    public boolean dialogShown = false;
    /**
     * Place name remembered while the dialog with request code 18 is open; onAdResult subscribes
     * it or leaves it alone, then clears it.
     */
    public String pendingLocationName = "";

    /**
     * The launchers are created as field initializers because registerForActivityResult must be
     * called before the activity reaches the STARTED state; each gets an ActivityResultHandler2
     * with its own index, and index 6 is reused in onCreate for the tab mediator.
     */
    public final ActivityResultLauncher wizardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler2(this, 7));

    public final ActivityResultLauncher settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler2(this, 0));

    public final ActivityResultLauncher gpsSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler2(this, 1));

    public final ActivityResultLauncher addrLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler2(this, 2));

    public final ActivityResultLauncher saveLocationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler2(this, 3));

    public final ActivityResultLauncher helpLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler2(this, 4));

    public final ActivityResultHandler2 resultCallback = new ActivityResultHandler2(this, 5);

    public SettingsPresenter localBroadcastReceiver;

    /**
     * Rebuilds the page views from scratch: removes every child of the base container and inflates
     * count copies of the page layout, so the child count equals count afterwards; showPagerPage
     * later shows one of them by index.
     */
    public static void populatePages(MainActivity activity, int count) {
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.mainLayoutBaseFragments);
        layout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);

        for (int i = 0; i < count; i++)
            layout.addView(inflater.inflate(R.layout.activity_main_incmain_page, null));
    }

    /**
     * Restores the shortcuts that hideFabs took away, but only when floating buttons are enabled
     * in settings. Type 0 shows the single expanding button; any other type shows each shortcut
     * card whose own preference is set, and each of those preferences defaults to shown.
     */
    public final void updateFabVisibility() {
        if (!settings.isEtcFloatingButton()) return;

        if (settings.preferences.prefs.getInt("etc_floatingbuttontype", 1) == 0) {
            FloatingActionButton fab = mainFab;
            if (fab != null) fab.setVisibility(View.VISIBLE);
        } else {
            if (settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_forecast", true))
                findViewById(R.id.cardForecast).setVisibility(View.VISIBLE);

            if (settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_sidomeasure", true))
                findViewById(R.id.cardSidoMeasure).setVisibility(View.VISIBLE);

            if (settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_measuremap", true))
                findViewById(R.id.cardMeasureMap).setVisibility(View.VISIBLE);

            if (settings.preferences.prefs.getBoolean("etc_floatingbuttoneach_forecastmodel", true))
                findViewById(R.id.cardForecastModel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the device location into the "_current_" row. Returns 0 when an existing row was
     * updated, 1 when a new row was inserted, and -1 when no database is available or the write
     * changed nothing; refreshWeather and onAddressResolved add a page only on 1.
     */
    public final int saveCurrentLocation(String addr, float lat, float lng) {
        LocationDatabase helper;
        String s = addr;
        // A missing address becomes the placeholder resource string, so the row's addr column is
        // never left null.
        if (s == null) {
            s = DateUtils.getString(this, R.string.tv_addr_init);
        }

        // The helper is opened on demand here when onCreate could not open it; on another failure
        // the field stays null and the method reports -1.
        if (locationHelper == null) {
            LocationDatabase h = new LocationDatabase(this);
            if (h.open()) locationHelper = h;
        }

        helper = locationHelper;
        if (helper == null) {
            return -1;
        } else if (helper.getLocation("_current_") != null) {
            ContentValues values = new ContentValues();
            values.put("addr", s);
            values.put("lat", Float.valueOf(lat));
            values.put("lng", Float.valueOf(lng));
            return helper.database.update("savelocation", values, "name = ? ", new String[]{"_current_"}) > 0 ? 0 : -1;
        } else {
            // The caller then sees 1 and adds the page.
            return helper.insertLocation("_current_", s, lat, lng, 0, "", 0) ? 1 : -1;
        }
    }

    /**
     * Replaces any earlier entry for name and stamps the new data with the fetch time in
     * milliseconds, which UpdateState.shouldUpdate can later compare against; data whose name
     * matches a temporary place in savedLocations is flagged isTemporaryLocation.
     */
    public final void cacheWeatherData(String name, UpdateState data) {
        weatherCache.remove(name);

        boolean found = false;
        for (SaveLocation mapping : (ArrayList<SaveLocation>) savedLocations) {
            if (mapping.address.equals(name)) {
                found = true;
                break;
            }
        }

        if (found) {
            data.isTemporaryLocation = true;
        }

        data.lastFetchMillis = Calendar.getInstance().getTimeInMillis();
        weatherCache.put(name, data);
    }

    @Override
    public final void onPlaceAdded(String name, boolean z) {
        // The loop does not stop at the first hit, so when several temporary entries share the
        // address the last one is removed; the others stay.
        SaveLocation existingMapping = null;
        for (SaveLocation mapping : (ArrayList<SaveLocation>) savedLocations) {
            if (mapping.address.equals(name)) {
                existingMapping = mapping;
            }
        }
        if (existingMapping != null) {
            savedLocations.remove(existingMapping);
        }
        // The drawer's saved-place entries are rebuilt first, then the new page is added and the
        // currently selected page is shown again.
        refreshSavedLocations();
        pagerAdapter.addLocation(name);
        pagerAdapter.showPage(selectedPosition);
        // When z is set, the user is asked whether to enable alerts for the new place unless
        // "don't ask again" is stored. The third, "never ask again" button is offered only once
        // the decline count has reached 2; the answers are handled under request code 18 in
        // onAdResult.
        if (z) {
            if (settings.preferences.prefs.getBoolean("mainactivity_dontaskagain", false)) {
                settings.preferences.prefs.getBoolean("mainactivity_dontaskagain", false);
            } else {
                pendingLocationName = name;
                int count = settings.preferences.prefs.getInt("mainactivity_dontaskagain_count", 0);
                showCustomDialog(18, getString(R.string.str_cfrim_title_query),
                        getString(R.string.ctcam_message_need_refresh),
                        getString(R.string.ctcam_ok),
                        getString(R.string.ctcam_cancel),
                        count >= 2 ? getString(R.string.ctcam_never_ask_again) : null);
            }
        }
    }

    @Override
    public final void onError(int errorCode) {
        // The error code is appended after three spaces to the search-failure message.
        showErrorMessage(-1, getString(R.string.toast_addr_search_fail) + "   " + errorCode);
    }

    /**
     * A fix is ignored unless its timestamp is the one stored in lastRequestTime. The isMock
     * argument ends the request with mode 2 and no message, a null fix ends it with mode 1 and a
     * failure toast, and a fix flagged as mock by the platform ends it with mode 1 and a mock
     * warning.
     */
    @Override
    public final void onLocationResult(Location location, long timestamp, boolean isMock) {
        if (lastRequestTime != timestamp) return;

        if (isMock) {
            finishLocationRequest(2, timestamp);
        } else if (location == null) {
            finishLocationRequest(1, timestamp);
            showMessage(-1, R.string.toast_location_update_fail);
        } else {
            boolean locationIsMock;

            int sdkVersion = Build.VERSION.SDK_INT;
            // Location.isMock() exists from API 31 (S); earlier versions only have
            // isFromMockProvider().
            if (sdkVersion >= Build.VERSION_CODES.S) {
                locationIsMock = location.isMock();
            } else {
                locationIsMock = location.isFromMockProvider();
            }

            if (locationIsMock) {
                finishLocationRequest(1, timestamp);
                showMessage(-1, R.string.toast_location_mock_check_fail);
            } else {
                // Addresses are asked for in the Korean locale, one result at most. From API 33
                // the callback form of getFromLocation delivers them to GeocodeListener; older
                // versions use the blocking form on the calling thread and pass null on an
                // IOException, which onAddressResolved must accept.
                Geocoder geocoder = new Geocoder(this, Locale.KOREA);
                if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1,
                            new GeocodeListener(this, location, timestamp, isMock));
                } else {
                    List<Address> addresses;
                    try {
                        addresses = geocoder.getFromLocation(
                                location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        addresses = null;
                    }
                    onAddressResolved(location, timestamp, addresses);
                }
            }
        }
    }

    /**
     * Dispatches on requestCode. For code 1 the data string is the request's timestamp in
     * milliseconds, so a refresh that passes anything else there makes Long.parseLong throw.
     * Success starts location updates only if that timestamp is still current, and a failure marks
     * locationPending and ends the request with mode 1. Code 2 switches the device location to
     * alert mode, code 3 does the same for the saved place named in data, code 4 refreshes, and
     * code 5 opens the address search regardless of success.
     */
    @Override
    public final void onRequestResult(int requestCode, int unused, int resultCode,
                                      String data, boolean isSuccess) {
        long timestamp;

        if (4 == requestCode) {
            if (isSuccess) {
                refreshWeather(true);
            }
            refreshWeather(true);
        } else if (1 == requestCode) {
            timestamp = Long.parseLong(data);
            if (isSuccess) {
                locationPending = false;
                // startLocationUpdates returning false ends the request with mode 1 and a hint to
                // rotate the device.
                if (lastRequestTime == timestamp && !startLocationUpdates(timestamp)) {
                    finishLocationRequest(1, timestamp);
                    showMessage(-1, R.string.toast_location_update_need_rotate);
                }
            } else {
                locationPending = true;
                finishLocationRequest(1, timestamp);
            }
        } else {
            if (2 == requestCode && isSuccess) {
                setCurrentLocationMode(1);
            }
            if (3 == requestCode && isSuccess) {
                saveLocationWithName(1, data);
            }
            if (5 == requestCode) {
                openAddressSearch();
            }
        }
    }

    public final void closeDrawer() {
        // Only closes when the drawer list is the open drawer, so calling it from many paths costs
        // nothing when the drawer is shut.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Returns false when the menu is already closed, which lets onBackPressed go on to its other
     * handling; on true the back press is used up by closing the menu.
     */
    public final boolean closeFabMenu() {
        if (!fabMenuOpen) return false;
        fabMenuOpen = false;

        // The overlay is hidden at once while the button and the rows are animated back to rest.
        fabMenuOverlay.setVisibility(View.GONE);
        mainFab.animate().rotation(0f);
        fabRow1.animate().translationY(0f);
        fabRow2.animate().translationY(0f);
        fabRow3.animate().translationY(0f);
        fabRow4.animate().translationY(0f);

        // The listener is attached to the last row's animator, so HideViewsListener is told when
        // that animation ends.
        fabRow4.animate().translationY(0.f).setListener(new HideViewsListener(this));
        return true;
    }

    /**
     * Mode 1 (alerts on) is refused until weather for "_current_" has been fetched at least once,
     * and any mode needs location permission. Mode 1 then goes through the base-class request
     * call; other modes go straight to setCurrentLocationMode.
     */
    public final void requestLocationUpdate(int mode) {
        if (isFinishing()) return;

        if (1 == mode) {
            UpdateState data = (UpdateState) weatherCache.get("_current_");
            if (data == null || data.station == null) {
                showMessage(-1, R.string.toast_call_address_search_for_location);
                return;
            }
        }

        if (!WidgetUpdater.hasLocationPermission(this, false)) {
            showMessage(-1, R.string.toast_no_gps_permission);
            return;
        }

        if (1 == mode) {
            request(1, 2, 2, true);
        } else {
            setCurrentLocationMode(mode);
        }
    }

    /**
     * Changes the alert mode of the device-location row through GcmRegistrationWorker and marks it
     * pending. With no row yet, a request with an empty station list is queued. With a row whose
     * type differs, switching to 0 resends its stored station list and edgeType, and switching on
     * sends an empty list with 0. With the same type nothing is queued, result stays 0 and only
     * the pending mark is added.
     */
    public final void setCurrentLocationMode(int mode) {
        LocationDatabase helper = locationHelper;
        if (helper == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return;
        }

        int result = 0;
        // The limit counts places already notified plus places still pending: for example 3
        // notified and 2 pending make 5, so a sixth is refused with the limit toast.
        if (1 == mode
                && helper.countNotified() + ((ApplicationController) getApplicationContext()).pendingTopics.size() >= 5) {
            showToast(0, formatCount(R.string.toast_location_addcount_max, 5));
            return;
        }

        SaveLocation savedInfo = locationHelper.getLocation("_current_");
        if (savedInfo == null) {
            result = GcmRegistrationWorker.enqueueRequest(1, 0, this, "doDrawItemLocationCurrentUpdateSub",
                    "_current_", "", mode != 0, true);
        } else if (savedInfo.type != mode) {
            String newJson;
            int newHash;
            if (mode == 0) {
                newJson = savedInfo.getStationList();
                newHash = savedInfo.edgeType;
            } else {
                newJson = "";
                newHash = 0;
            }
            result = GcmRegistrationWorker.enqueueRequest(1, newHash, this, "doDrawItemLocationCurrentUpdateSub",
                    "_current_", newJson, mode != 0, true);
        }

        // A non-zero result means the request could not be queued; the message then names this
        // device and nothing is marked pending.
        if (result != 0) {
            showErrorMessage(-1, getString(1 == mode ? R.string.toast_photo_pick_location_add_fail_format
                    : R.string.toast_location_update_fail_format,
                    getString(R.string.main_drawer_title_this_device)));
            return;
        }

        // Marks the entry as pending until a subscription broadcast arrives. Pending entries count
        // toward the limit of 5.
        // They are keyed by row name, as the drawer and the broadcasts use.
        String deviceName = "_current_";
        ((ApplicationController) getApplicationContext()).pendingTopics.put(deviceName, deviceName);
        // Redrawn so that the drawer can show the entry as pending.
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the drawer's saved-place block. Entries valued 1002 to 1022 are removed, then the
     * database's places are inserted right after the entry valued 1001 with values 1002, 1003 and
     * so on in load order. Nothing happens while the activity is finishing.
     */
    public final void refreshSavedLocations() {
        if (!isFinishing()) {
            ArrayList toRemove = new ArrayList();
            ArrayList menuItems = this.menuItems;

            for (OptionItem item : (ArrayList<OptionItem>) menuItems) {
                int id = item.value;
                if (1002 <= id && id <= 1022) toRemove.add(item);
            }

            for (OptionItem item : (ArrayList<OptionItem>) toRemove) {
                menuItems.remove(item);
            }

            // Saved locations are listed right after the "saved location" entry
            int offset = 0;
            // insertPoint counts entries up to and including the 1001 entry: if that entry is
            // third, places start at index 3. Without a 1001 entry it ends at the list size, so
            // places go to the end.
            int insertPoint = 0;
            for (OptionItem item : (ArrayList<OptionItem>) menuItems) {
                insertPoint++;
                if (1001 == item.value) {
                    break;
                }
            }

            ArrayList locations = new ArrayList();
            LocationDatabase helper = locationHelper;
            if (helper == null) {
                showMessage(-1, R.string.toast_list_util_init_fail);
                return;
            }

            // The true flag is passed through to loadLocations unchanged; the list it fills
            // decides both the order and the values given below.
            helper.loadLocations(locations, true);

            for (SaveLocation location : (ArrayList<SaveLocation>) locations) {
                OptionItem item;
                if (location.address.equals("")) {
                    item = new OptionItem(offset + 1002, location.address);
                } else {
                    item = new OptionItem(offset + 1002, location.address);
                }
                menuItems.add(insertPoint, item);
                insertPoint++;
                offset++;
            }

            // The adapter shares menuItems, so one notify is enough to redraw the drawer.
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs location permission for any mode. Mode 1 goes through the base-class request with the
     * place name as data, and onRequestResult answers request code 3 by calling
     * saveLocationWithName(1, data); other modes call it directly.
     */
    public final void requestLocationMode(int mode, String name) {
        if (!WidgetUpdater.hasLocationPermission(this, false)) {
            showMessage(-1, R.string.toast_no_gps_permission);
        } else if (1 == mode) {
            request(3, 2, false, 0, name);
        } else {
            saveLocationWithName(mode, name);
        }
    }

    /**
     * Same as setCurrentLocationMode but for a named saved place, with the limit of 5 checked only
     * when turning alerts on. Turning on rebuilds the station list through
     * ReminderHelper.joinNames and the nearest weather station id from the place's coordinates;
     * turning off resends the stored list and edgeType.
     */
    public final void saveLocationWithName(int mode, String name) {
        LocationDatabase helper = locationHelper;
        if (helper == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return;
        }

        SaveLocation location = helper.getLocation(name);
        if (location == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return;
        }

        if (1 == mode) {
            int m = locationHelper.countNotified();
            int p = ((ApplicationController) getApplicationContext()).pendingTopics.size();
            if (p + m >= 5) {
                showToast(0, formatCount(R.string.toast_location_addcount_max, 5));
                return;
            }
        }

        // When the place already has the requested type, no request is queued and only the pending
        // mark below is set.
        if (location.type != mode) {
            String json;
            int hash;

            if (mode == 0) {
                json = location.getStationList();
                hash = location.edgeType;
            } else {
                json = ReminderHelper.joinNames(this, settings,
                        stationDb, location.lat, location.lng);
                hash = weatherHelper.findNearestWeatherId(location.lat, location.lng);
            }

            int result = GcmRegistrationWorker.enqueueRequest(1, hash, this, "doDrawItemLocationSaveUpdateSub",
                    location.address, json, mode != 0, true);

            if (0 != result) {
                showErrorMessage(-1, getString(1 == mode ? R.string.toast_photo_pick_location_add_fail_format
                        : R.string.toast_location_update_fail_format,
                        location.getDisplayName(this)));
                return;
            }
        }

        // The pending mark is keyed by the place's display name.
        String deviceName = location.getDisplayName(this);
        ((ApplicationController) getApplicationContext()).pendingTopics.put(deviceName, deviceName);
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds and sends the server request for one place. It gathers the nearby air stations, one
     * forecast station, the nearest weather grid cell, the nearest weather station and up to three
     * yellow-dust stations, then sends them with the encrypted first station id. Every early exit
     * ends the request with mode 1 and a message, and nothing runs if the activity is finishing or
     * the timestamp is stale.
     */
    public final void fetchLocationWeather(SaveLocation place, long timestamp) {
        if (isFinishing()) return;
        if (lastRequestTime != timestamp) return;

        showProgress(getString(R.string.retrive_station_info));

        if (stationDb == null) {
            showMessage(4, R.string.toast_list_util_init_fail);
            finishLocationRequest(1, timestamp);
            return;
        }

        ArrayList nearbyStations = new ArrayList();
        // Fills nearbyStations for the place's coordinates; an empty result stops the refresh
        // below.
        stationDb.searchNearby(
                getApplicationContext(), this.settings, nearbyStations,
                place.lat, place.lng,
                true
        );
        // A station-direction setting still on after the search is switched off in settings.
        boolean directionFilter = this.settings.isStationDir();
        nearbyStations.size();
        if (directionFilter) {
            this.settings.setStationDir(false);
        }

        if (nearbyStations.size() == 0) {
            showMessage(4, R.string.toast_monitor_aroundlist_empty);
            finishLocationRequest(1, timestamp);
            return;
        }

        ArrayList filteredStations = new ArrayList();
        ForecastDbOpener helper = forecastStationHelper;
        Context context = getApplicationContext();
        AirQualitySettings stg = this.settings;
        double lat = place.lat;
        double lng = place.lng;

        // The forecast-station filters are read from settings once; the table is queried only when
        // one of the first four is set, and the fifth only adds its own clause to a query that
        // already runs.
        boolean useDirectionBounding = stg.isStationDir();
        int targetOrientation = stg.getStationDirValue();
        boolean filterStation = stg.isStationMangCity();
        boolean filterForest = stg.isStationMangSuburb();
        boolean filterOcean = stg.isStationMangNation3();
        boolean filterIsland = stg.isStationMangRoad3();
        boolean filterDevice = stg.isStationMangPort3();

        if (filterStation || filterForest || filterOcean || filterIsland) {
            String[] params = {"id", "name", "addr", "mangName", "item", "lat", "lng", "item"};

            // The first clause compares the column with the literal text 'mangName', so each
            // chosen filter can append an OR clause and the chosen types decide which rows match.
            StringBuilder where = new StringBuilder("mangName = 'mangName'");

            if (filterStation) {
                where.append(" OR mangName = '").append(DateUtils.getString(context, R.string.str_mangtype_station)).append("'");
            }
            if (filterForest) {
                where.append(" OR mangName = '").append(DateUtils.getString(context, R.string.str_mangtype_forest)).append("'");
            }
            if (filterOcean) {
                where.append(" OR mangName = '").append(DateUtils.getString(context, R.string.str_mangtype_ocean)).append("'");
            }
            if (filterIsland) {
                where.append(" OR mangName = '").append(DateUtils.getString(context, R.string.str_mangtype_island)).append("'");
            }
            if (filterDevice) {
                where.append(" OR mangName = '").append(DateUtils.getString(context, R.string.str_mangtype_device)).append("'");
            }

            // Columns 4 and 7 are both "item"; the loop reads column 7 and leaves column 4 unused.
            Cursor cursor = helper.db.query("forecaststation", params, where.toString(), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ArrayList list = new ArrayList();

                    Location loc = new Location("");
                    loc.setLatitude(lat);
                    loc.setLongitude(lng);

                    Location stationLoc = new Location("");
                    do {
                        ForecastStation item = new ForecastStation();
                        item.id = 0;
                        item.name = "";
                        item.address = "";
                        item.mangName = "";
                        item.item = "";

                        item.id = cursor.getInt(0);
                        item.name = cursor.getString(1);
                        item.address = cursor.getString(2);
                        item.mangName = cursor.getString(3);
                        item.latitude = cursor.getDouble(5);
                        item.longitude = cursor.getDouble(6);
                        item.item = cursor.getString(7);

                        stationLoc.setLatitude(item.latitude);
                        stationLoc.setLongitude(item.longitude);
                        // Location.distanceTo gives metres along the ellipsoid between the place
                        // and the station.
                        item.distance = loc.distanceTo(stationLoc);
                        list.add(item);
                    } while (cursor.moveToNext());

                    cursor.close();
                    // The order set by SortComparator mode 1 decides which row the loop below
                    // takes, because it keeps only the first row that passes the direction test.
                    Collections.sort(list, new SortComparator(1, helper));

                    // Take the nearest station, optionally only within the chosen direction
                    for (ForecastStation station2 : (ArrayList<ForecastStation>) list) {
                        if (useDirectionBounding) {
                            double stationLat = Math.toRadians(station2.latitude);
                            double longDiff = Math.toRadians(station2.longitude - lng);
                            double sin = Math.sin(longDiff);
                            double cos = Math.cos(stationLat);
                            double cos1 = Math.cos(Math.toRadians(lat));
                            double x1 = Math.sin(stationLat) * cos1;
                            double sin1 = Math.sin(Math.toRadians(lat));
                            double x2 = Math.cos(stationLat) * sin1;
                            // The initial compass bearing from the place to the station is
                            // computed with atan2, normalised to 0 to 360, and then subtracted
                            // from 360. A station due east gives atan2 90, which becomes 360 - 90
                            // = 270; one due north gives 0, which becomes 360.
                            double bearing = 360.0
                                    - (Math.toDegrees(Math.atan2(cos * sin, x1 - Math.cos(longDiff) * x2)) + 360.0) % 360.0;

                            boolean skip;
                            // Orientation 0 keeps bearings from 225 to 315, 1 keeps 45 to 135, 2
                            // keeps 135 to 225, and 3 keeps 315 and above or 45 and below. Any
                            // other value skips nothing, so the first row in the sorted list is
                            // taken.
                            if (targetOrientation == 0) {
                                skip = !(bearing >= 225.0) || !(bearing <= 315.0);
                            } else if (1 == targetOrientation) {
                                skip = !(bearing >= 45.0) || !(bearing <= 135.0);
                            } else if (2 == targetOrientation) {
                                skip = !(bearing >= 135.0) || !(bearing <= 225.0);
                            } else {
                                skip = 3 == targetOrientation && !(bearing >= 315.0) && !(bearing <= 45.0);
                            }

                            if (skip) {
                                continue;
                            }
                        }

                        filteredStations.add(station2);
                        break;
                    }

                    list.clear();
                } else {
                    cursor.close();
                }
            }
        }

        // The town is the last space-separated word of the place name, for example "서울특별시 중구 명동"
        // gives "명동". A name made only of spaces splits into no parts and gives "".
        String[] s = place.name.split(" ");
        String town;
        if (s.length >= 1) {
            town = s[s.length - 1];
        } else {
            town = "";
        }

        ScoreEntry match;
        WeatherAddrQuery weatherDb = weatherKmaHelper;
        double lat2 = place.lat;
        double lng2 = place.lng;
        String[] params = {"addr", "x", "y", "lat", "lng"};

        // An empty selection and order string read every row of the table without a WHERE or ORDER
        // BY clause, so the sort below sets the order.
        Cursor cursor = weatherDb.database.query("weatherkmaaddr", params, "", null, null, null, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ArrayList geoList = new ArrayList();

                Location userLoc = new Location("");
                userLoc.setLatitude(lat2);
                userLoc.setLongitude(lng2);

                Location gridLoc = new Location("");
                do {
                    ScoreEntry info = new ScoreEntry();
                    info.addr = cursor.getString(0);
                    info.x = cursor.getInt(1);
                    info.y = cursor.getInt(2);
                    info.latitude = cursor.getDouble(3);
                    info.longitude = cursor.getDouble(4);

                    gridLoc.setLatitude(info.latitude);
                    gridLoc.setLongitude(info.longitude);
                    info.sortValue = userLoc.distanceTo(gridLoc);
                    geoList.add(info);
                } while (cursor.moveToNext());

                cursor.close();
                Collections.sort(geoList, new SortComparator(4, weatherDb));

                match = null;
                if (town != null && town.length() > 0) {
                    boolean isFirst = true;
                    int targetX = -1;
                    int targetY = -1;
                    // The town is matched only among entries in the same x/y grid cell as the
                    // first sorted entry; the loop stops at the first entry of another cell, so a
                    // match farther down the list is never picked.
                    for (ScoreEntry entry : (ArrayList<ScoreEntry>) geoList) {
                        if (isFirst) {
                            targetX = entry.x;
                            targetY = entry.y;
                        } else if (targetX != entry.x || targetY != entry.y) {
                            // Different grid reached, stop looking in the first one
                            break;
                        }

                        if (entry.addr.contains(town)) {
                            match = entry;
                            break;
                        }
                        isFirst = false;
                    }

                    // If not found, check with removed Korean suffix '동'
                    if (match == null && town.contains("동")) {
                        // Every "동" character is removed, for example "신당동" becomes "신당", and the
                        // same first-cell search runs again.
                        String stripped = town.replace("동", "");

                        isFirst = true;
                        targetX = -1;
                        targetY = -1;
                        for (ScoreEntry entry : (ArrayList<ScoreEntry>) geoList) {
                            if (isFirst) {
                                targetX = entry.x;
                                targetY = entry.y;
                            } else if (targetX != entry.x || targetY != entry.y) {
                                break;
                            }

                            if (entry.addr.contains(stripped)) {
                                match = entry;
                                break;
                            }
                            isFirst = false;
                        }
                    }
                }

                // With no name match, the first entry in sorted order is used.
                if (match == null) {
                    match = (ScoreEntry) geoList.get(0);
                }

                geoList.clear();
            } else {
                cursor.close();
                match = null;
            }
        } else {
            match = null;
        }

        ArrayList weatherStations = new ArrayList();
        WeatherStationQuery stationHelper = weatherHelper;
        double lat3 = place.lat;
        double lng3 = place.lng;
        String[] stationParams = {"id", "station", "lat", "lng"};
        Cursor stationCursor = stationHelper.database.query("weather", stationParams, "", null, null, null, "");
        if (stationCursor != null) {
            if (!stationCursor.moveToFirst()) {
                stationCursor.close();
            } else {
                ArrayList stations = new ArrayList();
                Location userLoc = new Location("");
                userLoc.setLatitude(lat3);
                userLoc.setLongitude(lng3);

                Location stationLoc = new Location("");
                do {
                    LocationInfo weatherStation = new LocationInfo();
                    weatherStation.type = stationCursor.getInt(0);
                    weatherStation.name = stationCursor.getString(1);
                    weatherStation.latitude = stationCursor.getDouble(2);
                    weatherStation.longitude = stationCursor.getDouble(3);

                    stationLoc.setLatitude(weatherStation.latitude);
                    stationLoc.setLongitude(weatherStation.longitude);
                    weatherStation.accuracy = userLoc.distanceTo(stationLoc);
                    stations.add(weatherStation);
                } while (stationCursor.moveToNext());

                stationCursor.close();
                // DistanceComparator(0) orders the stations, and only the first one's name is
                // sent, or "" when the table is empty.
                Collections.sort(stations, new DistanceComparator(0));
                Iterator it = stations.iterator();
                if (it.hasNext()) {
                    weatherStations.add((LocationInfo) it.next());
                }
                stations.clear();
            }
        }
        String stationWeather = weatherStations.size() > 0 ? ((LocationInfo) weatherStations.get(0)).name : "";

        String enc = "";
        try {
            // The first nearby station's type is encrypted with the stored API key; any exception
            // is swallowed and leaves enc empty, which stops the refresh below.
            enc = DateUtils.encrypt(Integer.toString(((StationInfo) nearbyStations.get(0)).type), WidgetUpdater.loadApiKey(getApplicationContext()));
        } catch (Exception e) {
        }

        if (enc.length() == 0) {
            showMessage(4, R.string.toast_monitor_nearest_station_zero);
            finishLocationRequest(1, timestamp);
            return;
        }

        // The callback keeps the timestamp and the place, so the reply can be checked against
        // lastRequestTime when it arrives.
        PlaceSaveCallback callback = new PlaceSaveCallback(timestamp, this, place);

        StringBuilder sb = new StringBuilder();
        sb.append(this.settings.getServerUrl());
        sb.append("/get104.php");

        HttpRequest request = new HttpRequest(getApplicationContext(), sb.toString(), callback);
        request.addParam("enc", enc);
        request.addParam("uuid", this.settings.getUuid());

        sb.setLength(0);
        // The station types are joined with commas, for example types 111 and 222 give "111,222".
        int k2 = 1;
        for (StationInfo nearbyStation : (ArrayList<StationInfo>) nearbyStations) {

            if (k2 > 1) {
                sb.append(",");
            }

            sb.append(nearbyStation.type);
            k2 += 1;
        }
        request.addParam("stations", sb.toString());
        if (match != null) {
            String gridName;
            // The grid name sent is the second word of the matched address when it has two or
            // more, for example "서울 중구 명동" gives "중구", and otherwise the only word.
            String[] gridParts = match.addr.split(" ");
            if (gridParts.length >= 2) {
                gridName = gridParts[1];
            } else {
                gridName = gridParts[0];
            }
            request.addParam("weatheraddr", gridName);
            request.addParam("weatherx", Integer.toString(match.x));
            request.addParam("weathery", Integer.toString(match.y));
        } else {
            request.addParam("weatheraddr", "");
            request.addParam("weatherx", "0");
            request.addParam("weathery", "0");
        }

        request.addParam("stationweather", stationWeather);
        AirQualitySettings upgradeStg = this.settings;

        Calendar nowCal = Calendar.getInstance();
        long lastUpdate = upgradeStg.preferences.prefs.getLong("checkstationupdate_time",
                0L);

        // The stored station-update time is sent only if none was stored before or at least 600000
        // ms (10 minutes) have passed; the check time is saved before sending, so a failed request
        // still delays the next send by that window.
        if (0L == lastUpdate
                || nowCal.getTimeInMillis() - lastUpdate >= 600000L) {
            AirQualitySettings saverStg = this.settings;

            long saverNowTime = Calendar.getInstance().getTimeInMillis();
            saverStg.preferences.putLong("checkstationupdate_time", saverNowTime);

            this.settings.preferences.prefs.getString("station_updatetime", "2024-04-05 17:53:00");
            String upTime = this.settings.preferences.prefs.getString(
                    "station_updatetime", "2024-04-05 17:53:00");
            request.addParam("stationupdatetime", upTime);
        } else {
            this.settings.preferences.prefs.getString("station_updatetime", "2024-04-05 17:53:00");
        }

        // The same setting decides in parseWeatherJson whether the extended keys of each "acc"
        // item are read, so the flag sent and the keys expected stay in step.
        if (this.settings.isBc24Enabled()) {
            this.settings.isBc24Enabled();
            request.addParam("bc24", "1");
        }

        String fstation;
        // Only the id of the forecast station chosen above is sent, or "" when no filter was set
        // or no row passed.
        if (filteredStations.size() >= 1) {
            fstation = Integer.toString(((ForecastStation) filteredStations.get(0)).id);
            String stationName = ((ForecastStation) filteredStations.get(0)).name;
        } else {
            fstation = "";
        }

        request.addParam("fstation", fstation);

        ArrayList yellowdustStations = new ArrayList();
        // The yellow-dust database is opened for this call only; the names of the three first
        // stations in SortComparator mode 3 order are kept, and its helper is closed and nulled
        // afterwards.
        YellowDustStationQuery ydHelper = new YellowDustStationQuery(this);
        if (ydHelper.open()) {
            double ydLat = place.lat;
            double ydLng = place.lng;
            String[] ydParams = {"name", "lat", "lng"};

            Cursor ydCursor = ydHelper.database.query("station_yellowdust", ydParams, null, null, null, null, "");
            if (ydCursor != null) {
                if (ydCursor.moveToFirst()) {
                    ArrayList ydList = new ArrayList();
                    Location userLoc = new Location("");
                    userLoc.setLatitude(ydLat);
                    userLoc.setLongitude(ydLng);

                    Location ydStationLoc = new Location("");
                    do {
                        StationInfo ydStation = new StationInfo();
                        ydStation.name = ydCursor.getString(0);
                        ydStation.latitude = ydCursor.getDouble(1);
                        ydStation.longitude = ydCursor.getDouble(2);

                        ydStationLoc.setLatitude(ydStation.latitude);
                        ydStationLoc.setLongitude(ydStation.longitude);
                        ydStation.distance = userLoc.distanceTo(ydStationLoc);
                        ydList.add(ydStation);
                    } while (ydCursor.moveToNext());

                    ydCursor.close();
                    Collections.sort(ydList, new SortComparator(3, ydHelper));

                    int ydCount = 0;
                    for (StationInfo ydStation : (ArrayList<StationInfo>) ydList) {
                        if (ydCount >= 3) {
                            break;
                        }
                        yellowdustStations.add(ydStation.name);
                        ydCount++;
                    }
                    ydList.clear();
                } else {
                    ydCursor.close();
                }
            }

            SQLiteOpenHelper ysh = ydHelper.dbHelper;
            if (ysh != null) {
                ysh.close();
                ydHelper.dbHelper = null;
            }
        }

        // The names are comma-joined the same way as the air-station types, for example "A,B,C".
        sb.setLength(0);
        int k = 1;
        for (String ydName : (ArrayList<String>) yellowdustStations) {
            if (k > 1) {
                sb.append(",");
            }
            sb.append(ydName);
            k++;
        }

        request.addParam("ydst", sb.toString());
        // The request runs with no delay; the station list is cleared only after it has been
        // handed off.
        request.delay = 0L;
        request.execute(null);
        nearbyStations.clear();
    }

    /**
     * Parses the server reply for place into a new UpdateState and caches it. The timestamp is
     * checked at the start and again just before caching, so a reply that has been superseded
     * during parsing is dropped. A missing key makes getString or getInt throw, which aborts the
     * parse and leaves the cache as it was, with jsonError set.
     */
    public final void parseWeatherJson(String jsonString, SaveLocation place, long timestamp) {
        if (lastRequestTime != timestamp) return;
        jsonError = false;
        unknownError = false;

        Exception e;

        try {
            JSONObject result = new JSONObject(jsonString);

            responseCode = Integer.parseInt(result.getString("code"));
            UpdateState weatherData = new UpdateState();
            ForecastSettings atmoData = weatherData.station;

            // The ticker message and the disabled-link list are saved before the code check, so
            // they apply even when the reply reports an error.
            String tickerStr = result.getString("tickerf");
            if (tickerStr != null) {
                settings.setTickerFixMessage(tickerStr);
            }

            String disabledLinks = result.getString("linkIndexesDisabled");
            if (disabledLinks != null) {
                settings.setLinkIndexesDisabled(disabledLinks);
            }

            // A non-zero code returns without caching and without touching either error flag;
            // callers read responseCode to tell this case apart.
            if (0 != responseCode) {
                return;
            }

            // Each "acc" object becomes one AirInfo in forecastList; the extended keys are read
            // only when bc24 is enabled, the same condition under which fetchLocationWeather asked
            // for them.
            JSONArray accArray = result.getJSONArray("acc");
            boolean hasExtendedData = settings.isBc24Enabled();

            for (int i = 0; i < accArray.length(); i++) {
                JSONObject accItem = accArray.getJSONObject(i);
                AirInfo item = new AirInfo();
                item.setDateTime(accItem.getString("hr"));
                item.setCai((float)accItem.getDouble("kh"));
                item.setPm10((float)accItem.getDouble("1"));
                item.setPm25((float)accItem.getDouble("2"));
                item.setO3((float)accItem.getDouble("o3"));
                item.setSo2((float)accItem.getDouble("so2"));
                item.setCo((float)accItem.getDouble("co"));
                item.setNo2((float)accItem.getDouble("no2"));
                item.setRain((float)accItem.getDouble("yd"));

                if (hasExtendedData) {
                    item.setWindDir((float)accItem.getDouble("02"));
                    item.setPm10Grade((float)accItem.getDouble("12"));
                    item.setPm25Grade((float)accItem.getDouble("22"));
                    item.setO3Grade((float)accItem.getDouble("32"));
                    item.setSo2Grade((float)accItem.getDouble("42"));
                    item.setCoGrade((float)accItem.getDouble("52"));
                    item.setHumidity((float)accItem.getDouble("62"));
                    item.setTemp((float)accItem.getDouble("72"));
                }

                weatherData.forecastList.add(item);
            }

            String fcststnTime = result.getString("ydststnm");
            atmoData.setLocation(fcststnTime);
            String fcststnVal = result.getString("ydststval");
            atmoData.setIconCode(fcststnVal);
            String fcststnVal24 = result.getString("ydststval24");
            atmoData.setIconFallback(fcststnVal24);

            JSONArray fhourArray = result.getJSONArray("fhour");
            for (int i2 = 0; i2 < fhourArray.length(); i2++) {
                JSONObject fhourItem = fhourArray.getJSONObject(i2);
                String dd = fhourItem.getString("dd");
                String v10 = fhourItem.getString("10");
                String v25 = fhourItem.getString("25");
                String o3 = fhourItem.getString("o3");
                MeasureData fhourData = new MeasureData(dd, v10, v25, o3);
                int end = 0;
                // Each item is inserted at index 0, so measureList ends up in reverse array order:
                // an array [a, b, c] gives [c, b, a].
                weatherData.measureList.add(end, fhourData);
            }

            fhourArray.length();
            String fdaysdd = result.getString("fdaysdd");
            String fdayspm10 = result.getString("fdayspm10");
            String fdayspm25 = result.getString("fdayspm25");
            String fdayso3 = result.getString("fdayso3");
            weatherData.cache.setValues(fdaysdd, fdayspm10, fdayspm25, fdayso3);

            // Marks the station data as active; setNearestStation and shareWeatherInfo both skip
            // inactive data.
            atmoData.active = 1;
            atmoData.setLayoutMode(place.getKind());
            atmoData.scaleX = place.getLat();
            atmoData.scaleY = place.getLng();
            atmoData.name = place.name;
            // The description is the shortened region name when shortenRegion returns a non-empty
            // string, otherwise the trimmed full place name.
            String hydrated = WidgetUpdater.shortenRegion(atmoData.name);
            if (hydrated != null) {
                if (hydrated.length() > 0) {
                    atmoData.description = hydrated.trim();
                } else {
                    atmoData.description = place.name.trim();
                }
            } else {
                atmoData.description = place.name.trim();
            }

            String dataTime = result.getString("dataTime");
            // Keeps the first 16 characters of "dataTime"; a shorter string throws
            // StringIndexOutOfBoundsException, which the generic catch turns into unknownError.
            atmoData.summary = dataTime.substring(0, 16);
            int ftype = result.getInt("ftype");
            atmoData.setVersion(ftype);
            String fdesc = result.getString("fdesc");
            atmoData.setNote(fdesc);
            String fperiod = result.getString("fperiod");
            atmoData.setExtra(fperiod);
            int stIdBest = result.getInt("stIdBest");
            atmoData.airQuality = stIdBest;

            // Each pollutant's current value, 24-hour value and station id are stored in the
            // fields this class reads back for that pollutant: SO2 in
            // tempHigh/windDirectionDegrees, CO in windSpeed/gustLevel, O3 in pressure/alertCount,
            // NO2 in humidity/forecastDays, PM10 in visibility/hourOffset, PM2.5 in
            // uvIndex/dayOffset and the index in rainChance/pollenLevel. An empty current value
            // leaves the field at its default.
            String so2Val = result.getString("so2Val");
            if (so2Val != null) {
                if (so2Val.length() != 0) {
                    atmoData.tempHigh = so2Val;
                }
            }

            String so2Val24 = result.getString("so2Val24");
            atmoData.setTempLow(so2Val24);
            int so2ValSt = result.getInt("so2ValSt");
            atmoData.windDirectionDegrees = so2ValSt;

            String coVal = result.getString("coVal");
            if (coVal != null) {
                if (coVal.length() != 0) {
                    atmoData.windSpeed = coVal;
                }
            }

            String coVal24 = result.getString("coVal24");
            atmoData.setFeelsHigh(coVal24);
            int coValSt = result.getInt("coValSt");
            atmoData.gustLevel = coValSt;

            String o3Val = result.getString("o3Val");
            if (o3Val != null) {
                if (o3Val.length() != 0) {
                    atmoData.pressure = o3Val;
                }
            }

            String o3Val24 = result.getString("o3Val24");
            atmoData.setDewPoint(o3Val24);
            int o3ValSt = result.getInt("o3ValSt");
            atmoData.alertCount = o3ValSt;

            String no2Val = result.getString("no2Val");
            if (no2Val != null) {
                if (no2Val.length() != 0) {
                    atmoData.humidity = no2Val;
                }
            }

            String no2Val24 = result.getString("no2Val24");
            atmoData.setCloudCover(no2Val24);
            int no2ValSt = result.getInt("no2ValSt");
            atmoData.forecastDays = no2ValSt;

            String pm10Val = result.getString("pm10Val");
            if (pm10Val != null) {
                if (pm10Val.length() != 0) {
                    atmoData.visibility = pm10Val;
                }
            }

            String pm10Val24 = result.getString("pm10Val24");
            atmoData.setPrecipitation(pm10Val24);
            int pm10ValSt = result.getInt("pm10ValSt");
            atmoData.hourOffset = pm10ValSt;

            String pm25Val = result.getString("pm25Val");
            if (pm25Val != null) {
                if (pm25Val.length() != 0) {
                    atmoData.uvIndex = pm25Val;
                }
            }

            String pm25Val24 = result.getString("pm25Val24");
            atmoData.setFeelsLike(pm25Val24);
            int pm25ValSt = result.getInt("pm25ValSt");
            atmoData.dayOffset = pm25ValSt;

            String caiVal = result.getString("caiVal");
            if (caiVal != null) {
                if (caiVal.length() != 0) {
                    atmoData.rainChance = caiVal;
                }
            }

            String caiVal24 = result.getString("caiVal24");
            atmoData.setSnowChance(caiVal24);
            int caiValSt = result.getInt("caiValSt");
            atmoData.pollenLevel = caiValSt;

            // Unless the setting is on, an index value that comes from a station other than the
            // best one (stIdBest) is hidden: rainChance becomes "-1" and its station id 0, so
            // setNearestStation skips it and hasRainChance is expected to report it absent.
            if (!settings.isCaiValueInstead1() && atmoData.airQuality != atmoData.pollenLevel && atmoData.hasRainChance()) {
                atmoData.rainChance = "-1";
                atmoData.pollenLevel = 0;
            }

            String dataSource = result.getString("wekaddr");
            weatherData.lastUpdate = dataSource;

            JSONArray dayArray = result.getJSONArray("wek");
            dayArray.length();

            // Each "wek" object becomes one WeatherData in alarmList, in array order.
            for (int i3 = 0; i3 < dayArray.length(); i3++) {
                JSONObject dayItem = dayArray.getJSONObject(i3);
                WeatherData item = new WeatherData();

                String dt = dayItem.getString("dt");
                item.city = dt;
                String ico = dayItem.getString("ico");
                item.setCountry(ico);
                float tp = (float) dayItem.getDouble("tp");
                item.temperature = tp;
                float stp = (float) dayItem.getDouble("stp");
                item.feelsLike = stp;
                float rn1 = (float) dayItem.getDouble("rn1");
                item.setWindSpeed(rn1);
                String rn1s = dayItem.getString("rn1s");
                item.setCondition(rn1s);
                float hmd = (float) dayItem.getDouble("hmd");
                item.humidity = hmd;
                float wsp = (float) dayItem.getDouble("wsp");
                item.pressure = wsp;
                String wdr = dayItem.getString("wdr");
                item.icon = wdr;
                int typ = dayItem.getInt("typ");
                item.setVisibility(typ);
                weatherData.alarmList.add(item);
            }

            String wst = result.getString("wst");
            atmoData.setSunrise(wst);
            String wweat = result.getString("wweat");
            atmoData.setSunset(wweat);
            String wweatico = result.getString("wweatico");
            atmoData.setMoonPhase(wweatico);
            String wtemp = result.getString("wtemp");
            atmoData.setTimestamp(wtemp);
            String wsenstemp = result.getString("wsenstemp");
            atmoData.setSource(wsenstemp);
            String whumid = result.getString("whumid");
            atmoData.setProvider(whumid);
            String wwinddir = result.getString("wwinddir");
            atmoData.setLocale(wwinddir);
            String wwindspd = result.getString("wwindspd");
            atmoData.setUnit(wwindspd);
            String wdt = result.getString("wdt");
            atmoData.setTimezone(wdt);

            String stationUpdateTime = result.getString("stuptime");
            this.stationUpdateTime = stationUpdateTime;
            int stationRemainCount = result.getInt("strema");
            this.stationRemainCount = stationRemainCount;
            JSONArray stationArray = result.getJSONArray("stup");

            // The station list is cleared before refilling, so a reply with an empty "stup" array
            // leaves it empty.
            stationList.clear();
            for (int i4 = 0; i4 < stationArray.length(); i4++) {
                JSONObject stationItem = stationArray.getJSONObject(i4);
                StationInfo item = new StationInfo();

                item.type = stationItem.getInt("id");
                String name = stationItem.getString("nm");
                item.name = name;
                String addr = stationItem.getString("addr");
                item.address = addr;
                String mang = stationItem.getString("mang");
                item.subtitle = mang;
                String itemNames = stationItem.getString("item");
                item.memo = itemNames;
                double lat = stationItem.getDouble("lat");
                item.latitude = lat;
                double lng = stationItem.getDouble("lng");
                item.longitude = lng;
                int valid = stationItem.getInt("valid");
                item.setSortOrder(valid);
                stationList.add(item);
            }

            Location location = new Location("");
            location.setLatitude(place.getLat());
            location.setLongitude(place.getLng());
            // Resolves the name and distance of the station behind each pollutant; the type
            // numbers pair with the ids stored above and with the fields set in setNearestStation.
            setNearestStation(weatherData, location, 4, atmoData.windDirectionDegrees);
            setNearestStation(weatherData, location, 1, atmoData.alertCount);
            setNearestStation(weatherData, location, 3, atmoData.gustLevel);
            setNearestStation(weatherData, location, 2, atmoData.forecastDays);
            setNearestStation(weatherData, location, 0, atmoData.hourOffset);
            setNearestStation(weatherData, location, 6, atmoData.dayOffset);
            setNearestStation(weatherData, location, 5, atmoData.pollenLevel);
            // The refresh may have been replaced while parsing; checking again keeps a stale reply
            // out of the cache.
            if (lastRequestTime != timestamp) return;
            cacheWeatherData(place.getAddress(), weatherData);

        } catch (JSONException e2) {
            e = e2;
            e.toString();
            e.printStackTrace();
            jsonError = true;
        } catch (Exception other) {
            e = other;
            e.toString();
            unknownError = true;
        }
    }

    /**
     * Returns true only when the place count can be read and is below settings.getMaxStations();
     * with a maximum of 10, a count of 10 shows the limit dialog and returns false. A count of -1
     * is treated as a database failure.
     */
    public final boolean checkLocationLimit() {
        LocationDatabase helper = locationHelper;
        if (helper == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return false;
        } else {
            int count = helper.countLocations(true);
            if (-1 == count) {
                showMessage(-1, R.string.toast_list_util_init_fail);
                return false;
            } else if (count >= settings.getMaxStations()) {
                showAlert(-1, getString(R.string.dlg_msg_title_query),
                        getString(R.string.dlg_msg_locationsavelimit, settings.getMaxStations()));
                return false;
            } else {
                return true;
            }
        }
    }

    public final void openAddressSearch() {
        if (!checkLocationLimit()) return;

        closeDrawer();

        if (!WidgetUpdater.hasLocationPermission(this, false)) {
            showMessage(-1, R.string.toast_no_gps_permission);
        } else {
            // The extra marks the main screen as the caller; the result comes back through
            // addrLauncher.
            Intent intent = new Intent(this, AddrActivity.class);
            intent.putExtra("extra_callclass", 1);
            addrLauncher.launch(intent);
        }
    }

    /**
     * Reads the intent into the call* fields and acts on its type. Returns -1 when a previous call
     * is still pending or handling is in progress, 1 when the caller must act (types 132, 68 and
     * 136, or a location call now pending for refreshWeather), and 0 otherwise. Dialog and alert
     * types reset callType to -1 once shown.
     */
    public final int handleIntentCall(Intent intent) {
        if (handlingIntent || intentBusy) return -1;

        intentBusy = true;
        readIntentExtras(intent);

        int type = callType;
        // Type 18 shows a confirmation dialog whose two buttons go to DialogClickListener2 with
        // indexes 0 and 1; type 20 shows a plain alert.
        if (18 == type) {
            handlingIntent = false;
            callType = -1;

            String title = callTitle;
            String message = callText;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.app_predefine_ok),
                    new DialogClickListener2(this, 0));
            builder.setNegativeButton(getString(R.string.app_predefine_cancel),
                    new DialogClickListener2(this, 1));
            builder.show();
        } else if (20 == type) {
            handlingIntent = false;
            callType = -1;
            showAlert(callTitle, callText);
        }

        // Re-read because the branches above may have reset callType to -1, which lets the chain
        // below see the updated value.
        type = callType;
        // These alert types are shown only when both their texts arrived; otherwise they fall
        // through with callType unchanged.
        if (type == 33 && callTitle != null && callText != null) {
            handlingIntent = false;
            callType = -1;
            showAlert(callTitle, callText);
        } else if (type == 34 && callYellowdustDatetime != null && callYellowdustArea != null) {
            handlingIntent = false;
            callType = -1;
            showAlert(getString(R.string.str_monitor_yellowdust_status_alert_two),
                    callYellowdustDatetime + " : " + callYellowdustArea);
        } else if (type == 36 && callTitle != null && callText != null) {
            handlingIntent = false;
            callType = -1;
            showAlert(callTitle, callText);
        } else if (type == 66 && callTitle != null && callText != null) {
            handlingIntent = false;
            callType = -1;
            showAlert(callTitle, callText);
        } else if (type == 130 && callTitle != null && callText != null) {
            handlingIntent = false;
            callType = -1;
            showAlert(callTitle, callText);
        } else if (type == 132) {
            handlingIntent = false;
            intentBusy = false;
            return 1;
        } else if (type == 68) {
            // Type 68 only raises needReload; the reload itself happens in the next
            // refreshWeather.
            needReload = true;
            handlingIntent = false;
            intentBusy = false;
            return 1;
        } else if (type == 136) {
            handlingIntent = false;
            intentBusy = false;
            return 1;
        } else if (type == 257 || type == 258) {
            handlingIntent = false;
        } else {
            // Besides the listed types, any type with one of the bits 0x1 to 0x10 set counts as a
            // location call, for example 5 or 24. The default -1 has every bit set, so for an
            // intent without a type only callMode, callLat and callLng decide. All three must
            // differ from their defaults before handlingIntent is raised.
            if ((24 == type || 40 == type || 65 == type || 72 == type
                    || (1 & type) != 0
                    || (2 & type) != 0
                    || (4 & type) != 0
                    || (8 & type) != 0
                    || (type & 0x11) != 0)
                    && -1 != callMode && -1.f != callLat && -1.f != callLng) {
                handlingIntent = true;
                intentBusy = false;
                return 1;
            }
        }

        intentBusy = false;
        return 0;
    }

    /**
     * Ends the refresh identified by timestamp; a stale timestamp does nothing. The token is
     * cleared, the shortcuts return and the progress display is hidden. Mode 3 is not recorded per
     * page, modes 0 to 2 redraw the selected page, and only mode 0 counts toward the in-app review
     * prompt.
     */
    public final void finishLocationRequest(int mode, long timestamp) {
        if (lastRequestTime != timestamp) {
            return;
        }

        lastRequestTime = 0L;
        updateFabVisibility();
        setProgressVisible(false);

        MainPagerAdapter pAdapter = pagerAdapter;
        if (pAdapter == null) {
            return;
        }

        String name = pAdapter.getTabKey(selectedPosition);
        if (3 != mode) {
            lastStatusByName.put(name, mode);
        }

        if (mode == 0 || mode == 1 || mode == 2) {
            int pos = selectedPosition;
            pagerAdapter.refreshPage(pos);
        }

        if (mode == 0) {
            PreferenceEditor cfg = settings.preferences;
            // onCreate increases the counter at each launch; once the stored count is at least 80
            // (count + 1 > 80) it is reset to 0 and the review flow starts, so the prompt comes at
            // most once per 80 launches.
            if (cfg.prefs.getInt("check_inapp_review_count", 0) + 1 > 80) {
                cfg.putInt(0, "check_inapp_review_count");

                // In-app review request through the Play review service
                Context applicationContext = getApplicationContext();
                Context context = applicationContext == null ? this : applicationContext;
                e_2 reviewService = new e_2(context);
                l_2 reviewManager = new l_2(reviewService);
                e_2 service = (e_2) reviewManager.b;
                F1.d_2 logger = e_2.c;
                logger.a("requestInAppReview (%s)", service.b);
                o_2 task;
                // With no connection to the Play service the request fails at once with review
                // error -1, and the failed task goes to the same listener as a real one.
                if (service.a == null) {
                    Object[] args = new Object[0];
                    if (Log.isLoggable("PlayCore", 6)) {
                        F1.d_2.b(logger.a, "Play Store app is either not installed or not the official version", args);
                    }
                    Locale locale = Locale.getDefault();
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = -1;
                    HashMap errorNames = V2.a_2.a;
                    Integer errorCode = -1;
                    formatArgs[1] = !errorNames.containsKey(errorCode) ? ""
                            : (String) errorNames.get(errorCode)
                            + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                            + (String) V2.a_2.b.get(errorCode) + ")";
                    String message = String.format(locale, "Review Error(%d): %s", formatArgs);
                    Status status = new Status(-1, message, null);
                    task = q3_2.q(new j_2(status));
                } else {
                    // The request is added to the connection's pending list under its lock,
                    // removed when its task completes, and posted to the connection's handler; the
                    // log entry only notes a connection that is already in use.
                    i_2 source = new i_2();
                    U2.j_2 connection = service.a;
                    U2.h_2 request = new U2.h_2(service, source, source, 2);
                    synchronized (connection.f) {
                        connection.e.add(source);
                        source.a.k(new p_2(connection, source, 1));
                    }
                    synchronized (connection.f) {
                        if (connection.k.getAndIncrement() > 0) {
                            F1.d_2 connectionLogger = connection.b;
                            Object[] args = new Object[0];
                            if (Log.isLoggable("PlayCore", 3)) {
                                F1.d_2.b(connectionLogger.a, "Already connected to the service.", args);
                            }
                        }
                    }
                    U2.h_2 bind = new U2.h_2(connection, source, request, 0);
                    connection.a().post(bind);
                    task = source.a;
                }
                // ReviewListener receives the task together with the manager that launched it.
                task.k(new ReviewListener(this, reviewManager, 1));
            }
        }
    }

    /**
     * Hides the shortcuts and refreshes the selected page. A page of kind 0 (the device location)
     * takes a new fix first; any other kind is fetched again even if its cached data is fresh. An
     * out-of-range selection does nothing.
     */
    public final void onRefreshClicked() {
        hideFabs();
        MainPagerAdapter pAdapter = pagerAdapter;
        int pos = selectedPosition;
        ArrayList locations = pAdapter.tabs;
        SaveLocation current = null;
        if (locations.size() != 0 && pos >= 0 && pos < locations.size()) {
            SaveLocation location = (SaveLocation) locations.get(pos);
            if (location != null) {
                current = location;
            }
        }
        if (current == null) return;

        if (current.getKind() == 0) {
            refreshToCurrentLocation();
        } else {
            refreshWeather(true);
        }
    }

    @Override
    public final void onBackPressed() {
        // An open shortcut menu uses up the press; otherwise the drawer is closed and
        // shouldFinishOnBack decides whether the default back handling runs.
        if (closeFabMenu()) return;
        closeDrawer();

        boolean result = shouldFinishOnBack();
        if (result) {
            super.onBackPressed();
        } else {
            boolean drawerOpen = false;
            if (drawerLayout != null) {
                drawerOpen = drawerLayout.isDrawerOpen(8388611);
            }

            // Exiting takes a second press: the first shows the exit toast, sets backPressedOnce
            // and posts a task with index 0 after 2500 ms; a press while the flag is still set
            // cancels the toast and finishes.
            if (!drawerOpen) {
                if (backPressedOnce) {
                    Toast t = exitToast;
                    if (t != null) {
                        t.cancel();
                        exitToast = null;
                    }

                    super.onBackPressed();
                } else {
                    Toast toast = Toast.makeText(this, getString(R.string.toast_exit_text), Toast.LENGTH_SHORT);
                    exitToast = toast;

                    toast.show();
                    backPressedOnce = true;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new MainActivityTask(weakActivity, 0), 2500L);
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActionBarDrawerToggle toggle = drawerToggle;

        // The drawer toggle must see configuration changes to keep its indicator in step with the
        // new layout.
        toggle.onConfigurationChanged(newConfig);
    }

    /**
     * When preparation is still required and the intent did not come back from PrepareActivity,
     * every call extra is forwarded to PrepareActivity and this activity finishes before opening
     * any database. onDestroy therefore finds the helpers null. The full path opens the databases,
     * builds the drawer, pager, tabs and shortcut buttons, registers the subscription broadcasts
     * and counts the launch for the review prompt.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        settings = new AirQualitySettings(this);
        weakActivity = new WeakReference(this);

        Intent intent = getIntent();
        if (settings.preferences.prefs.getBoolean("prepare_requred", true)) {
            readIntentExtras(intent);
            if (!fromPrepare) {
                Intent prepareIntent = new Intent(this, PrepareActivity.class);

                prepareIntent.putExtra("call_type", callType);
                prepareIntent.putExtra("call_mode", callMode);
                prepareIntent.putExtra("call_addr", callAddr);
                prepareIntent.putExtra("call_lat", callLat);
                prepareIntent.putExtra("call_lng", callLng);
                prepareIntent.putExtra("call_yellowdustwatch_datatime", callYellowdustDatetime);
                prepareIntent.putExtra("call_yellowdustwatch_area", callYellowdustArea);
                prepareIntent.putExtra("call_title", callTitle);
                prepareIntent.putExtra("call_text", callText);
                prepareIntent.putExtra("call_widgetid", callWidgetId);
                prepareIntent.putExtra("call_from_prepareactivity", false);

                startActivity(prepareIntent);
                finish();
                return;
            }
        }

        // Each helper is kept only if open() succeeds; a null field is the signal that the other
        // methods check before using it.
        StationQuery stDb = new StationQuery(this);
        stationDb = stDb.open() ? stDb : null;

        WeatherAddrQuery kmaHelper = new WeatherAddrQuery(this);
        weatherKmaHelper = kmaHelper.open() ? kmaHelper : null;

        WeatherStationQuery wtHelper = new WeatherStationQuery(this);
        weatherHelper = wtHelper.open() ? wtHelper : null;

        ForecastDbOpener fcStationDb = new ForecastDbOpener(this);
        forecastStationHelper = fcStationDb.open() ? fcStationDb : null;

        LocationDatabase locDb = new LocationDatabase(this);
        locationHelper = locDb.open() ? locDb : null;

        ViewGroup rootView = (ViewGroup) findViewById(R.id.mainContentLayout);
        // A separate settings instance is used for the base layout, for the drawer's link options
        // below and for the launch counter.
        AirQualitySettings db = new AirQualitySettings(this);
        initBaseLayout(db, rootView, true, getString(R.string.app_predefine_loading));

        Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.app_name);

        drawerAdapter = new ItemListAdapter(this);
        // Value 1001 marks the saved-places entry after which refreshSavedLocations inserts one
        // entry per saved place.
        menuItems.add(new OptionItem(4));
        menuItems.add(new OptionItem(getString(R.string.main_drawer_title_global_location), 0));
        menuItems.add(new OptionItem(R.drawable.baseline_save_as_24, 1001, getString(R.string.navigation_item_saved_location)));
        menuItems.add(new OptionItem(3));

        menuItems.add(new OptionItem(getString(R.string.main_drawer_title_foreign_location)));
        menuItems.add(new OptionItem(R.drawable.baseline_language_24, 2002, getString(R.string.navigation_item_find_city)));
        menuItems.add(new OptionItem(R.drawable.baseline_leaderboard_24, 2004, getString(R.string.navigation_item_aqi_ranking)));
        menuItems.add(new OptionItem(R.drawable.baseline_map_24, 2005, getString(R.string.navigation_item_weather_map)));
        menuItems.add(new OptionItem(R.drawable.baseline_divide_24, 2003, getString(R.string.navigation_item_time_difference)));
        // The link entries are optional: the detail page depends on one preference, and the
        // external-site entries need a second one plus, for each, a link index that is not
        // disabled.
        if (db.preferences.prefs.getBoolean("etc_linktype_html", true)) {
            menuItems.add(new OptionItem(R.drawable.baseline_html_24, 2000,
                    getString(R.string.navigation_item_detail)));
        }
        if (db.preferences.prefs.getBoolean("etc_linktype_eachsite", false)) {
            menuItems.add(new OptionItem(R.drawable.baseline_map_search_24, 2006,
                    getString(R.string.navigation_item_foreign_provider_measure)));
            if (!db.isLinkDisabled(3)) {
                menuItems.add(new OptionItem(R.drawable.baseline_map_search_24, 2007,
                        getString(R.string.navigation_item_accuweather)));
            }
            if (!db.isLinkDisabled(1)) {
                menuItems.add(new OptionItem(R.drawable.baseline_map_search_24, 2008,
                        getString(R.string.navigation_item_climate_online)));
            }
            if (!db.isLinkDisabled(2)) {
                menuItems.add(new OptionItem(R.drawable.baseline_map_search_24, 2009,
                        getString(R.string.navigation_item_airnow_gov)));
            }
            if (!db.isLinkDisabled(4)) {
                menuItems.add(new OptionItem(R.drawable.baseline_map_search_24, 2010,
                        getString(R.string.navigation_item_windy_com)));
            }
            if (!db.isLinkDisabled(5)) {
                menuItems.add(new OptionItem(R.drawable.baseline_map_search_24, 2011,
                        getString(R.string.navigation_item_uk_air)));
            }
        }
        menuItems.add(new OptionItem(R.drawable.baseline_settings_24, 2001, getString(R.string.navigation_item_settings)));
        menuItems.add(new OptionItem(3));

        menuItems.add(new OptionItem(getString(R.string.main_drawer_title_individual)));
        menuItems.add(new OptionItem(R.drawable.baseline_how_to_reg_24, 2012,
                getString(R.string.navigation_item_individual_member)));
        menuItems.add(new OptionItem(R.drawable.baseline_contact_support_24, 2013,
                getString(R.string.navigation_item_wizard_guide)));
        menuItems.add(new OptionItem(3));

        menuItems.add(new OptionItem(getString(R.string.main_drawer_title_etc)));
        menuItems.add(
                new OptionItem(R.drawable.baseline_campaign_24, 20016,
                        getString(R.string.navigation_item_faq)));
        menuItems.add(new OptionItem(R.drawable.baseline_library_books_24, 20017,
                getString(R.string.navigation_item_my_manual)));
        menuItems.add(new OptionItem(R.drawable.baseline_update_24, 20018,
                getString(R.string.navigation_item_wizard_info_list)));
        menuItems.add(new OptionItem(R.drawable.baseline_device_unknown_24, 2014,
                getString(R.string.navigation_item_program_info)));
        menuItems.add(new OptionItem(3));

        menuItems.add(new OptionItem(getString(R.string.main_drawer_title_help)));
        menuItems.add(new OptionItem(R.drawable.baseline_help_24, 2020,
                getString(R.string.navigation_item_help)));
        menuItems.add(new OptionItem(R.drawable.baseline_privacy_tip_24, 2022,
                getString(R.string.navigation_item_privacy)));
        menuItems.add(new OptionItem(3));

        menuItems.add(new OptionItem(getString(R.string.main_drawer_title_identity_aristocracy)));
        menuItems.add(new OptionItem(R.drawable.baseline_volunteer_activism_24, 2015,
                getString(R.string.navigation_item_identity_donation)));

        drawerList = (ListView) findViewById(R.id.mainLeftDrawer);

        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new ItemClickHandler(this));

        this.drawerLayout = (DrawerLayout) findViewById(R.id.mainDrawerLayout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, 2131755176, 2131755160);
        this.drawerToggle = toggle;

        this.drawerLayout.addDrawerListener(toggle);
        DrawerLayout drawClickView = this.drawerLayout;
        Context context = drawClickView.getContext();
        Drawable toggleDrawable = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material);
        drawClickView.setDrawerShadow(toggleDrawable, GravityCompat.START);

        findViewById(R.id.btnEmptyAddLocation).setOnClickListener(new MainMenuClickListener(this, 10));
        // The intent is read before the pager exists; handleIntentCall only fills fields and shows
        // dialogs, and a pending location call waits for refreshWeather.
        handleIntentCall(intent);
        pager = (ViewPager2) findViewById(R.id.mainPager);
        pagerAdapter = new MainPagerAdapter(this, this);

        pager.setAdapter(pagerAdapter);
        ViewPager2 pager0 = pager;
        PageCallback pageCallback = new PageCallback(this, db);
        pager0.registerOnPageChangeCallback(pageCallback);

        pager.setPageTransformer(new MarginPageTransformer(0));
        // Up to 10 pages on each side are kept alive off screen.
        pager.setOffscreenPageLimit(10);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.mainTabLayout);

        // The mediator ties each tab to its page; ActivityResultHandler2 with index 6 supplies the
        // tab configuration.
        new TabLayoutMediator(tabLayout, pager, new ActivityResultHandler2(this, 6)).attach();

        fabRow1 = (LinearLayout) findViewById(R.id.fabRow1);
        fabRow2 = (LinearLayout) findViewById(R.id.fabRow2);
        fabRow3 = (LinearLayout) findViewById(R.id.fabRow3);
        fabRow4 = (LinearLayout) findViewById(R.id.fabRow4);

        View fabForecast = (FloatingActionButton) findViewById(R.id.fabForecast);
        View fabStation = (FloatingActionButton) findViewById(R.id.fabStation);
        View fabMap = (FloatingActionButton) findViewById(R.id.fabMap);
        View fabForeignProvider = (FloatingActionButton) findViewById(R.id.fabForeignProvider);

        mainFab = (FloatingActionButton) findViewById(R.id.mainFab);

        fabMenuOverlay = findViewById(R.id.fabMenuOverlay);
        mainFab.setOnClickListener(new MainMenuClickListener(this, 0));

        fabForecast.setOnClickListener(new MainMenuClickListener(this, 1));
        fabStation.setOnClickListener(new MainMenuClickListener(this, 2));
        fabMap.setOnClickListener(new MainMenuClickListener(this, 3));
        fabForeignProvider.setOnClickListener(new MainMenuClickListener(this, 4));
        fabMenuOverlay.setOnClickListener(new MainMenuClickListener(this, 5));

        DrawerLayout drawerLayout2 = (DrawerLayout) findViewById(R.id.mainDrawerLayout);
        drawerLayout2.addDrawerListener(new MainDrawerListener(this));

        findViewById(R.id.refreshFab).setOnClickListener(new MainMenuClickListener(this, 6));
        findViewById(R.id.mainLayoutBaseFragments).setOnClickListener(new MainMenuClickListener(this, 7));
        findViewById(R.id.cardForecast).setOnClickListener(new MainMenuClickListener(this, 8));
        findViewById(R.id.cardSidoMeasure).setOnClickListener(new MainMenuClickListener(this, 9));
        findViewById(R.id.cardMeasureMap).setOnClickListener(new MainMenuClickListener(this, 11));
        findViewById(R.id.cardForecastModel).setOnClickListener(new MainMenuClickListener(this, 12));

        // One receiver handles the five subscription broadcasts, whose results settle the pending
        // marks set in setCurrentLocationMode and saveLocationWithName.
        this.localBroadcastReceiver = new SettingsPresenter(9, this);
        if (this.localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.localBroadcastReceiver, new IntentFilter("tokenSubscribeComplete"));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.localBroadcastReceiver, new IntentFilter("tokenSubscribeError"));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.localBroadcastReceiver, new IntentFilter("topicSubscribePending"));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.localBroadcastReceiver, new IntentFilter("topicSubscribeComplete"));
            LocalBroadcastManager.getInstance(this).registerReceiver(this.localBroadcastReceiver, new IntentFilter("topicSubscribeError"));
        }

        PreferenceEditor prefStore = db.preferences;
        // Counts this launch toward the review prompt handled in finishLocationRequest.
        prefStore.putInt(prefStore.prefs.getInt("check_inapp_review_count", 0) + 1, "check_inapp_review_count");
        loadAds();
    }

    /**
     * Unregisters the broadcast receiver, cancels the exit toast, and closes and nulls every
     * database helper and the billing helper. The helpers are null-checked because an early finish
     * in onCreate never opens them; two helpers are closed through their inner SQLiteOpenHelper.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (this.localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localBroadcastReceiver);
        }

        Toast toast = this.exitToast;
        if (toast != null) {
            toast.cancel();
            this.exitToast = null;
        }

        StationQuery stDb = this.stationDb;
        if (stDb != null) {
            stDb.close();
            this.stationDb = null;
        }

        WeatherAddrQuery kmaDb = this.weatherKmaHelper;
        if (kmaDb != null) {
            SQLiteOpenHelper sh = kmaDb.dbHelper;
            if (sh != null) {
                sh.close();
                kmaDb.dbHelper = null;
            }
            this.weatherKmaHelper = null;
        }

        WeatherStationQuery wtDb = this.weatherHelper;
        if (wtDb != null) {
            wtDb.close();
            this.weatherHelper = null;
        }

        ForecastDbOpener fcDb = this.forecastStationHelper;
        if (fcDb != null) {
            SQLiteOpenHelper sd = fcDb.helper;
            if (sd != null) {
                sd.close();
                fcDb.helper = null;
            }
            this.forecastStationHelper = null;
        }

        LocationDatabase locDb = this.locationHelper;
        if (locDb != null) {
            locDb.close();
            this.locationHelper = null;
        }

        // Temporary places exist only for this activity instance and are dropped with it.
        this.savedLocations.clear();
        BillingHelper bt = this.backgroundTask;
        if (bt != null) {
            bt.release();
            this.backgroundTask = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        ActionBarDrawerToggle toggle = drawerToggle;

        // The drawer toggle gets the first chance so the home button opens the drawer.
        if (item != null
                && toggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_save_location:
                // The result comes back through saveLocationLauncher.
                Intent intent = new Intent(this, SaveLocationActivity2.class);
                saveLocationLauncher.launch(intent);
                return true;
            case R.id.action_search_address:
                openAddressSearch();
                return true;
            case R.id.action_location:
                refreshToCurrentLocation();
                return true;
            case R.id.action_refresh:
                onRefreshClicked();
                return true;
            case R.id.action_share:
                shareWeatherInfo();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The visibility values 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE: an empty list shows
     * the empty layout and hides the tabs and refresh button, and a non-empty list hides the empty
     * layout (still taking space) and shows the other two.
     */
    public final void setEmptyState(boolean isEmpty) {
        View emptyLayout = findViewById(R.id.emptyStateLayout);
        View tabLayout = (TabLayout) findViewById(R.id.mainTabLayout);
        View fab = findViewById(R.id.refreshFab);

        if (emptyLayout != null) {
            emptyLayout.setVisibility(isEmpty ? 0 : 4);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(isEmpty ? 8 : 0);
        }
        if (fab != null) {
            fab.setVisibility(isEmpty ? 8 : 0);
        }
    }

    /**
     * Builds a plain-text summary of the selected page's data and opens the share chooser. Each
     * pollutant line appears only when its value is present and shows value, unit, grade label
     * and, in parentheses, the station name set by setNearestStation. Without data, or with
     * inactive data, it shows a toast asking for a refresh.
     */
    public final void shareWeatherInfo() {
        UpdateState data = getWeatherData(selectedPosition);
        if (data != null) {
            ForecastSettings weatherAtmo = data.station;
            if (weatherAtmo.isActive()) {
                StringBuilder sb = new StringBuilder();
                sb.append(weatherAtmo.summary);
                sb.append(" 기준\n");

                if (weatherAtmo.name.length() > 0) {
                    sb.append(weatherAtmo.name);
                }
                sb.append("\n\n");

                if (weatherAtmo.hasRainChance()) {
                    sb.append(getString(R.string.detail_label_cai));
                    sb.append(" : ");
                    sb.append(weatherAtmo.rainChance);
                    sb.append(getString(R.string.units_cai));
                    sb.append(" ");

                    // gradeIndexOfString returns a 1-based grade, so 1 is subtracted before
                    // GradeUtils looks up the label for the chosen preset.
                    int grade = WidgetUpdater.gradeIndexOfString(settings.getCaiThresholds(), weatherAtmo.rainChance);
                    sb.append(GradeUtils.getGradeLabel(this, settings.getGradeRangePreset(), grade - 1));
                    sb.append(" (");
                    sb.append(weatherAtmo.dateFormat);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasVisibility()) {
                    sb.append(getString(R.string.detail_label_pm10));
                    sb.append(" : ");
                    sb.append(weatherAtmo.visibility);
                    sb.append(getString(R.string.units_pm10));
                    sb.append(" ");

                    int grade = WidgetUpdater.gradeIndexOfString(settings.getPm10Thresholds(), weatherAtmo.visibility);
                    sb.append(GradeUtils.getGradeLabel(this, settings.getGradeRangePreset(), grade - 1));
                    sb.append(" (");
                    sb.append(weatherAtmo.visibilityUnit);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasUvIndex()) {
                    sb.append(getString(R.string.detail_label_pm25));
                    sb.append(" : ");
                    sb.append(weatherAtmo.uvIndex);
                    sb.append(getString(R.string.units_pm25));
                    sb.append(" ");

                    int grade = WidgetUpdater.gradeIndexOfString(settings.getPm25Thresholds(), weatherAtmo.uvIndex);
                    sb.append(GradeUtils.getGradeLabel(this, settings.getGradeRangePreset(), grade - 1));
                    sb.append(" (");
                    sb.append(weatherAtmo.speedUnit);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasPressure()) {
                    sb.append(getString(R.string.detail_label_o3));
                    sb.append(" : ");
                    sb.append(weatherAtmo.pressure);
                    sb.append(getString(R.string.units_gas));
                    sb.append(" ");

                    int grade = WidgetUpdater.gradeIndexOfString(settings.getO3Thresholds(), weatherAtmo.pressure);
                    sb.append(GradeUtils.getGradeLabel(this, settings.getGradeRangePreset(), grade - 1));
                    sb.append(" (");
                    sb.append(weatherAtmo.temperatureUnit);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasTempHigh()) {
                    sb.append(getString(R.string.detail_label_so2));
                    sb.append(" : ");
                    sb.append(weatherAtmo.tempHigh);
                    sb.append(getString(R.string.units_gas));
                    sb.append(" ");

                    int grade = WidgetUpdater.gradeIndexOfString(settings.getSo2Thresholds(), weatherAtmo.tempHigh);
                    sb.append(GradeUtils.getGradeLabel(this, settings.getGradeRangePreset(), grade - 1));
                    sb.append(" (");
                    sb.append(weatherAtmo.windUnit);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasWindSpeed()) {
                    sb.append(getString(R.string.detail_label_co));
                    sb.append(" : ");
                    sb.append(weatherAtmo.windSpeed);
                    sb.append(getString(R.string.units_gas));
                    sb.append(" ");

                    int grade = WidgetUpdater.gradeIndexOfString(settings.getCoThresholds(), weatherAtmo.windSpeed);
                    sb.append(GradeUtils.getGradeLabel(this, settings.getGradeRangePreset(), grade - 1));
                    sb.append(" (");
                    sb.append(weatherAtmo.pressureUnit);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasHumidity()) {
                    sb.append(getString(R.string.detail_label_no2));
                    sb.append(" : ");
                    sb.append(weatherAtmo.humidity);
                    sb.append(getString(R.string.units_gas));
                    sb.append(" ");

                    int grade = WidgetUpdater.gradeIndexOfString(settings.getNo2Thresholds(), weatherAtmo.humidity);
                    sb.append(GradeUtils.getGradeLabel(this, settings.getGradeRangePreset(), grade - 1));
                    sb.append(" (");
                    sb.append(weatherAtmo.precipUnit);
                    sb.append(")\n");
                }

                sb.append("\n");
                sb.append(getString(R.string.detail_did_you_know));
                sb.append("\n");

                // Preset 2 adds one extra tip line; presets 3, 1, -2, -3 and -1 each add their own
                // grade tip, and other presets add none.
                if (2 == settings.getGradeRangePreset()) {
                    sb.append(getString(R.string.did_you_know_opt));
                    sb.append("\n");
                }
                if (3 == settings.getGradeRangePreset()) {
                    sb.append(getString(R.string.did_you_know_grade_excellent));
                    sb.append("\n");
                } else if (1 == settings.getGradeRangePreset()) {
                    sb.append(getString(R.string.did_you_know_grade_good));
                    sb.append("\n");
                } else if (-2 == settings.getGradeRangePreset()) {
                    sb.append(getString(R.string.did_you_know_grade_bad));
                    sb.append("\n");
                } else if (-3 == settings.getGradeRangePreset()) {
                    sb.append(getString(R.string.did_you_know_grade_verybad));
                    sb.append("\n");
                } else if (-1 == settings.getGradeRangePreset()) {
                    sb.append(getString(R.string.did_you_know_grade_normal));
                    sb.append("\n");
                }

                sb.append(getString(R.string.share_download))
                .append("\nhttps://play.google.com/store/apps/details?id=com.selsara.cai");

                String appName = getString(R.string.app_name);
                // The subject is the app name, followed by the short region description in
                // parentheses when there is one.
                String title = weatherAtmo.description.length() > 0
                        ? appName + "(" + weatherAtmo.description + ")" : appName;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                startActivity(Intent.createChooser(shareIntent, getString(R.string.navigation_item_settings)));
                return;
            }
        }

        showMessage(-1, R.string.toast_call_refresh_for_share);
    }

    /**
     * Refreshes the selected page; forceTimeCheck true fetches even when the cached data is fresh.
     * Order matters: the first-run wizard and a pending reload come first, then the in-flight
     * check, then any pending intent call, the empty check, the position restore, and finally the
     * fetch or location request. Each exit after the token is set goes through
     * finishLocationRequest, which clears the token for the next refresh.
     */
    public final void refreshWeather(boolean forceTimeCheck) {
        if (isFinishing()) return;

        closeDrawer();
        hideFabs();

        if (locationHelper == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return;
        }

        SharedPreferences prefs = this.settings.preferences.prefs;
        int scenario = 0;
        // On the first run only the wizard opens; the flag is stored before launching, so it opens
        // once.
        if (!prefs.getBoolean("wizardrun", false)) {
            this.settings.preferences.putBoolean("wizardrun", true);

            Intent intent = new Intent(this, WizardIntroActivity.class);
            wizardLauncher.launch(intent);
            return;
        }

        // A pending reload counts the widgets stored with mode 0 and picks the argument for
        // request code 4: 3 when widgets exist, whether or not a current location is set; 2 for a
        // current location alone; 0 for neither.
        if (this.needReload) {
            this.needReload = false;

            boolean isCurrentLocationSet = AirQualitySettings.hasCurrentLocation(this);
            WidgetDatabase widgetDb = new WidgetDatabase(this);
            int hasWidgets;
            if (widgetDb.open()) {
                Cursor cursor = widgetDb.database.rawQuery("SELECT COUNT(*) FROM widgetsaveinfo WHERE mode = 0", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                        int widgetCount = cursor.getInt(0);
                        cursor.close();
                        hasWidgets = widgetCount > 0 ? 1 : 0;
                    } else {
                        cursor.close();
                        hasWidgets = 0;
                    }
                } else {
                    hasWidgets = 0;
                }
                widgetDb.close();
            } else {
                hasWidgets = 0;
            }

            if (isCurrentLocationSet && hasWidgets != 0) {
                scenario = 3;
            } else if (isCurrentLocationSet) {
                scenario = 2;
            }

            request(4, 4, hasWidgets == 0 ? scenario : 3, true);
            return;
        }

        // A refresh already in flight is left to finish; this call does nothing.
        if (0L != this.lastRequestTime) {
            return;
        }

        long requestTime = System.currentTimeMillis();
        this.lastRequestTime = requestTime;

        boolean fromIntent = this.handlingIntent;
        ArrayList locations = this.savedLocations;

        // A pending intent call is consumed here, and the flag is cleared first so it runs once.
        if (fromIntent) {
            this.handlingIntent = false;
            // For a non-zero mode a saved page of kind 1 is reused when its coordinates or its
            // full name match the call; otherwise a temporary place is created, keyed by the last
            // few words of the address (the count comes from settings), and added as a page.
            if (this.callMode != 0) {
                String callAddr = this.callAddr;
                if (callAddr == null || callAddr.length() == 0) {
                    showMessage(4, R.string.toast_you_must_select_location);
                    finishLocationRequest(1, requestTime);
                    return;
                }

                MainPagerAdapter adapter = this.pagerAdapter;
                SaveLocation targetLoc = null;

                String addr = this.callAddr;
                float lat = this.callLat;
                float lng = this.callLng;
                Iterator it = adapter.tabs.iterator();

                while (it.hasNext()) {
                    SaveLocation loc = (SaveLocation) it.next();
                    boolean match = (1 == loc.getKind() && loc.lat == lat && loc.lng == lng)
                            || (1 == loc.getKind() && loc.name.equals(addr));

                    if (match) {
                        targetLoc = loc;
                        break;
                    }
                }

                if (targetLoc != null) {
                    String targetLocName = targetLoc.address;
                    MainPagerAdapter adapter2 = this.pagerAdapter;
                    adapter2.showPage(adapter2.indexOfAddress(targetLocName));
                } else {
                    String name = WidgetUpdater.takeLastWords(this.settings.getSaveLocationAddrNum(), this.callAddr);

                    SaveLocation item = new SaveLocation();
                    item.address = name;
                    item.name = this.callAddr;
                    item.lat = this.callLat;
                    item.lng = this.callLng;
                    locations.add(item);

                    this.pagerAdapter.addLocation(item.address);
                    this.pagerAdapter.showPage(selectedPosition);
                }
            } else {
                // Mode 0 stores the call's address and coordinates as the device location; a newly
                // inserted row (result 1) gets its page, and page 0 is shown.
                int saveResult = saveCurrentLocation(this.callAddr, this.callLat, this.callLng);
                if (-1 == saveResult) {
                    showMessage(4, R.string.toast_list_util_init_fail);
                    finishLocationRequest(1, requestTime);
                    return;
                }

                SaveLocation currentLocation = this.locationHelper.getLocation("_current_");
                if (currentLocation == null) {
                    showMessage(4, R.string.toast_list_util_init_fail);
                    finishLocationRequest(1, requestTime);
                    return;
                }

                if (1 == saveResult) {
                    this.pagerAdapter.addLocation("_current_");
                    this.drawerAdapter.notifyDataSetChanged();
                }

                this.pagerAdapter.showPage(0);

                AirQualitySettings cfg = this.settings;
                String addr = currentLocation.address;
                cfg.saveCurrentLocationInfo(this.selectedPosition, addr);
            }
        }

        // With no saved places and no temporary ones, the empty layout is shown and the request
        // ends with mode 3.
        if (this.locationHelper.countLocations(false) == 0 && locations.size() == 0) {
            setEmptyState(true);
            finishLocationRequest(3, requestTime);
            return;
        }

        setEmptyState(false);

        // With no selection yet, the page is restored from the saved name, and failing that from
        // the saved index, capped at the last tab. For example, saved index 5 with 3 tabs gives 2,
        // and saved index -1 with 3 tabs keeps the scenario value, which is 0 on this path.
        if (-1 == this.selectedPosition) {
            String locName = this.settings.preferences.prefs.getString("current_savelocationinfo_name", "");
            int locIdx = this.settings.preferences.prefs.getInt("current_savelocationinfo_position", -1);
            int existing = this.pagerAdapter.indexOfAddress(locName);

            if (-1 != existing) {
                this.selectedPosition = existing;
            } else {
                ArrayList adapterItems = this.pagerAdapter.tabs;

                if (locIdx >= 0 || adapterItems.size() < 1) {
                    int itemSize = adapterItems.size();
                    int calculatedIdx = locIdx + 1;
                    if (itemSize >= calculatedIdx) {
                        adapterItems.size();
                        scenario = locIdx;
                    } else {
                        int otherSize = adapterItems.size();
                        adapterItems.size();
                        if (calculatedIdx > otherSize) {
                            adapterItems.size();
                            scenario = adapterItems.size() - 1;
                        } else {
                            scenario = -1;
                        }
                    }
                }

                this.selectedPosition = scenario;
            }

            if (-1 == this.selectedPosition) {
                showMessage(4, R.string.toast_update_select_location);
                finishLocationRequest(1, requestTime);
                return;
            }
        }

        // An empty key means the position has no tab; the request ends with mode 1.
        String targetLocationName = this.pagerAdapter.getTabKey(this.selectedPosition);
        if (targetLocationName.length() == 0) {
            finishLocationRequest(1, requestTime);
            return;
        }

        this.settings.saveCurrentLocationInfo(this.selectedPosition, targetLocationName);
        int finalPos = this.selectedPosition;
        this.pagerAdapter.showPage(finalPos);
        this.drawerAdapter.notifyDataSetChanged();

        showPagerPage(this.selectedPosition);

        SaveLocation targetMap = null;
        for (SaveLocation loc : (ArrayList<SaveLocation>) this.pagerAdapter.tabs) {
            if (loc.address.equals(targetLocationName)) {
                targetMap = loc;
                break;
            }
        }

        if (targetMap == null) {
            showMessage(4, R.string.toast_regist_err);
            finishLocationRequest(1, requestTime);
            return;
        }

        // Cached data is reused only when it exists, the caller did not force a fetch and
        // shouldUpdate says it is still fresh; the page is then redrawn and the request ends with
        // mode 3.
        UpdateState cachedData = getWeatherData(this.selectedPosition);
        boolean shouldFetch = forceTimeCheck || cachedData == null || cachedData.shouldUpdate(this.settings);

        if (!shouldFetch) {
            int pos = this.selectedPosition;
            String address = cachedData.station.name;
            this.pagerAdapter.refreshPage(pos);
            finishLocationRequest(3, requestTime);
            return;
        }

        // Device-location pages get a fix first; onRequestResult parses this timestamp string back
        // to check the request is still current. Other pages are fetched directly.
        if (targetMap.getKind() == 0) {
            String timeStamp = Long.toString(requestTime);
            request(1, 1, true, 0, timeStamp);
        } else {
            fetchLocationWeather(targetMap, requestTime);
        }
    }

    /**
     * Starts a device-location refresh even when no such row exists: a placeholder "_current_" row
     * with an empty address and coordinates -1 is inserted and given page 0. onAddressResolved
     * later fills in the real address and coordinates.
     */
    public final void refreshToCurrentLocation() {
        hideFabs();

        if (!WidgetUpdater.hasLocationPermission(this, false)) {
            showMessage(-1, R.string.toast_no_gps_permission);
            return;
        }

        // Like refreshWeather, a refresh already in flight blocks this one.
        if (0L != this.lastRequestTime) {
            return;
        }

        long requestTime = System.currentTimeMillis();
        this.lastRequestTime = requestTime;

        SaveLocation location = this.locationHelper.getLocation("_current_");
        int saveResult;

        if (location != null) {
            saveResult = 0;
        } else {
            boolean success = this.locationHelper.insertLocation("_current_", "", -1.f, -1.f, 0, "", 0);
            if (!success) {
                saveResult = -1;
            } else {
                saveResult = 1;
            }
        }

        if (-1 == saveResult) {
            showMessage(4, R.string.toast_list_util_init_fail);
            finishLocationRequest(1, requestTime);
            return;
        }

        if (1 == saveResult) {
            this.pagerAdapter.addLocation("_current_");
            setEmptyState(false);
        }

        this.pagerAdapter.showPage(0);
        this.drawerAdapter.notifyDataSetChanged();

        AirQualitySettings cfg = this.settings;
        cfg.saveCurrentLocationInfo(this.selectedPosition, "_current_");

        String timeStamp = Long.toString(requestTime);
        request(1, 1, true, 0, timeStamp);
    }

    /**
     * Shows the card of the page container child at index and hides the rest with GONE; an index
     * outside the children hides every card.
     */
    public final void showPagerPage(int index) {
        ViewGroup baseFragments = (ViewGroup) findViewById(R.id.mainLayoutBaseFragments);

        for (int i = 0; i < baseFragments.getChildCount(); i++) {
            View pageView = baseFragments.getChildAt(i).findViewById(R.id.baseFragmentCardRoot);

            if (i == index) {
                pageView.setVisibility(0);
            } else {
                pageView.setVisibility(8);
            }
        }
    }

    /**
     * The position is stored before refreshing, so refreshWeather works on the new page and uses
     * its cached data when it is still fresh.
     */
    public final void selectPage(int pos) {
        hideFabs();
        this.selectedPosition = pos;
        refreshWeather(false);
        showPagerPage(pos);
    }

    /**
     * Missing extras fall back to -1, -1.0 or false; call_addr becomes "" while the other strings
     * may stay null, which is why handleIntentCall checks them before showing alerts.
     */
    public final void readIntentExtras(Intent intent) {
        this.callType = intent.getIntExtra("call_type", -1);
        this.callMode = intent.getIntExtra("call_mode", -1);

        String addr = intent.getStringExtra("call_addr");
        if (addr == null) addr = "";
        this.callAddr = addr;

        this.callLat = intent.getFloatExtra("call_lat", -1.f);
        this.callLng = intent.getFloatExtra("call_lng", -1.f);
        this.callYellowdustDatetime = intent.getStringExtra("call_yellowdustwatch_datatime");
        this.callYellowdustArea = intent.getStringExtra("call_yellowdustwatch_area");
        this.callTitle = intent.getStringExtra("call_title");
        this.callText = intent.getStringExtra("call_text");
        this.callWidgetId = intent.getIntExtra("call_widgetid", -1);
        this.fromPrepare = intent.getBooleanExtra("call_from_prepareactivity", false);
    }

    /**
     * Returns null when the pager is not built yet, the position has no tab, or the page has not
     * been fetched.
     */
    public final UpdateState getWeatherData(int position) {
        MainPagerAdapter pAdapter = this.pagerAdapter;
        if (pAdapter == null) return null;

        String key = pAdapter.getTabKey(position);
        if (key.length() == 0) return null;

        return (UpdateState) this.weatherCache.get(key);
    }

    @Override
    public final void onAdResult(int requestCode, int resultCode) {
        super.onAdResult(requestCode, resultCode);

        // Each branch acts only on result code 6011 (request 6 and 18 also handle other results).
        // Request 16 opens the store listing, 15 the update notes, 17 a forced refresh, and 7
        // saves the current device location as a place.
        if (16 == requestCode && 6011 == resultCode) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=com.selsara.cai"));
            startActivity(intent);
        }

        if (15 == requestCode && 6011 == resultCode) {
            Intent intent = new Intent(this, HelpHtmlActivity.class);
            intent.putExtra("url", "file:///android_asset/updatedesc.html");
            intent.putExtra("title", getString(R.string.updatedesc_title));
            intent.putExtra("mode", 8);
            startActivity(intent);
        }

        if (17 == requestCode && 6011 == resultCode) {
            refreshWeather(true);
            return;
        }

        if (7 == requestCode && 6011 == resultCode) {
            if (!checkLocationLimit()) return;

            UpdateState wd = (UpdateState) weatherCache.get("_current_");
            if (wd == null) {
                showMessage(-1, R.string.toast_call_address_search_for_location);
                return;
            }

            ForecastSettings atmo = wd.station;
            if (atmo == null) {
                showMessage(-1, R.string.toast_call_address_search_for_location);
                return;
            }

            // parseWeatherJson stores the place's latitude and longitude in scaleX and scaleY, so
            // the new place gets the coordinates of the last fetch.
            addPlace(atmo.scaleX, atmo.scaleY, atmo.name, "", true);
            closeDrawer();
        }

        if (6 == requestCode) {
            if (6011 == resultCode) {
                String name = pendingRemoveName;
                SaveLocation location = null;
                LocationDatabase helper = locationHelper;
                if (helper != null) {
                    location = helper.getLocation(name);
                }

                if (location == null) {
                    showMessage(-1, R.string.toast_list_util_init_fail);
                } else {
                    // A place with alerts on (isFixed) must first be unsubscribed; the row is
                    // deleted only when that request is queued with result 0. Places without
                    // alerts skip the request, because the condition short-circuits.
                    if (!(!location.isFixed() || 0 == GcmRegistrationWorker.enqueueRequest(2, location.edgeType,
                            this, "removeLocationSaveDrawer",
                            location.address, location.getStationList(),
                            false, false))) {
                        showErrorMessage(-1, getString(R.string.toast_location_update_fail_format,
                                location.getDisplayName(this)));
                    } else {
                        String[] whereArgs = {this.pendingRemoveName};
                        if (this.locationHelper.database.delete("savelocation", "name = ?", whereArgs) > 0) {
                            MainPagerAdapter adapter = this.pagerAdapter;
                            String naming = pendingRemoveName;
                            ArrayList items = adapter.tabs;

                            // The tab index is looked up before the tabs are reloaded, since the
                            // reloaded list no longer contains the removed place; -1 means it had
                            // no tab.
                            int remPos = 0;
                            Iterator it = items.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    remPos = -1;
                                    break;
                                }
                                if (((SaveLocation) it.next()).address.equals(naming)) {
                                    break;
                                }
                                remPos++;
                            }

                            adapter.loadTabs();
                            items.size();

                            // The cache and status entries of the removed place are dropped, and
                            // the page views are rebuilt for the new tab count before the adapter
                            // is notified.
                            MainActivity act = adapter.activity;
                            act.weatherCache.remove(naming);
                            act.lastStatusByName.remove(naming);
                            MainActivity.populatePages(act, items.size());
                            if (-1 != remPos) {
                                adapter.notifyItemRemoved(remPos);
                            }
                            pagerAdapter.notifyDataSetChanged();
                            pagerAdapter.showPage(selectedPosition);
                            refreshSavedLocations();
                            // Reselects the same position, which after removal may point at the
                            // next place, and refreshes it with cached data when still fresh.
                            int pos = selectedPosition;
                            hideFabs();
                            selectedPosition = pos;
                            refreshWeather(false);
                            showPagerPage(pos);
                        } else {
                            showMessage(-1, R.string.toast_geo_list_del_fail);
                        }
                    }
                }
            }

            pendingRemoveName = "";
        }

        // Result 6011 resets the decline count and turns alerts on for the pending place; 6014
        // stores "don't ask again"; any other result adds one to the decline count, which unlocks
        // the third button in onPlaceAdded once it reaches 2.
        if (18 == requestCode) {
            if (6011 == resultCode) {
                this.settings.preferences.putInt(0, "mainactivity_dontaskagain_count");
                requestLocationMode(1, this.pendingLocationName);
            } else if (6014 == resultCode) {
                this.settings.preferences.putBoolean("mainactivity_dontaskagain", true);
            } else {
                AirQualitySettings cfg = this.settings;
                int count = cfg.preferences.prefs.getInt("mainactivity_dontaskagain_count", 0) + 1;
                cfg.preferences.putInt(count, "mainactivity_dontaskagain_count");
            }

            pendingLocationName = "";
        }
    }

    /**
     * Applies a change flagged in the settings while this screen was away: the pages and the
     * drawer's saved places are reloaded, and the flag is cleared.
     */
    public final void applyPendingChange() {
        settings.preferences.putBoolean("main_pending_change", false);
        pagerAdapter.rebuildTabs();
        refreshSavedLocations();
    }

    /**
     * Hides the expanding button and every shortcut card; updateFabVisibility shows them again
     * according to settings when a request ends.
     */
    public final void hideFabs() {
        FloatingActionButton fab = this.mainFab;
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }

        View row1 = findViewById(R.id.cardForecast);
        if (row1 != null) {
            row1.setVisibility(View.GONE);
        }

        View row2 = findViewById(R.id.cardSidoMeasure);
        if (row2 != null) {
            row2.setVisibility(View.GONE);
        }

        View row3 = findViewById(R.id.cardMeasureMap);
        if (row3 != null) {
            row3.setVisibility(View.GONE);
        }

        View row4 = findViewById(R.id.cardForecastModel);
        if (row4 != null) {
            row4.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAdError(int requestCode, int errorCode) {
        // Only error 6002 on request code 2 triggers a forced refresh; every other error is
        // ignored here.
        if (2 == requestCode && errorCode == 6002) {
            refreshWeather(true);
        }
    }

    /**
     * Continues a device-location refresh once the address is known. addresses may be null when
     * geocoding failed, and resolveAddressName receives it as is. The row is saved, tab 0 is
     * replaced with the row re-read under its own address so it carries the new values, its title
     * is updated, and the weather fetch starts.
     */
    public final void onAddressResolved(Location location, long timestamp, List addresses) {
        String addrName = WidgetUpdater.resolveAddressName(this, (float)location.getLatitude(), (float)location.getLongitude(), addresses);

        location.getLatitude();
        location.getLongitude();

        int saveResult = saveCurrentLocation(addrName, (float) location.getLatitude(), (float) location.getLongitude());
        if (-1 == saveResult) {
            showMessage(4, R.string.toast_list_util_init_fail);
            finishLocationRequest(1, timestamp);
            return;
        }

        MainPagerAdapter adapter = this.pagerAdapter;
        ArrayList items = adapter.tabs;
        // With no tabs at all there is no page to show the result on, so the request ends with
        // mode 1.
        if (items.size() <= 0) {
            items.size();
            showMessage(4, R.string.toast_location_list_empty);

            finishLocationRequest(1, timestamp);
        } else {
            SaveLocation loc = (SaveLocation) items.get(0);
            items.remove(0);
            MainActivity act = adapter.activity;

            items.add(0, act.locationHelper.getLocation(loc.address));

            TabLayout.Tab tab = ((TabLayout) act.findViewById(R.id.mainTabLayout)).getTabAt(0);
            if (tab != null) {
                tab.setText(adapter.getTabTitle(0));
            }

            // The fetch uses the database row so that it sees the coordinates and address just
            // written.
            SaveLocation address = this.locationHelper.getLocation("_current_");
            if (address != null) {
                fetchLocationWeather(address, timestamp);
            } else {
                showMessage(4, R.string.toast_list_util_init_fail);
                finishLocationRequest(1, timestamp);
            }
        }
    }

    /**
     * Interrupts a running refresh with mode 2 and a toast that replaces any earlier one. When
     * only isTracking is set, the token is 0, which equals lastRequestTime, so
     * finishLocationRequest still runs.
     */
    @Override
    public final void onAdCleared() {
        super.onAdCleared();

        long requestTime = lastRequestTime;
        if (0L != requestTime || isTracking) {
            finishLocationRequest(2, requestTime);
            Toast prev = updateToast;
            if (prev != null) prev.cancel();

            Toast toast = Toast.makeText(this,
                    getString(R.string.toast_update_interrupt), Toast.LENGTH_SHORT);
            updateToast = toast;
            toast.show();
        }
    }

    /**
     * Looks up the station with stationId and stores its name and its distance from sourceLocation
     * in kilometres in the fields paired with type, for example 2500 m gives 2.5. Inactive data,
     * id -1, a missing station database or an unknown id leave the fields untouched.
     */
    public final void setNearestStation(UpdateState weatherData, Location sourceLocation, int type, int stationId) {
        ForecastSettings atmo = weatherData.station;

        if (!atmo.isActive()) return;
        if (-1 == stationId) return;
        StationQuery db = stationDb;
        if (db == null) return;

        StationInfo station = db.findStationById(stationId);
        if (station == null) return;

        Location targetLocation = new Location("");
        targetLocation.setLatitude(station.latitude);
        targetLocation.setLongitude(station.longitude);

        float distance = sourceLocation.distanceTo(targetLocation) / 1000.f;

        if (4 == type) {
            atmo.windUnit = station.name;
            atmo.tempHighRaw = distance;
        }
        if (1 == type) {
            atmo.temperatureUnit = station.name;
            atmo.windSpeedRaw = distance;
        }
        if (3 == type) {
            atmo.pressureUnit = station.name;
            atmo.tempLowRaw = distance;
        }
        if (2 == type) {
            atmo.precipUnit = station.name;
            atmo.feelsHighRaw = distance;
        }
        if (type == 0) {
            atmo.visibilityUnit = station.name;
            atmo.pressureRaw = distance;
        }
        if (6 == type) {
            atmo.speedUnit = station.name;
            atmo.dewPointRaw = distance;
        }
        if (5 == type) {
            atmo.dateFormat = station.name;
            atmo.humidityRaw = distance;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the launchers registered above go to their ActivityResultHandler2 callbacks,
        // not through this method.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_action_buttons, menu);
        // Each menu creation rebuilds the drawer's saved-place entries.
        refreshSavedLocations();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        // Opening the options menu closes the shortcut menu first, so the two are not open
        // together.
        closeFabMenu();

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * A result of 1 raises needRefresh except for type 136, which only redraws the pager; -1 does
     * nothing. For 0, type 257 raises the flag, 258 does nothing, and others raise it only when
     * the selected page has no data or its data is due for an update.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        closeDrawer();

        int result = handleIntentCall(intent);
        if (1 == result) {
            if (136 == this.callType) {
                pagerAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            if (result != 0) return;

            int type = this.callType;
            if (type == 257) {
                this.needRefresh = true;
                return;
            }
            if (type == 258) return;

            UpdateState weatherData = getWeatherData(this.selectedPosition);
            if (weatherData != null && !weatherData.shouldUpdate(this.settings)) {
                return;
            }
        }

        this.needRefresh = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared so that results arriving while the screen is away wait for the next resume.
        active = false;
        closeFabMenu();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBarDrawerToggle toggle = drawerToggle;

        // Syncs the toggle's indicator with the drawer state after any saved state has been
        // restored.
        toggle.syncState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        active = true;
        // The task with index 1 is posted, not run inline, so it starts after onResume returns,
        // and not at all when the activity is finishing.
        if (isFinishing()) return;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MainActivityTask(weakActivity, 1));
    }

    static {
        DEFAULT_MODE = 0;
    }
}
