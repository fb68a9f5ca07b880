/*
 * Reader and writer for one BluetoothSocket of BluetoothCommManager2. run polls the input stream
 * while the manager's closeRequested flag is false, holding exchangeLock for each pass. Each chunk
 * read is forwarded as a message with what 2, arg1 the length and obj a copy of the bytes. The
 * chunk goes to the downloader's dataHandler while the manager is downloading, and to
 * unpackHandler otherwise. write sends bytes from the caller's thread. cancel4 closes the socket,
 * waiting up to one second for exchangeLock unless the static connectPending flag marks a read in
 * progress. Adapter shutdown, write failures and read I/O errors are reported as an arg1 20
 * message to the static receiveHandler; the shutdown and read cases are reported only when no
 * close was requested.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * 基于Socket.IO的读线程类
 * 
 */
final class ExchangeThread2 extends Thread
{
    private BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    final BluetoothCommManager2 owner;

    /**
     * 初始化参数
     * 
     * @param parent
     *            默认当前块（模型层）对象
     * @param socketTemp
     *            Socket对象
     */
    public ExchangeThread2(BluetoothCommManager2 parent, BluetoothSocket socketTemp)
    {
        owner = parent;
        // The stream fields are final, so both streams are fetched into locals first. If either
        // getter throws, that stream and any later one stay null, and the failure is only logged.
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        BtLogger.logWarning("BluetoothCommManager_noAck", "create ExchangeThread");
        socket = socketTemp;
        try
        {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e)
        {
            BtLogger.logException("BluetoothCommManager_noAck", "temp sockets not created", e);
        }
        inputStream = tmpIn;
        outputStream = tmpOut;
    }

    /**
     * 关闭Socket连接
     */
    public final void cancel4()
    {
        try
        {
            BtLogger.logWarning("BluetoothCommManager_noAck", "ExchangeThread--cancel()");
            // While a read is marked in progress, run holds the lock for the whole blocking read.
            // The socket is therefore closed without the lock, which makes the blocked read throw
            // and ends run.
            if (BluetoothCommManager2.connectPending)
            {
                BtLogger.logWarning("BluetoothCommManager_noAck", "ExchangeThread--cancel()--readBlockFlag="
                                                                        + BluetoothCommManager2.connectPending);
                if (socket != null)
                {
                    socket.close();
                    socket = null;
                }
            } else
            {
                boolean needUnlock = false;
                try
                {
                    BtLogger.logWarning("BluetoothCommManager_noAck", "time0=" + System.currentTimeMillis());
                    // This waits at most one second for run to finish its current pass. On timeout
                    // the socket is closed anyway and no unlock is attempted.
                    needUnlock = owner.exchangeLock.tryLock(1, TimeUnit.SECONDS);
                    BtLogger.logWarning("BluetoothCommManager_noAck", "time1=" + System.currentTimeMillis());
                } catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
                BtLogger.logWarning("BluetoothCommManager_noAck", "ExchangeThread--cancel()--get socketObjectLock");
                if (socket != null)
                {
                    socket.close();
                    socket = null;
                }
                // The lock is released only when tryLock actually acquired it, so each acquisition
                // is paired with one release.
                if (needUnlock)
                {
                    owner.exchangeLock.unlock();
                }
            }
        } catch (IOException e)
        {
            BtLogger.logException("BluetoothCommManager_noAck", "close() of connect socket failed", e);
        }

    }

    /**
     * 写数据
     * 
     * @param buffer
     *            字节缓存
     */
    public final void write(byte[] buffer)
    {
        try
        {
            outputStream.write(buffer);
        } catch (IOException e)
        {
            BtLogger.logException("BluetoothCommManager_noAck", "Exception during write", e);
            // Write failures are not rethrown; the caller learns of them only through the arg1 20
            // message. No message goes out when receiveHandler is null.
            Message msg2 = null;
            if (BluetoothCommManager2.receiveHandler != null)
            {
                msg2 = BluetoothCommManager2.receiveHandler.obtainMessage();
                msg2.arg1 = 20;
                msg2.obj = null;
                msg2.sendToTarget();
            }            
        }
    }

