/*
 * Picks a banner size that fits the screen and shows one of two ad networks' banners in the
 * activity's ad section. For the first network, showBanner builds a BannerView sized by
 * computeAdSize, and its AdLoadListener adds the banner to the layout once it loads. For the
 * second network, showBanner adds an AdFit BannerAdView at once. The new holder is stored on the
 * activity, in nativeHolder or bannerHolder.
 */
package app.ui;

import android.app.Activity;
import android.widget.LinearLayout;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.android.gms.internal.ads.He;
import com.google.android.gms.ads.AdRequest;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.selsara.cai.R;

import java.lang.ref.WeakReference;

import ads.BannerSize;
import ads.BannerView;

public final class AdBannerHelper {

	public static final int DEFAULT_VALUE = 0;

	public BannerView bannerView;

	/**
	 * The reference is weak so the holder does not keep the activity reachable;
	 * AdLoadListener.onAdLoaded reads it and stops if it has been cleared.
	 */
	public WeakReference<Activity> activityRef;

	static public BannerSize computeAdSize(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int maxWidthPixels = metrics.widthPixels;
		float density = metrics.density;
		int adWidthDP = (int) (maxWidthPixels / density);

		BannerSize adSize = BannerSize.BASE;

		Context context = (activity.getApplicationContext() != null) ? activity.getApplicationContext() : activity;
		Resources resources = context.getResources();

		int maxHeightDP = -1;
		if (resources != null) {
			DisplayMetrics dm = resources.getDisplayMetrics();
			if (dm != null && resources.getConfiguration() != null) {
				// The height in dp stays -1 when the resources, the metrics or the configuration
				// are null, and then the fallback size is returned.
				maxHeightDP = Math.round(dm.heightPixels / dm.density);
			}
		}

		if (maxHeightDP == -1) {
			adSize = BannerSize.FALLBACK;
		} else {
			// The height is capped at 15% of the screen height and at 90 dp at most: a screen 891
			// dp tall gives min(90, round(133.65)) = 90.
			int adaptiveAdHeightDP = Math.min(90, Math.round(maxHeightDP * 0.15f));

			int heightDP;
			if (adWidthDP > 655) {
				heightDP = Math.round(adWidthDP / 728f * 90);
			} else if (adWidthDP > 632) {
				heightDP = 81;
			} else if (adWidthDP > 526) {
				heightDP = Math.round(adWidthDP / 468f * 60);
			} else if (adWidthDP > 432) {
				heightDP = 68;
			} else {
				// Narrow screens scale the 320x50 shape. For example, 1080 px at density 2.625 is
				// 411 dp wide, so the height is round(64.2) = 64, which stays 64 after the 90 cap
				// and the 50 floor.
				heightDP = Math.round(adWidthDP / 320f * 50);
			}

			int humanFriendlyHeightDP = Math.min(heightDP, adaptiveAdHeightDP);
			int minimumBannerHeightDP = 50;
			int constrainedHeightDP = Math.max(humanFriendlyHeightDP, minimumBannerHeightDP);

			adSize = new BannerSize(adWidthDP, constrainedHeightDP);
		}

		return adSize;
	}

	/**
	 * Shows one ad network's banner in the screen's ad section (the next entry of the ad order):
	 * 1 = Google, added by AdLoadListener once loaded; 2 = AdFit, added at once. The banners of the
	 * previous turn are released first; premium users get none.
	 */
	public static void showBanner(BaseActivity activity, int network) {
		final LinearLayout layout = activity.findViewById(R.id.layout_section_banner_ad);
		if (null == layout || new AirQualitySettings(activity).isVersionPremium()) return;
		// Any other network value still releases the earlier banners but shows nothing.
		activity.releaseAds();
		if (1 == network) {
			final AdBannerHelper holder = new AdBannerHelper();
			holder.activityRef = new WeakReference<Activity>(activity);
			holder.bannerView = new BannerView(activity);
			holder.bannerView.setAdSize(computeAdSize(activity));
			holder.bannerView.setAdListener(new AdLoadListener(holder, new ActivityHolder(activity)));
			activity.nativeHolder = holder;
			holder.bannerView.loadAd(new AdRequest.Builder().build());
		} else if (2 == network) {
			final AdViewHolder holder = new AdViewHolder();
			holder.activityRef = new WeakReference<Activity>(activity);
			holder.activityHolder = new ActivityHolder(activity);
			holder.bannerView = new BannerAdView(activity);
			activity.bannerHolder = holder;
			layout.addView(holder.bannerView);
		}
	}
}
