package com.landicorp.bluetooth.comm;

/**
 * Opens closeCondition only after the setup thread's cancel returns, so waiters resume once
 * the socket is closed.
 */
final class OpenResourceThread extends Thread
{
    OpenResourceThread( BluetoothCommManager cm )
    {
        owner = cm;
    }

    public final void run()
    {
        owner.setupThread.cancel3();
        owner.closeCondition.open();
    }
    
    final BluetoothCommManager owner;
}
