/*
 * Drives the frame protocol of a Bluetooth link. It reacts to each message posted to this handler,
 * with a result code in arg1. A received frame is handled according to the manager's connectStage
 * (3 sending, 4 receiving, 5 cancelling, 6 shutting down). A lost link tears down the worker
 * threads and may reopen the device and resend. Any other code counts as an error and drives NAKs,
 * resends, reconnects or failure reports. All shared state lives on ctrlThread.manager and the
 * static FramePacker sequence counter, which is briefly overwritten to number ACK, NAK and resent
 * frames and then restored. Results leave through condition variables and short-lived notifier
 * threads.
 */
package com.landicorp.bluetooth.comm;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * The no-argument super() binds this handler to the looper of the thread that constructs it.
 * handleMessage therefore runs there, and getLooper().quit() in the connection-lost branch ends
 * that thread's message loop.
 */
final class CtrlHandler extends Handler
{

	/**
	 * Tag for every BtLogger call in this handler; it carries the manager's class name, so these
	 * lines are logged under the same tag as the manager.
	 */
	private static final String LOGTAG = "BluetoothCommManager";

	/**
	 * Owning looper thread; its manager field holds the stage, retry counters, timers, locks,
	 * condition variables and flags that every branch below reads and changes.
	 */
	final CommLooperThread ctrlThread;

	CtrlHandler(CommLooperThread ctrlThread2)
	{
		super();
		this.ctrlThread = ctrlThread2;
     }

