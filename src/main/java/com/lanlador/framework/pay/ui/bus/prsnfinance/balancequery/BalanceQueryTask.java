/*
 * Sends the balance query off the UI thread and routes its result. onPreExecute shows the shared
 * progress dialog. doInBackground writes the PIN block into the activity's cardInfo and calls the
 * gateway. onPostExecute dismisses the dialog and opens a success page, a failure page or page 1,
 * or shows a load-failure message. The task works directly on BalanceQueryActivity's fields, so
 * that activity's card must be set before execute is called.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.balancequery;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.PinBlockUtils;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.exception.PayException;

import org.json.JSONException;

final class BalanceQueryTask extends AsyncTask {

    final  BalanceQueryActivity activity;

    BalanceQueryTask(BalanceQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The cast holds because callers pass a String[] as the whole varargs array.
        return queryBalance((String[]) params);
    }

    private AmountInfo queryBalance(String... params) {
        // The PIN block is built from the masked PAN, the PIN and the first 16 characters of the
        // encrypted working key. The key must therefore be at least 16 characters long, or
        // substring throws. The result is stored on cardInfo, which is then sent to the gateway.
        activity.cardInfo.setEncPin(PinBlockUtils.buildPinBlock(
                activity.cardInfo.getMaskedPan(), params[0], activity.cardInfo.getEncWorkingKey()
                        .substring(0, 16)));
        // The gateway is taken from AppEnv only once and cached on the activity for later queries.
        if (null == activity.service) {
            activity.service = AppEnv.getInstance().cacheStore;
        }
        // A JSON or pay error is printed and turned into a null result, which onPostExecute
        // reports as a load failure.
        try {
            return activity.service.createProfileResult(activity.cardInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object params) {
        AmountInfo param = (AmountInfo) params;
        super.onPostExecute(param);
        if (BalanceQueryActivity.progressDialog != null && BalanceQueryActivity.progressDialog.isShowing()) {
            BalanceQueryActivity.progressDialog.dismiss();
        }
        // A null result or code -1 shows the load-failure text and keeps the activity open so the
        // user can retry.
        if ((param == null) || ((param != null) && (param.code == -1))) {
            UiEnv.getInstance().showMessage(activity, activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), new Object[]{""});
            return;
        }
        // Failure needs both isSuccess() false and msg not equal to "成功". A result with that msg
        // is treated as success even if isSuccess() is false.
        if ((!param.isSuccess())
                && (!param.msg.equals("成功"))) {
            // Code 29 opens page 1 and leaves this activity open. Every other failure code opens
            // page 39 with the code and message, for example "[5]msg", and closes this screen.
            if (param.code == 29) {
                UiEnv.getInstance().openPage(1, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("suceessdetail", "查询失败");
                bundle.putString("detail", "[" + param.code + "]" + param.msg);
                bundle.putBoolean("SORF", false);
                PayConfig.failureResultPage = true;
                UiEnv.getInstance().openPage(39,
                        bundle);
                activity.finish();
            }
        } else {
            // On success this screen is finished first, then page 42 (BalanceQueryResultActivity)
            // gets the amount and the masked PAN.
            Bundle b = new Bundle();
            b.putFloat("money", param.getAmount());
            b.putString("cardnumber", activity.cardInfo.getMaskedPan()
                    .toString());
            activity.finish();
            UiEnv.getInstance().openPage(42, b);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is only created if none is showing. It cannot be cancelled, so it stays up
        // until onPostExecute dismisses it.
        if ((BalanceQueryActivity.progressDialog == null) || (!BalanceQueryActivity.progressDialog.isShowing())) {
            BalanceQueryActivity.progressDialog = ProgressDialog.show(activity.context, "", "请稍候");
            BalanceQueryActivity.progressDialog.setCancelable(false);
        }
    }
}
