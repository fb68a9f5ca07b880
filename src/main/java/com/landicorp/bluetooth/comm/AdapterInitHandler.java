/*
 * Fetches the default Bluetooth adapter on this handler's looper when a message with what 1
 * arrives, stores it in the manager, and wakes a thread waiting on connectMutex.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AdapterInitHandler extends Handler {

        public AdapterInitHandler(BluetoothCommManager cm, Looper parama) {
                super(parama);
                owner = cm;
        }

        public final void handleMessage(Message paramMessage) {
                synchronized (owner.connectMutex) {
                        switch (paramMessage.what) {
                        case 1:
                                owner.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                                // Called inside the synchronized block because notify requires
                                // holding the monitor; other what values are ignored.
                                owner.connectMutex.notify();
                                break;
                        }
                }
        }

        final BluetoothCommManager owner;
}
