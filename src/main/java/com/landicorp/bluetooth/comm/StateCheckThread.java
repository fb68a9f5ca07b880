/*
 * Thread whose run copies the raw manager's download listener into a local when it is set. It
 * makes no call on the listener and changes no state.
 */
package com.landicorp.bluetooth.comm;

/**
 * 读取下载回调，不做其他处理
 * 
 */
final class StateCheckThread extends Thread
{
    final BluetoothRawCommManager owner;

    StateCheckThread(BluetoothRawCommManager avoidUnusedThis)
    {
        owner = avoidUnusedThis;
    }

    public final void run()
    {
            if (owner.downloadCallback != null)
            {
                ConnectionListener current = owner.downloadCallback;
            }
    }
}
