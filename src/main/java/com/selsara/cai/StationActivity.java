/*
 * Shows air-quality measuring stations either on a map around a given address or as a list
 * filtered by region, choosing the mode by whether the launch intent carries an address item.
 * onCreate reads the intent, builds the matching layout, opens the station database through
 * StationQuery and then calls updateViews, which either hands the map fragment its setup listener
 * or fills the list. A new location comes back through onActivityResult and is reverse-geocoded in
 * updateAddress; applyGeocodeResult then stores it and redraws the markers with refreshMarkers.
 * The map mode cycles from the menu, is saved to preferences in onDestroy and is read back in
 * onCreate.
 */
package com.selsara.cai;

import androidx.appcompat.content.res.AppCompatResources;

import maps.StationSelection;

import app.loader.ReminderHelper;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;

import j2.MapMarker2;
import j2.MarkerSpec;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import util.DateUtils;

import app.ui.AddressItem;
import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.ClickDispatcher;
import app.ui.ItemClickHandler;
import app.ui.MapSetupListener;
import app.ui.StationAdapter;
import app.ui.StationGeocodeCallback;
import app.ui.StationInfo;
import app.ui.StationMapCallbacks;
import app.ui.StationQuery;
import app.ui.WidgetUpdater;

public class StationActivity extends BaseActivity {
	/**
	 * Map display modes. The mode menu item cycles them 0 to 1 to 2 and back to 0, and passes them
	 * to the map as types 1, 2 and 3.
	 */
	public static final int DEFAULT_MODE = 0;
	private static final int ROAD_MODE = 1;
	private static final int SKYWALK_MODE = 2;

	/**
	 * Created only in list mode; stays null when an address item was passed.
	 */
	public StationAdapter adapter = null;
	/**
	 * Shared result buffer: refreshStationList and refreshMarkers each clear and refill it, so it
	 * holds whichever query ran last.
	 */
	public final ArrayList<StationInfo> items = new ArrayList<>();
	public ListView listView = null;
	/**
	 * Region keyword for the list. An empty value makes refreshStationList search every region,
	 * and back press resets it to empty.
	 */
	public String sido = "";
	/**
	 * A non-null value selects map mode; onCreate, updateViews, onCreateOptionsMenu and
	 * onBackPressed all branch on it. It is replaced only after a successful reverse geocode.
	 */
	public AddressItem addrInfo = null;
	public StationQuery stationRepository;
	/**
	 * Address label with its parts joined by spaces, while the on-screen text joins them with " >
	 * ".
	 */
	public String address = "";
	public boolean cityFirst = false;
	/**
	 * Caller code from the intent. -1 means it was missing and the activity finishes, while 1, 2
	 * and 3 pick the activity the back action returns to.
	 */
	public int callClass = -1;
	public boolean bModifyWidgetLocation = false;
	/**
	 * Looks up the station behind each marker that refreshMarkers added.
	 */
	public final HashMap<MapMarker2, StationInfo> markerItems = new HashMap<>();
	public boolean backForMap = false;
	public boolean first = true;
	/**
	 * Map wrapper used for adding markers and changing the map type. It is assigned outside this
	 * class and must be set before the mode menu item or refreshMarkers runs.
	 */
	public StationSelection widgetUpdater;

	/**
	 * Template view and its label, rendered into a bitmap once per marker; refreshMarkers needs
	 * both to be set.
	 */
	public View markerView = null;
	public TextView textView = null;
	/**
	 * Markers currently on the map, kept so the next refresh can remove them.
	 */
	public final ArrayList<MapMarker2> markers = new ArrayList<>();
	public MapMarker2 selectedMarker = null;
	public MarkerSpec markerOptions = null;
	public MenuItem searchMenuItem;
	public int mapMode;
	public int colorText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AirQualitySettings prefs = new AirQualitySettings(getApplicationContext());

		ActionBar actionbar = getSupportActionBar();
		if( null != actionbar) {
			actionbar.setDisplayShowTitleEnabled(true);
		}

