/*
 * Timer task that, when run, posts arg1 5 to commandHandler under openLock, logging an ack
 * timeout.
 */
package com.landicorp.bluetooth.comm;

import android.os.Message;

import java.util.TimerTask;

final class WaitAckTimeoutTask extends TimerTask
{
        WaitAckTimeoutTask( BluetoothCommManager cm )
        {
                owner = cm;
        }

        // The byte argument is ignored; the manager calls this form.
        WaitAckTimeoutTask(BluetoothCommManager cm, byte unused)
        {
                this(cm);
        }

        public final void run()
        {
        	// Takes only openLock, unlike the command timeout, which also holds receiveLock; with
        	// a null commandHandler nothing is posted but the lock is still released.
        	owner.openLock.lock();
        	if(BluetoothCommManager.commandHandler != null)
        	{
                BtLogger.logWarning("BluetoothCommManager", "WaitAckTimeoutTask-send ack timeout error handle event");
                Message msg=BluetoothCommManager.commandHandler.obtainMessage();
                msg.arg1 = 5;
                msg.obj = null;
                msg.sendToTarget();
            }
        	owner.openLock.unlock();
        }

        final BluetoothCommManager owner;
}
