/*
 * Holds the one action table shared by BillingProtoFactory, whose getAction reads it and whose
 * static initializer touches it.
 */
package billing;

import com.google.android.gms.internal.play_billing.T0_2;
import com.google.android.gms.internal.play_billing.o_2;

/**
 * o_2.a receives 3, matching the three pairs in an array that alternates action string and T0_2
 * value.
 */
public interface BroadcastActions {
    // Maps billing broadcast intent actions to their enum values.
    o_2 actionMap = o_2.a(3,
            new Object[]{"com.android.vending.billing.PURCHASES_UPDATED", T0_2.PURCHASES_UPDATED_ACTION,
            "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED", T0_2.LOCAL_PURCHASES_UPDATED_ACTION,
            "com.android.vending.billing.ALTERNATIVE_BILLING", T0_2.ALTERNATIVE_BILLING_ACTION}, null);
}
