package com.selsara.cai;

import A.b_2;

import M1.j_2;

import N1.p_2;

import O2.f_2;

import T2.e_2;

import U0.l_2;

import W1.h_2;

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
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import c.d_2;

import com.google.android.gms.common.api.Status;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.selsara.cai.gcm.GcmRegistrationWorker;

import core.AccumulatedValue;
import core.AirQualityInfo;
import core.AirUtils;
import core.AppSettings;
import app.ui.BaseActivity;
import core.DialogButtonListener;
import core.DistanceComparator;
import core.DrawerAdapter;
import core.DrawerItem;
import core.DrawerItemClickListener;
import core.FabMenuCloseListener;
import app.ui.ForecastStation;
import core.ForecastStationDb;
import core.GeocodeCallback;
import core.HourlyForecast;
import app.ui.LocationInfo;
import core.LocationPagerAdapter;
import core.LocationPermissions;
import core.MainCallback;
import core.MainClickListener;
import app.ui.MainDrawerListener;
import core.MainDrawerToggle;
import core.MainRunnable;
import core.SaveLocationDb;
import core.Station;
import core.StationDb;
import core.StationDistanceComparator;
import core.WeatherAddr;
import core.WeatherAddrDb;
import app.ui.WeatherData;
import core.WeatherItem;
import core.WeatherResponseHandler;
import core.WeatherStation;
import core.WeatherStationDb;
import core.WidgetInfoDb;
import core.YellowDustStationDb;

import e.G_2;
import e.X_2;
import e.c0_2;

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

import paging.PageCallback;

import s0.g0_2;

import support.PrefStore;
import support.ReviewListener;

import task.BackgroundTask;

import util.AppUtils;
import util.HttpRequest;

public class MainActivity extends BaseActivity {
    public static final int DEFAULT_MODE;
    public WeatherStationDb weatherHelper;
    public SaveLocationDb locationHelper;
    public ListView drawerList;
    public DrawerLayout drawerLayout;
    public MainDrawerToggle drawerToggle;
    public LocationPagerAdapter pagerAdapter;
    public ViewPager2 pager;
    public DrawerAdapter drawerAdapter;
    public boolean backPressedOnce = false;
    public long lastRequestTime = 0L;
    public int selectedPosition = -1;
    public LinearLayout fabRow1, fabRow2, fabRow3, fabRow4;
    public AppSettings settings;
    public WeakReference weakActivity;
    public Toast exitToast;
    public Toast updateToast;

    public int responseCode = 0;
    public boolean jsonError = false;
    public boolean unknownError = false;

    public final HashMap weatherCache = new HashMap();
    public final HashMap lastStatusByName = new HashMap();
    public final HashMap locationMap = new HashMap();

    public StationDb stationDb;
    public WeatherAddrDb weatherKmaHelper;
    public ForecastStationDb forecastStationHelper;
    public final ArrayList stationList = new ArrayList();
    public String stationUpdateTime = "";
    public int stationRemainCount = 0;

    public final ArrayList savedLocations = new ArrayList();
    public boolean handlingIntent = false;
    public boolean intentBusy = false;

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

    public boolean needReload = false;
    public boolean pendingFlag = false;
    public boolean needRefresh = false;
    public boolean locationPending = false;

    public final ArrayList menuItems = new ArrayList();
    public String pendingRemoveName = "";
    public boolean fabMenuOpen = false;
    public FloatingActionButton mainFab;
    public View fabMenuOverlay;
    public BackgroundTask backgroundTask = null;
    public boolean dialogShown = false;
    public String pendingLocationName = "";

    public final ActivityResultLauncher wizardLauncher = registerForActivityResult(
            new d_2(), new MainCallback(this, 7));

    public final ActivityResultLauncher drawerActivityLauncher = registerForActivityResult(
            new d_2(), new MainCallback(this, 0));

    public final ActivityResultLauncher floatingActivityLauncher = registerForActivityResult(
            new d_2(), new MainCallback(this, 1));

    public final ActivityResultLauncher addrLauncher = registerForActivityResult(
            new d_2(), new MainCallback(this, 2));

    public final ActivityResultLauncher saveLocationLauncher = registerForActivityResult(
            new d_2(), new MainCallback(this, 3));

    public final ActivityResultLauncher extraActivityLauncher = registerForActivityResult(
            new d_2(), new MainCallback(this, 4));

    public final MainCallback resultCallback = new MainCallback(this, 5);

    public G_2 localBroadcastReceiver;

