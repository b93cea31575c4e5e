// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package nativead;

public class NativeAdHolder {
}
