// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package platform;

public class ShareUtil {
}
