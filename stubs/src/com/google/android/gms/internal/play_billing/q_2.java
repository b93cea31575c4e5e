// Stand-in for the Play Billing Library's bundle helper: a reads RESPONSE_CODE (ERROR 6 without a bundle),
// c reads DEBUG_MESSAGE, d is the verbose log (dropped here); the field a is read by the log-message builders and not used.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;

public final class q_2 {
    public static int a = 5;

    public static int a(Bundle bundle, String tag) {
        return null == bundle ? 6 : bundle.getInt("RESPONSE_CODE");
    }

    public static String c(Bundle bundle, String tag) {
        return null == bundle ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void d(String tag, String message) {
    }
}
