/*
 * Broadcast receiver that drives a device search for BluetoothRawCommManager. Discovery-started
 * sets the manager state to START. While the state is START, each found device is recorded once in
 * configMap, keyed by name with its address as value. Discovery-finished during START resets the
 * state and, when a listener is set and no open is in progress, calls getDevices. It then
 * unregisters this receiver from the manager's context. Because devices are deduplicated by name,
 * two devices sharing a name keep only the first address seen.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.landicorp.robert.comm.api.ConnectionType;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.api.SettingsStore;

/**
 * 设备发现状态通知接口
 */
final class DeviceFoundReceiver extends BroadcastReceiver
{

    DeviceFoundReceiver(BluetoothRawCommManager avoidUnusedThis)
    {
        owner = avoidUnusedThis;
    }

    final BluetoothRawCommManager owner;

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Found events count only while state is START, that is, after this receiver has seen
        // discovery start. ACTION_FOUND arriving in any other state fails both later else-if
        // checks and is ignored.
        if (owner.state == ExchangeState.START
                && BluetoothDevice.ACTION_FOUND.equals(action))
        {
            // The device extra is dereferenced directly for logging. This branch therefore relies
            // on ACTION_FOUND carrying EXTRA_DEVICE.
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BtLogger
                    .logWarning("BluetoothCommManager_raw", "find Device:"
                            + bluetoothDevice.getName() + ",address:"
                            + bluetoothDevice.getAddress());
            // getType is available from API 18. Older systems skip the type filter and take the
            // same name-keyed path used for classic devices.
            if (android.os.Build.VERSION.SDK_INT >= 18)
            {
                BtLogger
                        .logWarning("BluetoothCommManager_raw",
                                " api level>=18,level=:"
                                        + android.os.Build.VERSION.SDK_INT);
                // 设备类型：0 未知，1 经典，2 LE，3 双模
                int deviceType = bluetoothDevice.getType();
                BtLogger.logWarning("BluetoothCommManager_raw", " device type:"
                        + deviceType);
                // By the type table above, this branch is taken for LE-only devices (2) or any
                // value outside 0 to 3. Unknown, classic and dual-mode devices go to the else
                // branch.
                if (deviceType != 0 && deviceType != 1 && deviceType != 3)
                {
                    boolean testMode = BluetoothRawCommManager.testMode;
                    BtLogger.logWarning("BluetoothCommManager_raw",
                            "isTestMode=" + testMode);
                    // Outside test mode these devices are neither recorded nor listed; only the
                    // test-mode flag is logged.
                    if (testMode)
                    {
                        // Starting from an empty string turns a null device name into the text
                        // null. For example, a device named POS becomes POS-LE-4.0, so its key
                        // differs from a classic entry named POS.
                        String name = "";
                        name += bluetoothDevice.getName();
                        name += "-LE-4.0";
                        BtLogger.logWarning("BluetoothCommManager_raw",
                                "find Device:" + name + ",address:"
                                        + bluetoothDevice.getAddress());
                        // 防止重复
                        if(!owner.configMap.containsKey(name))
                        {
                            // The configMap entry is written only inside this listener check. With
                            // no listener the device is not remembered and is processed again on
                            // its next ACTION_FOUND.
                            if (owner.listener != null)
                            {
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.setType(ConnectionType.BLUETOOTH);
                                deviceInfo.setName(name);
                                deviceInfo.setAddress(bluetoothDevice.getAddress());

                                // When connectedSet is null the connected flag is not set at all.
                                // Otherwise it reflects whether this exact BluetoothDevice is in
                                // that set.
                                if (owner.connectedSet != null)
                                {
                                    if (owner.connectedSet
                                            .contains(bluetoothDevice))
                                    {
                                        deviceInfo.setConnected(true);
                                    } else
                                    {
                                        deviceInfo.setConnected(false);
                                    }
                                }

                                SettingsStore listener = owner.listener;
                                // 防止重复
                                owner.configMap.put(name, bluetoothDevice.getAddress());
                            }
                        } else
                        {
                            BtLogger.logError("BluetoothCommManager_raw",
                                    "Repeat find Device:" + name);
                        }
                    }

                } else
                {
                    // This follows the same dedup-by-name, listener-gated recording as the LE
                    // branch, but uses the plain device name as the key.
                    if(!owner.configMap.containsKey(bluetoothDevice.getName()))
                    {
                        if (owner.listener != null)
                        {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setType(ConnectionType.BLUETOOTH);
                            deviceInfo.setName(bluetoothDevice.getName());
                            deviceInfo.setAddress(bluetoothDevice.getAddress());

                            if (owner.connectedSet != null)
                            {
                                if (owner.connectedSet.contains(bluetoothDevice))
                                {
                                    deviceInfo.setConnected(true);
                                } else
                                {
                                    deviceInfo.setConnected(false);
                                }
                            }

                            SettingsStore listener = owner.listener;
                            // 防止重复
                            owner.configMap.put(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                        }
                    } else
                    {
                        BtLogger.logError("BluetoothCommManager_raw",
                                "Repeat find Device:" + bluetoothDevice.getName());
                    }
                }

            } else
            {
                BtLogger.logWarning("BluetoothCommManager_raw",
                        " api level<18,level=:"
                                + android.os.Build.VERSION.SDK_INT);
                // Below API 18 every found device is handled as in the classic branch, keyed by
                // its plain name.
                if(!owner.configMap.containsKey(bluetoothDevice.getName()))
                {
                    if (owner.listener != null)
                    {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setType(ConnectionType.BLUETOOTH);
                        deviceInfo.setName(bluetoothDevice.getName());
                        deviceInfo.setAddress(bluetoothDevice.getAddress());

                        if (owner.connectedSet != null)
                        {
                            if (owner.connectedSet.contains(bluetoothDevice))
                            {
                                deviceInfo.setConnected(true);
                            } else
                            {
                                deviceInfo.setConnected(false);
                            }
                        }

                        SettingsStore listener = owner.listener;
                        // 防止重复
                        owner.configMap.put(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                    }
                } else
                {
                    BtLogger.logError("BluetoothCommManager_raw",
                            "Repeat find Device:" + bluetoothDevice.getName());
                }
            }

        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
        {
            BtLogger.logError("BluetoothCommManager_raw", "start search!");
            // Setting START here is what enables the ACTION_FOUND branch. Found events that arrive
            // before this broadcast are ignored.
            owner.state = ExchangeState.START;
        } else if (owner.state == ExchangeState.START
                && BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
        {
            BtLogger.logError("BluetoothCommManager_raw",
                    "BluetoothAdapter.ACTION_DISCOVERY_FINISHED!");
            // The state is reset first, so later found or finished broadcasts are ignored until
            // discovery starts again.
            owner.state = ExchangeState.NOTSTART;
            if (owner.listener != null)
            {
                // getDevices is skipped while the manager's opening flag is set.
                if (!owner.opening)
                {
                    BtLogger.logError("BluetoothCommManager_raw",
                            "complete search!");
                    SettingsStore listener = owner.listener;
                    owner.getDevices();
                }
            }
            // Unregistering needs the context the receiver was registered with. If that context is
            // null, the receiver stays registered and only an error is logged.
            if (owner.context == null)
            {
                BtLogger
                        .logError("BluetoothCommManager_raw",
                                "BroadcastReceiver sReceiver()--sSearchDeviceContext==null");
            } else
            {
                try
                {
                    // After this, no discovery broadcasts reach the receiver until it is
                    // registered again. Android raises IllegalArgumentException when the receiver
                    // is not registered, which is logged and otherwise ignored.
                    owner.context.unregisterReceiver(owner.deviceFoundReceiver);
                } catch (IllegalArgumentException e)
                {
                    BtLogger
                            .logWarning("BluetoothCommManager_raw",
                                    "Receiver not registered--6--");
                } catch (Exception e)
                {
                    BtLogger.logWarning("BluetoothCommManager_raw",
                            "--unknown Exception catched--8--");
                }
            }
        }
    }
}
