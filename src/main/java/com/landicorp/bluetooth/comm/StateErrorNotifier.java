/*
 * Thread that reports code 11 with a prompt to resend, sent to the manager callback it reaches
 * through the control handler's thread. It does nothing when the callback is null.
 */
package com.landicorp.bluetooth.comm;

/**
 * 当传输状态异常时提示
 */
final class StateErrorNotifier extends Thread
{
    StateErrorNotifier(CtrlHandler2 parent)
    {
        owner = parent;
    }

    final CtrlHandler2 owner;
    
    @Override
    public final void run()
    {
        if (owner.thread.manager.callback != null)
        {
            owner.thread.manager.callback.onError(11,
                    "Recving StateExchage state error,prompt send command again.");
        }
    }
}
