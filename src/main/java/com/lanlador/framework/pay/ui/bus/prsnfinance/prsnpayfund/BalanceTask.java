/*
 * Fetches the member's account balance on a background thread and applies the reply on the UI
 * thread. Code 0 stores the balance in the activity, shows it and copies it into the session. Code
 * 29 opens page 1 for request 2336, and any other reply shows a message. The activity runs this
 * task from onCreate and again when request 2336 returns result 2320.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class BalanceTask extends LoadingTask {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	public BalanceTask(PrsnPayFundActivity activity, Activity act, int msgTitle, int msgContent) {
		super(act, msgTitle, msgContent);
		this.activity = activity;
	}

	
	/**
	 * To query the account balance.
	 * 
	 * @return Balance information.
	 */
	private AccountDetail queryBalance() {
		AccountDetail accountDetail = null;
		// Fall back to the shared gateway instance.
		if (activity.gateway == null) {
			activity.gateway = AppEnv.getInstance().cacheStore;
		}
		// Gateway exceptions are printed and swallowed, so the method returns null, which onResult
		// handles like code -1.
		try {
			accountDetail = activity.gateway.createTokenInfo(""+AppEnv.getInstance().session.getMemberId());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return accountDetail;
	}

	@Override
	public final void onResult(Object result) {
		AccountDetail accountDetail = (AccountDetail) result;
		// On any failure balance keeps its previous value, which stays null if no query has
		// succeeded yet, so the next step refuses to submit.
		if (accountDetail == null || accountDetail.code == -1) {
			// Update UI.
			UiEnv.getInstance();
			UiEnv.showMessage(activity, activity
					.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else {
			if (accountDetail.code == 0) {
				activity.balance = accountDetail.getAmount();
				// Update UI.
				activity.balanceView.setText("￥"+accountDetail.getAmount());
				AppEnv.getInstance().session.copyFrom(accountDetail);
			} else if (accountDetail.code == 29) {
				// Jump to the login page.
				UiEnv.getInstance();
				UiEnv.openPageForResult(1, new Bundle(), 2336);
			}
			else {
				// Update UI.
				UiEnv.getInstance();
				UiEnv.showMessage(activity, accountDetail.msg);
			}
		}
	}

	@Override
	public final Object doInBackground(Object... params) {
		return queryBalance();
	}
	
}
