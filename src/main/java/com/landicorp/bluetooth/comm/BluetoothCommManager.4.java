package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.ConditionVariable;
import android.os.HandlerThread;
import android.os.Looper;

import com.landicorp.robert.comm.api.CommunicationManagerBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class BluetoothCommManager extends CommunicationManagerBase{
	private BluetoothAdapter bluetoothAdapter;
	private boolean initialized = false;
	static BluetoothDevice connectedDevice = null;
	Lock openLock = null;
	int connectResult=-1;
	Lock dataLock = null;
	static boolean connectStateReceiverRegistered=false;
	boolean connected = false;
	boolean exchanging = false;
	int connectStage; // 0 not connected, 1 connecting, 2 connected, 3 exchanging
	boolean setupSucceeded=false;

	ConditionVariable stateCondition = null;
	ConditionVariable connectCondition = null;
	long ackTimeout = 1000;
	long exchangeTimeout = 5000;
	SetupConnectionThread setupThread;
	BluetoothAdapter defaultAdapter = null;
	private final BroadcastReceiver adapterStateReceiver = new BluetoothStateReceiver(this);
	private HandlerThread broadcastThread = null;
	private android.os.Handler broadcastHandler = null;
	private BroadcastReceiver pairingReceiver = new PairingRequestReceiver(this);
	static BroadcastReceiver connectStateReceiver=new DisconnectReceiver();
	HandlerThread broadcastThreadConnect=null;
	private android.os.Handler broadcastHandlerConnect=null;
	boolean connectFailed=false;
	static boolean bondPending =false;
	boolean aborted=false;
	short bondResult=-1;
	CommLooperThread ctrlThread=null;
	UnpackDataThread unpackThread=null;
	ConditionVariable threadStopCondition=null;
	ConditionVariable sendCondition=null;
	FrameData pendingFrame=null;
	boolean pairingRequested=false;
	static boolean closing=false;
	Timer ackTimer = null;
	Timer exchangeTimer = null;
	long lastActivityTime = 0;
	boolean cancelRequested=false;
	int retryCount=0;
	boolean aborted3=false;
	FrameField parseState=FrameField.STX;
	ArrayList sendQueue=new ArrayList<Byte>();
	ArrayList receiveQueue=new ArrayList<Byte>();
	EncodedFrame receiveBuffer=null;
	byte sequence=0;
	Object bufferLock = new Object();
	public static CommCallback callback=null;
	private boolean downloadIdle = true;
	boolean pairSucceeded = false;
	static Context context; 
	
	/**
	 * Connects to the device with the given MAC address and waits for the setup thread. Returns 0
	 * when connected or already connected, -1 for an invalid address, -2 when Bluetooth cannot be
	 * enabled, a receiver cannot be registered or setup fails, and -3 when setup fails after more
	 * than 59 s of waiting. openLock is unlocked by hand on every return, so any new exit path
	 * must unlock it too.
	 */
	final synchronized int openForReconnect(String identifiers) {
		int reConnectResult = 0;
		this.openLock.lock();
		if(connected){//已连接，直接返回
			this.openLock.unlock();
		}else{
			
			BtLogger.logWarning("BluetoothCommManager", "openDeviceForReconnect(String identifiers)");
			BtLogger.logWarning("BluetoothCommManager", "mac="+identifiers);
			// The framing state, both queues, the receive buffer and the sequence number are reset
			// together under bufferLock.
			synchronized(bufferLock)
			{
				parseState=FrameField.STX;
				sendQueue.clear();
				receiveQueue.clear();
				receiveBuffer=new EncodedFrame();
				sequence=0;
			}
			connectResult=-1;
			cancelRequested=true;
			bondPending=false;
			dataLock = new ReentrantLock();
			closing=false;
			connectFailed=false;
			aborted=false;
			retryCount=0;
			bondResult=-1;
			aborted3=false;
			
			// The address is checked after the state reset, so a -1 return leaves the fields
			// already reset.
			if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
				BtLogger.logError("BluetoothCommManager", "bluetooth device is not legal," + identifiers);
				this.openLock.unlock();
				return -1;
			}
			this.bluetoothAdapter = this.defaultAdapter;
			// connectedDevice is static and is shared by all instances.
			this.connectedDevice = this.bluetoothAdapter.getRemoteDevice(identifiers);
			if (!this.bluetoothAdapter.isEnabled()) {
				BtLogger.logError("BluetoothCommManager", "Bluetooth is not open,opening now!");
				int upStat = -1;
				// This temporary looper thread receives the adapter state broadcasts. It is quit
				// on every path out of this block.
				HandlerThread sub = new HandlerThread("BluetoothOPThread");
				sub.start();
				Looper mLooper = sub.getLooper();
				android.os.Handler h = new android.os.Handler(mLooper);
				
				try {
					Thread.sleep(200);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				
				try {
					this.context.registerReceiver(this.adapterStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, h);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					BtLogger.logError("BluetoothCommManager", "IllegalStateException--1-6-");
					sub.quit();
					this.openLock.unlock();
					return -2;
				} catch (Exception e) {
					e.printStackTrace();
					BtLogger.logError("BluetoothCommManager", "registerReceiver-unknow Exception catched--18--");
					sub.quit();
					this.openLock.unlock();
					return -2;
				}
				boolean ret = this.bluetoothAdapter.enable();
				if (ret) {
					// Waits up to 10 s for the adapter state broadcast. Success is decided only by
					// pairSucceeded, so the method returns -2 if it is still false, even though
					// enable() returned true.
					stateCondition.block(10000);
					stateCondition.close();
					try {
						context.unregisterReceiver(this.adapterStateReceiver);
					}catch (IllegalArgumentException e) {
						BtLogger.logWarning("BluetoothCommManager", "IllegalArgumentException");
					} catch (Exception e) {
						BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--50--");
					}
					if (this.pairSucceeded) upStat = 0;
					sub.quit();
				} else {
					BtLogger.logError("BluetoothCommManager", "Bluetooth is opening failed !");
					try {
						context.unregisterReceiver(this.adapterStateReceiver);
					} catch (IllegalArgumentException e) {
						BtLogger.logWarning("BluetoothCommManager", "IllegalArgumentException");
					} catch (Exception e) {
						BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--49--");
					}
					sub.quit();
				}
				if (upStat == -1) {
					this.openLock.unlock();
					return -2;
				}
			}
			// An ongoing scan slows connection setup, so it is cancelled first.
			if (this.bluetoothAdapter.isDiscovering()) {
				BtLogger.logError("BluetoothCommManager", "is discovering, cancelDisCovery");
				this.bluetoothAdapter.cancelDiscovery();
			}
			this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
			this.broadcastThread.start();
			Looper mLooper = this.broadcastThread.getLooper();
			this.broadcastHandler = new android.os.Handler(mLooper);
			IntentFilter intent = new IntentFilter();
			intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
			// 2147483647 is Integer.MAX_VALUE, the highest priority, so this receiver is reached
			// first in the ordered pairing broadcast.
			intent.setPriority(2147483647);
			try {
				this.context.registerReceiver(this.pairingReceiver, intent, null, this.broadcastHandler);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				BtLogger.logError("BluetoothCommManager", "IllegalStateException--2-6-");
				this.broadcastThread.quit();
				this.openLock.unlock();
				return -2;
			} catch (Exception e) {
				e.printStackTrace();
				BtLogger.logError("BluetoothCommManager", "registerReceiver-unknow Exception catched--19--");
				this.broadcastThread.quit();
				this.openLock.unlock();
				return -2;
			}
			// Cleared before the setup thread starts so a pairing request can only come from this
			// attempt.
			this.pairingRequested = false;
			BtLogger.logWarning("BluetoothCommManager", "opendeviceForReconnect()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
			// The flag is static, so the disconnect receiver is registered at most once across
			// instances. It stays registered after a successful connect and is removed when setup
			// fails.
			if (!connectStateReceiverRegistered) {
				try {
					context.unregisterReceiver(this.connectStateReceiver);
					connectStateReceiverRegistered = false;
				} catch (IllegalArgumentException e) {
					BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--10--");
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--51--");
				}
				
				this.broadcastThreadConnect = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
				this.broadcastThreadConnect.start();
				mLooper = this.broadcastThreadConnect.getLooper();
				this.broadcastHandlerConnect = new android.os.Handler(mLooper);
				intent = new IntentFilter();
				intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				intent.setPriority(2147483647);
				try {
					this.context.registerReceiver(this.connectStateReceiver, intent, null, this.broadcastHandlerConnect);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					BtLogger.logError("BluetoothCommManager", "IllegalStateException--3-6-");
					// Both broadcast threads are quit and the pairing receiver is removed, undoing
					// the steps already taken before returning -2.
					this.broadcastThread.quit();
					try {
						context.unregisterReceiver(this.pairingReceiver);
					} catch (IllegalArgumentException e2) {
						BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-6");
					} catch (Exception e2) {
						BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--52--");
					}
					this.broadcastThreadConnect.quit();
					this.openLock.unlock();
					return -2;
				} catch (Exception e) {
					e.printStackTrace();
					BtLogger.logError("BluetoothCommManager", "registerReceiver-unknow Exception catched--20--");
					this.broadcastThread.quit();
					try {
						context.unregisterReceiver(this.pairingReceiver);
					} catch (IllegalArgumentException e2) {
						BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-6");
					} catch (Exception e2) {
						BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--52--");
					}
					this.broadcastThreadConnect.quit();
					this.openLock.unlock();
					return -2;
				}
				connectStateReceiverRegistered = true;
			}
			this.setupSucceeded = false;
			this.setupThread = new SetupConnectionThread(this, this.connectedDevice);
			this.setupThread.setDaemon(true);
			this.setupThread.start();
			this.connectStage = 1;
			long connectStartTime=System.currentTimeMillis();
			// Waits up to 60 s for the setup thread to open the condition. close() re-arms it for
			// the next attempt.
			this.connectCondition.block(60000);
			this.connectCondition.close();
			long connectTimeCousume=System.currentTimeMillis()-connectStartTime;
			// The pairing receiver is needed only during setup, so it is removed on both success
			// and failure.
			this.broadcastThread.quit();
			try {
				this.context.unregisterReceiver(this.pairingReceiver);
			} catch (IllegalArgumentException e) {
				BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--16");
			} catch (Exception e) {
				BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--53--");
			}
			// The control and unpack threads are started before connected is set to true, and
			// connectStage moves from 1 to 2.
			if (this.setupSucceeded){
				BtLogger.logError("BluetoothCommManager", "creat CtrlThread");
				this.ctrlThread=new CommLooperThread( this, (byte) 0 );
				this.ctrlThread.start();
				BtLogger.logError("BluetoothCommManager", "creat UnpackDataThread");
				this.unpackThread = new UnpackDataThread( this, (byte) 0 );
				this.unpackThread.start();
				try{
					Thread.sleep(100);
				}catch(InterruptedException eInterruptedException){
					eInterruptedException.printStackTrace();
				}
				this.connected = true;
				this.exchanging = false;
				
				BtLogger.logError("BluetoothCommManager", "connecting bluetooth success");
				this.connectStage = 2;
				this.openLock.unlock();
				return 0;
			}else{
				BtLogger.logError("BluetoothCommManager", "mSetupConnectionSuccess=" + setupSucceeded);
				
				if (this.broadcastThreadConnect != null) {
					this.broadcastThreadConnect.quit();
					this.broadcastThreadConnect = null;
				} else {
					BtLogger.logWarning("BluetoothCommManager", "broadcastThreadConnect=null");
				}
				try{
					context.unregisterReceiver(this.connectStateReceiver);
					connectStateReceiverRegistered = false;
				} catch (IllegalArgumentException e) {
					BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--133--");
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--54--");
				}
				this.connectFailed=true;
				this.connectStage = 0;
				// ReleaseThread is given up to 10 s to signal threadStopCondition. After that the
				// setup thread is interrupted and dropped whether or not the signal came.
				if (this.setupThread != null) {
					new ReleaseThread(this).start();
					this.threadStopCondition.block(10000);
					this.threadStopCondition.close();
					SetupConnectionThread thread_temp = this.setupThread;
					try {
						thread_temp.interrupt();
					} catch (Exception e3) {
						BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + e3);
					}
					this.setupThread = null;
				}
				BtLogger.logError("BluetoothCommManager", "connecting bluetooth failed");
				this.openLock.unlock();
				// The connect wait is capped at 60000 ms. More than 59000 ms elapsed means the
				// wait ran out rather than the setup failing early.
				if (connectTimeCousume>59000){
					return -3;
				}
				return -2;
			}
		}
		
		return reConnectResult;
	}
	
	
	
	/**
	 * Sends one data frame and blocks until sendCondition is opened. Returns -2 if not connected,
	 * -1 if an exchange is already running, and otherwise 0.
	 */
	private int exchangeData2(List _data, long _timeoutMS) {
		int exchangeDataResult = 0;
		this.openLock.lock();
		BtLogger.logError("BluetoothCommManager", "exchange timeout:" + _timeoutMS);
		if (!this.connected) {
			BtLogger.logError("BluetoothCommManager", "exhangeData Device is not open");
			this.openLock.unlock();
			return -2;
		}
		if (this.exchanging) {
			BtLogger.logError("BluetoothCommManager", "exchanging data,can't enter exchanging data");
			this.openLock.unlock();
			return -1;
		}
		this.lastActivityTime = System.currentTimeMillis();
		BtLogger.logWarning("BluetoothCommManager", "Enter Sending!");
		// exchanging blocks a second exchange until it is reset elsewhere, and connectStage 3
		// marks the exchange.
		this.exchanging = true;
		this.connectStage = 3;
		byte[] tempdata=new byte[_data.size()];
		for (int index=0;index<_data.size();index++)
		{
			tempdata[index]=(Byte)_data.get(index);
		}
		// Integer division gives 1000 ms per full 3072 bytes plus 1500 ms. For example, 5000 bytes
		// gives 1*1000+1500 = 2500 ms, and anything under 3072 bytes gives 1500 ms.
		this.ackTimeout = (_data.size() / 3072 * 1000 + 1500);
		BtLogger.logWarning("BluetoothCommManager", "mAckTimeout = " + this.ackTimeout);
		// Any earlier ack timer is cancelled so only one ack timeout is pending at a time.
		if (this.ackTimer != null) {
			this.ackTimer.cancel();
			this.ackTimer = null;
		}
		this.ackTimer = new Timer();
		this.ackTimer.schedule(new WaitAckTimeoutTask(this, (byte) 0),this.ackTimeout);
		// The overall exchange timeout is never shorter than the ack timeout.
		if (_timeoutMS > this.ackTimeout) {
			this.exchangeTimeout = _timeoutMS;
		} else {
			this.exchangeTimeout = this.ackTimeout;
		}
		// The exchange timer is armed only while downloadIdle is true. Otherwise only the ack
		// timer runs.
		if (this.downloadIdle) {
			if (this.exchangeTimer != null) {
				this.exchangeTimer.cancel();
				this.exchangeTimer = null;
			}
			this.exchangeTimer = new Timer();
			this.exchangeTimer.schedule(new CommTimeoutTask(this, (byte) 0), this.exchangeTimeout);
		}
		this.pendingFrame = new FrameData((byte)'D',_data);
		exchangeData3(this.pendingFrame);
	
		// The condition is closed before openLock is released, so an open() from another thread
		// after the unlock is not lost. The block() has no timeout: this call returns only when
		// something opens sendCondition.
		sendCondition.close();
		this.openLock.unlock();
		BtLogger.logWarning("BluetoothCommManager", "mSendFrameBlockConditione block");
		sendCondition.block();
		BtLogger.logError("BluetoothCommManager", "mSendFrameBlockConditione block and close...");
		return exchangeDataResult;
	}

	/**
	 * Reads params from files/btCommParam/btCommParams.xml. Returns null when the file is missing
	 * or fails to parse.
	 */
	static BluetoothCommParams loadCommParams(Context context) {
		BluetoothCommParams params = null;
		CommParamsParser parser = new CommParamsParser();
		File filesDir = context.getFilesDir();
		// the parameter directory is only built here, not created or used
		new File(filesDir.getPath() + File.separator + "btCommParam");
		File file = new File(filesDir.getPath() + File.separator + "btCommParam" + File.separator + "btCommParams.xml");
		if (!file.exists()) {
			BtLogger.logWarning("BluetoothCommManager", "load-- " + file.toString() + ",not exist ");
		} else {
			BtLogger.logWarning("BluetoothCommManager", "Load path = " + file.getAbsolutePath());
			if (parser.loadFile(file.getAbsolutePath())) {
				BtLogger.logWarning("BluetoothCommManager", "load path success!");
				BtLogger.logWarning("BluetoothCommManager", "load--commparams = " + parser.getParams().toString());
				params = parser.getParams();
			} else {
				BtLogger.logWarning("BluetoothCommManager", "load--load path failure!");
			}
		}
		return params;
	}

}
