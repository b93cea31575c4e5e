// Stand-in for the Play Billing Library's BillingClientImpl state that billing.BillingSetupTask's setup sets; nothing builds it.
package billing;

import android.content.Context;

public class BillingClientCore {
    public interface SetupListener {
        void onConnected(boolean api21);
    }

    public Context context;
    public Object service;
    public BroadcastActions logger;
    public SetupListener setupListener;
    public int connectionState, inAppApiLevel;
    public boolean subscriptionsSupported, supportsApi21, supportsApi20, supportsApi19, supportsApi17, supportsApi16,
            supportsApi15, supportsApi14, supportsApi9, supportsApi6;
}
