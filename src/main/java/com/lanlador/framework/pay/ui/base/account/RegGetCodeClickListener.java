/*
 * Requests a new SMS verification code by running SendVerifyCodeTask when the get-code button is
 * clicked.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.widget.LoadingTask;

final class RegGetCodeClickListener implements View.OnClickListener {
	private final RegAccVerifyActivity activity;
	RegGetCodeClickListener(RegAccVerifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Only tag 1, set when the countdown ends, allows a request. While counting, the tag is 0
		// and the click does nothing.
		if ((Integer)v.getTag() != 1)
			return;
		
		LoadingTask getCodeTask = new SendVerifyCodeTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
		getCodeTask.execute(new Void[0]);
	}
}
