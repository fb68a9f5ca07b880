/*
 * Looks up the account whose id is typed into accountIdEdit and, if the lookup succeeds, asks the
 * user to confirm the transfer. queryAccount runs from doInBackground and returns null when the
 * lookup throws. onResult then sorts the result into success, code 29, another failure, or load
 * failure. A successful result is stored in activity.accountInfo before the confirm dialog is
 * shown, because the TransferSubmitTask started from that dialog reads the recipient phone from
 * it.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class AccountQueryTask extends LoadingTask {
   final AccountTransferActivity activity;

   public AccountQueryTask(AccountTransferActivity activity, Activity hostActivity, int loadingResId, int failResId) {
      super(hostActivity, loadingResId, failResId);
      this.activity = activity;
   }
   private AccountDetail queryAccount() {
      AccountDetail detail = null;
      // Any task in this flow may run first, so each one fills paymentInfo from AppEnv's
      // cacheStore while it is still null.
      if(this.activity.paymentInfo == null) {
         this.activity.paymentInfo = AppEnv.getInstance().cacheStore;
      }
      try {
         detail = this.activity.paymentInfo.buildTokenInfoAlt(this.activity.accountIdEdit.getText().toString());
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
      // Code -1 is handled like a null result and falls through to the generic load-failure
      // message at the end.
      if(detail != null && detail.code != -1) {
         if(detail.isSuccess()) {
            this.activity.accountInfo = detail;
            // The message puts the account name into the confirmation text, so the user sees whose
            // account they are paying before confirming.
            this.activity.dialogBuilder.setMessage(String.format("目标账户名:%s\n请确认支付", new Object[]{detail.getName().toString()}));
            this.activity.dialogBuilder.setPositiveButton(R.string.confirm_com_lanlador_framework_pay, new ConfirmDialogListener(this));
            this.activity.dialogBuilder.setNegativeButton(R.string.cancel_com_lanlador_framework_pay, null);
            this.activity.dialogBuilder.show();
            return;
         }

         if(detail.code == 29) {
            UiEnv.getInstance();
            UiEnv.openPage(1, null);
            return;
         }

         // For any other failure, invalidText is made visible (0 is View.VISIBLE) and the msg
         // returned with the result is shown.
         this.activity.invalidText.setVisibility(0);
         UiEnv.getInstance();
         UiEnv.showMessage(this.activity, detail.msg, new Object[]{""});
         return;
      }

      UiEnv.getInstance();
      UiEnv.showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), new Object[]{""});
   }
   @Override
   public final Object doInBackground(Object... params) {
      return queryAccount();
   }
}
