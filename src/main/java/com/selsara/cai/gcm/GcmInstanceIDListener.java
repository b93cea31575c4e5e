package com.selsara.cai.gcm;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.ui.AirQualitySettings;

/**
 * On each new FCM token the token is stored and the app subscribes to the "/topics/global" topic.
 */
public class GcmInstanceIDListener extends FirebaseMessagingService {

    @Override
    public final void onNewToken(String token)
    {
    	
    	AirQualitySettings prefs = new AirQualitySettings(getApplicationContext());
		if(prefs.getGcmTokenRegister().length()>0) {
            prefs.getGcmTokenRegister();
        }
    	
        // The new token always overwrites the stored one; the earlier reads of the saved token
        // change nothing.
        prefs.preferences.putString("gcm_token_register_170619", token);
        
        String topicName = "/topics/global";

    	FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The subscription runs once the messaging instance is ready.
        messaging.subscribeToTopic(topicName);

    }
}
