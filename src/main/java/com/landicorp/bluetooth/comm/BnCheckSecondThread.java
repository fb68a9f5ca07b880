package com.landicorp.bluetooth.comm;

/**
 * run dereferences owner.ctrlThread.owner, so each link must be set before start.
 */
final class BnCheckSecondThread extends Thread
{
    BnCheckSecondThread( CtrlHandler cm )
    {
        owner = cm;
    }

    public final void run()
    {
        if ( owner.ctrlThread.owner.activeDownloadCallback != null )
        {
            ConnectionListener connectionlistener = owner.ctrlThread.owner.activeDownloadCallback;
        }
    }

    final CtrlHandler owner;
}
