/*
 * Timer task that, when run, posts a message with arg1 14 to the manager's shared commandHandler,
 * if one exists.
 */
package com.landicorp.bluetooth.comm;

import android.os.Message;

import java.util.TimerTask;

final class CommTimeoutTask extends TimerTask
{
        private CommTimeoutTask( BluetoothCommManager cm )
        {
                owner = cm;
        }

        // The byte argument is ignored; it only gives the manager access to the private constructor.
        CommTimeoutTask(BluetoothCommManager cm, byte unused)
        {
                this(cm);
        }

        public final void run()
        {
           // Holds receiveLock and then openLock, in that order, while posting; keep the same
           // order wherever both are taken, or two threads can deadlock.
           synchronized(owner.receiveLock)
           {
        	   owner.openLock.lock();
	        	if(BluetoothCommManager.commandHandler != null)
	        	{
		        	Message msg=BluetoothCommManager.commandHandler.obtainMessage();
		        	msg.arg1 = 14;
		        	msg.obj = null;
		        	msg.sendToTarget();
	        	}
        	   owner.openLock.unlock();
           }
        }

        final BluetoothCommManager owner;
}
