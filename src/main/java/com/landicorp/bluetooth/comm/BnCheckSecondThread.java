package com.landicorp.bluetooth.comm;

/**
 * run dereferences owner.ctrlThread.manager, so each link must be set before start.
 */
final class BnCheckSecondThread extends Thread
{
    BnCheckSecondThread( CtrlHandler cm )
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
