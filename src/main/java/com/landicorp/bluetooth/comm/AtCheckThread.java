/*
 * Thread whose run reads downloadCallback from the manager into a local if set, and does nothing
 * more.
 */
package com.landicorp.bluetooth.comm;

final class AtCheckThread extends Thread
{
    AtCheckThread( BluetoothCommManager2 ej )
    {
        owner = ej;
    }

    public final void run()
    {
        if ( owner.downloadCallback != null )
        {
            ConnectionListener connectionlistener = owner.downloadCallback;
        }
    }

    final BluetoothCommManager2 owner;
}
