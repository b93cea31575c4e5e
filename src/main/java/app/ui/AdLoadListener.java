/*
 * Receives the Google banner's load callbacks: on success it puts the banner into the ad section,
 * and on failure it asks the activity to load ads again.
 */
package app.ui;

import android.app.Activity;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.selsara.cai.R;

public final class AdLoadListener extends AdListener {

	public final AdBannerHelper adHolder;
	public final ActivityHolder activityHolder;

	public AdLoadListener(AdBannerHelper adHolder, ActivityHolder activityHolder) {
		super();

		this.adHolder = adHolder;
		this.activityHolder = activityHolder;
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError error) {
		int code = error.getCode();

		BaseActivity activity = activityHolder.host;

		// No reload is requested once the activity is finishing.
		if (activity.isFinishing() == false) {
			activity.loadAds();
		}
	}

	@Override
	public final void onAdLoaded() {
		WeakReference<Activity> ref = adHolder.activityRef;

		if (ref == null) {
			return;
		}

		Activity activity = ref.get();

		if (activity == null) {
			return;
		}

		LinearLayout adLayout = activity.findViewById(R.id.layout_section_banner_ad);

		// Only an empty section gets the banner, so a repeated load callback does not add the same
		// view twice, which would throw.
		if (adLayout.getChildCount() == 0) {
			adLayout.addView(adHolder.bannerView);
		}

		activityHolder.host.isFinishing();
	}
}
