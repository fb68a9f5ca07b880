/*
 * Runs a signing request for a magnetic swipe in the background through cardApi.signParams, using
 * the client's posId and the swipe's randomNumber and encTrack2. On the UI side, a non-empty
 * result is stored as maskedPAN in the same swipe table, which then goes to procOnServer with
 * first argument 0, like a swipe that already has a working key.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;

import com.lanlador.framework.widget.LoadingTask;

import java.util.Hashtable;

final class MaskedPanTask extends LoadingTask {
    final CardApiClient service;
    /**
     * Swipe data table from the controller; it is changed in place, so the caller's table also
     * gains maskedPAN.
     */
    private Hashtable params;

    public MaskedPanTask(CardApiClient service, Activity context, String success,
            String fail, Hashtable params) {
        super(context, success, fail);
        this.service = service;
        this.params = params;
    }

    @Override
    public final void onResult(Object result) {
        String maskedPan = (String) result;
        // Null and empty results both count as failure and finish the activity.
        if ((maskedPan != null) && (maskedPan.length() > 0)) {
            params.put("maskedPAN", maskedPan);
            service.procOnServer(0, params);
        } else {
            service.handler.sendMessage(service.handler
                    .textMessage("获取卡号信息失败"));
            service.activity.finish();
        }
    }

    @Override
    public final Object doInBackground(Object... params) {
        // The varargs passed to doInBackground are ignored; all inputs come from the table given
        // to the constructor.
        return service.cardApi.signParams(service.posId,
                (String) this.params.get("randomNumber"),
                (String) this.params.get("encTrack2"));
    }

}
