/*
 * Loads the current member's account detail off the UI thread and shows it on the account-pay
 * screen. doInBackground calls queryAccountInfo, which asks the store kept in the activity's
 * keyboardHelper field for the detail of the session uid. onResult expects an AccountDetail and
 * acts on its code: it fills the balance and account views, opens a page or shows a message.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class AccountPayInfoTask extends LoadingTask {

	final AccountPayActivity accountPayActivity;

	public AccountPayInfoTask(AccountPayActivity accountPayActivity,
			Activity activity, int titleRes, int contentRes) {

		super(activity, titleRes, contentRes);

		this.accountPayActivity = accountPayActivity;

	}

	private AccountDetail queryAccountInfo() {

		AccountDetail accountDetail = null;

		// Fills the shared activity field from AppEnv's cacheStore on first use, so later tasks
		// reuse the same store.
		if (this.accountPayActivity.keyboardHelper == null) {

			this.accountPayActivity.keyboardHelper = AppEnv.getInstance().cacheStore;

		}

		try {

			accountDetail = this.accountPayActivity.keyboardHelper
					.createTokenInfo(AppEnv.getInstance().session.getUid()
							+ "");

			return accountDetail;

		} catch (JSONException e) {

			// Either exception leaves accountDetail null, so onResult shows the load-failure
			// message.
			e.printStackTrace();

			return accountDetail;

		} catch (PayException e) {

			e.printStackTrace();

		}

		return accountDetail;

	}

	@Override
	public final void onResult(Object obj) {

		AccountDetail accountDetail = (AccountDetail) obj;

		// A null result from a failed query and code -1 get the same generic load-failure string.
		if ((accountDetail == null) || (accountDetail.code == -1)) {

			UiEnv.getInstance().showMessage(this.accountPayActivity,
					this.accountPayActivity
							.getString(R.string.load_fail_com_lanlador_framework_pay));

			return;

		}

		if (accountDetail.code == 0) {

			this.accountPayActivity.balanceView.setText("\uffe5"
					+ accountDetail.getAmount());
			this.accountPayActivity.accountView.setText(accountDetail.getPhone());
			// memberId is read from the session before copyFrom merges the new detail into it.
			this.accountPayActivity.amount = String.valueOf(AppEnv.getInstance().session.getMemberId());

			AppEnv.getInstance().session.copyFrom(accountDetail);

		} else if (accountDetail.code == 29) {

    		// Code 29 opens page 1 for a result with an empty bundle and request code 2336. Any
    		// other code shows the server's msg as is.
    		UiEnv.getInstance().openPageForResult(1, new Bundle(), 2336);

    	} else {

 			UiEnv.getInstance().showMessage(this.accountPayActivity,
					accountDetail.msg);

		}

	}

	@Override
	public final Object doInBackground(Object... params) {

		return queryAccountInfo();

	}
}
