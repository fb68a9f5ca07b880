/*
 * Asks for the fee on the amount typed into amountEdit, passing the fixed "1100" and the session
 * member id, and fills feeText and totalText from the reply. activity.feeResult holds the last fee
 * that came back successfully. Every failure path except code 29 and an unparsable amount resets
 * it to null and clears both texts. Unlike the other tasks in this flow, this one passes an extra
 * true to the LoadingTask constructor.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.widget.LoadingTask;

import java.math.BigDecimal;

import org.json.JSONException;

final class FeeQueryTask extends LoadingTask {
   final AccountTransferActivity activity;

   public FeeQueryTask(AccountTransferActivity activity, Activity hostActivity, int loadingResId, int failResId) {
      super(hostActivity, loadingResId, failResId, true);
      this.activity = activity;
   }
   private AmountResult queryFee() {
      AmountResult fee = null;
      if(this.activity.paymentInfo == null) {
         this.activity.paymentInfo = AppEnv.getInstance().cacheStore;
      }
      try {
         // The amount is sent exactly as typed. On a JSON or PayException failure queryFee returns
         // null, which reaches the final else branch.
         fee = this.activity.paymentInfo.buildReportInfoHash(this.activity.amountEdit.getText().toString(), "1100", "" + AppEnv.getInstance().session.getMemberId());
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (PayException e) {
         e.printStackTrace();
      }
      return fee;
   }

   @Override
   public final void onResult(Object result) {
      AmountResult fee = (AmountResult) result;
      if(fee != null) {
         // On code -1, a non-29 failure or a null result, feeResult and both text fields are
         // cleared. TransferSubmitListener then asks for the fee to be calculated again.
         if(fee.code == -1) {
            this.activity.feeResult = null;
            this.activity.feeText.setText("");
            this.activity.totalText.setText("");
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), new Object[]{""});
         } else if(fee.isSuccess()) {
            this.activity.feeResult = fee;
            this.activity.feeText.setText(this.activity.feeResult.getAmount());
            // The total is the amount plus the fee in BigDecimal, so nothing is rounded through
            // binary floating point. For example, amount "100" and fee "0.50" give "100.50",
            // because the sum keeps the larger scale.
            try {
               BigDecimal amountDecimal = new BigDecimal(this.activity.amountEdit.getText().toString());
               BigDecimal feeDecimal = new BigDecimal(this.activity.feeResult.getAmount());
               this.activity.totalText.setText(amountDecimal.add(feeDecimal).toString());

            } catch (Exception e) {
               e.printStackTrace();
               UiEnv.getInstance();
               UiEnv.showMessage(this.activity, "返回不合理的金额");
            }
         } else {
            // Code 29 opens page 1 and leaves feeResult and both texts as they were.
            if(fee.code == 29) {
               UiEnv.getInstance();
               UiEnv.openPage(1, null);
            } else {
               this.activity.feeResult = null;
               this.activity.feeText.setText("");
               this.activity.totalText.setText("");
               UiEnv.getInstance();
               UiEnv.showMessage(this.activity, fee.msg, new Object[]{""});
            }
         }
      } else {
         this.activity.feeResult = null;
         this.activity.feeText.setText("");
         this.activity.totalText.setText("");
         UiEnv.getInstance();
         UiEnv.showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), new Object[]{""});
      }
   }
   @Override
   public final Object doInBackground(Object... params) {
      return queryFee();
   }
}
