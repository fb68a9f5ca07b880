/*
 * Runs on the unpack thread's looper and passes each what-2 message, a byte array read from the
 * socket, to the manager's unpackBluetoothFrame; a FrameException posts arg1 7 to commandHandler.
 */
package com.landicorp.bluetooth.comm;

import android.os.Handler;
import android.os.Message;

final class UnpackHandler extends Handler
{
        UnpackHandler( UnpackDataThread ed )
        {
                owner = ed;
        }

        public final void handleMessage( Message paramMessage)
        {
                // arg1 carries the read length set by the sender; for what 2 from the exchange
                // thread it equals the array length used below.
                BtLogger.logWarning("BluetoothCommManager", "UnpackDataThread handleMessage data len=:" + paramMessage.arg1);
                switch (paramMessage.what)
                {
                        case 2: // '\002'
                                byte[] receivedBytes = (byte[]) paramMessage.obj;
                                BtLogger.logWarning("BluetoothCommManager", "data len="+receivedBytes.length);
                         	   try {
								// Passes receivedBytes.length rather than arg1, so the length
								// always matches the array; other what values are only logged.
								owner.owner.unpackBluetoothFrame(receivedBytes, receivedBytes.length);
							} catch (FrameException e) {
								 BtLogger.logError("BluetoothCommManager", e.toString());
	              		         if(BluetoothCommManager.commandHandler != null)
	              		         {
	              			         Message msg=BluetoothCommManager.commandHandler.obtainMessage();
	              			         msg.arg1 = 7;
	              			         msg.obj = null;
	              			         msg.sendToTarget();
	              		         }
							}
                                break;
                        default:
		                  break;
                }
        }

        final UnpackDataThread owner;
}
