/*
 * Pushes the last stored location into the page in PublicWebActivity each time a message arrives.
 * PollingRunnable sends these messages every 10 seconds after an initial 3-second wait.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;

final class LocationHandler extends Handler {
    final PublicWebActivity activity;

    LocationHandler(PublicWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // With no stored location nothing is sent. Otherwise the coordinates are kept on the
            // activity and passed as strings; for example, longitude 116.4 and latitude 39.9
            // become javascript:SetLoc('116.4','39.9').
            if (AppEnv.getInstance().database.getLastLocation() != null) {
                activity.latitude = String.valueOf(AppEnv.getInstance().database.getLastLocation().getLatitude());
                activity.longitude = String.valueOf(AppEnv.getInstance().database.getLastLocation().getLongitude());
                // the page's SetLoc expects longitude first, then latitude
                activity.webView.loadUrl("javascript:SetLoc('" + activity.longitude + "','" + activity.latitude + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PublicWebActivity", e.toString());
        }
        super.handleMessage(message);
    }
}
