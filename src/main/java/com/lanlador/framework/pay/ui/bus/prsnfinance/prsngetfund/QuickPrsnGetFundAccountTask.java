/*
 * Fetches the account details for the quick fund screen in the background and fills its card
 * views. If the activity has no payService yet, the app cache store is put in its place, and the
 * session uid is sent as text. A result with code 0 is copied into the session before the branch,
 * name and card number views are set from the session card. Code 29 opens page 1 for a result with
 * request code 2336, and any other code shows the returned message.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class QuickPrsnGetFundAccountTask extends LoadingTask {
	
	final QuickPrsnGetFundActivity activity;

    public QuickPrsnGetFundAccountTask(QuickPrsnGetFundActivity activity, Activity context, int loadingInfo, int errorInfo) {
		super(context, loadingInfo,errorInfo);
		this.activity = activity;
	}

	/**
	 * Returns null if the request throws, which onResult reports as a load failure.
	 */
	private AccountDetail loadQuickAccount() {
		AccountDetail account = null;
        if (this.activity.payService == null) {
        	this.activity.payService = AppEnv.getInstance().cacheStore;
        }
        try {
        	account = this.activity.payService.createTokenInfo(AppEnv.getInstance().session.getUid()+"");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
		return account;
	}

    @Override
    public Object doInBackground(Object... params) {
        return loadQuickAccount();
    }
    
	@Override
	public void onResult(Object result) {
		
		AccountDetail account = (AccountDetail) result;

		// A null result comes from an exception in loadQuickAccount, and it gets the same
		// load-failure message as code -1.
		if (account == null || account.code == -1) {
			UiEnv.getInstance().showMessage(this.activity,
					this.activity.getString(R.string.load_fail_com_lanlador_framework_pay));
			return;
		}

		if(account.code == 0){
			AppEnv.getInstance().session.copyFrom(account);
			// The name and card number pass through FlightUtils.getShortName and cutMiddle before
			// display.
			this.activity.branchView.setText(AppEnv.getInstance().session.getCard().getCardname());
			this.activity.nameView.setText(FlightUtils.getShortName(AppEnv.getInstance().session.getCard().getCardholder()));
			this.activity.cardNoView.setText(FlightUtils.cutMiddle(AppEnv.getInstance().session.getCard().getCardNumber()));
		}else if(account.code == 29){
			UiEnv.getInstance().openPageForResult(1, new Bundle(), 2336);
		}else{
			UiEnv.getInstance().showMessage(this.activity, account.msg);
		}
		
	}
}
