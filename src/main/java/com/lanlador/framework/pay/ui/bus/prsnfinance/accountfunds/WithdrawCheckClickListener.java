/*
 * Keeps the withdrawal submit button's background in step with the agreement checkbox: checked
 * gives the stateful submit drawable, unchecked btn_submit2. WithdrawSubmitClickListener
 * separately ignores taps while the box is unchecked.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.commui.R;

final class WithdrawCheckClickListener implements OnClickListener {
	final AccountWithdrawActivity activity;

	WithdrawCheckClickListener(AccountWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.cbSaveUser.isChecked()) {
			activity.btnSubmit
					.setBackgroundResource(R.drawable.btn_submit_stateful);
		} else {
			activity.btnSubmit
					.setBackgroundResource(R.drawable.btn_submit2);
		}

	}

}
