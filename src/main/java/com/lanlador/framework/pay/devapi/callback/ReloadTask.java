/*
 * Re-signs the device with keys fetched from the back end as a LoadingTask. doInBackground asks
 * settings.buildLogInfo for a KeyInfo using the controller's ksn. onResult passes the PIN and
 * track keys to signDevTpk, or reports the failure and finishes the activity.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.model.KeyInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class ReloadTask extends LoadingTask {
    final CardSwipeController payActivity;

    public ReloadTask(CardSwipeController payActivity, Activity context, String title,
            String notice) {
        super(context, title, notice);
        this.payActivity = payActivity;
    }

    /**
     * Both JSONException and PayException are printed and turned into null, which onResult treats
     * the same as a network failure.
     */
    private KeyInfo fetchQueryResult() {
        KeyInfo result = null;
        try {
            result = this.payActivity.settings.buildLogInfo(this.payActivity.ksn);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null or code -1 is reported as a data or network failure, and a non-success result as a
     * failed sign-in; both finish the activity. On success, the first 40 characters of each key go
     * to signDevTpk.
     */
    @Override
    public final void onResult(Object result) {
        KeyInfo info = (KeyInfo) result;
        if (info != null && info.code != -1) {
            if (info.isSuccess()) {
                // substring(0, 40) requires both keys to be at least 40 characters, otherwise it
                // throws. Unlike SignInTask, there is no Math.min guard here.
                String tpk = info.getPinkey().substring(0, 40);
                String tak = info.getTrackkey().substring(0, 40);
                this.payActivity.signDevTpk(tpk, tak);
            } else {
                this.payActivity.messenger.sendMessage(this.payActivity.messenger
                        .textMessage("设备网络签到失败"));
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
        return fetchQueryResult();
    }
}
