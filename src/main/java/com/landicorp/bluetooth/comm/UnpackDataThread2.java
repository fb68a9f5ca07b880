/*
 * Thread that prepares a Looper, places an UnpackHandler2 bound to it in the manager's
 * unpackHandler, and then runs the loop. As a result, unpack messages are processed on this
 * thread, and the loop keeps the thread alive.
 */
package com.landicorp.bluetooth.comm;

import android.os.Looper;

/**
 * 拆包线程
 * 
 */
final class UnpackDataThread2 extends Thread
{

    final BluetoothCommManager2 owner;

    private UnpackDataThread2(BluetoothCommManager2 avoidUnusedThis){
        owner=avoidUnusedThis;
    }
    
    UnpackDataThread2(BluetoothCommManager2 avoidUnusedThis, byte avoidUnusedThis2)
    {
        this(avoidUnusedThis);
        
    }
    
    public final void run()
    {
        Looper.prepare();
        owner.unpackHandler = new UnpackHandler2(this);
        Looper.loop();
    }

}
