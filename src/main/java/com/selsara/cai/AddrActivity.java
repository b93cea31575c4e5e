/*
 * Lets the user choose an address one level at a time, with up to three levels. Depth, the address
 * chosen so far and the calling screen arrive as intent extras. Level 1 lists a fixed array of
 * region names, level 2 lists distinct second-level names from the "addr" table, and level 3 lists
 * rows that have a third-level name along with their coordinates. onCreate must open the database
 * and build the list view and adapter before reloadList runs, and onDestroy closes the helper. The
 * skip menu item returns to the calling screen, chosen by callClass.
 */
package com.selsara.cai;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;

import app.ui.CallbackDispatcher;



import java.util.ArrayList;

import app.loader.ReminderHelper;

import app.ui.AddressAdapter;
import app.ui.AddressItem;
import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.ItemClickHandler;
import app.ui.PresetDbOpener;
import app.ui.WidgetUpdater;

public class AddrActivity extends BaseActivity {

    public static final int RESERVED = 0;

	/**
	 * The address picked so far; it is null at the first level, where the breadcrumb shows the
	 * select-nation prompt instead.
	 */
	public AddressItem addrInfo;
	/**
	 * 1, 2 or 3; it selects both the query in reloadList and which step indicator is shown.
	 */
	public int addrDepth;
	public PresetDbOpener database = null;
	public AddressAdapter adapter = null;
	public final ArrayList<AddressItem> items = new ArrayList<AddressItem>();
	public ListView listView = null;
    public boolean initRequested = false;
    public boolean pendingRefresh = false;

