/*
 * Dispatches the control thread's messages for a Bluetooth link manager. msg.arg1 of 0 means a
 * received FrameData is in msg.obj, 20 means a disconnect, and any other value is an error code.
 * Every message first takes manager.lock, then branches on manager.connectState and updates shared
 * exchange fields such as the reply-pending flag, frame numbers, exchange timer and the cancel and
 * retry counters through BluetoothCommManager2 helpers. In states 0 to 6 each path releases the
 * lock itself, usually before starting a one-shot notifier thread. Cancel (state 5) and shutdown
 * (state 6) resend their command frame until a counter passes 2.
 */
package com.landicorp.bluetooth.comm;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the control thread's messages: received frames, disconnects and errors.
 */
final class CtrlHandler2 extends Handler {

	/**
	 * Owning control thread; all shared connection state is reached through thread.manager.
	 */
	final CtrlThread thread;

	CtrlHandler2(CtrlThread thread) {
		this.thread=thread;
	}

	/**
	 * Runs on the Handler's looper thread. The lock taken on entry is not released in a finally
	 * block, so any new exit path must call unlock itself, and an exception before an unlock
	 * leaves the lock held.
	 */
	public final void handleMessage(Message msg) {
		FrameData recvCommData;

		BtLogger.logError("BluetoothCommManager_noAck", "CtrlThread handleMessage result:"+msg.arg1);
		thread.manager.lock.lock();
		BtLogger.logError("BluetoothCommManager_noAck", "CtrlThread  lock 1");

		// Code 0: a complete frame was unpacked and handed over in msg.obj.
		if (msg.arg1 == 0) {
			recvCommData = (FrameData)msg.obj;
			if (recvCommData == null) {
				BtLogger.logError("BluetoothCommManager_noAck", "recvCommData==null");
			}
			BtLogger.logError("BluetoothCommManager_noAck", "Device state:"+thread.manager.connectState);

			// States 0 to 3 ignore incoming frames; only the receiving, cancel and shutdown states
			// act on them.
			switch (thread.manager.connectState) {
			case 0:	//NONE
				thread.manager.lock.unlock();
				break;
			case 1: //Handshake
				thread.manager.lock.unlock();
				break;
			case 2:	//Connected
				thread.manager.lock.unlock();
				break;
			case 3:	//Sending
				thread.manager.lock.unlock();
				break;
			case 4: //Receiving
				byte[] processedBlocks;
				if (recvCommData == null) {
					BtLogger.logWarning("BluetoothCommManager_noAck", "recvCommData==null in ctrl thread");
				}		
				if (recvCommData.getPayload() == null) {
					BtLogger.logWarning("BluetoothCommManager_noAck", "recvCommData.getData()==null in ctrl thread");
				}
				BtLogger.logWarning("BluetoothCommManager_noAck", "SUCCESS STATE_RECVING");
				// The frame number is stored before the type check, so even a frame dropped just
				// below updates dataFrameNumber.
				thread.manager.dataFrameNumber = recvCommData.getFrameNumber();				
				BtLogger.logWarning("BluetoothCommManager_noAck", "SUCCESS STATE_RECVING,FrameNum= "+thread.manager.dataFrameNumber);
				// Frames of type 65, 78 or 80 are dropped, as the log says; if a reply was
				// pending, the manager is also returned to the connected state.
				if (recvCommData.getFrameType() == 65 || 
					recvCommData.getFrameType() == 78 || 
					recvCommData.getFrameType() == 80) {
					BtLogger.logWarning("BluetoothCommManager_noAck", "COMMAND/NAK/PARAMATER ABANDON");
					if (thread.manager.replyPending) {
						BtLogger.logWarning("BluetoothCommManager_noAck", "lastStateIsConnected=true,set it false--1");
						BluetoothCommManager2.clearReplyPending(thread.manager);
						BluetoothCommManager2.setStateConnected(thread.manager);
					}
					thread.manager.lock.unlock();
					return;
				}
				if (recvCommData.getFrameType() == 68) {	//DATA
					if(thread.manager.replyPending){
						BtLogger.logWarning("BluetoothCommManager_noAck", "lastStateIsConnected=true,set it false--2");
						BluetoothCommManager2.clearReplyPending(thread.manager);
					}
					// The payload is a list of boxed bytes; it is copied into a new primitive
					// array, which is then handed to the notifier thread after the lock is
					// released.
					processedBlocks =new byte[recvCommData.getPayload().size()];
					for (int i = 0; i < recvCommData.getPayload().size(); i++) {
						processedBlocks[i]=(Byte)recvCommData.getPayload().get(i);
					}
					// Only a DATA frame advances lastDataFrameNumber, resets the exchange and
					// cancels the exchange timer; the MULTIDATA branch below does none of these.
					thread.manager.lastDataFrameNumber = thread.manager.dataFrameNumber;
					BluetoothCommManager2.resetExchange(thread.manager);
					if(thread.manager.exchangeTimer!=null){
						thread.manager.exchangeTimer.cancel();
						BluetoothCommManager2.clearExchangeTimer(thread.manager);
					}
					thread.manager.lock.unlock();
					BtLogger.logWarning("BluetoothCommManager_noAck", "downloadFlag="+thread.manager.downloading+",commMode="+thread.manager.commMode);
					// In download mode the data is consumed without notifying. In master-slave
					// mode (commMode 0) it is delivered only while an exchange is active, and
					// exchangeActive is cleared first. Duplex mode (1) always delivers, and any
					// other commMode drops the data.
					if(thread.manager.downloading){
						return;
					}else{
						if (thread.manager.commMode == 0) {
							BtLogger.logWarning("BluetoothCommManager_noAck", "CtrlThead:commMode=MODE_MASTERSLAVE,isExchanging="+thread.manager.exchangeActive);
							if(thread.manager.exchangeActive){
								BluetoothCommManager2.clearExchangeActive(thread.manager);
								new NotifyDataThread(this,processedBlocks).start();									
								return;	
							}
						} else if (thread.manager.commMode == 1) {												
							BtLogger.logWarning("BluetoothCommManager_noAck", "CtrlThead:commMode=MODE_DUPLEX");
							new NotifyDataDuplexThread(this, processedBlocks).start();
							return;
						}  
						return;
					}
				}else if (recvCommData.getFrameType() == 77) {	//MULTIDATA
					if(thread.manager.replyPending){
						BtLogger.logWarning("BluetoothCommManager_noAck", "lastStateIsConnected=true,set it false--3");
						BluetoothCommManager2.clearReplyPending(thread.manager);
					}
					processedBlocks =new byte[recvCommData.getPayload().size()];
					for (int i = 0; i < recvCommData.getPayload().size(); i++) {
						processedBlocks[i]=(Byte)recvCommData.getPayload().get(i);
					}
					thread.manager.lock.unlock();
					if(!thread.manager.downloading){
						if (thread.manager.commMode == 0) {
							if(thread.manager.exchangeActive){
								new NotifyReceivedThread(this,processedBlocks).start();								
								return;	
							}
						} else if (thread.manager.commMode == 1) {
							new NotifyReceivedDuplexThread(this,processedBlocks).start();
							return;
						}
					}	
					return;				
				}else{
					if(thread.manager.replyPending){
						BtLogger.logWarning("BluetoothCommManager_noAck", "lastStateIsConnected=true,set it false--4");
						BluetoothCommManager2.clearReplyPending(thread.manager);
					}
					if(thread.manager.exchangeTimer!=null){
						thread.manager.exchangeTimer.cancel();
						BluetoothCommManager2.clearExchangeTimer(thread.manager);
					}
					BluetoothCommManager2.resetExchange(thread.manager);
					thread.manager.lock.unlock();
					if(thread.manager.downloading){
						return;
					}else{
						if(thread.manager.exchangeActive){
							BluetoothCommManager2.clearExchangeActive(thread.manager);
						}
						new StateErrorNotifier(this).start();							
						return;
					}
				}
			case 5: //Cancel
				// A frame of type 67 answers the cancel; the exchange is reset and, outside
				// download mode, success is reported after unlocking.
				if (recvCommData.getFrameType() == 67) {//CANCEL RESPONSE
					BtLogger.logError("BluetoothCommManager_noAck", "cancel success!");
					BluetoothCommManager2.resetExchange(thread.manager);
					thread.manager.lock.unlock();
					if(thread.manager.downloading){
						return;
					}else{
						new CancelSuccessNotifier(this).start();	
						return;
					}
				}else{
					// Any other frame means the cancel was not answered yet. A DATA frame arriving
					// meanwhile still updates both frame numbers and, in duplex mode only, is
					// delivered; that notifier starts while the lock is still held.
					BtLogger.logError("BluetoothCommManager_noAck", "cancell failed!");
					//Transmit data according to commModule.
					if (recvCommData.getFrameType() == 68) {	//DATA
						processedBlocks =new byte[recvCommData.getPayload().size()];
						for (int i = 0; i < recvCommData.getPayload().size(); i++) {
							processedBlocks[i]=(Byte)recvCommData.getPayload().get(i);
						}
						thread.manager.dataFrameNumber = recvCommData.getFrameNumber();
						thread.manager.lastDataFrameNumber = thread.manager.dataFrameNumber;
						BtLogger.logWarning("BluetoothCommManager_noAck", "downloadFlag="+thread.manager.downloading+",commMode="+thread.manager.commMode);
						if(thread.manager.downloading){//download mode,throw data
						}else{
							if (thread.manager.commMode == 0) {//is MODE_MASTERSLAVE
								BtLogger.logWarning("BluetoothCommManager_noAck", "CtrlThead:commMode=MODE_MASTERSLAVE");
							} else if (thread.manager.commMode == 1) {//is MODE_DUPLEX
								BtLogger.logWarning("BluetoothCommManager_noAck", "CtrlThead:commMode=MODE_DUPLEX");
								new DataReceivedNotifier(this,processedBlocks).start();
							}							
						}
					}							
					// Example: if cancelCount was 2, it becomes 3 and the cancel is given up; at 0
					// or 1 it becomes 1 or 2 and the cancel frame is sent again.
					thread.manager.cancelCount++;
					if(thread.manager.cancelCount>2){
						BluetoothCommManager2.resetExchange(thread.manager);
						thread.manager.lock.unlock();
						if(thread.manager.downloading){
							return;
						}else{								
							new CancelFailedNotifier(this).start();
							return;
						}
					}
					// The retry resets the ack timeout, sends a payload-free frame of type 67
					// again and stays in the cancel state.
					BluetoothCommManager2.resetAckTimeout(thread.manager);
					FrameData commandData = new FrameData((byte)67, null);
					BluetoothCommManager2.sendFrame(thread.manager, commandData);
					thread.manager.lock.unlock();
					return;
				}
			case 6: //ShutDown
				// A frame of type 83 confirms the shutdown.
				if (recvCommData.getFrameType() == 83) {
					BtLogger.logError("BluetoothCommManager_noAck", "shutdown success!");
					thread.manager.lock.unlock();
					// ackReady is opened both on success and when retries run out, so completion
					// is signalled either way.
					thread.manager.ackReady.open();
					return;
				} else {
					BtLogger.logError("BluetoothCommManager_noAck", "shutdown failed!");
					// retryTimes is shared with the shutdown error path below, so failed replies
					// and error codes count towards the same limit of 2.
					thread.manager.retryTimes++;
					if(thread.manager.retryTimes>2){
						thread.manager.lock.unlock();
						thread.manager.ackReady.open();
						return;	
					}
					BluetoothCommManager2.resetAckTimeout(thread.manager);
					FrameData commandData = new FrameData((byte)83, null);
					BluetoothCommManager2.sendFrame(thread.manager, commandData);
					thread.manager.lock.unlock();
					return;
				}			
			}
			
		}else if (msg.arg1 == 20) {		
			BtLogger.logError("BluetoothCommManager_noAck", "ctrl thread--disconnect,deviceState="+thread.manager.connectState);
			thread.manager.lock.unlock();
			if(thread.manager.downloading){
				BtLogger.logError("BluetoothCommManager_noAck", "ctrl thread--disconnect,is download");
				new ConnectionCheckThread(this).start();
			}else{
				BtLogger.logError("BluetoothCommManager_noAck", "ctrl thread--disconnect,is not download");
				new NotifyDisconnectThread(this).start();
			}
			// The close runs after unlocking and after the notifier thread has started, so the two
			// may run at the same time.
			thread.manager.closeResourceInner();
		}else {			
			// errInfo is built for every error code but only delivered by the receiving-state
			// error path.
			AudioErrorInfo errInfo=new AudioErrorInfo("Unknown Error, call closeResource and open device again.");
			errInfo.setErrorType(msg.arg1);
			errInfo.setMessageFromCode(msg.arg1);
			//Frame format error: reset the unpacking state
			if(msg.arg1 == 7){
				BtLogger.logError("BluetoothCommManager_noAck", "ctrlThead--FRAMEFORMAT ERROR,code="+msg.arg1);
				thread.manager.lock.unlock();
				synchronized(thread.manager.unpackLock) {
					thread.manager.unpackState = FrameSegment.STX;
					thread.manager.rawDataList.clear();
					thread.manager.frameDataList.clear();	
					BtLogger.logError("BluetoothCommManager_noAck", "ctrlThead--FRAMEFORMAT ERROR,frameNum ="+thread.manager.currentFrame.getFrameNumber());
					thread.manager.currentFrame = new EncodedFrame();
					BluetoothCommManager2.resetLrc(thread.manager);
				}
				// Retaken because every case of the switch below unlocks it.
				thread.manager.lock.lock();
			}
			
			BtLogger.logWarning("BluetoothCommManager_noAck", "DeviceState="+thread.manager.connectState);
			switch (thread.manager.connectState) {
			case 0:	//NONE			
				thread.manager.lock.unlock();
				return;
			case 1: //Handshake			
				thread.manager.lock.unlock();
				return;
			case 2: //Connected
				// While connected, a format error triggers a NAK only when crcError is set; other
				// codes are ignored.
				if(msg.arg1 == 7) {
					BtLogger.logWarning("BluetoothCommManager_noAck", "STATE_CONNECTED--lrcError="+thread.manager.crcError);
					if(thread.manager.crcError){
						BtLogger.logWarning("BluetoothCommManager_noAck", "STATE_CONNECTED--LRC ERROR,send NAK");
						BluetoothCommManager2.sendNak(thread.manager);
					}
				}
				thread.manager.lock.unlock();
				return;
			case 3: //Sending
				// Code 14 while sending is a wait timeout; only master-slave mode with an active
				// exchange reports it, clearing exchangeActive first.
				if(msg.arg1 == 14){
					BtLogger.logWarning("BluetoothCommManager_noAck", "wait data timeout--state=STATE_SENDING");
					if(!thread.manager.downloading){ //也是等响应超时
						if (thread.manager.commMode == 0 ) {
							if(thread.manager.exchangeActive){
								BluetoothCommManager2.clearExchangeActive(thread.manager);
								new NotifyWaitTimeoutThread(this).start();
							}
						} 
					}
				}
				thread.manager.lock.unlock();
				return;
			case 4: //Receiving
				// A format error while receiving keeps the exchange open and asks for a resend by
				// NAK if crcError is set.
				if(msg.arg1 == 7){
					BtLogger.logWarning("BluetoothCommManager_noAck", "STATE_RECVING--lrcError="+thread.manager.crcError);
					if(thread.manager.crcError){
						BtLogger.logWarning("BluetoothCommManager_noAck", "STATE_RECVING--LRC ERROR,send NAK");
						BluetoothCommManager2.sendNak(thread.manager);
					}
					thread.manager.lock.unlock();
					return;
				}else{
					// Every other code ends the exchange. Code 14 reports a receive timeout only
					// in master-slave mode with an active exchange; other codes report errInfo to
					// listeners unless downloading.
					BluetoothCommManager2.resetExchange(thread.manager);
					if(thread.manager.exchangeTimer!=null){
						thread.manager.exchangeTimer.cancel();
						BluetoothCommManager2.clearExchangeTimer(thread.manager);
					}
					thread.manager.lock.unlock();
					if(msg.arg1==14){
						BtLogger.logWarning("BluetoothCommManager_noAck", "wait data timeout--state=STATE_RECVING");
						if(!thread.manager.downloading){ 
							BtLogger.logWarning("BluetoothCommManager_noAck", "ctrlThead:timeout,commMode="+thread.manager.commMode+",isExchanging="+thread.manager.exchangeActive);
							if (thread.manager.commMode == 0 ) {
								if(thread.manager.exchangeActive){
									BluetoothCommManager2.clearExchangeActive(thread.manager);
									new NotifyRecvTimeoutThread(this).start();
								}
							}
						}
					}else{
						if(thread.manager.downloading){
							return;
						}else{
							if(thread.manager.exchangeActive){
								BluetoothCommManager2.clearExchangeActive(thread.manager);
							}
							new NotifyErrorThread(this,errInfo).start();
							return;
						}
					}					
				}					
				return;
			case 5: //Cancel ;
				BtLogger.logError("BluetoothCommManager_noAck", "cancel failed!");
				// cancelCount is shared with the frame branch above, so failed replies and error
				// codes both count towards the limit of 2.
				thread.manager.cancelCount++;
				if(thread.manager.cancelCount>2){
					BluetoothCommManager2.resetExchange(thread.manager);
					if(thread.manager.exchangeTimer!=null){
						thread.manager.exchangeTimer.cancel();
						BluetoothCommManager2.clearExchangeTimer(thread.manager);
					}
					thread.manager.lock.unlock();
					if(thread.manager.downloading){
						return;
					}else{
						if(thread.manager.exchangeActive){
							BluetoothCommManager2.clearExchangeActive(thread.manager);
						}
						new NotifyCancelFailedThread(this).start();
						return;
					}	
				}else{
					// Same retry as for an unexpected frame: reset the ack timeout and send the
					// payload-free frame of type 67 again.
					BluetoothCommManager2.resetAckTimeout(thread.manager);
					FrameData commandData = new FrameData((byte)67, null);
					BluetoothCommManager2.sendFrame(thread.manager, commandData);
					thread.manager.lock.unlock();
					return;
				}				
			case 6: //ShutDown
				BtLogger.logError("BluetoothCommManager_noAck", "shutdown failed!");
				thread.manager.retryTimes++;
				// Example: with retryTimes at 2 this failure makes it 3, so the timer is cancelled
				// and ackReady opened without another shutdown frame.
				if(thread.manager.retryTimes > 2) {
					if(thread.manager.exchangeTimer!=null){
						thread.manager.exchangeTimer.cancel();
						BluetoothCommManager2.clearExchangeTimer(thread.manager);
					}
					thread.manager.lock.unlock();
					thread.manager.ackReady.open();		
					// Unlike other paths, exchangeActive is cleared here after the lock has been
					// released.
					if(!thread.manager.downloading&&thread.manager.exchangeActive){
						BluetoothCommManager2.clearExchangeActive(thread.manager);
					}
					return;
				} else {
					BluetoothCommManager2.resetAckTimeout(thread.manager);
					FrameData commandData = new FrameData((byte)83, null);
					BluetoothCommManager2.sendFrame(thread.manager, commandData);
					thread.manager.lock.unlock();
					return;
				}
			}
		}
	}
}