		Intent intent = getIntent();
		// The typed getParcelableExtra overload is used only above API 33; other versions use the
		// untyped, deprecated form.
		if( Build.VERSION.SDK_INT > 33) {
			addrInfo = intent.getParcelableExtra("extra_addrinfo", AddressItem.class);
		} else {
			addrInfo = intent.getParcelableExtra("extra_addrinfo");
		}
		bModifyWidgetLocation = intent.getBooleanExtra("extra_addrinit", false);

		callClass = intent.getIntExtra("extra_callclass", -1);

		// Without a caller code there is nowhere to return to, so the activity shows an error and
		// stops before any layout or database work; onDestroy still runs afterwards and sees a
		// null repository.
		if( -1 == callClass) {
			Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// Read before the layout so the menu icon and map type start from the saved mode.
		mapMode = prefs.preferences.prefs.getInt("station_map_mode", DEFAULT_MODE);
		if(null != addrInfo ) {
			setContentView(R.layout.activity_station2);
			applyTheme(prefs, (ViewGroup) findViewById(R.id.layoutRoot));

			if( null != actionbar ) {
				actionbar.setTitle(R.string.stationmap_title);
			}

			findViewById(R.id.layoutModeInfo).setVisibility(View.VISIBLE);
			findViewById(R.id.txtAttrRoad).setVisibility(View.VISIBLE);

			findViewById(R.id.viewTransLeft).setVisibility(View.VISIBLE);

			colorText = prefs.getDefaultTextColor();

			// Label and text are built side by side. For example, lines "A", blank and "C" give
			// the label "A C" and the text "A > C". A blank first line followed by a non-blank
			// second line leaves a leading space or " > ".
			StringBuilder sbAddrLabel = new StringBuilder();
			StringBuilder sbAddrText = new StringBuilder();
			TextView txtAddress = findViewById(R.id.editAddress);
			if( addrInfo.line1.trim().length() > 0) {
				sbAddrLabel.append(addrInfo.line1);
				sbAddrText.append(addrInfo.line1);
			}
			if( addrInfo.line2.trim().length() > 0) {
				sbAddrLabel.append(" ").append(addrInfo.line2);
				sbAddrText.append(" > ").append(addrInfo.line2);
			}
			if( addrInfo.line3.trim().length() > 0) {
				sbAddrLabel.append(" ").append(addrInfo.line3);
				sbAddrText.append(" > ").append(addrInfo.line3);
			}
			View viewToggleAddress = findViewById(R.id.viewToggleAddress);
			// When all three lines are blank, the address row is hidden and address keeps its
			// empty default.
			if( sbAddrText.toString().length() > 0) {
				txtAddress.setText(sbAddrText.toString());
				viewToggleAddress.setVisibility(View.VISIBLE);

				address =  sbAddrLabel.toString();
			} else {
				viewToggleAddress.setVisibility(View.GONE);
			}

			Button button = (Button) findViewById(R.id.btn_search_around);
			button.setOnClickListener(new ClickDispatcher(6, this));
			button.setVisibility(View.VISIBLE);
		} else {
			setContentView(R.layout.activity_station);
			applyTheme(prefs, (ViewGroup) findViewById(R.id.layoutRoot));

			if( null != actionbar ) {
				actionbar.setTitle(R.string.stationlist_title);
			}
			findViewById(R.id.layoutSearch).setVisibility(View.VISIBLE);
		}

		// 측정소 목록
		if(null == addrInfo) {
			// The list is wired only in list mode, where a tap on a row goes to ItemClickHandler.
			listView = (ListView) findViewById(R.id.lvwListSearch);
			adapter = new StationAdapter(this, items);
			listView.setAdapter(adapter);
			// Dividers are 1 pixel high and drawn in the faded text color.
			listView.setDivider(new ColorDrawable(prefs.getFadedTextColor()));
			listView.setDividerHeight(1);
			listView.setOnItemClickListener(new ItemClickHandler(this, 2));
		}

		loadAds();

		stationRepository = new StationQuery(this);
		// A failed open shows an error dialog, but setup still continues into updateViews.
		boolean bDbOpen = stationRepository.open();
		if( !bDbOpen ) {
			showErrorDialog(-1, R.string.station_msg_db_open_failed);
		}

		updateViews();
	}

