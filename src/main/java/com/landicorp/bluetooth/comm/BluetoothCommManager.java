package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.ConnectionParams;
import com.landicorp.robert.comm.api.ExchangeCallback;
import com.landicorp.robert.comm.api.SettingsStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Communication manager for a Bluetooth link. Much of its state is static (frame numbers, the
 * connect-state receiver and its registration flag, the command handler), so it is shared by every
 * instance. The constructor is private.
 */
public final class BluetoothCommManager extends CommunicationManagerBase
{
	private static BluetoothCommManager instance;
	static Context context;
	private static String version = "1.5.19.0703";
	static ConditionVariable aclDisconnectCondition = new ConditionVariable();
	/**
	 * This is the standard Serial Port Profile UUID used for RFCOMM sockets.
	 */
	static final UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static boolean connectStateReceiverRegistered = false;
	static boolean aclReceiverRegistered = false;
	static Handler commandHandler = null;
	static boolean closing = false;
	static BluetoothDevice connectedDevice = null;
	static boolean waitingBondState = false;
	static short sentFrameNumber = -1;
	static short ackFrameNumber = -1;
	static short recvFrameNumber = -1;
	static boolean scanning = false;
	static int scanCount = 0;
	public static StateListener stateListener = null;
	private static boolean instanceCreated = false;
	/**
	 * The receiver is static, so whether it is registered is tracked in the static flag
	 * connectStateReceiverRegistered, not per instance.
	 */
	static BroadcastReceiver connectStateReceiver = new ConnectStateReceiver();
	SetupConnectionThread setupThread;
	SendWorker sendWorker;
	int connectStage;
	private BluetoothAdapter bluetoothAdapter;
	private boolean initialized = false;
	Lock openLock = null;
	Lock dataLock = null;
	boolean connected = false;
	boolean exchanging = false;
	private boolean busy = false;
	boolean setupSucceeded = false;
	ConditionVariable connectCondition = null;
	ConditionVariable disconnectCondition = null;
	ConditionVariable connectDoneCondition = null;
	int connectRetries = 0;
	int errorCount = 0;
	long ackTimeout = 1000;
	long exchangeTimeout = 5000;
	ExchangeCallback callback = null;
	private HandlerThread workerThread = null;
	private Handler workerHandler = null;
	HandlerThread broadcastThreadConnect = null;
	private Handler broadcastHandler = null;
	boolean pairing = false;
	boolean bonded = false;
	boolean scanStarted = false;
	boolean discoveryFinished = false;
	boolean deviceMatched = false;
	short lastSendFrameNo = -1;
	short lastAckFrameNo = -1;
	short lastRecvFrameNo = -1;
	short lastRetryFrameNo = -1;
	ControlThread ctrlThread = null;
	UnpackThread unpackThread = null;
	Handler sendHandler = null;
	ConditionVariable exchangeCondition = null;
	RfCommMode commParams = null;
	int sendLength = 0;
	int receiveLength = 0;
	ConditionVariable sendCondition = null;
	FrameData pendingFrame = null;
	int maxSendLength = 75536;
	int maxReceiveLength = 75536;
	String pinCode = "0000";
	boolean readerActive = false;
	boolean autoReconnect = false;
	String deviceIdentifier = null;
	boolean waitingForSend = false;
	int reconnectCount = 0;
	boolean ackPending = false;
	Timer ackTimer = null;
	Timer exchangeTimer = null;
	long lastSendTime = 0L;
	int pendingCode = -1;
	boolean cancelled = false;
	boolean cancelRequested = false;
	BluetoothDevice targetDevice = null;
	int scanRetryCount = 0;
	int bondRetryCount = 0;
	boolean scanFinished = false;
	private Timer scanTimeoutTimer = null;
	Set foundDevices = null;
	FrameField parseState = FrameField.STX;
	ArrayList sendQueue = new ArrayList<>();
	ArrayList receiveQueue = new ArrayList<>();
	EncodedFrame currentFrame = null;
	byte sequence = 0;
	Object sendLock = new Object();
	Object receiveLock = new Object();
	private boolean downloadIdle = true;
	boolean scanReceiverRegistered = false;
	boolean pairReceiverRegistered = false;
	int connectResult = -1;
	ConnectionParams connectionParams = null;
	Map deviceMap = null;
	boolean pairSucceeded = false;
	ConditionVariable pairCondition = null;
	Context appContext = null;
	SearchState searchState = SearchState.NOTSTART;
	BluetoothAdapter defaultAdapter = null;
	private AdapterInitHandler connectHandler = new AdapterInitHandler(this, Looper.getMainLooper());
	Object connectMutex = new Object();
	private CallbackHandler callbackHandler = new CallbackHandler(this, Looper.getMainLooper());
	Object callbackMutex = new Object();
	final BroadcastReceiver bondStateReceiver = new BondStateReceiver(this);
	private final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);
	private BroadcastReceiver pairingReceiver = new PairingReceiver(this);
	private final int downloadBufferSize = 4096;
	private final int downloadBlockSize = 2048;
	private final int modeNormal = 0;
	private final int modeDownload = 1;
	private int downloadMode = 0;
	private List downloadBuffer = new ArrayList<>();
	ConditionVariable downloadCondition = null;
	byte[] downloadBytes = new byte[512];
	int downloadOffset = 0;
	boolean downloading = false;
	boolean downloadDone = false;
	DownloadListener pendingListener = null;
	DownloadListener lastListener = null;
	int downloadTotal = 0;
	private int downloadSent = 0;
	private boolean downloadCancelled = false;
	int downloadFileLength = 0;
	int downloadFileOffset = 0;
	private boolean downloadPaused = false;
	private boolean downloadResumed = false;
	private byte[] downloadHandshake = new byte[]{96, 85, 85, 85, 85};
	DownloadState downloadState = DownloadState.DOWNLOAD_START;
	private short downloadCrc = 0;
	private int downloadPacketIndex = 0;
	private SettingsStore settingsStore = null;
	private String downloadFilePath = null;
	private double startTime = 0.0;
	private double endTime = 0.0;
	private RfCommMode pendingParams = null;
	boolean reconnecting = false;
	private boolean autoConnect = false;

	/**
	 * The constructor blocks when called off the main thread, until the main-looper handler
	 * notifies connectMutex.
	 */
	private BluetoothCommManager(Context context) {
		Log.w("BluetoothCommManager", "BluetoothManager version="
				+ version);
		this.context = context;

		this.openLock = new java.util.concurrent.locks.ReentrantLock();

		this.pairCondition = new ConditionVariable();

		this.connectCondition = new ConditionVariable();

		this.exchangeCondition = new ConditionVariable();

		this.connectDoneCondition = new ConditionVariable();

		this.pairSucceeded = false;
		this.connected = false;
		this.exchanging = false;

		this.parseState = FrameField.STX;

		sendQueue.clear();
		receiveQueue.clear();
		this.sequence = 0;

		PhoneParamLoader loader = new PhoneParamLoader("bluetooth");

		this.commParams = ((RfCommMode) loader
				.loadFromResource("com/landicorp/liu/comm/api/BluetoothCommParams.xml"));
		BtLogger.logWarning("BluetoothCommManager", "phone model="
				+ android.os.Build.MODEL
				+ ",rfCommMethod="
				+ (int) this.commParams.getRfCommMethod()
				+ ",SleepTime="
				+ (int) this.commParams.getSleepTime()
				+ ",needPair="
				+ (int) this.commParams.getNeedPair());

		this.sendCondition = new ConditionVariable();
		try {
			Random random = new Random(256L);
			// nextInt() % 256 can be negative, so the value lies in -255..255 before the byte cast
			// wraps it. For example, -300 % 256 = -44, which stays -44 as a byte and as a short.
			byte frame_num = (byte) (random.nextInt() % 256);
			BtLogger.logWarning("BluetoothCommManager",
					"creator fun--framNum =" + frame_num);
			FramePacker.initSequence((short) frame_num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			this.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		} else {
			// The message is posted while this thread holds the monitor. Notify needs the same
			// monitor, so it cannot run before wait() releases it, and the wake-up is not lost.
			synchronized (connectMutex) {
				this.connectHandler.obtainMessage(1).sendToTarget();
				try {
					//在这里进行等待
					this.connectMutex.wait();
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends the 5-byte suspend command and waits up to 10 s for the reply. Returns 0 only when the
	 * state is DOWNLOAD_RECEIVE and the first two reply bytes match. Every other outcome returns
	 * -1 and resets the download fields to idle with state DOWNLOAD_END.
	 */
	private int suspendDownload() {
		int ret = 0;

		BtLogger.logWarning("BluetoothCommManager",
				"downloadSuspend_internal-1-:download suspend");

		byte[] mDwonloadSendData = new byte[20];
		mDwonloadSendData[0] = (byte) 0xff;
		mDwonloadSendData[1] = (byte) 0xff;
		mDwonloadSendData[2] = (byte) 0xff;
		mDwonloadSendData[3] = (byte) 0xff;
		mDwonloadSendData[4] = (byte) 0x53;

		this.downloadBuffer.clear();
		for (int i = 0; i < 5; i++) {
			this.downloadBuffer.add(mDwonloadSendData[i]);
		}

		// The receive buffer is cleared before sending, so the reply is written from offset 0 and
		// stale bytes cannot pass the check below.
		this.downloadOffset = 0;
		for (int i = 0; i < this.downloadBytes.length; i++) {
			this.downloadBytes[i] = 0;
		}
		this.downloadDone = false;
		this.downloadIdle = true;

		int retSend = downloadSendData(this.downloadBuffer, 10000L);
		if (retSend < 0) {
			BtLogger.logWarning("BluetoothCommManager",
					"downloadSuspend_internal-2-:downloadSendData failed");

			this.downloadBuffer.clear();
			this.downloading = false;
			this.downloadDone = false;
			this.downloadOffset = 0;
			this.downloadIdle = true;
			this.downloadState = DownloadState.DOWNLOAD_END;
			ret = -1;
		} else {
			BtLogger.logWarning("BluetoothCommManager",
					"downloadSuspend_internal-3-:mDownLoadCondition block");
			// block() also returns after the 10 s timeout without being opened. The outcome is
			// then read from downloadState. close() re-arms the condition so the next wait blocks
			// again.
			this.downloadCondition.block(10000L);// 10s
			this.downloadCondition.close();
			BtLogger.logWarning("BluetoothCommManager",
					"downloadSuspend_internal-4-:mDownLoadCondition close");

			BtLogger.logWarning("BluetoothCommManager",
					"downloadSuspend_internal-5-:mDownloadState="
							+ this.downloadState);
			switch (this.downloadState) {
			// On a matching reply, ret stays 0 and the download state is left as it is.
			case DOWNLOAD_RECEIVE:
				if ((this.downloadBytes[0] != 6) || (this.downloadBytes[1] != 83)) {
					BtLogger.logError("BluetoothCommManager",
							"downloadSuspend_internal-9-:downloadRcvData[0]!=0x06||downloadRcvData[1]!='S'");

					ret = -1;
				}
				break;
			case DOWNLOAD_TIMEOUT:
				BtLogger.logError("BluetoothCommManager",
						"downloadSuspend_internal-6-:DOWNLOAD_TIMEOUT");

				this.downloadBuffer.clear();
				this.downloading = false;
				this.downloadDone = false;
				this.downloadOffset = 0;
				this.downloadIdle = true;
				this.downloadState = DownloadState.DOWNLOAD_END;
				ret = -1;
				break;
			case DOWNLOAD_ERROR:
				BtLogger.logError("BluetoothCommManager",
						"downloadSuspend_internal-7-:DOWNLOAD_ERROR");

				this.downloadBuffer.clear();
				this.downloading = false;
				this.downloadDone = false;
				this.downloadOffset = 0;
				this.downloadIdle = true;
				this.downloadState = DownloadState.DOWNLOAD_END;
				ret = -1;
				break;
			default:
				BtLogger.logError("BluetoothCommManager",
						"downloadSuspend_internal-8-:default--DOWNLOAD_ERROR");

				this.downloadBuffer.clear();
				this.downloading = false;
				this.downloadDone = false;
				this.downloadOffset = 0;
				this.downloadIdle = true;
				this.downloadState = DownloadState.DOWNLOAD_END;
				ret = -1;
			}
		}

		return ret;
	}

	/**
	 * Restores the default timeouts of 1000 ms for the ack and 5000 ms for the exchange, and marks
	 * the link as not connected.
	 */
	private void resetState() {
		ackTimeout = 1000;
		exchangeTimeout = 5000;
		connectStage = 0;
		exchanging = false;
		connected = false;
	}

	/**
	 * Full teardown. The order matters. First, closing and ackPending are set and senders are
	 * released. Then the worker loopers and threads are stopped. Then the ACL disconnect broadcast
	 * is awaited before the receiver is unregistered. Last, the state is reset.
	 */
	private void closeResourceInner() {
		BtLogger.logWarning("BluetoothCommManager", "closeResourceInner");
		closing = true;
		// The 20 ms pause gives running workers a chance to see the flags before sendCondition is
		// opened below.
		ackPending = true;
		try {
			Thread.sleep(20);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		waitingForSend = false;
		// Opening the condition wakes any thread blocked waiting to send, so it does not hang on a
		// link that is going away.
		sendCondition.open();
		if (exchangeTimer != null) {
			exchangeTimer.cancel();
			exchangeTimer = null;
		}
		if (ackTimer != null) {
			ackTimer.cancel();
			ackTimer = null;
		}
		if (commandHandler != null) {
			// Pending messages are dropped before the looper quits, so no queued work runs after
			// teardown.
			commandHandler.removeMessages(0);
			commandHandler.getLooper().quit();
			commandHandler = null;
			ctrlThread = null;
		}
		if (sendHandler != null) {
			sendHandler.removeMessages(0);
			sendHandler.getLooper().quit();
			sendHandler = null;
			unpackThread = null;
		}
		if (setupThread != null) {
			this.setupThread.cancel();
			SetupConnectionThread thread_temp = setupThread;
			try {
				thread_temp.interrupt();
			} catch (Exception e) {
				BtLogger.logWarning("BluetoothCommManager",
						"Exception-1-thread_temp.interrupt Exception:" + e);
			}
			setupThread = null;
		}

		if (this.sendWorker != null) {
			this.sendWorker.cancel();
			this.sendWorker = null;
		}
		long tempTime1 = System.currentTimeMillis();
		BtLogger.logWarning("BluetoothCommManager",
				"close--wait ACL disconnect broadcast");
		// Waits at most 3 s for the ACL disconnect broadcast to open this condition. The 100 ms
		// that follows adds slack. close() then re-arms the condition for the next disconnect.
		aclDisconnectCondition.block(3000);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		aclDisconnectCondition.close();

		if (broadcastThreadConnect != null) {
			broadcastThreadConnect.quit();
			broadcastThreadConnect = null;
		} else {
			BtLogger.logWarning("BluetoothCommManager", "broadcastThreadConnect=null");
		}
		BtLogger.logWarning("BluetoothCommManager",
				"closeResource()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
		if (connectStateReceiverRegistered) {
			try {
				// Android throws IllegalArgumentException when the receiver is not registered. The
				// flag is cleared only after a successful unregister.
				context.unregisterReceiver(connectStateReceiver);
				connectStateReceiverRegistered = false;
			} catch (IllegalArgumentException e) {
				BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--13--");
			} catch (Exception e) {
				BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--58--");
			}
		}

		this.resetState();

		this.readerActive = false;

		if (this.downloading) {
			BtLogger.logError("BluetoothCommManager",
					"closeResourceInner:downloadFlag=true,reset it");
			this.downloadBuffer.clear();
			this.downloading = false;
			this.downloadDone = false;
			this.downloadOffset = 0;
			this.downloadIdle = true;
			this.downloadState = DownloadState.DOWNLOAD_END;
			// Opening downloadCondition releases a thread blocked in a download wait, so it sees
			// DOWNLOAD_END instead of waiting for its timeout.
			this.downloadCondition.open();
		}

		this.pendingCode = -1;
		this.cancelled = false;
		this.connectResult = -1;
		this.cancelRequested = false;
		connectedDevice = null;
		if (scanTimeoutTimer != null) {
			BtLogger.logWarning("BluetoothCommManager",
					"cancel mScanTimeoutTimer--9");
			this.scanTimeoutTimer.cancel();
			this.scanTimeoutTimer = null;
		}
		long tempTime2 = System.currentTimeMillis();
		BtLogger.logWarning("BluetoothCommManager", "tempTime2=" + tempTime2
				+ ",tempTime1=" + tempTime1 + ",tempTime2-tempTime1="
				+ (tempTime2 - tempTime1));
		long tempDelayTime = tempTime2 - tempTime1;
		// If teardown finished in under 2 s, one more second is added. For example, if the ACL
		// broadcast arrives after 300 ms and teardown ends at about 450 ms, the total is about
		// 1.45 s. If the 3 s ACL wait timed out, there is no extra sleep.
		if (tempDelayTime < 2000) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		this.dataLock = null;
		BtLogger.logWarning("BluetoothCommManager", "closeResourceInner done");
	}

	/**
	 * Lighter teardown used before a reconnect, and a no-op unless connected. Unlike
	 * closeResourceInner, it does not set closing, and it leaves exchangeTimer, the scan timer,
	 * download state and pendingCode untouched. It uses a fixed 500 ms pause instead of waiting
	 * for the ACL broadcast.
	 */
	final synchronized void closeResourceForReconnect() {
		openLock.lock();
		if (!connected) {
			BtLogger.logWarning("BluetoothCommManager", "closeResourceForReconnect--not open");
			// openLock is released on both branches. Callers must not already rely on it being
			// held after return.
			openLock.unlock();
		} else {
			BtLogger.logWarning("BluetoothCommManager", "closeResourceForReconnect");
			ackPending = true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			waitingForSend = false;
			sendCondition.open();
			if (ackTimer != null) {
				BtLogger.logWarning("BluetoothCommManager",
						"closeResourceForReconnect-cancel mWaitAckTimeoutTimer");
				ackTimer.cancel();
				ackTimer = null;
			}
			if (commandHandler != null) {
				commandHandler.removeMessages(0);
				commandHandler.getLooper().quit();
				commandHandler = null;
				ctrlThread = null;
			}
			if (sendHandler != null) {
				sendHandler.removeMessages(0);
				sendHandler.getLooper().quit();
				sendHandler = null;
				unpackThread = null;
			}
			if (setupThread != null) {
				this.setupThread.cancel();
				SetupConnectionThread thread_temp = setupThread;
				try {
					thread_temp.interrupt();
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager",
							"Exception-1-thread_temp.interrupt Exception:" + e);
				}
				setupThread = null;
			}
			if (this.sendWorker != null) {
				this.sendWorker.cancel();
				this.sendWorker = null;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (broadcastThreadConnect != null) {
				broadcastThreadConnect.quit();
				broadcastThreadConnect = null;
			} else {
				BtLogger.logWarning("BluetoothCommManager", "broadcastThreadConnect=null");
			}
			BtLogger.logWarning("BluetoothCommManager",
					"closeResource()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
			if (connectStateReceiverRegistered) {
				try {
					context.unregisterReceiver(connectStateReceiver);
					connectStateReceiverRegistered = false;
				} catch (IllegalArgumentException e) {
					BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--13--");
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--59--");
				}
			}
			this.resetState();
			this.readerActive = false;
			this.connectResult = -1;
			this.cancelRequested = false;
			this.dataLock = null;
			connectedDevice = null;
			openLock.unlock();
			BtLogger.logWarning("BluetoothCommManager", "closeResourceForReconnect end");
		}
	}

	/**
	 * Packs the frame and hands the bytes to sendWorker. It always returns 0, so a failed write is
	 * visible only through the background reopen below.
	 */
	private int exchangeData(FrameData frameData) {

		int ret = 0;
		try {
			EncodedFrame e = FramePacker.packFrame(frameData);

			byte[] bytes = e.toBytes();

			this.sendWorker.write(bytes);
		} catch (NullPointerException npe) {
			BtLogger.logError("BluetoothCommManager",
					"exchangeData(CommData commdata)--NullPointerException");
			// the connection is gone; reopen it in the background
			new DelayedOpenThread(this).start();
		}
		return ret;
	}

}
