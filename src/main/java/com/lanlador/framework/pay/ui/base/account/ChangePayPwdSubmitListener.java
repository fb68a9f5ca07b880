/*
 * Validates the payment-password form on submit and starts ChangePayPwdTask only when every check
 * passes.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

/** 修改支付密码（提交数据到服务端）*/
final class ChangePayPwdSubmitListener implements View.OnClickListener {
   final ChangePayPwdActivity activity;

    ChangePayPwdSubmitListener(final ChangePayPwdActivity pActivity) {
        this.activity = pActivity;
    }

	@Override
	public final void onClick(View view) {
		// The first failing check wins: any of the three fields empty, a new password under 6
		// characters, new and confirm not exactly equal, then new equal to old ignoring case. For
		// example, a new password of Abc123 with an old one of ABC123 is refused.
		if ((this.activity.newPwdEdit.getText().toString().length() == 0)
				|| (this.activity.confirmPwdEdit.getText().toString().length() == 0)
				|| (this.activity.oldPwdEdit.getText().toString().length() == 0)) {

			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "请输入完整后再修改");
		} else if (this.activity.newPwdEdit.getText().toString().length() < 6) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "密码长度不符合");
		} else if (!this.activity.newPwdEdit.getText().toString().equals(
				this.activity.confirmPwdEdit.getText().toString())) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "两次新密码不一致");
		} else if (this.activity.newPwdEdit.getText().toString().equalsIgnoreCase(
				this.activity.oldPwdEdit.getText().toString())) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "新密码不能和原密码相同");
		} else {
			// Passes no arguments; the task reads the member id and both password fields itself.
			new ChangePayPwdTask(this.activity, this.activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
		}
	}
}
