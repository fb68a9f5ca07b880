/*
 * run only reads the manager's downloadCallback into a local when it is non-null, and makes no
 * call with it.
 */
package com.landicorp.bluetooth.comm;

final class AtCheckSecondThread extends Thread
{
    AtCheckSecondThread( BluetoothCommManager2 ej )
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
