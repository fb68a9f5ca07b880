/*
 * Checks the entered phone number and, when it is valid, starts ForgetPwdRequestCodeTask with the
 * trimmed number as its only argument.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

/** 请求验证码*/
final class ForgetPwdRequestCodeListener implements View.OnClickListener {
    final ForgetPwdActivity activity;

    ForgetPwdRequestCodeListener(final ForgetPwdActivity pForgetPwdActivity) {
        this.activity = pForgetPwdActivity;
    }

	@Override
	public final void onClick(View view) {
		// Only a trimmed length of exactly 11 passes, so " 12345678901 " is accepted while a
		// 10-character entry shows the error.
		if ((this.activity.phoneEdit.getText().toString().trim().equals(""))
				|| (this.activity.phoneEdit.getText().toString().trim().length() == 0)
				|| (this.activity.phoneEdit.getText().toString().trim().length() != 11)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "请正确填写手机号码",
					new Object[] { "" });
		} else {
			new ForgetPwdRequestCodeTask(this.activity, this.activity,
					R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay)

					.execute(new String[] { this.activity.phoneEdit.getText()
							.toString().trim() });
		}
	}
}
