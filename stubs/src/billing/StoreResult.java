// Stand-in for the Play Billing Library's BillingResult as its client builds it: a response code and a debug message.
package billing;

public class StoreResult {
    public final int responseCode;
    public final String debugMessage;

    StoreResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
