/*
 * Submits an account payment in the background and routes the result on the UI thread.
 * onPreExecute shows a shared, non-cancelable progress dialog. doInBackground sends the trade
 * number, the member id, the trimmed pay password and the last known location through the
 * activity's gateway. onPostExecute dismisses the dialog and then shows an error, opens the result
 * page, or opens page 1 for code 29.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.SuccessResult;

import org.json.JSONException;

/**
 * Pays the order's trade number from the member account with the entered pay password, then
 * opens result page 39.
 */
final class AccountPaySubmitTask extends AsyncTask {
    final AccountPayActivity activity;

    private AccountPaySubmitTask(AccountPayActivity activity) {
        this.activity = activity;
    }

    // The byte argument only tells this constructor apart; it is ignored.
    AccountPaySubmitTask(AccountPayActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        if (this.activity.keyboardHelper == null) {
            // The gateway is stored on the activity the first time, so later submissions reuse it.
            this.activity.keyboardHelper = AppEnv.getInstance().cacheStore;
        }
        // "latitude,longitude", or a lone "," without a stored location.
        String location = ",";
        if (AppEnv.getInstance().database.getLastLocation() != null) {
            // For example, latitude 30.5 and longitude 114.3 give "30.5,114.3".
            location = AppEnv.getInstance().database.getLastLocation().getLatitude() + ","
                    + AppEnv.getInstance().database.getLastLocation().getLongitude();
        }
        try {
            return this.activity.keyboardHelper.buildPayResultBasic("PAY_MEMBER",
                    String.valueOf(AppEnv.getInstance().session.getMemberId()), this.activity.tradeNo,
                    this.activity.passwordEdit.getText().toString().trim(), location);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        // Either exception ends here, and onPostExecute treats the resulting null the same as code
        // -1.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        SuccessResult ret = (SuccessResult) result;
        super.onPostExecute(ret);
        // The dialog is a static on AccountPayActivity, so a dialog that onPreExecute of an
        // earlier run left open is closed here as well.
        if (AccountPayActivity.progressDialog != null && AccountPayActivity.progressDialog.isShowing()) {
            AccountPayActivity.progressDialog.dismiss();
        }
        if (ret == null || ret.code == -1) {
            UiEnv.getInstance().showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), "");
        } else if (ret.isSuccess()) {
            Bundle map = new Bundle();
            map.putString("result", this.activity.getResources().getString(R.string.accountpay_com_lanlador_framework_pay));
            map.putString("suceessdetail", "支付成功");
            // The other pages are closed first, so the result page is left above only what
            // finishOtherPages keeps.
            UiEnv.getInstance().finishOtherPages();
            UiEnv.getInstance().openPage(39, map);
        } else if (ret.code == 29) {
            // Code 29 opens page 1 for a result, with request code 2336; the task itself does
            // nothing further with it.
            UiEnv.getInstance().openPageForResult(1, new Bundle(), 2336);
        } else {
            UiEnv.getInstance().showMessage(this.activity, ret.msg, "");
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // A dialog that is already showing is reused rather than stacked. It cannot be cancelled,
        // so it stays up until onPostExecute.
        if (AccountPayActivity.progressDialog == null || !AccountPayActivity.progressDialog.isShowing()) {
            AccountPayActivity.progressDialog = ProgressDialog.show(this.activity, "", "请稍候");
            AccountPayActivity.progressDialog.setCancelable(false);
        }
    }
}
