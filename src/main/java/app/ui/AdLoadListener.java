package app.ui;

import android.app.Activity;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import ads.AdEventListener;
import ads.AdFailure;

import com.selsara.cai.R;

/**
 * Retries loading ads on failure unless the activity is finishing.
 */
public final class AdLoadListener extends AdEventListener {

	public final AdBannerHelper adHolder;
	public final ActivityHolder activityHolder;

	public AdLoadListener(AdBannerHelper adHolder, ActivityHolder activityHolder) {
		super();

		this.adHolder = adHolder;
		this.activityHolder = activityHolder;
	}

	@Override
	public final void onAdFailed(AdFailure error) {
		int code = error.code;

		AdActivity activity = activityHolder.activity;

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

		LinearLayout adLayout = activity.findViewById(R.id.ad_layout);

		// The banner is added only once; later loads keep the view already attached.
		if (adLayout.getChildCount() == 0) {
			adLayout.addView(adHolder.bannerView);
		}

		activityHolder.activity.isFinishing();
	}
}
