// Stand-in for Google Mobile Ads' search-ad web view holder: context, web view, remote listener, click signals,
// the signal lookup, the query and the base URL; no ad is loaded in this build.
package app.webview;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.c5_2;
import com.google.android.gms.internal.ads.r8;

import java.util.concurrent.Future;

import adclient.AdListener;
import request.QueryParams;

public class ConnectivityChecker {
    public Context context;
    public WebView webView;
    public AdListener listener;
    public c5_2 signals;
    public Future<c5_2> lookupFuture;
    public QueryParams queryParams;

    public String baseUrl() {
        return "https://" + r8.d.k();
    }

    /** Reports the ad's height (0: no ad); there is no ad view to size here. */
    public void notifyLoadResult(int height) {
    }
}
