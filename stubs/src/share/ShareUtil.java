// Stand-in for a Google Mobile Ads internal URI helper that billing.BillingSetupTask calls; here it returns the URI unchanged.
package share;

import android.net.Uri;

public class ShareUtil {
    public static RecordStore recordStore;

    public static Object fromUri(Uri uri) {
        return uri;
    }
}
