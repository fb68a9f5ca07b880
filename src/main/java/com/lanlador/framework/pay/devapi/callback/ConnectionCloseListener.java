/*
 * Device event listener that both connector threads hand to driver.connect. onEvent casts every
 * event to ConnectionCloseEvent, and getUIHandler returns null.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.os.Handler;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;

final class ConnectionCloseListener implements DeviceEventListener {
        final BluetoothScanDialog dialog;

        ConnectionCloseListener(BluetoothScanDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final Handler getUIHandler() {
            return null;
        }

        @Override
        public final void onEvent(DeviceEvent event, Handler handler) {
            // An event of any other type throws ClassCastException here.
            ConnectionCloseEvent closeEvent = (ConnectionCloseEvent) event;
            closeEvent.isSuccess();
            closeEvent.isFailed();
        }
    }
