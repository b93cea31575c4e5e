// Stand-in for the Play Billing Library's ProductDetails fields as its client reads them to launch a purchase
// (the ProductDetails stand-in extends it): no package name, no details token; a subscription has one offer.
package billing;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class ProductInfo {
    public static final class Offer {
        public final String offerToken;

        Offer(String offerToken) {
            this.offerToken = offerToken;
        }
    }

    public final JSONObject json = new JSONObject();
    public final String productId;
    public final String productType;
    public final String detailsToken = "";
    public final String serializedDocId = null;
    public final List<Offer> subscriptionOffers;

    public ProductInfo(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        this.subscriptionOffers = "subs".equals(productType) ? Collections.singletonList(new Offer("offer-" + productId)) : null;
    }

    public Offer getFirstOffer() {
        return null == subscriptionOffers ? null : subscriptionOffers.get(0);
    }
}
