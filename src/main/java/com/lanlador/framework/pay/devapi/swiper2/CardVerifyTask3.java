/*
 * Checks the swiped card for type 4 sessions. CardReaderHandler starts it for message 7, and it
 * calls payService.buildMerchantInfo with the masked PAN in the background. On success, state code
 * 2 posts message 8 and any other code opens page 82 with that code. A null result, code -1 or a
 * non-success result shows a message and finishes the activity.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardVerifyTask3 extends LoadingTask {
    final BbposCardSession session;

    public CardVerifyTask3(BbposCardSession session, Activity activity, String loadingInfo, String errorInfo) {
        super(activity, loadingInfo, errorInfo);
        this.session = session;
    }

    private StateResult queryBankCard(String... params) {
        StateResult state = null;
        try {
            // A JSONException falls through to return null, which onResult treats like code -1.
            return this.session.payService.buildMerchantInfo(params[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public final Object doInBackground(Object... params) {
        // params must be a String array with the PAN at index 0, as the handler's case 7 passes.
        return queryBankCard((String[]) params);
    }

    @Override
    public final void onResult(Object result) {
        final StateResult state = (StateResult) result;
        if ((state == null) || (state.code == -1)) {
            this.session.callback.sendMessage(this.session.callback.textMessage("获取数据失败,请检查网络设置"));
            this.session.activity.finish();
        } else if (state.isSuccess()) {
            if (state.getStateCode()
                    == 2) {
                // For type 4, message 8 opens page 37 with the card, price and trade number.
                this.session.handler.sendEmptyMessage(8);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", state.getStateCode());
                UiEnv.getInstance().openPage(82, bundle);
                this.session.activity.finish();
            }
        } else {
            this.session.callback.sendMessage(this.session.callback.textMessage("验证卡失败"));
            this.session.activity.finish();
        }
    }
}
