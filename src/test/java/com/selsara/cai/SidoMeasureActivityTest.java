/*
 * Checks the province measurement screen against a CaiServer started with 0. open() writes the
 * server's base URL into request_url, builds the activity and waits while activity.loading is
 * true. The first test confirms the request path and that the PM10 tab lists exactly the kind 0
 * records. It then confirms that selecting the last tab sets pollutantType to 7 and lists the kind
 * 7 records. The second test measures cell widths on laid-out rows for both tabs. Every test stops
 * the server in finally.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.ui.MeasureRecord;
import app.ui.WidgetUpdater;
import cai.server.CaiServer;

/** The province table as the drawer opens it: one row per province for the chosen pollutant tab. */
@RunWith(RobolectricTestRunner.class)
public class SidoMeasureActivityTest {

    private static View row(ListView list, int position) {
        // Passing no convertView makes the adapter build and bind a new row, independent of the
        // rows the ListView currently shows.
        return list.getAdapter().getView(position, null, list);
    }

    /** The screen pointed at the stand-in server, once its reply has been read. */
    private static SidoMeasureActivity open(CaiServer server) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("cai_preferences", Context.MODE_PRIVATE)
                .edit().putString("request_url", server.baseUrl()).apply();
        SidoMeasureActivity activity = Robolectric.buildActivity(SidoMeasureActivity.class).setup().get();
        // Waits at most 200 × 25 ms = 5 s and stops as soon as loading clears. If loading never
        // clears, the activity is still returned and the later asserts fail.
        for (int i = 0; i < 200 && activity.loading; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void showsOneRowPerProvinceAndTheTabChangesThem() throws Exception {
        CaiServer server = CaiServer.start(0);
        try {
            SidoMeasureActivity activity = open(server);
            // requests holds one form map per request, with the path under "_path". The last map
            // is the request this screen sent.
            Map<String, String> form = server.requests.get(server.requests.size() - 1);
            assertTrue(form.get("_path").endsWith("/get104_sidomeasure.php"));

            // PM10 tab: the server's provinces with stations, each row its name and four values
            ListView list = activity.findViewById(R.id.sido_list);
            MeasureRecord first = null;
            int pm10Rows = 0;
            // Counts the kind 0 records and keeps the first one, which must match adapter row 0.
            for (MeasureRecord record : activity.measures) {
                if (record.kind == 0) {
                    first = first == null ? record : first;
                    pm10Rows++;
                }
            }
            assertTrue(pm10Rows > 1);
            assertEquals(pm10Rows, list.getAdapter().getCount());
            View view = row(list, 0);
            assertEquals(WidgetUpdater.regionNames[first.code], ((TextView) view.findViewById(R.id.sido_row_region)).getText().toString());
            // The row renders the record's latitude in the hourly-average column and its windSpeed
            // in the max column, both through formatValue with type 0.
            assertEquals(WidgetUpdater.formatValue(activity, 0, first.latitude), ((TextView) view.findViewById(R.id.sido_row_avg_hour)).getText().toString());
            assertEquals(WidgetUpdater.formatValue(activity, 0, first.windSpeed), ((TextView) view.findViewById(R.id.sido_row_max)).getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.sido_date)).getText().length() > 0);

            // the yellow dust tab (tag 7) lists the dust stations in pairs instead
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            // The last tab selects type 7, and the adapter refilters to the kind 7 records.
            tabs.getTabAt(tabs.getTabCount() - 1).select();
            assertEquals(7, activity.pollutantType);
            int dustRows = 0;
            for (MeasureRecord record : activity.measures) {
                dustRows += record.kind == 7 ? 1 : 0;
            }
            assertEquals(dustRows, list.getAdapter().getCount());
            view = row(list, 0);
            assertEquals(View.VISIBLE, view.findViewById(R.id.sido_row_dust).getVisibility());
            assertTrue(((TextView) view.findViewById(R.id.sido_row_dust_name1)).getText().length() > 0);
        } finally {
            server.stop();
        }
    }

    /** Every row on screen, new or reused for the other tab, has its columns sharing the width. */
    @Test
    public void rowsShowEvenColumnsWhenNewAndWhenReused() throws Exception {
        CaiServer server = CaiServer.start(0);
        try {
            SidoMeasureActivity activity = open(server);
            ListView list = activity.findViewById(R.id.sido_list);
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            // Two passes are made. The first checks the region and min cells of PM10 rows. The tab
            // switch at the end of that pass means the second pass checks the dust name and value
            // cells on rows rebound for the dust tab.
            for (int[] cells : new int[][]{{R.id.sido_row_region, R.id.sido_row_min}, {R.id.sido_row_dust_name1, R.id.sido_row_dust_value2}}) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(list.getChildCount() > 1);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    int width = row.findViewById(cells[0]).getWidth();
                    // Each checked cell must be wider than a sixth of its row and within 1 px of
                    // its partner, which allows for rounding when the width is split.
                    assertTrue(width > row.getWidth() / 6);
                    assertTrue(Math.abs(width - row.findViewById(cells[1]).getWidth()) <= 1);
                }
                tabs.getTabAt(tabs.getTabCount() - 1).select();
            }
        } finally {
            server.stop();
        }
    }
}
