// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package menu;

public class ButtonMenuListener {
    public ButtonMenuListener(int type, Object target) {
    }
}
