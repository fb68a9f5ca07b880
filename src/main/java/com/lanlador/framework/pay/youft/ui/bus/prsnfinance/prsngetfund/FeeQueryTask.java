/*
 * Fetches the fee for the amount typed on the withdrawal screen and shows it in feeView. The query
 * runs on a worker thread with the session token and a code chosen by the activity's payTypeIndex.
 * onResult then either stores the successful AmountResult in the activity's feeResult, or clears
 * both feeResult and the fee text. Unlike the other loading tasks here, this one passes an extra
 * true flag to the LoadingTask constructor.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class FeeQueryTask
extends LoadingTask {
    final QuickPrsnGetFundActivity activity;

    public FeeQueryTask(QuickPrsnGetFundActivity quickPrsnGetFundActivity, Activity activity, int n, int n2) {
        super(activity, n, n2, true);
        this.activity = quickPrsnGetFundActivity;
    }

    /**
     * payTypeIndex 0, 1 and 2 each send a different code to buildReportInfoHash. Any other index returns null,
     * as do JSON and pay errors, and onResult shows null as a load failure.
     */
    private AmountResult queryFee() {
        // Fills the activity's loader from the shared cache store on first use.
        if (this.activity.dataLoader == null) {
            this.activity.dataLoader = AppEnv.getInstance().cacheStore;
        }
        try {
            if (this.activity.payTypeIndex == 0) {
                return this.activity.dataLoader.buildReportInfoHash(this.activity.amountInput.getText().toString(), "3020", AppEnv.getInstance().session.getToken());
            }
            if (this.activity.payTypeIndex == 1) {
                return this.activity.dataLoader.buildReportInfoHash(this.activity.amountInput.getText().toString(), "3027", AppEnv.getInstance().session.getToken());
            }
            if (this.activity.payTypeIndex == 2) {
                return this.activity.dataLoader.buildReportInfoHash(this.activity.amountInput.getText().toString(), "3028", AppEnv.getInstance().session.getToken());
            }
            return null;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        catch (PayException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onResult(Object object) {
        AmountResult amountResult = (AmountResult) object;
        if (amountResult == null || amountResult.code == -1) {
            // feeResult and the fee text are cleared together, so a failed query leaves no earlier
            // fee behind. This showMessage overload also takes an empty second string.
            this.activity.feeResult = null;
            this.activity.feeView.setText("");
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), "");
            return;
        }
        // Success is decided by isSuccess here, not by checking for code 0.
        if (amountResult.isSuccess()) {
            this.activity.feeResult = amountResult;
            this.activity.feeView.setText(this.activity.feeResult.getAmount());
            return;
        }
        // Code 29 opens page 1 and, unlike the other failures, leaves feeResult and feeView
        // unchanged.
        if (amountResult.code == 29) {
            UiEnv.getInstance();
            UiEnv.openPage(1, null);
            return;
        }
        this.activity.feeResult = null;
        this.activity.feeView.setText("");
        UiEnv.getInstance();
        UiEnv.showMessage(this.activity, amountResult.msg, "");
    }

    @Override
    public final Object doInBackground(Object... params) {
        return this.queryFee();
    }
}
