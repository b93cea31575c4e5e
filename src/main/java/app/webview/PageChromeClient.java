package app.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient of the HTML screens.
 * The screens hide their WebView before loading a page; kind 1 shows it again once the page has
 * fully loaded.
 */
public final class PageChromeClient extends WebChromeClient {
    public final Activity activity;
    public final int kind;

    public PageChromeClient(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Other kinds keep only the default handling; a finishing screen is not shown again.
        if (1 == kind && 100 <= newProgress && !activity.isFinishing()) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
