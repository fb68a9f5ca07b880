/*
 * Asks the pay service, off the UI thread, for the fee on the amount typed in edPrice, using the
 * activity's channelCode and the session token, then shows the result in tv_shouxufei. The
 * activity's feeInfo field mirrors that view. It holds the last successful AmountResult and is
 * reset to null together with the text whenever a query fails, so readers of feeInfo never see a
 * fee the view no longer shows.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.app.Activity;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class WithdrawFeeTask extends LoadingTask {
    final AccountWithdrawActivity activity;

    public WithdrawFeeTask(AccountWithdrawActivity owner, Activity context, int iLoadingResId, int iLoadFailResId) {
        super(context, iLoadingResId, iLoadFailResId, true);
        this.activity = owner;
    }

    @Override
    public final Object doInBackground(Object... params) {
        return queryFee();
    }

    private AmountResult queryFee() {
        AmountResult queryResult = null;
        if (this.activity.payService == null) {
            this.activity.payService = AppEnv.getInstance().cacheStore;
        }
        try {
            // The amount goes to the service as the raw edPrice text, unparsed and untrimmed. An
            // exception leaves queryResult null.
            queryResult = this.activity.payService.buildReportInfoHash(this.activity.edPrice.getText().toString(), this.activity.channelCode, AppEnv.getInstance().session.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return queryResult;
    }

    @Override
    public final void onResult(Object result) {
        AmountResult queryResult = (AmountResult) result;
        // Success here is judged by isSuccess() rather than by code 0. Code 29 opens page 1 and
        // leaves feeInfo as it was, while both failure branches clear the fee before showing a
        // message.
        if (queryResult == null || queryResult.code == -1) {
            this.activity.feeInfo = null;
            this.activity.tv_shouxufei.setText("");
            UiEnv.getInstance().showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), "");
        } else if (queryResult.isSuccess()) {
            this.activity.feeInfo = queryResult;
            this.activity.tv_shouxufei.setText(this.activity.feeInfo.getAmount());
        } else if (queryResult.code == 29) {
            UiEnv.getInstance().openPage(1, null);
        } else {
            this.activity.feeInfo = null;
            this.activity.tv_shouxufei.setText("");
            UiEnv.getInstance().showMessage(this.activity, queryResult.msg, "");
        }
    }
}
