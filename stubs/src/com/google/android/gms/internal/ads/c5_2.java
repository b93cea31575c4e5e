// Stand-in for Google Mobile Ads' click-signal helper (adds signals to click and ad URLs); here it adds none.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;

public class c5_2 {
    /** The signal source; this helper is its own. */
    public final c5_2 b = this;

    public c5_2(b5_2 client) {
    }

    public Uri a(Uri uri, Context context, Object view, Object activity) throws d5_2 {
        return uri;
    }

    public String e(Context context) {
        return "";
    }

    public static Uri d(Uri uri, String signals) throws d5_2 {
        return uri;
    }
}
