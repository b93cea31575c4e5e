// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package com.google.android.gms.internal.ads;

public class at {
}
