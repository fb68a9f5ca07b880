/*
 * Click handler for the activation result screen that ends the flow by calling the activity's
 * finishFlow.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.view.View;

final class DeviceActiveResultClickListener implements View.OnClickListener {
	final DeviceActiveResultActivity activity;

	DeviceActiveResultClickListener(DeviceActiveResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishFlow();
	}
}
