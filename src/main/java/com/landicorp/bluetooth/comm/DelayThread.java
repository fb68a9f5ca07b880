/*
 * run sleeps 200 ms and returns; an interrupt cuts the sleep short and is only printed.
 */
package com.landicorp.bluetooth.comm;

final class DelayThread extends Thread
{
    DelayThread( BluetoothCommManager2 ej )
    {
        owner = ej;
    }

    public final void run()
    {
    	try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }

    final BluetoothCommManager2 owner;
}
