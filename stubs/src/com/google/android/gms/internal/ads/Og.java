// Stand-in for com.google.android.gms.internal.ads.Og (Play services internals): l is the linear
// interpolation (a - b) * ratio + c; x takes a value and does nothing with it.
package com.google.android.gms.internal.ads;

public final class Og {
    public static float l(float a, float b, float ratio, float c) {
        return (a - b) * ratio + c;
    }

    public static void x(Object value) {
    }
}
