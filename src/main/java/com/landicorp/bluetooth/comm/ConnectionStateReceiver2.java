/*
 * Broadcast receiver that narrows connection-state and ACL-disconnect broadcasts to the device
 * held in BluetoothRawCommManager.currentDevice. For that device, a disconnect becomes a message
 * with arg1 20 and no payload on the manager's static ctrlHandler. Connection states other than 0
 * are only logged. An ACL disconnect posts the same message when ctrlHandler is set. While the
 * manager's closing flag is up, an ACL disconnect also opens aclDisconnectSignal, so a thread
 * blocked on it during a close can continue.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * 连接的状态通知接口 该类用于收取蓝牙意外断开、系统侧断开的通知并向应用侧传递
 */
final class ConnectionStateReceiver2 extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        BtLogger.logError("BluetoothCommManager_raw",
                "receive disconnect state change broadcast:"
                        + intent.getAction());
        // Whether the broadcast matters depends on the device extra. A broadcast without one is
        // logged and dropped.
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent
                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (bluetoothDevice == null)
        {
            BtLogger.logWarning("BluetoothCommManager_raw", "device is null");
        } else
        {
            BtLogger.logError("BluetoothCommManager_raw", "BluetoothDevice="
                    + bluetoothDevice);
            BtLogger.logError("BluetoothCommManager_raw", "btDeviceCmp="
                    + BluetoothRawCommManager.currentDevice);
            // Relevance is decided with equals on the stored device, so the stored device must be
            // non-null here. Events for any other device end at this point and post nothing.
            if (!BluetoothRawCommManager.currentDevice.equals(bluetoothDevice))
            {
                BtLogger.logError("BluetoothCommManager_raw",
                        "BluetoothDevice is not equal last,exit");
            } else
            {
                BtLogger.logWarning("BluetoothCommManager_raw",
                        "BluetoothDevice equal last,coutinue...");
                // The two action checks are independent. An intent matching one of them runs only
                // that branch.
                if (intent.getAction().equals(
                        BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED))
                {

                    // The extra is read by its literal key, with BluetoothAdapter.ERROR as the
                    // default. A missing extra therefore matches no case below and has no effect.
                    int connectState = intent
                            .getIntExtra("android.bluetooth.adapter.extra.CONNECTION_STATE",
                                    BluetoothAdapter.ERROR);
                    BtLogger
                            .logWarning("BluetoothCommManager_raw",
                                    "ACTION_CONNECTION_STATE_CHANGED state ="
                                            + connectState);
                    // Values 0 to 3 follow the BluetoothAdapter STATE_ constants named in the
                    // logs. Only 0, disconnected, reaches the control handler.
                    switch (connectState)
                    {
                        case 2:
                        {
                            BtLogger.logError("BluetoothCommManager_raw",
                                    "STATE_CONNECTED");
                            break;
                        }
                        case 3:
                        {
                            BtLogger.logError("BluetoothCommManager_raw",
                                    "STATE_DISCONNECTING");
                            break;
                        }
                        case 1:
                        {
                            BtLogger.logError("BluetoothCommManager_raw",
                                    "STATE_CONNECTING");
                            break;
                        }
                        case 0:
                        {
                            BtLogger.logError("BluetoothCommManager_raw",
                                    "disconnect state change--STATE_DISCONNECTED");
                            // ctrlHandler is static on the manager and may be unset, in which case
                            // nothing is posted. Otherwise the message is queued to that handler's
                            // own thread.
                            if (BluetoothRawCommManager.ctrlHandler != null)
                            {
                                Message msg = BluetoothRawCommManager.ctrlHandler
                                        .obtainMessage();
                                msg.arg1 = 20;
                                msg.obj = null;
                                msg.sendToTarget();
                            }
                            break;
                        }
                    }
                }
                // The ACL disconnect marks the link-level drop. It is handled whether or not the
                // connection-state branch above ran.
                if (intent.getAction().equals(
                        BluetoothDevice.ACTION_ACL_DISCONNECTED))
                {
                    BtLogger
                            .logWarning("BluetoothCommManager_raw",
                                    "receive disconnect state change broadcast:"
                                            + "android.bluetooth.device.action.ACL_DISCONNECTED");
                    if (BluetoothRawCommManager.ctrlHandler != null)
                    {
                        Message msg = BluetoothRawCommManager.ctrlHandler
                                .obtainMessage();
                        msg.arg1 = 20;
                        msg.obj = null;
                        msg.sendToTarget();
                    }
                    // The close path's wait is released only during a close. Outside a close the
                    // signal is left as it is.
                    if(BluetoothRawCommManager.closing){
                        if (BluetoothRawCommManager.aclDisconnectSignal != null)
                        {
                            BtLogger
                                    .logWarning("BluetoothCommManager_raw",
                                            "ACTION_ACL_DISCONNECTED--closeDevice,"
                                                    + "open mCloseDeviceCondition block");
                            BluetoothRawCommManager.aclDisconnectSignal.open();
                        }
                    }
                    
                }
            }
        }
    }
}
