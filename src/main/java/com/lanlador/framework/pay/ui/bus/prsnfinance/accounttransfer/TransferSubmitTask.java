/*
 * Submits the transfer and, if it succeeds, opens page 34 with the trade number and the total. It
 * must run after AccountQueryTask has stored accountInfo, whose phone is sent. It reads the amount
 * and total straight from the screen, so totalText should hold what FeeQueryTask last computed.
 * Null, code -1, code 29 and other failures are routed as in the other tasks of this flow.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class TransferSubmitTask extends LoadingTask {
   final AccountTransferActivity activity;
   public TransferSubmitTask(AccountTransferActivity activity, Activity hostActivity, int loadingResId, int failResId) {
      super(hostActivity, loadingResId, failResId);
      this.activity = activity;
   }
   private OrderTradeInfo submitTransfer() {
      OrderTradeInfo order = null;

      if(this.activity.paymentInfo == null) {
         this.activity.paymentInfo = AppEnv.getInstance().cacheStore;
      }

      try {
         // The arguments, in order, are the typed amount, the shown total, reasonText, the session
         // uid twice, the member id, the session token and the recipient phone. Reordering them
         // changes what queryResultWide receives.
         order = this.activity.paymentInfo.queryResultWide(this.activity.amountEdit.getText().toString(), this.activity.totalText.getText().toString(), this.activity.reasonText.getText().toString(), "" + AppEnv.getInstance().session.getUid(), "" + AppEnv.getInstance().session.getUid(), "" + AppEnv.getInstance().session.getMemberId(), AppEnv.getInstance().session.getToken(), this.activity.accountInfo.getPhone());
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (PayException e) {
         e.printStackTrace();
      }

      return order;
   }


   @Override
   public final void onResult(Object result) {
      OrderTradeInfo order = (OrderTradeInfo)result;
      // A null result (an exception in submitTransfer) and code -1 both fall through to the
      // load-failure message.
      if(order != null && order.code != -1) {
         if(order.isSuccess()) {
            Bundle bundle = new Bundle();
            bundle.putString("trade_no", order.getTradeNo());
            // The total is read again from totalText, not from the order, and stored under the key
            // "pric".
            bundle.putString("pric", this.activity.totalText.getText().toString());
            UiEnv.getInstance();
            UiEnv.openPage(34, bundle);
            return;
         }

         if(order.code == 29) {
            UiEnv.getInstance();
            UiEnv.openPage(1, null);
            return;
         }

         UiEnv.getInstance();
         UiEnv.showMessage(this.activity, order.msg);
         return;
      }

      UiEnv.getInstance();
      UiEnv.showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), new Object[]{""});
   }

   @Override
   public final Object doInBackground(Object... params) {
      return submitTransfer();
   }
}
