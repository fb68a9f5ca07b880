/*
 * Loads the signed-in member's account details off the UI thread and shows them on the account
 * page. The background step asks the activity's store, or the app-wide cacheStore when it has
 * none, for details keyed by the session member id. onResult then branches on the code: null or -1
 * shows the generic failure text, 0 fills the views and copies the details into the session, 29
 * opens page 1 for a result with request code 2336, and any other code shows the server message.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class AccountInfoLoadTask extends LoadingTask {
    final AccountInfoActivity activity;

    /** 加载账户信息 */
    public AccountInfoLoadTask(final AccountInfoActivity pActivity, final Activity context, final int loadingMsgId, final int failMsgId) {
        super(context, loadingMsgId, failMsgId);
        this.activity = pActivity;
    }

	@Override
	public final Object doInBackground(Object[] params) {
		return queryAccountInfo();
	}

	@Override
	public final void onResult(Object result) {
		AccountDetail accountDetail = (AccountDetail) result;
		if ((accountDetail == null) || (accountDetail.code == -1)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity,(this.activity.getString(R.string.load_fail_com_lanlador_framework_pay)));
		}else if (accountDetail.code == 0) {
			this.activity.deviceId = accountDetail.getCardNo();
			this.activity.nameView.setText(accountDetail.getName());
			this.activity.phoneView.setText(accountDetail.getPhone());
			// Amounts are shown as returned with a yuan sign in front, so an amount of 12.5
			// appears as ￥12.5.
			this.activity.priceView.setText("￥" + accountDetail.getAmount());
			this.activity.price2View.setText("￥" + accountDetail.getToCashAmount());
			AppEnv.getInstance().session.copyFrom(accountDetail);
		} else {
			if (accountDetail.code == 29) {
				UiEnv.getInstance();
				UiEnv.openPageForResult(1, new Bundle(), 2336);
			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(this.activity, accountDetail.msg);
			}
		}
	}

	private AccountDetail queryAccountInfo() {
        AccountDetail accountDetail = null;
        // Binds the store lazily and keeps it on the activity, so later tasks on the same activity
        // reuse it.
        if (activity.userInfo == null) {
            activity.userInfo = AppEnv.getInstance().cacheStore;
        }
        try {
        	accountDetail = this.activity.userInfo.createTokenInfo("" + AppEnv.getInstance().session.getMemberId());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
        return accountDetail;
    }

}
