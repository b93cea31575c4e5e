// Stands in for the ads library's internal helper class Og: only the members the app calls.
package com.google.android.gms.internal.ads;

public final class Og {
    public static void x(Object value) {
    }
}
