/*
 * Connects to the store as soon as it is built and tells a ResultListener whether the one-time
 * premium product is owned. After a successful setup it asks for the owned in-app purchases and,
 * unless checkOnly is set, loads the product's details into productDetails. Purchase results come
 * back to onPurchasesUpdated, which sets state and reports ownership. Both paths use ownsPremium
 * to decide ownership. release() clears the listener before ending the connection, so callbacks
 * that arrive later report nothing.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import billing.StoreClient;

import java.util.Collections;
import java.util.List;

/**
 * The billing manager: connects to the store, tells the listener whether the premium product is
 * owned, and keeps the product's details for the purchase button (AboutClickListener).
 * state: 0 idle, 1 a purchase is running, 2 the last purchase failed. ready: the store answered.
 */
public final class BillingHelper implements BillingClientStateListener, PurchasesUpdatedListener {

    /** The premium (ad-free) product; a one-time purchase. */
    public static final String PRODUCT_ID = "premium";

    public final Activity activity;
    public ResultListener listener;
    /** Only the owned state is asked for; the product details are not read. */
    public final boolean checkOnly;
    public StoreClient billingClient;
    public ProductDetails productDetails = null;
    public int state = 0;
    public boolean ready = false;

    public BillingHelper(Activity activity, ResultListener listener, boolean checkOnly) {
        this.activity = activity;
        this.listener = listener;
        this.checkOnly = checkOnly;
        // This object is the purchase listener here and the connection listener below, so every
        // store callback comes back to it.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // Setup finishes later, in onBillingSetupFinished.
        this.billingClient.startConnection(this);
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        // With no listener, for example after release, no query runs at all, not even the
        // product-details query.
        if (null == listener) return;
        // A failed setup reports (false, false): completion is false, and by ResultListener's rule
        // isPremium is false too.
        if (BillingClient.BillingResponseCode.OK != result.getResponseCode()) {
            ready = false;
            listener.onPremiumChanged(false, false);
            return;
        }
        ready = true;
        listener.onConnected();
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (purchaseResult, purchases) -> {
                    if (null != listener) {
                        boolean ok = BillingClient.BillingResponseCode.OK == purchaseResult.getResponseCode();
                        // completion is true only when the purchase query answered OK. A failed
                        // query therefore reports (false, false), even if the product is owned.
                        listener.onPremiumChanged(ok, ok && ownsPremium(purchases));
                    }
                });
        if (!checkOnly) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build();
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                    (detailsResult, details) -> {
                        // Only the first result is kept. An error or an empty list leaves
                        // productDetails as it was, which is null at the start.
                        if (BillingClient.BillingResponseCode.OK == detailsResult.getResponseCode() && null != details && !details.isEmpty()) {
                            productDetails = details.get(0);
                        }
                    });
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        ready = false;
        if (null != listener) listener.onDisconnected();
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        // For ITEM_ALREADY_OWNED the purchase list is not checked. For OK the list must hold a
        // PURCHASED premium item, so a pending purchase reports (true, false).
        if (BillingClient.BillingResponseCode.OK == code || BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == code) {
            state = 0;
            if (null != listener) listener.onPremiumChanged(true, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == code || ownsPremium(purchases));
        } else if (BillingClient.BillingResponseCode.USER_CANCELED == code) {
            state = 0;
        } else {
            // Any other code marks the last purchase as failed and is only logged; the listener is
            // not told.
            state = 2;
            handleErrorCode(code);
        }
    }

    /**
     * A null list is not owned. A purchase counts only when its state is PURCHASED and its
     * products include PRODUCT_ID. A PENDING "premium" purchase returns false.
     */
    public static boolean ownsPremium(List<Purchase> purchases) {
        if (null == purchases) return false;
        for (Purchase purchase : purchases) {
            if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState() && purchase.getProducts().contains(PRODUCT_ID)) {
                return true;
            }
        }
        return false;
    }

    /** Logs a store error code. */
    public static void handleErrorCode(int code) {
        Log.w("BillingHelper", "billing response " + code);
    }

    /** Ends the store connection; no listener call follows. */
    public final void release() {
        // The listener is cleared before the connection ends, so callbacks already on their way
        // find null and skip their reports.
        listener = null;
        if (null != billingClient) {
            billingClient.endConnection();
            billingClient = null;
        }
        ready = false;
    }
}
