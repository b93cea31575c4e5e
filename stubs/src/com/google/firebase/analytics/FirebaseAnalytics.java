// Stand-in for Firebase Analytics (firebase-analytics): getInstance only; nothing is collected.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
