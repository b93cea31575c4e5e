// Stand-in for a Google Mobile Ads flag: the search-ad page path (empty: no ad page is loaded in this build).
package com.google.android.gms.internal.ads;

public final class r8 {
    public static final r8 d = new r8();

    public Object k() {
        return "";
    }
}
