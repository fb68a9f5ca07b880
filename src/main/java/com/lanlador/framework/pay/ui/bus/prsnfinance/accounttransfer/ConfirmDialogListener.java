/*
 * Handles the positive button of the account confirmation dialog by starting a TransferSubmitTask
 * on the same activity, with the shared loading and failure strings.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.content.DialogInterface;

import com.lanlador.framework.pay.commui.R;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

   ConfirmDialogListener(AccountQueryTask task) {
      this.task = task;
   }

   final AccountQueryTask task;

   public final void onClick(DialogInterface dialog, int which) {
      (new TransferSubmitTask(this.task.activity, this.task.activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay)).execute(new Void[0]);
   }
}
