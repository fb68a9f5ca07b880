/*
 * Unregisters the controller's discovery receiver on a separate thread for closeDevice; an
 * exception, such as for a receiver that is not registered, is printed and dropped.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

final class ReceiverUnregisterThread extends Thread {
    final BluetoothPayController owner;

    ReceiverUnregisterThread(BluetoothPayController blueReceiver) {
        this.owner = blueReceiver;
    }

    @Override
    public final void run() {
        try {
            owner.activity.unregisterReceiver(owner.discoveryReceiver);
        } catch (Exception localException2) {
            localException2.printStackTrace();
        }
    }
}
