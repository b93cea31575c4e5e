// Stand-in for the Play Billing Library's immutable map: a builds it from n key/value pairs laid out in an array.
package com.google.android.gms.internal.play_billing;

import java.util.HashMap;

public final class o_2 extends HashMap<Object, Object> {
    public static o_2 a(int n, Object[] keysAndValues, Object unused) {
        o_2 map = new o_2();
        for (int i = 0; i < n; i++) {
            map.put(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
        }
        return map;
    }
}
