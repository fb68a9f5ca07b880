/*
 * Thread that hands one received byte array to the manager callback's onDataReceived, reaching the
 * callback through the control handler's thread. The array given to the constructor is passed on
 * as is.
 */
package com.landicorp.bluetooth.comm;

/**
 * 当收到蓝牙数据时，唤醒模型层进行业务逻辑处理
 */
final class DataReceivedNotifier extends Thread
{
    DataReceivedNotifier(CtrlHandler2 parent, byte[] dataTemp)
    {
        owner = parent;
        data = dataTemp;
    }

    final CtrlHandler2 owner;

    private final byte[] data;

    @Override
    public final void run()
    {
        if (owner.thread.manager.callback != null)
        {
            owner.thread.manager.callback.onDataReceived(data);
        }
    }
}
