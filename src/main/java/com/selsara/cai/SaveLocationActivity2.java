/*
 * Shows the saved locations as a list, either for picking one (select mode, taken from a boolean
 * intent extra) or for managing them with touch gestures, menu actions that add an address or a
 * station, and dismissible instructional notices. onCreate loads savedLocations from
 * LocationDatabase, hands that same list to LocationListAdapter, counts the visible notices in
 * noticeCount, and registers one receiver for three local topic-subscription broadcasts, which
 * onDestroy unregisters. handleSelection checks the network and the subscription limit, then calls
 * either request or applyLocation. applyLocation may queue a GCM registration job and then records
 * the address in the application's pendingTopics. onPause writes a new sortOrder for every row
 * while orderChanged is true, and refreshViews keeps the empty view and the notice container in
 * step with the list.
 */
package com.selsara.cai;

import app.loader.ReminderHelper;

import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.contract.ActivityResultContracts;

import com.selsara.cai.gcm.GcmRegistrationWorker;

import events.SettingsPresenter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.prefs.PreferenceEditor;

import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.ui.ActivityResultHandler;
import app.ui.AirQualitySettings;
import app.ui.ActivityRef;
import app.ui.LocationDatabase;
import app.ui.LocationListAdapter;
import app.ui.LocationPermissionActivity;
import app.ui.NetworkStatus;
import app.ui.NoticeClickListener;
import app.ui.SaveLocation;
import app.ui.WeatherStationQuery;

/**
 * Saved locations list screen.
 */
public class SaveLocationActivity2 extends LocationPermissionActivity {

    // Extras

    private static final String EXTRA_MODESEL = "modesel";

    // Constants

    public static final int INITIAL_INDEX;

    static {
        INITIAL_INDEX = 0;
    }

    // Members

