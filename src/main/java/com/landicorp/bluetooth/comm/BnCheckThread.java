package com.landicorp.bluetooth.comm;

/**
 * run dereferences owner.ctrlThread.owner, so each link must be non-null before start.
 */
final class BnCheckThread extends Thread
{
    BnCheckThread( CtrlHandler cm )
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
