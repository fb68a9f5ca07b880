/*
 * Routes DeviceApi calls to one driver instance chosen by initDevice, which invoke also reaches.
 * initDevice first releases any previous driver, then picks an audio, Bluetooth or USB
 * implementation from the first parameter string and initializes it through that driver's own
 * invoke. encode, isSupported and release forward to the driver, returning errorCode or false
 * until one is set, so initDevice must run before the other calls.
 */
package com.cylalix.device.router;

import android.content.Context;

import com.cylalix.audio.bridge.AudioSdkManager;
import com.cylalix.audio.bridge.IcbcAudioSdkManager;
import com.cylalix.bluetooth.connect.BluetoothConnection;
import com.cylalix.device.api.DeviceApi;
import com.cylalix.usb.connect.UsbConnector;

/**
 * Logic Unit of dispatching request to device driver
 */
public final class DeviceRouter implements DeviceApi {

    /**
     * Returned by encode while no driver is selected; -0x0f equals -15.
     */
    private static int errorCode = -0x0f;
    private DeviceApi delegate = null;
    private Context context = null;

    @Override
    public final int encode(byte[] bytes, int dataLength, byte[] out, long audioTemperature) {
        if (this.delegate != null)
            return this.delegate.encode(bytes, dataLength, out, audioTemperature);
        else
            return errorCode;
    }

    /*
     * AudioDevice[, ICBC_DRIVER]
     * BlueToothDevice, ...
     * USBDevice, ...
     */
    public final Boolean initDevice(Context context, Object... parameters) {
        // release current device instance
        if (this.delegate != null) {
            // Releasing before any check means an empty or unrecognized parameter list leaves no
            // driver selected.
            this.delegate.release();
            this.delegate = null;
        }
        this.context = context;
        if (parameters == null || parameters.length == 0)
            return false;

        // device switch
        if ("AudioDevice".equals(parameters[0])) {
            boolean need_default = true;

            if (parameters.length >= 2) {
                Object audioDriverPlugin = parameters[1];
                // Only the exact string ICBC_DRIVER as second parameter selects the ICBC manager;
                // anything else, including null or a missing entry, uses AudioSdkManager.
                if (audioDriverPlugin != null && audioDriverPlugin.equals("ICBC_DRIVER")) {
                    this.delegate = new IcbcAudioSdkManager();
                    need_default = false;
                }
            }

            if (need_default)
                this.delegate = new AudioSdkManager();

            // Audio drivers receive an empty string instead of the parameter array, and the result
            // is cast to Boolean.
            return (Boolean) delegate.invoke(context, "");
        } else if ("BlueToothDevice".equals(parameters[0])) {
            this.delegate = new BluetoothConnection();
            return (Boolean) delegate.invoke(context, parameters);
        } else if ("USBDevice".equals(parameters[0])) {
            this.delegate = new UsbConnector();
            return (Boolean) delegate.invoke(context, parameters);
        }

        return false;
    }

    @Override
    public final Object invoke(Object context, Object[] parameters) {
        return initDevice((Context) context, parameters);
    }

    @Override
    public final boolean isSupported(Object key) {
        if (this.delegate != null)
            return this.delegate.isSupported(key);
        else
            return false;
    }

    @Override
    public final boolean release() {
        if (this.delegate != null)
            return this.delegate.release();
        else
            return false;
    }
}
