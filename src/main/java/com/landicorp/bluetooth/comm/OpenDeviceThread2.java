/*
 * Thread that calls cancel7 on the raw manager's connectThread and then opens stopSignal. A waiter
 * on that signal therefore resumes only after cancel7 returns.
 */
package com.landicorp.bluetooth.comm;

/**
 * 执行连接后打开条件变量
 * 
 */
final class OpenDeviceThread2 extends Thread
{

    OpenDeviceThread2(BluetoothRawCommManager avoidUnusedThis)
    {
        owner = avoidUnusedThis;
    }

    final BluetoothRawCommManager owner;

    @Override
    public final void run()
    {
            owner.connectThread.cancel7();
            owner.stopSignal.open();
        
    }

}
