// Stand-in for the Play Billing Library's broadcast action enum of its log messages.
package com.google.android.gms.internal.play_billing;

public enum T0_2 {
    BROADCAST_ACTION_UNSPECIFIED, PURCHASES_UPDATED_ACTION, LOCAL_PURCHASES_UPDATED_ACTION, ALTERNATIVE_BILLING_ACTION
}
