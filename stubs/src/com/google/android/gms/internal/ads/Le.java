// Stand-in for Google Mobile Ads' client logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class Le {
    public static void g(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static boolean h(int level) {
        return Log.isLoggable("Ads", level);
    }
}
