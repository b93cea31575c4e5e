// Stand-in for a Play services helper class; x takes a value and does nothing with it.
package com.google.android.gms.internal.ads;

public final class Og {
    public static void x(Object value) {
    }
}
