// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package platform;

public class ConfigHolder {
    public boolean enabled;
    public float ratio;
}
