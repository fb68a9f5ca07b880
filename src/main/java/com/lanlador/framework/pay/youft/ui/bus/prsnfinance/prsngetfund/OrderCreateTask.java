/*
 * Creates a collection order for the typed amount and reason and, on success, opens page 35 with
 * the new trade number. createOrder sends the amount, the uid, the reason, the session token and
 * terminal MAC, a built description, and a code chosen by payTypeIndex. onResult checks in this
 * order: null or code -1 first, then isSuccess, then code 29. Any other result shows the server
 * message.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class OrderCreateTask
extends LoadingTask {
    final QuickPrsnGetFundActivity activity;

    public OrderCreateTask(QuickPrsnGetFundActivity quickPrsnGetFundActivity, Activity activity, int n, int n2) {
        super(activity, n, n2);
        this.activity = quickPrsnGetFundActivity;
    }

    /**
     * Uses the same index mapping as the fee query: 0, 1 and 2 choose "0", "6" or "7" as the last
     * buildQueryResultAlt argument. Other indexes return null and show the load-failure message. The user
     * id is passed twice, and it also appears in the description together with the reason text.
     */
    private OrderTradeInfo createOrder() {
        // Fills the activity's loader from the shared cache store on first use.
        if (this.activity.dataLoader == null) {
            this.activity.dataLoader = AppEnv.getInstance().cacheStore;
        }
        try {
            if (this.activity.payTypeIndex == 0) {
                // Each StringBuilder wrap just yields the uid as text. Example: with uid 1024 and
                // reason "rent", the description is the escaped prefix, which ends in a hyphen,
                // followed by "1024-rent".
                return this.activity.dataLoader.buildQueryResultAlt(this.activity.amountInput.getText().toString(), new StringBuilder(String.valueOf(AppEnv.getInstance().session.getUid())).toString(), new StringBuilder(String.valueOf(AppEnv.getInstance().session.getUid())).toString(), this.activity.payReasonView.getText().toString(), AppEnv.getInstance().session.getToken(), AppEnv.getInstance().session.getTermMac(), "\u5b9e\u65f6\u6536\u6b3e-" + AppEnv.getInstance().session.getUid() + "-" + this.activity.payReasonView.getText().toString(), "0");
            }
            if (this.activity.payTypeIndex == 1) {
                // Index 1 differs from index 0 only in the last argument, "6".
                return this.activity.dataLoader.buildQueryResultAlt(this.activity.amountInput.getText().toString(), new StringBuilder(String.valueOf(AppEnv.getInstance().session.getUid())).toString(), new StringBuilder(String.valueOf(AppEnv.getInstance().session.getUid())).toString(), this.activity.payReasonView.getText().toString(), AppEnv.getInstance().session.getToken(), AppEnv.getInstance().session.getTermMac(), "\u5b9e\u65f6\u6536\u6b3e-" + AppEnv.getInstance().session.getUid() + "-" + this.activity.payReasonView.getText().toString(), "6");
            }
            if (this.activity.payTypeIndex == 2) {
                // Index 2 sends "7" as the last argument; every other argument matches the
                // branches above.
                return this.activity.dataLoader.buildQueryResultAlt(this.activity.amountInput.getText().toString(), new StringBuilder(String.valueOf(AppEnv.getInstance().session.getUid())).toString(), new StringBuilder(String.valueOf(AppEnv.getInstance().session.getUid())).toString(), this.activity.payReasonView.getText().toString(), AppEnv.getInstance().session.getToken(), AppEnv.getInstance().session.getTermMac(), "\u5b9e\u65f6\u6536\u6b3e-" + AppEnv.getInstance().session.getUid() + "-" + this.activity.payReasonView.getText().toString(), "7");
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
        OrderTradeInfo orderTradeInfo = (OrderTradeInfo) object;
        if (orderTradeInfo == null || orderTradeInfo.code == -1) {
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay));
            return;
        }
        if (orderTradeInfo.isSuccess()) {
            // The bundle carries the trade number from the result, the amount read again from the
            // input field rather than from the order, and type 4.
            Bundle bundle = new Bundle();
            bundle.putString("trade_no", orderTradeInfo.getTradeNo());
            bundle.putString("pric", this.activity.amountInput.getText().toString());
            bundle.putInt("type", 4);
            UiEnv.getInstance();
            UiEnv.openPage(35, bundle);
            return;
        }
        // Code 29 opens page 1 with no bundle and shows no message.
        if (orderTradeInfo.code == 29) {
            UiEnv.getInstance();
            UiEnv.openPage(1, null);
            return;
        }
        UiEnv.getInstance();
        UiEnv.showMessage(this.activity, orderTradeInfo.msg);
    }

    @Override
    public final Object doInBackground(Object... params) {
        return this.createOrder();
    }
}
