/*
 * Handles the search-complete message, what 1, on the given looper: under callbackMutex, if a
 * connectionListener is set and no open is in progress, it calls getDevices on the manager; other
 * what values are ignored.
 */
package com.landicorp.bluetooth.comm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.robert.comm.api.SettingsStore;

final class SearchCompleteHandler extends Handler {

        public SearchCompleteHandler(BluetoothCommManager cm, Looper parama) {

                super(parama);

                owner = cm;
        }

        public final void handleMessage(Message paramMessage) {
                // Serialises this with other code holding callbackMutex, so such code cannot swap
                // connectionListener between the null check and getDevices.
                synchronized (owner.callbackMutex) {
                        switch (paramMessage.what) {
                        case 1:
                                if (owner.connectionListener != null) {
                                        BtLogger.logWarning("BluetoothCommManager",
                                        "complete search because stopDiscovery or timeout");
                                        if(owner.opening==false)
                                        {
                                        	SettingsStore listener = owner.connectionListener;
                                        	owner.getDevices();
                                        }
                                }
                                break;
                        }
                }
        }

        final BluetoothCommManager owner;
}
