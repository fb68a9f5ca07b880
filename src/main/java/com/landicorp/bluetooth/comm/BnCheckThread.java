package com.landicorp.bluetooth.comm;

/**
 * run dereferences owner.ctrlThread.manager, so each link must be non-null before start.
 */
final class BnCheckThread extends Thread
{
    BnCheckThread( CtrlHandler cm )
    {
        owner = cm;
    }

    public final void run()
    {
        if ( owner.ctrlThread.manager.activeDownloadCallback != null )
        {
            ConnectionListener connectionlistener = owner.ctrlThread.manager.activeDownloadCallback;
        }
    }

    final CtrlHandler owner;
}
