// Stand-in for Google Mobile Ads' ad-error builder: an error code (with message and cause) as a load error.
package adresponse;

import com.google.android.gms.ads.LoadAdError;

public final class AdResponseFactory {
    public static LoadAdError create(int code, String message, Object cause) {
        return new LoadAdError(code, message);
    }
}
