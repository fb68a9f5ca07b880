/*
 * Runnable posted on the transfer activity's handler one second after the last amount edit; when
 * it runs, it starts a FeeQueryTask, but only for a positive numeric amount.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import com.lanlador.framework.pay.commui.R;

final class DelayedFeeTask implements Runnable {
    final AccountTransferActivity activity;

    DelayedFeeTask(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {
        // Empty or non-positive amounts are skipped. Text that does not parse as a number is
        // skipped too.
        try {
            // For example, "12.5" starts a query, while "", "0", "-3" and "abc" do not.
            if (this.activity.amountEdit.getText().toString() != null && this.activity.amountEdit.getText().toString().length() > 0 && Double.valueOf(this.activity.amountEdit.getText().toString()).doubleValue() > 0.0d) {
                new FeeQueryTask(this.activity, this.activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
            }
        } catch (NumberFormatException e) {
        }
    }
}
