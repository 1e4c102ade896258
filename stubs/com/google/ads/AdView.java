// Stand-in for the old AdMob SDK, which no registry serves: an empty banner view that serves no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * No ad is ever served: the listener hears that none was received.
	 */
	public void loadAd(AdRequest request) {
		listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	/**
	 * Releases the banner: its listener is let go.
	 */
	public void destroy() {
		listener = null;
	}
}
