/*
 * Thread whose run only copies the manager's download listener, reached through the control
 * handler's thread, into a local. It calls no method on that listener.
 */
package com.landicorp.bluetooth.comm;

/**
 * 读取下载回调，不做其他处理
 * */
final class ConnectionCheckThread extends Thread
{
    ConnectionCheckThread(CtrlHandler2 parent)
    {
        owner = parent;
    }

    final CtrlHandler2 owner;

    @Override
    public final void run()
    {
          if (owner.thread.manager.downloadCallback != null)
          {
              ConnectionListener current = owner.thread.manager.downloadCallback;
          }
    }
}