    public final ActivityResultLauncher addressLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultHandler(this, 0));

    /**
     * Both launchers are field initializers because registerForActivityResult must run before the
     * activity is started; each gets its own ActivityResultHandler, built with 0 for the address
     * launcher above and 1 for this station launcher.
     */
    public final ActivityResultLauncher stationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultHandler(this, 1));

    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    public SettingsPresenter topicReceiver;
    public LocationListAdapter adapter;
    public boolean modeSelect = false;
    /**
     * The adapter is given this list object; onPlaceAdded loads into it and then notifies the
     * adapter, and onPause derives each row's sortOrder from its position here.
     */
    public final ArrayList savedLocations = new ArrayList();
    /**
     * onPause reads this flag and clears it before writing the new order.
     */
    public boolean orderChanged = false;
    /**
     * Number of instructional notices currently shown; updateNoticeVisibility shows the notices
     * container only while it is above zero, so each notice shown adds one and each one hidden
     * must subtract one.
     */
    public int noticeCount = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.savelocation_list);

        AirQualitySettings as = new AirQualitySettings(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(as.getFadedTextColor()));
        recyclerView.addItemDecoration(dividerItemDecoration);

        applyTheme(as, (ViewGroup) findViewById(2131231586));

        Intent intent = getIntent();
        // The extra defaults to false when absent; the flag picks the title and the argument to
        // loadLocations, and decides whether the menu, the touch helper and the notices appear.
        modeSelect = intent.getBooleanExtra(EXTRA_MODESEL, false);

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setTitle(getString(modeSelect ? R.string.mode_select_station_title :
                    R.string.mode_set_station_title));
            actionBar.setDisplayShowTitleEnabled(true);
        }

        LocationDatabase database = new LocationDatabase(this);

        // If the database cannot be opened, the list stays as it is, and refreshViews later swaps
        // in the empty view when it holds no entries.
        if(database.open()) {
            if(!modeSelect) {
                database.loadLocations(savedLocations, false);
            } else {
                database.loadLocations(savedLocations, true);
            }

            database.close();
        } else {
            showErrorDialog(-1, R.string.db_error);
        }

        // Configure recycler view

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        final WeakReference<LinearLayoutManager> weakReference = new WeakReference(layoutManager);

        final LinearLayoutManager wLayoutManager = weakReference.get();


        recyclerView.setLayoutManager(wLayoutManager);

        // Configure/attach list adapter

        adapter = new LocationListAdapter(this, savedLocations, modeSelect, as.getDefaultTextColor());
        // The adapter must be set here, before refreshViews at the end of onCreate, because
        // refreshViews calls notifyDataSetChanged on it.
        recyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        if(!modeSelect) {
            // Touch gestures exist only in manage mode; ActivityRef wraps the adapter as the
            // ItemTouchHelper callback.
            ActivityRef callback = new ActivityRef(adapter);

            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);

            // Attach the touch helper to the list, detaching it from any previous one

            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }

        // Show instructional notices as appropriate

        if(!modeSelect) {
            View noticeLayout = findViewById(R.id.noticeEdit);

            PreferenceEditor ped = as.preferences;

            // Each notice is shown when its preference key is missing or true; its close listener
            // gets the notice view and its own index, 0 to 3.
            if(ped.prefs.getBoolean("savelocation_notice_edit", true)) {
                noticeLayout.setVisibility(View.VISIBLE);

                View iconClose = findViewById(R.id.noticeEditClose);
                iconClose.setOnClickListener(new NoticeClickListener(this, noticeLayout, 0));

                // Counted so the shared container stays visible while any notice is up.
                ++noticeCount;
            }

            // Second instructional notice

            View noticeSort = findViewById(R.id.noticeSort);
            if(ped.prefs.getBoolean("savelocation_notice_sort", true)) {
                noticeSort.setVisibility(View.VISIBLE);

                View sortClose = findViewById(R.id.noticeSortClose);
                sortClose.setOnClickListener(new NoticeClickListener(this, noticeSort, 1));

                ++noticeCount;
            }

            // Third instructional notice

            View noticeDelete = findViewById(R.id.noticeDelete);
            if(ped.prefs.getBoolean("savelocation_notice_delete", true)) {
                noticeDelete.setVisibility(View.VISIBLE);

                View deleteClose = findViewById(R.id.noticeDeleteClose);
                deleteClose.setOnClickListener(new NoticeClickListener(this, noticeDelete, 2));

                ++noticeCount;
            }

            // Fourth instructional notice, only when the current location is listed first

            boolean currentloc = savedLocations.size() >= 1 && ((SaveLocation) savedLocations.get(
                    0)).getKind() == 0;

            // currentloc is true only for a non-empty list whose first entry has kind 0; for an
            // empty list the short-circuit && gives false without calling get(0).
            View currentNotice = findViewById( R.id.currentLocationNotice);

            if(currentloc && ped.prefs.getBoolean("savelocation_notice_currentlocation",
                    true)) {

                currentNotice.setVisibility(View.VISIBLE);

                View noticeClose = findViewById(R.id.currentLocationNoticeClose);
                noticeClose.setOnClickListener(new NoticeClickListener(this, currentNotice, 3));

                ++noticeCount;
            }
        }

        // Listen for topic subscription updates

        topicReceiver = new SettingsPresenter(10, this);

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // One receiver instance is registered under three filters, so the single
        // unregisterReceiver call in onDestroy removes all three registrations.
        manager.registerReceiver(topicReceiver, new IntentFilter("topicSubscribePending"));
        manager.registerReceiver(topicReceiver, new IntentFilter("topicSubscribeComplete"));
        manager.registerReceiver(topicReceiver, new IntentFilter("topicSubscribeError"));

        // Finalize layout appearance

        updateNoticeVisibility();
        // updateNoticeVisibility first reflects the count built above; refreshViews may then hide
        // the current-location notice, lower the count and update the container again.
        refreshViews();

        releaseAds();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if(topicReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(topicReceiver);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Select mode inflates no menu, so the add-address and add-station actions exist only in
        // manage mode.
        if(modeSelect) {
            return super.onCreateOptionsMenu(menu);
        } else {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_savelocation, menu);

            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The home button only closes the screen.
        if(android.R.id.home == item.getItemId()) {
            finish();

            return true;
        }

        final AirQualitySettings as = new AirQualitySettings(this);

        if(R.id.settings_saveloc_address == item.getItemId()) {
            LocationDatabase callback = new LocationDatabase(this);

            if(callback.open()) {
                // The database is closed before any dialog or launch; a count of -1 is treated as
                // a database error.
                int count = callback.countLocations(true);
                callback.close();

                if(-1 == count) {
                    showErrorDialog(-1, R.string.db_error);

                    return true;
                }

                // The limit uses >=, so with a maximum of 10, a count of 10 already blocks adding
                // and shows the alert with that maximum.
                if(count >= as.getMaxStations()) {
                    String invalidRequest = getString(R.string.invalid_request);

                    showAlert(-1, invalidRequest, getString(R.string.saveloc_max_saved,
                            as.getMaxStations()));
                    return true;
                }

                Intent intent = new Intent(this, AddrActivity.class);
                // The started screen receives extra_callclass 2, and its result returns through
                // addressLauncher's handler.
                intent.putExtra("extra_callclass", 2);

                addressLauncher.launch(intent);

                return true;
            }

            // Reached only when the database could not be opened.
            showErrorDialog(-1, R.string.db_error);

            return true;
        } else if(R.id.settings_saveloc_station == item.getItemId()) {
            // Same checks as the address branch, but this one starts StationActivity through
            // stationLauncher.
            LocationDatabase db = new LocationDatabase(this);

            if(db.open()) {
                int count = db.countLocations(true);
                db.close();

                if(-1 == count) {
                    showErrorDialog(-1, R.string.db_error);

                    return true;
                }

                if(count >= as.getMaxStations()) {
                    String invalidRequest = getString(R.string.invalid_request);

                    showAlert(-1, invalidRequest, getString(R.string.saveloc_max_saved,
                            as.getMaxStations()));
                    return true;
                }

                Intent intent = new Intent(this, StationActivity.class);
                intent.putExtra("extra_callclass", 2);

                stationLauncher.launch(intent);

                return true;
            }

            showErrorDialog(-1, R.string.db_error);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The flag is cleared before the database is opened, so if opening fails this pause writes
        // nothing and a later pause will not retry.
        if(orderChanged) {
            orderChanged = false;

            LocationDatabase db = new LocationDatabase(this);

            if(db.open()) {
                Iterator iterator = savedLocations.iterator();

                // sortOrder starts at 1: the first list entry gets 1, the third gets 3.
                int i = 1;

                while(iterator.hasNext()) {
                    SaveLocation location = (SaveLocation) iterator.next();

                    String[] lv = new String[]{location.address};

                    ContentValues cv = new ContentValues();
                    cv.put("sortOrder", i);
                    // Each row is matched by comparing the location's address with the name
                    // column, one update per list entry.
                    db.database.update("savelocation", cv, "name = ? ", lv);

                    ++i;
                }

                db.close();
            }
        }
    }

    @Override
    public final void onPlaceAdded(final String lc, final boolean s) {
        LocationDatabase db = new LocationDatabase(this);

        if(db.open()) {
            // Loads into the shared list with the current mode, then notifies the adapter so the
            // new place appears.
            db.loadLocations(savedLocations, modeSelect);
            db.close();

            adapter.notifyDataSetChanged();

            refreshViews();
        } else {
            showErrorDialog(-1, R.string.db_error);
        }
    }

    @Override
    public final void onError(final int reason) {
        // no code
    }

    @Override
    public final void onRequestResult(final int request, final int success, final int ref, final String staName, final boolean e) {
        // Proceeds only when request is 1 and e is true; ref is used as the list index and 1 is
        // passed as the type.
        if(e && 1 == request && e) {
            applyLocation(ref, 1);
        }
    }

    @Override
    public final void onLocationResult(final Location result, final long what, final boolean arg) {
        // no code
    }

    public final void handleSelection(final int callb, final int id) {
        // Save or subscribe as appropriate.

        if(!NetworkStatus.isNetworkConnected(this)) {

            // The network check runs first, so neither the subscribe path nor applyLocation runs
            // while offline.
            showErrorDialog(-1, R.string.network_not_connected);

            return;
        }

        // id 1 takes the limit check and request; any other id goes straight to applyLocation,
        // with id passed as the type.
        if(1 == id) {

            // Subscribe

            // Count total subscriptions

            LocationDatabase ldb = new LocationDatabase(this);

            if (!ldb.open()) {

                showErrorDialog(-1, R.string.db_error);
                return;
            }
            final int subCount = ldb.countNotified();
            ldb.close();

            // Addresses already in pendingTopics count towards the limit along with the notified
            // rows in the database.
            final int existingCount = ((ApplicationController) getApplicationContext()).pendingTopics.size();

            // With 3 notified rows and 2 pending topics, 3 + 2 = 5 reaches the cap of 5 and shows
            // the limit message.
            if (subCount + existingCount >= 5) {

                showMessage(0,
                        getString(R.string.saveloc_max_notifications,
                                5));
                return;
            }

            SaveLocation location = (SaveLocation) savedLocations.get(callb);

            if (location == null) {

                showErrorDialog(-1, R.string.db_error);
                return;
            }

            // The third argument is true when the location's kind is 0, and callb carries the list
            // index.
            request(1, 2,
                    location.getKind() == 0, callb, "");
        } else {
            applyLocation(callb, id);
        }
    }

    public final void applyLocation(final int index, final int type) {
        SaveLocation location = (SaveLocation) savedLocations.get(index);

        String stationIds = "";
        int selectedEdgeId = 0;

        // A registration job is queued only when the location's type differs from the requested
        // one; otherwise only pendingTopics and the views change.
        if(location.type != type) {

            // Type 0 reuses the station list and edge type already stored on the location.
            if(type == 0) {

                stationIds = location.getStationList();
                selectedEdgeId = location.edgeType;
            } else if("_current_".equals(location.address)) {

                // For the _current_ address nothing is looked up: an empty station list and id 0
                // are sent.
                stationIds = "";
                selectedEdgeId = 0;
            } else {

                // Otherwise both values come from the coordinates: a name list from ReminderHelper
                // and the nearest weather id from the query, which is closed afterwards.
                WeatherStationQuery query = new WeatherStationQuery(this);

                if(!query.open()) {

                    showErrorMessage(-1, getString(R.string.db_error));
                    return;
                }

                stationIds = ReminderHelper.buildNameList(
                        this, new AirQualitySettings(this), location.lat, location.lng);

                selectedEdgeId = query.findNearestWeatherId(location.lat,
                        location.lng);
                query.close();
            }
            // type != 0 is passed on, so type 1 sends true and type 0 sends false; a non-zero
            // result shows a subscribing or unsubscribing error, chosen by type, and returns
            // before pendingTopics changes.
            int error = GcmRegistrationWorker.enqueueRequest(1, selectedEdgeId,
                    this, "doLocationSaveUpdateSub", location.address, stationIds,
                    type != 0, true);

            if(error != 0) {

                showErrorMessage(-1, getString(
                        1 == type ? R.string.location_subscribing_error : R.string.location_unsubscribing_error,
                        location.getDisplayName(this)));
                return;
            }
        }

        // Update current notifications set

        ApplicationController controller = (ApplicationController)getApplicationContext();
        // Keyed by the location's address, with the address also as the value.
        controller.pendingTopics.put(location.address, location.address);

        adapter.notifyDataSetChanged();

        refreshViews();
    }

    public final void refreshViews() {

        // Swap out list and empty views as appropriate.

        if(savedLocations.size() == 0) {

            // An empty list hides the recycler and shows the placeholder; a non-empty one does the
            // reverse and notifies the adapter.
            findViewById(R.id.recyclerView).setVisibility(View.GONE);
            findViewById(R.id.noSavedLocations).setVisibility(View.VISIBLE);
        } else {

            findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
            findViewById(R.id.noSavedLocations).setVisibility(View.GONE);

            adapter.notifyDataSetChanged();
        }

        // Hide current location notice if the current location is not first or the notice was dismissed

        boolean currentloc = savedLocations.size() >= 1 && ((SaveLocation) savedLocations.get(0)).getKind() == 0;

        AirQualitySettings as = new AirQualitySettings(this);
        View noticeLayout = findViewById( R.id.currentLocationNotice);

        // Runs on every refresh, so the current-location notice is also hidden when the list
        // changes after onCreate or its preference has been turned off.
        if(!currentloc ||
                !as.preferences.prefs.getBoolean("savelocation_notice_currentlocation",
                        true)) {

            // Only a notice that is still shown counts towards the visible notices
            boolean wasVisible = noticeLayout.getVisibility() == View.VISIBLE;

            noticeLayout.setVisibility(View.GONE);
            updateNoticeVisibility();

            // Only a notice that was visible lowers the count; for example, when the first entry
            // was not kind 0 during onCreate, the notice never became visible, so the count stays
            // unchanged and cannot drop below the number actually shown.
            if(wasVisible) {
                --noticeCount;
            }

            updateNoticeVisibility();
        }
    }

    public final void updateNoticeVisibility() {

        // For example, once the last counted notice is hidden and noticeCount reaches 0, the whole
        // container is hidden.
        if(noticeCount > 0) {

            findViewById(R.id.notices).setVisibility(View.VISIBLE);
        } else {

            findViewById(R.id.notices).setVisibility(View.GONE);
        }
    }
}
