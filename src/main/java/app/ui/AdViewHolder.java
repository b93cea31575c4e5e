/*
 * Carries the AdFit banner view that showBanner adds at once, with its activity held weakly and
 * through an ActivityHolder.
 */
package app.ui;

import android.app.Activity;

import com.kakao.adfit.ads.ba.BannerAdView;

import java.lang.ref.WeakReference;

public final class AdViewHolder {

	public static final int DEFAULT_VALUE = 0;

	public WeakReference<Activity> activityRef;

	public BannerAdView bannerView;

	public ActivityHolder activityHolder;
}
