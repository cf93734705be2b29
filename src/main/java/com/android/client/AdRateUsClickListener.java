/*
 * On click, runs the rate-us flow through SdkEnv and reports a click for the outer object's tag to
 * the shared ad event listener.
 */
package com.android.client;

import android.view.View;

import com.android.common.SdkEnv;

class AdRateUsClickListener implements View.OnClickListener {
	final AndroidSdk$9 outer;

	AdRateUsClickListener(final AndroidSdk$9 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		SdkEnv.rateUs();
		AndroidSdk.adEventListener.onAdClicked(outer.tag, "our", 2);
	}
}
