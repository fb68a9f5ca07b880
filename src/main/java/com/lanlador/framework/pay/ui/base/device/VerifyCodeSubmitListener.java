/*
 * Handles the submit click on the verify screen. Empty code input shows a prompt asking for the
 * phone verification code; otherwise a DeviceActiveVerifyTask sends the code.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

final class VerifyCodeSubmitListener implements View.OnClickListener {
	final DeviceActiveVerifyActivity activity;

	VerifyCodeSubmitListener(DeviceActiveVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Length is checked before trimming, so input of only spaces passes this check and is sent
		// as an empty string.
		if (activity.codeInput.getText().toString().length() == 0) {
			UiEnv.getInstance().showMessage(activity, "请输入手机验证码");
		} else {
			// 提交手机验证码
			DeviceActiveVerifyTask task = new DeviceActiveVerifyTask(
					activity,
					activity,
					R.string.loading_com_lanlador_framework_pay,
					R.string.load_fail_com_lanlador_framework_pay);
			task.execute();
		}
	}
}