    @Override
    public final void run()
    {
        // The same buffer is reused for every read, so a single read returns at most 4096 bytes.
        byte[] buffer = new byte[4096];
        int bytes;
        try
        {
            // closeRequested is checked only between passes. A close requested during a pass takes
            // effect at the next check.
            while (!owner.closeRequested)
            {
                // The lock is held for the whole pass, including the read, so a locked cancel4
                // cannot close the socket in the middle of a pass.
                owner.exchangeLock.lock();
                // The adapter is checked on every pass. Once it is disabled, the lock is released
                // and the thread ends. arg1 20 is posted only if no close was requested, so a user
                // close is not reported as a drop.
                if (!owner.defaultAdapter.isEnabled())
                {
                    BtLogger.logWarning("BluetoothCommManager_noAck", "BluetoothAdapter is disabled");
                    try{
                    if(owner.exchangeLock!=null){
                    owner.exchangeLock.unlock();
                    }
                    }catch(IllegalMonitorStateException e){
                        BtLogger.logError("BluetoothCommManager_noAck", "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
                    }
                    if(!owner.closeRequested ){
                        if(BluetoothCommManager2.receiveHandler!=null){
                            Message msg4 = BluetoothCommManager2.receiveHandler.obtainMessage();
                            msg4.arg1 = 20;
                            msg4.obj = null;
                            msg4.sendToTarget();
                        }

                    }
                    return;
                }
                // In this class only cancel4 sets socket to null. When it is null, the thread ends
                // without posting any message.
                if (socket == null)
                {
                    owner.exchangeLock.unlock();
                    return;
                }
                // Read from the InputStream
                if (inputStream.available() != 0)
                {
                   // Reading starts only when available reports pending bytes, so read does not
                   // block on an idle link. With nothing pending, the pass just releases the lock
                   // and loops.
                   BtLogger.logWarning("BluetoothCommManager_noAck", "begin read");
                    // connectPending is static and is set only around the blocking read. It tells
                    // cancel4 to close the socket without waiting for the lock this reader holds.
                    BluetoothCommManager2.connectPending = true;
                    
                    BtLogger.logWarning("BluetoothCommManager_noAck", "begin read------22222");
                    for(int i=0;i<4096;i++){
                        buffer[i] = 0x00;
                    }
                    // The read returns up to 4096 bytes. A return of 0 or -1 delivers nothing.
                    bytes = inputStream.read(buffer);
                    BluetoothCommManager2.connectPending = false;
                    if (bytes > 0)
                    {
                        // The copy is trimmed to the byte count; a 37-byte read yields a 37-byte
                        // array. This lets the shared buffer be refilled while handlers still hold
                        // earlier chunks.
                        byte[] newBuffer = new byte[bytes];
                        System.arraycopy(buffer, 0, newBuffer, 0, bytes);
                        BtLogger.logError("BluetoothCommManager_noAck", "read thread readLen=" + bytes);
                        // The downloading flag picks the consumer for each chunk. If the chosen
                        // handler is missing, the chunk is dropped rather than sent to the other
                        // one.
                        if(owner.downloading){
                            if(owner.downloader != null&&owner.downloader.dataHandler!= null){
                                owner.downloader.dataHandler.obtainMessage(
                                        2, bytes, -1,
                                        newBuffer).sendToTarget();
                            }
                        }else{
                            if (owner.unpackHandler != null)
                            {
                                owner.unpackHandler.obtainMessage(
                                        2, bytes, -1,
                                        newBuffer).sendToTarget();
                            }
                        }
                        
                        
                    }
                }
                owner.exchangeLock.unlock();
            }
            BtLogger.logWarning("BluetoothCommManager_noAck", "user close device, so exit ExchangeThread");
        } catch (IOException e)
        {
            BtLogger.logError("BluetoothCommManager_noAck", "IOException in ExchangeThread run()");
            // I/O failures leave the pass with the lock still held, so an unlock is attempted
            // here. An IllegalMonitorStateException from that attempt is only logged.
            try{
            if(owner.exchangeLock!=null){
            owner.exchangeLock.unlock();
            }
            }catch(IllegalMonitorStateException e2){
                BtLogger.logError("BluetoothCommManager_noAck", "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
            }
            // As with the adapter check, a drop is reported only when no close was requested.
            // Closing the socket in cancel4 also makes the read throw.
            if(!owner.closeRequested ){
            Message msg2 = null;
            if (BluetoothCommManager2.receiveHandler != null)
            {
                msg2 = BluetoothCommManager2.receiveHandler.obtainMessage();
                msg2.arg1 = 20;
                msg2.obj = null;
                msg2.sendToTarget();
            }
            }
        } catch (NullPointerException e)
        {
            // NullPointerException and other exceptions end the thread after the lock is released,
            // but they post no arg1 20 message.
            e.printStackTrace();
            BtLogger.logError("BluetoothCommManager_noAck", "NullPointerException in ExchangeThread run()");
            try{
            if(owner.exchangeLock!=null){
            owner.exchangeLock.unlock();
            }
            }catch(IllegalMonitorStateException ie){
                BtLogger.logError("BluetoothCommManager_noAck", "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            BtLogger.logError("BluetoothCommManager_noAck", "unknown Exception in ExchangeThread run()");
            try{
            if(owner.exchangeLock!=null){
            owner.exchangeLock.unlock();
            }
            }catch(IllegalMonitorStateException ie){
                BtLogger.logError("BluetoothCommManager_noAck", "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
            }
        }
    }
}
