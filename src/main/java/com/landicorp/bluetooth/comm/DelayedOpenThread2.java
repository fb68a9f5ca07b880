/*
 * Thread that sleeps 200 ms and then opens the raw manager's closeSignal. An interrupt cuts the
 * sleep short and its stack trace is printed, but the signal is still opened afterwards.
 */
package com.landicorp.bluetooth.comm;

/**
 * 延时200毫秒后打开条件变量
 * 
 */
final class DelayedOpenThread2 extends Thread
{
    DelayedOpenThread2(BluetoothRawCommManager avoidUnusedThis)
    {
        owner = avoidUnusedThis;
    }
    
    final BluetoothRawCommManager owner;
    
    @Override
    public final void run()
    {
        try
        {
            Thread.sleep(200L);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        owner.closeSignal.open();
        
    }
    
}