	@Override
	public final void onActivityResult(int nRequestCode, int nResultCode, Intent intent) {

		// Only request 11321 is handled here; every result, handled or not, ends in super.
		switch( nRequestCode ) {
			case 11321: {
				if( RESULT_OK == nResultCode ) {
					AddressItem newAddrInfo = null;
					if( Build.VERSION.SDK_INT > 33) {
						newAddrInfo = intent.getParcelableExtra("extra_addrinfo", AddressItem.class);
					} else {
						newAddrInfo = intent.getParcelableExtra("extra_addrinfo");
					}
					if( null == newAddrInfo ) {
						return;
					}

					// Exact equality of both coordinates counts as no change. This path reads
					// addrInfo, so it assumes map mode.
					if( addrInfo.latitude == newAddrInfo.latitude && addrInfo.longitude == newAddrInfo.longitude ) {
						showMessage(R.string.msg_nochange_location, Toast.LENGTH_LONG);
						return;
					}
					updateAddress(newAddrInfo);
				}
				else {
					// A cancelled or failed result shows the same no-change message.
					showMessage(R.string.msg_nochange_location, Toast.LENGTH_LONG);
				}
				break;
			}
		}

		super.onActivityResult(nRequestCode, nResultCode, intent);
	}

	public final void updateAddress(AddressItem newAddrInfo) {
		// Asks for at most one result, with Korean locale formatting.
		Geocoder geocoder = new Geocoder(this, Locale.KOREA);

		// From API 33 the lookup is asynchronous and StationGeocodeCallback receives the new item;
		// earlier versions block here.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
			geocoder.getFromLocation(newAddrInfo.latitude, newAddrInfo.longitude, 1, new StationGeocodeCallback(this, newAddrInfo));
			return;
		} else {
			List<Address> addrList = null;
			try {
				addrList = geocoder.getFromLocation(newAddrInfo.latitude, newAddrInfo.longitude, 1);
			} catch(IOException e ) {
				// On an I/O failure addrList stays null and is still passed on, leaving
				// resolveAddressName to decide the outcome.
				e.printStackTrace();
			}

			applyGeocodeResult(newAddrInfo, addrList);
		}
	}

	public final void applyGeocodeResult(AddressItem newAddrInfo, List<Address> addrList) {
		// Nothing changes unless this yields a non-empty name, so a failed lookup keeps the old
		// address and markers.
		String formattedAddress = WidgetUpdater.resolveAddressName(this, newAddrInfo.latitude, newAddrInfo.longitude, addrList);

		if( null == formattedAddress || formattedAddress.length() == 0 ) {
			showMessage(R.string.msg_changed_get_address_failed, Toast.LENGTH_LONG);
			return;
		}
		showMessage(R.string.msg_changed_location, Toast.LENGTH_LONG);

		// address and addrInfo are updated before refreshMarkers, because it queries around
		// addrInfo's coordinates.
		address = formattedAddress;
		addrInfo = newAddrInfo;

		refreshMarkers();

		// 주소 변경시 지도에 표시 되는 주소
		TextView txtAddress = (TextView) findViewById(R.id.editAddress);
		// Shows the geocoded name, which replaces the " > " joined text set in onCreate.
		txtAddress.setText(address);
		findViewById(R.id.viewToggleAddress).setVisibility(View.VISIBLE);

	}


	public final void refreshStationList() {
		AirQualitySettings prefs = new AirQualitySettings(this);
		items.clear();

		// A keyword narrows the list to one search. Otherwise one search per region name appends
		// to items in the order listed, with both the full and the short province names searched.
		if( null != sido && sido.length() > 0 ) {
			stationRepository.searchByKeyword(prefs, items, sido);
		}
		else {
			stationRepository.searchByKeyword(prefs, items, "서울");
			stationRepository.searchByKeyword(prefs, items, "부산");
			stationRepository.searchByKeyword(prefs, items, "대구");
			stationRepository.searchByKeyword(prefs, items, "인천");
			stationRepository.searchByKeyword(prefs, items, "광주");
			stationRepository.searchByKeyword(prefs, items, "대전");
			stationRepository.searchByKeyword(prefs, items, "울산");
			stationRepository.searchByKeyword(prefs, items, "경기");
			stationRepository.searchByKeyword(prefs, items, "강원");
			stationRepository.searchByKeyword(prefs, items, "충청북도");
			stationRepository.searchByKeyword(prefs, items, "충북");
			stationRepository.searchByKeyword(prefs, items, "충청남도");
			stationRepository.searchByKeyword(prefs, items, "충남");
			stationRepository.searchByKeyword(prefs, items, "경상북도");
			stationRepository.searchByKeyword(prefs, items, "경북");
			stationRepository.searchByKeyword(prefs, items, "경상남도");
			stationRepository.searchByKeyword(prefs, items, "경남");
			stationRepository.searchByKeyword(prefs, items, "전라북도");
			stationRepository.searchByKeyword(prefs, items, "전북");
			stationRepository.searchByKeyword(prefs, items, "전라남도");
			stationRepository.searchByKeyword(prefs, items, "전남");
			stationRepository.searchByKeyword(prefs, items, "제주");
		}

		items.size();

		// An empty result swaps the list for the empty-state layout.
		if (0 == items.size()) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.layoutEmpty).setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
		}

		adapter.notifyDataSetChanged();
	}



	@Override
	public final void onDestroy() {
		super.onDestroy();

		// The null check covers the early finish in onCreate, where no repository was created.
		if( null != stationRepository ) {
			stationRepository.close();
			stationRepository = null;
		}

		// The mode is saved in either layout, under the key onCreate reads.
		AirQualitySettings prefs = new AirQualitySettings(getApplicationContext());

		// 지도 표시모드 유지
		prefs.preferences.putInt(mapMode, "station_map_mode");
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if( android.R.id.home == item.getItemId() ) {
			finish();
			return true;
		} else if( R.id.action_back == item.getItemId() ) {
			finish();
			Intent intent;
			// The caller's activity is started with CLEAR_TOP and SINGLE_TOP, so an existing
			// instance is brought forward with the extras. Any other caller code just finishes.
			if( 1 == callClass ) {
				intent = new Intent(StationActivity.this, MainActivity.class);
			} else if( 2 == callClass ) {
				intent = new Intent(StationActivity.this, SaveLocationActivity2.class);
			} else if( 3 == callClass ) {
				intent = new Intent(StationActivity.this, WidgetSettingsActivity.class);
			} else {
				return true;
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("call_type", 258);
			startActivity(intent);
			return true;
		} else if( R.id.action_mode == item.getItemId() ) {
			// Example: mode 0 becomes 1 and sets map type 2, while mode 2 wraps to 0 and sets map
			// type 1.
			if(DEFAULT_MODE == mapMode ) {
				mapMode = ROAD_MODE;
			} else if(ROAD_MODE == mapMode ) {
				mapMode = SKYWALK_MODE;
			} else {
				mapMode = DEFAULT_MODE;
			}
			updateModeIcon(item);

			// widgetUpdater must already be set here. After this branch the item still falls
			// through to super.
			if(DEFAULT_MODE == mapMode ) {
				widgetUpdater.setMapType(1);
			} else if(ROAD_MODE == mapMode ) {
				widgetUpdater.setMapType(2);
			} else if(SKYWALK_MODE == mapMode ) {
				widgetUpdater.setMapType(3);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		// The keyboard is hidden while the focused view is still attached, before the pause.
		hideKeyboard(getCurrentFocus());
		super.onPause();
	}

	public final void refreshMarkers() {

		items.clear();

		AirQualitySettings prefs = new AirQualitySettings(this);

		// Nearby query around addrInfo; items now holds the stations to mark.
		stationRepository.searchNearby(this, prefs, items, addrInfo.latitude, addrInfo.longitude, false);

		// Old markers are removed first so a refresh never doubles them.
		for(MapMarker2 marker : markers) {
			marker.remove();
		}
		markers.clear();

		// n counts only markers that were actually added, so labels stay consecutive when
		// addMarker returns null.
		int n = 1;
		for( StationInfo dbItem : items ) {

			textView.setTextColor(colorText);

			// The distance in meters is shown in km with two decimals. For example, n 1, name "A",
			// subtitle "B" and 1234 m give "1 A-B 1.23km".
			String strDistance = String.format("%.2f", dbItem.distance/1000.0f);
			textView.setText(n + " " + dbItem.name + "-" + dbItem.subtitle + " " + strDistance + "km");

			// The label background must be a GradientDrawable; it is tinted to the theme color at
			// alpha 200 of 255.
			GradientDrawable textViewBack = (GradientDrawable) textView.getBackground();
			int themeColorPrimary = (new AirQualitySettings(this)).getThemeColorPrimary();
			textViewBack.setColor(themeColorPrimary);
			textViewBack.setAlpha(200);

			DisplayMetrics d = getResources().getDisplayMetrics();
			markerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// Raw pixel counts used as measure specs carry no mode bits, so they act as
			// UNSPECIFIED and the view measures to its content size, which then sizes the bitmap.
			markerView.measure(d.widthPixels, d.heightPixels);
			markerView.layout(0, 0, d.widthPixels, d.heightPixels);

			Bitmap bm = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			markerView.draw(canvas);

			MarkerSpec options = new MarkerSpec();
			options.title(dbItem.memo);
			options.position(new LatLng(dbItem.latitude, dbItem.longitude));
			options.icon(BitmapDescriptorFactory.fromBitmap(bm));
			// A centered anchor puts the middle of the label on the station's position.
			options.anchor(0.5f, 0.5f);

			MapMarker2 marker = widgetUpdater.addMarker(options);
			// Recycled only once the marker is added, as the map reads the icon's pixels then.
			bm.recycle();
			markerItems.put(marker, dbItem);

			if( null != marker ) {
				markers.add(marker);
				n++;
			}
		}
		items.size();
	}

	@Override
	public final void onBackPressed() {
		// In list mode with a region filter, back clears the filter and reloads every region
		// instead of leaving the activity.
		if(null == addrInfo && sido.length() > 0 ) {
			sido = "";
			getSupportActionBar().setTitle(R.string.stationlist_title);

			refreshStationList();
			return;
		}

		super.onBackPressed();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();

		// Map mode gets the menu with the mode item, showing the current mode's icon; list mode
		// gets the search menu.
		if( null != addrInfo ) {
			menuInflater.inflate(R.menu.menu_station2, menu);
			updateModeIcon(menu.findItem(R.id.action_mode));
			return super.onCreateOptionsMenu(menu);
		}

		menuInflater.inflate(R.menu.menu_station, menu);

		searchMenuItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();
		if( null != searchView ) {
			searchView.setQueryHint(getString(R.string.station_title_sido));
			// Query text from the search view goes to StationMapCallbacks.
			searchView.setOnQueryTextListener(new StationMapCallbacks(this));
		}

		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public final void onResume() {
		super.onResume();

		cityFirst = false;
	}


	public final void updateViews() {
		AirQualitySettings prefs = new AirQualitySettings(this);

		if(null != addrInfo ) {

			findViewById(R.id.layoutChangeStation).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutChangeAddress).setVisibility(View.VISIBLE);

			// The fragment keeps only a weak reference; the final fragmentListener field holds the
			// listener strongly for the activity's lifetime.
			LocationMapActivityFragment fragment = (LocationMapActivityFragment) getSupportFragmentManager().findFragmentById(R.id.layoutMap);
			fragment.listenerRef = new WeakReference<>(fragmentListener);
		}
		else {
			findViewById(R.id.layoutStationList).setVisibility(View.VISIBLE);

			refreshStationList();
		}

		View viewAttrDisclaimer = findViewById(R.id.layoutAttrDisclaimer);
		// The disclaimer shows unless the station-value-instead setting is on.
		if( !prefs.isStationValueInstead() ) {
			viewAttrDisclaimer.setVisibility(View.VISIBLE);		// 면책 문구
		} else {
			viewAttrDisclaimer.setVisibility(View.GONE);
		}


		// Collects the disabled station categories as a comma list. For example, city and road
		// turned off give those two labels joined by ", ".
		StringBuilder sbMang = new StringBuilder();
		if( !prefs.isStationMangCity() ) {
			sbMang.append(DateUtils.getString(getApplicationContext(), R.string.station_disclaimer_mangcity));
		}
		if( !prefs.isStationMangSuburb() ) {
			if(sbMang.length() > 0) {
				sbMang.append(", ");
			}
			sbMang.append(DateUtils.getString(getApplicationContext(), R.string.station_disclaimer_mangsuburb));
		}
		if( !prefs.isStationMangNation3() ) {
			if(sbMang.length() > 0) {
				sbMang.append(", ");
			}
			sbMang.append(DateUtils.getString(getApplicationContext(), R.string.station_disclaimer_mangnation3));
		}
		if( !prefs.isStationMangRoad3() ) {
			if(sbMang.length() > 0) {
				sbMang.append(", ");
			}
			sbMang.append(DateUtils.getString(getApplicationContext(), R.string.station_disclaimer_mangroad3));
		}
		if( !prefs.isStationMangPort3() ) {
			if(sbMang.length() > 0) {
				sbMang.append(", ");
			}
			sbMang.append(DateUtils.getString(getApplicationContext(), R.string.station_disclaimer_mangport3));
		}
		View layoutAttrMessage = findViewById(R.id.layoutAttrMessage);
		TextView textAttrMessage = (TextView) findViewById(R.id.txtAttrMessage);
		if(sbMang.length() > 0) {
			StringBuilder sb = new StringBuilder();
			// The same list is wrapped in the "coming" texts in map mode and the "gone" texts in
			// list mode; with no category disabled, the message is hidden.
			if( null != addrInfo ) {
				sb.append(DateUtils.getString(this.getApplicationContext(), R.string.station_attr_coming1));
				sb.append((Object) sbMang);
				sb.append(DateUtils.getString(this.getApplicationContext(), R.string.station_attr_coming2));
			} else {
				sb.append(DateUtils.getString(this.getApplicationContext(), R.string.station_attr_gone1));
				sb.append((Object) sbMang);
				sb.append(DateUtils.getString(this.getApplicationContext(), R.string.station_attr_gone2));
			}

			textAttrMessage.setText(sb.toString());
			layoutAttrMessage.setVisibility(View.VISIBLE);

		} else {
			layoutAttrMessage.setVisibility(View.GONE);
		}

		// 관측소 방향
		View layoutAttrDir = findViewById(R.id.layoutAttrDir);
		TextView txtAttrDir = (TextView) findViewById(R.id.txtAttrDir);

		// The direction row shows the configured label inside station_attr_dir.
		if(prefs.isStationDir()) {
			String stationDir = prefs.getStationDirLabel();
			txtAttrDir.setText(getString(R.string.station_attr_dir, stationDir));
			layoutAttrDir.setVisibility(View.VISIBLE);
		} else {
			layoutAttrDir.setVisibility(View.GONE);
		}

	}

	public final void updateModeIcon(MenuItem item) {
		// A menu without the mode item yields null here.
		if( null == item ) {
			return;
		}

		// Mode 0 uses a transparent drawable, and any value other than 0 or 1 shows the skywalk
		// icon.
		if(DEFAULT_MODE == mapMode ) {
			item.setIcon(AppCompatResources.getDrawable(this, R.drawable.bg_trasparent));
		} else if(ROAD_MODE == mapMode ) {
			item.setIcon(AppCompatResources.getDrawable(this, R.drawable.bt_sign_traffic));
		} else {
			item.setIcon(AppCompatResources.getDrawable(this, R.drawable.bt_sign_skywalk));
		}
	}

	// 지도준비
	public final MapSetupListener fragmentListener = new MapSetupListener(this, 1);

}
