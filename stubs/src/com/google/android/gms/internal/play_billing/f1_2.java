// Stand-in for a Play Billing Library value holder that SkuDetails unwraps through b.
package com.google.android.gms.internal.play_billing;

public interface f1_2 {
    Object b();
}
