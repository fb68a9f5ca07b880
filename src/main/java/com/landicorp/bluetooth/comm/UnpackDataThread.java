package com.landicorp.bluetooth.comm;

import android.os.Looper;

/**
 * sendHandler is assigned only inside run, so it stays null until this looper thread has started.
 */
final class UnpackDataThread extends Thread
{
         private UnpackDataThread( BluetoothCommManager cm )
        {
                owner = cm;
        }

        // The byte argument is ignored; it only gives the manager access to the private constructor.
        UnpackDataThread(BluetoothCommManager cm, byte unused)
        {
                this(cm);
        }

        public final void run()
        {
                Looper.prepare();
                owner.sendHandler = new UnpackHandler( this );
                Looper.loop();
        }

        final BluetoothCommManager owner;
}
