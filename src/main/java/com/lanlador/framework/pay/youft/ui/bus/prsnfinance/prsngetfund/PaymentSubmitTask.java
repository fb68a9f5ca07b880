/*
 * Submits a value passed to execute for the card on the verification screen and, once the server
 * accepts it, moves on to the activity's goAction page. doInBackground takes the first execute
 * argument as a String and hands it to submitOrder. submitOrder sends it through buildReceiptInfoK
 * together with the card's masked PAN and the session uid. On code 0 with state 2, the card info,
 * price, trade number and pay type held by the activity are bundled for the next page, and the
 * screen closes.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.ResultState;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class PaymentSubmitTask
extends LoadingTask {
    final ZhengxinVaildActivity activity;

    public PaymentSubmitTask(ZhengxinVaildActivity zhengxinVaildActivity, Activity activity, int n, int n2) {
        super(activity, n, n2);
        this.activity = zhengxinVaildActivity;
    }

    /**
     * args[0] is required and is passed as the last buildReceiptInfoK argument.
     */
    private ResultState submitOrder(String... args) {
        // Fills the activity's loader from the shared cache store on first use.
        if (this.activity.dataLoader == null) {
            this.activity.dataLoader = AppEnv.getInstance().cacheStore;
        }
        try {
            return this.activity.dataLoader.buildReceiptInfoK(this.activity.cardInfo.getMaskedPan(), String.valueOf(AppEnv.getInstance().session.getUid()), args[0]);
        }
        catch (JSONException e) {
            e.printStackTrace();
            // A JSON error returns null, which shows the load-failure message and leaves the
            // screen open.
            return null;
        }
    }

    @Override
    public final void onResult(Object object) {
        ResultState resultState = (ResultState) object;
        if (resultState == null || resultState.code == -1) {
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay));
            return;
        }
        if (resultState.code == 0) {
            if (resultState.getResultState() == 2) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardinfo", this.activity.cardInfo);
                bundle.putString("pric", this.activity.price);
                bundle.putString("trade_no", this.activity.tradeNo);
                bundle.putInt("type", this.activity.payType);
                UiEnv.getInstance();
                UiEnv.openPage(this.activity.goAction, bundle);
                // finish runs after openPage, so this verification screen is closed once the next
                // page has been requested.
                this.activity.finish();
                return;
            }
            // Code 0 with any other state shows the server message and keeps the screen open.
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, resultState.msg);
            return;
        }
        if (resultState.code == 29) {
            UiEnv.getInstance();
            UiEnv.openPage(1, null);
            return;
        }
        UiEnv.getInstance();
        UiEnv.showMessage(this.activity, resultState.msg);
    }

    @Override
    public final Object doInBackground(Object... params) {
        // Throws if execute is called with no arguments or with a first argument that is not a
        // String.
        return this.submitOrder((String) params[0]);
    }
}
