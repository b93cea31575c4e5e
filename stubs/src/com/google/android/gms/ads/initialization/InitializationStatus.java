// Stand-in for Google Mobile Ads' initialization status (nothing to report without an ad network).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
