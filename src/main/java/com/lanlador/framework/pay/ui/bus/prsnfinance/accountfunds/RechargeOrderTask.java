/*
 * Creates a recharge order in two server steps and shows the outcome. In the background it calls
 * buildReportInfoHash with the amount, "1001" and the member id, and only if that succeeds calls
 * createTradeResultBasic; any failure becomes an OrderStatus with code -100. onPreExecute and
 * onPostExecute show and dismiss the dialog stored statically on AccountRechargeActivity.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.pay.model.OrderStatus;

import org.json.JSONException;

final  class RechargeOrderTask extends AsyncTask {
	final AccountRechargeActivity activity;
	
	RechargeOrderTask(AccountRechargeActivity ac){
		this.activity = ac;
	}
	@Override
	protected Object doInBackground(Object... params) {

		return createRechargeOrder();
	}

	private OrderStatus createRechargeOrder() {
		if (activity.payService == null) {
			activity.payService = AppEnv.getInstance().cacheStore;
		}

		AmountResult res = null;
		try {
			res = activity.payService.buildReportInfoHash(activity.amount, "1001",
					"" + AppEnv.getInstance().session.getMemberId());
			// The order call runs only when the first result is non-null, its code is not -1 and
			// it reports success; its return value, even null, goes straight to onPostExecute.
			if (res != null && res.code != -1 && res.isSuccess()) {

				return activity.payService.createTradeResultBasic(activity.amount, "1001", "",
						"会员充值-" + String.valueOf(AppEnv.getInstance().session.getMemberId()),
						String.valueOf(AppEnv.getInstance().session.getMemberId()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}

		// 未能下单时返回失败结果
		OrderStatus orderInfo = new OrderStatus();
		orderInfo.setSuccess(false);
		orderInfo.code = -100;

		if (res != null) {
			orderInfo.msg = res.msg;
		} else {
			orderInfo.msg = "未找到匹配的金额规则";
		}

		return orderInfo;
	}

	@Override
	protected void onPostExecute(Object obj) {

		OrderStatus orderInfo = (OrderStatus) obj;
		super.onPostExecute(orderInfo);
		if (AccountRechargeActivity.progressDialog != null
				&& AccountRechargeActivity.progressDialog.isShowing()) {
			AccountRechargeActivity.progressDialog.dismiss();
		}
		// Null or code -1 shows the generic load failure; code -100 from createRechargeOrder falls
		// through to the branch showing its msg.
		if (orderInfo != null && orderInfo.code != -1) {
			if (orderInfo.isSuccess()) {
				Bundle bundle = new Bundle();
				// Page 35 receives type 0, the amount, the trade number, result 22 and the
				// account-recharge pay type.
				bundle.putInt("type", 0);
				bundle.putString("pric", activity.amount);
				bundle.putString("trade_no", orderInfo
						.getTradeNo());
				bundle.putInt("result", 22);
				bundle.putSerializable("FLAG_TYPE_BILL",
						PayType.TYPE_ACCOUNT_RECHARGE);
				UiEnv.getInstance().openPage(35, bundle);

			} else if (orderInfo.code == 29) {
				UiEnv.getInstance().openPage(1, null);
			} else {
				UiEnv.getInstance().showMessage(activity, orderInfo.msg,"");
			}

		} else {
			UiEnv.getInstance().showMessage(activity, activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay),"");
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
				

		// A dialog is created only when none is showing, so overlapping tasks share one;
		// setCancelable(false) stops the user dismissing it.
		if (AccountRechargeActivity.progressDialog == null
				|| !AccountRechargeActivity.progressDialog.isShowing()) {
			AccountRechargeActivity.progressDialog = ProgressDialog.show(activity,
					"", "请稍候");
			AccountRechargeActivity.progressDialog.setCancelable(false);
		}
	}

}
