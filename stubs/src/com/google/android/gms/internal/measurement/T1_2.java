// Stand-in for the Play Billing Library's ProductDetailsParams builder (a: product details, b: offer token).
package com.google.android.gms.internal.measurement;

public final class T1_2 {
    public Object a;
    public Object b;
}
