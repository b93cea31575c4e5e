// Stand-in for the Play Billing Library's service connection that billing.BillingSetupTask runs setup for; nothing builds it.
package billing;

public class BannerHolder {
    public final Object lock = new Object();
    public boolean cancelled;
    public BillingClientCore client;

    public void deliverResult(StoreResult result) {
    }
}
