/*
 * Restyles RegAccActivity's submit button whenever the agreement box is clicked. It uses the
 * stateful background when the box is now checked and the second plain background when it is not.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

import com.lanlador.framework.pay.commui.R;

final class RegAgreeCheckListener implements View.OnClickListener {
	private final RegAccActivity activity;
	RegAgreeCheckListener(RegAccActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.agreeCheck.isChecked()) {		// 更换提交按钮样式
			activity.submitView.setBackgroundResource(R.drawable.btn_submit_stateful);
		} else {
			activity.submitView.setBackgroundResource(R.drawable.btn_submit2);
		}
		
	}
}
