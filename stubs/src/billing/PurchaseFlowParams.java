// Stand-in for the Play Billing Library's BillingFlowParams fields as its client reads them.
package billing;

public final class PurchaseFlowParams {
    public boolean packageNameSet;
    public String accountId;
    public String profileId;
    public Object updateParams;
    public Object skuDetailsList;
    public boolean offerPersonalized;
    public Object productParamsList;
}
