/*
 * Process-wide Application object. Before anything else runs, attachBaseContext installs secondary
 * dex files unless DexInstaller reports the VM can load them itself. onCreate then initializes
 * Mobile Ads and Firebase Analytics. Its fields hold shared state, including widget location
 * callbacks, a handler, a start timestamp and a map of pending topics.
 */
package com.selsara.cai;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

import multidex.DexInstaller;

import app.ui.ForegroundLocationTask;
import app.ui.LocationResultCallback;
import app.ui.ValueHolder;

public class ApplicationController extends Application {

    public final Object lock = new Object();

    @Override
    public final void attachBaseContext(Context base) {
        // Delegates to attachContext, which calls the base implementation first so the context is
        // attached before any dex installation reads application info.
        attachContext(base);
    }

    public Integer widgetStartId = null;
    public Handler handler = null;
    public ForegroundLocationTask widgetLocationTimeout = null;
    /**
     * Set to the time this Application object is constructed.
     */
    public final AtomicLong startTime = new AtomicLong(System.currentTimeMillis());
    public final HashMap<String, String> pendingTopics = new HashMap<String, String>();

    public LocationResultCallback widgetLocationCallback = null;
    public final LinkedList queue = new LinkedList();

    /**
     * Returns true only for a present, non-empty value: a missing key, a null value or "" all give
     * false.
     */
    public final boolean hasPendingTopic(String name) {

        boolean hasValue = false;

        String value = pendingTopics.get(name);
        if (null != value && value.length() > 0)
            hasValue = true;

        return hasValue;
    }

    public final HashMap cache = new HashMap();

	@Override
	public final void onCreate() {
        super.onCreate();

        // Ad initialization failures are swallowed so the app still starts without ads.
        try {
            MobileAds.initialize(this, new ValueHolder(1, this));
        } catch (Exception ignored) {

        }

        FirebaseAnalytics.getInstance(this);
	}

    public final void attachContext(Context context) {
        super.attachBaseContext(context);

        if (!DexInstaller.vmCapable) {

            ApplicationInfo ai = null;
            // A RuntimeException from getApplicationInfo leaves ai null, and installation is then
            // silently skipped.
            try {
                try {
                    ai = getApplicationInfo();
                } catch (RuntimeException ignored) {
                }
                if (ai != null) {
                    DexInstaller.install(this, new File(ai.sourceDir), new File(ai.dataDir));
                }
            } catch (Exception e) {
                // Any other failure during installation aborts startup with a RuntimeException
                // carrying the original message.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
    }

}
