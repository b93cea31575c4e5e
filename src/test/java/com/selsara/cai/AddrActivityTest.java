/*
 * Drives the address picker through its three depths, each opened as its own activity from an
 * intent carrying the depth and the item chosen one level up. A click at depths 1 and 2 starts the
 * next depth with the clicked AddressItem. At depth 3 a click starts StationActivity, and the
 * picker finishes with that screen's answer as its own OK result.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.AddressItem;
import app.ui.WidgetUpdater;

/** The three-level address picker over the bundled addr table, as the saved-places screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class AddrActivityTest {

    /**
     * Builds the intent the picker is started with; depth 1 gets no item, while deeper depths are
     * given the parent level's AddressItem.
     */
    private static AddrActivity open(int depth, AddressItem item) {
        // The call-class extra is 2 for every screen this test opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddrActivity.class)
                .putExtra("extra_callclass", 2).putExtra("extra_addrdepth", depth);
        if (item != null) {
            intent.putExtra("extra_addrinfo", item);
        }
        // setup() runs create, start and resume, so the list is filled before the activity is
        // returned.
        return Robolectric.buildActivity(AddrActivity.class, intent).setup().get();
    }

    @Test
    public void walksDownTheLevelsAndReturnsTheChosenAddress() {
        AddrActivity provinces = open(1, null);
        ListView list = provinces.findViewById(R.id.addr_listView);
        // The first level is expected to hold exactly 17 rows, and row 0 must carry the first
        // entry of regionFullNames.
        assertEquals(17, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(provinces).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("extra_addrdepth", 0));
        AddressItem seoul = next.getParcelableExtra("extra_addrinfo");
        assertEquals(WidgetUpdater.regionFullNames[0], seoul.line1);

        // level 2 lists the districts of the province from the table, level 3 their towns
        AddrActivity districts = open(2, seoul);
        list = districts.findViewById(R.id.addr_listView);
        assertTrue(list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        AddressItem district = shadowOf(districts).getNextStartedActivity().getParcelableExtra("extra_addrinfo");
        AddrActivity towns = open(3, district);
        list = towns.findViewById(R.id.addr_listView);
        AddressItem town = (AddressItem) list.getAdapter().getItem(0);
        // A town row keeps its parent district's line2 and must carry a non-zero latitude.
        assertEquals(district.line2, town.line2);
        assertTrue(town.latitude != 0.0);

        // a town opens the position map; its answer goes back up unchanged
        shadowOf(list).performItemClick(0);
        Intent map = shadowOf(towns).getNextStartedActivity();
        assertEquals(StationActivity.class.getName(), map.getComponent().getClassName());
        Intent answer = new Intent().putExtra("extra_addrinfo", town);
        // Feeding the map's OK result back must finish the town screen with the same item, so each
        // level above can pass it on unchanged.
        shadowOf(towns).receiveResult(map, Activity.RESULT_OK, answer);
        assertTrue(towns.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(towns).getResultCode());
        AddressItem result = shadowOf(towns).getResultIntent().getParcelableExtra("extra_addrinfo");
        assertEquals(town.line3, result.line3);
    }
}
