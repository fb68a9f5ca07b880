package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.Lock;

/**
 * 
 * blueTooth communication Manager<br>
 *
 */
public final class BluetoothCommManager extends CommunicationManagerBase {
	private static BluetoothCommManager instance;
	static Context appContext;
	/**
	 * ACL disconnect state
	 */
	static ConditionVariable aclDisconnectCondition = new ConditionVariable();
	/**
	 * Static fields are shared by every instance and survive a close unless reset there.
	 */
	static boolean connectStateReceiverRegistered = false;
	static boolean lastWriteSucceeded = false;
	static Handler commandHandler = null;
	static boolean closeRequested = false;
	/**
	 * last device
	 */
	static BluetoothDevice connectedDevice = null;
	public static DeviceEventListener deviceEventListener = null;
	/**
	 * shortens the wait for the ACL disconnect broadcast on close
	 */
	private static boolean aclAlreadyDisconnected = false;
	static BroadcastReceiver connectStateReceiver = new ConnectStateReceiver();
	ReadThread readThread;
	ConnectThread connectThread;
	int connectStage;
	private BluetoothAdapter bluetoothAdapter;
	private boolean abroadVersion = false;
	Lock openLock = null;
	Lock dataLock = null;
	/**
	 * connect state
	 */
	boolean connected = false;
	boolean exchangeCancelled = false;
	private boolean opening = false;
	boolean closing = false;
	ConditionVariable openCondition = null;
	int retryCount = 0;
	long retryInterval = 1000L;
	HandlerThread connectBroadcastThread = null;
	boolean frameError = false;
	boolean retryFlag = false;
	boolean handshakeReceived = false;
	CommandThread commandThread = null;
	ExchangeThread sendWorker = null;
	Handler sendHandler = null;
	int sendCount = 0;
	ConditionVariable exchangeCondition = null;
	boolean linkEstablished = false;
	boolean exchangeWaiting = false;
	boolean stopRequested = false;
	Timer exchangeTimer = null;
	/**
	 * ACK timer
	 */
	Timer ackTimer = null;
	int connectResult = -1;
	boolean cancelled = false;
	boolean bondPending = false;
	/**
	 * search timeout timer
	 */
	private Timer scanTimeoutTimer = null;
	/**
	 * progress status
	 */
	FrameField parseState = FrameField.STX;
	/**
	 * stream
	 */
	ArrayList rawDataList = new ArrayList<>();
	ArrayList frameDataList = new ArrayList<>();
	EncodedFrame receiveBuffer = null;
	byte calcLrc = 0;
	/**
	 * Synchronize Object
	 */
	Object bufferLock = new Object();
	private boolean downloadIdle = true;
	int bondResult = -1;
	/**
	 * mContext in search Receiver
	 */
	Context searchContext = null;
	/**
	 * search state
	 */
	DiscoveryState searchState = DiscoveryState.NOTSTART;
	/**
	 * default Bluetooth adapter
	 */
	BluetoothAdapter defaultAdapter = null;
	private SearchCompleteHandler mainHandler = new SearchCompleteHandler(this,
			Looper.getMainLooper());
	/**
	 * Receiver that receives events of device search
	 */
	final BroadcastReceiver discoveryReceiver = new DeviceDiscoveryReceiver(this);
	/**
	 * download data
	 */
	private List downloadBuffer;
	ConditionVariable downloadCondition;
	byte[] downloadBytes;
	/**
	 * downLoad data count
	 */
	int downloadOffset;
	boolean downloading;
	boolean downloadDone;
	/**
	 * download current callback
	 */
	ConnectionListener activeDownloadCallback;
	ConnectionListener currentCallback;
	private boolean downloadAbort;
	/**
	 * downLoad state
	 */
	DownloadState downloadState;
	private short frameLength;
	private int frameNumber;

