// Stand-in for the Play Billing Library's ProductDetails; its fields are in billing.ProductInfo.
package com.android.billingclient.api;

import billing.ProductInfo;

public final class ProductDetails extends ProductInfo {
    ProductDetails(String productId, String productType) {
        super(productId, productType);
    }
}
