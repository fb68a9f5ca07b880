/*
 * Validates a withdrawal and starts WithdrawOrderTask, doing nothing while the agreement box is
 * unchecked. Checks run in a fixed order and stop at the first failure: account details loaded,
 * amount entered, amount non-zero, fee calculated, amount within the withdrawable balance, amount
 * above the fee. The chosen description prefix is the task's argument.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

final class WithdrawSubmitClickListener implements OnClickListener {
	final AccountWithdrawActivity activity;

	WithdrawSubmitClickListener(AccountWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cbSaveUser.isChecked()) {

			if (activity.memberInfo == null) {
				UiEnv.getInstance().showMessage(activity, "获取会员信息失败");
				return;
			}
			// Rejects empty text and a lone point before parseDouble reads the field.
			if (activity.edPrice.getText().toString().length() == 0
					|| activity.edPrice.getText().toString().equalsIgnoreCase(".")) {
				UiEnv.getInstance().showMessage(activity, "请输入金额");
				return;
			}
			activity.amount = Double.parseDouble(activity.edPrice.getText()
					.toString());

			if (Double.valueOf(activity.amount) == 0) {
				UiEnv.getInstance().showMessage(activity, "金额不能为0");
				return;
			}
			if (activity.feeInfo == null) {
				UiEnv.getInstance().showMessage(activity, "请计算手续费");
				return;
			}
			if (activity.amount > Double.valueOf(activity.memberInfo
					.getToCashAmount())) {
				UiEnv.getInstance().showMessage(activity, "余额不足");
				return;
			}
			// With a fee of 2.00, an amount of 2 is refused and 2.01 passes; the check above
			// already compared it with getToCashAmount.
			if (activity.amount <= Double.valueOf(activity.feeInfo.getAmount())) {
				UiEnv.getInstance().showMessage(activity, "金额必须大于手续费");
				return;
			}
			// Only channel code "10020" selects the same-day prefix; any other code gives the
			// next-day one.
			String tag = "10020".equals(activity.channelCode) ? "会员提现-当日到账-"
					: "会员提现-次日到账-";
			WithdrawOrderTask task = new WithdrawOrderTask(activity, activity,
					R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
			task.execute(tag);
		}
	}
}
