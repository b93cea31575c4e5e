// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package locale;

public class LocaleProvider {
    public static final LocaleProvider INSTANCE = new LocaleProvider();
}
