/*
 * Builds a SaveLocation and a ForecastSettings by hand, selects the four-grade tables in settings
 * and calls WidgetHelper.notifyGrade. It then reads the text of the first posted notification. The
 * readings sit in ForecastSettings fields whose names do not match the pollutants, and the
 * expected text shows each one graded by its own table.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.AirQualitySettings;
import app.ui.ForecastSettings;
import app.ui.SaveLocation;

/** Grade notifications grade each reading by its own pollutant's thresholds. */
@RunWith(RobolectricTestRunner.class)
public class WidgetHelperTest {

    @Test
    public void gradeNotificationGradesEachReadingByItsOwnTable() {
        Application app = RuntimeEnvironment.getApplication();
        SaveLocation place = new SaveLocation();
        place.address = "집";
        place.mode = -1;
        place.currentMode = -1;
        place.fault = -1;
        place.color = -1;
        place.alpha = -1;
        ForecastSettings readings = new ForecastSettings();
        readings.visibility = "45";   // PM10: 31-80 is the second grade
        readings.uvIndex = "40";      // PM2.5: 36-75 is the third grade
        readings.pressure = "0.05";   // O3: 0.031-0.090 is the second grade
        readings.humidity = "0.012";
        readings.rainChance = "62";
        readings.tempHigh = "0.003";
        readings.windSpeed = "0.4";

        AirQualitySettings settings = new AirQualitySettings(app);
        settings.preferences.putInt(0, "grade_range_preset2");   // the four-grade tables

        WidgetHelper.notifyGrade(app, settings, 2 | 4 | 8, place, readings, 0, false);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if nothing was posted. There is no looper idle, so notifyGrade must post
        // synchronously.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        String text = shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The order is PM10, PM2.5, O3, and the grades match the thresholds noted above: 45 gives
        // the second grade, 40 the third, 0.05 the second.
        assertEquals("미세먼지 보통, 초미세먼지 나쁨, 오존 보통", text);
    }
}
