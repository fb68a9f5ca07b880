/*
 * Submits the withdraw order for payment off the UI thread, sending the member id, the activity's
 * tradeNo, the trimmed password and the last known location, and shows a non-cancelable progress
 * dialog meanwhile. The dialog is kept in the activity's progressDialog field, so onPreExecute
 * reuses one already showing and onPostExecute dismisses it before handling the result. On success
 * the task closes other pages and the page found under id 23, finishes its own activity and opens
 * page 39 with a result bundle.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.SuccessResult;
import com.lanlador.framework.exception.PayException;

import org.json.JSONException;

final class WithdrawSubmitTask extends AsyncTask {
    final AccountWithdrawOrderActivity activity;

    private WithdrawSubmitTask(AccountWithdrawOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor simply delegates to the private one so the
     * click listener can create the task.
     */
    WithdrawSubmitTask(AccountWithdrawOrderActivity accountWithdrawOrderActivity, byte b) {
        this(accountWithdrawOrderActivity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return submitWithdraw();
    }

    private SuccessResult submitWithdraw() {
        if (this.activity.payService == null) {
            this.activity.payService = AppEnv.getInstance().cacheStore;
        }
        SuccessResult ret = null;
        try {
            // With no stored location the coordinate argument is a lone ","; otherwise it is
            // "latitude,longitude", so 31.2 and 121.5 become "31.2,121.5".
            if (AppEnv.getInstance().database.getLastLocation() == null) {
                ret = this.activity.payService.buildPayResultBasic("PAY_MEMBER", String.valueOf(AppEnv.getInstance().session.getMemberId()), this.activity.tradeNo, this.activity.edPassword.getText().toString().trim(), ",");
            } else {
                ret = this.activity.payService.buildPayResultBasic("PAY_MEMBER", String.valueOf(AppEnv.getInstance().session.getMemberId()), this.activity.tradeNo, this.activity.edPassword.getText().toString().trim(), new StringBuilder(String.valueOf(AppEnv.getInstance().database.getLastLocation().getLatitude())).append(",").append(AppEnv.getInstance().database.getLastLocation().getLongitude()).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected final void onPostExecute(Object result) {
        SuccessResult ret = (SuccessResult) result;
        super.onPostExecute(ret);
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // A null result, produced when submitWithdraw catches an exception, gets the generic
        // load-fail message like code -1.
        if (ret == null || ret.code == -1) {
            UiEnv.getInstance().showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), "");
        } else if (ret.isSuccess()) {
            UiEnv.getInstance().finishOtherPages();
            // The bundle for page 39 carries the fee and amount strings the order activity already
            // holds, type 2, and two fixed display texts.
            Bundle map = new Bundle();
            map.putString("result", "账户提现");
            map.putString("suceessdetail", "提现成功");
            map.putInt("type", 2);
            map.putString("charger", this.activity.charger);
            map.putString("money", this.activity.money);
            Activity accountActivity = UiEnv.getInstance().findActivity(Integer.valueOf(23));
            if (accountActivity != null) {
                accountActivity.finish();
            }
            this.activity.finish();
            UiEnv.getInstance().openPage(39, map);
        } else if (ret.code == 29) {
            UiEnv.getInstance().openPage(1, null);
        } else {
            UiEnv.getInstance().showMessage(this.activity, ret.msg, "");
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.activity.progressDialog == null || !this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog = ProgressDialog.show(this.activity, "", "请稍候");
            this.activity.progressDialog.setCancelable(false);
        }
    }
}
