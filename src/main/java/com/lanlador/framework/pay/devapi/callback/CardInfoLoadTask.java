/*
 * Checks a card with the merchant back end as a LoadingTask and routes the outcome for
 * CardSwipeController. doInBackground passes the params, as a String array, to buildMerchantInfo.
 * onResult then either sends UI message 8, opens page 82 with the state code, or reports a failure
 * and finishes the activity.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardInfoLoadTask extends LoadingTask {
    final CardSwipeController payActivity;

    public CardInfoLoadTask(CardSwipeController payActivity, Activity context, String title,
            String notice) {
        super(context, title, notice);
        this.payActivity = payActivity;
    }

    /**
     * Uses only ksn[0], so the params must hold at least one string. A JSONException is printed
     * and turned into null, which onResult handles as a network failure.
     */
    private StateResult fetchCardCheck(String ksn[]) {
        StateResult result = null;

        try {
            result = this.payActivity.settings.buildMerchantInfo(ksn[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Null or code -1 means the data could not be fetched, and a non-success result means the card
     * check failed; both finish the activity. On success, state code 2 stays on this screen
     * through UI message 8. Any other code opens page 82 with the code under "type" and finishes
     * this activity.
     */
    @Override
    public final void onResult(Object result) {
        StateResult info = (StateResult) result;

        if (info != null && info.code != -1) {
            if (info.isSuccess()) {
                if (info.getStateCode() == 2) {
                    this.payActivity.uiHandler.sendEmptyMessage(8);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", info.getStateCode());

                    UiEnv.getInstance().openPage(82, bundle);
                    this.payActivity.activity.finish();
                }
            } else {
                this.payActivity.messenger.sendMessage(this.payActivity.messenger
                        .textMessage("验证卡失败"));
                this.payActivity.activity.finish();
            }
        } else {
            this.payActivity.messenger.sendMessage(this.payActivity.messenger
                    .textMessage("获取数据失败,请检查网络设置"));
            this.payActivity.activity.finish();
        }
    }

    @Override
    public final Object doInBackground(Object... params) {
        return fetchCardCheck((String[]) params);
    }
}
