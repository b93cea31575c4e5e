// Stand-in for com.google.android.gms.internal.ads.cw (play-services-location internals): F checks
// that a location priority is one of the Priority constants.
package com.google.android.gms.internal.ads;

public final class cw {
    public static void F(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " is not a Priority constant");
        }
    }
}
