/*
 * Submits the typed verification code. An empty field shows a prompt and stops; otherwise
 * VerifyCodeTask checks the code against the phone number in the background.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.widget.LoadingTask;

final class RegVerifySubmitClickListener implements View.OnClickListener {
	private final RegAccVerifyActivity activity;
	RegVerifySubmitClickListener(RegAccVerifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Only emptiness is checked here; the server decides whether the code is right.
		if (activity.codeEdit.getText().toString().length() == 0) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "请输入手机验证码");
			return;
		}
		
		LoadingTask registerVerifyTask = new VerifyCodeTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
		registerVerifyTask.execute(new Void[0]);
	}
}
