// Stand-in for the Play Billing Library's BillingResult as billing.BillingSetupTask names it (see StoreResult).
package billing;

public final class ResultInfo extends StoreResult {
    ResultInfo(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