	/**
	 * currentCallback and downloadAbort are set before any check, so they change even when the
	 * call is then rejected as not open or busy. Every failure path puts the download fields back
	 * to idle values and reports from a newly started thread, never inline.
	 */
	@Override
	public final void downLoad(String filePath, ConnectionListener callback) {
		currentCallback = callback;
		downloadAbort = false;
		if (!connected) {
			BtLogger.logError("BluetoothCommManager",
					"downLoad-1-: Device is not open");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new DownloadNotOpenThread(this).start();
			return;
		}
		if (downloading) {
			BtLogger.logError("BluetoothCommManager",
					"downLoad-2-: is downloading state,you cann't download again");
			new DownloadBusyThread(this).start();
			return;
		}

		// A new ConditionVariable for each download keeps an open() left from an earlier run from
		// releasing this wait.
		downloadCondition = new ConditionVariable();
		activeDownloadCallback = callback;
		downloading = true;
		downloadState = DownloadState.DOWNLOAD_START;
		downloadIdle = false;
		downloadDone = false;
		downloadOffset = 0;

		for (int i = 0; i < downloadBytes.length; ++i) {
			downloadBytes[i] = 0x00;
		}
		BtLogger.logWarning("BluetoothCommManager", "downLoad-3-: filePath="
				+ filePath);
		// if protocol is old,directly download
		if (!abroadVersion) {
			BtLogger.logWarning("BluetoothCommManager",
					"downLoad-33-: bAbroadVersion=false,old protocal");
			downloadFile(filePath, callback);
			return;
		}
		downloadBuffer.clear();
		// The probe is the single byte 0x80. The reply is read from downloadBytes, and
		// downloadOffset counts the bytes received.
		downloadBuffer.add((byte) 0x80);
		downloadDone = false;
		downloadIdle = true;
		downloadOffset = 0;
		for (int i = 0; i < downloadBytes.length; ++i) {
			downloadBytes[i] = 0x00;
		}
		if (sendDownloadData(downloadBuffer, 2000L) < 0) {
			BtLogger.logWarning("BluetoothCommManager",
					"downLoad-4-:downloadSendData failed");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new DownloadSendFailedThread(this).start();
			return;
		}

		BtLogger.logWarning("BluetoothCommManager",
				"downLoad-5-:mDownLoadCondition block");
		// The result of block() is ignored, so a 10 s timeout falls through to the state check
		// with downloadState unchanged. close() re-arms the condition.
		downloadCondition.block(10000L);
		downloadCondition.close();
		BtLogger.logWarning("BluetoothCommManager",
				"downLoad-6-:mDownLoadCondition close");
		BtLogger.logWarning("BluetoothCommManager",
				"downLoad-7-:mDownloadState=" + downloadState);
		// Only DOWNLOAD_RECEIVE continues. Case 5 falls back to the old protocol, and case 6 and
		// every other state end the download.
		if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {
			switch (downloadStateSwitchMap()[downloadState.ordinal()]) {
			case 5:
				BtLogger.logError("BluetoothCommManager",
						"downLoad-8-:old protocal");
				downloadFile(filePath, callback);
				return;
			case 6:
				BtLogger.logError("BluetoothCommManager",
						"downLoad-9-:DOWNLOAD_ERROR");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new DownloadErrorThread(this).start();
				return;
			}
			BtLogger.logError("BluetoothCommManager",
					"downLoad-10-:default--DOWNLOAD_ERROR");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new DownloadDefaultErrorThread(this).start();
			return;
		}
		// At least two reply bytes are needed before downloadBytes[0] and [1] are read.
		if (downloadOffset < 2) {
			BtLogger.logError("BluetoothCommManager",
					"downLoad-11-:downloadRcvLen==0");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new DownloadNoReplyThread(this).start();
			return;
		}
		byte tmprcv1 = downloadBytes[0];
		byte tmprcv2 = downloadBytes[1];
		if (tmprcv1 != (byte) 0x80 && tmprcv2 != (byte) 0x01) {
			BtLogger.logError("BluetoothCommManager",
					"downLoad-12-:(tmprcv1!=0x80)&&(tmprcv2!=0x01)");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new DownloadRejectedThread(this).start();
			return;
		}
		continueDownload(filePath, callback);
	}

