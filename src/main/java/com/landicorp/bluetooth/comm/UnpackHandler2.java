/*
 * Handler that receives raw read chunks (what 2, obj a byte array) on the unpack thread's looper.
 * It feeds each chunk to the manager's unpackBluetoothFrame, reached through the owning thread. A
 * FrameException is logged and turned into a message with arg1 7, sent to the static
 * receiveHandler when that handler is set.
 */
package com.landicorp.bluetooth.comm;

import android.os.Handler;
import android.os.Message;

/**
 * 蓝牙帧拆分处理器
 */
final class UnpackHandler2 extends Handler
{

    /**
     * Stores a reference to the UnPackDataThread that this Handler will work
     * with
     */
    final UnpackDataThread2 owner;

    UnpackHandler2(UnpackDataThread2 avoidUnusedThis)
    {
        owner = avoidUnusedThis;
    }

    
    public final void handleMessage(Message message)
    {
        // arg1 is logged here because senders set it to the chunk length.
        BtLogger.logWarning("BluetoothCommManager_noAck", "UnpackDataThread handleMessage data len=:" + message.arg1);
        // Only what 2 is handled; any other message is logged and ignored.
        switch (message.what)
        {
            case 2:
            {
                byte[] data = (byte[]) (message.obj);
                BtLogger.logWarning("BluetoothCommManager_noAck", "data len=" + data.length);
                try
                {
                    // The length passed on is the array's own length. For chunks from
                    // ExchangeThread2 this equals arg1, since that thread sends an exact-size
                    // copy.
                    owner.owner.unpackBluetoothFrame(data, data.length);
                } catch (FrameException e)
                {
                    BtLogger.logError("BluetoothCommManager_noAck", e.toString());
                    if(BluetoothCommManager2.receiveHandler!=null){
                        Message msg3 = BluetoothCommManager2.receiveHandler.obtainMessage();
                        msg3.arg1 = 7;
                        msg3.obj = null;
                        msg3.sendToTarget();
                    }
                }
                break;
            }
        }
    }
}
