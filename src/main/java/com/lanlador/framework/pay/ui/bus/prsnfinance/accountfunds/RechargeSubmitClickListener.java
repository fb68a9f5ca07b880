/*
 * Validates the recharge amount and starts RechargeOrderTask, doing nothing while the agreement
 * box is unchecked. Empty or unparsable text shows the enter-amount prompt and zero shows its own
 * message.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.core.UiEnv;

final class RechargeSubmitClickListener implements OnClickListener {
	final AccountRechargeActivity activity;

	RechargeSubmitClickListener(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.cbSaveUser.isChecked()) {
			activity.amount = activity.edPrice.getText().toString();
			if (activity.amount == null || activity.amount.length() == 0) {
				UiEnv.getInstance().showMessage(activity, "请输入金额");
			} else {
				double money;
				try {
					money = Double.valueOf(activity.amount);
				} catch (NumberFormatException e) {
					UiEnv.getInstance().showMessage(activity, "请输入金额");
					return;
				}
				// Exact zero only: "0.00" parses to 0 and is refused, while "0.01" starts the
				// task.
				if (money == 0) {
					UiEnv.getInstance().showMessage(activity, "金额不能是0");
				} else {
					RechargeOrderTask task = new RechargeOrderTask(activity);
					task.execute();
				}
			}
		}

	}
}
