// Stand-in for Google Mobile Ads' banner view, AdView, under the first commit's name: a plain placeholder view; loadAd reports a load to its listener.
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    private BannerSize adSize = BannerSize.BASE;
    private String adUnitId;
    private AdListener adListener;
    public boolean paused;
    public boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public BannerSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Answers at once with no ad request: onAdLoaded, or onAdFailedToLoad code 0 once destroyed.
     * Google Mobile Ads' AdView loads over the network and calls back later.
     */
    public void loadAd(AdRequest request) {
        if (adListener == null) return;
        if (destroyed) adListener.onAdFailedToLoad(new LoadAdError(0, "destroyed"));
        else adListener.onAdLoaded();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
