/*
 * Background thread that connects the driver to a device tapped in the dialog's paired list. It
 * builds connection parameters from the device address, calls connect with a fixed driver class
 * name and the dialog's event listener, then calls afterConnect, and hands success to
 * onDeviceConnected. Any exception instead posts message 3 with the address to the dialog's
 * handler.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.bluetooth.BluetoothDevice;

import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

final class PairedDeviceConnector extends Thread {
        final BluetoothScanDialog dialog;
        private final BluetoothDevice device;

        PairedDeviceConnector(BluetoothScanDialog dialog, BluetoothDevice device) {
            this.dialog = dialog;
            this.device = device;
        }

        @Override
        public final void run() {
            try {
                BlueToothV100ConnParams connectParams = new BlueToothV100ConnParams(
                        device.getAddress());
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
