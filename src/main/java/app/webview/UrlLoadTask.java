/*
 * Builds the ad page URL off the main thread and loads it into the owner's WebView. The background
 * step waits briefly for signals and stores them on the owner, where the click handling in
 * MultiModeWebViewClient reads them later. It turns the query values and extras into an encoded
 * query string and returns the base URL with that query placed after "#". onPostExecute then loads
 * the result.
 */
package app.webview;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.Le;
import com.google.android.gms.internal.ads.c5_2;
import com.google.android.gms.internal.ads.d5_2;
import com.google.android.gms.internal.ads.r8;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import request.QueryParams;
import strings.StringBuilderUtils;

/** Async load: resolve signals + build full URL, then loadUrl() on UI thread. */
public final class UrlLoadTask extends AsyncTask<Void, Void, String> {
    /**
     * The task writes owner.signals from its background thread and reads owner.webView on the UI
     * thread.
     */
    public final ConnectivityChecker owner;

    public UrlLoadTask(ConnectivityChecker owner) {
        this.owner = owner;
    }

    @Override public final String doInBackground(Void... args) {
        ConnectivityChecker parent = owner;
        try {
            // Waits at most 1000 ms. On timeout, interruption or failure, only a warning is logged
            // and signals keeps its previous value, which may be null.
            parent.signals = (c5_2) parent.lookupFuture.get(1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException ignored) {
            Le.h(Log.WARN);
        }
        QueryParams qp = parent.queryParams;
        Uri.Builder b = new Uri.Builder();
        b.scheme("https://").appendEncodedPath((String) r8.d.k());
        b.appendQueryParameter("query", (String) qp.query);
        b.appendQueryParameter("pubId", (String) qp.publisherId);
        b.appendQueryParameter("mappver", (String) qp.appVersion);
        Map extras = (Map) qp.extras;
        // Every extras entry becomes one query parameter, in the map's iteration order. Values are
        // cast to String, so a non-String value throws ClassCastException.
        for (String key : (Set<String>) extras.keySet()) {
            b.appendQueryParameter(key, (String) extras.get(key));
        }
        Uri uri = b.build();
        c5_2 signals = parent.signals;
        // With signals present, the URI is rewritten with the signal data. If that throws d5_2,
        // the unmodified URI is kept.
        if (signals != null) {
            try {
                uri = c5_2.d(uri, signals.b.e(parent.context));
            } catch (d5_2 ignored) {
                Le.h(Log.WARN);
            }
        }
        // Only the encoded query is kept, as a fragment. For example, base B with query=a&pubId=p
        // gives "B#query=a&pubId=p". The fragment is not sent in the HTTP request, and the URL
        // stays in the WebView because it starts with the base URL.
        return StringBuilderUtils.join(parent.baseUrl(), "#", uri.getEncodedQuery());
    }

    @Override public final void onPostExecute(String url) {
        WebView wv = owner.webView;
        // The load is skipped if the WebView was cleared in the meantime or no URL was produced.
        if (wv != null && url != null) wv.loadUrl(url);       
    }
}
