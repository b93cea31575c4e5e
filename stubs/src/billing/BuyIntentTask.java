// Stand-in for the Play Billing Library's task asking the store service for a buy intent (getBuyIntent);
// the store stand-in answers (StoreClient.buyIntent).
package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BuyIntentTask implements Callable<Bundle> {
    private final StoreClient client;

    public BuyIntentTask(StoreClient client, String skuId, String skuType, int apiVersion) {
        this.client = client;
    }

    @Override
    public Bundle call() {
        return client.buyIntent();
    }
}
