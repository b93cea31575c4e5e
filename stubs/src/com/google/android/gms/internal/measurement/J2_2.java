// Stand-in for a Google Analytics for Firebase (measurement) internal that billing.BillingSetupTask's analytics job returns; it does nothing.
package com.google.android.gms.internal.measurement;

public class J2_2 {
    public J2_2(Object config) {
    }
}
