/*
 * Thread whose run copies the BluetoothCommManager's current listener into a local when one is
 * set. It makes no call on that listener and changes no manager state.
 */
package com.landicorp.bluetooth.comm;

/**
 * 读取当前回调，不做其他处理
 * 
 */
final class CurrentCallbackCheckThread extends Thread
{
    final BluetoothCommManager owner;

    CurrentCallbackCheckThread(BluetoothCommManager avoidUnusedThis)
    {
        owner = avoidUnusedThis;
    }

    @Override
    public final void run()
    {
            if (owner.currentCallback != null)
            {
                ConnectionListener current = owner.currentCallback;
            }
    }
}
