package com.landicorp.bluetooth.comm;

/**
 * 读取下载回调，不做其他处理
 * */
final class DownloadCallbackCheckThread extends Thread
{
    DownloadCallbackCheckThread(BluetoothRawCommManager avoidUnusedThis)
    {
        owner = avoidUnusedThis;
    }


    final BluetoothRawCommManager owner;
    
    
    
    public final void run()
    {
        // This only reads downloadCallback into a local and calls nothing on it. run has no other
        // effect.
        if (owner.downloadCallback != null)
        {
            ConnectionListener current = owner.downloadCallback;
        }
    }
}
