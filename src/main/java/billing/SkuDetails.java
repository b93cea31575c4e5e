/*
 * Acts as a Mapper whose apply casts its input to f1_2 and returns that object's b() result; EMPTY
 * is a shared instance made by the no-argument constructor.
 */
package billing;

import com.google.android.gms.internal.play_billing.f1_2;

import org.json.JSONObject;

import util.Mapper;

public final class SkuDetails implements Mapper {
    public static final SkuDetails EMPTY = new SkuDetails();

    public SkuDetails() {
    }

    @Override // util.Mapper
    public Object apply(Object obj) {
        // A non-f1_2 input throws ClassCastException, and a null input throws
        // NullPointerException.
        return ((f1_2) obj).b();
    }

    public SkuDetails(JSONObject json) {
        // A null json throws NullPointerException at this first read.
        json.optString("billingPeriod");
        json.optString("priceCurrencyCode");
        json.optString("formattedPrice");
        json.optLong("priceAmountMicros");
        json.optInt("recurrenceMode");
        json.optInt("billingCycleCount");
    }
}
