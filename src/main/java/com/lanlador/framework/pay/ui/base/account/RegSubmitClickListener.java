/*
 * Validates the registration form in a fixed order and starts RegAccTask only when every check
 * passes. The first failing check shows its message and stops the submit. The order is: agreement
 * ticked, phone exactly 11 characters, password at least 6 characters, confirmation equal, name in
 * Chinese characters, then a valid ID number.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.util.IdCardValidator;
import com.lanlador.framework.widget.LoadingTask;

final class RegSubmitClickListener implements View.OnClickListener {
	private final RegAccActivity activity;
	RegSubmitClickListener(RegAccActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (!activity.agreeCheck.isChecked()) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "请同意协议后再注册");
			return;
		}
		if (activity.phoneEdit.getText().toString().length() != 11) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "手机号码输入不正确,请输入11位数字");
			
			return;
		}
		if (activity.passwordEdit.getText().toString().length() < 6) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "密码输入不正确,请输入6-15位数字或英文字符");
			
			return;
		} 
		if (!activity.passwordEdit.getText().toString()
				.equalsIgnoreCase(activity.confirmPasswordEdit.getText().toString())) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "两次密码输入不一致");
			return;
		}
		// The name must be two to five characters from the 一–龥 range. More such groups may follow,
		// each joined by · or @.
		if (activity.nameEdit.getText().toString().length() == 0
				|| !FlightUtils.matchesRegex(activity.nameEdit.getText().toString(), "^[一-龥]{2,5}(?:(·|@)[一-龥]{2,5})*$")) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "姓名输入不正确,请输入汉字");
			
			return;
		}
		
		// The ID text is trimmed before IdCardValidator checks it.
		if (activity.idEdit.getText().toString().length() == 0
				|| !IdCardValidator.isValid(activity.idEdit.getText().toString().trim())) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "身份证号码不正确");
			
			return;
		}
		LoadingTask registerTask = new RegAccTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
		registerTask.execute(new Void[0]);
	}
}
