/*
 * Creates the token listener service, clears the recorded topic set, delivers a new token and
 * checks both the stored token and the global topic subscription.
 */
package com.selsara.cai.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.AirQualitySettings;

/** A new FCM token is stored and the app subscribes to the global topic. */
@RunWith(RobolectricTestRunner.class)
public class GcmInstanceIDListenerTest {
    @Test
    public void newTokenIsStoredAndGlobalTopicSubscribed() {
        GcmInstanceIDListener service = Robolectric.buildService(GcmInstanceIDListener.class).create().get();
        // Clearing first means the contains check can only pass if onNewToken itself subscribed,
        // not an earlier test or service creation.
        FirebaseMessaging.getInstance().topics.clear();
        service.onNewToken("token-1");
        // Runs any storing or subscribing that onNewToken posted to the main looper before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", new AirQualitySettings(service).getGcmTokenRegister());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("/topics/global"));
    }
}
