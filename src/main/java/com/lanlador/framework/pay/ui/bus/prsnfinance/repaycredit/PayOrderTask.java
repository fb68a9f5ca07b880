/*
 * Submits the repayment order for RepayCreditOrderActivity off the UI thread and routes the reply.
 * onPreExecute shows a non-cancellable wait dialog kept in the activity's static progressDialog
 * field. doInBackground calls the payment service with the activity's money, card number and phone
 * number. onPostExecute dismisses that dialog and then does one of four things: opens page 35 with
 * the amount and trade number on success, opens page 1 on code 29, shows the server message for
 * other codes, or shows the load-failure text when there is no result.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.model.OrderStatus;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;

import org.json.JSONException;

/**
 * 支付订单任务
 */
final class PayOrderTask extends AsyncTask<Void, Void, OrderStatus> {

    final RepayCreditOrderActivity activity;

    PayOrderTask(RepayCreditOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final OrderStatus doInBackground(Void... arg0) {
        return requestPayOrder();
    }

    @Override
    protected final void onPostExecute(OrderStatus result) {
        super.onPostExecute(result);
        // The dialog is static, so the one held there is dismissed whichever task created it; the
        // null and isShowing checks cover a dialog that was never shown.
        if (RepayCreditOrderActivity.progressDialog != null
                && RepayCreditOrderActivity.progressDialog.isShowing()) {
            RepayCreditOrderActivity.progressDialog.dismiss();//关闭提示框
        }

        if (result != null) {
            if(result.isSuccess()){
            Bundle bundle = new Bundle();
            // 还款金额
            bundle.putString("pric", String.valueOf(activity.money));
            bundle.putString("trade_no", result.getTradeNo());
            bundle.putBoolean("FLAG_UN_STAY_REPAY_BILL", true);
            UiEnv.getInstance().openPage(35, bundle);
            }else 
        	// 服务端返回异常代码
        	if (result.code == 29) {
                UiEnv.getInstance().openPage(1, null);
            } else {
                UiEnv.getInstance().showMessage(activity,
                		result.msg, "");
            }
        } else {
            // 请求失败
            UiEnv.getInstance().showMessage(
                    activity,
                    activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay),
                    "");
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // A dialog that is already showing is reused rather than stacked under a second one.
        if (RepayCreditOrderActivity.progressDialog == null
                || !RepayCreditOrderActivity.progressDialog.isShowing()) {
            RepayCreditOrderActivity.progressDialog = ProgressDialog.show(
                    activity.context, "", "请稍候");
            RepayCreditOrderActivity.progressDialog.setCancelable(false);
        }
    }

    /**
     * 请求创建订单
     */
    private OrderStatus requestPayOrder() {
        // The service is taken from AppEnv's cacheStore on first use and kept on the activity for
        // later requests.
        if(activity.payService==null){
          activity.payService = AppEnv.getInstance().cacheStore;
        }
        OrderStatus orderStatus = null;
        // JSON or payment failures are printed and leave a null result, which onPostExecute shows
        // as the load-failure message.
        try {
			orderStatus = activity.payService.buildTradeResult(
					String.valueOf(activity.money),
					"0003", "",
					"信用卡还款-" + activity.cardNumber, activity.cardNumber, activity.telNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
        return orderStatus;
    }
}