	/**
	 * interception BT frame data
	 * 
	 * @param data
	 * @param length
	 */
	public final void unpackBluetoothFrame(byte[] data, int length) {
		// Bytes are appended to rawDataList and consumed by a state machine whose state
		// (parseState, calcLrc, frameDataList, receiveBuffer) carries over between calls, so a
		// frame may arrive split across any number of calls. Frame layout: STX 0x02, type, number
		// hi/lo, length hi/lo, data, LRC, ETX 0x03. The LRC is the XOR of type, number, length and
		// data bytes; STX and ETX are not included.
		try {
			synchronized (bufferLock) {
				for (int i = 0; i < length; ++i) {
					this.rawDataList.add(data[i]);
				}
				BtLogger.logWarning("BluetoothCommManager",
						"UnPackBluetoothFrame, rawDataList.size="
								+ rawDataList.size() + ",curUnpackState="
								+ parseState);
				// Each pass consumes at most one byte. FRAMEDATA with all data already read
				// consumes none and only moves on, so a zero-length frame goes straight to
				// FRAMELRC.
				while (rawDataList.size() != 0) {
					switch (unpackStateSwitchMap()[parseState.ordinal()]) {
					case 1:
						// STX
						BtLogger.logWarning("BluetoothCommManager", "STX");
						if ((Byte) this.rawDataList.get(0) != 2) {
							BtLogger.logWarning("BluetoothCommManager",
									"STX is wrong!");
							FrameException ex = new FrameException("STX is wrong!");
							ex.setErrorType(-1);
							throw ex;
						}
						this.receiveBuffer.setStartCode((Byte) this.rawDataList
								.get(0));
						this.rawDataList.remove(0);
						this.parseState = FrameField.FRAMETYPE;
						break;
					case 2:
						// FRAMETYPE
						BtLogger.logWarning("BluetoothCommManager", "FRAMETYPE");
						BtLogger.logWarning(
								"BluetoothCommManager",
								"FRAMETYPE="
										+ (Byte) this.rawDataList
												.get(0));
						// The accepted type bytes are the ASCII letters 'P', 'S', 'A', 'N', 'M',
						// 'D' and 'C'. Any other type throws -3.
						if (((((Byte) this.rawDataList.get(0)) == 80)
								|| (((Byte) this.rawDataList.get(0)) == 83)
								|| (((Byte) this.rawDataList.get(0)) == 65)
								|| (((Byte) this.rawDataList.get(0)) == 78)
								|| (((Byte) this.rawDataList.get(0)) == 77)
								|| (((Byte) this.rawDataList.get(0)) == 68) || (((Byte) this.rawDataList
								.get(0)) == 67))) {
							this.calcLrc = ((byte) (this.calcLrc ^ ((Byte) this.rawDataList
									.get(0))));
							this.receiveBuffer.setFrameType((Byte) this.rawDataList
									.get(0));
						} else {
							BtLogger.logWarning("BluetoothCommManager",
									"FrameType is wrong!");
							FrameException ex = new FrameException(
									"FrameType is wrong!");
							ex.setErrorType(-3);
							throw ex;
						}
						this.rawDataList.remove(0);
						this.parseState = FrameField.FRAMENUMBER_HI;
						break;
					case 3:
						// FRAMENUMBER_HI
						BtLogger.logWarning(
								"BluetoothCommManager",
								"FRAMENUMBER_HI,FRAMENUMBER_HI="
										+ (0xff & (Byte) this.rawDataList
												.get(0)));
						this.calcLrc = ((byte) (this.calcLrc ^ ((Byte) this.rawDataList
								.get(0))));
						this.frameNumber = 0;
						// The 0xFF00 mask removes the sign extension of the shifted byte. For
						// example, 0x81 becomes -127 << 8 = 0xFFFF8100, which masks to 0x8100.
						this.frameNumber = (0xFF00 & ((Byte) this.rawDataList
								.get(0)) << 8);
						this.rawDataList.remove(0);
						this.parseState = FrameField.FRAMENUMBER_LO;
						break;
					case 4:
						// FRAMENUMBER_LO
						BtLogger.logWarning(
								"BluetoothCommManager",
								"FRAMENUMBER_LO,FRAMENUMBER_LO="
										+ (0xff & ((Byte) this.rawDataList
												.get(0))));
						// For example, hi 0x01 and lo 0xF4 give 0x01F4 = 500.
						this.frameNumber |= (0xFF & (Byte) this.rawDataList
								.get(0));
						BtLogger.logWarning("BluetoothCommManager",
								"RcvFrameNumber=" + this.frameNumber);
						this.calcLrc = ((byte) (this.calcLrc ^ ((Byte) this.rawDataList
								.get(0))));
						this.rawDataList.remove(0);
						this.receiveBuffer.setFrameNumber(this.frameNumber);
						this.parseState = FrameField.FRAMELENGTH_HI;
						break;
					case 5:
						// FRAMELENGTH_HI
						BtLogger.logWarning("BluetoothCommManager",
								"FRAMELENGTH_HI");
						this.calcLrc = ((byte) (this.calcLrc ^ ((Byte) this.rawDataList
								.get(0))));
						this.frameLength = 0;
						// The high byte is not masked, so a high byte of 0x80 or more sign-extends
						// to a negative short and is rejected below with -2. For example, hi 0x00
						// and lo 0x10 give 16, while hi 0x80 gives -32768.
						this.frameLength = (short) (((Byte) this.rawDataList
								.get(0)) << 8);
						this.rawDataList.remove(0);
						this.parseState = FrameField.FRAMELENGTH_LO;
						break;
					case 6:
						// FRAMELENGTH_LO
						BtLogger.logWarning("BluetoothCommManager",
								"FRAMELENGTH_LO");
						this.frameLength |= (0x00FF & (Byte) this.rawDataList
								.get(0));
						BtLogger.logWarning("BluetoothCommManager", "frameLength="
								+ this.frameLength);
						// The byte is added to the LRC and removed only when the length is
						// accepted. On rejection it stays at the head of rawDataList.
						if ((this.frameLength >= 0) && (this.frameLength <= 65534)) {
							this.calcLrc = ((byte) (this.calcLrc ^ ((Byte) this.rawDataList
									.get(0))));
							this.rawDataList.remove(0);
							this.receiveBuffer.setDataLength(this.frameLength);
							this.parseState = FrameField.FRAMEDATA;
						} else {
							BtLogger.logWarning("BluetoothCommManager",
									"FrameLength is wrong!");
							FrameException ex = new FrameException(
									"FrameLength is wrong!");
							ex.setErrorType(-2);
							throw ex;
						}
						break;
					case 7:
						// FRAMEDATA
						if (this.frameDataList.size() < this.receiveBuffer
								.getDataLength()) {
							calcLrc = ((byte) (calcLrc ^ ((Byte) rawDataList
									.get(0))));
							frameDataList.add((Byte) rawDataList.get(0));
							rawDataList.remove(0);
						}
						if (this.frameDataList.size() == this.receiveBuffer
								.getDataLength()) {
							BtLogger.logWarning("BluetoothCommManager",
									"FRAMEDATA--read all data="
											+ this.frameDataList.size());
							// receiveBuffer keeps a reference to the live frameDataList, which is
							// cleared once ETX arrives. The frame passed on uses the copy made
							// there.
							this.receiveBuffer.setData(this.frameDataList);
							this.parseState = FrameField.FRAMELRC;
						}
						break;
					case 8:
						BtLogger.logWarning("BluetoothCommManager", "FRAMELRC");
						byte compareLRC = (Byte) this.rawDataList
								.get(0);
						this.rawDataList.remove(0);

						BtLogger.logWarning("BluetoothCommManager", " calcLRC:"
								+ (0xFF & this.calcLrc) + " compareLRC:"
								+ (0xFF & compareLRC));
						// frameError is set under openLock. calcLrc returns to 0 only on a match.
						if (this.calcLrc != compareLRC) {
							FrameException ex = new FrameException(
									"FrameLRC is wrong!" + " calcLRC:"
											+ (0xFF & this.calcLrc)
											+ " compareLRC:" + (0xFF & compareLRC));
							this.openLock.lock();
							this.frameError = true;
							this.openLock.unlock();
							ex.setErrorType(-4);
							throw ex;
						}
						this.receiveBuffer.setChecksum(compareLRC);
						// The running XOR must restart at 0 for the next frame.
						this.calcLrc = 0;
						this.parseState = FrameField.FRAMEETX;
						break;
					case 9:
						// FRAMEETX
						BtLogger.logWarning("BluetoothCommManager", "FRAMEETX");
						if (((Byte) this.rawDataList.get(0)) != 3) {
							BtLogger.logWarning("BluetoothCommManager",
									"ETX is wrong!");
							FrameException ex = new FrameException("ETX is wrong!");
							ex.setErrorType(-5);
							throw ex;
						}
						this.receiveBuffer.setEndCode((Byte) this.rawDataList
								.get(0));
						this.rawDataList.remove(0);
						BtLogger.logWarning("BluetoothCommManager",
								"rawDataList size=" + this.rawDataList.size());
						// This copy keeps the frame's data after frameDataList.clear() below.
						ArrayList localList = new ArrayList<>();
						for (int i = 0; i < this.frameDataList.size(); ++i) {
							localList.add((Byte) this.frameDataList.get(i));
						}
						FrameData frameData = new FrameData(
								this.receiveBuffer.getFrameType(), localList);
						frameData.setFrameNumber(this.receiveBuffer
								.getFrameNumber());
						this.frameDataList.clear();
						this.parseState = FrameField.STX;
						this.receiveBuffer = new EncodedFrame();

						// With commandHandler null (after a close) the completed frame is dropped.
						// The first full frame received while connectStage is 2 moves it to 4 and
						// marks the handshake as received.
						this.openLock.lock();
						if (commandHandler != null) {
							if (this.connectStage == 2) {
								this.connectStage = 4;
								this.handshakeReceived = true;
							}
							BtLogger.logWarning("BluetoothCommManager",
									"UnPackBluetoothFrame-send data handle event");
							Message msg = commandHandler.obtainMessage();
							msg.arg1 = 0;
							msg.obj = frameData;
							msg.sendToTarget();
						}
						this.openLock.unlock();
						break;
					default:
						break;
					}
				}
			}
		} catch (Throwable thrown) {
			// A FrameException (error type -1 to -5) leaves parseState, calcLrc, frameDataList and
			// the unread bytes exactly as they were at the throw.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * stop discovery
	 */
	public final synchronized void stopDiscovery() {
		// Message 1 is posted to the main-looper handler on every call, even when no search was
		// running.
		BtLogger.logWarning("BluetoothCommManager", "stopDiscovery()--begin--");
		BtLogger.logWarning("BluetoothCommManager", "sSearchState=" + searchState);
		if (searchState != DiscoveryState.NOTSTART) {
			if (defaultAdapter != null && defaultAdapter.isDiscovering()) {
				BtLogger.logError("BluetoothCommManager",
						"stopDiscovery()--is discovering, cancelDisCovery");
				defaultAdapter.cancelDiscovery();
			}
			searchState = DiscoveryState.NOTSTART;
			if (searchContext == null) {
				BtLogger.logError("BluetoothCommManager",
						"stopDiscovery()--sSearchDeviceContext==null");
			} else {
				try {
					// unregisterReceiver throws IllegalArgumentException for a receiver that is
					// not registered. That case is logged and ignored.
					searchContext.unregisterReceiver(discoveryReceiver);
				} catch (IllegalArgumentException e) {
					BtLogger.logWarning("BluetoothCommManager",
							"Receiver not registered--5--");
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager",
							"--unknown Exception catched--7--");
				}
			}
		}
		mainHandler.obtainMessage(1).sendToTarget();
	}

	/**
	 * cancel the current exchange
	 * 
	 * @return 0 on success, -2 not open, -4 downloading, -3 already canceling
	 */
	@Override
	public final int cancelExchange() {
		// openLock is released separately on each branch. sendFrame runs while openLock is still
		// held.
		int result = 0;
		openLock.lock();
		if (!connected) {
			BtLogger.logError("BluetoothCommManager",
					"exhangeData Device is not open");
			openLock.unlock();
			result = -2;
		} else if (downloading) {
			BtLogger.logError("BluetoothCommManager",
					"cancelExchange: is downloading state,you cann't do anything ");
			openLock.unlock();
			result = -4;
		} else if (connectStage == 5) {
			BtLogger.logError("BluetoothCommManager",
					"canceling ,can't cancel exchange again");
			openLock.unlock();
			result = -3;
		} else {
			if (cancelled) {
				cancelled = false;
			}
			// Stage 5 marks a cancel in progress, and further calls return -3 until the stage
			// changes.
			connectStage = 5;
			exchangeCancelled = true;
			retryCount = 0;
			retryInterval = 1000L;
			// Only one cancel timeout is ever pending. It fires after retryInterval, which is
			// reset to 1000 ms here.
			if (exchangeTimer != null) {
				exchangeTimer.cancel();
				exchangeTimer = null;
			}
			exchangeTimer = new Timer();
			exchangeTimer.schedule(new CancelTimeoutTask(this, (byte) 0), retryInterval);
			// frame type 'C' requests the cancel
			sendFrame(new FrameData((byte) 67, null));
			openLock.unlock();
		}
		return result;
	}

	/**
	 * close device
	 */
	@Override
	public final synchronized void closeDevice() {
		// openLock and the object monitor are held for the whole shutdown. With no earlier ACL
		// disconnect this takes at least about 1.1 s (20 + 100 + 1000 ms sleeps) and up to about
		// 4.1 s.
		openLock.lock();
		if (!connected) {
			BtLogger.logWarning("BluetoothCommManager", "closeDevice--not open");
			openLock.unlock();
		} else {
			BtLogger.logWarning("BluetoothCommManager", "closing device");
			closeRequested = true;
			stopRequested = true;
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			exchangeWaiting = false;
			// This wakes any thread blocked on exchangeCondition, which then sees exchangeWaiting
			// false.
			exchangeCondition.open();
			if (ackTimer != null) {
				ackTimer.cancel();
				ackTimer = null;
			}
			if (exchangeTimer != null) {
				exchangeTimer.cancel();
				exchangeTimer = null;
			}
			if (commandHandler != null) {
				// Pending what=0 messages (the default of obtainMessage) are dropped before the
				// looper quits.
				commandHandler.removeMessages(0);
				commandHandler.getLooper().quit();
				commandHandler = null;
				commandThread = null;
			}
			if (sendHandler != null) {
				sendHandler.removeMessages(0);
				sendHandler.getLooper().quit();
				sendHandler = null;
				sendWorker = null;
			}
			if (readThread != null) {
				readThread.cancel();
				ReadThread threadTemp = readThread;
				try {
					threadTemp.interrupt();
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager",
							"Exception-1-thread_temp.interrupt Exception:" + e);
				}
				readThread = null;
			}
			if (connectThread != null) {
				connectThread.cancel();
				connectThread = null;
			}
			long tempTime1 = System.currentTimeMillis();
			BtLogger.logWarning("BluetoothCommManager",
					"close--wait ACL disconnect broadcast");
			if (!aclAlreadyDisconnected) {
				// The wait is up to 3000 ms for the ACL disconnect broadcast, or only 500 ms when
				// aclAlreadyDisconnected was set.
				aclDisconnectCondition.block(3000L);
			} else {
				aclDisconnectCondition.block(500L);
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Re-arming makes the next close wait for a fresh broadcast.
			aclDisconnectCondition.close();
			if (connectBroadcastThread != null) {
				connectBroadcastThread.quit();
				connectBroadcastThread = null;
			} else {
				BtLogger.logWarning("BluetoothCommManager",
						"broadcastThreadConnect=null");
			}
			BtLogger.logWarning("BluetoothCommManager",
					"closeResource()--ConnectStateReceiverRegistered="
							+ connectStateReceiverRegistered);
			if (connectStateReceiverRegistered) {
				try {
					appContext.unregisterReceiver(connectStateReceiver);
					// The flag is cleared only when unregistering did not throw.
					connectStateReceiverRegistered = false;
				} catch (IllegalArgumentException e) {
					BtLogger.logWarning("BluetoothCommManager",
							"Receiver not registered--13--");
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager",
							"--unknown Exception catched--55--");
				}
			}
			linkEstablished = false;
			resetConnectionState();
			if (downloading) {
				BtLogger.logError("BluetoothCommManager",
						"closeDevice:downloadFlag=true,reset it");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				// This releases a downLoad call blocked on downloadCondition instead of leaving it
				// to wait out its 10 s.
				downloadCondition.open();
			}
			connectResult = -1;
			cancelled = false;
			bondResult = -1;
			bondPending = false;
			connectedDevice = null;
			if (scanTimeoutTimer != null) {
				BtLogger.logWarning("BluetoothCommManager",
						"cancel mScanTimeoutTimer--7");
				scanTimeoutTimer.cancel();
				scanTimeoutTimer = null;
			}
			long tempTime2 = System.currentTimeMillis();
			BtLogger.logWarning("BluetoothCommManager",
					"tempTime2=" + tempTime2 + ",tempTime1=" + tempTime1
							+ ",tempTime2-tempTime1=" + (tempTime2 - tempTime1));
			// If the close took under 2 s without a prior ACL disconnect, it sleeps another 1000
			// ms.
			if (!aclAlreadyDisconnected && tempTime2 - tempTime1 < 2000L) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			aclAlreadyDisconnected = false;
			// dataLock is dropped, but openLock stays because it is still held and released next.
			dataLock = null;
			openLock.unlock();
			BtLogger.logWarning("BluetoothCommManager", "closing device end");
		}
	}

