/*
 * Loads the member's account details in the background for the withdraw screen, then either fills
 * the phone, card and cash-amount views or reacts to the response code on the UI thread. The
 * owning activity's payService field is taken from the app-wide cache store when still null, then
 * queried with the session member id. A successful result is kept on the activity as memberInfo
 * and copied into the session, and WithdrawOrderTask later reads it from there.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class AccountInfoTask extends LoadingTask {
    final AccountWithdrawActivity activity;

    public AccountInfoTask(AccountWithdrawActivity owner, Activity context, int iLoadingResId, int iLoadFailResId) {
        super(context, iLoadingResId, iLoadFailResId);
        this.activity = owner;
    }

    @Override
    public final Object doInBackground(Object... params) {
        return queryAccount();
    }

    /**
     * A JSONException or PayException is printed and swallowed, so the method returns null and
     * onResult treats that as a load failure.
     */
    private AccountDetail queryAccount() {
        AccountDetail accountInfo = null;
        if (this.activity.payService == null) {
            this.activity.payService = AppEnv.getInstance().cacheStore;
        }
        try {
            accountInfo = this.activity.payService.createTokenInfo(new StringBuilder(String.valueOf(AppEnv.getInstance().session.getMemberId())).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return accountInfo;
    }

    @Override
    public final void onResult(Object result) {
        AccountDetail accountInfo = (AccountDetail) result;
        // Null and code -1 share the generic load-fail message. Code 0 is success. Code 29 opens
        // page 1 for a result with request code 2336. Any other code shows the server's msg text.
        if (accountInfo == null || accountInfo.code == -1) {
            UiEnv.getInstance().showMessage(this.activity, this.activity.getString(R.string.load_fail_com_lanlador_framework_pay));
        } else if (accountInfo.code == 0) {
            this.activity.memberInfo = accountInfo;
            this.activity.tvPhone.setText(accountInfo.getPhone());
            this.activity.tvCard.setText(new StringBuilder(String.valueOf(accountInfo.getBankName())).append(" ").append(FlightUtils.cutMiddle(accountInfo.getCardNo())).toString());
            this.activity.tvPrice.setText("￥" + accountInfo.getToCashAmount());
            AppEnv.getInstance().session.copyFrom(accountInfo);
        } else if (accountInfo.code == 29) {
            UiEnv.getInstance().openPageForResult(1, new Bundle(), 2336);
        } else {
            UiEnv.getInstance().showMessage(this.activity, accountInfo.msg);
        }
    }
}
