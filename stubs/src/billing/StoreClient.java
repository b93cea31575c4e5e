// Stand-in for the Play Billing Library's BillingClientImpl: the client state and helpers the purchase launch
// (AboutClickListener) reads. It is connected and capable like a current store app, but there is no store to buy
// from: a buy-intent request answers BILLING_UNAVAILABLE without a BUY_INTENT, and a posted result reaches no
// listener, so nothing is bought or owned through it.
package billing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import logging.EventLogger;

public final class StoreClient extends BillingClient {
    /** The store service connection; handle is the bound service (set when the connection starts). */
    public static final class Connection {
        public Object handle;
    }

    public final Connection connection = new Connection();
    public final Object logger = new EventLogger();
    public final Context context;
    public final String libraryVersion = "6.0.1";
    public boolean subscriptionsSupported = true, extraParamsSupported = true, multiSkuSupported = true,
            productDetailsSupported = true, offerTokensSupported = true, packageNameSupported = true,
            pendingPurchasesEnabled = true, alternativeBillingEnabled = false;

    public StoreClient(Context context, PurchasesUpdatedListener listener) {
        super(listener);
        this.context = context;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        connection.handle = this;
        super.startConnection(listener);
    }

    /** Runs the task at once; the returned Future is done. */
    public Future<Bundle> submit(Callable<Bundle> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        // The timeout, onTimeout and handler are ignored; the real client runs the task on a
        // worker thread and calls onTimeout once timeoutMillis passes.
        FutureTask<Bundle> future = new FutureTask<>(task);
        future.run();
        return future;
    }

    /** The real client hands the result to the purchase listener; here it reaches none. */
    public void postResult(StoreResult result) {
    }

    /** The store's answer to a buy-intent request: no store here, so BILLING_UNAVAILABLE and no BUY_INTENT. */
    Bundle buyIntent() {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", BillingResponseCode.BILLING_UNAVAILABLE);
        answer.putString("DEBUG_MESSAGE", "No billing service here");
        return answer;
    }
}
