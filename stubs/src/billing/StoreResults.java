// Stand-in for the Play Billing Library's fixed client results (codes as in BillingClient.BillingResponseCode).
package billing;

public class StoreResults {
    public static final StoreResult OK = of(0, "");
    public static final StoreResult NOT_CONNECTED = of(-1, "Service connection is disconnected.");
    public static final StoreResult SERVICE_ERROR = of(2, "Service unavailable.");
    public static final StoreResult TIMEOUT = of(-3, "Timeout communicating with service.");
    public static final StoreResult SUBSCRIPTIONS_UNSUPPORTED = of(-2, "Client does not support subscriptions.");
    public static final StoreResult EXTRA_PARAMS_UNSUPPORTED = of(-2, "Client does not support extra params.");
    public static final StoreResult MULTI_ITEM_UNSUPPORTED = of(-2, "Client does not support multi-item purchases.");
    public static final StoreResult PRODUCT_DETAILS_UNSUPPORTED = of(-2, "Client does not support ProductDetails.");
    public static final StoreResult OFFER_TOKEN_UNSUPPORTED = of(-2, "Client does not support offer_id_token.");

    public static StoreResult of(int responseCode, String debugMessage) {
        return new StoreResult(responseCode, debugMessage);
    }
}
