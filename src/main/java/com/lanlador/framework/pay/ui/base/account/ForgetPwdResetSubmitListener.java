/*
 * Validates the new password and its confirmation before starting ForgetPwdResetTask, which reads
 * the password field itself.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

final class ForgetPwdResetSubmitListener implements View.OnClickListener {
    final ForgetPwdResetActivity activity;

    ForgetPwdResetSubmitListener(final ForgetPwdResetActivity pForgetPwdResetActivity) {
        this.activity = pForgetPwdResetActivity;
    }

	@Override
	public final void onClick(View view) {
		// Both fields are compared after trimming, so surrounding spaces never count: "  abc123 "
		// counts as six characters and matches a confirmation of "abc123".
		if ((this.activity.newPwdEdit.getText().toString().trim().equals(""))
				|| (this.activity.newPwdEdit.getText().toString().trim().length() == 0)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "请填写新密码", new Object[] { "" });
		} else if (this.activity.newPwdEdit.getText().toString().trim()
				.length() < 6) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "密码长度不符", new Object[] { "" });
		} else if (!this.activity.newPwdEdit.getText().toString().trim()
				.equals(this.activity.confirmPwdEdit.getText().toString().trim())) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "两次输入密码不一致", new Object[] { "" });
		} else {
			// Reached only when the trimmed new password is at least 6 characters and equals the
			// trimmed confirmation.
			new ForgetPwdResetTask(this.activity, this.activity,
					R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay)
					.execute(new Void[0]);
		}
	}

}
