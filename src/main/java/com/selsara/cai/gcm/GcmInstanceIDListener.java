/*
 * Stores each new messaging token in preferences, then queues a subscription step for the
 * "/topics/global" topic on a task held by the FirebaseMessaging instance.
 */
package com.selsara.cai.gcm;

import topics.TopicContinuation;

import executors.TaskExecutor;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import tasks.ContinuationListener;
import tasks.DefaultExecutors;
import tasks.TaskImpl;

import app.ui.AirQualitySettings;

public class GcmInstanceIDListener extends FirebaseMessagingService {

    @Override
    public final void onNewToken(String token)
    {
    	
    	AirQualitySettings prefs = new AirQualitySettings(getApplicationContext());
		if(prefs.getGcmTokenRegister().length()>0) {
            prefs.getGcmTokenRegister();
        }
    	
        // The new token overwrites any token stored earlier under this key.
        prefs.preferences.putString("gcm_token_register_170619", token);
        
        String topicName = "/topics/global";

    	FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        TopicContinuation fcmTopic = new TopicContinuation(topicName, 0);
        
        
        // The continuation is added to that task's listener queue with the default executor and a
        // fresh TaskImpl as its result, and flushListeners is called right after so the queue is
        // processed.
        TaskImpl task = messaging.h;
        TaskExecutor executor = DefaultExecutors.defaultExecutor;
        TaskImpl source = new TaskImpl();
        ContinuationListener topicOperation = new ContinuationListener(executor, fcmTopic, source);
        task.listenerQueue.add(topicOperation);
        task.flushListeners();

    }
}
