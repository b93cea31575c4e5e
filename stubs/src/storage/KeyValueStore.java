// Stand-in for a Google Mobile Ads internal that app.webview.DependencyContainer creates; unused.
package storage;

public class KeyValueStore {
    public KeyValueStore(int type) {
    }
}
