/*
 * On click, opens the rate-us flow via AndroidSdk and sends an ad-click event carrying this
 * listener's tag.
 */
package com.android.client;

import android.view.View;

final class RateUsClickListener implements android.view.View.OnClickListener {
	final String tag;

	RateUsClickListener(final String tag) {
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		AndroidSdk.rateUs();
		com.android.common.SdkEnv.sendEvent(com.support.google.ads.SdkEvents.AD_CLICK, "our", tag, 5);
	}
}
