/*
 * Reacts to a dialog being cancelled by telling the outer listener, when set, that no reward was
 * earned and the ad closed, then clearing the shared dialog.
 */
package com.android.client;

import android.content.DialogInterface;

class AdCancelListener implements DialogInterface.OnCancelListener {
	final AndroidSdk$9 outer;
	AdCancelListener(final AndroidSdk$9 outer) {
		this.outer = outer;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if (outer.listener != null) {
			outer.listener.onAdReward(false);
			outer.listener.onAdClosed();
		}
		AndroidSdk.clearDialog();
	}
}
