// Stand-in for Firebase Performance's FirebasePerfUrlConnection (firebase-perf): instrument hands
// the connection back unchanged; nothing is measured.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
