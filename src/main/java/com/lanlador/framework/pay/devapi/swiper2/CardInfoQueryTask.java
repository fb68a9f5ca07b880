/*
 * Runs the card profile query off the UI thread and routes the user by its answer;
 * CardReaderHandler starts it for message 6. doInBackground passes the session's cardInfo to
 * payService.createProfileResult and turns JSON or PayException failures into null. onResult maps
 * null or code -1, success, code 29 and any other code to a message or page. Every case except
 * code 29 finishes the session's activity.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardInfoQueryTask extends LoadingTask {
    final BbposCardSession session;
    public CardInfoQueryTask(BbposCardSession session, Activity activity, String loadingInfo, String errorInfo) {

        super(activity, loadingInfo, errorInfo);
        this.session = session;
    }

    private AmountInfo queryTrade() {

        AmountInfo state =null;
        try {
            // Both catch branches fall through to return null, which onResult handles like code
            // -1.
            return this.session.payService.createProfileResult(this.session.cardInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public final Object doInBackground(Object... params) {
        return queryTrade();
    }

    @Override
    public final void onResult(Object result) {
        final AmountInfo state = (AmountInfo) result;
        // The null test comes first so the field reads below cannot hit a null result.
        if ((state == null) || (state.code == -1)) {
            this.session.callback.sendMessage(this.session.callback.textMessage("获取数据失败,请检查网络设置"));
            this.session.activity.finish();
        } else if ((state.isSuccess()) || (state.msg.equals("成功"))) {
            // Reached when isSuccess is true or msg matches the success text, checked only after
            // the -1 case.
            Bundle bundle = new Bundle();
            bundle.putFloat("money", state.getAmount());
            bundle.putString("cardnumber", this.session.cardInfo.getMaskedPan().toString());
            UiEnv.getInstance().openPage(42, bundle);
            this.session.activity.finish();
        } else if (state.code == 29) {

            // Code 29 opens page 1 and leaves the activity open.
            UiEnv.getInstance().openPage(1, null);
            this.session.callback.sendMessage(this.session.callback.statusMessage("请重新打开本页面再试"));

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("suceessdetail", "查询失败");
            // Code 12 with msg X gives the detail "[12]X".
            bundle.putString("detail", "[" + state.code + "]" + state.msg);
            bundle.putBoolean("SORF", false);
            // This turns on the global failureResultPage flag; nothing here turns it off.
            PayConfig.failureResultPage = true;
            UiEnv.getInstance().openPage(39, bundle);

            this.session.activity.finish();
        }
    }
}
