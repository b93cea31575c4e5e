/*
 * Each test builds a RemoteMessage whose "title" data selects the kind of message and whose
 * "message" data carries JSON. It hands the message straight to GcmListener.onMessageReceived and
 * checks the effect: MeasureDb rows, AirQualitySettings values, or notifications recorded by the
 * shadow NotificationManager. setUp stores a notify window from 00:00 to 23:59 before the service
 * is created.
 */
package com.selsara.cai.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.AirQualitySettings;
import app.ui.LayoutSpec;
import app.ui.MeasureDb;

/**
 * Push messages delivered to the messaging service as Firebase hands them over: readings are
 * stored, notices and forecasts are posted, the server address is changed.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmListenerTest {
    Application app;
    GcmListener service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // notifications allowed all day
        app.getSharedPreferences("cai_preferences", Context.MODE_PRIVATE).edit()
                .putInt("notify_time_st_hour", 0).putInt("notify_time_st_min", 0)
                .putInt("notify_time_ed_hour", 23).putInt("notify_time_ed_min", 59).commit();
        // The service is built only after the notify window is committed, so anything it reads at
        // creation already sees that window.
        service = Robolectric.buildService(GcmListener.class).create().get();
    }

    /**
     * A null title leaves the "title" key out entirely. messageWithoutTitleIsIgnored relies on
     * this.
     */
    static RemoteMessage message(String from, String title, String json) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder(from);
        if (title != null) {
            builder.addData("title", title);
        }
        return builder.addData("message", json).build();
    }

    /**
     * Idles first so that notifications posted through the main looper are recorded before the
     * list is read.
     */
    List<Notification> posted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String title(Notification n) {
        // String.valueOf turns a missing title into the text "null", so a bad notification fails
        // the equality check instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void measureStoresTheReadingsOfTheCurrentHour() {
        // The stamp is the current hour in Seoul time because the test expects the reading to be
        // stored as the current hour's. For example, at 14:20 Seoul time sd ends in " 14".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        String sd = format.format(new Date());
        service.onMessageReceived(message("/topics/measure111121", "measure",
                "{\"md\":\"r\",\"sd\":\"" + sd + "\",\"m\":[{\"i\":\"111121\",\"d\":\"" + sd + "\",\"f\":0,\"k\":\"58\",\"1\":\"33\","
                        + "\"2\":\"18\",\"s\":\"0.003\",\"c\":\"0.4\",\"o\":\"0.017\",\"n\":\"0.027\"}]}"));

        MeasureDb db = new MeasureDb(app);
        assertTrue(db.open());
        ArrayList<LayoutSpec> rows = new ArrayList<>();
        // Reads back only station 111121, the id used both in the sender topic and in the
        // reading's "i" field.
        db.queryMeasures(rows, "111121", "");
        db.close();
        assertEquals(1, rows.size());
        // The stored row takes pm10 from the "1" field (33) and the index value from "k" (58).
        assertEquals("33", rows.get(0).pm10Value);
        assertEquals("58", rows.get(0).caiValue);
        // A positive gcm_receive_time shows that handling the message also stamps when it arrived.
        assertTrue(new AirQualitySettings(app).preferences.prefs.getLong("gcm_receive_time", 0) > 0);
    }

    @Test
    public void noticeFromTheGlobalTopicPostsANotification() {
        service.onMessageReceived(message("/topics/global", "notice",
                "{\"mode\":\"release\",\"ver\":\"\",\"notice_title\":\"점검 안내\",\"message\":\"오늘 밤 점검합니다.\"}"));
        List<Notification> list = posted();
        assertEquals(1, list.size());
        // The notification title comes from notice_title, not from the data "title" ("notice"),
        // which only selects the handler.
        assertEquals("점검 안내", title(list.get(0)));
    }

    @Test
    public void noticeFromAnotherSenderIsDropped() {
        // The payload is the same as the accepted notice and only the sender topic differs, so
        // zero notifications shows that notices are gated on the global topic.
        service.onMessageReceived(message("/topics/other", "notice",
                "{\"mode\":\"release\",\"ver\":\"\",\"notice_title\":\"t\",\"message\":\"m\"}"));
        assertEquals(0, posted().size());
    }

    @Test
    public void forecastIsNotifiedOncePerIssue() {
        // Enables the forecast alert and turns off the today and tomorrow bad-air alerts, leaving
        // only the general forecast to post.
        app.getSharedPreferences("cai_preferences", Context.MODE_PRIVATE).edit().putBoolean("notify_forecast5", true)
                .putBoolean("notify_forecast_today_bad", false).putBoolean("notify_forecast_tomorrow_bad", false).commit();
        String fc = "{\"mode\":\"release\",\"ver\":\"\",\"informOverall\":\"전 권역 보통\",\"informOverallO3\":\"오존 보통\","
                + "\"datatime\":\"2026-12-12 05시 발표\",\"badRegionPm10\":\"\",\"badRegionPm25\":\"\",\"badRegionO3\":\"\",\"informData\":\"\"}";
        service.onMessageReceived(message("/topics/global", "fc", fc));
        // The second delivery carries the same datatime. Exactly one notification means a repeat
        // of one issue is suppressed, and its text joins informOverall and informOverallO3 with a
        // newline.
        service.onMessageReceived(message("/topics/global", "fc", fc));
        List<Notification> list = posted();
        assertEquals(1, list.size());
        assertEquals("전 권역 보통\n오존 보통", String.valueOf(list.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void urlMessageChangesTheServerAddress() {
        service.onMessageReceived(message("/topics/global", "url",
                "{\"mode\":\"release\",\"ver\":\"\",\"message\":\" http://127.0.0.1:8104/cai \"}"));
        assertEquals("http://127.0.0.1:8104/cai", new AirQualitySettings(app).getServerUrl());
    }

    @Test
    public void messageWithoutTitleIsIgnored() {
        service.onMessageReceived(message("/topics/global", null, "{\"message\":\"x\"}"));
        assertEquals(0, posted().size());
    }

    @Test
    public void alarmDeliveredPayloadIsDispatched() {
        // The receiver reads the same "title" and "message" extras as push data.
        // "measurecompleteminute" stores the "message" number, 35. It runs synchronously, with no
        // looper idle before the assert.
        Intent intent = new Intent("com.selsara.cai.gcm.gcmbroadcastreceiver.dogcm");
        intent.putExtra("title", "measurecompleteminute");
        intent.putExtra("message", "{\"message\":\"35\"}");
        new GcmBrocastReceiver().onReceive(app, intent);
        assertEquals(35, new AirQualitySettings(app).getMeasureCompleteMinute());
    }
}
