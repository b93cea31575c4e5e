// Stand-in for the Play Billing Library's logger as billing.BillingSetupTask names it (see logging.EventLogger); events are dropped.
package client;

import com.google.android.gms.internal.play_billing.L0_2;
import com.google.android.gms.internal.play_billing.O0_2;

public class LocationClient {
    public void logStatus(O0_2 status) {
    }

    public void logResponse(L0_2 response) {
    }
}
