/*
 * Completion listener for the Google Mobile Ads initialization that also carries one value; the
 * type argument given to the constructor is not kept.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class ValueHolder implements OnInitializationCompleteListener {

	public final Object value;

	public ValueHolder(int type, Object value) {
		super();

		this.value = value;
	}

	/** Ads need nothing further once the SDK has started. */
	@Override
	public final void onInitializationComplete(InitializationStatus status) {
	}
}
