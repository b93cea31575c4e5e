// Stand-in for a Google Mobile Ads internal (API 28 and up) that app.webview.DependencyContainer creates; unused.
package platform;

import helper.BaseHelper;

public class Api28Helper extends BaseHelper {
}
