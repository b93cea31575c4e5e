// Stand-in for the Play Billing Library's BillingFlowParams.ProductDetailsParams, built from its builder (T1_2).
package billing;

import com.google.android.gms.internal.measurement.T1_2;

public final class ProductParams {
    public final ProductInfo productInfo;
    public final String offerToken;

    public ProductParams(T1_2 builder) {
        this.productInfo = (ProductInfo) builder.a;
        this.offerToken = (String) builder.b;
    }
}
