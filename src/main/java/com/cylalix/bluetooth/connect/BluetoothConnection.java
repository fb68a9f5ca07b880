/*
 * Implements the device API over Bluetooth by driving BluetoothPairing and the static
 * BluetoothFacade. invoke turns the adapter on, records the connect mode, creates a pairing whose
 * events go to a ConnectionCallback, and starts discovery. isSupported then connects a chosen
 * device, and release disconnects it. Progress is tracked by polling the static
 * BluetoothPairing.connected flag, which the broadcast receiver updates. It waits up to 8 seconds
 * for enabling and connecting, and up to 30 seconds for disconnecting.
 */
package com.cylalix.bluetooth.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;

import com.cylalix.bluetooth.BluetoothFacade;
import com.cylalix.bluetooth.util.BluetoothAdapterHelper;
import com.cylalix.bluetooth.util.BluetoothPairing;

/**
 * 蓝牙连接
 */
public final class BluetoothConnection implements BluetoothApi {
    Context context;
    private static BluetoothApi current = null;
    BluetoothPairing pairing = null;
    int connectMode = 0;

    /**
     * Stops discovery before turning the adapter off; the connection callback calls this when told
     * that discovery has stopped.
     */
    public static boolean disableBluetooth() {
        BluetoothPairing.stopScan();
        return BluetoothAdapterHelper.adapter.disable();
    }

    @Override
    public final int encode(byte[] cmd, int cmdLength, byte[] res, long timeoutMillis) {
        return BluetoothFacade.sendAndReceive(cmd, cmdLength, res, timeoutMillis);
    }

    /**
     * Returns Boolean false if the adapter is still off 8000 ms after enable(); otherwise returns
     * startScan's result. args[1], when present, must be a String holding an integer. For example,
     * "1" turns on the chooser dialog, progress dialogs and toasts.
     */
    @Override
    public final Object invoke(Object context, Object[] args) {
        this.context = (Context) context;
        boolean enabled = false;
        if (!BluetoothAdapterHelper.adapter.isEnabled()) {
            BluetoothAdapterHelper.adapter.enable();
            long start = SystemClock.elapsedRealtime();

            while (SystemClock.elapsedRealtime() - start <= 8000L) {
                if (BluetoothAdapterHelper.adapter.isEnabled()) {
                    enabled = true;
                    break;
                }
            }

            if (!enabled) {
                return false;
            }
        }

        if (args != null && args.length > 1) {
            this.connectMode = Integer.parseInt((String) args[1]);
        }

        this.pairing = new BluetoothPairing(this.context, new ConnectionCallback(this), this.connectMode);
        // Any open link and running discovery are ended, and the shared item list is emptied,
        // before the new scan starts.
        BluetoothFacade.close();
        BluetoothAdapterHelper.cancelDiscovery();
        BluetoothPairing.deviceItems.clear();
        return BluetoothAdapterHelper.startScan();
    }

    /**
     * invoke must have run first so that pairing exists. Returns true only if connect succeeds and
     * the receiver then reports an ACL connection within 8000 ms.
     */
    @Override
    public final boolean isSupported(Object device) {
        if (this.pairing.connect((BluetoothDevice) device)) {
            long start = SystemClock.elapsedRealtime();

            while (SystemClock.elapsedRealtime() - start <= 8000L) {
                if (BluetoothPairing.connected) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true at once when nothing is connected. Otherwise it asks the pairing to disconnect
     * and polls for up to 30000 ms until the receiver clears connected. It returns false on
     * timeout or on an exception. The progress dialog is dismissed only on the polling path.
     */
    @Override
    public final boolean release() {
        boolean returnCode = true;
        boolean wasConnected = BluetoothPairing.connected;
        try {
            long start;
            if (wasConnected) {
                this.pairing.disconnect();
                start = SystemClock.elapsedRealtime();

                do {
                    if (SystemClock.elapsedRealtime() - start > 30000L) {
                        returnCode = false;
                        break;
                    }
                } while (BluetoothPairing.connected);

                BluetoothPairing.dismissProgress();

                return returnCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnCode = false;
        }
        return returnCode;
    }
}
