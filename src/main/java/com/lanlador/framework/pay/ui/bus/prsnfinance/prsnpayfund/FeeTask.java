/*
 * Asks the gateway in the background for the fee on the typed amount and product code, then shows
 * the fee and the amount-plus-fee total. Success stores the reply in amountResult, which the next
 * step requires. Failures clear amountResult along with the fee and total views. The task is
 * started by the calculate button and by the debounced fee runnable.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.widget.LoadingTask;

import java.math.BigDecimal;

import org.json.JSONException;

final class FeeTask extends LoadingTask {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	public FeeTask(PrsnPayFundActivity activity, Activity act, int msgTitle,
			int msgContent) {
		super(act, msgTitle, msgContent, true);
		this.activity = activity;
	}

	
	/**
	 * Query fee information.
	 * 
	 * @return Amount information.
	 */
	private AmountResult queryFee() {
		AmountResult reportInfographics = null;
		if (activity.gateway == null) {
			activity.gateway = AppEnv.getInstance().cacheStore;
		}
		// Exceptions are printed and swallowed, leaving null, which onResult treats like code -1.
		try {
			reportInfographics = activity.gateway.buildReportInfoHash(
					activity.amountInput.getText().toString(), activity.productCode, AppEnv.getInstance().session.getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return reportInfographics;
	}

	@Override
	public final void onResult(Object result) {
		AmountResult reportInfographics = (AmountResult) result;
		if (reportInfographics == null || reportInfographics.code == -1) {
			// Update UI.
			activity.amountResult = null;
			activity.feeView.setText("");
			activity.allPriceView.setText("");
			UiEnv.getInstance();
			UiEnv.showMessage(activity,
					activity.getResources().getString(
							R.string.load_fail_com_lanlador_framework_pay),
					"");
			return;
		} else {
			if (reportInfographics.isSuccess()) {
				activity.amountResult = reportInfographics;
				activity.feeView.setText(activity.amountResult.getAmount());
				// BigDecimal adds the decimal strings exactly: amount "0.1" with fee "0.2" gives
				// "0.3", where doubles would give 0.30000000000000004.
				try {
					BigDecimal a1 = new BigDecimal(activity.amountInput.getText().toString());
					BigDecimal a2 = new BigDecimal(activity.amountResult.getAmount());
					String amountv=a1.add(a2).toString();
					activity.allPriceView.setText(amountv);
				} catch(Exception e){
					e.printStackTrace();
					UiEnv.getInstance();
					UiEnv.showMessage(activity, "返回不合理的金额");
				}
			} else {
				// Code 29 opens page 1 without a request code, so no balance refresh follows it.
				if (reportInfographics.code == 29) {
					UiEnv.getInstance();
					UiEnv.openPage(1, null);
				}
				else {
					// Update UI.
					activity.amountResult = null;
					activity.feeView.setText("");
					activity.allPriceView.setText("");
					UiEnv.getInstance();
					UiEnv.showMessage(activity, reportInfographics.msg, "");
				}
			}
		}
	}

	@Override
	public final Object doInBackground(Object... params) {
		return queryFee();
	}
	
}
