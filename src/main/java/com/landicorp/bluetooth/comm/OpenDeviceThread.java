/*
 * run cancels connectThread via cancel5, then opens failDone so waiters resume only afterwards.
 */
package com.landicorp.bluetooth.comm;

final class OpenDeviceThread extends Thread
{
    OpenDeviceThread( BluetoothCommManager2 ej )
    {
        owner = ej;
    }

    public final void run()
    {
        owner.connectThread.cancel5();
        owner.failDone.open();
    }

    final BluetoothCommManager2 owner;
}
