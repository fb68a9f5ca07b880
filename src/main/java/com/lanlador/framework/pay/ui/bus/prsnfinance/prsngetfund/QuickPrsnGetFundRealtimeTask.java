/*
 * Creates a realtime collection order for the amount and reason on the quick fund screen and, on
 * success, opens page 35 with the trade number and amount text. createRealtimeOrder fills the
 * shared payService if needed, calls buildQueryResultAlt and returns null if that call throws.
 * onResult treats null or code -1 as a load failure, opens page 1 on code 29 and otherwise shows
 * the server's message.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class QuickPrsnGetFundRealtimeTask extends LoadingTask {

	final QuickPrsnGetFundActivity activity;

	public QuickPrsnGetFundRealtimeTask(QuickPrsnGetFundActivity activity, Activity context, int loadingInfo,
			int errorInfo) {
		super(context, loadingInfo, errorInfo);
		this.activity = activity;
	}

	/**
	 * Returns null when the request throws; onResult shows the load-failure message for it.
	 */
	private OrderTradeInfo createRealtimeOrder() {
		OrderTradeInfo orderInfo = null;
		if (this.activity.payService == null) {
			this.activity.payService = AppEnv.getInstance().cacheStore;
		}
		try {
			// The user id fills two arguments, and the description is the prefix, user id and
			// reason joined by dashes: user id 1001 and reason "餐饮" give "实时收款-1001-餐饮". The last
			// argument is fixed at "0".
			orderInfo = this.activity.payService.buildQueryResultAlt(this.activity.amountInput.getText().toString(),
					AppEnv.getInstance().session.getUid() + "", AppEnv.getInstance().session.getUid() + "",
					this.activity.reasonView.getText().toString(), "" + AppEnv.getInstance().session.getPhone(),
					AppEnv.getInstance().session.getName(), "实时收款-" + AppEnv.getInstance().session.getUid() + "-"
							+ this.activity.reasonView.getText().toString(), "0");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return orderInfo;
	}

	@Override
	public Object doInBackground(Object... params) {
		return createRealtimeOrder();
	}

	@Override
	public void onResult(Object result) {

		OrderTradeInfo orderInfo = (OrderTradeInfo) result;

		if (orderInfo == null || orderInfo.code == -1) {
			UiEnv.getInstance().showMessage(this.activity,
					this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay));
			return;
		}

		if (orderInfo.isSuccess()) {
			Bundle b = new Bundle();
			b.putString("trade_no", orderInfo.getTradeNo());
			// The amount text is read again from the input here, when the result arrives.
			b.putString("pric", this.activity.amountInput.getText().toString());
			UiEnv.getInstance().openPage(35, b);
		} else if (orderInfo.code == 29) {
			UiEnv.getInstance().openPage(1, null);
		} else {
			UiEnv.getInstance().showMessage(this.activity, orderInfo.msg);
		}
	}
}
