/*
 * Fetches the balance for the session uid and shows it in balanceText after a yuan sign. Results
 * are routed like those of the other tasks in this flow, with two differences. Success is tested
 * as code 0 rather than with isSuccess. Code 29 opens page 1 for a result, with request code 2336,
 * instead of using a plain openPage.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * Loads the current user's balance into reason, which TransferSubmitListener uses as the upper
 * limit for the total.
 */
final class BalanceQueryTask extends LoadingTask {
   final AccountTransferActivity activity;

   public BalanceQueryTask(AccountTransferActivity activity, Activity hostActivity, int loadingResId, int failResId) {
      super(hostActivity, loadingResId, failResId);
      this.activity = activity;
   }

   private AccountDetail queryBalance() {
      AccountDetail detail = null;
      if(this.activity.paymentInfo == null) {
         this.activity.paymentInfo = AppEnv.getInstance().cacheStore;
      }
      try {
         // The uid becomes a string by concatenating it with an empty string.
         detail = this.activity.paymentInfo.createTokenInfo("" + AppEnv.getInstance().session.getUid());
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (PayException e) {
         e.printStackTrace();
      }
      return detail;
   }


   @Override
   public final void onResult(Object result) {
      AccountDetail detail = (AccountDetail)result;
      // A null result (an exception in queryBalance) or code -1 skips to the load-failure message
      // at the end.
      if(detail != null && detail.code != -1) {
         if(detail.code == 0) {
            // reason and balanceText take the same amount string, so "25.00" is shown as ￥25.00.
            // The session is then updated from detail.
            this.activity.reason = detail.getAmount();
            this.activity.balanceText.setText("￥" + detail.getAmount());
            AppEnv.getInstance().session.copyFrom(detail);
            return;
         }

         if(detail.code == 29) {
            UiEnv.getInstance();
            UiEnv.openPageForResult(1, new Bundle(), 2336);
            return;
         }

         UiEnv.getInstance();
         // Any other code shows the msg returned with the result and leaves reason and the balance
         // text unchanged.
         UiEnv.showMessage(this.activity, detail.msg);
         return;
      }
      UiEnv.getInstance();
      UiEnv.showMessage(this.activity, this.activity.getString(R.string.load_fail_com_lanlador_framework_pay));
   }
   @Override
   public final Object doInBackground(Object... params) {
      return queryBalance();
   }
}
