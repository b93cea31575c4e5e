// Stand-in for the Play Billing Library's logged request message (kind and details).
package com.google.android.gms.internal.play_billing;

public final class W0_2 {
    public int kind;
    public j_2 details;

    public static N_2 u() {
        return new N_2(new W0_2());
    }

    public static void t(W0_2 message, int kind) {
        message.kind = kind;
    }

    public static void s(W0_2 message, j_2 details) {
        message.details = details;
    }
}
