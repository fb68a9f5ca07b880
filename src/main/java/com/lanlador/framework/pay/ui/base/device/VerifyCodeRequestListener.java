/*
 * Starts a RequestVerifyCodeTask when the get-code button is clicked while its tag is 1.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.view.View;

import com.lanlador.framework.pay.commui.R;

final class VerifyCodeRequestListener implements View.OnClickListener {
	final DeviceActiveVerifyActivity activity;

	VerifyCodeRequestListener(DeviceActiveVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The tag must already hold an Integer. Tag 0 during the countdown makes clicks do
		// nothing, and a null tag would throw on unboxing.
		int tag = (Integer) v.getTag();
		if (tag == 1) {
			RequestVerifyCodeTask task = new RequestVerifyCodeTask(
					activity,
					activity,
					R.string.loading_com_lanlador_framework_pay,
					R.string.load_fail_com_lanlador_framework_pay);
			task.execute();
		}
	}
}
