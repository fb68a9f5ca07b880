/*
 * Maps the integer what codes posted by BluetoothPairing, BlueToothReceiver and the connect
 * threads onto BluetoothEventListener callbacks. The codes are 1 found, 2 connected, 3 connect
 * failed, 4 disconnected, 5 discovery stopped, 6 connecting and 7 disconnecting.
 */
package com.cylalix.bluetooth.util;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

public abstract class BluetoothEventHandler extends Handler implements BluetoothEventListener {
    /**
     * Overriding dispatchMessage routes every message through this switch, so handleMessage and
     * message callbacks are not used. Unknown codes are ignored, as is any message obj other than
     * the device for code 1.
     */
    @Override
    public void dispatchMessage(Message message) {
        switch (message.what) {
            case 1:
                if (message.obj != null) {
                    this.onDeviceFound((BluetoothDevice) message.obj);
                }
                break;
            case 2:
                this.onConnected();
                break;
            case 3:
                this.onConnectFailed();
                break;
            case 4:
                this.onDisconnected();
                break;
            case 5:
                this.onDiscoveryStopped();
                break;
            case 6:
                this.onConnecting();
                break;
            case 7:
                this.onDisconnecting();
                break;
            default:
                break;
        }

    }
}
