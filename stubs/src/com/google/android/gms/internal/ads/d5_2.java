// Stand-in for Google Mobile Ads' click-signal URL exception.
package com.google.android.gms.internal.ads;

public class d5_2 extends Exception {
}
