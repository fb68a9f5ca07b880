/*
 * Computes the recharge fee for the amount on the recharge screen and shows it. fetchMember lazily
 * shares the activity's apiService, sends the amount text, the fixed code "2001" and the session
 * uid, and returns null if the call throws. onResult stores a successful result in memberInfo,
 * which RechargeClickListener needs before it will submit. It clears memberInfo on every failure
 * except code 29.
 */
package com.brirolio.zhifu.ui;

import android.app.Activity;

import com.brirolio.zhifu.R;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

//计算手续费
final class MemberQueryTask extends LoadingTask{
    final WangRechargeActivity activity;

    public MemberQueryTask(WangRechargeActivity activity,
                           Activity ownerActivity) {
        super(ownerActivity, R.string.INFORMATION, R.string.LOADING_INFO,
                true);
        this.activity = activity;
    }

    private AmountResult fetchMember() {
        AmountResult amountResult = null;
        if (activity.apiService == null) {
            activity.apiService = AppEnv.getInstance().cacheStore;
        }
        try {
            amountResult = activity.apiService.buildReportInfoHash(activity.amountInput.getText().toString(), "2001", AppEnv.getInstance().session.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return amountResult;
    }

    @Override
    public final void onResult(Object result) {
        AmountResult amountResult = (AmountResult) result;
        // Null (a thrown call) and code -1 both clear the fee, so a stale value can't be
        // submitted.
        if (amountResult == null || amountResult.code == -1) {
            activity.memberInfo = null;
            activity.memberNameView.setText("");
            UiEnv.getInstance().showMessage(activity,
                    activity.getResources().getString(R.string.LOADING_INFO), new Object[]{""});
            return;
        }
        if (amountResult.isSuccess()) {
            activity.memberInfo = amountResult;
            // memberNameView is the view bound to recharge_fee, so the fee amount appears there.
            activity.memberNameView.setText(activity.memberInfo.getAmount());
        } else {
            // Code 29 opens page 1 and returns without touching memberInfo or the view.
            if (amountResult.code == 29) {
                UiEnv.getInstance().openPage(
                        1, null);
                return;
            }
            activity.memberInfo = null;
            activity.memberNameView.setText("");
            UiEnv.getInstance().showMessage(activity,
                    amountResult.msg, new Object[]{""});
        }
    }

    @Override
    public final Object doInBackground(Object... arg0) {
        return fetchMember();
    }
}
