/*
 * Common API for the connection managers and the factory that picks one. createManager maps a
 * ConnectionType to a manager class's getInstance method, and the abstract methods define the
 * open, send, cancel and close operations each manager implements. Static helpers stop a Bluetooth
 * discovery, return the SDK version string and expose the shared CommLogger as a CommController.
 */
package com.landicorp.robert.comm.api;

import android.content.Context;
import android.util.Log;

import com.landicorp.bluetooth.comm.BluetoothCommManager;
import com.landicorp.bluetooth.comm.BluetoothCommManager2;
import com.landicorp.bluetooth.comm.BluetoothRawCommManager;
import com.landicorp.bluetooth.comm.ConnectionListener;
import com.landicorp.robert.comm.audio.ConnectParam;
import com.landicorp.robert.comm.control.CommController;
import com.landicorp.robert.comm.control.CommLogger;

import java.util.List;

public abstract class CommunicationManagerBase {
    private static SettingsStore settings = null;
    private static Context appContext = null;

    public CommunicationManagerBase() {
    }

    /**
     * Logs the version on every call; a null or unmatched type returns null.
     */
    public static CommunicationManagerBase createManager(ConnectionType type, Context context) {
        Log.i("CommunicationManagerBase", "landi android SDK version=" + getVersion());

        if (type == ConnectionType.AUDIOJACK)
            return AudioJackManager.getInstance(context);
        if (type == ConnectionType.BLUETOOTH)
            return BluetoothCommManager.getInstance2(context);
        if (type == ConnectionType.BLUETOOTH_WITH_PROTOCOL_NO_ACK)
            return BluetoothCommManager2.getInstance(context);
        if (type == ConnectionType.BLUETOOTH_RAW) {
            return BluetoothRawCommManager.getInstance(context);
        } else {
            return null;
        }
    }

    public static synchronized void stopSearchDevices()
    {
        BluetoothCommManager bm = BluetoothCommManager.getInstance3();
        // With no instance it only logs an error and returns, so stopping before any search does
        // nothing else.
        if(bm == null)
        {
            Log.e("CommunicationManagerBase", "stopSearchDevices--bm==null,you not start search before stopSearch");
            return ;
        }
        bm.stopDiscovery();
    }

    public static String getVersion()
    {
        return "V2.3.6.0730";
    }

    public static CommController getController() {
        // The shared CommLogger is the controller object handed out here.
        CommController controller = CommLogger.getInstance();
        return controller;
    }

    public abstract int openDevice4(String s);

    public abstract int openDevice3(String s, ConnectParam clientparam, ExchangeCallback callback, ExchangeMode mode);

    public abstract int openDevice2(String s, ExchangeCallback callback, ExchangeMode mode);

    public abstract int sendData(List list, long l);

    public abstract int sendData(List list, long l, ExchangeCallback callback);

    public abstract void onRawEvent(String s, ConnectionListener connectionlistener);

    public abstract int cancelExchange();

    public abstract void closeDevice();

    public abstract boolean isConnected();
}
