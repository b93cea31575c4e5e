// Stand-in for the Play Billing Library's BillingClient (no store here): it connects at once, lists the
// products it is asked for, owns nothing and cannot buy (its client, billing.StoreClient, answers a purchase
// with BILLING_UNAVAILABLE). Only a test's own call to purchaseForTest makes a product owned.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import billing.StoreClient;

/**
 * Nothing here talks to a store: connecting, product lookups and owned-purchase queries all answer
 * OK, and a product is owned only after purchaseForTest.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final Set<String> OWNED = new LinkedHashSet<>();

    /** Test hook: makes the product owned for every client from now on. */
    public static synchronized void purchaseForTest(String productId) {
        OWNED.add(productId);
    }

    /** Test hook: forgets every test purchase. */
    public static synchronized void resetForTest() {
        OWNED.clear();
    }

    private final PurchasesUpdatedListener purchasesListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    protected BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Nothing is checked here, while the library's build throws IllegalArgumentException when
         * no purchases listener was set.
         */
        public StoreClient build() {
            return new StoreClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always reports OK on the main looper and never reports a disconnect, unlike the library's
     * connection, which can fail or drop.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers OK even when not ready, where the library gives SERVICE_DISCONNECTED, and returns
     * details for every product asked, known or not.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * Ignores both the product type in params and the ready state, so every owned product comes
     * back with OK.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String productId : OWNED) {
                purchases.add(new Purchase(productId));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), purchases);
            }
        });
    }
}
