/*
 * Checks the transfer form of AccountTransferActivity and, when every check passes, starts an
 * AccountQueryTask to look up the target account. It reads the page's package-private fields
 * directly: the agreement box, the account and amount fields, selectedReason, feeResult,
 * totalText, and the balance text kept in reason. The checks run in a fixed order: agreement,
 * account, amount, amount range, reason, fee, total, and total against balance.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

/**
 * Click handler for the transfer button. Each check shows one message and returns, so only the
 * first failing rule is reported.
 */
final class TransferSubmitListener implements View.OnClickListener {
   TransferSubmitListener(AccountTransferActivity activity) {
      this.activity = activity;

   }

   final AccountTransferActivity activity;

   // Validates the form step by step before looking up the target account.
   public final void onClick(View view) {
      // An unchecked agreement box makes the click do nothing, with no message.
      if(this.activity.agreeCheckBox.isChecked()) {
         // An empty account number stops the click here.
         if(this.activity.accountIdEdit.getText().toString() == null || this.activity.accountIdEdit.getText().toString().length() <= 0) {
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, "请输入目标账号");
            return;
         }

         String amount = this.activity.amountEdit.getText().toString();
         boolean amountValid;
         try {
            // Double.valueOf throws on text such as "abc", and the catch turns that into invalid,
            // so "abc", "0" and "-5" all fail here.
            amountValid = amount != null && amount.length() > 0 && Double.valueOf(amount) > 0.0D;
         } catch (NumberFormatException e) {
            amountValid = false;
         }
         if(!amountValid) {
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, "请输入支付金额");
            return;
         }

         // Accepts 100 to 200000 inclusive, so 99.99 and 200000.01 are both rejected.
         if(Double.valueOf(amount) > 200000.0D || Double.valueOf(amount) < 100.0D) {
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, "会员转账单笔金额最高20万最低100元");
            return;
         }

         // -1 means no payment reason has been chosen yet.
         if(this.activity.selectedReason == -1) {
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, "请选择支付事由");
            return;
         }

         // FeeQueryTask clears feeResult on every failure, so a fee must have been fetched
         // successfully before this point.
         if(this.activity.feeResult != null) {

            // The catch below swallows every exception, so a balance text in reason that does not
            // parse also ends the click with no message.
            try {
               // A total that is empty, not positive or not parseable ends the click with no
               // message.
               if(this.activity.totalText.getText() != null && this.activity.totalText.getText().toString().length() > 0 && Double.valueOf(this.activity.totalText.getText().toString()) > 0.0D) {
                  // A null reason means no balance has been fetched, which leads to the message
                  // below.
                  if(this.activity.reason != null) {
                     // Compares the fee-inclusive total with the balance string that
                     // BalanceQueryTask stores in reason. An equal value passes.
                     if(Double.valueOf(this.activity.totalText.getText().toString()).doubleValue() > Double.valueOf(this.activity.reason).doubleValue()) {
                        UiEnv.getInstance();
                        UiEnv.showMessage(this.activity, "实付金额不能超过账户余额");
                        return;
                     }

                     (new AccountQueryTask(this.activity, this.activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay)).execute(new Void[0]);
                     return;
                  }

                  // Reached only when the total is positive but no balance has been fetched.
                  UiEnv.getInstance();
                  UiEnv.showMessage(this.activity, "未获取到目标账户余额，请重新获取");
               }

            } catch (Exception e) {
            }
         } else {
            // Reached when feeResult is null, meaning no fee has been calculated successfully.
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, "请计算手续费");
         }
      }

   }
}
