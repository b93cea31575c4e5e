// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package provider;

public class ProviderSelector {
    public ProviderSelector(int type) {
    }
}
