// Stand-in for Google Mobile Ads' client-side service registry (the shared instance and its ads helper).
package adclient;

import com.google.android.gms.internal.ads.He;

public class AdServices {
    public static final AdServices instance = new AdServices();
    public final He adsHelper = new He();
}
