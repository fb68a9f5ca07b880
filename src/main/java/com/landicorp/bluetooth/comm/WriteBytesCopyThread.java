/*
 * run passes the stored bytes to the manager callback's onData on its own thread, skipping the
 * call when no callback is set.
 */
package com.landicorp.bluetooth.comm;

final class WriteBytesCopyThread extends Thread
{
    WriteBytesCopyThread(CtrlHandler cm, byte abyte0[])
    {
        owner = cm;
        
        bytes = abyte0;
    }

    public final void run()
    {
        if(owner.ctrlThread.manager.callback!=null)
        	owner.ctrlThread.manager.callback.onData(bytes);
    }

    private final byte bytes[];
    
    final CtrlHandler owner;
}
