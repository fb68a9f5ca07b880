/*
 * Creates a withdraw order in the background from the activity's memberInfo, amount and
 * channelCode, and on success opens page 24 with the data that page needs. memberInfo is the
 * AccountDetail that AccountInfoTask stores on the activity after a successful load. The service
 * call runs on a worker thread, and the result is handled in onResult, which either opens the next
 * page, opens page 1 for code 29, or shows a message.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderStatus;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class WithdrawOrderTask extends LoadingTask {
    final AccountWithdrawActivity activity;

    public WithdrawOrderTask(AccountWithdrawActivity owner, Activity context, int iLoadingResId, int iLoadFailResId) {
        super(context, iLoadingResId, iLoadFailResId);
        this.activity = owner;
    }

    @Override
    public final Object doInBackground(Object... params) {
        // Expects execute to receive the prefix of the fifth service argument.
        return createOrder((String) params[0]);
    }

    private OrderStatus createOrder(String... params) {
        if (this.activity.payService == null) {
            this.activity.payService = AppEnv.getInstance().cacheStore;
        }
        OrderStatus result = null;
        try {
            // The fifth argument joins the given prefix and the member id; for example, prefix
            // "WD" and member id 1024 give "WD1024". The fourth argument is always empty, and the
            // last is the member id alone.
            result = this.activity.payService.createTradeResult(this.activity.memberInfo, String.valueOf(this.activity.amount), this.activity.channelCode, "", new StringBuilder(String.valueOf(params[0])).append(String.valueOf(AppEnv.getInstance().session.getMemberId())).toString(), String.valueOf(AppEnv.getInstance().session.getMemberId()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void onResult(Object result) {
        OrderStatus orderInfo = (OrderStatus) result;
        // A null result, which either caught exception produces, gets the same generic message as
        // code -1.
        if (orderInfo == null || orderInfo.code == -1) {
            UiEnv.getInstance().showMessage(this.activity, this.activity.getString(R.string.load_fail_com_lanlador_framework_pay));
        } else if (orderInfo.isSuccess()) {
            Bundle map = new Bundle();
            map.putString("money", String.valueOf(this.activity.amount));
            map.putSerializable("cardinfo", this.activity.memberInfo);
            map.putString("trade_no", orderInfo.getTradeNo());
            map.putString("charger", this.activity.tv_shouxufei.getText().toString());
            UiEnv.getInstance().openPage(24, map);
        } else if (orderInfo.code == 29) {
            UiEnv.getInstance().openPage(1, null);
        } else {
            UiEnv.getInstance().showMessage(this.activity, orderInfo.msg);
        }
    }
}
