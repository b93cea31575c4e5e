package app.webview;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.selsara.cai.FaqHtmlActivity;
import com.selsara.cai.GuideHtmlActivity;
import com.selsara.cai.InfoHtmlActivity;
import com.selsara.cai.LinkHtmlActivity;
import com.selsara.cai.R;


/**
 * WebViewClient shared by the HTML activities. {@code mode} tells what {@code target} is:
 * 2 FAQ, 3 guide, 4 info, 5 link.
 */
public final class MultiModeWebViewClient extends WebViewClient {

  public final int mode;
  public final Object target;

  public MultiModeWebViewClient(int mode, Object target) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
    switch (mode) {
      default:
        return super.shouldOverrideUrlLoading(view, req);
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    switch (mode) {
      default:
        return super.shouldOverrideUrlLoading(view, url);
    }
  }

  @Override
  public final void onLoadResource(WebView view, String url) {
    switch (mode) {
      default:
        super.onLoadResource(view, url);
    }
  }

  @Override
  public final void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
    switch (mode) {	
      default:
        super.onReceivedError(view, req, err);
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
    switch (mode) {
      default:
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
  }

  @Override
  public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    switch (mode) {
      case 2: {
        FaqHtmlActivity activity = (FaqHtmlActivity) target;
        // This assigns true and then reads it, so isCrash is always true and the branch depends
        // only on didCrash().
        boolean isCrash = activity.resetOnDestroy = true;

        // The renderer was killed rather than crashed, so the view is torn down and rebuilt; a
        // real crash shows the error dialog instead.
        if (isCrash && !detail.didCrash()) {
            int i = FaqHtmlActivity.defaultTab;
            if (activity.webView != null) {
                ((LinearLayout) activity.findViewById(R.id.faq_webViewLayout)).removeAllViews();
                activity.webView.destroy();
                activity.webView = null;
            }

            if (!activity.loadWebView())
                activity.showErrorDialog(3, R.string.common_webview_render_error_title);
           } else {
            int j = FaqHtmlActivity.defaultTab;
            activity.showErrorDialog(2, R.string.common_webview_error_title);
           }

        // Returning true tells the system the app handled the loss; returning false would let the
        // process be killed.
        return true;
      }
      case 3: {
        GuideHtmlActivity activity = (GuideHtmlActivity) target;
        boolean isCrash = activity.resetOnDestroy = true;

        if (isCrash && !detail.didCrash()) {
            int i = GuideHtmlActivity.DEFAULT_TAB;
            if (activity.webView != null) {
              ((LinearLayout) activity.findViewById(R.id.webview_container)).removeAllViews();
              activity.webView.destroy();
              activity.webView = null;
            }

            if (!activity.initWebView())
                activity.showErrorDialog(3, R.string.common_webview_render_error_title);
        } else {
            int j = GuideHtmlActivity.DEFAULT_TAB;
            activity.showErrorDialog(2, R.string.common_webview_error_title);
        }
        return true;
      }
      case 4: {
        InfoHtmlActivity activity = (InfoHtmlActivity) target;
        boolean isCrash = activity.resetOnDestroy = true;

        if (isCrash && !detail.didCrash()) {
            int i = InfoHtmlActivity.DEFAULT_TAB;
            if (activity.webView != null) {
              ((LinearLayout) activity.findViewById(R.id.webview_container)).removeAllViews();
              activity.webView.destroy();
              activity.webView = null;
            }

            if (!activity.initWebView())
              activity.showErrorDialog(3, R.string.common_webview_render_error_title);
        } else {
            int j = InfoHtmlActivity.DEFAULT_TAB;
            activity.showErrorDialog(2, R.string.common_webview_error_title);
        }
        return true;
      }
      case 5: {

        LinkHtmlActivity activity = (LinkHtmlActivity) target;
        boolean isCrash = activity.resetOnDestroy = true;

        if (isCrash && !detail.didCrash()) {
            int i = LinkHtmlActivity.DEFAULT_TAB;
            if (activity.webView != null) {
              ((LinearLayout) activity.findViewById(R.id.webview_container)).removeAllViews();
              activity.webView.destroy();
              activity.webView = null;
            }
            if (!activity.createWebView())
                activity.showErrorDialog(3, R.string.link_webview_render_error_title);
           } else {
            int j = LinkHtmlActivity.DEFAULT_TAB;
            activity.showErrorDialog(2, R.string.link_webview_error_title);
           }

        return true;
      }
      default:
        return super.onRenderProcessGone(view, detail);
    }
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    switch (mode) {
      case 5: {
        LinkHtmlActivity activity = (LinkHtmlActivity) target;
        // The notice visibility is updated only on the first finish that clears the progress
        // indicator.
        if (activity.isProgressShowing()) {
            activity.setProgressVisible(false);
            LinkHtmlActivity.updateNoticeVisibility(activity);
        }
        return;
      }
  
      // The HTML activities ignore page finish on purpose and skip the default handler.
      case 2: case 3: case 4: return;
      default:
        super.onPageFinished(view, url);
    }
  }
}
