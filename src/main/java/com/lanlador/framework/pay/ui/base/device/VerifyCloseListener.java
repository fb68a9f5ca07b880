/*
 * Click handler that closes the verification screen by finishing its DeviceActiveVerifyActivity.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.view.View;

final class VerifyCloseListener implements View.OnClickListener {
	final DeviceActiveVerifyActivity activity;

	VerifyCloseListener(DeviceActiveVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
