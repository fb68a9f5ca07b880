/*
 * Loads the signed-in user's account details on a worker thread and fills the fund-withdrawal
 * screen with them. doInBackground calls queryAccount, which asks the activity's data loader for
 * an AccountDetail keyed by the session uid as text. LoadingTask then passes that result to
 * onResult, which branches on its code. On code 0 the session is updated first, and the three
 * views are then filled from the session rather than from the result.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class AccountQueryTask
extends LoadingTask {
    final QuickPrsnGetFundActivity activity;

    public AccountQueryTask(QuickPrsnGetFundActivity quickPrsnGetFundActivity, Activity activity, int n, int n2) {
        super(activity, n, n2);
        this.activity = quickPrsnGetFundActivity;
    }

    private AccountDetail queryAccount() {
        // The loader is set lazily from the shared cache store, so the activity's field is filled
        // the first time any of these tasks runs.
        if (this.activity.dataLoader == null) {
            this.activity.dataLoader = AppEnv.getInstance().cacheStore;
        }
        try {
            return this.activity.dataLoader.createTokenInfo("" + AppEnv.getInstance().session.getUid());
        }
        catch (JSONException e) {
            e.printStackTrace();
            // JSON and pay errors both yield null, which onResult shows as the generic
            // load-failure message.
            return null;
        }
        catch (PayException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onResult(Object object) {
        AccountDetail accountDetail = (AccountDetail) object;
        if (accountDetail == null || accountDetail.code == -1) {
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, this.activity.getString(R.string.load_fail_com_lanlador_framework_pay));
            return;
        }
        if (accountDetail.code == 0) {
            // copyFrom must run before the setText calls, because they read the card name, name
            // and phone back from the session.
            AppEnv.getInstance().session.copyFrom(accountDetail);
            this.activity.branchView.setText(AppEnv.getInstance().session.getCard().getCardname());
            this.activity.nameView.setText(FlightUtils.getShortName(AppEnv.getInstance().session.getName()));
            this.activity.cardNoView.setText(FlightUtils.cutMiddle("" + AppEnv.getInstance().session.getPhone()));
            return;
        }
        // Code 29 opens page 1 for a result with request code 2336 instead of showing a message.
        // Any other code shows the server's msg.
        if (accountDetail.code == 29) {
            UiEnv.getInstance();
            UiEnv.openPageForResult(1, new Bundle(), 2336);
            return;
        }
        UiEnv.getInstance();
        UiEnv.showMessage(this.activity, accountDetail.msg);
    }

    @Override
    public final Object doInBackground(Object... params) {
        return this.queryAccount();
    }
}
