/*
 * Behaves the same as RateUsClickListener: a click runs AndroidSdk.rateUs and then sends an
 * ad-click event carrying the stored tag.
 */
package com.android.client;

import android.view.View;

final class RateUsClickListenerAlt implements android.view.View.OnClickListener {
	final String tag;

	RateUsClickListenerAlt(final String tag) {
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		AndroidSdk.rateUs();
		com.android.common.SdkEnv.sendEvent(com.support.google.ads.SdkEvents.AD_CLICK, "our", tag, 5);
	}
}
