/*
 * Opens StationActivity with "extra_callclass" 2, either alone or with an AddressItem, and checks
 * the station list, the region search, the address map and the results returned, plus the bearing
 * check in StationQuery. Without an address the list is shown, and tapping a row finishes with
 * that StationInfo. With an address, the map marks nearby stations and the search-around button
 * returns the address lines unchanged. The search is driven through a StationMapCallbacks built on
 * the activity, and back brings the full list back.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import j2.MapMarker2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import app.ui.AddressItem;
import app.ui.StationInfo;
import app.ui.StationMapCallbacks;
import app.ui.StationQuery;

/** The station list and its region search over the bundled station table. */
@RunWith(RobolectricTestRunner.class)
public class StationActivityTest {

    /**
     * Used by the list test; all three activity builds in this class pass extra_callclass 2.
     */
    private static StationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationActivity.class).putExtra("extra_callclass", 2);
        return Robolectric.buildActivity(StationActivity.class, intent).setup().get();
    }

    @Test
    public void listsAllStationsSearchesARegionAndReturnsTheChosenOne() {
        StationActivity activity = open();
        ListView list = activity.findViewById(R.id.lvwListSearch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutStationList).getVisibility());
        int all = list.getAdapter().getCount();
        assertTrue(all > 1);

        // a typed region keeps only its stations; back shows all again
        new StationMapCallbacks(activity).onQueryTextSubmit("\ubd80\uc0b0");
        // The filtered count must be above zero and below the full count. Each remaining row must
        // contain the query in its address or its name, so the search neither empties nor ignores
        // the list.
        int busan = list.getAdapter().getCount();
        assertTrue(busan > 0 && busan < all);
        for (int i = 0; i < busan; i++) {
            StationInfo station = (StationInfo) list.getAdapter().getItem(i);
            assertTrue(station.address.contains("\ubd80\uc0b0") || station.name.contains("\ubd80\uc0b0"));
        }
        // Builds a row with a null convertView to check that the adapter binds the station name
        // into textview_station_name.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(((StationInfo) list.getAdapter().getItem(0)).name,
                ((TextView) row.findViewById(R.id.textview_station_name)).getText().toString());
        activity.onBackPressed();
        // After onBackPressed, the adapter again holds as many rows as before the search.
        assertEquals(all, list.getAdapter().getCount());

        // Row 0 of the restored list is picked, and the "extra_stationinfo" parcel in the result
        // must carry that row's name.
        shadowOf(list).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        StationInfo chosen = shadowOf(activity).getResultIntent().getParcelableExtra("extra_stationinfo");
        assertEquals(((StationInfo) list.getAdapter().getItem(0)).name, chosen.name);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps, so a marker icon recycled before it is added fails
    public void theAddressMapShowsNearbyStationsAndReturnsTheAddress() {
        // An AddressItem with three address lines and coordinates; passing it as extra_addrinfo
        // opens the address map instead of the plain list.
        AddressItem item = new AddressItem();
        item.line1 = "\uc11c\uc6b8\ud2b9\ubcc4\uc2dc";
        item.line2 = "\uc911\uad6c";
        item.line3 = "\uba85\ub3d9";
        item.latitude = 37.5609;
        item.longitude = 126.9863;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationActivity.class)
                .putExtra("extra_callclass", 2).putExtra("extra_addrinfo", item);
        StationActivity activity = Robolectric.buildActivity(StationActivity.class, intent).setup().get();
        // Runs the main looper's queued work once; the marker checks below depend on it.
        shadowOf(Looper.getMainLooper()).idle();

        // the first camera stop numbers the nearby stations around the centre pin
        assertTrue(activity.markers.size() > 0);
        MapMarker2 nearest = activity.markers.get(0);
        StationInfo station = activity.markerItems.get(nearest);
        // Each station marker is titled with its station's memo field, and markerItems maps the
        // marker back to its StationInfo.
        assertEquals(station.memo, nearest.getTitle());
        // widgetUpdater.clickMarker returns the info window view, whose name field shows the
        // station's name.
        View window = activity.widgetUpdater.clickMarker(nearest);
        assertEquals(station.name, ((TextView) window.findViewById(R.id.station_info_name)).getText().toString());

        // The search-around button finishes with RESULT_OK and returns the AddressItem, with all
        // three lines as they were given.
        activity.findViewById(R.id.btn_search_around).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressItem result = shadowOf(activity).getResultIntent().getParcelableExtra("extra_addrinfo");
        assertEquals(item.line1, result.line1);
        assertEquals(item.line2, result.line2);
        assertEquals(item.line3, result.line3);
    }

    @Test
    public void theDirectionFilterKeepsStationsOnThatSide() {
        StationInfo north = new StationInfo();
        north.latitude = 37.6;
        north.longitude = 127.0;
        StationInfo east = new StationInfo();
        east.latitude = 37.5;
        east.longitude = 127.2;
        // direction 3 spans north (315..45 degrees); the station due east is outside it
        assertTrue(StationQuery.isInBearingRange(37.5, 127.0, north, 3));
        assertTrue(!StationQuery.isInBearingRange(37.5, 127.0, east, 3));
    }
}
