// Stand-in for Kakao AdFit's banner view: a plain placeholder view with the lifecycle calls.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BannerAdView extends TextView {
    public boolean paused;
    public boolean destroyed;

    public BannerAdView(Context context) {
        this(context, null);
    }

    /**
     * Only a fixed grey AD label; unlike AdFit's view, no ad is ever fetched.
     */
    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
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
