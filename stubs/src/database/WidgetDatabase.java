// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package database;

public class WidgetDatabase {
    public WidgetDatabase(int type) {
    }
}
