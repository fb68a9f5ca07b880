/*
 * run reports error code 8 with a reopen hint through the manager callback's onError, on this
 * separate thread, if a callback is set.
 */
package com.landicorp.bluetooth.comm;

final class StateUnknownErrorThread2 extends Thread
{
    StateUnknownErrorThread2( CtrlHandler cm )
    {
        owner = cm;
    }
    
    public final void run()
    {
        if(owner.ctrlThread.manager.callback != null)
        {
        	owner.ctrlThread.manager.callback.onError(8, "Sending StateUnknown Error, call closeResource and open device again.");
        }
    }
    
    final CtrlHandler owner;
}
