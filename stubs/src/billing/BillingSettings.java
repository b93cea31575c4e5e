// Stand-in for a Google Mobile Ads internal settings holder that app.webview.DependencyContainer fills; nothing reads it.
package billing;

public class BillingSettings {
    public Object lock;
    public String name, value, label;
    public boolean enabled, loaded;
}
