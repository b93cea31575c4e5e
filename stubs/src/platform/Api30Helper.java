// Stand-in for a Google Mobile Ads internal (API 30 and up) that app.webview.DependencyContainer creates; unused.
package platform;

import helper.BaseHelper;

public class Api30Helper extends BaseHelper {
}
