package app.billing;

/**
 * Told by BillingHelper how the store connection went and whether the premium product is owned.
 * completion is false when the purchases could not be read; isPremium is then false too.
 */
public interface ResultListener {
    /**
     * Called once setup succeeds, before the purchase query is answered.
     */
    void onConnected();

    /**
     * Can be called several times: after a failed setup, after a purchase query, and after a
     * purchase.
     */
    void onPremiumChanged(boolean completion, boolean isPremium);

    void onDisconnected();
}