    /**
     * Rebuilds the page container with exactly count fresh page views, so the child index matches
     * the pager position that showPagerPage uses.
     */
    public static void populatePages(MainActivity activity, int count) {
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.mainLayoutBaseFragments);
        layout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);

        for (int i = 0; i < count; i++)
            layout.addView(inflater.inflate(R.layout.activity_main_incmain_page, null));
    }

    /**
     * Shows either the single main button or the separate cards, depending on
     * "etc_floatingbuttontype"; 0 selects the main button. Does nothing when floating buttons are
     * disabled.
     */
    public final void updateFabVisibility() {
        if (!settings.isFloatingButtonEnabled()) return;

        if (settings.prefs.preferences.getInt("etc_floatingbuttontype", 1) == 0) {
            FloatingActionButton fab = mainFab;
            if (fab != null) fab.setVisibility(View.VISIBLE);
        } else {
            if (settings.prefs.preferences.getBoolean("etc_floatingbuttoneach_forecast", true))
                findViewById(R.id.cardForecast).setVisibility(View.VISIBLE);

            if (settings.prefs.preferences.getBoolean("etc_floatingbuttoneach_sidomeasure", true))
                findViewById(R.id.cardSidoMeasure).setVisibility(View.VISIBLE);

            if (settings.prefs.preferences.getBoolean("etc_floatingbuttoneach_measuremap", true))
                findViewById(R.id.cardMeasureMap).setVisibility(View.VISIBLE);

            if (settings.prefs.preferences.getBoolean("etc_floatingbuttoneach_forecastmodel", true))
                findViewById(R.id.cardForecastModel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 1 if the "_current_" row was inserted, 0 if it was updated, and -1 on failure. A
     * null address falls back to the initial address string.
     */
    public final int saveCurrentLocation(String addr, float lat, float lng) {
        SaveLocationDb helper;
        String s = addr;
        if (s == null) {
            s = AppUtils.getString(this, R.string.tv_addr_init);
        }

        // Opens the location database on demand, so this also works before onCreate has set it or
        // after a failed open.
        if (locationHelper == null) {
            SaveLocationDb h = new SaveLocationDb(this);
            if (h.open()) locationHelper = h;
        }

        helper = locationHelper;
        if (helper == null) {
            return -1;
        } else if (helper.find("_current_") != null) {
            ContentValues values = new ContentValues();
            values.put("addr", s);
            values.put("lat", Float.valueOf(lat));
            values.put("lng", Float.valueOf(lng));
            return helper.database.update("savelocation", values, "name = ? ", new String[]{"_current_"}) > 0 ? 0 : -1;
        } else {
            // A new row starts with placeholder coordinates of -1 and an empty address, not the
            // values passed in. The caller then sees 1 and adds the page.
            return helper.insert("_current_", "", -1.f, -1.f, 0, "", 0) ? 1 : -1;
        }
    }

    /**
     * Replaces any cached entry for name and stamps it with the current time. A name that is also
     * in savedLocations is flagged as temporary.
     */
    public final void cacheWeatherData(String name, WeatherData data) {
        weatherCache.remove(name);

        boolean found = false;
        for (LocationInfo mapping : (ArrayList<LocationInfo>) savedLocations) {
            if (mapping.name.equals(name)) {
                found = true;
                break;
            }
        }

        if (found) {
            data.isTemporary = true;
        }

        data.updatedTime = Calendar.getInstance().getTimeInMillis();
        weatherCache.put(name, data);
    }

    /**
     * Drops any in-memory entry with the same name before the drawer and pager are rebuilt, so the
     * place is not listed twice.
     */
    @Override
    public final void onPlaceAdded(String name, boolean z) {
        LocationInfo existingMapping = null;
        for (LocationInfo mapping : (ArrayList<LocationInfo>) savedLocations) {
            if (mapping.name.equals(name)) {
                existingMapping = mapping;
            }
        }
        if (existingMapping != null) {
            savedLocations.remove(existingMapping);
        }
        refreshSavedLocations();
        pagerAdapter.addLocation(name);
        pagerAdapter.showPage(selectedPosition);
        if (z) {
            if (settings.prefs.preferences.getBoolean("mainactivity_dontaskagain", false)) {
                settings.prefs.preferences.getBoolean("mainactivity_dontaskagain", false);
            } else {
                // Kept until the confirm dialog (request code 18) returns, then used by
                // onAdResult.
                pendingLocationName = name;
                int count = settings.prefs.preferences.getInt("mainactivity_dontaskagain_count", 0);
                // The "never ask again" button is offered only after the user has declined at
                // least twice. The count is raised in onAdResult.
                showConfirmDialog(18, getString(R.string.str_cfrim_title_query),
                        getString(R.string.ctcam_message_need_refresh),
                        getString(R.string.ctcam_ok),
                        getString(R.string.ctcam_cancel),
                        count >= 2 ? getString(R.string.ctcam_never_ask_again) : null);
            }
        }
    }

    @Override
    public final void onError(int errorCode) {
        showStatusText(getString(R.string.toast_addr_search_fail) + "   " + errorCode);
    }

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
            // Android 12 (S) and later use Location.isMock(); older releases use the deprecated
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
                Geocoder geocoder = new Geocoder(this, Locale.KOREA);
                // From Android 13 (TIRAMISU) the geocoder answers through a callback. Older
                // releases block here and pass a null list on I/O failure.
                if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                    B4.k_2.k(geocoder,
                            location.getLatitude(), location.getLongitude(),
                            new GeocodeCallback(this, location, timestamp, isMock));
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
                if (lastRequestTime == timestamp && !retryLocationRequest(timestamp)) {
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

    /**
     * Closes the drawer only if it exists and is currently open.
     */
    public final void closeDrawer() {
        if (drawerLayout != null && DrawerLayout.n(drawerList)) {
            drawerLayout.d(false);
        }
    }

    /**
     * Returns true only when the menu was open, so the back press is consumed. The listener on the
     * last row's animation finishes the close.
     */
    public final boolean closeFabMenu() {
        if (!fabMenuOpen) return false;
        fabMenuOpen = false;

        fabMenuOverlay.setVisibility(View.GONE);
        mainFab.animate().rotation(0f);
        fabRow1.animate().translationY(0f);
        fabRow2.animate().translationY(0f);
        fabRow3.animate().translationY(0f);
        fabRow4.animate().translationY(0f);

        fabRow4.animate().translationY(0.f).setListener(new FabMenuCloseListener(this));
        return true;
    }

    /**
     * Mode 1 requires weather already cached for "_current_", because it subscribes using that
     * location.
     */
    public final void requestLocationUpdate(int mode) {
        if (isFinishing()) return;

        if (1 == mode) {
            WeatherData data = (WeatherData) weatherCache.get("_current_");
            if (data == null || data.air == null) {
                showMessage(-1, R.string.toast_call_address_search_for_location);
                return;
            }
        }

        if (!LocationPermissions.isGranted(this)) {
            showMessage(-1, R.string.toast_no_gps_permission);
            return;
        }

        if (1 == mode) {
            requestPermission(1, 2, 2, true);
        } else {
            setCurrentLocationMode(mode);
        }
    }

    /**
     * Turns the "_current_" topic subscription on (mode 1) or off (mode 0). Topics already
     * subscribed plus those still pending may not reach 5.
     */
    public final void setCurrentLocationMode(int mode) {
        SaveLocationDb helper = locationHelper;
        if (helper == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return;
        }

        int result = 0;
        if (1 == mode
                && helper.getSubscribedCount() + ((ApplicationController) getApplicationContext()).pendingTopics.size() >= 5) {
            showToast(0, formatCount(R.string.toast_location_addcount_max, 5));
            return;
        }

        LocationInfo savedInfo = locationHelper.find("_current_");
        if (savedInfo == null) {
            // With no saved "_current_" row there is no previous topic key, so the update uses
            // hash 0 and an empty key.
            result = GcmRegistrationWorker.updateSubscription(1, 0, this, "doDrawItemLocationCurrentUpdateSub",
                    "_current_", "", mode != 0, true);
        } else if (savedInfo.mode != mode) {
            String newJson;
            int newHash;
            // Switching off reuses the stored key and hash so that the existing topic can be
            // unsubscribed.
            if (mode == 0) {
                newJson = savedInfo.getTopicKey();
                newHash = savedInfo.topicHash;
            } else {
                newJson = "";
                newHash = 0;
            }
            result = GcmRegistrationWorker.updateSubscription(1, newHash, this, "doDrawItemLocationCurrentUpdateSub",
                    "_current_", newJson, mode != 0, true);
        }

        if (result != 0) {
            showMessageText(-1, formatLabel(1 == mode ? R.string.toast_photo_pick_location_add_fail_format
                    : R.string.toast_location_update_fail_format,
                    getString(R.string.main_drawer_title_this_device)));
            return;
        }

        // Marks the entry as pending until a subscription broadcast arrives. Pending entries count
        // toward the limit of 5.
        String deviceName = getString(R.string.main_drawer_title_this_device);
        ((ApplicationController) getApplicationContext()).pendingTopics.put(deviceName, deviceName);
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the saved-location entries of the drawer from the database. Ids 1002 to 1022 are
     * reserved for them.
     */
    public final void refreshSavedLocations() {
        if (!isFinishing()) {
            ArrayList toRemove = new ArrayList();
            ArrayList menuItems = this.menuItems;

            for (DrawerItem item : (ArrayList<DrawerItem>) menuItems) {
                int id = item.id;
                if (1002 <= id && id <= 1022) toRemove.add(item);
            }

            for (DrawerItem item : (ArrayList<DrawerItem>) toRemove) {
                menuItems.remove(item);
            }

            // Saved locations are listed right after the "saved location" entry
            int offset = 0;
            int insertPoint = 0;
            // insertPoint ends just after the entry with id 1001. If that entry is missing, it
            // ends at the list size and the locations are appended.
            for (DrawerItem item : (ArrayList<DrawerItem>) menuItems) {
                insertPoint++;
                if (1001 == item.id) {
                    break;
                }
            }

            ArrayList locations = new ArrayList();
            SaveLocationDb helper = locationHelper;
            if (helper == null) {
                showMessage(-1, R.string.toast_list_util_init_fail);
                return;
            }

            helper.loadAll(locations, true);

            // Ids are assigned in load order starting at 1002. For example, the third location
            // gets id 1004.
            for (LocationInfo location : (ArrayList<LocationInfo>) locations) {
                DrawerItem item;
                if (location.name.equals("")) {
                    item = new DrawerItem(offset + 1002, location.name);
                } else {
                    item = new DrawerItem(offset + 1002, location.name);
                }
                menuItems.add(insertPoint, item);
                insertPoint++;
                offset++;
            }

            drawerAdapter.notifyDataSetChanged();
        }
    }

    public final void requestLocationMode(int mode, String name) {
        if (!LocationPermissions.isGranted(this)) {
            showMessage(-1, R.string.toast_no_gps_permission);
        } else if (1 == mode) {
            requestLocationPermission(3, 2, false, 0, name);
        } else {
            saveLocationWithName(mode, name);
        }
    }

    /**
     * Like setCurrentLocationMode, but for a named saved location. Turning a location on also
     * computes its topic key and station index from its coordinates.
     */
    public final void saveLocationWithName(int mode, String name) {
        SaveLocationDb helper = locationHelper;
        if (helper == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return;
        }

        LocationInfo location = helper.find(name);
        if (location == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return;
        }

        if (1 == mode) {
            int m = locationHelper.getSubscribedCount();
            int p = ((ApplicationController) getApplicationContext()).pendingTopics.size();
            if (p + m >= 5) {
                showToast(0, formatCount(R.string.toast_location_addcount_max, 5));
                return;
            }
        }

        if (location.mode != mode) {
            String json;
            int hash;

            if (mode == 0) {
                json = location.getTopicKey();
                hash = location.topicHash;
            } else {
                json = h_2.o(this, settings,
                        stationDb, location.latitude, location.longitude);
                hash = weatherHelper.getStationIndex(location.latitude, location.longitude);
            }

            int result = GcmRegistrationWorker.updateSubscription(1, hash, this, "doDrawItemLocationSaveUpdateSub",
                    location.name, json, mode != 0, true);

            if (0 != result) {
                showMessageText(-1, formatLabel(1 == mode ? R.string.toast_photo_pick_location_add_fail_format
                        : R.string.toast_location_update_fail_format,
                        location.getDisplayName(this)));
                return;
            }
        }

        String deviceName = location.getDisplayName(this);
        ((ApplicationController) getApplicationContext()).pendingTopics.put(deviceName, deviceName);
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Gathers the nearest stations, forecast station, weather grid cell, weather station and
     * yellow dust stations for place, then sends one request. Every early exit ends the request
     * through finishLocationRequest(1).
     */
    public final void fetchLocationWeather(LocationInfo place, long timestamp) {
        if (isFinishing()) return;
        // A newer request may have started while geocoding ran. Only the latest timestamp is
        // served.
        if (lastRequestTime != timestamp) return;

        showProgress(getString(R.string.retrive_station_info));

        if (stationDb == null) {
            showMessage(4, R.string.toast_list_util_init_fail);
            finishLocationRequest(1, timestamp);
            return;
        }

        ArrayList nearbyStations = new ArrayList();
        // The final true argument lets the search apply the direction filter. The filter is reset
        // afterwards so that it affects only this one search.
        stationDb.findNearby(
                getApplicationContext(), this.settings, nearbyStations,
                place.latitude, place.longitude,
                true
        );
        boolean directionFilter = this.settings.isDirectionFilterEnabled();
        nearbyStations.size();
        if (directionFilter) {
            this.settings.resetDirectionFilter();
        }

        // The server request needs at least one station id, and the encrypted parameter below is
        // built from the first one.
        if (nearbyStations.size() == 0) {
            showMessage(4, R.string.toast_monitor_aroundlist_empty);
            finishLocationRequest(1, timestamp);
            return;
        }

        ArrayList filteredStations = new ArrayList();
        ForecastStationDb helper = forecastStationHelper;
        Context context = getApplicationContext();
        AppSettings stg = this.settings;
        double lat = place.latitude;
        double lng = place.longitude;

        boolean useDirectionBounding = stg.isDirectionFilterEnabled();
        int targetOrientation = stg.getDirectionFilter();
        boolean filterStation = stg.isMangTypeStationEnabled();
        boolean filterForest = stg.isMangTypeForestEnabled();
        boolean filterOcean = stg.isMangTypeOceanEnabled();
        boolean filterIsland = stg.isMangTypeIslandEnabled();
        boolean filterDevice = stg.isMangTypeDeviceEnabled();

        // The device type is added to the query only when at least one of the other four types is
        // on.
        if (filterStation || filterForest || filterOcean || filterIsland) {
            String[] params = {"id", "name", "addr", "mangName", "item", "lat", "lng", "item"};

            // The first term matches a column against its own name as a literal, which is always
            // false. Every later condition can then start with " OR ".
            StringBuilder where = new StringBuilder("mangName = 'mangName'");

            if (filterStation) {
                where.append(" OR mangName = '").append(AppUtils.getString(context, R.string.str_mangtype_station)).append("'");
            }
            if (filterForest) {
                where.append(" OR mangName = '").append(AppUtils.getString(context, R.string.str_mangtype_forest)).append("'");
            }
            if (filterOcean) {
                where.append(" OR mangName = '").append(AppUtils.getString(context, R.string.str_mangtype_ocean)).append("'");
            }
            if (filterIsland) {
                where.append(" OR mangName = '").append(AppUtils.getString(context, R.string.str_mangtype_island)).append("'");
            }
            if (filterDevice) {
                where.append(" OR mangName = '").append(AppUtils.getString(context, R.string.str_mangtype_device)).append("'");
            }

            Cursor cursor = helper.database.query("forecaststation", params, where.toString(), null, null, null, null);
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
                        item.distance = loc.distanceTo(stationLoc);
                        list.add(item);
                    } while (cursor.moveToNext());

                    cursor.close();
                    // The list is sorted nearest first, so the loop takes the closest station that
                    // passes the direction check.
                    Collections.sort(list, new DistanceComparator(1, helper));

                    // Take the nearest station, optionally only within the chosen direction
                    for (ForecastStation station2 : (ArrayList<ForecastStation>) list) {
                        if (useDirectionBounding) {
                            double stationLat = station2.latitude;
                            double longDiff = station2.longitude - lng;
                            double sin = Math.sin(longDiff);
                            double cos = Math.cos(stationLat);
                            double cos1 = Math.cos(lat);
                            double x1 = Math.sin(stationLat) * cos1;
                            double sin1 = Math.sin(lat);
                            double x2 = Math.cos(stationLat) * sin1;
                            double bearing = 360.0
                                    - (Math.toDegrees(Math.atan2(cos * sin, x1 - Math.cos(longDiff) * x2)) + 360.0) % 360.0;

                            boolean skip;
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

                        // Keeps only one forecast station; fstation below sends its id.
                        filteredStations.add(station2);
                        break;
                    }

                    list.clear();
                } else {
                    cursor.close();
                }
            }
        }

        // Uses the last word of the address as the town name. An empty address splits into [""],
        // so town is empty and name matching is skipped.
        String[] s = place.address.split(" ");
        String town;
        if (s.length >= 1) {
            town = s[s.length - 1];
        } else {
            town = "";
        }

        WeatherAddr match;
        WeatherAddrDb weatherDb = weatherKmaHelper;
        double lat2 = place.latitude;
        double lng2 = place.longitude;
        String[] params = {"addr", "x", "y", "lat", "lng"};

        Cursor cursor = weatherDb.database.query("weatherkmaaddr", params, "", null, null, null, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ArrayList geoList = new ArrayList();

                Location userLoc = new Location("");
                userLoc.setLatitude(lat2);
                userLoc.setLongitude(lng2);

                Location gridLoc = new Location("");
                do {
                    WeatherAddr info = new WeatherAddr();
                    info.address = cursor.getString(0);
                    info.x = cursor.getInt(1);
                    info.y = cursor.getInt(2);
                    info.latitude = cursor.getDouble(3);
                    info.longitude = cursor.getDouble(4);

                    gridLoc.setLatitude(info.latitude);
                    gridLoc.setLongitude(info.longitude);
                    info.distance = userLoc.distanceTo(gridLoc);
                    geoList.add(info);
                } while (cursor.moveToNext());

                cursor.close();
                Collections.sort(geoList, new DistanceComparator(4, weatherDb));

                // Name matching looks only at entries in the same grid cell (x, y) as the nearest
                // entry. Once a different cell appears, the search stops.
                match = null;
                if (town != null && town.length() > 0) {
                    boolean isFirst = true;
                    int targetX = -1;
                    int targetY = -1;
                    for (WeatherAddr entry : (ArrayList<WeatherAddr>) geoList) {
                        if (isFirst) {
                            targetX = entry.x;
                            targetY = entry.y;
                        } else if (targetX != entry.x || targetY != entry.y) {
                            // Different grid reached, stop looking in the first one
                            break;
                        }

                        if (entry.address.contains(town)) {
                            match = entry;
                            break;
                        }
                        isFirst = false;
                    }

                    // If not found, check with removed Korean suffix '동'
                    if (match == null && town.contains("동")) {
                        String stripped = town.replace("동", "");

                        isFirst = true;
                        targetX = -1;
                        targetY = -1;
                        for (WeatherAddr entry : (ArrayList<WeatherAddr>) geoList) {
                            if (isFirst) {
                                targetX = entry.x;
                                targetY = entry.y;
                            } else if (targetX != entry.x || targetY != entry.y) {
                                break;
                            }

                            if (entry.address.contains(stripped)) {
                                match = entry;
                                break;
                            }
                            isFirst = false;
                        }
                    }
                }

                // Without a name match, the nearest entry wins. geoList is not empty here because
                // the cursor had a first row.
                if (match == null) {
                    match = (WeatherAddr) geoList.get(0);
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
        WeatherStationDb stationHelper = weatherHelper;
        double lat3 = place.latitude;
        double lng3 = place.longitude;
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
                    WeatherStation weatherStation = new WeatherStation();
                    weatherStation.id = stationCursor.getInt(0);
                    weatherStation.station = stationCursor.getString(1);
                    weatherStation.latitude = stationCursor.getDouble(2);
                    weatherStation.longitude = stationCursor.getDouble(3);

                    stationLoc.setLatitude(weatherStation.latitude);
                    stationLoc.setLongitude(weatherStation.longitude);
                    weatherStation.distance = userLoc.distanceTo(stationLoc);
                    stations.add(weatherStation);
                } while (stationCursor.moveToNext());

                stationCursor.close();
                // Only the single nearest weather station is kept. Its name is sent as
                // "stationweather", or an empty string when the table is empty.
                Collections.sort(stations, new StationDistanceComparator(0));
                Iterator it = stations.iterator();
                if (it.hasNext()) {
                    weatherStations.add((WeatherStation) it.next());
                }
                stations.clear();
            }
        }
        String stationWeather = weatherStations.size() > 0 ? ((WeatherStation) weatherStations.get(0)).station : "";

        String enc = "";
        try {
            // The first nearby station id is encrypted. Any failure leaves enc empty, and the
            // check below then ends the request.
            enc = AppUtils.encrypt(Integer.toString(((Station) nearbyStations.get(0)).id), AirUtils.getEncryptionKey(getApplicationContext()));
        } catch (Exception e) {
        }

        if (enc.length() == 0) {
            showMessage(4, R.string.toast_monitor_nearest_station_zero);
            finishLocationRequest(1, timestamp);
            return;
        }

        WeatherResponseHandler callback = new WeatherResponseHandler(timestamp, this, place);

        StringBuilder sb = new StringBuilder();
        sb.append(this.settings.getServerUrl());
        sb.append("/get104.php");

        HttpRequest request = new HttpRequest(getApplicationContext(), sb.toString(), callback);
        request.addParam("enc", enc);
        request.addParam("uuid", this.settings.getUuid());

        sb.setLength(0);
        int k2 = 1;
        // Joins all nearby station ids with commas. For example, ids 12, 34 and 56 give
        // "12,34,56".
        for (Station nearbyStation : (ArrayList<Station>) nearbyStations) {

            if (k2 > 1) {
                sb.append(",");
            }

            sb.append(nearbyStation.id);
            k2 += 1;
        }
        request.addParam("stations", sb.toString());
        // The grid name is the second word of the matched address when it has one, otherwise the
        // first. Without a match, an empty name and cell 0,0 are sent.
        if (match != null) {
            String gridName;
            String[] gridParts = match.address.split(" ");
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
        AppSettings upgradeStg = this.settings;

        Calendar nowCal = Calendar.getInstance();
        long lastUpdate = upgradeStg.prefs.preferences.getLong("checkstationupdate_time",
                0L);

        // The station update time is sent at most once every 600000 ms (10 minutes). The check
        // time is saved before the request goes out, so a failed request does not send it again
        // within that window.
        if (0L == lastUpdate
                || nowCal.getTimeInMillis() - lastUpdate >= 600000L) {
            AppSettings saverStg = this.settings;

            long saverNowTime = Calendar.getInstance().getTimeInMillis();
            saverStg.prefs.putLong("checkstationupdate_time", saverNowTime);

            this.settings.prefs.preferences.getString("station_updatetime", "2024-04-05 17:53:00");
            String upTime = this.settings.prefs.preferences.getString(
                    "station_updatetime", "2024-04-05 17:53:00");
            request.addParam("stationupdatetime", upTime);
        } else {
            this.settings.prefs.preferences.getString("station_updatetime", "2024-04-05 17:53:00");
        }

        if (this.settings.isBc24Enabled()) {
            this.settings.isBc24Enabled();
            request.addParam("bc24", "1");
        }

        String fstation;
        if (filteredStations.size() >= 1) {
            fstation = Integer.toString(((ForecastStation) filteredStations.get(0)).id);
            String stationName = ((ForecastStation) filteredStations.get(0)).name;
        } else {
            fstation = "";
        }

        request.addParam("fstation", fstation);

        ArrayList yellowdustStations = new ArrayList();
        YellowDustStationDb ydHelper = new YellowDustStationDb(this);
        if (ydHelper.open()) {
            double ydLat = place.latitude;
            double ydLng = place.longitude;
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
                        Station ydStation = new Station();
                        ydStation.name = ydCursor.getString(0);
                        ydStation.latitude = ydCursor.getDouble(1);
                        ydStation.longitude = ydCursor.getDouble(2);

                        ydStationLoc.setLatitude(ydStation.latitude);
                        ydStationLoc.setLongitude(ydStation.longitude);
                        ydStation.distance = userLoc.distanceTo(ydStationLoc);
                        ydList.add(ydStation);
                    } while (ydCursor.moveToNext());

                    ydCursor.close();
                    Collections.sort(ydList, new DistanceComparator(3, ydHelper));

                    // Sends the names of at most the three nearest yellow dust stations, joined
                    // with commas.
                    int ydCount = 0;
                    for (Station ydStation : (ArrayList<Station>) ydList) {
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

            // This helper is opened for this call only, so it is closed here.
            SQLiteOpenHelper ysh = ydHelper.helper;
            if (ysh != null) {
                ysh.close();
                ydHelper.helper = null;
            }
        }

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
        request.delay = 0L;
        request.execute(null);
        nearbyStations.clear();
    }

    /**
     * Parses the server reply and caches it under the place's name. It sets jsonError or
     * unknownError instead of throwing. Replies for a request that is no longer current are
     * ignored.
     */
    public final void parseWeatherJson(String jsonString, LocationInfo place, long timestamp) {
        if (lastRequestTime != timestamp) return;
        jsonError = false;
        unknownError = false;

        Exception e;

        try {
            JSONObject result = new JSONObject(jsonString);

            responseCode = Integer.parseInt(result.getString("code"));
            WeatherData weatherData = new WeatherData();
            AirQualityInfo atmoData = weatherData.air;

            // The ticker and disabled link indexes are stored even when the code is nonzero,
            // because they are read before that check.
            String tickerStr = result.getString("tickerf");
            if (tickerStr != null) {
                settings.setTicker(tickerStr);
            }

            String disabledLinks = result.getString("linkIndexesDisabled");
            if (disabledLinks != null) {
                settings.setDisabledLinkIndexes(disabledLinks);
            }

            if (0 != responseCode) {
                return;
            }

            JSONArray accArray = result.getJSONArray("acc");
            boolean hasExtendedData = settings.isBc24Enabled();

            for (int i = 0; i < accArray.length(); i++) {
                JSONObject accItem = accArray.getJSONObject(i);
                AccumulatedValue item = new AccumulatedValue();
                item.setHour(accItem.getString("hr"));
                item.setKhai((float)accItem.getDouble("kh"));
                item.setPm10((float)accItem.getDouble("1"));
                item.setPm25((float)accItem.getDouble("2"));
                item.setO3((float)accItem.getDouble("o3"));
                item.setSo2((float)accItem.getDouble("so2"));
                item.setCo((float)accItem.getDouble("co"));
                item.setNo2((float)accItem.getDouble("no2"));
                item.setYellowDust((float)accItem.getDouble("yd"));

                // The extra per-hour fields are read only when the bc24 option is on. This matches
                // the "bc24" parameter sent with the request.
                if (hasExtendedData) {
                    item.setKhaiAlt((float)accItem.getDouble("02"));
                    item.setPm10Alt((float)accItem.getDouble("12"));
                    item.setPm25Alt((float)accItem.getDouble("22"));
                    item.setO3Alt((float)accItem.getDouble("32"));
                    item.setSo2Alt((float)accItem.getDouble("42"));
                    item.setCoAlt((float)accItem.getDouble("52"));
                    item.setNo2Alt((float)accItem.getDouble("62"));
                    item.setYellowDustAlt((float)accItem.getDouble("72"));
                }

                weatherData.accumulated.add(item);
            }

            String fcststnTime = result.getString("ydststnm");
            atmoData.setYellowDustStationName(fcststnTime);
            String fcststnVal = result.getString("ydststval");
            atmoData.setYellowDustValue(fcststnVal);
            String fcststnVal24 = result.getString("ydststval24");
            atmoData.setYellowDustValue24(fcststnVal24);

            JSONArray fhourArray = result.getJSONArray("fhour");
            for (int i2 = 0; i2 < fhourArray.length(); i2++) {
                JSONObject fhourItem = fhourArray.getJSONObject(i2);
                String dd = fhourItem.getString("dd");
                String v10 = fhourItem.getString("10");
                String v25 = fhourItem.getString("25");
                String o3 = fhourItem.getString("o3");
                HourlyForecast fhourData = new HourlyForecast(dd, v10, v25, o3);
                int end = 0;
                // Each entry is inserted at index 0, so hourlyForecasts ends up in the reverse of
                // the reply order.
                weatherData.hourlyForecasts.add(end, fhourData);
            }

            fhourArray.length();
            String fdaysdd = result.getString("fdaysdd");
            String fdayspm10 = result.getString("fdayspm10");
            String fdayspm25 = result.getString("fdayspm25");
            String fdayso3 = result.getString("fdayso3");
            weatherData.dailyForecast.setValues(fdaysdd, fdayspm10, fdayspm25, fdayso3);

            atmoData.dataType = 1;
            atmoData.setMode(place.getMode());
            atmoData.latitude = place.getLatitude();
            atmoData.longitude = place.getLongitude();
            atmoData.address = place.address;
            String hydrated = AirUtils.shortenAddress(atmoData.address);
            if (hydrated != null) {
                if (hydrated.length() > 0) {
                    atmoData.shortAddress = hydrated.trim();
                } else {
                    atmoData.shortAddress = place.address.trim();
                }
            } else {
                atmoData.shortAddress = place.address.trim();
            }

            String dataTime = result.getString("dataTime");
            // Keeps the first 16 characters. A shorter string throws, which is caught and reported
            // as unknownError.
            atmoData.dataTime = dataTime.substring(0, 16);
            int ftype = result.getInt("ftype");
            atmoData.setForecastType(ftype);
            String fdesc = result.getString("fdesc");
            atmoData.setForecastDesc(fdesc);
            String fperiod = result.getString("fperiod");
            atmoData.setForecastPeriod(fperiod);
            int stIdBest = result.getInt("stIdBest");
            atmoData.setBestStationId(stIdBest);

            // An empty value leaves the field at its default instead of storing an empty string.
            // The same applies to each pollutant below.
            String so2Val = result.getString("so2Val");
            if (so2Val != null) {
                if (so2Val.length() != 0) {
                    atmoData.so2Value = so2Val;
                }
            }

            String so2Val24 = result.getString("so2Val24");
            atmoData.setSo2Value24(so2Val24);
            int so2ValSt = result.getInt("so2ValSt");
            atmoData.so2StationId = so2ValSt;

            String coVal = result.getString("coVal");
            if (coVal != null) {
                if (coVal.length() != 0) {
                    atmoData.coValue = coVal;
                }
            }

            String coVal24 = result.getString("coVal24");
            atmoData.setCoValue24(coVal24);
            int coValSt = result.getInt("coValSt");
            atmoData.coStationId = coValSt;

            String o3Val = result.getString("o3Val");
            if (o3Val != null) {
                if (o3Val.length() != 0) {
                    atmoData.o3Value = o3Val;
                }
            }

            String o3Val24 = result.getString("o3Val24");
            atmoData.setO3Value24(o3Val24);
            int o3ValSt = result.getInt("o3ValSt");
            atmoData.o3StationId = o3ValSt;

            String no2Val = result.getString("no2Val");
            if (no2Val != null) {
                if (no2Val.length() != 0) {
                    atmoData.no2Value = no2Val;
                }
            }

            String no2Val24 = result.getString("no2Val24");
            atmoData.setNo2Value24(no2Val24);
            int no2ValSt = result.getInt("no2ValSt");
            atmoData.no2StationId = no2ValSt;

            String pm10Val = result.getString("pm10Val");
            if (pm10Val != null) {
                if (pm10Val.length() != 0) {
                    atmoData.pm10Value = pm10Val;
                }
            }

            String pm10Val24 = result.getString("pm10Val24");
            atmoData.setPm10Value24(pm10Val24);
            int pm10ValSt = result.getInt("pm10ValSt");
            atmoData.pm10StationId = pm10ValSt;

            String pm25Val = result.getString("pm25Val");
            if (pm25Val != null) {
                if (pm25Val.length() != 0) {
                    atmoData.pm25Value = pm25Val;
                }
            }

            String pm25Val24 = result.getString("pm25Val24");
            atmoData.setPm25Value24(pm25Val24);
            int pm25ValSt = result.getInt("pm25ValSt");
            atmoData.pm25StationId = pm25ValSt;

            String caiVal = result.getString("caiVal");
            if (caiVal != null) {
                if (caiVal.length() != 0) {
                    atmoData.caiValue = caiVal;
                }
            }

            String caiVal24 = result.getString("caiVal24");
            atmoData.setCaiValue24(caiVal24);
            int caiValSt = result.getInt("caiValSt");
            atmoData.caiStationId = caiValSt;

            // Unless any station is allowed, the CAI value is discarded when it comes from a
            // different station than the best one.
            if (!settings.isCaiAnyStationAllowed() && atmoData.bestStationId != atmoData.caiStationId && atmoData.hasCai()) {
                atmoData.caiValue = "-1";
                atmoData.caiStationId = 0;
            }

            String dataSource = result.getString("wekaddr");
            weatherData.weatherAddress = dataSource;

            JSONArray dayArray = result.getJSONArray("wek");
            dayArray.length();

            for (int i3 = 0; i3 < dayArray.length(); i3++) {
                JSONObject dayItem = dayArray.getJSONObject(i3);
                WeatherItem item = new WeatherItem();

                String dt = dayItem.getString("dt");
                item.dateTime = dt;
                String ico = dayItem.getString("ico");
                item.setIcon(ico);
                float tp = (float) dayItem.getDouble("tp");
                item.temperature = tp;
                float stp = (float) dayItem.getDouble("stp");
                item.sensibleTemperature = stp;
                float rn1 = (float) dayItem.getDouble("rn1");
                item.setRain(rn1);
                String rn1s = dayItem.getString("rn1s");
                item.setRainText(rn1s);
                float hmd = (float) dayItem.getDouble("hmd");
                item.humidity = hmd;
                float wsp = (float) dayItem.getDouble("wsp");
                item.windSpeed = wsp;
                String wdr = dayItem.getString("wdr");
                item.windDirection = wdr;
                int typ = dayItem.getInt("typ");
                item.setType(typ);
                weatherData.weatherItems.add(item);
            }

            String wst = result.getString("wst");
            atmoData.setWeatherStation(wst);
            String wweat = result.getString("wweat");
            atmoData.setWeather(wweat);
            String wweatico = result.getString("wweatico");
            atmoData.setWeatherIcon(wweatico);
            String wtemp = result.getString("wtemp");
            atmoData.setTemperature(wtemp);
            String wsenstemp = result.getString("wsenstemp");
            atmoData.setSensibleTemperature(wsenstemp);
            String whumid = result.getString("whumid");
            atmoData.setHumidity(whumid);
            String wwinddir = result.getString("wwinddir");
            atmoData.setWindDirection(wwinddir);
            String wwindspd = result.getString("wwindspd");
            atmoData.setWindSpeed(wwindspd);
            String wdt = result.getString("wdt");
            atmoData.setWeatherTime(wdt);

            String stationUpdateTime = result.getString("stuptime");
            this.stationUpdateTime = stationUpdateTime;
            int stationRemainCount = result.getInt("strema");
            this.stationRemainCount = stationRemainCount;
            JSONArray stationArray = result.getJSONArray("stup");

            // Replaced on every successful reply, not merged.
            stationList.clear();
            for (int i4 = 0; i4 < stationArray.length(); i4++) {
                JSONObject stationItem = stationArray.getJSONObject(i4);
                Station item = new Station();

                item.id = stationItem.getInt("id");
                String name = stationItem.getString("nm");
                item.name = name;
                String addr = stationItem.getString("addr");
                item.address = addr;
                String mang = stationItem.getString("mang");
                item.mangName = mang;
                String itemNames = stationItem.getString("item");
                item.item = itemNames;
                double lat = stationItem.getDouble("lat");
                item.latitude = lat;
                double lng = stationItem.getDouble("lng");
                item.longitude = lng;
                int valid = stationItem.getInt("valid");
                item.setValid(valid);
                stationList.add(item);
            }

            Location location = new Location("");
            location.setLatitude(place.getLatitude());
            location.setLongitude(place.getLongitude());
            // The type codes match the cases in setNearestStation: 0 pm10, 1 o3, 2 no2, 3 co, 4
            // so2, 5 cai, 6 pm25.
            setNearestStation(weatherData, location, 4, atmoData.so2StationId);
            setNearestStation(weatherData, location, 1, atmoData.o3StationId);
            setNearestStation(weatherData, location, 3, atmoData.coStationId);
            setNearestStation(weatherData, location, 2, atmoData.no2StationId);
            setNearestStation(weatherData, location, 0, atmoData.pm10StationId);
            setNearestStation(weatherData, location, 6, atmoData.pm25StationId);
            setNearestStation(weatherData, location, 5, atmoData.caiStationId);
            // Checked again because a new request may have started while parsing. The stale data
            // is then not cached.
            if (lastRequestTime != timestamp) return;
            cacheWeatherData(place.getName(), weatherData);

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
     * Returns false, after telling the user, when the database is unavailable or the
     * saved-location limit has been reached. getCount returns -1 on failure.
     */
    public final boolean checkLocationLimit() {
        SaveLocationDb helper = locationHelper;
        if (helper == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return false;
        } else {
            int count = helper.getCount(true);
            if (-1 == count) {
                showMessage(-1, R.string.toast_list_util_init_fail);
                return false;
            } else if (count >= settings.getSaveLocationLimit()) {
                showMessageDialog(-1, getString(R.string.dlg_msg_title_query),
                        formatCount(R.string.dlg_msg_locationsavelimit, settings.getSaveLocationLimit()));
                return false;
            } else {
                return true;
            }
        }
    }

    public final void openAddressSearch() {
        if (!checkLocationLimit()) return;

        closeDrawer();

        if (!LocationPermissions.isGranted(this)) {
            showMessage(-1, R.string.toast_no_gps_permission);
        } else {
            Intent intent = new Intent(this, AddrActivity.class);
            intent.putExtra("extra_callclass", 1);
            addrLauncher.launch(intent);
        }
    }

    /**
     * Returns 1 when the intent asks for a location refresh or reload, and 0 otherwise. Returns -1
     * while another intent call is still pending. intentBusy blocks re-entry during handling.
     */
    public final int handleIntentCall(Intent intent) {
        if (handlingIntent || intentBusy) return -1;

        intentBusy = true;
        readIntentExtras(intent);

        int type = callType;
        if (18 == type) {
            handlingIntent = false;
            callType = -1;

            String title = callTitle;
            String message = callText;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.app_predefine_ok),
                    new DialogButtonListener(this, 0));
            builder.setNegativeButton(getString(R.string.app_predefine_cancel),
                    new DialogButtonListener(this, 1));
            builder.show();
        } else if (20 == type) {
            handlingIntent = false;
            callType = -1;
            showAlert(callTitle, callText);
        }

        // callType is read again because the branches above reset it to -1, so they do not fall
        // through into the checks below.
        type = callType;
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
            // Any other type with one of the low bit flags set, or one of the listed values,
            // counts as a location call. It applies only if the intent also supplied a mode and
            // both coordinates.
            if ((24 == type || 40 == type || 65 == type || 72 == type
                    || (1 & type) != 0
                    || (2 & type) != 0
                    || (4 & type) != 0
                    || (8 & type) != 0
                    || (type & 0x11) != 0)
                    && -1 != callMode && -1.f != callLat && -1.f != callLng) {
                // handlingIntent stays true so that the next refreshWeather uses the call's
                // address and coordinates.
                handlingIntent = true;
                intentBusy = false;
                return 1;
            }
        }

        intentBusy = false;
        return 0;
    }

    /**
     * Ends the current request, but only if timestamp is still the active one. Mode 3 (nothing
     * fetched) is not recorded as the page status. Modes 0 to 2 redraw the page.
     */
    public final void finishLocationRequest(int mode, long timestamp) {
        if (lastRequestTime != timestamp) {
            return;
        }

        // Resetting the token to 0 allows refreshWeather and refreshToCurrentLocation to start a
        // new request.
        lastRequestTime = 0L;
        updateFabVisibility();
        setProgressVisible(false);

        LocationPagerAdapter pAdapter = pagerAdapter;
        if (pAdapter == null) {
            return;
        }

        String name = pAdapter.getNameAt(selectedPosition);
        if (3 != mode) {
            lastStatusByName.put(name, mode);
        }

        if (mode == 0 || mode == 1 || mode == 2) {
            int pos = selectedPosition;
            pagerAdapter.refreshPage(pos);
        }

        if (mode == 0) {
            PrefStore cfg = settings.prefs;
            // After more than 80 launches counted in onCreate, a successful update resets the
            // counter and asks for an in-app review.
            if (cfg.preferences.getInt("check_inapp_review_count", 0) + 1 > 80) {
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
                // Without a bound Play Store service, the review task fails immediately with error
                // -1 instead of being queued.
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
                    Status status = new Status(-1, message, null, null);
                    task = q3_2.q(new j_2(status));
                } else {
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
                task.k(new ReviewListener(this, reviewManager, 1));
            }
        }
    }

    /**
     * A device-location page (mode 0) gets a fresh position first. Other pages just reload the
     * weather.
     */
    public final void onRefreshClicked() {
        hideFabs();
        LocationPagerAdapter pAdapter = pagerAdapter;
        int pos = selectedPosition;
        ArrayList locations = pAdapter.locations;
        LocationInfo current = null;
        if (locations.size() != 0 && pos >= 0 && pos < locations.size()) {
            LocationInfo location = (LocationInfo) locations.get(pos);
            if (location != null) {
                current = location;
            }
        }
        if (current == null) return;

        if (current.getMode() == 0) {
            refreshToCurrentLocation();
        } else {
            refreshWeather(true);
        }
    }

    @Override
    public final void onBackPressed() {
        if (closeFabMenu()) return;
        closeDrawer();

        // When the activity should not finish at once, a second back press within 2500 ms is
        // needed to exit. The runnable clears backPressedOnce after that.
        boolean result = shouldFinishOnBack();
        if (result) {
            super.onBackPressed();
        } else {
            boolean drawerOpen = false;
            if (drawerLayout != null) {
                // 8388611 is Gravity.START, which identifies the left drawer.
                View draw = drawerLayout.e(8388611);
                if (draw != null) {
                    drawerOpen = DrawerLayout.n(draw);
                }
            }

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
                    handler.postDelayed(new MainRunnable(weakActivity, 0), 2500L);
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MainDrawerToggle toggle = drawerToggle;

        toggle.a.h();
        toggle.e();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        settings = new AppSettings(this);
        weakActivity = new WeakReference(this);

        Intent intent = getIntent();
        // Until preparation has run, every launch is forwarded to PrepareActivity with the
        // original call extras. This activity then finishes without building its UI.
        if (settings.prefs.preferences.getBoolean("prepare_requred", true)) {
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

        // Each database is kept only if it opens. The rest of the class treats a null helper as
        // unavailable.
        StationDb stDb = new StationDb(this);
        stationDb = stDb.open() ? stDb : null;

        WeatherAddrDb kmaHelper = new WeatherAddrDb(this);
        weatherKmaHelper = kmaHelper.open() ? kmaHelper : null;

        WeatherStationDb wtHelper = new WeatherStationDb(this);
        weatherHelper = wtHelper.open() ? wtHelper : null;

        ForecastStationDb fcStationDb = new ForecastStationDb(this);
        forecastStationHelper = fcStationDb.open() ? fcStationDb : null;

        SaveLocationDb locDb = new SaveLocationDb(this);
        locationHelper = locDb.open() ? locDb : null;

        ViewGroup rootView = (ViewGroup) findViewById(R.id.mainContentLayout);
        AppSettings db = new AppSettings(this);
        initBaseLayout(db, rootView, true, getString(R.string.app_predefine_loading));

        Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        e.K_2 appCompatDelegate = (e.K_2) d();

        if (appCompatDelegate.j instanceof Activity) {
            appCompatDelegate.B();
            h_2 currentSupportActionBar = appCompatDelegate.o;
            if (currentSupportActionBar instanceof c0_2) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }

            appCompatDelegate.p = null;
            if (currentSupportActionBar != null) {
                currentSupportActionBar.s();
            }

            appCompatDelegate.o = null;
            if (toolbar != null) {
                Object host = appCompatDelegate.j;
                X_2 toolbarActionBar;
                if (host instanceof Activity) {
                    toolbarActionBar = new X_2(toolbar, ((Activity) host).getTitle(), appCompatDelegate.m);
                } else {
                    toolbarActionBar = new X_2(toolbar, appCompatDelegate.q, appCompatDelegate.m);
                }
                appCompatDelegate.o = toolbarActionBar;
                appCompatDelegate.m.b = toolbarActionBar.f;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                appCompatDelegate.m.b = null;
            }
            appCompatDelegate.a();
        }

        e().E(R.string.app_name);

        // Drawer order matters. refreshSavedLocations inserts saved locations after the id 1001
        // entry, and ids 1002 to 1022 are reserved for them.
        drawerAdapter = new DrawerAdapter(this);
        menuItems.add(new DrawerItem(4));
        menuItems.add(new DrawerItem(getString(R.string.main_drawer_title_global_location), 0));
        menuItems.add(new DrawerItem(R.drawable.baseline_save_as_24, 1001, getString(R.string.navigation_item_saved_location)));
        menuItems.add(new DrawerItem(3));

        menuItems.add(new DrawerItem(getString(R.string.main_drawer_title_foreign_location)));
        menuItems.add(new DrawerItem(R.drawable.baseline_language_24, 2002, getString(R.string.navigation_item_find_city)));
        menuItems.add(new DrawerItem(R.drawable.baseline_leaderboard_24, 2004, getString(R.string.navigation_item_aqi_ranking)));
        menuItems.add(new DrawerItem(R.drawable.baseline_map_24, 2005, getString(R.string.navigation_item_weather_map)));
        menuItems.add(new DrawerItem(R.drawable.baseline_divide_24, 2003, getString(R.string.navigation_item_time_difference)));
        if (db.prefs.preferences.getBoolean("etc_linktype_html", true)) {
            menuItems.add(new DrawerItem(R.drawable.baseline_html_24, 2000,
                    getString(R.string.navigation_item_detail)));
        }
        if (db.prefs.preferences.getBoolean("etc_linktype_eachsite", false)) {
            menuItems.add(new DrawerItem(R.drawable.baseline_map_search_24, 2006,
                    getString(R.string.navigation_item_foreign_provider_measure)));
            if (!db.isLinkDisabled(3)) {
                menuItems.add(new DrawerItem(R.drawable.baseline_map_search_24, 2007,
                        getString(R.string.navigation_item_accuweather)));
            }
            if (!db.isLinkDisabled(1)) {
                menuItems.add(new DrawerItem(R.drawable.baseline_map_search_24, 2008,
                        getString(R.string.navigation_item_climate_online)));
            }
            if (!db.isLinkDisabled(2)) {
                menuItems.add(new DrawerItem(R.drawable.baseline_map_search_24, 2009,
                        getString(R.string.navigation_item_airnow_gov)));
            }
            if (!db.isLinkDisabled(4)) {
                menuItems.add(new DrawerItem(R.drawable.baseline_map_search_24, 2010,
                        getString(R.string.navigation_item_windy_com)));
            }
            if (!db.isLinkDisabled(5)) {
                menuItems.add(new DrawerItem(R.drawable.baseline_map_search_24, 2011,
                        getString(R.string.navigation_item_uk_air)));
            }
        }
        menuItems.add(new DrawerItem(R.drawable.baseline_settings_24, 2001, getString(R.string.navigation_item_settings)));
        menuItems.add(new DrawerItem(3));

        menuItems.add(new DrawerItem(getString(R.string.main_drawer_title_individual)));
        menuItems.add(new DrawerItem(R.drawable.baseline_how_to_reg_24, 2012,
                getString(R.string.navigation_item_individual_member)));
        menuItems.add(new DrawerItem(R.drawable.baseline_contact_support_24, 2013,
                getString(R.string.navigation_item_wizard_guide)));
        menuItems.add(new DrawerItem(3));

        menuItems.add(new DrawerItem(getString(R.string.main_drawer_title_etc)));
        menuItems.add(
                new DrawerItem(R.drawable.baseline_campaign_24, 20016,
                        getString(R.string.navigation_item_faq)));
        menuItems.add(new DrawerItem(R.drawable.baseline_library_books_24, 20017,
                getString(R.string.navigation_item_my_manual)));
        menuItems.add(new DrawerItem(R.drawable.baseline_update_24, 20018,
                getString(R.string.navigation_item_wizard_info_list)));
        menuItems.add(new DrawerItem(R.drawable.baseline_device_unknown_24, 2014,
                getString(R.string.navigation_item_program_info)));
        menuItems.add(new DrawerItem(3));

        menuItems.add(new DrawerItem(getString(R.string.main_drawer_title_help)));
        menuItems.add(new DrawerItem(R.drawable.baseline_help_24, 2020,
                getString(R.string.navigation_item_help)));
        menuItems.add(new DrawerItem(R.drawable.baseline_privacy_tip_24, 2022,
                getString(R.string.navigation_item_privacy)));
        menuItems.add(new DrawerItem(3));

        menuItems.add(new DrawerItem(getString(R.string.main_drawer_title_identity_aristocracy)));
        menuItems.add(new DrawerItem(R.drawable.baseline_volunteer_activism_24, 2015,
                getString(R.string.navigation_item_identity_donation)));

        drawerList = (ListView) findViewById(R.id.mainLeftDrawer);

        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        this.drawerLayout = (DrawerLayout) findViewById(R.id.mainDrawerLayout);

        MainDrawerToggle toggle = new MainDrawerToggle(this, this.drawerLayout, toolbar);
        this.drawerToggle = toggle;

        this.drawerLayout.a(toggle);
        DrawerLayout drawClickView = this.drawerLayout;
        Context context = drawClickView.getContext();
        Object lockObject = A.j_2.a;
        Drawable toggleDrawable = b_2.b(context, R.drawable.abc_ic_ab_back_material);
        if (!DrawerLayout.h0) {
            drawClickView.T = toggleDrawable;
            drawClickView.r();
            drawClickView.invalidate();
        }

        findViewById(R.id.btnEmptyAddLocation).setOnClickListener(new MainClickListener(this, 10));
        // Handled before the pager exists, so a location call only sets flags here. The first
        // refreshWeather acts on them.
        handleIntentCall(intent);
        pager = (ViewPager2) findViewById(R.id.mainPager);
        pagerAdapter = new LocationPagerAdapter(this, this);

        pager.setAdapter(pagerAdapter);
        ViewPager2 pager0 = pager;
        PageCallback pageCallback = new PageCallback(this, db);
        ((List) pager0.c.b).add(pageCallback);

        pager.setPageTransformer(new W1.k_2(17));
        // Keeps up to 10 neighbouring pages alive, so switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(10);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.mainTabLayout);

        ViewPager2 pager1;
        O2.k_2 tabLayoutMediator = new O2.k_2(
                tabLayout, pager1 = pager,
                new MainCallback(this, 6));

        // The mediator may be attached only once, and only after the pager has an adapter. This is
        // why setAdapter comes first.
        if (tabLayoutMediator.e) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }

        tabLayoutMediator.d = pager1.getAdapter();
        if (tabLayoutMediator.d == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }

        tabLayoutMediator.e = true;

        O2.i_2 pageChangeCallback = new O2.i_2(tabLayout);
        ((List) pager1.c.b).add(pageChangeCallback);

        O2.j_2 onTabSelectedListener = new O2.j_2(pager1, true);
        tabLayout.a(onTabSelectedListener);

        g0_2 adapterDataObserver = new g0_2(1, tabLayoutMediator);
        tabLayoutMediator.d.a.registerObserver(adapterDataObserver);

        tabLayoutMediator.a();
        tabLayout.l(pager1.getCurrentItem(), 0.0f, true, true, true);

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
        mainFab.setOnClickListener(new MainClickListener(this, 0));

        fabForecast.setOnClickListener(new MainClickListener(this, 1));
        fabStation.setOnClickListener(new MainClickListener(this, 2));
        fabMap.setOnClickListener(new MainClickListener(this, 3));
        fabForeignProvider.setOnClickListener(new MainClickListener(this, 4));
        fabMenuOverlay.setOnClickListener(new MainClickListener(this, 5));

        DrawerLayout drawerLayout2 = (DrawerLayout) findViewById(R.id.mainDrawerLayout);
        drawerLayout2.a(new MainDrawerListener(this));

        findViewById(R.id.refreshFab).setOnClickListener(new MainClickListener(this, 6));
        findViewById(R.id.mainLayoutBaseFragments).setOnClickListener(new MainClickListener(this, 7));
        findViewById(R.id.cardForecast).setOnClickListener(new MainClickListener(this, 8));
        findViewById(R.id.cardSidoMeasure).setOnClickListener(new MainClickListener(this, 9));
        findViewById(R.id.cardMeasureMap).setOnClickListener(new MainClickListener(this, 11));
        findViewById(R.id.cardForecastModel).setOnClickListener(new MainClickListener(this, 12));

        // Receives the subscription broadcasts that clear pending topics. It is unregistered in
        // onDestroy.
        this.localBroadcastReceiver = new G_2(9, this);
        if (this.localBroadcastReceiver != null) {
            i0.b_2.a(this).b(this.localBroadcastReceiver, new IntentFilter("tokenSubscribeComplete"));
            i0.b_2.a(this).b(this.localBroadcastReceiver, new IntentFilter("tokenSubscribeError"));
            i0.b_2.a(this).b(this.localBroadcastReceiver, new IntentFilter("topicSubscribePending"));
            i0.b_2.a(this).b(this.localBroadcastReceiver, new IntentFilter("topicSubscribeComplete"));
            i0.b_2.a(this).b(this.localBroadcastReceiver, new IntentFilter("topicSubscribeError"));
        }

        PrefStore prefStore = db.prefs;
        // Counts launches for the in-app review check in finishLocationRequest.
        prefStore.putInt(prefStore.preferences.getInt("check_inapp_review_count", 0) + 1, "check_inapp_review_count");
        onSetupFinished();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Receivers and databases opened in onCreate are released here. The early finish toward
        // PrepareActivity leaves them null, and the checks skip them.
        if (this.localBroadcastReceiver != null) {
            i0.b_2.a(this).d(this.localBroadcastReceiver);
        }

        Toast toast = this.exitToast;
        if (toast != null) {
            toast.cancel();
            this.exitToast = null;
        }

        StationDb stDb = this.stationDb;
        if (stDb != null) {
            stDb.close();
            this.stationDb = null;
        }

        WeatherAddrDb kmaDb = this.weatherKmaHelper;
        if (kmaDb != null) {
            SQLiteOpenHelper sh = kmaDb.helper;
            if (sh != null) {
                sh.close();
                kmaDb.helper = null;
            }
            this.weatherKmaHelper = null;
        }

        WeatherStationDb wtDb = this.weatherHelper;
        if (wtDb != null) {
            wtDb.close();
            this.weatherHelper = null;
        }

        ForecastStationDb fcDb = this.forecastStationHelper;
        if (fcDb != null) {
            SQLiteOpenHelper sd = fcDb.helper;
            if (sd != null) {
                sd.close();
                fcDb.helper = null;
            }
            this.forecastStationHelper = null;
        }

        SaveLocationDb locDb = this.locationHelper;
        if (locDb != null) {
            locDb.close();
            this.locationHelper = null;
        }

        this.savedLocations.clear();
        BackgroundTask bt = this.backgroundTask;
        if (bt != null) {
            bt.cancel();
            this.backgroundTask = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        MainDrawerToggle toggle = drawerToggle;

        if (item != null
                && item.getItemId() == android.R.id.home
                && toggle.e) {
            toggle.f();
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_save_location:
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
     * Visibility values: 0 VISIBLE, 4 INVISIBLE, 8 GONE. The empty layout is made invisible but
     * still takes space, while the tabs and refresh button are removed.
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
     * Shares a text summary of the selected page. Each pollutant appears only when it has a value.
     * Without valid data, only a hint is shown.
     */
    public final void shareWeatherInfo() {
        WeatherData data = getWeatherData(selectedPosition);
        if (data != null) {
            AirQualityInfo weatherAtmo = data.air;
            if (weatherAtmo.isValid()) {
                StringBuilder sb = new StringBuilder();
                sb.append(weatherAtmo.dataTime);
                sb.append(" 기준\n");

                if (weatherAtmo.address.length() > 0) {
                    sb.append(weatherAtmo.address);
                }
                sb.append("\n\n");

                if (weatherAtmo.hasCai()) {
                    sb.append(getString(R.string.detail_label_cai));
                    sb.append(" : ");
                    sb.append(weatherAtmo.caiValue);
                    sb.append(getString(R.string.units_cai));
                    sb.append(" ");

                    int grade = AirUtils.getGrade(settings.getCaiStandard(), weatherAtmo.caiValue);
                    sb.append(AirUtils.getGradeText(this, settings.getGradeType(), grade));
                    sb.append(" (");
                    sb.append(weatherAtmo.caiStationName);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasPm10()) {
                    sb.append(getString(R.string.detail_label_pm10));
                    sb.append(" : ");
                    sb.append(weatherAtmo.pm10Value);
                    sb.append(getString(R.string.units_pm10));
                    sb.append(" ");

                    int grade = AirUtils.getGrade(settings.getPm10Standard(), weatherAtmo.pm10Value);
                    sb.append(AirUtils.getGradeText(this, settings.getGradeType(), grade));
                    sb.append(" (");
                    sb.append(weatherAtmo.pm10StationName);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasPm25()) {
                    sb.append(getString(R.string.detail_label_pm25));
                    sb.append(" : ");
                    sb.append(weatherAtmo.pm25Value);
                    sb.append(getString(R.string.units_pm25));
                    sb.append(" ");

                    int grade = AirUtils.getGrade(settings.getPm25Standard(), weatherAtmo.pm25Value);
                    sb.append(AirUtils.getGradeText(this, settings.getGradeType(), grade));
                    sb.append(" (");
                    sb.append(weatherAtmo.pm25StationName);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasO3()) {
                    sb.append(getString(R.string.detail_label_o3));
                    sb.append(" : ");
                    sb.append(weatherAtmo.o3Value);
                    sb.append(getString(R.string.units_gas));
                    sb.append(" ");

                    int grade = AirUtils.getGrade(settings.getO3Standard(), weatherAtmo.o3Value);
                    sb.append(AirUtils.getGradeText(this, settings.getGradeType(), grade));
                    sb.append(" (");
                    sb.append(weatherAtmo.o3StationName);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasSo2()) {
                    sb.append(getString(R.string.detail_label_so2));
                    sb.append(" : ");
                    sb.append(weatherAtmo.so2Value);
                    sb.append(getString(R.string.units_gas));
                    sb.append(" ");

                    int grade = AirUtils.getGrade(settings.getSo2Standard(), weatherAtmo.so2Value);
                    sb.append(AirUtils.getGradeText(this, settings.getGradeType(), grade));
                    sb.append(" (");
                    sb.append(weatherAtmo.so2StationName);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasCo()) {
                    sb.append(getString(R.string.detail_label_co));
                    sb.append(" : ");
                    sb.append(weatherAtmo.coValue);
                    sb.append(getString(R.string.units_gas));
                    sb.append(" ");

                    int grade = AirUtils.getGrade(settings.getCoStandard(), weatherAtmo.coValue);
                    sb.append(AirUtils.getGradeText(this, settings.getGradeType(), grade));
                    sb.append(" (");
                    sb.append(weatherAtmo.coStationName);
                    sb.append(")\n");
                }

                if (weatherAtmo.hasNo2()) {
                    sb.append(getString(R.string.detail_label_no2));
                    sb.append(" : ");
                    sb.append(weatherAtmo.no2Value);
                    sb.append(getString(R.string.units_gas));
                    sb.append(" ");

                    int grade = AirUtils.getGrade(settings.getNo2Standard(), weatherAtmo.no2Value);
                    sb.append(AirUtils.getGradeText(this, settings.getGradeType(), grade));
                    sb.append(" (");
                    sb.append(weatherAtmo.no2StationName);
                    sb.append(")\n");
                }

                sb.append("\n");
                sb.append(getString(R.string.detail_did_you_know));
                sb.append("\n");

                if (2 == settings.getGradeType()) {
                    sb.append(getString(R.string.did_you_know_opt));
                    sb.append("\n");
                }
                if (3 == settings.getGradeType()) {
                    sb.append(getString(R.string.did_you_know_grade_excellent));
                    sb.append("\n");
                } else if (1 == settings.getGradeType()) {
                    sb.append(getString(R.string.did_you_know_grade_good));
                    sb.append("\n");
                } else if (-2 == settings.getGradeType()) {
                    sb.append(getString(R.string.did_you_know_grade_bad));
                    sb.append("\n");
                } else if (-3 == settings.getGradeType()) {
                    sb.append(getString(R.string.did_you_know_grade_verybad));
                    sb.append("\n");
                } else if (-1 == settings.getGradeType()) {
                    sb.append(getString(R.string.did_you_know_grade_normal));
                    sb.append("\n");
                }

                sb.append(getString(R.string.share_download))
                .append("\nhttps://play.google.com/store/apps/details?id=com.selsara.cai");

                String appName = getString(R.string.app_name);
                String title = weatherAtmo.shortAddress.length() > 0
                        ? l5.a_2.g(s.j_2.c(appName, "("), weatherAtmo.shortAddress, ")") : appName;

                M0.G_2.K(getApplicationContext(),
                        getString(R.string.navigation_item_settings),
                        title, sb.toString());
                return;
            }
        }

        showMessage(-1, R.string.toast_call_refresh_for_share);
    }

    /**
     * Entry point for loading the selected page. Only one request runs at a time, guarded by
     * lastRequestTime. forceTimeCheck fetches even when the cached data is still fresh.
     */
    public final void refreshWeather(boolean forceTimeCheck) {
        if (isFinishing()) return;

        closeDrawer();
        hideFabs();

        if (locationHelper == null) {
            showMessage(-1, R.string.toast_list_util_init_fail);
            return;
        }

        SharedPreferences prefs = this.settings.prefs.preferences;
        int scenario = 0;
        // On the first run, the wizard opens instead of loading. The flag is set before launch, so
        // the wizard is shown only once.
        if (!prefs.getBoolean("wizardrun", false)) {
            this.settings.prefs.putBoolean("wizardrun", true);

            Intent intent = new Intent(this, WizardIntroActivity.class);
            wizardLauncher.launch(intent);
            return;
        }

        if (this.needReload) {
            this.needReload = false;

            boolean isCurrentLocationSet = AppSettings.isLocationAlwaysEnabled(this);
            WidgetInfoDb widgetDb = new WidgetInfoDb(this);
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

            // With at least one widget in mode 0, scenario 3 is always requested, whether or not
            // "always on" location is enabled.
            requestPermission(4, 4, hasWidgets == 0 ? scenario : 3, true);
            return;
        }

        if (0L != this.lastRequestTime) {
            return;
        }

        long requestTime = System.currentTimeMillis();
        this.lastRequestTime = requestTime;

        boolean fromIntent = this.handlingIntent;
        ArrayList locations = this.savedLocations;

        // A pending intent call is consumed here, once. Mode 0 means the device location, and any
        // other mode means the given address.
        if (fromIntent) {
            this.handlingIntent = false;
            if (this.callMode != 0) {
                String callAddr = this.callAddr;
                if (callAddr == null || callAddr.length() == 0) {
                    showMessage(4, R.string.toast_you_must_select_location);
                    finishLocationRequest(1, requestTime);
                    return;
                }

                LocationPagerAdapter adapter = this.pagerAdapter;
                LocationInfo targetLoc = null;

                String addr = this.callAddr;
                float lat = this.callLat;
                float lng = this.callLng;
                Iterator it = adapter.locations.iterator();

                while (it.hasNext()) {
                    LocationInfo loc = (LocationInfo) it.next();
                    // The coordinates are compared for exact float equality, so an address match
                    // serves as the fallback.
                    boolean match = (1 == loc.getMode() && loc.latitude == lat && loc.longitude == lng)
                            || (1 == loc.getMode() && loc.address.equals(addr));

                    if (match) {
                        targetLoc = loc;
                        break;
                    }
                }

                if (targetLoc != null) {
                    String targetLocName = targetLoc.name;
                    LocationPagerAdapter adapter2 = this.pagerAdapter;
                    adapter2.showPage(adapter2.indexOf(targetLocName));
                } else {
                    String name = AirUtils.makeLocationName(this.settings.getNameSeed(), this.callAddr);

                    LocationInfo item = new LocationInfo();
                    item.name = name;
                    item.address = this.callAddr;
                    item.latitude = this.callLat;
                    item.longitude = this.callLng;
                    locations.add(item);

                    this.pagerAdapter.addLocation(item.name);
                    this.pagerAdapter.showPage(selectedPosition);
                }
            } else {
                int saveResult = saveCurrentLocation(this.callAddr, this.callLat, this.callLng);
                if (-1 == saveResult) {
                    showMessage(4, R.string.toast_list_util_init_fail);
                    finishLocationRequest(1, requestTime);
                    return;
                }

                LocationInfo currentLocation = this.locationHelper.find("_current_");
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

                AppSettings cfg = this.settings;
                String addr = currentLocation.name;
                cfg.saveCurrentLocationInfo(this.selectedPosition, addr);
            }
        }

        // With no saved rows and no temporary locations, the empty state is shown and the request
        // ends with mode 3.
        if (this.locationHelper.getCount(false) == 0 && locations.size() == 0) {
            setEmptyState(true);
            finishLocationRequest(3, requestTime);
            return;
        }

        setEmptyState(false);

        // Restores the last page: first by saved name, then by saved index, clamped to the last
        // page. For example, index 5 with 3 pages selects 2. A negative index selects 0, and no
        // pages gives -1.
        if (-1 == this.selectedPosition) {
            String locName = this.settings.prefs.preferences.getString("current_savelocationinfo_name", "");
            int locIdx = this.settings.prefs.preferences.getInt("current_savelocationinfo_position", -1);
            int existing = this.pagerAdapter.indexOf(locName);

            if (-1 != existing) {
                this.selectedPosition = existing;
            } else {
                ArrayList adapterItems = this.pagerAdapter.locations;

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

        String targetLocationName = this.pagerAdapter.getNameAt(this.selectedPosition);
        if (targetLocationName.length() == 0) {
            finishLocationRequest(1, requestTime);
            return;
        }

        this.settings.saveCurrentLocationInfo(this.selectedPosition, targetLocationName);
        int finalPos = this.selectedPosition;
        this.pagerAdapter.showPage(finalPos);
        this.drawerAdapter.notifyDataSetChanged();

        showPagerPage(this.selectedPosition);

        LocationInfo targetMap = null;
        for (LocationInfo loc : (ArrayList<LocationInfo>) this.pagerAdapter.locations) {
            if (loc.name.equals(targetLocationName)) {
                targetMap = loc;
                break;
            }
        }

        if (targetMap == null) {
            showMessage(4, R.string.toast_regist_err);
            finishLocationRequest(1, requestTime);
            return;
        }

        WeatherData cachedData = getWeatherData(this.selectedPosition);
        // Cached data is reused unless it has expired or a fetch was forced. This ends with mode
        // 3, so no status is recorded.
        boolean shouldFetch = forceTimeCheck || cachedData == null || cachedData.isExpired(this.settings);

        if (!shouldFetch) {
            int pos = this.selectedPosition;
            String address = cachedData.air.address;
            this.pagerAdapter.refreshPage(pos);
            finishLocationRequest(3, requestTime);
            return;
        }

        // Device-location pages first need a permission check and a position fix. The timestamp
        // travels as a string and comes back in onRequestResult.
        if (targetMap.getMode() == 0) {
            String timeStamp = Long.toString(requestTime);
            requestLocationPermission(1, 1, true, 0, timeStamp);
        } else {
            fetchLocationWeather(targetMap, requestTime);
        }
    }

    /**
     * Always targets "_current_" and creates its row if needed, then requests a fresh position. It
     * is ignored while another request is running.
     */
    public final void refreshToCurrentLocation() {
        hideFabs();

        if (!LocationPermissions.isGranted(this)) {
            showMessage(-1, R.string.toast_no_gps_permission);
            return;
        }

        if (0L != this.lastRequestTime) {
            return;
        }

        long requestTime = System.currentTimeMillis();
        this.lastRequestTime = requestTime;

        LocationInfo location = this.locationHelper.find("_current_");
        int saveResult;

        if (location != null) {
            saveResult = 0;
        } else {
            boolean success = this.locationHelper.insert("_current_", "", -1.f, -1.f, 0, "", 0);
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

        AppSettings cfg = this.settings;
        cfg.saveCurrentLocationInfo(this.selectedPosition, "_current_");

        String timeStamp = Long.toString(requestTime);
        requestLocationPermission(1, 1, true, 0, timeStamp);
    }

    /**
     * Shows only the page view at index and hides all the others (0 VISIBLE, 8 GONE).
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

    public final void selectPage(int pos) {
        hideFabs();
        this.selectedPosition = pos;
        refreshWeather(false);
        showPagerPage(pos);
    }

    /**
     * Missing extras become -1 or null. The address becomes "", which refreshWeather treats as "no
     * location selected".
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
     * Returns null for an invalid position. getNameAt returns "" in that case.
     */
    public final WeatherData getWeatherData(int position) {
        LocationPagerAdapter pAdapter = this.pagerAdapter;
        if (pAdapter == null) return null;

        String key = pAdapter.getNameAt(position);
        if (key.length() == 0) return null;

        return (WeatherData) this.weatherCache.get(key);
    }

    @Override
    public final void onAdResult(int requestCode, int resultCode) {
        super.onAdResult(requestCode, resultCode);

        // Code 6011 is the positive result of the dialogs opened with these request codes.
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

            WeatherData wd = (WeatherData) weatherCache.get("_current_");
            if (wd == null) {
                showMessage(-1, R.string.toast_call_address_search_for_location);
                return;
            }

            AirQualityInfo atmo = wd.air;
            if (atmo == null) {
                showMessage(-1, R.string.toast_call_address_search_for_location);
                return;
            }

            openSaveLocation(atmo.latitude, atmo.longitude, atmo.address, "", true);
            closeDrawer();
        }

        // Removes pendingRemoveName. An active subscription must be cancelled first. If cancelling
        // fails, the row is kept.
        if (6 == requestCode) {
            if (6011 == resultCode) {
                String name = pendingRemoveName;
                LocationInfo location = null;
                SaveLocationDb helper = locationHelper;
                if (helper != null) {
                    location = helper.find(name);
                }

                if (location == null) {
                    showMessage(-1, R.string.toast_list_util_init_fail);
                } else {
                    if (!(!location.isSubscribed() || 0 == GcmRegistrationWorker.updateSubscription(2, location.topicHash,
                            this, "removeLocationSaveDrawer",
                            location.name, location.getTopicKey(),
                            false, false))) {
                        showMessageText(-1, formatLabel(R.string.toast_location_update_fail_format,
                                location.getDisplayName(this)));
                    } else {
                        String[] whereArgs = {this.pendingRemoveName};
                        if (this.locationHelper.database.delete("savelocation", "name = ?", whereArgs) > 0) {
                            LocationPagerAdapter adapter = this.pagerAdapter;
                            String naming = pendingRemoveName;
                            ArrayList items = adapter.locations;

                            // remPos is the removed page's index, or -1 if it was not shown. It is
                            // found before reloadLocations changes the list.
                            int remPos = 0;
                            Iterator it = items.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    remPos = -1;
                                    break;
                                }
                                if (((LocationInfo) it.next()).name.equals(naming)) {
                                    break;
                                }
                                remPos++;
                            }

                            adapter.reloadLocations();
                            items.size();

                            MainActivity act = adapter.activity;
                            act.weatherCache.remove(naming);
                            act.lastStatusByName.remove(naming);
                            MainActivity.populatePages(act, items.size());
                            if (-1 != remPos) {
                                adapter.a.f(remPos);
                            }
                            pagerAdapter.refreshAll();
                            pagerAdapter.showPage(selectedPosition);
                            refreshSavedLocations();
                            // selectedPosition is saved and restored around hideFabs. The same
                            // position is then reloaded against the new list.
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

        // Confirm dialog from onPlaceAdded. On OK the decline count is reset, 6014 stores "never
        // ask again", and any other result counts one more decline.
        if (18 == requestCode) {
            if (6011 == resultCode) {
                this.settings.prefs.putInt(0, "mainactivity_dontaskagain_count");
                requestLocationMode(1, this.pendingLocationName);
            } else if (6014 == resultCode) {
                this.settings.prefs.putBoolean("mainactivity_dontaskagain", true);
            } else {
                AppSettings cfg = this.settings;
                int count = cfg.prefs.preferences.getInt("mainactivity_dontaskagain_count", 0) + 1;
                cfg.prefs.putInt(count, "mainactivity_dontaskagain_count");
            }

            pendingLocationName = "";
        }
    }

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
        if (2 == requestCode && errorCode == 6002) {
            refreshWeather(true);
        }
    }

    /**
     * Saves the geocoded address as "_current_". Page 0 is then refreshed from the database row
     * before the weather is fetched.
     */
    public final void onAddressResolved(Location location, long timestamp, List addresses) {
        String addrName = AirUtils.getAddressText(this, (float)location.getLatitude(), (float)location.getLongitude(), addresses);

        location.getLatitude();
        location.getLongitude();

        int saveResult = saveCurrentLocation(addrName, (float) location.getLatitude(), (float) location.getLongitude());
        if (-1 == saveResult) {
            showMessage(4, R.string.toast_list_util_init_fail);
            finishLocationRequest(1, timestamp);
            return;
        }

        LocationPagerAdapter adapter = this.pagerAdapter;
        ArrayList items = adapter.locations;
        if (items.size() <= 0) {
            items.size();
            showMessage(4, R.string.toast_location_list_empty);

            finishLocationRequest(1, timestamp);
        } else {
            LocationInfo loc = (LocationInfo) items.get(0);
            // Page 0 is assumed to be "_current_". It is replaced with the freshly stored row, so
            // the tab title shows the new address.
            items.remove(0);
            MainActivity act = adapter.activity;

            items.add(0, act.locationHelper.find(loc.name));

            f_2 tab = ((TabLayout) act.findViewById(R.id.mainTabLayout)).h(0);
            if (tab != null) {
                tab.b(adapter.getTitle(0));
            }

            LocationInfo address = this.locationHelper.find("_current_");
            if (address != null) {
                fetchLocationWeather(address, timestamp);
            } else {
                showMessage(4, R.string.toast_list_util_init_fail);
                finishLocationRequest(1, timestamp);
            }
        }
    }

    @Override
    public final void onAdCleared() {
        super.onAdCleared();

        long requestTime = lastRequestTime;
        // Stops an active request or update and tells the user it was interrupted. Mode 2 still
        // redraws the page.
        if (0L != requestTime || updateRunning) {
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
     * Sets the name and distance in km of the station that reported one pollutant. For example,
     * 3250 m becomes 3.25. Invalid data or an unknown station id leaves the fields unchanged.
     */
    public final void setNearestStation(WeatherData weatherData, Location sourceLocation, int type, int stationId) {
        AirQualityInfo atmo = weatherData.air;

        if (!atmo.isValid()) return;
        if (-1 == stationId) return;
        StationDb db = stationDb;
        if (db == null) return;

        Station station = db.findStation(stationId);
        if (station == null) return;

        Location targetLocation = new Location("");
        targetLocation.setLatitude(station.latitude);
        targetLocation.setLongitude(station.longitude);

        float distance = sourceLocation.distanceTo(targetLocation) / 1000.f;

        if (4 == type) {
            atmo.so2StationName = station.name;
            atmo.so2StationDistance = distance;
        }
        if (1 == type) {
            atmo.o3StationName = station.name;
            atmo.o3StationDistance = distance;
        }
        if (3 == type) {
            atmo.coStationName = station.name;
            atmo.coStationDistance = distance;
        }
        if (2 == type) {
            atmo.no2StationName = station.name;
            atmo.no2StationDistance = distance;
        }
        if (type == 0) {
            atmo.pm10StationName = station.name;
            atmo.pm10StationDistance = distance;
        }
        if (6 == type) {
            atmo.pm25StationName = station.name;
            atmo.pm25StationDistance = distance;
        }
        if (5 == type) {
            atmo.caiStationName = station.name;
            atmo.caiStationDistance = distance;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_action_buttons, menu);
        refreshSavedLocations();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        closeFabMenu();

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * A refresh is scheduled through needRefresh. It is skipped for types 258 and 136, and when
     * the cached data for the selected page is still fresh.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        closeDrawer();

        int result = handleIntentCall(intent);
        if (1 == result) {
            if (136 == this.callType) {
                pagerAdapter.refreshAll();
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

            WeatherData weatherData = getWeatherData(this.selectedPosition);
            if (weatherData != null && !weatherData.isExpired(this.settings)) {
                return;
            }
        }

        this.needRefresh = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        closeFabMenu();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        MainDrawerToggle toggle = drawerToggle;

        toggle.e();
    }

    /**
     * Posted instead of run directly, so it runs after resume finishes. The weak reference lets
     * the activity be collected if it is destroyed first.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (isFinishing()) return;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MainRunnable(weakActivity, 1));
    }

    static {
        DEFAULT_MODE = 0;
    }
}
