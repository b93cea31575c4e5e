// Stand-in for the Play Billing Library's task asking the store service for a buy intent with extra parameters
// (getBuyIntentExtraParams); the store stand-in answers (StoreClient.buyIntent).
package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class ExtraParamsBuyIntentTask implements Callable<Bundle> {
    private final StoreClient client;

    public ExtraParamsBuyIntentTask(StoreClient client, int requestType, String skuId, String skuType,
            PurchaseFlowParams flowParams, Bundle extras) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        return client.buyIntent();
    }
}
