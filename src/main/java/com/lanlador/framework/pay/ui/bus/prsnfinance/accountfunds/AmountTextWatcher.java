/*
 * Watches the withdrawal amount field: each edit clears the stored fee and reschedules the delayed
 * fee check, and after the edit any digits past two decimal places are removed.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountTextWatcher implements TextWatcher {
	final AccountWithdrawActivity activity;
	AmountTextWatcher(AccountWithdrawActivity activity){
		this.activity = activity;
	}

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // 输入停止1秒后重新计算手续费
        activity.feeInfo = null;
        activity.tv_shouxufei.setText("");
        activity.handler.removeCallbacks(activity.feeCheckTask);
        activity.handler.postDelayed(activity.feeCheckTask, 1000);

    }



    public void beforeTextChanged(CharSequence s, int start, int count,

                                  int after) {

    }



    public void afterTextChanged(Editable s) {

        // 最多保留两位小数
        if (s.toString().contains(".")) {

            // Counts characters after the point; "12.345" has three, so delete(5, 6) trims it to
            // "12.34", while "12.34" gives an empty delete.
            if (s.toString().length() - 1 -  s.toString().indexOf(".") >= 2) {

                s.delete(s.toString().indexOf(".") + 3, s.toString().length());

            }

        }

    }

}
