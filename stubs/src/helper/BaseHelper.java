// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package helper;

public class BaseHelper {
    public BaseHelper() {
    }

    public BaseHelper(int type) {
    }
}
