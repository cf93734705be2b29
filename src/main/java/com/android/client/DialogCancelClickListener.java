/*
 * Cancels the held dialog when a view is clicked; cancel() rather than dismiss() means any cancel
 * listener set on that dialog also runs.
 */
package com.android.client;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final AlertDialog dialog;
	final AndroidSdk$9 outer;
	DialogCancelClickListener(AndroidSdk$9 outer,final AlertDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