	 /**
	 * 子线程的消息处理器。
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		BtLogger.logError(LOGTAG, "CtrlThread handleMessage result:"
				+ msg.arg1);
		// openLock is not released in a finally block. Each branch below unlocks it itself, some
		// early so that notifier threads, reconnects or closeResource run without it. A few
		// branches lock it again before a shared unlock, so any new path must leave the lock count
		// balanced.
		ctrlThread.manager.openLock.lock();
		BtLogger.logError(LOGTAG, "CtrlThread  lock 1");
		// arg1: 0 = frame received, 20 = connection lost, anything else is an error code
		// frame types: 65 ACK, 78 NAK, 80 parameter, 68 data, 77 message, 67 cancel, 83 shutdown
		if (msg.arg1 == 0)
		{
			int framNum = 0;
			FrameData recvCommData = (FrameData) msg.obj;
			if (recvCommData == null)
			{
				BtLogger.logError(LOGTAG, "recvCommData==null");
			}
			BtLogger.logError(LOGTAG, "Device state:" + ctrlThread.manager.connectStage);
			// Frames that arrive in stages 0, 1 and 2 are dropped right after unlocking; only
			// stages 3 to 6 act on the frame type.
			switch (ctrlThread.manager.connectStage)
			{
			case 0:
				ctrlThread.manager.openLock.unlock();
				break;
			case 1:
				ctrlThread.manager.openLock.unlock();
				break;
			case 2:
				ctrlThread.manager.openLock.unlock();
				break;
			case 3: // sending
				{
					// In duplex mode a data frame can arrive while our own frame still awaits its
					// ACK. It is acknowledged and handed on without touching connectStage,
					// ackTimer or the retry counters, so the outstanding send carries on as
					// before.
					if(ctrlThread.manager.communicationMode==1&&recvCommData.getFrameType()==68)
					{
						{
							BtLogger.logWarning(LOGTAG,"in state_sending--MODE_DUPLEX--receive data");
						     ctrlThread.manager.dataFrameNumber=recvCommData.getFrameNumber();
							 BtLogger.logWarning(LOGTAG, "recvData framNum="+ctrlThread.manager.dataFrameNumber);
							 // The payload list is copied element by element into a byte array, so
							 // the delivery thread gets its own buffer rather than the frame's
							 // list.
							 byte[] recvDataBytes=new byte[recvCommData.getPayload().size()];
				             for(int i=0;i<recvCommData.getPayload().size();i++)
				             	recvDataBytes[i]=(byte)recvCommData.getPayload().get(i);
							 FrameData commAckData=new FrameData((byte) 65, null);
							 // The ACK borrows the global sequence counter: it is set to the
							 // received number plus one, the ACK goes out, and the old value is
							 // restored so the next outbound data frame keeps its number. Example:
							 // data frame 41 is answered with ACK 42, and frame 65535 gives
							 // (short)65536, which is 0.
							 int origFrameNumber=FramePacker.getSequenceNumber();
							FramePacker.setSequenceNumber((short)(ctrlThread.manager.dataFrameNumber+1));
							
						    ctrlThread.manager.exchangeData(commAckData);
						    FramePacker.setSequenceNumber((short)origFrameNumber);
						    
							// The ACK above is sent before this check, so a repeated frame is
							// acknowledged again, but its bytes are handed on only the first time
							// its number is seen.
							if (ctrlThread.manager.dataFrameNumber == ctrlThread.manager.lastDataFrameNumber)
							{
								BtLogger.logWarning(LOGTAG,"in state_sending--MODE_DUPLEX-received same fram,but we have received it last time,abandon it now");
							}else {
								ctrlThread.manager.lastDataFrameNumber = ctrlThread.manager.dataFrameNumber;
								// Delivery runs on a new DataWriteThread that gets this handler
								// and the copied bytes, so the looper thread is not blocked by the
								// consumer.
								new DataWriteThread(this,recvDataBytes).start();
							}
							ctrlThread.manager.openLock.unlock();
							break;
						}
					}else {
						// Outside the duplex data case, the frame type picks the reaction: ACK
						// ends or retries the send, NAK retries, data or message is mostly
						// ignored, and anything else is logged and dropped.
						if (recvCommData.getFrameType() == 65)
						{
							// The log treats the counter minus 8 as the number of the last data
							// frame sent; the ACK test and every resend below use the same offset.
							BtLogger.logWarning(LOGTAG,
									"received ACK:FrameNum="
											+ recvCommData.getFrameNumber() + ",last send data framNUM="
											+ (FramePacker.getSequenceNumber() - 8));
							// the ACK must carry the number following the last sent frame, with 16-bit wrap-around
							boolean ackRight = false;
							// Worked numbers: with the counter at 20 the expected ACK is 13 (20 -
							// 8 + 1). With the counter at 3, temp1 is 65531 and the ACK must be
							// 65532. At 7, temp1 is 65535 and the expected number wraps to 0,
							// which the first test matches.
							if (FramePacker.getSequenceNumber() >= 0
									&& FramePacker.getSequenceNumber() <= 7)
							{
								int temp1 = 65536
										+ FramePacker.getSequenceNumber() - 8;
								if (recvCommData.getFrameNumber() == 0
										&& temp1 == 65535)
									ackRight = true;
								else if (recvCommData.getFrameNumber() == (temp1 + 1))
									ackRight = true;
							}
							else if (recvCommData.getFrameNumber() == (FramePacker.getSequenceNumber() - 8 + 1))
								ackRight = true;
							// A matching ACK ends the send. Retry and error counters are cleared,
							// the ACK timer is cancelled, and sendCondition is opened.
							// connectStage moves to 4, so the reply that follows is handled by the
							// receiving branch.
							if (ackRight)
							{
								ctrlThread.manager.connectRetries = 0;
								ctrlThread.manager.receiveRetry = 0;
								ctrlThread.manager.exchanging = false;
								ctrlThread.manager.connectStage = 4;
								// The elapsed time since lastActivityTime is only logged; it
								// drives no decision.
								long time = System.currentTimeMillis();
								BtLogger.logWarning(LOGTAG,
										"time of from send to received ack =" + (time - ctrlThread.manager.lastActivityTime));
								if (ctrlThread.manager.ackTimer != null)
								{
									ctrlThread.manager.ackTimer.cancel();
									ctrlThread.manager.ackTimer = null;
								}
								BtLogger.logWarning(LOGTAG,
										"send open 2");
								ctrlThread.manager.sendCondition.open();
								// Clearing ackPending sends the next send error in stage 3 back to
								// the plain-resend path instead of the post-reconnect path.
								ctrlThread.manager.ackPending = false;
								ctrlThread.manager.connectRetries = 0;
								ctrlThread.manager.errorCount = 0;
								// While downloading, the state becomes DOWNLOAD_SEND_OK, but
								// downloadCondition is opened only if downloadDone is already set.
								// Outside a download, a DisconnectNotifyThread is started instead.
								if (ctrlThread.manager.downloading)
								{
									ctrlThread.manager.downloadState = DownloadState.DOWNLOAD_SEND_OK;
									if(ctrlThread.manager.downloadDone){
										ctrlThread.manager.downloadCondition.open();
										BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--0");
									}

								} 
								else
									new DisconnectNotifyThread(this).start();
							}
							else
							{
								// receiveRetry counts resends caused by mismatched ACKs. At 0, 1
								// and 2 the frame is resent and the count incremented, so the
								// fourth mismatched ACK in a row, seen at 3, gives up.
								if (ctrlThread.manager.receiveRetry >= 3)
								{
									ctrlThread.manager.receiveRetry = 0;
									// On giving up, the exchange is reset and sendCondition opened
									// before the failure is reported. A download is marked
									// DOWNLOAD_ERROR and followed by PendingCheckThread24;
									// otherwise the cancelled flag is cleared and
									// StateUnknownErrorThread reports.
									ctrlThread.manager.resetExchangeSettings();
									BtLogger
											.logWarning(LOGTAG,
													"STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
									BtLogger.logWarning(LOGTAG,
											"send open 9");
									ctrlThread.manager.sendCondition.open();
									if (ctrlThread.manager.ackTimer != null)
									{
										ctrlThread.manager.ackTimer.cancel();
										ctrlThread.manager.ackTimer = null;
									}
									if (ctrlThread.manager.downloading)
									{
										ctrlThread.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
										ctrlThread.manager.downloadCondition.open();
										BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--1");
										new PendingCheckThread24(this).start();
									}
									else
									{
										if (ctrlThread.manager.cancelled)
											ctrlThread.manager.clearCancelled();
										new StateUnknownErrorThread(this).start();
									}
								}
								else
								{
									BtLogger.logError(LOGTAG,
											"received wrong ACK, resend data");
									// exchangeData(pendingFrame) runs with the counter lowered by
									// 8 and restored afterwards. A new ackTimer running
									// WaitAckTimeoutTask is scheduled ackTimeout milliseconds
									// ahead before the send, replacing any earlier timer so only
									// one is pending.
									int origFrameNumber = FramePacker.getSequenceNumber();
									FramePacker.setSequenceNumber((short)(origFrameNumber-8));
									BtLogger.logError(LOGTAG,
											"resend data framNumber="
													+ FramePacker.getSequenceNumber());
									if (ctrlThread.manager.ackTimer != null)
									{
										ctrlThread.manager.ackTimer.cancel();
										ctrlThread.manager.ackTimer = null;
									}
									ctrlThread.manager.ackTimer = new Timer();
									ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),
											ctrlThread.manager.ackTimeout);
									ctrlThread.manager.exchangeData(ctrlThread.manager.pendingFrame);
									FramePacker.setSequenceNumber((short)origFrameNumber);
									ctrlThread.manager.receiveRetry++;
								}
							}
						}
						else if (recvCommData.getFrameType() == 78)
						{
							// connectRetries is also incremented by the timeout resends in the
							// error branch, so NAKs and timeouts together count toward the same
							// limit of three.
							if (ctrlThread.manager.connectRetries >= 3)
							{
								ctrlThread.manager.connectRetries = 0;
								ctrlThread.manager.resetExchangeSettings();
								BtLogger.logWarning(LOGTAG,
										"STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
								BtLogger.logWarning(LOGTAG,
										"send open 3");
								ctrlThread.manager.sendCondition.open();
								if (ctrlThread.manager.ackTimer != null)
								{
									ctrlThread.manager.ackTimer.cancel();
									ctrlThread.manager.ackTimer = null;
								}
								// Unlike the wrong-ACK give-up, this path also cancels
								// exchangeTimer, through clearExchangeTimer.
								if (ctrlThread.manager.exchangeTimer != null)
								{
									ctrlThread.manager.exchangeTimer.cancel();
									ctrlThread.manager.clearExchangeTimer();
								}
								// A failed download is marked DOWNLOAD_ERROR and handed to
								// BnCheckThread; otherwise the cancelled flag is cleared and
								// StateUnknownErrorThread2 reports.
								if(ctrlThread.manager.downloading){
									ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;
									ctrlThread.manager.downloadCondition.open();
									BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--2");
									new BnCheckThread(this).start();
								}
								else{
									if(ctrlThread.manager.cancelled)
										ctrlThread.manager.clearCancelled();
									new StateUnknownErrorThread2(this).start();
								}
							}
							else
							{
								BtLogger.logError(LOGTAG, "received NAK, resend data");
							    int origFrameNumber = FramePacker.getSequenceNumber();
								FramePacker.setSequenceNumber((short) (origFrameNumber - 8));
								BtLogger.logError(LOGTAG,
										"resend data framNumber="
												+ FramePacker.getSequenceNumber());
								if (ctrlThread.manager.ackTimer != null)
								{
									ctrlThread.manager.ackTimer.cancel();
									ctrlThread.manager.ackTimer = null;
								}
								ctrlThread.manager.ackTimer = new Timer();
								ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),
										ctrlThread.manager.ackTimeout);
								ctrlThread.manager.exchangeData(ctrlThread.manager.pendingFrame);
								FramePacker.setSequenceNumber((short) origFrameNumber);
								ctrlThread.manager.connectRetries++;
							}
						}
						else if (recvCommData.getFrameType() == 68
								|| recvCommData.getFrameType() == 77)
						{
							// Outside duplex mode, data and message frames seen while sending are
							// never delivered. A data frame whose number equals
							// lastDataFrameNumber is acknowledged again, numbered from the stored
							// dataFrameNumber plus one, and everything else is dropped.
							BtLogger
									.logWarning(LOGTAG,
											"received data or message in sending state");
							if (recvCommData.getFrameType() == 68)
							{
								if (ctrlThread.manager.lastDataFrameNumber == recvCommData.getFrameNumber())
								{
									FrameData commAckData = new FrameData((byte) 65,
											null);
									int origFrameNumber = FramePacker.getSequenceNumber();
									FramePacker.setSequenceNumber((short)(ctrlThread.manager.dataFrameNumber+1));
									ctrlThread.manager.exchangeData(commAckData);
									FramePacker.setSequenceNumber((short) origFrameNumber);
								}
							}
						}
						else if (recvCommData.getFrameType() == 80)
						{
							BtLogger.logWarning(LOGTAG,
									"receive paramater fram in sending state,abandon");
						}
						else
						{
							BtLogger.logWarning(LOGTAG, "unknoe commond,abandon...");
						}
						ctrlThread.manager.openLock.unlock();
						break;
					}
				}
			// Stage 4 is set by a matching ACK or restored after a reconnect; the next data or
			// message frame here is treated as the peer's reply.
			case 4: // receiving
			{
				if (recvCommData == null)
				{
					BtLogger.logWarning(LOGTAG,
							"recvCommData==null in ctrl thread");
				}
				if (recvCommData.getPayload() == null)
				{
					BtLogger.logWarning(LOGTAG,
							"recvCommData.getData()==null in ctrl thread");
				}
				BtLogger.logWarning(LOGTAG, "SUCCESS STATE_RECVING");
				// dataFrameNumber is overwritten by every frame seen in this stage, including the
				// ACK, NAK and parameter frames that are then dropped.
				framNum = recvCommData.getFrameNumber();
				ctrlThread.manager.dataFrameNumber = framNum;
				BtLogger.logWarning(LOGTAG, "SUCCESS STATE_RECVING,FrameNum= "+ctrlThread.manager.dataFrameNumber);
				
				// Only when aborted2 is set does the stage fall back to 2; otherwise the handler
				// keeps waiting in stage 4 for the reply.
				if (recvCommData.getFrameType() == 65
						|| recvCommData.getFrameType() == 78
						|| recvCommData.getFrameType() == 80)
				{
					BtLogger
							.logWarning(LOGTAG,
									"COMMAND/NAK/PARAMATER ABANDON");
					if (ctrlThread.manager.aborted2)
					{
						BtLogger.logWarning(LOGTAG, "lastStateIsConnected=true,set it false--1");
						ctrlThread.manager.clearStopped();
						ctrlThread.manager.connectStage = 2;
					}
					ctrlThread.manager.openLock.unlock();
					break;
				}
				else if (recvCommData.getFrameType() == 68)
				{
					if (ctrlThread.manager.aborted2)
					{
						BtLogger.logWarning(LOGTAG, "lastStateIsConnected=true,set it false--2");
						ctrlThread.manager.clearStopped();
					}
					// While downloading, payload bytes are also copied into downloadBytes up to
					// that array's length. Example: a 300-byte payload into a 256-byte array fills
					// all 256 and drops the last 44.
					byte[] recvDataBytes = new byte[recvCommData.getPayload().size()];
					for (int i = 0; i < recvCommData.getPayload().size(); i++)
					{
						recvDataBytes[i] = (byte) recvCommData.getPayload()
								.get(i);
						if (ctrlThread.manager.downloading
								&& i < ctrlThread.manager.downloadBytes.length)
							ctrlThread.manager.downloadBytes[i] = (byte) recvCommData
									.getPayload().get(i);
					}
					// As in duplex mode, the ACK is sent before the duplicate check, so a resent
					// frame is acknowledged again even though its data is dropped.
					FrameData commAckData = new FrameData((byte) 65,  null);
					int origFrameNumber = FramePacker.getSequenceNumber();
					FramePacker.setSequenceNumber((short) (ctrlThread.manager.dataFrameNumber+1));
					ctrlThread.manager.exchangeData(commAckData);
					FramePacker.setSequenceNumber((short) origFrameNumber);
					// A duplicate data frame is ACKed again above, but only resetExchangeSettings runs here
					// and its data is dropped.
					if (ctrlThread.manager.dataFrameNumber == ctrlThread.manager.lastDataFrameNumber)
					{
						BtLogger.logWarning(LOGTAG,
								"received same fram,but we have received it last time,abandon it now");
						ctrlThread.manager.resetExchangeSettings();
						ctrlThread.manager.openLock.unlock();	
						break;
					}
					else
					{
						// A new frame number is remembered for duplicate detection, and the
						// exchange timer is cancelled because the reply has arrived.
						ctrlThread.manager.lastDataFrameNumber = ctrlThread.manager.dataFrameNumber;
						ctrlThread.manager.resetExchangeSettings();
						if (ctrlThread.manager.exchangeTimer != null)
						{
							ctrlThread.manager.exchangeTimer.cancel();
							ctrlThread.manager.clearExchangeTimer();
						}
					}
					// openLock is released before the download waiter is woken or a writer thread
					// is started, so neither runs while the lock is held.
					ctrlThread.manager.openLock.unlock();	
					BtLogger.logWarning(LOGTAG,"downloadFlag="+ctrlThread.manager.downloading+",commMode="+ctrlThread.manager.communicationMode);
					if(ctrlThread.manager.downloading)
					{
						// downloadOffset is the count actually copied. With 300 received bytes and
						// a 256-byte array it is 256, and with 100 bytes it is 100.
						ctrlThread.manager.downloadOffset=Math.min(recvDataBytes.length, ctrlThread.manager.downloadBytes.length);
						ctrlThread.manager.downloadState = DownloadState.DOWNLOAD_RECEIVE;
						ctrlThread.manager.downloadCondition.open();
						BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--3");
					}
					else
					{
						// In master-slave mode the bytes are handed to WriteBytesThread only if
						// cancelled is set (logged as isExchanging), and that flag is cleared
						// first. In duplex mode WriteBytesCopyThread always gets them.
						if(ctrlThread.manager.communicationMode==0)
						{
							BtLogger.logWarning(LOGTAG,"CtrlThead:commMode=MODE_MASTERSLAVE,isExchanging="+ctrlThread.manager.cancelled);
							if(ctrlThread.manager.cancelled){
								ctrlThread.manager.clearCancelled();					
								new WriteBytesThread(this,recvDataBytes).start();
							}
						}
						else if(ctrlThread.manager.communicationMode == 1){
							BtLogger.logWarning(LOGTAG,"CtrlThead:commMode=MODE_DUPLEX");
							new WriteBytesCopyThread(this,recvDataBytes).start();
						}					
					}
					break;
				}
				else if (recvCommData.getFrameType() == 77)
				{
					// Message frames get no ACK in this stage. During a download a message ends
					// the download as DOWNLOAD_ERROR, with timers cancelled and
					// BnCheckSecondThread started. Otherwise it goes to DataNotifyThread
					// (master-slave, only if cancelled is set) or DataNotifyThread2 (duplex).
					if (ctrlThread.manager.aborted2)
					{
						BtLogger.logWarning(LOGTAG, "lastStateIsConnected=true,set it false--3");
						ctrlThread.manager.clearStopped();
					}
					byte[] recvDataBytes = new byte[recvCommData.getPayload().size()];
					for (int i = 0; i < recvCommData.getPayload().size(); i++)
						recvDataBytes[i] = (byte) recvCommData.getPayload()
								.get(i);

					if(ctrlThread.manager.downloading){
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						if (ctrlThread.manager.exchangeTimer != null)
						{
							ctrlThread.manager.exchangeTimer.cancel();
							ctrlThread.manager.clearExchangeTimer();
						}
						ctrlThread.manager.resetExchangeSettings();
						ctrlThread.manager.openLock.unlock();	
						ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;
						ctrlThread.manager.downloadCondition.open();
						BtLogger.logWarning(LOGTAG, "mDownLoadCondition open--333");
						new BnCheckSecondThread(this).start();
					}
					else{
					    ctrlThread.manager.openLock.unlock();	
						if(ctrlThread.manager.communicationMode==0){
							if(ctrlThread.manager.cancelled)
								new DataNotifyThread(this,recvDataBytes).start();		
						}else if (ctrlThread.manager.communicationMode==1) {
							new DataNotifyThread2(this,recvDataBytes).start();
						}
					}
					break;
				}
				else
				{
					// Any other frame type while receiving, such as a cancel or shutdown frame,
					// ends the exchange. Both timers are cancelled and the failure is reported
					// through PendingCheckThread18 for a download or RecvStateErrorThread
					// otherwise.
					if (ctrlThread.manager.aborted2)
					{
						BtLogger.logWarning(LOGTAG, "lastStateIsConnected=true,set it false--4");
						ctrlThread.manager.clearStopped();
					}
					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					if (ctrlThread.manager.exchangeTimer != null)
					{
						ctrlThread.manager.exchangeTimer.cancel();
						ctrlThread.manager.clearExchangeTimer();
					}
					ctrlThread.manager.resetExchangeSettings();
					ctrlThread.manager.openLock.unlock();
					if(ctrlThread.manager.downloading){
						ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;
						ctrlThread.manager.downloadCondition.open();
						BtLogger.logWarning(LOGTAG, "mDownLoadCondition open--4");
						new PendingCheckThread18(this).start();
					}
					else{
						if(ctrlThread.manager.cancelled)
							ctrlThread.manager.clearCancelled();					
						new RecvStateErrorThread(this).start();
					}
					break;
				}		
			}
			case 5: // cancelling
			{
				// A cancel frame back from the peer confirms the cancel. The exchange is reset and
				// CancelSuccessThread is started in both cases; a download is also marked
				// DOWNLOAD_ERROR.
				if (recvCommData.getFrameType() == 67)
				{
					BtLogger.logError(LOGTAG, "cancel success!");
					ctrlThread.manager.resetExchangeSettings();
					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					ctrlThread.manager.openLock.unlock();
					if(ctrlThread.manager.downloading){
						ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;
						ctrlThread.manager.downloadCondition.open();
						BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--5");
						new CancelSuccessThread(this).start();
					}else{
						new CancelSuccessThread(this).start();
					}
				}
				else
				{
					BtLogger.logError(LOGTAG, "cancell failed!");
					// retryCount is incremented before the test. Starting from 0, the first two
					// failed replies resend the cancel frame and the third gives up, reporting
					// through PendingCheckThread20 or CancelFailedThread.
					ctrlThread.manager.retryCount++;
					if (ctrlThread.manager.retryCount > 2)
					{
						ctrlThread.manager.resetExchangeSettings();
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						ctrlThread.manager.openLock.unlock();
						if(ctrlThread.manager.downloading){
							ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;
							ctrlThread.manager.downloadCondition.open();
							BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--6");
							new PendingCheckThread20(this).start();
						}
						else
							new CancelFailedThread(this).start();
						
					}
					else
					{
						// resetWaitTimeout runs before each command frame is rebuilt and resent,
						// with a fresh ACK timer.
						ctrlThread.manager.resetWaitTimeout();
					    // The cancel frame is rebuilt with an empty payload and sent with the
					    // counter at its current value, unlike data resends, which rewind it.
					    FrameData cancelCommData = new FrameData((byte) 67, null);
					    if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						ctrlThread.manager.ackTimer = new Timer();
						ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),ctrlThread.manager.ackTimeout);
						ctrlThread.manager.exchangeData(cancelCommData);
						ctrlThread.manager.openLock.unlock();
					}
				}
			}
			break;
			case 6: // shutting down
			{

				// A shutdown frame from the peer confirms the shutdown. connectDoneCondition is
				// opened on success and also after errorCount2 passes 2, so the closing side is
				// released either way.
				if (recvCommData.getFrameType() == 83)
				{
					BtLogger.logError(LOGTAG, "shutdown success!");
					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					ctrlThread.manager.openLock.unlock();
					ctrlThread.manager.connectDoneCondition.open();
				}
				else
				{
					BtLogger.logError(LOGTAG, "shutdown failed!");
					ctrlThread.manager.errorCount2++;
					if (ctrlThread.manager.errorCount2 > 2)
					{
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						ctrlThread.manager.openLock.unlock();
						ctrlThread.manager.connectDoneCondition.open();
					}
					else
					{
						ctrlThread.manager.resetWaitTimeout();
					    FrameData cancelCommData = new FrameData((byte) 83, null);
					    if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						ctrlThread.manager.ackTimer = new Timer();
						ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),
								ctrlThread.manager.ackTimeout);
						ctrlThread.manager.exchangeData(cancelCommData);
						ctrlThread.manager.openLock.unlock();
					}
				}
				// This runs after openLock has been released on every path above. A download in
				// progress therefore always ends as DOWNLOAD_ERROR when stage 6 sees a frame, even
				// on a confirmed shutdown.
				if(ctrlThread.manager.downloading)
				{
					ctrlThread.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
					ctrlThread.manager.downloadCondition.open();
					BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--7");
				}
			}
			break;

			}

		}
		else if (msg.arg1 == 20) // connection lost
		{
			BtLogger.logError(LOGTAG, "ctrl thread--disconnect,deviceState="
					+ ctrlThread.manager.connectStage);
			// The same receiveLock also guards the close-and-reopen in the timeout branch further
			// down, so a lost-link teardown and a timeout reconnect cannot interleave.
			synchronized (ctrlThread.manager.receiveLock)
			{
				// connectResult records the stage in which the link was lost, and the reconnect
				// decision after the switch is keyed on it.
				switch (ctrlThread.manager.connectStage)
				{
				case 0:
					ctrlThread.manager.connectResult = 0;
					ctrlThread.manager.openLock.unlock();
					break;
				case 1:
					// While connecting, the failure is published by clearing setupSucceeded and
					// opening connectCondition, which releases whoever waits for the connect.
					ctrlThread.manager.setupSucceeded = false;
					ctrlThread.manager.openLock.unlock();
					ctrlThread.manager.connectCondition.open();
					ctrlThread.manager.connectResult = 1;
					break;
				case 2:
					// If the device is already closed, only the lock is released and connectResult
					// keeps its earlier value, which the reconnect test below then sees.
					if (!ctrlThread.manager.connected)
					{
						BtLogger.logError(LOGTAG, "already closed device");
						ctrlThread.manager.openLock.unlock();
					}
					else
					{
						// Teardown order: stop the setup thread, cancel the send worker, drop the
						// static commandHandler, and clear the ctrl thread. Then empty the send
						// handler of what=0 messages and quit its looper, clear the unpack thread,
						// cancel the ACK timer, and quit this handler's own looper.
						if (ctrlThread.manager.setupThread != null)
						{
							ctrlThread.manager.setupThread.cancel3();
							ctrlThread.manager.cancelConnectAttempt();
						}
						if (ctrlThread.manager.sendWorker != null)
						{
							ctrlThread.manager.sendWorker.cancel2();
							ctrlThread.manager.sendWorker = null;
						}
						BluetoothCommManager.commandHandler = null;
						ctrlThread.manager.clearCtrlThread();
						if (ctrlThread.manager.sendHandler != null)
						{
							ctrlThread.manager.sendHandler.removeMessages(0);
							ctrlThread.manager.sendHandler.getLooper().quit();
							ctrlThread.manager.sendHandler = null;
							ctrlThread.manager.clearUnpackThread();
						}
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						// Looper.quit lets this message finish, but the loop ends afterwards and
						// messages still queued for this handler are discarded.
						getLooper().quit();
						ctrlThread.manager.connectResult = 2;
						ctrlThread.manager.openLock.unlock();
					}
					break;
				case 3:
					if (!ctrlThread.manager.connected)
					{
						BtLogger.logError(LOGTAG, "already closed device");
						ctrlThread.manager.openLock.unlock();
					}
					else
					{
						if (ctrlThread.manager.setupThread != null)
						{
							ctrlThread.manager.setupThread.cancel3();
							ctrlThread.manager.cancelConnectAttempt();
						}
						if (ctrlThread.manager.sendWorker != null)
						{
							ctrlThread.manager.sendWorker.cancel2();
							ctrlThread.manager.sendWorker = null;
						}
						BluetoothCommManager.commandHandler = null;
						ctrlThread.manager.clearCtrlThread();
						if (ctrlThread.manager.sendHandler != null)
						{
							ctrlThread.manager.sendHandler.removeMessages(0);
							ctrlThread.manager.sendHandler.getLooper().quit();
							ctrlThread.manager.sendHandler = null;
							ctrlThread.manager.clearUnpackThread();
						}
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						BtLogger.logWarning(LOGTAG, "send open 7");
						// Only the sending stage opens sendCondition during teardown, so a thread
						// waiting on the outstanding send is released.
						ctrlThread.manager.sendCondition.open();
						getLooper().quit();
						ctrlThread.manager.openLock.unlock();
						ctrlThread.manager.connectResult = 3;
					}
					break;
				case 4:
					if (!ctrlThread.manager.connected)
					{
						BtLogger.logError(LOGTAG, "already closed device");
						ctrlThread.manager.openLock.unlock();
					}
					else
					{
						if (ctrlThread.manager.setupThread != null)
						{
							ctrlThread.manager.setupThread.cancel3();
							ctrlThread.manager.cancelConnectAttempt();
						}
						if (ctrlThread.manager.sendWorker != null)
						{
							ctrlThread.manager.sendWorker.cancel2();
							ctrlThread.manager.sendWorker = null;
						}
						BluetoothCommManager.commandHandler = null;
						ctrlThread.manager.clearCtrlThread();
						if (ctrlThread.manager.sendHandler != null)
						{
							ctrlThread.manager.sendHandler.removeMessages(0);
							ctrlThread.manager.sendHandler.getLooper().quit();
							ctrlThread.manager.sendHandler = null;
							ctrlThread.manager.clearUnpackThread();
						}
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						getLooper().quit();
						ctrlThread.manager.openLock.unlock();
						ctrlThread.manager.connectResult = 4;
					}
					break;
				case 5:
					if (!ctrlThread.manager.connected)
					{
						BtLogger.logError(LOGTAG, "already closed device");
						ctrlThread.manager.openLock.unlock();
					}
					else
					{
						if (ctrlThread.manager.setupThread != null)
						{
							ctrlThread.manager.setupThread.cancel3();
							ctrlThread.manager.cancelConnectAttempt();
						}
						if (ctrlThread.manager.sendWorker != null)
						{
							ctrlThread.manager.sendWorker.cancel2();
							ctrlThread.manager.sendWorker = null;
						}
						BluetoothCommManager.commandHandler = null;
						ctrlThread.manager.clearCtrlThread();
						if (ctrlThread.manager.sendHandler != null)
						{
							ctrlThread.manager.sendHandler.removeMessages(0);
							ctrlThread.manager.sendHandler.getLooper().quit();
							ctrlThread.manager.sendHandler = null;
							ctrlThread.manager.clearUnpackThread();
						}
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						getLooper().quit();
						ctrlThread.manager.openLock.unlock();
						ctrlThread.manager.connectResult = 5;
					}
					break;
				case 6:
					// In stage 6 the lost link completes the shutdown: no teardown is done here,
					// only the timer is cancelled and connectDoneCondition is opened.
					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					ctrlThread.manager.openLock.unlock();
					ctrlThread.manager.connectDoneCondition.open();
					ctrlThread.manager.connectResult = 6;
					break;
				}
				// By this point each case has released openLock, so the reconnect below runs under
				// receiveLock only.
				if (ctrlThread.manager.communicationMode == 0)
				{
					BtLogger.logWarning(LOGTAG,
									"MODE_MASTERSLAVE--mDeviceState_temp ="
											+ ctrlThread.manager.connectResult);
					// reconnect only when the link was lost while sending or receiving
					if (ctrlThread.manager.connectResult == 3
							|| ctrlThread.manager.connectResult == 4)
					{
						// The stage is saved before closeResourceForReconnect and openForReconnect
						// run, and it is written back to connectStage if the reopen succeeds.
						int deviceState_temp = ctrlThread.manager.connectResult;
						ctrlThread.manager.closeResourceForReconnect();
						int ret = ctrlThread.manager.openForReconnect(ctrlThread.manager.macAddress);
						// A negative result from openForReconnect is a failed reconnect. Timers
						// are cancelled, and the failure is reported through PendingCheckThread21
						// for a download or a mode-specific reconnect-failed thread.
						if (ret < 0)
						{
							if (ctrlThread.manager.ackTimer != null)
							{
								ctrlThread.manager.ackTimer.cancel();
								ctrlThread.manager.ackTimer = null;
							}
							if (ctrlThread.manager.exchangeTimer != null)
							{
								ctrlThread.manager.exchangeTimer.cancel();
								ctrlThread.manager.clearExchangeTimer();
							}
							if(ctrlThread.manager.downloading){
								ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;
								ctrlThread.manager.downloadCondition.open();
								BtLogger.logWarning(LOGTAG,"MODE_MASTERSLAVE--mDownLoadCondition open--8");
								new PendingCheckThread21(this).start();
							}
							else{
								if(ctrlThread.manager.communicationMode == 0){
									if(ctrlThread.manager.cancelled)
										ctrlThread.manager.clearCancelled();
									new MasterSlaveReconnectFailedThread(this).start();
								}
								else if (ctrlThread.manager.communicationMode == 1) {
									new DuplexReconnectFailedThread(this).start();
								}
							}

						}
						else
						{
							BtLogger
									.logWarning(LOGTAG,"MODE_MASTERSLAVE--reconnect successful--not send data again--");
							BtLogger.logWarning(LOGTAG,
									"MODE_MASTERSLAVE--reconnect successful-set DeviceState to before reconnect,DeviceState="
											+ deviceState_temp);
							// After a successful reopen only the sending stage resends
							// pendingFrame; a restored stage 4 just keeps waiting for the reply.
							ctrlThread.manager.connectStage = deviceState_temp;
							if (deviceState_temp == 3)
							{
								try
								{
									if (ctrlThread.manager.pendingFrame == null)
									{
										BtLogger
												.logError(LOGTAG,
														"MODE_MASTERSLAVE--reconnect successful--commdata==null--1");

									}
									else
									{

										final FrameData tmp_commData = ctrlThread.manager.pendingFrame;
										ctrlThread.manager.connectStage = 3;
										BtLogger.logError(LOGTAG,
												"MODE_MASTERSLAVE--reconnect successful--timeout, resend data");

										int origFrameNumber = FramePacker.getSequenceNumber();
									    FramePacker.setSequenceNumber((short) (origFrameNumber-8));
										BtLogger.logError(LOGTAG,
												"MODE_MASTERSLAVE--reconnect successful--resend data framNumber="
														+ FramePacker.getSequenceNumber());
										if (ctrlThread.manager.ackTimer != null)
										{
											ctrlThread.manager.ackTimer.cancel();
											ctrlThread.manager.ackTimer = null;
										}
										ctrlThread.manager.ackTimer = new Timer();
										ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),
												ctrlThread.manager.ackTimeout);
										ctrlThread.manager.exchangeData(ctrlThread.manager.pendingFrame);
										FramePacker.setSequenceNumber((short) origFrameNumber);
										// ackPending set to true marks the frame as resent after a
										// reconnect. The next send error in stage 3 then takes the
										// errorCount path instead of reconnecting again.
										ctrlThread.manager.ackPending = true;

									}
								}
								catch (NullPointerException e)
								{
									BtLogger
											.logError(
													LOGTAG,
													"MODE_MASTERSLAVE--reconnect successful--commdata==null--2");
								}

							}
						}
					}
					else
					{
						// Losses in any other stage, or with an unchanged connectResult, are
						// final: a disconnect notifier is started and closeResource releases the
						// link.
						if (ctrlThread.manager.communicationMode == 0)
						{
							if(ctrlThread.manager.cancelled)
								ctrlThread.manager.clearCancelled();
							new MasterSlaveDisconnectThread(this).start();

						}
						else if (ctrlThread.manager.communicationMode == 1)
						{

							new DuplexDisconnectThread(this).start();
						}
						ctrlThread.manager.closeResource();
					}
				}
				else if (ctrlThread.manager.communicationMode == 1)
				{
					BtLogger.logWarning(LOGTAG,
									"MODE_DUPLEX--mDeviceState_temp=" + ctrlThread.manager.connectResult);
					// In duplex mode only a loss while sending reconnects; a loss while receiving
					// (result 4) is reported as a disconnect.
					if (ctrlThread.manager.connectResult == 3)
					{
						int deviceState_temp = ctrlThread.manager.connectResult;
						ctrlThread.manager.closeResourceForReconnect();
						int ret = ctrlThread.manager.openForReconnect(ctrlThread.manager.macAddress);
						if (ret < 0)
						{
							if (ctrlThread.manager.ackTimer != null)
							{
								ctrlThread.manager.ackTimer.cancel();
								ctrlThread.manager.ackTimer = null;
							}
							if (ctrlThread.manager.exchangeTimer != null)
							{
								ctrlThread.manager.exchangeTimer.cancel();
								ctrlThread.manager.clearExchangeTimer();
							}
							if(ctrlThread.manager.downloading){
								ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;
								ctrlThread.manager.downloadCondition.open();
								BtLogger.logWarning(LOGTAG,"MODE_DUPLEX--mDownLoadCondition open--8");
								new PendingCheckThread22(this).start();
							}
							else{
								if(ctrlThread.manager.communicationMode == 0){
									if(ctrlThread.manager.cancelled)
										ctrlThread.manager.clearCancelled();
									new MasterSlaveReconnectFailedThread2(this).start();
								}
								else if (ctrlThread.manager.communicationMode == 1) {
									new DuplexReconnectFailedThread2(this).start();
								}
							}

						}
						else
						{
							BtLogger
									.logWarning(LOGTAG,"MODE_DUPLEX--reconnect successful--not send data again--");
							BtLogger.logWarning(LOGTAG,
									"MODE_DUPLEX--reconnect successful-set DeviceState to before reconnect,DeviceState="
											+ deviceState_temp);
							ctrlThread.manager.connectStage = deviceState_temp;

							if (deviceState_temp == 3)
							{
								try
								{
									if (ctrlThread.manager.pendingFrame == null)
									{
										BtLogger
												.logError(LOGTAG,
														"MODE_DUPLEX--reconnect successful--commdata==null--1");

									}
									else
									{

										final FrameData tmp_commData = ctrlThread.manager.pendingFrame;
										ctrlThread.manager.connectStage = 3;
										BtLogger.logError(LOGTAG,
												"MODE_DUPLEX--reconnect successful--timeout, resend data");
									    int origFrameNumber = FramePacker.getSequenceNumber();
										FramePacker.setSequenceNumber((short) (origFrameNumber-8));
										BtLogger.logError(LOGTAG,
												"MODE_DUPLEX--reconnect successful--resend data framNumber="
														+ FramePacker.getSequenceNumber());
										if (ctrlThread.manager.ackTimer != null)
										{
											ctrlThread.manager.ackTimer.cancel();
											ctrlThread.manager.ackTimer = null;
										}
										ctrlThread.manager.ackTimer = new Timer();
										ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),
												ctrlThread.manager.ackTimeout);
										ctrlThread.manager.exchangeData(ctrlThread.manager.pendingFrame);
										FramePacker.setSequenceNumber((short)origFrameNumber);
										ctrlThread.manager.ackPending = true;

									}
								}
								catch (NullPointerException e)
								{
									BtLogger
											.logError(
													LOGTAG,
													"MODE_DUPLEX--reconnect successful--commdata==null--2");
								}

							}
						}
					}
					else
					{
						if (ctrlThread.manager.communicationMode == 0)
						{
							if(ctrlThread.manager.cancelled)
								ctrlThread.manager.clearCancelled();
							new MasterSlaveDisconnectThread2(this).start();
						}
						else if (ctrlThread.manager.communicationMode == 1)
						{
							new DuplexDisconnectThread2(this).start();
						}
						ctrlThread.manager.closeResource();
					}
				}

			}
		}
		else
		{
			// commError takes arg1 as both its type and the source of its message text; it is
			// passed on only by the stage 4 path that starts ResultNotifyThread.
			AudioErrorInfo commError = new AudioErrorInfo(
					"Unknown Error, call closeResource and open device again.");
			commError.setErrorType(msg.arg1);
			commError.setMessageFromCode(msg.arg1);
			int framNum = 0;
			// 7: frame format (LRC) error, the receive parser is reset
			if (msg.arg1 == 7)
			{
				BtLogger.logError(LOGTAG,
						"ctrlThead--FRAMEFORMAT ERROR,code=" + msg.arg1);
				// openLock is released while bufferLock is held and taken again afterwards, so
				// this handler never holds both locks at once.
				ctrlThread.manager.openLock.unlock();
				synchronized (ctrlThread.manager.bufferLock)
				{
					ctrlThread.manager.parseState = FrameField.STX;
					ctrlThread.manager.rawDataList.clear();
					ctrlThread.manager.frameDataList.clear();
					// The frame number of the partly parsed frame is read before receiveBuffer is
					// replaced. The NAK in stages 2 and 4 is numbered from it, and for any code
					// other than 7 framNum stays 0.
					framNum = ctrlThread.manager.receiveBuffer.getFrameNumber();
					BtLogger.logError(LOGTAG,
							"ctrlThead--FRAMEFORMAT ERROR,frameNum =" + framNum);
					ctrlThread.manager.receiveBuffer = new EncodedFrame();
					// The parser is put back to waiting for STX with empty lists, a fresh
					// EncodedFrame, and reset sequence state, so the next byte starts a new frame.
					ctrlThread.manager.resetSequence();
				}
				ctrlThread.manager.openLock.lock();

			}
			BtLogger.logWarning(LOGTAG, "DeviceState=" + ctrlThread.manager.connectStage);
			switch (ctrlThread.manager.connectStage)
			{
			case 0:
				ctrlThread.manager.openLock.unlock();
				break;
			case 1:
				ctrlThread.manager.openLock.unlock();
				break;
			case 2:
				if (msg.arg1 == 7)
				{
					BtLogger.logWarning(LOGTAG, "STATE_CONNECTED--lrcError=" + ctrlThread.manager.aborted);
					// A NAK is sent only when the aborted flag is set. clearAborted then clears
					// that state for the next frame.
					if (ctrlThread.manager.aborted)
					{
						BtLogger.logWarning(LOGTAG, "STATE_CONNECTED--LRC ERROR,send NAK");
					    FrameData commNakData = new FrameData((byte) 78,  null);
						int origFrameNumber = FramePacker.getSequenceNumber();
						// The NAK number is the damaged frame's number plus one; for example, a
						// broken frame 41 is answered with NAK 42.
						framNum++;
						FramePacker.setSequenceNumber((short) (framNum));
						ctrlThread.manager.exchangeData(commNakData);
						FramePacker.setSequenceNumber((short) origFrameNumber);
						ctrlThread.manager.clearAborted();
					}
					ctrlThread.manager.openLock.unlock();
					break;
				}
				else
				{
					// Other errors while connected only cancel the ACK timer. A running download
					// is marked DOWNLOAD_ERROR, and no notifier thread is started.
					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					ctrlThread.manager.openLock.unlock();
					if(ctrlThread.manager.downloading)
					{
						ctrlThread.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
						ctrlThread.manager.downloadCondition.open();
						BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--9");
					}
					
				}

				break;
			case 3:
			{
				// 14: timed out waiting for data
				if (msg.arg1 == 14)
				{
					// A data timeout while sending notifies through PendingCheckThread19 only in
					// master-slave mode, outside a download, with cancelled set. The retry logic
					// below then runs for this code as for any other error.
					BtLogger.logWarning(LOGTAG, "wait data timeout--state=STATE_SENDING");
					if (!ctrlThread.manager.downloading&& ctrlThread.manager.communicationMode == 0)
					{
						if (ctrlThread.manager.cancelled)
						{
							ctrlThread.manager.clearCancelled();
							new PendingCheckThread19(this).start();
						}
					}
				}
				// Trace for one send: up to three plain resends while connectRetries is below 3,
				// shared with NAK resends. The next error closes and reopens the link and resends,
				// setting ackPending. The one after that resends once and sets errorCount to 1. A
				// further error tears the connection down.
				if ((ctrlThread.manager.connectRetries < 3)
						&& (ctrlThread.manager.ackPending == false))
				{
					BtLogger.logError(LOGTAG, "timeout, resend data");
				    int origFrameNumber = FramePacker.getSequenceNumber();
					FramePacker.setSequenceNumber((short)(origFrameNumber-8));
					BtLogger.logError(LOGTAG,
							"resend data framNumber="
									+ FramePacker.getSequenceNumber());
					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					ctrlThread.manager.ackTimer = new Timer();
					ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),
							ctrlThread.manager.ackTimeout);
					ctrlThread.manager.exchangeData(ctrlThread.manager.pendingFrame);
					FramePacker.setSequenceNumber((short) origFrameNumber);
					ctrlThread.manager.connectRetries++;
				}
				else if (ctrlThread.manager.ackPending == false)
				{

					ctrlThread.manager.connectRetries = 0;
					ctrlThread.manager.resetExchangeSettings();
					BtLogger
							.logWarning(LOGTAG,
									"STATE_SEND - Recv timeout SendData Times too many!- stopResolve");
					BtLogger.logWarning(LOGTAG, "send open 7");
					ctrlThread.manager.sendCondition.open();
					// The lock is released before the close and reopen and taken again on both
					// outcomes, so the shared unlock at the end of this case stays balanced.
					ctrlThread.manager.openLock.unlock();
					boolean ret = false;

					synchronized (ctrlThread.manager.receiveLock)
					{

						ctrlThread.manager.closeResourceForReconnect();
						ret = ctrlThread.manager.openForReconnect(ctrlThread.manager.macAddress) >= 0 ? true
								: false;
					}
					if (!ret)
					{
						ctrlThread.manager.openLock.lock();
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						if (ctrlThread.manager.exchangeTimer != null)
						{
							ctrlThread.manager.exchangeTimer.cancel();
							ctrlThread.manager.clearExchangeTimer();
						}
						if(ctrlThread.manager.downloading)
						{
							ctrlThread.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
							ctrlThread.manager.downloadCondition.open();
							BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--10");
							new PendingCheckThread23(this).start();
						}else{
							if(ctrlThread.manager.cancelled)
								ctrlThread.manager.clearCancelled();					
							new ChannelDisconnectedThread(this).start();
						}					
					}else{
						ctrlThread.manager.openLock.lock();
						// The frame is resent only if the reopened manager reports connected;
						// otherwise nothing is sent and the stage is left as is.
						if (ctrlThread.manager.connected)
						{
							ctrlThread.manager.connectStage = 3;
							BtLogger.logError(LOGTAG,
									"reconnect successful--timeout, resend data");
							int origFrameNumber = FramePacker.getSequenceNumber();
							
							FramePacker.setSequenceNumber((short) (origFrameNumber-8));
							BtLogger.logError(LOGTAG,
									"reconnect successful--resend data framNumber="
											+ FramePacker.getSequenceNumber());
							if (ctrlThread.manager.ackTimer != null)
							{
								ctrlThread.manager.ackTimer.cancel();
								ctrlThread.manager.ackTimer = null;
							}
							ctrlThread.manager.ackTimer = new Timer();
							ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),
									ctrlThread.manager.ackTimeout);
							ctrlThread.manager.exchangeData(ctrlThread.manager.pendingFrame);
							FramePacker.setSequenceNumber((short)origFrameNumber);
							BtLogger.logWarning(LOGTAG, "set reconnected=true--1");
							ctrlThread.manager.ackPending = true;
						}

					}

				}
				else
				{
					// the frame was already resent after a reconnect
					if (ctrlThread.manager.errorCount > 0)
					{
						// Final teardown: the exchange is reset and sendCondition opened, the
						// stage returns to 0 and ackPending is cleared, timers are cancelled, the
						// broadcast thread is quit, and the connect-state receiver is
						// unregistered.
						ctrlThread.manager.errorCount = 0;
						ctrlThread.manager.resetExchangeSettings();
						BtLogger.logWarning(LOGTAG,
								"STATE_SEND-reconnect--send reach max 2");
						ctrlThread.manager.sendCondition.open();
						ctrlThread.manager.connectStage = 0;
						ctrlThread.manager.ackPending = false;
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						if (ctrlThread.manager.exchangeTimer != null)
						{
							ctrlThread.manager.exchangeTimer.cancel();
							ctrlThread.manager.clearExchangeTimer();
						}
						if (ctrlThread.manager.connectBroadcastThread != null)
						{
							ctrlThread.manager.connectBroadcastThread.quit();
							ctrlThread.manager.clearBroadcastThread();
						}
						else
						{
							BtLogger.logWarning(LOGTAG,
									"broadcastThreadConnect=null");
						}
						BtLogger.logWarning(LOGTAG,
								"ctrlThread()--ConnectStateReceiverRegistered="
										+ BluetoothCommManager.connectStateReceiverRegistered);
						if (BluetoothCommManager.connectStateReceiverRegistered)
						{
							//unregister
							try
							{
								// Context.unregisterReceiver throws IllegalArgumentException for a
								// receiver that is not registered; catching it leaves the flag as
								// it was and lets the teardown continue.
								BluetoothCommManager.context.unregisterReceiver(BluetoothCommManager.connectStateReceiver);
								BluetoothCommManager.connectStateReceiverRegistered = false;
							}
							catch (IllegalArgumentException ex) {
								BtLogger.logWarning(LOGTAG,"Receiver not registered--14--");
							}
							catch (Exception e) {
								BtLogger.logWarning(LOGTAG, "--unknown Exception catched--60--");
							}
						}
						BtLogger.logError(LOGTAG,
								"reconnect--send reach max 2, "
										+ "set STATE_DISCONNECT");

						// A download is marked DOWNLOAD_ERROR and reported by
						// ChannelDisconnectedThread2; otherwise the cancelled flag is cleared and
						// ConnectNotifyThread reports.
						if (ctrlThread.manager.downloading)
						{
							ctrlThread.manager.downloadState = DownloadState.DOWNLOAD_ERROR;
							ctrlThread.manager.downloadCondition.open();
							BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--11");				
							new ChannelDisconnectedThread2(this).start();
						}
						else
						{
							if (ctrlThread.manager.cancelled){
								ctrlThread.manager.clearCancelled();
							}
							new ConnectNotifyThread(this).start();
						}
						// closeResource runs without openLock, and the lock is retaken only to
						// balance the shared unlock that ends this case.
						ctrlThread.manager.openLock.unlock();
						ctrlThread.manager.closeResource();
						ctrlThread.manager.openLock.lock();
					}
					else
					{
						BtLogger
								.logError(LOGTAG,
										"reconnect successful--timeout, resend data");
						int origFrameNumber = FramePacker.getSequenceNumber();
						
						FramePacker.setSequenceNumber((short) (origFrameNumber-8));
						BtLogger.logError(LOGTAG,
								"reconnect successful--resend data framNumber="
										+ FramePacker.getSequenceNumber());
						if (ctrlThread.manager.ackTimer != null)
						{
							ctrlThread.manager.ackTimer.cancel();
							ctrlThread.manager.ackTimer = null;
						}
						ctrlThread.manager.ackTimer = new Timer();
						ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),
								ctrlThread.manager.ackTimeout);
						ctrlThread.manager.exchangeData(ctrlThread.manager.pendingFrame);
					    FramePacker.setSequenceNumber((short) origFrameNumber);
						// errorCount counts resends made after a reconnect; at 1 the next error
						// takes the teardown path above.
						ctrlThread.manager.errorCount++;
					}

				}
				ctrlThread.manager.openLock.unlock();
				break;
				}
			case 4:
				// A frame-format error while receiving sends the same NAK as in the connected
				// stage; otherwise the exchange is ended.
				if (msg.arg1 == 7)
				{
					BtLogger.logWarning(LOGTAG, "STATE_RECVING--lrcError=" + ctrlThread.manager.aborted);
					if (ctrlThread.manager.aborted)
					{
						BtLogger.logWarning(LOGTAG, "STATE_RECVING--LRC ERROR,send NAK");
					    FrameData commNakData = new FrameData((byte) 78,null);
						int origFrameNumber = FramePacker.getSequenceNumber();
						framNum++;
						FramePacker.setSequenceNumber((short) (framNum));
						ctrlThread.manager.exchangeData(commNakData);
						FramePacker.setSequenceNumber((short) origFrameNumber);
						ctrlThread.manager.clearAborted();
					}					ctrlThread.manager.openLock.unlock();					break;				}
				// Any other error while receiving ends the exchange: it is reset and both timers
				// are cancelled before the lock is released and the error is reported.
				ctrlThread.manager.resetExchangeSettings();				if (ctrlThread.manager.ackTimer != null)				{					ctrlThread.manager.ackTimer.cancel();					ctrlThread.manager.ackTimer = null;				}
				if (ctrlThread.manager.exchangeTimer != null)				{
					ctrlThread.manager.exchangeTimer.cancel();					ctrlThread.manager.clearExchangeTimer();
				}
				// A timeout is reported apart from other errors. A download gets DOWNLOAD_TIMEOUT
				// rather than DOWNLOAD_ERROR, and outside a download only master-slave mode with
				// cancelled set starts ConnectNotifyThread2.
				ctrlThread.manager.openLock.unlock();				if (msg.arg1 == 14)
				{					BtLogger.logWarning(LOGTAG, "wait data timeout--state=STATE_RECVING");
					if(ctrlThread.manager.downloading)					{						ctrlThread.manager.downloadState = DownloadState.DOWNLOAD_TIMEOUT;											ctrlThread.manager.downloadCondition.open();						BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--12");					}					else
					{
						BtLogger.logWarning(LOGTAG,"ctrlThead:timeout,commMode="										+ ctrlThread.manager.communicationMode + ",isExchanging="
										+ ctrlThread.manager.cancelled);						if (ctrlThread.manager.communicationMode == 0							&& ctrlThread.manager.cancelled)						{							ctrlThread.manager.clearCancelled();							new ConnectNotifyThread2(this).start();
						}					}				}				else				{					if(ctrlThread.manager.downloading)					{
						// For other codes a download is failed and followed by
						// PendingCheckThread26; otherwise ResultNotifyThread carries commError
						// with the original arg1.
						ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;						ctrlThread.manager.downloadCondition.open();						BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--13");						new PendingCheckThread26(this).start();
					}else					{						if(ctrlThread.manager.cancelled)ctrlThread.manager.clearCancelled();						new ResultNotifyThread(this,commError).start();					}				}				break;
			case 5:
				BtLogger.logError(LOGTAG, "cancel failed!");
				// An error while cancelling counts against the same retryCount as a wrong reply
				// frame, so both kinds of failure share the limit of three attempts.
				ctrlThread.manager.retryCount++;
				if (ctrlThread.manager.retryCount > 2)
				{
					ctrlThread.manager.resetExchangeSettings();
					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					if (ctrlThread.manager.exchangeTimer != null)
					{
						ctrlThread.manager.exchangeTimer.cancel();
						ctrlThread.manager.clearExchangeTimer();
					}
					ctrlThread.manager.openLock.unlock();
					if(ctrlThread.manager.downloading)
					{
						ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;
						ctrlThread.manager.downloadCondition.open();
						BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--14");	
						new PendingCheckThread27(this).start();
					}else
					{
						if(ctrlThread.manager.cancelled)
							ctrlThread.manager.clearCancelled();						
						new CancelFailedThread2(this).start();
					}
				}
				else
				{
					ctrlThread.manager.resetWaitTimeout();
				    FrameData cancelCommData = new FrameData((byte) 67,null);
					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					ctrlThread.manager.ackTimer = new Timer();
					ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),ctrlThread.manager.ackTimeout);
					ctrlThread.manager.exchangeData(cancelCommData);
					ctrlThread.manager.openLock.unlock();
				}				break;
			case 6:
				BtLogger.logError(LOGTAG, "shutdown failed!");
				ctrlThread.manager.errorCount2++;
				// errorCount2 is shared with wrong replies in stage 6. Past 2,
				// connectDoneCondition is opened; outside a download only the cancelled flag is
				// cleared and no notifier thread is started.
				if (ctrlThread.manager.errorCount2 > 2)
				{
					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					if (ctrlThread.manager.exchangeTimer != null)
					{
						ctrlThread.manager.exchangeTimer.cancel();
						ctrlThread.manager.clearExchangeTimer();
					}
					ctrlThread.manager.openLock.unlock();
					ctrlThread.manager.connectDoneCondition.open();
					if(ctrlThread.manager.downloading)
					{
						ctrlThread.manager.downloadState=DownloadState.DOWNLOAD_ERROR;
						ctrlThread.manager.downloadCondition.open();					BtLogger.logWarning(LOGTAG,"mDownLoadCondition open--15");
					}else
					{
						if(ctrlThread.manager.cancelled)
							ctrlThread.manager.clearCancelled();						
					}
				}
				else
				{
					// The shutdown frame is rebuilt and resent with a fresh ACK timer, the same as
					// the resend after a wrong reply in stage 6.
					ctrlThread.manager.resetWaitTimeout();					FrameData cancelCommData = new FrameData((byte) 83,null);					if (ctrlThread.manager.ackTimer != null)
					{
						ctrlThread.manager.ackTimer.cancel();
						ctrlThread.manager.ackTimer = null;
					}
					ctrlThread.manager.ackTimer = new Timer();
					ctrlThread.manager.ackTimer.schedule(new WaitAckTimeoutTask(ctrlThread.manager),ctrlThread.manager.ackTimeout);
					ctrlThread.manager.exchangeData(cancelCommData);
					ctrlThread.manager.openLock.unlock();
				}
				break;			}		}
	}
}
