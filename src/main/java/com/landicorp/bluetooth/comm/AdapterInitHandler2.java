/*
 * Handler that, for message what 1, fetches the default Bluetooth adapter on its looper's thread
 * and stores it in the manager's defaultAdapter.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 获取默认蓝牙适配器并唤醒等待的线程
 * 
 */
final class AdapterInitHandler2 extends Handler
{

    final BluetoothCommManager2 owner;

    public AdapterInitHandler2(BluetoothCommManager2 parent, Looper looper)
    {
        super(looper);
        owner = parent;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        synchronized (owner.adapterLock)
        {
            if (msg.what == 1)
            {
                owner.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // The notify happens while holding adapterLock, so a thread waiting on that lock
                // wakes only after defaultAdapter is set. Any other what value leaves the field
                // unchanged.
                owner.adapterLock.notify();
            }
        }
    }
}
