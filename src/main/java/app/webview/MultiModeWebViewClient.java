package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import consent.ConsentCallback;
import consent.ConsentResult;
import consent.ConsentStateHolder;
import consent.ConsentWebHost;

import com.google.android.gms.internal.ads.He;
import com.google.android.gms.internal.ads.Le;
import com.google.android.gms.internal.ads.d5_2;
import com.selsara.cai.FaqHtmlActivity;
import com.selsara.cai.GuideHtmlActivity;
import com.selsara.cai.InfoHtmlActivity;
import com.selsara.cai.LinkHtmlActivity;
import com.selsara.cai.R;

import java.util.Locale;

import adclient.AdListener;
import adclient.AdServices;
import adclient.ConsentFormHolder;
import adresponse.AdResponseFactory;

/**
 * WebViewClient shared by several hosts. {@code mode} tells what {@code target} is:
 * 0 the ad view, 1 the consent form, 2 to 5 the HTML activities.
 */
public final class MultiModeWebViewClient extends WebViewClient {

  /**
   * Fixed at construction. It decides which cast every callback applies to target.
   */
  public final int mode;
  public final Object target;

  public MultiModeWebViewClient(int mode, Object target) {
    this.mode = mode;
    this.target = target;
  }

  /**
   * Same as passing mode 1 with the host.
   */
  public MultiModeWebViewClient(ConsentWebHost host) {
    this.mode = 1;
    this.target = host;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
    // Only mode 1 is handled here. For other modes, the default WebViewClient implementation
    // passes the URL string to the String overload, which is how mode 0 still sees its URLs.
    switch (mode) {
      case 1: {
        String url = req.getUrl().toString();
        ConsentWebHost host = (ConsentWebHost) target;
        if (url != null && url.startsWith("consent://")) {
          host.holder.handleConsent(url);
          return true;
        }
        return false;
      }
      default:
        return super.shouldOverrideUrlLoading(view, req);
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    switch (mode) {
      case 0: {
          ConnectivityChecker check = (ConnectivityChecker) target;
          // Pages under the checker's own base URL stay in the WebView. This includes the fragment
          // URL that UrlLoadTask builds.
          if (url.startsWith(check.baseUrl())) {
              return false;
          } else {
              // No ad: the listener gets response code 3 and error 3, then the load result is 0.
              // Each listener call has its own try, so a RemoteException from onResponse does not
              // skip onError.
              if (url.startsWith("gmsg://noAdLoaded")) {
                  if(check.listener != null)
                  {
                      try
                      {
                          check.listener.onResponse(AdResponseFactory.create(3, null, null));
                      }
                      catch (RemoteException remoteexception)
                      {
                      	Le.g("#007 Could not call remote method.", remoteexception);
                      }
                  }
              
                  if(check.listener != null)
                  {
                      try
                      {
                          check.listener.onError(3);
                      }
                      catch (RemoteException remoteexception1)
                      {                    	
                      	Le.g("#007 Could not call remote method.", remoteexception1);
                      }
                  }
                  check.notifyLoadResult(0);
              } else
              if (url.startsWith("gmsg://scriptLoadFailed"))
              {
                  // Script failure: response code 1 and error 0, then the load result is 0.
                  if(check.listener != null)
                  {
                      try
                      {
                          check.listener.onResponse(AdResponseFactory.create(1, null, null));
                      }
                      catch (RemoteException remoteexception2)
                      {
                      	Le.g("#007 Could not call remote method.", remoteexception2);
                      }
                  }
              
                  if(check.listener != null)
                  {
                      try
                      {
                          check.listener.onError(0);
                      }
                      catch (RemoteException remoteexception3)
                      {
                      	Le.g("#007 Could not call remote method.", remoteexception3);
                      }
                  }
                  check.notifyLoadResult(0);
              } else
              if (url.startsWith("gmsg://adResized"))
              {
                  if(check.listener != null)
                      try
                      {
                          check.listener.onResized();
                      }
                      catch (RemoteException remoteexception4)
                      {
                      	Le.g("#007 Could not call remote method.", remoteexception4);
                      }                
                  Uri uri = Uri.parse(url);
                  int k = 0;
                  String s1 = uri.getQueryParameter("height");
                  if(!TextUtils.isEmpty(s1))
                  {
                      try
                      {
                          He adhelper = AdServices.instance.adsHelper;
                          k = He.l(check.context, Integer.parseInt(s1));
                      }
                      catch(NumberFormatException numberformatexception) { }
                  }
                  check.notifyLoadResult(k);
              } else
              if (url.startsWith("gmsg://")) {
                  // Other gmsg:// messages are consumed without further handling.
              } else {
                  {
                      // Any non-gmsg URL that is not under the base URL counts as a click.
                      // onClicked and onFinished share one try, so if onClicked throws, onFinished
                      // is not called.
                      if(check.listener != null)
                      {
                          try
                          {
                              check.listener.onClicked();
                              ((ConnectivityChecker) target).listener.onFinished();
                          }
                          catch (RemoteException remoteexception6)
                          {
                          	Le.g("#007 Could not call remote method.", remoteexception6);
                          }                                
                      }
                      // Signals may rewrite the click URL before it is opened. If they throw d5_2,
                      // only a warning is logged and the original URL is used.
                      if(check.signals != null)
                      {
                          try
                          {
                              Uri uri1 = check.signals.a(Uri.parse(url), check.context, null, null);
                              url = uri1.toString();                            
                          }
                          catch(d5_2 exception)
                          {
                              Le.h(Log.WARN);
                          }                        
                      }
                      // The link opens in whatever activity handles ACTION_VIEW, not in this
                      // WebView.
                      Intent intent = new Intent("android.intent.action.VIEW");
                      intent.setData(Uri.parse(url));
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      
                      // The context may not be an Activity, so the NEW_TASK flag is set here; a
                      // missing handler for the URL is caught and the click is dropped.
                      try {
                          check.context.startActivity(intent);
                      } catch (ActivityNotFoundException e) {
                          Log.w("MultiModeWebViewClient", "No activity to open ad link", e);
                      }
                      return true;
                  }
              }
          }
          // Every path in mode 0 returns true, so the WebView itself never navigates away from the
          // base URL.
          return true;
      }
      case 1: {
        // This mirrors the request overload for WebViews that call only the String version.
        ConsentWebHost host = (ConsentWebHost) target;
        if (url != null && url.startsWith("consent://")) {
          host.holder.handleConsent(url);
          return true;
        }
        return false;
      }
      default:
        return super.shouldOverrideUrlLoading(view, url);
    }
  }

  @Override
  public final void onLoadResource(WebView view, String url) {
    switch (mode) {
      case 1: {
        ConsentWebHost host = (ConsentWebHost) target;
        if (url != null && url.startsWith("consent://")) {
          host.holder.handleConsent(url);
        }
        return;
      }
      default:
        super.onLoadResource(view, url);
    }
  }

  @Override
  public final void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
    switch (mode) {	
      case 0: {
        // A resource error is reported like a script failure (response code 1, error 0), but
        // notifyLoadResult is not called here.
        ConnectivityChecker check = (ConnectivityChecker) target;
        if(check.listener != null)
            try
            {
                check.listener.onResponse(AdResponseFactory.create(1, null, null));
            }
            catch (RemoteException remoteexception5)
            {
            	Le.g("#007 Could not call remote method.", remoteexception5);
            }
    
        if(check.listener != null)
            try
            {
                check.listener.onError(0);
            }
            catch (RemoteException remoteexception6)
            {
            	Le.g("#007 Could not call remote method.", remoteexception6);
            }        
        return;
      }
      default:
        super.onReceivedError(view, req, err);
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
    // Mode 1 handles only this legacy variant. The default request-based variant forwards
    // main-frame errors here.
    switch (mode) {
      case 1: {
        ConsentFormHolder holder = ((ConsentWebHost) target).holder;
        // For example, errorCode -6, failingUrl u and description d give "WebResourceError(-6, u):
        // d". Locale.US keeps the digits in ASCII whatever the device locale is.
        ConsentResult result = new ConsentResult(2,
            String.format(Locale.US, "WebResourceError(%d, %s): %s",
                errorCode, failingUrl, description));
        // getAndSet(null) takes the pending callback and clears it in one step, so repeated errors
        // fire onError at most once per pending callback.
        ConsentCallback callback = (ConsentCallback)
            ((ConsentStateHolder) holder.stateHolder).pendingCallback.getAndSet(null);
        if (callback != null) {
          callback.onError(result.toPayload());
        }
        return;
      }
      default:
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
  }

  @Override
  public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    switch (mode) {
      case 2: {
        FaqHtmlActivity activity = (FaqHtmlActivity) target;
        // The chained assignment sets resetOnDestroy to true and always yields true. The branch
        // below therefore depends only on didCrash().
        boolean isCrash = activity.resetOnDestroy = true;

        // If the renderer was stopped without crashing, the old WebView is removed from its
        // container, destroyed and dropped, and a new one is built. If the rebuild fails, the
        // dialog uses code 3. A real crash shows the dialog with code 2 and no rebuild.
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

        // Returning true tells the WebView the loss was handled. Returning false would let the app
        // process be killed.
        return true;
      }
      case 3: {
        // Same recovery as mode 2, using this activity's container and initWebView.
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
        // Same recovery as mode 3, applied to InfoHtmlActivity.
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

        // Same recovery, but it rebuilds through createWebView and uses the link-specific dialog
        // titles.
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
        // The progress view is hidden and the notice updated only while progress is showing, so
        // later page loads change nothing.
        if (activity.isProgressShowing()) {
            activity.setProgressVisible(false);
            LinkHtmlActivity.updateNoticeVisibility(activity);
        }
        return;
      }
      case 1: {
        ConsentWebHost host = (ConsentWebHost) target;
        // This only marks that the consent page has finished loading at least once.
        if (!host.pageFinished) {
          host.pageFinished = true;
        }
        return;
      }
  
      // Modes 2 to 4 skip the superclass call.
      case 2: case 3: case 4: return;
      default:
        super.onPageFinished(view, url);
    }
  }
}
