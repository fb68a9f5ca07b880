/*
 * Submits a QQ recharge order off the UI thread and routes the user by the result. onPreExecute
 * shows a progress dialog that can't be cancelled, and doInBackground calls submitOrder.
 * onPostExecute dismisses the dialog, then opens a payment page with the trade number and amount,
 * opens a different page, or shows a message. The task reads and writes the activity's
 * orderService and shared progressDialog directly.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.qqrecharge;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.TradeResult2;

import org.json.JSONException;

final class SubmitOrderTask extends AsyncTask<Object, Object, Object> {
    final QQCoinRechargeOrderActivity activity;
    private int payType;

    SubmitOrderTask(QQCoinRechargeOrderActivity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    /**
     * Both checked exceptions are printed and swallowed, leaving null; onPostExecute reports that
     * as a load failure, the same as a code of -1.
     */
    private TradeResult2 submitOrder() {
        TradeResult2 rr = null;

        if (activity.orderService == null) {
            activity.orderService = AppEnv.getInstance().cacheStore;
        }

        try {
            rr = activity.orderService.createCardResult(activity.rechargeInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return rr;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return submitOrder();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TradeResult2 rr = (TradeResult2) result;
        super.onPostExecute(rr);
        // The dialog is dismissed before any branch, so it closes on failure as well as on
        // success.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (rr == null || rr.code == -1) {
            UiEnv.getInstance().showMessage(activity, activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), "");
            return;
        }
        if (rr.isSuccess()) {
            Bundle bundle = new Bundle();
            bundle.putString("trade_no", rr.getTradeNo());
            // The amount comes from the request that was submitted, not from the result.
            bundle.putString("pric", String.valueOf(activity.rechargeInfo.getAmount()));
            if (payType == 0) { // 刷卡支付
                UiEnv.getInstance().openPage(35, bundle);
            } else { // 账户通支付
                UiEnv.getInstance().openPage(34, bundle);
            }
        } else {
            // Code 29 is the only failure that opens another page; any other code shows rr.msg on
            // this screen.
            if (rr.code == 29) {
                UiEnv.getInstance().openPage(1, null);
            } else {
                UiEnv.getInstance().showMessage(activity, rr.msg, "");
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // A dialog that is already showing is reused, so repeated taps don't stack dialogs.
        if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
            activity.progressDialog = ProgressDialog.show(activity, "", "请稍候");
            activity.progressDialog.setCancelable(false);
        }
    }
}
