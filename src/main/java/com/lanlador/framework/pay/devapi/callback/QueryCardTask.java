/*
 * Runs a card query off the UI thread and then opens a result page based on the outcome.
 * doInBackground sends the swiped card held by the outer CardSwipeController to its settings
 * object and returns the resulting AmountInfo. onResult then picks one of four paths: a network
 * error message, a retry prompt, a failure page or a balance page. Every path except the retry
 * prompt finishes the outer activity.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class QueryCardTask extends LoadingTask {
    final CardSwipeController outer;

    public QueryCardTask(CardSwipeController outer, Activity activity, String string, String string2) {
        super(activity, string, string2);
        this.outer = outer;
    }

    @Override
    public final Object doInBackground(Object... arrobject) {
        // Stays null when either exception is caught, and onResult treats null as a network
        // failure.
        AmountInfo amountInfo = null;
        try {
            amountInfo = outer.settings.createProfileResult(outer.cardInfo);
            return amountInfo;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return amountInfo;
        }
        catch (PayException e) {
            e.printStackTrace();
            return amountInfo;
        }
    }

    @Override
    public final void onResult(Object object) {
        AmountInfo amountInfo = (AmountInfo)object;
        // A null result and code -1 are handled alike: show a network-check message and close the
        // activity.
        if (amountInfo == null || amountInfo.code == -1) {
            outer.messenger.sendMessage(outer.messenger.textMessage("获取数据失败,请检查网络设置"));
            outer.activity.finish();
            return;
        }
        // A result counts as failed only when isSuccess() is false and msg is also not the literal
        // success text, so a matching msg alone is enough to take the success path.
        if (!amountInfo.isSuccess() && !amountInfo.msg.equals("成功")) {
            // Code 29 opens page 1 and asks the user to reopen this page, but it does not finish
            // the activity.
            if (amountInfo.code == 29) {
                UiEnv.getInstance().openPage(1, null);
                outer.messenger.sendMessage(outer.messenger.statusMessage("请重新打开本页面再试"));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("suceessdetail", "查询失败");
            // Shows the code in brackets before the message; for example, code 12 with msg "X"
            // becomes "[12]X".
            bundle.putString("detail", "[" + amountInfo.code + "]" + amountInfo.msg);
            bundle.putBoolean("SORF", false);
            PayConfig.failureResultPage = true;
            UiEnv.getInstance().openPage(39, bundle);
            outer.activity.finish();
            return;
        }
        // Success path: passes the amount as a float and the card's masked number to page 42.
        Bundle bundle = new Bundle();
        bundle.putFloat("money", amountInfo.getAmount());
        bundle.putString("cardnumber", outer.cardInfo.getMaskedPan().toString());
        UiEnv.getInstance().openPage(42, bundle);
        outer.activity.finish();
    }

}
