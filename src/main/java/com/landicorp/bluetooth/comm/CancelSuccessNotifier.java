/*
 * Thread that passes code 12, "Cancel success.", through onError to the manager callback it
 * reaches through the control handler's thread. Nothing is sent when the callback is null.
 */
package com.landicorp.bluetooth.comm;

/**
 * 当前蓝牙的客户端与服务器端连接时，用于提示取消请求命令成功
 */
final class CancelSuccessNotifier extends Thread
{
    CancelSuccessNotifier(CtrlHandler2 parent)
    {
        owner = parent;
    }

    final CtrlHandler2 owner;

    @Override
    public final void run()
    {
        if (owner.thread.manager.callback != null)
        {
            owner.thread.manager.callback.onError(12, "Cancel success.");
        }
    }
}
