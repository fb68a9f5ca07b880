/*
 * Background thread for a device tapped in the found list. It runs the same steps as the
 * paired-list connector: connect by address with a fixed driver class and the dialog's listener,
 * then afterConnect, then onDeviceConnected. Any exception posts message 3 with the device
 * address.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.bluetooth.BluetoothDevice;

import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

final class ScannedDeviceConnector extends Thread {
        final BluetoothScanDialog dialog;
        private final BluetoothDevice device;

        ScannedDeviceConnector(BluetoothScanDialog dialog, BluetoothDevice device) {
            this.dialog = dialog;
            this.device = device;
        }

        @Override
        public final void run() {
            try {
                BlueToothV100ConnParams connectParams = new BlueToothV100ConnParams(device.getAddress());
                dialog.driver.connect(dialog.activity,"com.newland.me.ME3xDriver", connectParams, dialog.eventListener);
                dialog.driver.afterConnect();
                dialog.onDeviceConnected(device);
            } catch (Exception e) {
                e.printStackTrace();
                dialog.handler.sendMessage(dialog.handler.obtainMessage(
                        3, device.getAddress()));
            }
        }
    }
