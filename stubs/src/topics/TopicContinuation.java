// Stand-in for firebase-messaging's topic operation continuation: kind 0 subscribes the topics
// subscriber (here the FirebaseMessaging instance) to topic.
package topics;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public final class TopicContinuation implements SuccessContinuation<Object, Void> {
    public final String topic;
    public final int kind;

    public TopicContinuation(String topic, int kind) {
        this.topic = topic;
        this.kind = kind;
    }

    @Override
    public Task<Void> then(Object subscriber) {
        return ((FirebaseMessaging) subscriber).subscribeToTopic(topic);
    }
}
