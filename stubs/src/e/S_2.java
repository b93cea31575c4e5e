// Stand-in for e.S_2, firebase-messaging's token fetch (kind 17): run hands the instance's token to
// source.
package e;

import com.google.firebase.messaging.FirebaseMessaging;

public final class S_2 implements Runnable {
    public final FirebaseMessaging messaging;
    public final int kind;
    public final p2.i_2 source;

    public S_2(FirebaseMessaging messaging, int kind, p2.i_2 source) {
        this.messaging = messaging;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(messaging.token);
    }
}
