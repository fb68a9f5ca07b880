/*
 * Guards the verify button: it requires a prior successful code request and a non-empty code
 * before starting ForgetPwdVerifyTask.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

/** 校验验证码*/
final class ForgetPwdVerifyListener implements View.OnClickListener {
    final ForgetPwdActivity activity;

    ForgetPwdVerifyListener(final ForgetPwdActivity pForgetPwdActivity) {
        this.activity = pForgetPwdActivity;
    }

	@Override
	public final void onClick(View view) {
		// The submit button's tag must hold an Integer; 0 is treated as no code requested yet, and
		// ForgetPwdRequestCodeTask sets it to 1 once a code is sent.
		if (((Integer) this.activity.submitButton.getTag()).intValue() == 0) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "请先获取验证码", new Object[] { "" });
		} else if ((this.activity.codeEdit.getText().toString().trim().equals(""))
				|| (this.activity.codeEdit.getText().toString().trim().length() == 0)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "请填写验证码", new Object[] { "" });
		} else {
			new ForgetPwdVerifyTask(this.activity, this.activity,
					R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new String[0]);
		}
	}
}
