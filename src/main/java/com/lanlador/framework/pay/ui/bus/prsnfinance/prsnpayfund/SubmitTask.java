/*
 * Sends the validated payment to the gateway in the background and routes the reply. Success saves
 * the payee as a common payee and opens page 34 with the trade number and total, code 29 opens
 * page 1, and other replies show a message. The task reads every value straight from the
 * activity's views and fields at the moment it runs.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class SubmitTask extends LoadingTask {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	public SubmitTask(PrsnPayFundActivity activity, Activity act, int msgTitle, int msgContent) {
		super(act, msgTitle, msgContent);
		this.activity = activity;
	}

	
	/**
	 * Submit the available balance account.
	 * 
	 * @return Order information.
	 */
	private OrderTradeInfo submit() {
		OrderTradeInfo orderInfo = null;
		// Fall back to the shared gateway instance.
		if (activity.gateway == null) {
			activity.gateway = AppEnv.getInstance().cacheStore;
		}
		// supportAll is "1" for any product code except "3010", which sends "0"; onCreate sets
		// "3011".
		String supportAll = "1";
		if ("3010".equals(activity.productCode)) {
			supportAll = "0";
		}
		try {
			// The arguments are positional: amount, confirmed card number, total, branch,
			// supportAll, the reason and phone joined by "|", uid, token and the trimmed name.
			// Their order must match buildQueryResultWide.
			orderInfo = activity.gateway.buildQueryResultWide(
					activity.amountInput.getText().toString(), activity.confirmCardInput
							.getText().toString().trim(), activity.allPriceView.getText()
							.toString(), activity.payee.getBranch(),
					supportAll, activity.reasonView.getText()
							.toString()+"|"+activity.telInput.getText().toString(), AppEnv.getInstance().session.getUid(),
					AppEnv.getInstance().session.getToken(), activity.nameInput.getText().toString()
							.trim());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return orderInfo;
	}

	@Override
	public final void onResult(Object result) {
		OrderTradeInfo orderInfo = (OrderTradeInfo) result;
		// A null reply, which comes from a swallowed exception, is handled like code -1.
		if (orderInfo == null || orderInfo.code == -1) {
			// Update UI.
			UiEnv.getInstance();
			UiEnv.showMessage(activity,
					activity.getResources().getString(
							R.string.load_fail_com_lanlador_framework_pay),
					"");
		} else {
			if (orderInfo.isSuccess()) {
				// Store the common payee.
				activity.payStore.saveHkPerson(activity.payee);
				Bundle bd = new Bundle();
				bd.putString("trade_no", orderInfo.getTradeNo());
				bd.putString("pric", activity.allPriceView.getText().toString());
				UiEnv.getInstance();
				UiEnv.openPage(34, bd);
			} else {
				if (orderInfo.code == 29) {
					UiEnv.getInstance();
					UiEnv.openPage(1, null);
				}
				else {
					// Update UI.
					UiEnv.getInstance();
					UiEnv.showMessage(activity, orderInfo.msg);
				}
			}
		}

	}

	@Override
	public final Object doInBackground(Object... params) {
		return submit();
	}
	
}
