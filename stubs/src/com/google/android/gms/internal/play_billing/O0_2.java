// Stand-in for the Play Billing Library's logged API success message (operation).
package com.google.android.gms.internal.play_billing;

public final class O0_2 {
    public int operation;

    public static N_2 o() {
        return new N_2(new O0_2());
    }

    public static void n(O0_2 message, int operation) {
        message.operation = operation;
    }
}