	/**
	 * close resource
	 */
	public final synchronized void closeResource() {
		// Runs the same shutdown sequence as closeDevice, under the same locks and with the same
		// waits.
		openLock.lock();
		if (!connected) {
			BtLogger.logWarning("BluetoothCommManager", "closeResource--not open");
			openLock.unlock();
		} else {
			BtLogger.logWarning("BluetoothCommManager", "closing Resource");
			closeRequested = true;
			stopRequested = true;
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			exchangeWaiting = false;
			exchangeCondition.open();
			if (ackTimer != null) {
				ackTimer.cancel();
				ackTimer = null;
			}
			if (exchangeTimer != null) {
				exchangeTimer.cancel();
				exchangeTimer = null;
			}
			if (commandHandler != null) {
				commandHandler.removeMessages(0);
				commandHandler.getLooper().quit();
				commandHandler = null;
				commandThread = null;
			}
			if (sendHandler != null) {
				sendHandler.removeMessages(0);
				sendHandler.getLooper().quit();
				sendHandler = null;
				sendWorker = null;
			}
			if (readThread != null) {
				readThread.cancel();
				ReadThread threadTemp = readThread;
				try {
					threadTemp.interrupt();
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager",
							"Exception-1-thread_temp.interrupt Exception:" + e);
				}
				readThread = null;
			}
			if (connectThread != null) {
				connectThread.cancel();
				connectThread = null;
			}
			long tempTime1 = System.currentTimeMillis();
			BtLogger.logWarning("BluetoothCommManager",
					"close--wait ACL disconnect broadcast");
			if (!aclAlreadyDisconnected) {
				aclDisconnectCondition.block(3000L);
			} else {
				aclDisconnectCondition.block(500L);
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			aclDisconnectCondition.close();
			if (connectBroadcastThread != null) {
				connectBroadcastThread.quit();
				connectBroadcastThread = null;
			} else {
				BtLogger.logWarning("BluetoothCommManager",
						"broadcastThreadConnect=null");
			}
			BtLogger.logWarning("BluetoothCommManager",
					"closeResource()--ConnectStateReceiverRegistered="
							+ connectStateReceiverRegistered);
			if (connectStateReceiverRegistered) {
				try {
					appContext.unregisterReceiver(connectStateReceiver);
					connectStateReceiverRegistered = false;
				} catch (IllegalArgumentException e) {
					BtLogger.logWarning("BluetoothCommManager",
							"Receiver not registered--13--");
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager",
							"--unknown Exception catched--57--");
				}
			}
			resetConnectionState();
			linkEstablished = false;
			if (downloading) {
				BtLogger.logError("BluetoothCommManager",
						"closeDevice:downloadFlag=true,reset it");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				downloadCondition.open();
			}
			connectResult = -1;
			cancelled = false;
			bondResult = -1;
			bondPending = false;
			connectedDevice = null;
			if (scanTimeoutTimer != null) {
				BtLogger.logWarning("BluetoothCommManager",
						"cancel mScanTimeoutTimer--9");
				scanTimeoutTimer.cancel();
				scanTimeoutTimer = null;
			}
			long tempTime2 = System.currentTimeMillis();
			BtLogger.logWarning("BluetoothCommManager",
					"tempTime2=" + tempTime2 + ",tempTime1=" + tempTime1
							+ ",tempTime2-tempTime1=" + (tempTime2 - tempTime1));
			if (!aclAlreadyDisconnected && tempTime2 - tempTime1 < 2000L) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			aclAlreadyDisconnected = false;
			dataLock = null;
			openLock.unlock();
			BtLogger.logWarning("BluetoothCommManager", "closing Resource end");
		}
	}

	/**
	 * is communicating device
	 * 
	 * @return true is connect,false is disconnect
	 */
	@Override
	public final boolean isConnected() {
		// This is read without openLock.
		return connected;
	}

	// rethrows frame errors without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original Throwable propagates unchanged. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...), and the
		// method never returns.
		throw (T) thrown;
	}
}
