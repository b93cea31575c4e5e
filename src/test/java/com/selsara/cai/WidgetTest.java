/*
 * Tests widget providers and WidgetSettingsActivity against Robolectric's ShadowAppWidgetManager,
 * which keeps the view each widget draws. setUp captures the application and that shadow.
 * configure opens the settings screen for one widget id, row reads that widget's WidgetDatabase
 * entry, and text reads a TextView from the drawn widget. The tests cover each provider's
 * unconfigured message, a configured widget drawing readings from MeasureDb, the total and
 * per-type limits applied when configuring, and how an update marks stored rows beyond the limit.
 */
package com.selsara.cai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppWidgetUpdater;
import app.ui.MeasureDb;
import app.ui.SaveLocation;
import app.ui.WidgetConfig;
import app.ui.WidgetDatabase;
import app.ui.WidgetResultHandler;
import app.ui.WidgetUpdater;
import widget.WidgetHelper;

/** Home-screen widgets bound with the shadow AppWidgetManager, configured through WidgetSettingsActivity. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // One shadow serves every test here, both for binding widgets and for reading their drawn
        // views.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private WidgetSettingsActivity configure(int id) {
        // The widget id travels in EXTRA_APPWIDGET_ID, as a launcher would send it. setup() takes
        // the activity through create, start and resume.
        Intent in = new Intent(app, WidgetSettingsActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(WidgetSettingsActivity.class, in).setup().get();
    }

    private String text(int widgetId, int viewId) {
        View root = widgets.getViewFor(widgetId);
        // If the widget has not drawn, or its layout lacks this id, the chain throws and the test
        // fails here.
        TextView view = root.findViewById(viewId);
        return view.getText().toString();
    }

    private WidgetConfig row(int id) {
        // Returns null when the widget has no row, which the refused-widget test relies on.
        WidgetDatabase db = new WidgetDatabase(app);
        assertTrue(db.open());
        WidgetConfig config = db.getWidget(id);
        db.close();
        return config;
    }

    private void idle() {
        // Runs broadcasts and posted updates queued on the main looper, so widget views are drawn
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyProviderDrawsItsLayoutAndAsksForSettings() {
        // providers and layouts are parallel arrays. Their order must match
        // WidgetUpdater.allWidgetTypes(), because index i compares types[i] with the type found
        // for provider i.
        Class<?>[] providers = {Widget11.class, Widget11Mini.class, Widget21Mini.class, Widget31Mini.class, Widget41Mini.class,
                Widget21.class, Widget31.class, Widget41.class, Widget32.class, Widget42.class, Widget52.class,
                Widget32Simple.class, Widget42Simple.class, Widget52Simple.class,
                Widget21Icon.class, Widget31Icon.class, Widget41Icon.class, Widget51Icon.class};
        int[] layouts = {R.layout.widget11, R.layout.widget11mini, R.layout.widget21mini, R.layout.widget31mini, R.layout.widget41mini,
                R.layout.widget21, R.layout.widget31, R.layout.widget41, R.layout.widget32, R.layout.widget42, R.layout.widget52,
                R.layout.widget32simple, R.layout.widget42simple, R.layout.widget52simple,
                R.layout.widget21icon, R.layout.widget31icon, R.layout.widget41icon, R.layout.widget51icon};
        int[] types = WidgetUpdater.allWidgetTypes();
        for (int i = 0; i < providers.length; i++) {
            @SuppressWarnings("unchecked")
            int id = widgets.createWidget((Class<? extends AppWidgetProvider>) providers[i], layouts[i]);
            assertEquals(types[i], WidgetUpdater.findWidgetType(app, id));
            // the refresh action the widget's own button sends reaches this provider
            AppWidgetUpdater.sendRefreshBroadcast(app, types[i], id);
            idle();
            assertEquals(providers[i].getSimpleName(), app.getString(R.string.widget_error_no_config), text(id, R.id.widget_message));
        }
    }

    @Test
    public void configuredWidgetShowsStoredReadingsAndGrade() {
        int id = widgets.createWidget(Widget42.class, R.layout.widget42);
        WidgetSettingsActivity activity = configure(id);
        // A widget under the limits gets RESULT_OK as soon as it is configured, along with a row
        // of type 42 whose layoutId is -1.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        WidgetConfig created = row(id);
        assertEquals(42, created.widgetType);
        assertEquals(-1, created.layoutId);

        // the place menu opens the saved places; the picked place comes back as the widget's place
        new WidgetResultHandler(activity, 5).onMenuItemClick(new RoboMenuItem(R.id.menu_widget_location_save));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SaveLocationActivity2.class.getName(), picker.getComponent().getClassName());
        SaveLocation place = new SaveLocation();
        place.name = "서울특별시 종로구";
        place.lat = 37.572f;
        place.lng = 126.979f;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("savelocationinfo", place));
        assertEquals("서울특별시 종로구", activity.locationButton.getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // the pending place becomes the widget's place (what the worker does once subscribed)
        WidgetConfig pending = row(id);
        // Back stores the picked place as pending, with slotIndex 1 and the place name as label.
        // commitPendingWidget makes it active, setting layoutId to 1 and categories whose first
        // integer is a station id.
        assertEquals(1, pending.slotIndex);
        assertEquals("서울특별시 종로구", pending.label);
        WidgetHelper.commitPendingWidget(app, id);
        WidgetConfig active = row(id);
        assertEquals(1, active.layoutId);
        int station = WidgetConfig.parseFirstInt(active.categories);
        assertTrue(station > 0);

        MeasureDb measures = new MeasureDb(app);
        assertTrue(measures.open());
        // Of the seven value strings, the widget's three rows show the second, third and sixth.
        // The third argument becomes the row's description.
        measures.upsert(station, "2026-12-12 16", "2026-12-12 16:00", 0, "62", "45", "20", "0.003", "0.4", "0.025", "0.012");
        measures.close();
        // Redraws every widget from stored data. With settings at their defaults, PM10 45 is shown
        // as grade4_2.
        WidgetHelper.resetWidgetsAll(0, app, "", true);
        idle();

        assertEquals("2026-12-12 16:00", row(id).description);
        // rows of a 4x2 widget by default: PM10, PM2.5, O3
        assertEquals("45", text(id, R.id.widget_value0));
        assertEquals("20", text(id, R.id.widget_value1));
        assertEquals("0.025", text(id, R.id.widget_value2));
        assertEquals(app.getString(R.string.grade4_2), text(id, R.id.widget_grade0));
    }

    @Test
    public void sixthWidgetIsRefusedWithoutPremium() {
        Class<?>[] providers = {Widget11.class, Widget21.class, Widget42.class, Widget52.class, Widget31.class, Widget41.class};
        int[] layouts = {R.layout.widget11, R.layout.widget21, R.layout.widget42, R.layout.widget52, R.layout.widget31, R.layout.widget41};
        // Five widgets of different types reach the total limit of 5. The sixth is refused before
        // any row is written, so row(sixth) is null and the toast names the limit.
        for (int i = 0; i < 5; i++) {
            @SuppressWarnings("unchecked")
            int id = widgets.createWidget((Class<? extends AppWidgetProvider>) providers[i], layouts[i]);
            assertEquals(Activity.RESULT_OK, shadowOf(configure(id)).getResultCode());
        }
        @SuppressWarnings("unchecked")
        int sixth = widgets.createWidget((Class<? extends AppWidgetProvider>) providers[5], layouts[5]);
        WidgetSettingsActivity refused = configure(sixth);
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals(app.getString(R.string.widget_limit_total, 5), ShadowToast.getTextOfLatestToast());
        assertEquals(null, row(sixth));
    }

    @Test
    public void fourthWidgetOfOneTypeIsRefusedWithoutPremium() {
        // Three widgets of one type reach the per-type limit of 3 while staying under the total of
        // 5, so the fourth is refused with the type message.
        for (int i = 0; i < 3; i++) {
            int id = widgets.createWidget(Widget42.class, R.layout.widget42);
            assertEquals(Activity.RESULT_OK, shadowOf(configure(id)).getResultCode());
        }
        int fourth = widgets.createWidget(Widget42.class, R.layout.widget42);
        WidgetSettingsActivity refused = configure(fourth);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals(app.getString(R.string.widget_limit_type, 3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateMarksRowsOverTheLimitAndDrawsThemWithTheirOwnLayout() {
        int[] ids = new int[6];
        WidgetDatabase db = new WidgetDatabase(app);
        assertTrue(db.open());
        // Rows are inserted directly with insertDefault, bypassing the settings screen and its
        // limits, so that six stored widgets exist.
        for (int i = 0; i < 5; i++) {
            ids[i] = widgets.createWidget(Widget21.class, R.layout.widget21);
            assertTrue(db.insertDefault(ids[i], 21));
        }
        ids[5] = widgets.createWidget(Widget42.class, R.layout.widget42);
        assertTrue(db.insertDefault(ids[5], 42));
        db.close();

        // an update of the 2x1 widgets reconciles every stored row
        AppWidgetUpdater.dispatchTypeWithIds(21, app, new int[]{ids[0]});
        idle();

        assertEquals(-1, row(ids[4]).layoutId);
        assertEquals(-2, row(ids[5]).layoutId);
        // the sixth is drawn with the 4x2 layout of its own type, which has a second reading row
        assertEquals(app.getString(R.string.widget_error_over_total), text(ids[5], R.id.widget_message));
        // A non-null widget_value1 shows the message was drawn on the sixth widget's 4x2 layout,
        // not on the layout of the type being updated.
        assertNotNull(widgets.getViewFor(ids[5]).findViewById(R.id.widget_value1));
    }
}
