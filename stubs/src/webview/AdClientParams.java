// Stand-in for Google Mobile Ads' click-signal client parameters that billing.BillingSetupTask reads; nothing builds them.
package webview;

import android.content.Context;

public class AdClientParams {
    public static class Settings {
        public String id;
    }

    public Context context;
    public Settings settings;
}
