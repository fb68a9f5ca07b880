/*
 * Verifies a swiped card by its masked PAN in the background, then opens a page by the returned
 * state. fetchCardInfo asks service.cardApi for the result. onResult reads the service's card
 * data, price, trade number and bizType, and finishes service.activity on every path.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardInfoFetchTask extends LoadingTask {

    public CardInfoFetchTask(PayTaskAc paytaskac, Activity activity, String s, String s1) {
        super(activity, s, s1);
        service = paytaskac;
    }

    /**
     * Only as[0] is read, so the caller must pass at least one string; a JSONException is printed
     * and yields null.
     */
    private StateResult fetchCardInfo(String as[]) {
        StateResult stateresult = null;
        String s = as[0];
        try {
            stateresult = service.cardApi.buildMerchantInfo(s);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return stateresult;
    }

    @Override
    public final void onResult(Object obj) {
        Bundle bundle;
        StateResult stateresult = (StateResult) obj;
        // Null and code -1 both mean the request failed, and the early return keeps later branches
        // from reading a null result.
        if (stateresult == null || stateresult.code == -1) {
            service.handler.sendMessage(service.handler.textMessage("获取数据失败,请检查网络设置"));
            service.activity.finish();
            return;
        }
        if (stateresult.isSuccess()) {
            // State 2 opens page 36 with the payment data; any other state code opens page 82 and
            // is passed on as type.
            if (stateresult.getStateCode() == 2) {
                bundle = new Bundle();
                bundle.putSerializable("cardinfo", service.cardInfo);
                bundle.putString("pric", service.price);
                bundle.putString("trade_no", service.tradeNo);
                if (service.bizType == 22) {
                    bundle.putInt("type", 1);
                }
                UiEnv.getInstance();
                UiEnv.openPage(36, bundle);
                service.activity.finish();
            } else {
                bundle = new Bundle();
                bundle.putInt("type", stateresult.getStateCode());
                UiEnv.getInstance();
                UiEnv.openPage(82, bundle);
                service.activity.finish();
            }
        } else {
            service.handler.sendMessage(service.handler.textMessage("验证卡失败"));
            service.activity.finish();
        }
    }

    @Override
    public final Object doInBackground(Object... aobj) {
        // The cast succeeds only when the caller's varargs array really is a String[], as when
        // called with new String[]{...}.
        return fetchCardInfo((String[]) aobj);
    }

    final PayTaskAc service;
}
