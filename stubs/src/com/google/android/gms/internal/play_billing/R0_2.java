// Stand-in for the Play Billing Library's logged result message (response code, debug message, reason).
package com.google.android.gms.internal.play_billing;

public final class R0_2 {
    public int responseCode;
    public String debugMessage;
    public int reason;

    public static N_2 q() {
        return new N_2(new R0_2());
    }

    public static void n(R0_2 message, int responseCode) {
        message.responseCode = responseCode;
    }

    public static void o(R0_2 message, String debugMessage) {
        message.debugMessage = debugMessage;
    }

    public static void p(R0_2 message, int reason) {
        message.reason = reason;
    }
}
