/*
 * Places a utilities bill payment order off the main thread and routes the user by the result.
 * doInBackground calls requestOrder, which submits the total, bill numbers, bill info, charging
 * institution, phone, business type and unique key read from the owning UtilitiesPayOrderActivity.
 * onResult then receives that OrderStatus: success opens page 35 or 34 depending on payType, code
 * 29 opens page 1, other codes show res.msg, and null or code -1 shows the load-failure text.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderStatus;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class UtilitiesPayOrderTask extends LoadingTask {
	final UtilitiesPayOrderActivity activity;

	
	private int payType;

	public UtilitiesPayOrderTask(UtilitiesPayOrderActivity activity, Activity context, int loadingText,
			int failText, int payType) {
		super(context, loadingText, failText, true);
		this.activity = activity;
		this.payType = payType;
	}

	/**
	 * Fills the activity's payApi from the app-wide cacheStore when still null, so later calls
	 * reuse it. JSON and pay exceptions are swallowed into a null result.
	 */
	private OrderStatus requestOrder() {
		OrderStatus res = null;
		if (activity.payApi == null) {
			activity.payApi = AppEnv.getInstance().cacheStore;
		}

		try {
			res = activity.payApi.createTradeResultWithType(String
					.valueOf(activity.totalAmount), activity.billNumbers,
					activity.billInfo, "JF", activity.chargeInst, "",activity.phone, activity.bizType,activity.uniqueKey);

		} catch (JSONException e) {
			e.printStackTrace();
			res = null;
		} catch (PayException e) {
			e.printStackTrace();
			res = null;
		}

		return res;
	}

	@Override
	public void onResult(Object result) {

		OrderStatus res = (OrderStatus) result;
		if (res != null && res.code!=-1) {
			
			if (res.isSuccess()) {
				// 成功
				Bundle bundle = new Bundle();
				bundle.putString("trade_no", res.getTradeNo());
				bundle.putString("pric", String.valueOf(activity.totalAmount));
				
				// payType comes from the constructor; 0 selects page 35 and any other value page
				// 34, both receiving trade_no and the total as pric.
				if(payType == 0){
					UiEnv.getInstance().openPage(35, bundle);
				}else{
					UiEnv.getInstance().openPage(34, bundle);
				}
				
			} else if (res.code == 29) {
				UiEnv.getInstance().openPage(1,
						null);
			} else {
				UiEnv.getInstance().showMessage(activity, res.msg);
			}
			

		} else {
			UiEnv.getInstance().showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		}// end if

	}

	@Override
	public Object doInBackground(Object... args) {
		OrderStatus res = requestOrder();

		return res;
	}

}
