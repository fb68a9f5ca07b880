/*
 * Owns an open Bluetooth socket for the first manager. run polls the input stream every 10 ms
 * under dataLock and forwards each chunk to sendHandler as a what-2 message, write sends bytes
 * straight out, and cancel2 closes the socket. The loop ends when pairingRequested is set, the
 * adapter is off, the socket is null or a stream throws; adapter-off and IOException post arg1 20
 * to commandHandler unless pairing was requested.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

final class ExchangeThread extends Thread
{

    public ExchangeThread( BluetoothCommManager cm, BluetoothSocket bluetoothsocket )
    {
        super();
        owner = cm;
        BtLogger.logWarning("BluetoothCommManager", "create ExchangeThread");
        mmSocket = bluetoothsocket;
        InputStream inputstream = null;
        OutputStream outputstream = null;
        try
        {
            // If either call fails the exception is only logged and both stream fields stay null,
            // so run later ends through its NullPointerException handler.
            inputstream = mmSocket.getInputStream();
            outputstream = mmSocket.getOutputStream();
        }
        catch ( IOException ioexception )
        {
            BtLogger.logException("BluetoothCommManager", "temp sockets not created", ioexception);
        }
        mmInStream = inputstream;
        mmOutStream = outputstream;
    }


    public final void cancel2()
    {
        try
        {
            BtLogger.logWarning("BluetoothCommManager", "ExchangeThread--cancel()");
            // While run is blocked in read it still holds dataLock, so the socket is closed
            // without the lock; closing it makes that read fail and release the lock.
            if(owner.bondPending)
            {
	            BtLogger.logWarning("BluetoothCommManager", "ExchangeThread--cancel()--readBlockFlag="+owner.bondPending);
	            if (mmSocket != null)
	            {
	                mmSocket.close();
	                mmSocket = null;
	            }
            }else
            {
	            boolean flag=false;
	            try {
					// Waits at most one second for dataLock; the socket is closed either way, and
					// unlock runs only when tryLock succeeded.
					flag = owner.dataLock.tryLock(1, TimeUnit.SECONDS);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
	            BtLogger.logWarning("BluetoothCommManager", "ExchangeThread--cancel()--get socketObjectLock");
	            if (mmSocket != null)
	            {
	                mmSocket.close();
	                // Nulling the socket makes run return on its next pass, since it stops when
	                // mmSocket is null.
	                mmSocket = null;
	            }
	            if(flag)
	            	owner.dataLock.unlock();
            }
        }
        catch ( IOException ioexception )
        {
            BtLogger.logException("BluetoothCommManager", "close() of connect socket failed", ioexception);
        }
    }

    public final void write( byte abyte0[] )
    {
        try
        {
            mmOutStream.write(abyte0);
        }
        catch (IOException ioexception)
        {
            BtLogger.logException("BluetoothCommManager", "Exception during write", ioexception);
            // A write failure posts arg1 20, the same code run posts on a lost connection; the
            // exception is not rethrown, so the caller returns normally.
            if(owner.commandHandler != null)
            {
		        Message msg=owner.commandHandler.obtainMessage();
		        msg.arg1 = 20;
		        msg.obj = null;
		        msg.sendToTarget();
	        }
        }
    }

    public final void run()
    {
        byte abyte0[] = new byte[4096];
        try
        {
        	// pairingRequested is read on each pass; setting it ends the loop after the current
        	// pass without posting an error.
        	while (!owner.pairingRequested) {
        		owner.dataLock.lock();
        		// dataLock is held from the top of each pass; every exit path below releases it
        		// before sleeping, continuing or returning.
        		if(!owner.defaultAdapter.isEnabled())
        		{
        			BtLogger.logWarning("BluetoothCommManager", "BluetoothAdapter is disabled");
        			if(owner.dataLock != null)
        			{
        				try {
        					owner.dataLock.unlock();
        				} catch (IllegalMonitorStateException e) {
        					BtLogger.logError("BluetoothCommManager", "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
        				}
        			}
        			if(!owner.pairingRequested)
        			{
        				
        				if(BluetoothCommManager.commandHandler != null)
        				{
        					Message msg=BluetoothCommManager.commandHandler.obtainMessage();
        					msg.arg1 = 20;
        					msg.obj = null;
        					msg.sendToTarget();
        				}
        			}
        			return;
        		}
        		if (mmSocket != null)
        		{
        			// No data yet: the lock is dropped during the 10 ms sleep so cancel2 and
        			// others can take it.
        			if(mmInStream.available() == 0)
        			{
        				owner.dataLock.unlock();
        				
        				try {
        					Thread.sleep(10); // ms
        				} catch (InterruptedException e) {
        					e.printStackTrace();
        				}
        				
        				continue;
        			}
        			BtLogger.logWarning("BluetoothCommManager", "begin read");
        			// bondPending is true only while read may block, telling cancel2 not to wait
        			// for dataLock.
        			owner.bondPending = true;
        			BtLogger.logWarning("BluetoothCommManager", "begin read------22222");
        			for(int i=0;i<4096;i++){
        				abyte0[i] = 0;
        			}
        			int j = mmInStream.read(abyte0);
        			owner.bondPending = false;
        			// Only a positive count is forwarded; a 37-byte read sends a new 37-byte array
        			// with arg1 37, leaving the 4096-byte buffer free for the next pass, while -1
        			// forwards nothing.
        			if(j > 0)
        			{
        				byte receivedBytes[] = new byte[j];
        				System.arraycopy(abyte0, 0, receivedBytes, 0, j);
        				
        				BtLogger.logError("BluetoothCommManager", "read thread readLen="+j);
        				if (owner.sendHandler != null)
        					owner.sendHandler.obtainMessage(2, j, -1, receivedBytes).sendToTarget();
        			}
        		}
        		else{
        			owner.dataLock.unlock();
        			return;
        		}
        		
        		owner.dataLock.unlock();
        		
        		try {
					Thread.sleep(10); // ms
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        	BtLogger.logWarning("BluetoothCommManager", "user close device, so exit ExchangeThread");
        }
        catch ( IOException ioexception )
        {
            BtLogger.logError("BluetoothCommManager", "IOException in ExchangeThread run()");
            if(owner.dataLock != null)
            {
				try {
					owner.dataLock.unlock();
				} catch (IllegalMonitorStateException e) {
					BtLogger.logError("BluetoothCommManager", "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
				}
            }
			// Posts arg1 20 only when pairingRequested is false; when it is set, the failure ends
			// the thread silently.
			if(!owner.pairingRequested)
			{
				if(BluetoothCommManager.commandHandler != null)
				{
					Message msg=BluetoothCommManager.commandHandler.obtainMessage();
					msg.arg1 = 20;
					msg.obj = null;
					msg.sendToTarget();
				}
			}
        	
        }catch (NullPointerException e){
        	// A null stream or null defaultAdapter lands here; the lock is released but, unlike
        	// the IOException path, no error is posted.
        	e.printStackTrace();
    		BtLogger.logError("BluetoothCommManager", "NullPointerException in ExchangeThread run()");
    		if(owner.dataLock != null)
    		{
				try {
					owner.dataLock.unlock();
				} catch (IllegalMonitorStateException e1) {
					BtLogger.logError("BluetoothCommManager", "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
				}
    		}
        }catch (Exception e){
        	// Any other exception likewise only releases the lock and ends the thread.
        	e.printStackTrace();
        	BtLogger.logError("BluetoothCommManager", "unknown Exception in ExchangeThread run()");
        	if(owner.dataLock != null)
    		{
				try {
					owner.dataLock.unlock();
				} catch (IllegalMonitorStateException e1) {
					BtLogger.logError("BluetoothCommManager", "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
				}
    		}
   		
        }
    }
    
    private BluetoothSocket mmSocket;
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;
    final BluetoothCommManager owner;
}
