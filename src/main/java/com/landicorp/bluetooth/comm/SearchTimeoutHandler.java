/*
 * Handler on the given looper that responds to message what 1. If a settingsStore is set and no
 * open is in progress, it calls getDevices on the manager, all while holding the manager's
 * mainLock monitor.
 */
package com.landicorp.bluetooth.comm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.robert.comm.api.SettingsStore;

/**
 * 基于Socket模式蓝牙的扫描Handler
 * 
 */
final class SearchTimeoutHandler extends Handler
{

    final BluetoothCommManager2 owner;

    /**
     * 初始化参数
     * 
     * @param parent
     *            模型层实例
     * @param looper
     *            消息队列
     */
    public SearchTimeoutHandler(BluetoothCommManager2 parent, Looper looper)
    {
        super(looper);
        owner = parent;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Holding mainLock stops this check and the getDevices call from interleaving with other
        // code synchronized on the same object. Other what values are ignored.
        synchronized (owner.mainLock)
        {
            if (msg.what == 1)
            {
                if (owner.settingsStore != null)
                {
                    BtLogger
                            .logWarning("BluetoothCommManager_noAck",
                                    "complete search because stopDiscovery or timeout");
                    if (!owner.opening)
                    {
                        SettingsStore listener = owner.settingsStore;
                        owner.getDevices();
                    }
                }
            }
        }
    }
}
