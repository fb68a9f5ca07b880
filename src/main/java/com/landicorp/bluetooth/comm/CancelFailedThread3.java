/*
 * Thread that passes code 13 with "Cancel failed." straight to the raw manager's callback. The
 * report is skipped when that callback is null.
 */
package com.landicorp.bluetooth.comm;

/**
 * 用于提示取消请求命令失败
 * 
 */
final class CancelFailedThread3 extends Thread
{
    
    CancelFailedThread3(BluetoothRawCommManager avoidUnusedThis)
    {
        owner = avoidUnusedThis;
    }

    final BluetoothRawCommManager owner;
    
    @Override
    public final void run()
    {
        if (owner.callback != null)
        {
            owner.callback.onError(13, "Cancel failed.");
        }
    }
    
}
