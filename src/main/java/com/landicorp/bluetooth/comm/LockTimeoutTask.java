/*
 * Timer task that, holding the manager's sendLock monitor and then its lock, posts a message with
 * arg1 14 and no payload to the static receiveHandler. The post is skipped when that handler is
 * null.
 */
package com.landicorp.bluetooth.comm;

import android.os.Message;

import java.util.TimerTask;

/**
 * 定时任务：加锁后向接收Handler发送消息(arg1=14)
 */
final class LockTimeoutTask extends TimerTask
{

    private LockTimeoutTask(BluetoothCommManager2 parent)
    {
        owner = parent;
    }

    final BluetoothCommManager2 owner;

    /**
     * The byte parameter only selects this package-visible constructor, which delegates to the
     * private one.
     */
    LockTimeoutTask(BluetoothCommManager2 parent, byte avoidUnusedThis2)
    {
        this(parent);
    }

    public final void run()
    {
        synchronized (owner.sendLock)
        {
            owner.lock.lock();
            if(BluetoothCommManager2.receiveHandler!=null){
                Message msg1 = BluetoothCommManager2.receiveHandler.obtainMessage();
                msg1.arg1 = 14;
                msg1.obj = null;
                msg1.sendToTarget();
            }
            owner.lock.unlock();
        }
    }
}
