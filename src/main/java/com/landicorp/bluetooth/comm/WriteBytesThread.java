/*
 * Delivers the bytes given at construction to callback.onData off the caller's thread; with a null
 * callback run does nothing.
 */
package com.landicorp.bluetooth.comm;

final class WriteBytesThread extends Thread
{
    WriteBytesThread( CtrlHandler cm, byte abyte0[] )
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
