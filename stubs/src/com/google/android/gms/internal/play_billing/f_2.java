// Stand-in for the Play Billing Library's immutable list (A copies a list).
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.List;

public final class f_2 extends ArrayList<Object> {
    public static f_2 A(List list) {
        f_2 copy = new f_2();
        copy.addAll(list);
        return copy;
    }
}
