/*
 * Fetches the fee for the current amount and pay type and writes the outcome back into
 * PrsnGetFundActivity. queryFee builds the request from the amount text, the activity's
 * payTypeCode and the session uid; onResult then sets or clears feeResult and feeView. The
 * activity's submit branch refuses to proceed while feeResult is null, so this task is what
 * unlocks submission. Every failure except code 29 clears the fee and shows a message.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class FeeQueryTask extends LoadingTask {
    final PrsnGetFundActivity activity;

    public FeeQueryTask(PrsnGetFundActivity activity, Activity parent, int messageId, int errorTips) {
        super(parent, messageId, errorTips, true);
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object... args) {
        return queryFee();
    }

    /**
     * Returns null when the gateway throws a JSON or pay exception, after printing the stack
     * trace; onResult treats that null the same as code -1.
     */
    private AmountResult queryFee() {

        AmountResult result = null;
        try {
            // payService is filled lazily from the app-wide cacheStore and kept on the activity,
            // so later queries reuse it.
            if (activity.payService == null) {
                activity.payService = AppEnv.getInstance().cacheStore;
            }

            result = activity.payService.buildReportInfoHash(activity.amountInput.getText().toString(), activity.payTypeCode,
                    AppEnv.getInstance().session.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final void onResult(Object result) {

        // The cast requires the result to be an AmountResult or null; any other type would throw
        // here.
        AmountResult amountResult = (AmountResult) result;
        if (amountResult == null || amountResult.code == -1) {
            activity.feeResult = null;
            activity.feeView.setText("");

            UiEnv.getInstance().showMessage(activity, activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), "");
            return;
        }

        // A successful result is stored in feeResult and its amount shown in feeView.
        if (amountResult.isSuccess()) {
            activity.feeResult = (AmountResult) result;

            activity.feeView.setText(activity.feeResult.getAmount());

        } else {

            // Code 29 opens page 1 and leaves feeResult and feeView as they were, unlike the other
            // failure codes.
            if (amountResult.code == 29) {
                UiEnv.getInstance().openPage(1, null);
            } else {
                // Any other failure clears the fee, so submit asks for a new calculation, and
                // shows the server's msg.
                activity.feeResult = null;
                activity.feeView.setText("");

                UiEnv.getInstance().showMessage(activity, amountResult.msg, "");
            }
        }

    }

}
