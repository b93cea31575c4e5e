// Stand-in for Google Mobile Ads' click-signal client, which c5_2 wraps (built by billing.BillingSetupTask); it does nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class b5_2 {
    public b5_2(Context context, String adUnitId, boolean flag) {
    }

    public static void t(Context context, boolean flag) {
    }
}
