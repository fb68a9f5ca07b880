/*
 * Submits the recharge order off the main thread and routes to a page chosen by the result.
 * onPreExecute shows a non-cancelable wait dialog on the activity. doInBackground calls
 * createBindResult on the activity's orderService, taking AppEnv's cacheStore when that field is
 * null. onPostExecute dismisses the dialog, then picks a payment page by payType, a fixed page for
 * code 29, or a message.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.phonerecharge;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.model.TradeResult;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;

import org.json.JSONException;

final class RechargeOrderTask extends AsyncTask {

	final PhoneRechargeOrderActivity activity;
	/**
	 * 0 leads to the card-payment page on success; any other value leads to the balance-payment
	 * page.
	 */
	private int payType;

	RechargeOrderTask(PhoneRechargeOrderActivity paramPhoneRechargeOrderActivity, int payType) {
		activity = paramPhoneRechargeOrderActivity;
		this.payType = payType;
	}

	/**
	 * JSON and payment exceptions are printed and give null, which onPostExecute reports as a load
	 * failure.
	 */
	private TradeResult requestOrder() {
		TradeResult localBusinessResult = null;
		if(activity.orderService==null){
			activity.orderService = AppEnv.getInstance().cacheStore;
		}
		try {
			localBusinessResult = activity.orderService.createBindResult(activity.rechargeOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return localBusinessResult;
	}

	protected final Object doInBackground(Object[] params) {
		return requestOrder();
	}

	// 获取线程结果
	protected final void onPostExecute(Object object) {
		TradeResult result = (TradeResult) object;
		super.onPostExecute(result);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// A null result and code -1 both show the same load-failure text.
		if (result == null || result.code == -1) {
			UiEnv.getInstance().showMessage(activity, activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay));
			return;
		}
		if (result.isSuccess()) {
			Bundle b = new Bundle();
			b.putString("trade_no", result.getTradeNo());
			// The amount is passed as text under the key "pric".
			b.putString("pric", String.valueOf(activity.rechargeOrder.getAmount()));
			if (payType == 0) {
				UiEnv.getInstance().openPage(35, b);// 刷卡支付
			} else {
				UiEnv.getInstance().openPage(34, b);// 余额支付
			}

		} else if(result.code==29){
			UiEnv.getInstance().openPage(1, null);
		} else{
			UiEnv.getInstance().showMessage(activity, result.msg,new Object[]{""});// 生成失败
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// Reuses a dialog that is already showing instead of stacking a second one.
		if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
			activity.progressDialog = ProgressDialog.show(activity, "","请稍候");
			activity.progressDialog.setCancelable(false);
		}
	}
}
