/*
 * Handles the calculate button: it cancels any pending delayed fee query, checks that the amount
 * text is a positive number and, if it is, starts a FeeQueryTask at once.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

final class TransferClickListener implements View.OnClickListener {
    final AccountTransferActivity activity;

    TransferClickListener(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // Cancelling first stops the delayed task from starting a second query for the same amount
        // right after this one.
        this.activity.handler.removeCallbacks(this.activity.delayedFeeTask);
        boolean invalidAmount;
        try {
            invalidAmount = this.activity.amountEdit.getText().toString() == null || this.activity.amountEdit.getText().toString().length() <= 0 || Double.valueOf(this.activity.amountEdit.getText().toString()).doubleValue() <= 0.0d;
        } catch (NumberFormatException e) {
            // Text that Double.valueOf cannot parse, such as "1.2.3", counts as invalid and gets
            // the same prompt as an empty or non-positive amount.
            invalidAmount = true;
        }
        if (invalidAmount) {
            UiEnv.getInstance().showMessage(this.activity, "请输入支付金额!!!");
            return;
        }
        new FeeQueryTask(this.activity, this.activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
    }
}
