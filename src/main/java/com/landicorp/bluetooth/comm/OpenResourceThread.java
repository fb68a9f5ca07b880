package com.landicorp.bluetooth.comm;

/**
 * Opens the condition only after setup returns, so waiters resume once setup finishes.
 */
final class OpenResourceThread extends Thread
{
    OpenResourceThread( BluetoothCommManager cm )
    {
        owner = cm;
    }

    public final void run()
    {
        owner.setupThread.setup();
        owner.openCondition.open();
    }
    
    final BluetoothCommManager owner;
}
