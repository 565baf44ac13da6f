// The Leadbolt SDK, with no ad server: an empty property id fails; a shown ad closes at once
package com.ojoykdnbejkmlgqyp;

import android.app.Activity;
import android.os.Handler;

public class AdController {
	private final String propertyId;
	private final AdListener listener;

	public AdController(Activity activity, String propertyId, AdListener listener) {
		this.propertyId = propertyId;
		this.listener = listener;
	}

	public void loadAdToCache() {
		new Handler().post(propertyId.isEmpty() ? listener::onAdFailed : listener::onAdCached);
	}

	public void loadAd() {
		new Handler().post(listener::onAdClosed);
	}
}
