/*
 * Receives the event codes that BluetoothEventHandler dispatches for one BluetoothConnection and
 * turns them into UI feedback. Progress dialogs and toasts appear only when the owner's
 * connectMode is 1. Found devices are always collected and passed to the pairing's chooser, and a
 * stop of discovery turns Bluetooth off.
 */
package com.cylalix.bluetooth.connect;

import android.bluetooth.BluetoothDevice;
import android.widget.Toast;

import com.cylalix.bluetooth.util.BluetoothAdapterHelper;
import com.cylalix.bluetooth.util.BluetoothEventHandler;
import com.cylalix.bluetooth.util.BluetoothPairing;

final class ConnectionCallback extends BluetoothEventHandler {
    final BluetoothConnection owner;

    ConnectionCallback(BluetoothConnection owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnected() {
        if (this.owner.connectMode == 1) {
            BluetoothPairing.dismissProgress();
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.owner.context, "蓝牙连接成功", 0).show();
        }

    }

    /**
     * Each found device is added to the helper's address-keyed map, and the whole map is passed
     * on. The chooser is therefore refreshed from every device seen in this scan.
     */
    @Override
    public final void onDeviceFound(BluetoothDevice device) {
        BluetoothAdapterHelper.addDevice(device);
        this.owner.pairing.showDeviceChooser(this.owner.context, BluetoothAdapterHelper.getDevices());
    }

    @Override
    public final void onConnectFailed() {
        if (this.owner.connectMode == 1) {
            BluetoothPairing.dismissProgress();
            Toast.makeText(this.owner.context, "蓝牙连接失败", 0).show();
        }

    }

    @Override
    public final void onDiscoveryStopped() {
        BluetoothConnection.disableBluetooth();
    }

    @Override
    public final void onDisconnected() {
        if (this.owner.connectMode == 1) {
            BluetoothPairing.dismissProgress();
            Toast.makeText(this.owner.context, "蓝牙连接断开", 0).show();
        }

    }

    @Override
    public final void onConnecting() {
        if (this.owner.connectMode == 1) {
            this.owner.pairing.showProgress("正在连接设备 ...");
        }
    }

    @Override
    public final void onDisconnecting() {
        if (this.owner.connectMode == 1) {
            this.owner.pairing.showProgress("正在断开设备 ...");
        }
    }
}
