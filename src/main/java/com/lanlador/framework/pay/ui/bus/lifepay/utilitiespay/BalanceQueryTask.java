/*
 * Loading task that asks the pay gateway for an amount, based on the order page's total and the
 * session uid, and writes it into the order page's fee label. UtilitiesPayOrderActivity starts it
 * at the end of onCreate, after totalAmount has been summed, so the request carries the full
 * total.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class BalanceQueryTask extends LoadingTask {
	final UtilitiesPayOrderActivity activity;

	public BalanceQueryTask(
			UtilitiesPayOrderActivity paramUtilitiesPayOrderActivity,
			Activity paramActivity, int paramInt1, int paramInt2) {
		super(paramActivity, paramInt1, paramInt2, true);
		activity = paramUtilitiesPayOrderActivity;
	}

	/**
	 * Reuses the activity's payApi and fills it from AppEnv's cacheStore if it is unset; a JSON or
	 * PayException failure is printed and yields null.
	 */
	private AmountResult queryBalance() {
		AmountResult localAmountResult = null;
		if (activity.payApi == null)
			activity.payApi = AppEnv.getInstance().cacheStore;
		try {
			localAmountResult = activity.payApi
					.buildReportInfoHash(String.valueOf(activity.totalAmount),
							"0007", AppEnv.getInstance().session.getUid());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		} catch (PayException localPayException) {
			localPayException.printStackTrace();
		}
		return localAmountResult;
	}

	@Override
	public final void onResult(Object paramObject) {
		AmountResult localAmountResult = (AmountResult) paramObject;
		// A null or code -1 result is dropped without a message, leaving the fee label as it was;
		// code 29 opens page 1 and other failures do nothing.
		if ((localAmountResult == null) || (localAmountResult.code == -1)) {
			return;
		}
		if (localAmountResult.isSuccess()) {
			activity.feeText.setText("￥" + localAmountResult.getAmount());
		} else if (localAmountResult.code == 29) {
			UiEnv.getInstance().openPage(1, null);
		}
	}

	@Override
	public final Object doInBackground(Object... paramArrayOfObject) {
		return queryBalance();
	}
}
