/*
 * Runs a background result query for the current card through the shared CardApiClient, then opens
 * a page chosen from the returned AmountInfo. doInBackground calls createProfileResult with the
 * client's cardInfo. JSON and pay exceptions become a null result. onResult opens page 42 with the
 * amount and masked card number on success, page 1 with a reopen prompt on code 29, and failure
 * page 39 for any other code. A null result or code -1 shows a network message. The client's
 * activity finishes in every branch except code 29.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardQueryTask extends LoadingTask {
    /**
     * Shared client supplying cardApi, cardInfo, handler and activity. cardInfo must be set before
     * execute, because both the query and the success bundle read it.
     */
    final CardApiClient service;

    public CardQueryTask(CardApiClient service, Activity context, String success,
            String fail) {
        super(context, success, fail);
        this.service = service;
    }

    @Override
    public final void onResult(Object result) {
        AmountInfo amountInfo = (AmountInfo) result;
        Bundle bundle;
        // A null result (an exception during the query) and code -1 are handled alike, going to
        // the network-failure branch.
        if (amountInfo != null&&amountInfo.code!=-1) {
            // Success comes either from isSuccess() or from a message equal to the literal success
            // text, so a result with a false flag still takes this path when its text matches.
            if (amountInfo.isSuccess()||amountInfo.msg.equals("成功")) {
                bundle = new Bundle();
                bundle.putFloat("money",amountInfo.getAmount());
                bundle.putString("cardnumber",service.cardInfo.getMaskedPan().toString());
                UiEnv.getInstance().openPage(42, bundle);
                service.activity.finish();
            } else if(amountInfo.code==29){
                UiEnv.getInstance().openPage(1, null);
                service.handler.sendMessage(service.handler
                        .statusMessage("请重新打开本页面再试"));
            } else {
                bundle = new Bundle();
                bundle.putString("suceessdetail", "查询失败");
                // Detail is built as "[code]msg", e.g. code 12 with message "x" gives "[12]x".
                bundle.putString("detail", "[" + amountInfo.code + "]" + amountInfo.msg);
                bundle.putBoolean("SORF", false);
                PayConfig.failureResultPage = true;
                UiEnv.getInstance().openPage(39, bundle);
                service.activity.finish();
            }
        }else{
            service.handler.sendMessage(service.handler
                    .textMessage("获取数据失败,请检查网络设置"));
            service.activity.finish();
        }

    }

    @Override
    public final Object doInBackground(Object... params) {
        return queryPayResult();
    }

    /**
     * Returns null when createProfileResult throws a JSON or pay exception, so onTaskResult shows the
     * network-failure message.
     */
    private AmountInfo queryPayResult() {
        AmountInfo amountInfo = null;
        try {
            amountInfo = service.cardApi.createProfileResult(service.cardInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return amountInfo;
    }
}
