// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging): token and topic
// (un)subscriptions answer at once through real play-services Tasks; the subscribed topics are
// kept here so a run can see what reached "Firebase". h is the task that finishes with the topics
// subscriber, which here is the instance itself; f runs the token fetch, at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class FirebaseMessaging {
    static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /** Topics subscribed now, in subscription order. */
    public final Set<String> topics = new LinkedHashSet<>();
    public String token = "stand-in-fcm-token";
    public final tasks.TaskImpl h = new tasks.TaskImpl(this);
    public final Executor f = Runnable::run;

    public static synchronized FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            // Topic names are stored unchecked; the SDK refuses names outside its allowed pattern.
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }
}
