// Stand-in for the Play Billing Library's fixed client results as billing.BillingSetupTask names them (see StoreResults).
package billing;

public final class BillingResults extends StoreResults {
    public static final ResultInfo SETUP_FAILED = new ResultInfo(3, "Billing service unavailable on device.");
}
