// Stand-in for the Play Billing Library's log message builder: b is the message being built, d readies it
// for a field write, b() returns it.
package com.google.android.gms.internal.play_billing;

public final class N_2 {
    public final Object b;

    N_2(Object message) {
        this.b = message;
    }

    public void d() {
    }

    public Object b() {
        return b;
    }
}
