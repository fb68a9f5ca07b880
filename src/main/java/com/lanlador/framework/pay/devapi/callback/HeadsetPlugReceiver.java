/*
 * Reacts to the headset-plug broadcast to manage a reader attached through the audio jack. An
 * unplug disconnects a connected device, and a plug-in announces the reader and connects it if it
 * is not connected yet.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HeadsetPlugReceiver extends BroadcastReceiver {

    private CardSwipeController payActivity;

    public HeadsetPlugReceiver(CardSwipeController payActivity) {

        this.payActivity = payActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {

            // The state extra is 0 for unplugged and 1 for plugged. A missing extra defaults to
            // -1, which matches neither case and is ignored.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    // 拔出刷卡器
                    if (this.payActivity.device != null && this.payActivity.isConnected()) {
                        payActivity.device.disconnect();
                    }
                    break;
                case 1:
                    // 插入刷卡器
                    if (this.payActivity.device != null && !this.payActivity.isConnected()) {
                        // Exceptions from connectDevice, or from the messenger, are printed and
                        // swallowed, so a failed connect leaves the receiver registered and the
                        // device disconnected.
                        try {
                            payActivity.messenger.sendMessage(payActivity.messenger.textMessage("刷卡器已插入"));
                            payActivity.messenger.sendMessage(payActivity.messenger.statusMessage("刷卡器已插入"));
                            payActivity.connectDevice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
