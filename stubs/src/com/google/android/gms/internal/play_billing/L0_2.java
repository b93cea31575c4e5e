// Stand-in for the Play Billing Library's logged API failure message (result and operation).
package com.google.android.gms.internal.play_billing;

public final class L0_2 {
    public R0_2 result;
    public int operation;

    public static N_2 q() {
        return new N_2(new L0_2());
    }

    public static void o(L0_2 message, R0_2 result) {
        message.result = result;
    }

    public static void p(L0_2 message, int operation) {
        message.operation = operation;
    }
}