    /**
     * Refills the shared items list in place and then notifies the adapter. The adapter was built
     * around this same list object, so replacing the list instead of clearing it would leave the
     * adapter showing stale data.
     */
    public final void reloadList() {
		items.clear();

		if (1 == addrDepth) {
			String [] provLabels = WidgetUpdater.regionFullNames;

			// Reads exactly the first 17 entries of regionFullNames, so that array must hold at
			// least 17 names.
			for (int i = 0; i < 17; i++) {
				String label = provLabels[i];

				// Level-1 items carry only the region name; the other text fields are set to empty
				// strings so the breadcrumb's trim().length() checks never see null.
				AddressItem item = new AddressItem(0);
				item.type = 0;
				item.line1 = label;
				item.line2 = "";
				item.line3 = "";
				item.code = "";
				items.add(item);
			}
		} else if (2 == addrDepth) {
			String[] columns = {"addr1", "addr2"};
			// The first argument requests DISTINCT, so each second-level name appears once even
			// when many rows share it; results are sorted by addr2 ascending.
			Cursor cursor = database.db.query(true, "addr", columns, "addr1 = ?", new String[] {addrInfo.line1}, null, null, "addr2 ASC", null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					do {
						AddressItem item = new AddressItem();
						item.line1 = cursor.getString(0);
						item.line2 = cursor.getString(1);
						items.add(item);
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
		} else if (3 == addrDepth) {
			String line1 = addrInfo.line1;
			String line2 = addrInfo.line2;
			String[] columns = {"id", "addr1", "addr2", "addr3", "lat", "lng"};
			String selection = "addr1 = ? AND addr2 = ?";
			String[] selectionArgs = {line1, line2};
			if (line2.length() == 0) {
				// Without a second level, match on the first level only.
				selection = "addr1 = ?";
				selectionArgs = new String[] {line1};
			}
			Cursor cursor = database.db.query(true, "addr", columns, selection, selectionArgs, null, null, "addr3 ASC", null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					do {
						String addr3 = cursor.getString(3);
						// Rows with an empty third-level name are skipped, so a region with no
						// third level yields an empty list and shows the no-result view.
						if (addr3.length() > 0) {
							AddressItem item = new AddressItem();
							// For level-3 items the type field holds the row's id column, not an
							// item kind.
							item.type = cursor.getInt(0);
							item.line1 = cursor.getString(1);
							item.line2 = cursor.getString(2);
							item.line3 = addr3;
							item.latitude = cursor.getDouble(4);
							item.longitude = cursor.getDouble(5);
							items.add(item);
						}
					} while (cursor.moveToNext());

					cursor.close();
                } else {
                    // No grid point matches the given address.
                    cursor.close();
                }
			}
		}

		items.size();

		// An empty result hides the list and shows the no-result view; any result reverses that.
		if (items.size() == 0) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.addr_noResultView).setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.addr_noResultView).setVisibility(View.GONE);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addr_activity);

        ViewGroup root = (ViewGroup) findViewById(R.id.addr_rootLayout);

        AirQualitySettings settings = new AirQualitySettings(this);
        applyTheme(settings, root);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.app_name);
        }

		Intent callIntent = getIntent();
		// On API levels above 33 the class-checked overload of getParcelableExtra is used,
		// otherwise the older untyped one.
		addrInfo = (AddressItem) ((Build.VERSION.SDK_INT > 33)? callIntent.getParcelableExtra("extra_addrinfo", AddressItem.class) : callIntent.getParcelableExtra("extra_addrinfo"));
		// Defaults to depth 1 when the caller passes no depth.
		addrDepth = callIntent.getIntExtra("extra_addrdepth", 1);
        initRequested = callIntent.getBooleanExtra("extra_addrinit", false);
		callClass = callIntent.getIntExtra("extra_callclass", -1);

		// callClass is required because the skip menu uses it to pick its target. Returning right
		// after finish keeps the rest of onCreate from running without it.
		if (-1 == callClass) {
			Toast.makeText(AddrActivity.this, getString(R.string.error_unknown_state), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// One specific first-level name jumps straight to depth 3, skipping the second-level list;
		// reloadList then matches on addr1 alone because line2 is empty.
		if (null != addrInfo) {
			if (addrInfo.line1.equals("\uc138\uc885\ud2b9\ubcc4\uc790\uce58\uc2dc"))
				addrDepth = 3;
		}

		// Exactly one step indicator matches the depth; addr_next5 below is shown at every depth.
		switch (addrDepth) {
			case 1:
				findViewById(R.id.addr_next2).setVisibility(View.VISIBLE);
				break;
			case 2:
				findViewById(R.id.addr_next3).setVisibility(View.VISIBLE);
				break;
			case 3:
				findViewById(R.id.addr_next4).setVisibility(View.VISIBLE);
				break;
		}

		findViewById(R.id.addr_next5).setVisibility(View.VISIBLE);

		StringBuilder sb = new StringBuilder();
        TextView currentAddr = (TextView) findViewById(R.id.addr_currentAddressTxt);

		// Builds a breadcrumb from the non-blank levels. For example, line1 "A", line2 "" and
		// line3 "C" gives "A > C", while a blank line1 with line2 "B" gives " > B".
		if (null == addrInfo) {
			String selCountry = getString(R.string.common_selectNation);
			sb.append(selCountry);
		} else {
			if (addrInfo.line1.trim().length() > 0)
				sb.append(addrInfo.line1);

			if (addrInfo.line2.trim().length() > 0) {
				sb.append(" > ");
				sb.append(addrInfo.line2);
			}

			if (addrInfo.line3.trim().length() > 0) {
				sb.append(" > ");
				sb.append(addrInfo.line3);
			}
		}

		View currentAddrLayout = findViewById(R.id.addr_currentAddressLayout);
		if (sb.toString().length() > 0) {
			currentAddr.setText(sb.toString());
			currentAddrLayout.setVisibility(View.VISIBLE);
		} else currentAddrLayout.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.addr_listView);

        // The adapter receives the depth so it can render items differently per level.
        adapter = new AddressAdapter(AddrActivity.this, items, addrDepth, settings.getDefaultTextColor());
		listView.setAdapter(adapter);
		listView.setDivider(new ColorDrawable(settings.getFadedTextColor()));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new ItemClickHandler(this, 0));

		// If open fails an error dialog is shown, but reloadList is still called below.
		database = new PresetDbOpener(this);
		if (!database.open()) {
			showErrorDialog(-1, R.string.error_db);
		}

		reloadList();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

        // The helper is closed and both references are cleared, so a second onDestroy does
        // nothing.
        if (null != database) {
			SQLiteOpenHelper helper = database.helper;
			if (null != helper) {
				helper.close();
				database.helper = null;
			}
			database = null;
		}
	}

    @Override
    public final void onResume() {
        super.onResume();
        // Any refresh flagged while the screen was away is cleared on every return to the
        // foreground.
        pendingRefresh = false;
    }

    @Override
    public final void onPause() {
        // The keyboard is hidden while the focused view is still attached, before the base class
        // pauses.
        hideKeyboard(getCurrentFocus());
        super.onPause();
    }

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_gpslist, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		if (android.R.id.home == item.getItemId()) {
			finish();
            return true;
		}

        // Skip finishes this screen and opens the caller chosen by callClass: 1 main, 2 save
        // location, 3 widget settings. Any other value just finishes.
        if (R.id.menu_skip == item.getItemId()) {
			finish();

			Intent resultIntent = null;
			if (1 == callClass)
				resultIntent = new Intent(this, MainActivity.class);
			else if (2 == callClass)
				resultIntent = new Intent(this, SaveLocationActivity2.class);
            else if (3 == callClass)
                resultIntent = new Intent(this, WidgetSettingsActivity.class);
            else return true;

			// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front,
			// removing screens above it, instead of stacking a new copy; the target then sees
			// call_type 258.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			resultIntent.putExtra("call_type", 258);
			startActivity(resultIntent);
            return true;
        }

        // Items other than home and skip are reported as unhandled, without asking the base class.
        return false;

    }

    public int callClass = -1;

    /**
     * Registered in a field initializer so registration happens during construction, before the
     * activity starts, as the Activity Result API requires.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(3, this));
}
