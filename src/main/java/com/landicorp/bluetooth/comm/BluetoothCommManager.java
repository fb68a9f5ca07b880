/*
 * Drives one Bluetooth RFCOMM link from open to close and pushes files to the device over it. Each
 * open method checks the address, switches the adapter on if needed, and registers pairing and
 * ACL-disconnect receivers on their own HandlerThreads. It may bond first, then starts a
 * SetupConnectionThread, waits up to 60 s on connectCondition, and on success starts the control
 * and unpack threads. Sends wrap the bytes in a 'D' frame, arm the ack and exchange timers, write
 * through sendWorker and block on sendCondition. Received bytes pass through unpackBluetoothFrame,
 * which rebuilds frames and posts them to commandHandler, while download steps wait on
 * downloadCondition and read downloadState and downloadBytes.
 */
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
import android.content.IntentFilter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import com.landicorp.robert.comm.api.DeviceEventListener2;
import com.landicorp.robert.comm.api.ExchangeMode;
import com.landicorp.robert.comm.audio.ConnectParam;
import android.os.Message;

/**
 * Communication manager for a Bluetooth link. Much of its state is static (frame numbers, the
 * connect-state receiver and its registration flag, the command handler), so it is shared by every
 * instance. The constructor is private.
 *
 * Bluetooth communication manager. The download path below talks to the device in a fixed order:
 * an optional buffer-clear command, a handshake carrying the file CRC and size, a second
 * handshake, the file in 4096-byte frames, and a closing command whose reply reports the result.
 *
 * Bluetooth link manager built on CommunicationManagerBase. downloadFile pushes a file to the
 * device in this order: a 0x70 command carrying a CRC16, the data in frames of 4096 bytes, then
 * configBytes. After each command it waits for the device's reply.
 *
 * Bluetooth transport for CommunicationManagerBase. The context, the ACL_DISCONNECTED receiver and
 * its registration flag, the connected device and the session flags are static, so every instance
 * shares them.
 *
 * Bluetooth transport for CommunicationManagerBase. A device is opened once, and frames are then
 * exchanged one at a time. The fields marked static (context, connectStateReceiver and its
 * registered flag, connectedDevice, closing, bondPending, connectWaitActive, commHelper) are
 * shared by every instance. openLock, connectCondition, stateCondition, closeCondition,
 * sendCondition, defaultAdapter and context must be set before openDevice or sendData is called,
 * because neither method creates them.
 *
 * blueTooth communication Manager<br>
 */
public final class BluetoothCommManager extends CommunicationManagerBase
{
	private static BluetoothCommManager instance;
	/**
	 * Assigned by the constructor and replaced by getInstance2 when a different Context object is
	 * passed. Every registerReceiver and unregisterReceiver call in this class goes through it. A
	 * receiver can only be unregistered from the Context it was registered with, so getInstance2
	 * unregisters the disconnect receiver before swapping.
	 */
	static Context context;
	/**
	 * Read only by the log calls in the constructor and the two getInstance methods.
	 */
	private static String version = "1.5.19.0703";
	/**
	 * ACL disconnect state
	 */
	static ConditionVariable aclDisconnectCondition = new ConditionVariable();
	/**
	 * This is the standard Serial Port Profile UUID used for RFCOMM sockets.
	 * Well-known Serial Port Profile service UUID.
	 */
	static final UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * True only while connectStateReceiver is registered with context. The open methods set it
	 * after a successful registerReceiver, and the close and failure paths clear it after
	 * unregistering. The close paths skip the unregister call when it is false.
	 */
	static boolean connectStateReceiverRegistered = false;
	static boolean aclReceiverRegistered = false;
	/**
	 * Handler of the control looper. unpackBluetoothFrame posts each complete frame to it, with
	 * arg1 0, while holding openLock, and drops the frame when this is null. The close paths
	 * remove pending what-0 messages, quit its looper and set it to null.
	 */
	static Handler commandHandler = null;
	/**
	 * Set by closeResourceInner. tryOpenDevice2, openDevice2, openDevice4 and openForReconnect
	 * each clear it at the start of an open attempt.
	 */
	static boolean closing = false;
	/**
	 * last device
	 */
	static BluetoothDevice connectedDevice = null;
	static boolean waitingBondState = false;
	static short sentFrameNumber = -1;
	static short ackFrameNumber = -1;
	static short recvFrameNumber = -1;
	static boolean scanning = false;
	static int scanCount = 0;
	public static ConnectionListener stateListener = null;
	private static boolean instanceCreated = false;
    /**
     * A single DisconnectReceiver for ACL_DISCONNECTED, shared by all instances. The open methods
     * register it with a dedicated HandlerThread's Handler, so its onReceive runs on that thread
     * and not on the main thread.
     */
    static BroadcastReceiver connectStateReceiver = new DisconnectReceiver();
	/**
	 * Each open method creates a new one and starts it only after the bonding decision. The
	 * failure and close paths call cancel3 on it, interrupt it and drop the reference.
	 */
	SetupConnectionThread setupThread;
	/**
	 * exchangeData writes encoded frames through it. When it is null the write throws
	 * NullPointerException, which exchangeData catches and answers by starting a
	 * DelayedOpenThread.
	 */
	ExchangeThread sendWorker;
	/**
	 * Besides 0 to 3, unpackBluetoothFrame moves it from 2 to 4 when a frame arrives, and
	 * cancelExchange sets 5. While it is 5, a second cancelExchange returns -3.
	 * resetExchangeSettings puts it back to 2 and resetState to 0.
	 */
	int connectStage;
	private BluetoothAdapter bluetoothAdapter;
	private boolean initialized = false;
	/**
	 * Made in the constructor and taken by the open, send and cancel methods and by the public
	 * close methods. The open methods hold it across the whole connect wait of up to 60 s, so a
	 * concurrent sendData or closeDevice waits until the open returns. The send methods release it
	 * before their unbounded wait. closeResourceInner does not take it, because it runs inside
	 * open methods that already hold it.
	 */
	Lock openLock = null;
	/**
	 * A new ReentrantLock for each open attempt, set to null after each close. This class only
	 * creates and clears it.
	 */
	Lock dataLock = null;
	/**
	 * connect state
	 */
	boolean connected = false;
	/**
	 * True from the start of a send until resetExchangeSettings or resetState clears it. While it
	 * is true, sendData and exchangeData2 refuse a new send with -1.
	 */
	boolean exchanging = false;
	private boolean busy = false;
 // 0 not connected, 1 connecting, 2 connected, 3 exchanging
	boolean setupSucceeded = false;
	/**
	 * The open methods wait on it for at most 60000 ms and close it afterwards, so the next open
	 * waits again. A failed wait that lasted more than 59000 ms makes the result -3 instead of -2.
	 */
	ConditionVariable connectCondition = null;
	ConditionVariable disconnectCondition = null;
	ConditionVariable connectDoneCondition = null;
	int connectRetries = 0;
	int errorCount = 0;
	/**
	 * Each send recomputes it as the number of full 3072-byte blocks times 1000, plus 1500 ms. For
	 * example, 7000 bytes gives 2 * 1000 + 1500 = 3500 ms. resetState and resetWaitTimeout put it
	 * back to 1000.
	 */
	long ackTimeout = 1000;
	/**
	 * Each send sets it to the larger of the caller's timeout and ackTimeout, and it becomes the
	 * delay of exchangeTimer.
	 */
	long exchangeTimeout = 5000;
	/**
	 * Stored by openDevice2, tryOpenDevice2 and the three-argument sendData. The two-argument
	 * sendData keeps whatever was stored last.
	 */
	ExchangeCallback callback = null;
	private HandlerThread workerThread = null;
	private Handler workerHandler = null;
	HandlerThread broadcastThreadConnect = null;
	private Handler broadcastHandler = null;
	/**
	 * Cleared at the start of an open and read after the 40 s pair wait. If it is true while the
	 * device is still not bonded, the open gives up with -2.
	 */
	boolean pairing = false;
	boolean bonded = false;
	boolean scanStarted = false;
	boolean discoveryFinished = false;
	boolean deviceMatched = false;
	short rfCommMethodParam = -1;
	short sleepTimeParam = -1;
	short lastRecvFrameNo = -1;
	short lastRetryFrameNo = -1;
	/**
	 * A CommLooperThread started once setup succeeds, before unpackThread. The close paths drop
	 * the reference when they quit commandHandler's looper.
	 */
	CommLooperThread ctrlThread = null;
	/**
	 * An UnpackDataThread started right after ctrlThread. The close paths drop it when they quit
	 * sendHandler's looper.
	 */
	UnpackDataThread unpackThread = null;
	/**
	 * The close paths remove its what-0 messages and then quit its looper.
	 */
	Handler sendHandler = null;
	/**
	 * Created in the constructor. closeDevice and closeResource open it so that any thread blocked
	 * on it is released during teardown.
	 */
	ConditionVariable exchangeCondition = null;
	/**
	 * The constructor loads it from an XML resource bundled with the classes and logs it together
	 * with the phone model.
	 */
	RfCommMode commParams = null;
	int sendLength = 0;
	int receiveLength = 0;
	/**
	 * The send methods close it after writing and then block on it with no timeout, so the caller
	 * returns only when another thread opens it. closeResourceInner and closeResourceForReconnect
	 * open it to release a blocked sender.
	 */
	ConditionVariable sendCondition = null;
	/**
	 * The last data frame handed to exchangeData, kept in this field after the write.
	 */
	FrameData pendingFrame = null;
	int dataFrameNumber = 75536;
	int lastDataFrameNumber = 75536;
	String pinCode = "0000";
	boolean readerActive = false;
	boolean autoReconnect = false;
	String deviceIdentifier = null;
	boolean waitingForSend = false;
	int reconnectCount = 0;
	boolean ackPending = false;
	/**
	 * ACK timer
	 */
	Timer ackTimer = null;
	Timer exchangeTimer = null;
	long lastSendTime = 0L;
	int pendingCode = -1;
	/**
	 * Set by both sendData overloads, and cleared by cancelExchange and the close paths.
	 */
	boolean cancelled = false;
	boolean cancelRequested = false;
	BluetoothDevice targetDevice = null;
	int scanRetryCount = 0;
	int bondRetryCount = 0;
	boolean scanFinished = false;
	/**
	 * search timeout timer
	 */
	private Timer scanTimeoutTimer = null;
	/**
	 * Returned by getDevices as the result of a search.
	 */
	Set foundDevices = null;
    /**
     * The frame parser starts out waiting for the start byte.
     * progress status
     */
	FrameField parseState = FrameField.STX;
	ArrayList sendQueue = new ArrayList<>();
	ArrayList receiveQueue = new ArrayList<>();
	int currentFrame;
	byte sequence = 0;
	Object sendLock = new Object();
	Object receiveLock = new Object();
	/**
	 * When true, exchangeData2 also arms exchangeTimer for the send. The download code sets it
	 * false before each file packet, so only the ack timer guards a packet.
	 */
	private boolean downloadIdle = true;
	boolean scanReceiverRegistered = false;
	boolean pairReceiverRegistered = false;
	int connectResult = -1;
	ConnectionParams connectionParams = null;
	Map deviceMap = null;
	boolean pairSucceeded = false;
	ConditionVariable pairCondition = null;
	Context appContext = null;
	/**
	 * search state
	 */
	DiscoveryState searchState = DiscoveryState.NOTSTART;
	/**
	 * default Bluetooth adapter
	 */
	BluetoothAdapter defaultAdapter = null;
	/**
	 * Runs on the main looper. When the constructor is not on the main thread, it posts message 1
	 * here and waits on connectMutex with no timeout. The constructor therefore returns only after
	 * this handler notifies connectMutex.
	 */
	private AdapterInitHandler connectHandler = new AdapterInitHandler(this, Looper.getMainLooper());
	Object connectMutex = new Object();
	private SearchCompleteHandler callbackHandler = new SearchCompleteHandler(this, Looper.getMainLooper());
	Object callbackMutex = new Object();
	final BroadcastReceiver bondStateReceiver = new PairingRequestReceiver(this);
	/**
	 * Receiver that receives events of device search
	 */
	final BroadcastReceiver discoveryReceiver = new DeviceDiscoveryReceiver(this);
    /**
     * The open methods register it on broadcastThread's handler for PAIRING_REQUEST, and for
     * BOND_STATE_CHANGED too except in openForReconnect. It is unregistered once the connect wait
     * ends, or by the cleanup of an early return after registration.
     */
    private BroadcastReceiver pairingReceiver = new PairingRequestReceiver(this);
	private final int downloadBufferSize = 4096;
	private final int downloadBlockSize = 2048;
	private final int modeNormal = 0;
	private final int modeDownload = 1;
	private int downloadMode = 0;
	/**
	 * download data
	 */
	private List downloadBuffer = new ArrayList<>();
	/**
	 * onRawEvent creates a new one for each download. Every download step blocks on it with a
	 * timeout and closes it afterwards. downloadFile, download2, downloadSingleFile and
	 * suspendDownload use it without creating it, so they rely on onRawEvent having run first. The
	 * close paths open it to wake a waiting step.
	 */
	ConditionVariable downloadCondition = null;
	/**
	 * The device's reply to the current download step. Each step zeroes all 512 bytes before
	 * sending and then checks the first few bytes of the reply.
	 */
	byte[] downloadBytes = new byte[512];
	/**
	 * downLoad data count
	 */
	int downloadOffset = 0;
	/**
	 * True while a download runs. During that time sendData returns -3, cancelExchange returns -4
	 * and onRawEvent refuses a second download.
	 */
	boolean downloading = false;
	boolean downloadDone = false;
	ConnectionListener pendingListener = null;
	ConnectionListener lastListener = null;
	int downloadTotal = 0;
	private int downloadSent = 0;
	private boolean downloadCancelled = false;
	int downloadFileLength = 0;
	int downloadFileOffset = 0;
	private boolean downloadPaused = false;
	private boolean downloadResumed = false;
	/**
	 * The same array object becomes configBytes, the closing command of a download, so a change to
	 * one is seen through the other.
	 */
	private byte[] downloadHandshake = new byte[]{96, 85, 85, 85, 85};
	/**
	 * downLoad state
	 */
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
	 * Reached only through getInstance2. It builds the lock and conditions that the open and send
	 * paths rely on, resets the frame parser, loads the default RFCOMM parameters, seeds the frame
	 * sequence and obtains the default adapter.
	 */
	private BluetoothCommManager(Context context) {
		Log.w("BluetoothCommManager", "BluetoothManager version="
				+ version);
		// Writes the static field through this, so the Context is shared with every instance.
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

		// With the parser at STX, both byte lists empty and the LRC at 0, the first byte received
		// must be a start byte.
		rawDataList.clear();
		frameDataList.clear();
		this.calcLrc = 0;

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
			// The fixed seed gives the same first value on every run. nextInt() can be negative,
			// so the remainder lies between -255 and 255 before the byte cast wraps it into
			// -128..127. A failure here is only printed and construction continues.
			Random random = new Random(256L);
			byte frame_num = (byte) (random.nextInt() % 256);
			BtLogger.logWarning("BluetoothCommManager",
					"creator fun--framNum =" + frame_num);
			FramePacker.initSequence((short) frame_num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On the main thread the adapter is fetched directly.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			this.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		} else {
			// Posting from inside the synchronized block cannot lose the notify. The main-thread
			// handler must hold connectMutex to call notify, and it cannot get the monitor until
			// wait() releases it.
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
	 * Asks the device to suspend a running download. It sends four 0xFF bytes followed by 'S',
	 * waits up to 10 s and accepts only a reply whose first two bytes are 0x06 and 'S'. Returns 0
	 * on that reply and -1 otherwise. On a send failure, timeout or error it also resets the
	 * download flags to DOWNLOAD_END. download2 calls it when downloadAbort is set.
	 */
	private int suspendDownload() {
		int ret = 0;

		BtLogger.logWarning("BluetoothCommManager",
				"downloadSuspend_internal-1-:download suspend");

		// Only the first five of the 20 bytes are copied into downloadBuffer.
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

		this.downloadOffset = 0;
		// The reply buffer is zeroed so that stale bytes from an earlier step cannot match the
		// check below.
		for (int i = 0; i < this.downloadBytes.length; i++) {
			this.downloadBytes[i] = 0;
		}
		this.downloadDone = false;
		// With downloadIdle true, exchangeData2 arms the exchange timer for this command as well
		// as the ack timer.
		this.downloadIdle = true;

		int retSend = exchangeData2(this.downloadBuffer, 10000L);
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
			// Returns early when another thread opens the condition. Closing it afterwards makes
			// the next step block again.
			this.downloadCondition.block(10000L);// 10s
			this.downloadCondition.close();
			BtLogger.logWarning("BluetoothCommManager",
					"downloadSuspend_internal-4-:mDownLoadCondition close");

			BtLogger.logWarning("BluetoothCommManager",
					"downloadSuspend_internal-5-:mDownloadState="
							+ this.downloadState);
			switch (this.downloadState) {
			case DOWNLOAD_RECEIVE:
				// 83 is 'S'. A mismatched reply returns -1 but leaves the download flags as they
				// are; download2 resets them after this returns.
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
	 * Restores the default timeouts of 1000 ms ack and 5000 ms exchange, sets stage 0 and clears
	 * the exchange and connection flags. Each of the four close methods calls it.
	 */
	private void resetState() {
		ackTimeout = 1000;
		exchangeTimeout = 5000;
		connectStage = 0;
		exchanging = false;
		connected = false;
	}

	/**
	 * Tears the link down without taking openLock. The open methods call it while already holding
	 * that lock, when setup succeeded but breakOpenRequested was set. Order: flags, release of a
	 * blocked sender, timers, the two looper handlers, the setup thread and send worker, the wait
	 * for the ACL disconnect broadcast, then the receiver and the remaining state.
	 */
	private void closeResourceInner() {
		BtLogger.logWarning("BluetoothCommManager", "closeResourceInner");
		// closing and ackPending are set before anything is stopped, followed by a 20 ms pause
		// before waitingForSend is cleared.
		closing = true;
		ackPending = true;
		try {
			Thread.sleep(20);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		waitingForSend = false;
		// Opening sendCondition releases a sender blocked in sendData or exchangeData2, which
		// otherwise has no time limit.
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
			commandHandler.removeMessages(0);
			// Pending what-0 messages are removed first, then quitting the looper ends the control
			// thread's loop.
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
			// cancel3 runs before interrupt. The reference is copied so the field can be set to
			// null whatever interrupt throws.
			this.setupThread.cancel3();
			SetupConnectionThread thread_temp = setupThread;
			try {
				thread_temp.interrupt();
			} catch (Exception e) {
				BtLogger.logWarning("BluetoothCommManager",
						"Exception-1-thread_temp.interrupt Exception:" + e);
			}
			setupThread = null;
		}

		// After cancel2 the field is null, so a later exchangeData takes its NullPointerException
		// path.
		if (this.sendWorker != null) {
			this.sendWorker.cancel2();
			this.sendWorker = null;
		}
		long tempTime1 = System.currentTimeMillis();
		BtLogger.logWarning("BluetoothCommManager",
				"close--wait ACL disconnect broadcast");
		// Returns as soon as the disconnect broadcast opens the condition, or after 3000 ms.
		aclDisconnectCondition.block(3000);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Closed so that the next close waits for a fresh broadcast.
		aclDisconnectCondition.close();

		// This quits broadcastThreadConnect, the thread openForReconnect creates. The other open
		// methods keep their disconnect thread in connectBroadcastThread, which closeDevice and
		// closeResource quit.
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
				BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--58--");
			}
		}

		this.resetState();

		this.readerActive = false;

		// Opening downloadCondition wakes a download step that is waiting for a reply. With
		// downloadState at DOWNLOAD_END, that step takes its default failure branch.
		if (this.downloading) {
			BtLogger.logError("BluetoothCommManager",
					"closeResourceInner:downloadFlag=true,reset it");
			this.downloadBuffer.clear();
			this.downloading = false;
			this.downloadDone = false;
			this.downloadOffset = 0;
			this.downloadIdle = true;
			this.downloadState = DownloadState.DOWNLOAD_END;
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
		// If the shutdown took under 2000 ms, one more second is slept. For example, a broadcast
		// after 400 ms ends near 1.5 s in all, while a wait that ran the full 3000 ms adds
		// nothing.
		long tempDelayTime = tempTime2 - tempTime1;
		if (tempDelayTime < 2000) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// dataLock is dropped last; the next open creates a new one.
		this.dataLock = null;
		BtLogger.logWarning("BluetoothCommManager", "closeResourceInner done");
	}

	/**
	 * A lighter teardown used before reconnecting. It takes openLock and does nothing unless
	 * connected. It waits a fixed 500 ms instead of the ACL broadcast, leaves exchangeTimer, the
	 * scan timer and any download untouched, and unregisters the disconnect receiver.
	 */
	final synchronized void closeResourceForReconnect() {
		openLock.lock();
		if (!connected) {
			BtLogger.logWarning("BluetoothCommManager", "closeResourceForReconnect--not open");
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
				this.setupThread.cancel3();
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
				this.sendWorker.cancel2();
				this.sendWorker = null;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Quits broadcastThreadConnect, where openForReconnect stores its disconnect thread.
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
	 * Packs the frame with FramePacker and writes the bytes through sendWorker. Every path that
	 * returns yields 0, the NullPointerException path included. Exceptions of other types
	 * propagate to the caller.
	 */
	int exchangeData(FrameData frameData) {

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
    /**
     * Static. tryOpenDevice2, openDevice2 and openForReconnect clear it, as do closeDevice and
     * closeResource.
     */
    static boolean bondPending = false;
    /**
     * tryOpenDevice2 sets it from the caller's mode code: true for codes 1 to 12 and false for
     * everything else.
     */
    static boolean testMode = false;
    /**
     * These three overrides are filled by tryOpenDevice2's mode switch and reset to -1 by
     * resetFrameState.
     */
    static short testRfCommMethod = -1;
    static short testNeedPair = -1;
    static short testSleepTime = -1;
    /**
     * Set by mode code 13 in tryOpenDevice2 and cleared once openDevice2 or openDevice4 finish
     * their connect wait.
     */
    static boolean connectWaitActive = false;
    public static CommCallback commCallback = null;
    
    private int maxFrameSize;
    /**
     * Registered only while an open waits for the adapter to switch on, on a short-lived
     * HandlerThread, and unregistered straight afterwards.
     */
    private final BroadcastReceiver adapterStateReceiver = new BluetoothStateReceiver(this);
    /**
     * The HandlerThread on which the pairing receiver runs during an open. It is quit once the
     * connect wait ends, or by the cleanup of an early return.
     */
    private android.os.HandlerThread broadcastThread = null;
    /**
     * The disconnect-receiver thread created by tryOpenDevice2, openDevice2 and openDevice4.
     * closeDevice and closeResource quit it.
     */
    android.os.HandlerThread connectBroadcastThread = null;
    private android.os.Handler connectBroadcastHandler     = null;
    boolean connectFailed = false;
    boolean bondedLastTime = false;
    boolean aborted = false;
    boolean opening = false;
    boolean aborted2 = false;
    /**
     * 0 makes the open methods skip bonding. Any other value, including the initial -1, leads to
     * the bond-state check.
     */
    short needPairParam = -1;
    short bondResult = -1;
    /**
     * tryOpenDevice2 and openDevice2 block on it for up to 10 s after starting their cleanup
     * thread, then close it.
     */
    ConditionVariable closeCondition = null;
    String macAddress = null;
    boolean pairingRequested = false;
    /**
     * 1 for MODE_DUPLEX and 0 for MODE_MASTERSLAVE; openDevice4 sets 0.
     */
    int communicationMode = -1;
    android.bluetooth.BluetoothDevice remoteDevice = null;
    /**
     * Reset to 0 by each open and read after an unsuccessful pair wait. A value of 6 or more, with
     * no pairing in progress, lets the connect go ahead instead of returning -2.
     */
    int bondAttempts = 0;
    int retryCount = 0;
    boolean aborted3 = false;
    /**
     * Wrong ACKs counted by the control thread, apart from NAK and timeout resends.
     */
    int receiveRetry = 0;
    /**
     * Failed shutdown frames counted by the control thread.
     */
    int errorCount2 = 0;
    /**
     * Logged as isCalibrating by the setup thread; nothing in this manager sets it.
     */
    boolean bluetoothEnabled = false;
    /**
     * The frame being rebuilt by unpackBluetoothFrame. It is replaced by a new EncodedFrame after
     * each complete frame and at each open.
     */
    EncodedFrame receiveBuffer = null;
	/**
	 * Synchronize Object
	 */
    Object bufferLock = new Object();
    /**
     * Checked once setup has succeeded. When it is set, the open tears everything down with
     * closeResourceInner and returns -2.
     */
    boolean breakOpenRequested = false;
    /**
     * Each open blocks on it for up to 10 s after calling enable(), then closes it.
     */
    ConditionVariable stateCondition = null;

    /**
     * Opens the link with a caller-chosen exchange mode and applies the test mode code carried in
     * rfCommMode. Returns 0 when connected or already connected, and -1 for an address that fails
     * checkBluetoothAddress. Returns -2 for adapter, receiver, pairing or setup failures, and -3
     * for an unknown mode or a connect wait longer than 59 s. openLock is held from entry until
     * each return.
     */
    private synchronized int tryOpenDevice2(String address,
    									   RfCommMode rfCommMode,
    									   com.landicorp.robert.comm.api.ExchangeCallback exchangeCallback,
    									   com.landicorp.robert.comm.api.ExchangeMode exchangeMode) {
        BluetoothCommManager.this.openLock.lock();
        if (BluetoothCommManager.this.connected) {
        	BluetoothCommManager.this.openLock.unlock();
            return 0;
        }
        BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice(identifiers,bluetoothParam,cb,mode)");
        BtLogger.logWarning("BluetoothCommManager", "mac=" + address);        
        // Only the two known modes are accepted. Anything else, null included, returns -3 before
        // any state is touched.
        if (exchangeMode == com.landicorp.robert.comm.api.ExchangeMode.MODE_DUPLEX) {
            BluetoothCommManager.this.communicationMode = 1;
            BtLogger.logWarning("BluetoothCommManager",
            "tryOpenDevice with callback--CommunicationMode=MODE_DUPLEX");
        } else {
        	if (exchangeMode == com.landicorp.robert.comm.api.ExchangeMode.MODE_MASTERSLAVE) {
        		BluetoothCommManager.this.communicationMode = 0;
        		BtLogger.logWarning("BluetoothCommManager",
        		"tryOpenDevice with callback--CommunicationMode=MODE_MASTERSLAVE");
        	} else {
        		BtLogger.logWarning("BluetoothCommManager",
        		"tryOpenDevice with callback--CommunicationMode error");
                BluetoothCommManager.this.openLock.unlock();
                return -3;
        	}
        }
        BluetoothCommManager.this.opening = true;
        // Any running device search is stopped first, because discovery slows down connection
        // attempts.
        com.landicorp.robert.comm.api.CommunicationManagerBase.stopSearchDevices();
        BluetoothCommManager.this.macAddress = address;
        BluetoothCommManager.this.callback = exchangeCallback;
        BluetoothCommManager.this.ackPending = false;
        BluetoothCommManager.this.connectRetries = 0;
        BluetoothCommManager.this.errorCount = 0;
        BluetoothCommManager.this.connectResult = -1;
        BluetoothCommManager.this.cancelRequested = false;

        // A new pairCondition is needed because the bonding path sets the field to null after
        // waiting on it.
        BluetoothCommManager.this.pairCondition = new ConditionVariable();
        BluetoothCommManager.this.bondAttempts = 0;
        BluetoothCommManager.this.breakOpenRequested = false;
        BluetoothCommManager.bondPending = false;
        BluetoothCommManager.this.pairing = false;
        BluetoothCommManager.this.dataLock = new ReentrantLock();
        BluetoothCommManager.this.closing = false;
        BluetoothCommManager.this.connectFailed = false;
        BluetoothCommManager.this.aborted = false;
        BluetoothCommManager.this.aborted2 = false;
        BluetoothCommManager.this.retryCount = 0;
        BluetoothCommManager.this.bondResult = -1;

        BluetoothCommManager.this.aborted3 = true;
        if (scanTimeoutTimer != null) {
        	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--cancel mScanTimeoutTimer--6");
        	scanTimeoutTimer.cancel();
        	scanTimeoutTimer = null;
        }
        
        // The frame parser and queues are reset together under bufferLock. A new session therefore
        // starts at STX with empty queues, a fresh buffer and an LRC of 0.
        synchronized (BluetoothCommManager.this.bufferLock) {
        	BluetoothCommManager.this.parseState = FrameField.STX;
        	BluetoothCommManager.this.rawDataList.clear();
        	BluetoothCommManager.this.frameDataList.clear();
        	BluetoothCommManager.this.receiveBuffer = new EncodedFrame();
        	BluetoothCommManager.this.calcLrc = 0;
        }

        // checkBluetoothAddress accepts only the colon-separated upper-case form, for example
        // 00:11:22:AA:BB:CC. Lower-case letters fail the check and the method returns -1.
        if (!android.bluetooth.BluetoothAdapter.checkBluetoothAddress(address)) {
            BtLogger.logError("BluetoothCommManager",
                "tryOpenDevice with callback--bluetooth device is not legal," + address);
            BluetoothCommManager.this.openLock.unlock();
            return -1;
        }

        // defaultAdapter comes from the constructor or from connectHandler, and it is dereferenced
        // straight away.
        this.bluetoothAdapter = defaultAdapter;
        BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
        this.remoteDevice = device;
        BluetoothCommManager.connectedDevice = device;
        // Adapter off: register for STATE_CHANGED on a throwaway HandlerThread, call enable(),
        // wait on stateCondition, then unregister and quit the thread whatever the outcome.
        if (!this.bluetoothAdapter.isEnabled()) {
        	BtLogger.logError("BluetoothCommManager",
            "tryOpenDevice with callback--Bluetooth is not open,opening now!");
            HandlerThread thread = new HandlerThread("BluetoothOPThread");
            thread.start();
            android.os.Handler opHandler = new Handler(thread.getLooper());
            try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {                            
				e1.printStackTrace();
			}            
            try {
				IntentFilter adapterStateChangedFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
				BluetoothCommManager.this.context.registerReceiver(this.adapterStateReceiver, adapterStateChangedFilter, null,opHandler);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                BtLogger.logError("BluetoothCommManager",
                "tryOpenDevice with callback--IllegalStateException--1-5-");
                thread.quit();
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            }catch (Exception e)
            {                            	
            	e.printStackTrace();
            	BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--15--");
            	thread.quit();
            	BluetoothCommManager.this.openLock.unlock();
            	return -2;
            }
            
            // enable() returning false means the switch-on could not start. The receiver is
            // unregistered at once and -2 returned.
            if (!this.bluetoothAdapter.enable()) {
            	BtLogger.logError("BluetoothCommManager",
                "tryOpenDevice with callback--Bluetooth is opening failed !");
                try {
                    this.context.unregisterReceiver(this.adapterStateReceiver);
                }catch (IllegalArgumentException e) { 
                	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--IllegalArgumentException");
                }catch (Exception e){                               	
                	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--41--");
                }
                thread.quit();
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            }

            // Wait for the adapter state change broadcast
            this.stateCondition.block(10000L);
            this.stateCondition.close();
            try {
            	BluetoothCommManager.this.context.unregisterReceiver(this.adapterStateReceiver);
            }catch (IllegalArgumentException e) { 
            	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--IllegalArgumentException");
            }catch (Exception e){                                		 
        		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--42--");
            }
            thread.quit();
            // After the wait, the open continues only when pairSucceeded is set; otherwise it
            // returns -2.
            if (!this.pairSucceeded) {
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            }
        }

        if (this.bluetoothAdapter.isDiscovering()) {
            BtLogger.logError("BluetoothCommManager",
                "tryOpenDevice with callback--is discovering, cancelDisCovery");
            this.bluetoothAdapter.cancelDiscovery();
        }

        // The pairing receiver gets its own HandlerThread. The highest int priority puts it first
        // among the ordered-broadcast receivers for these actions.
        this.broadcastThread = new HandlerThread("examplebluetoothmangerbroadcastthread");
        this.broadcastThread.start();
        this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
        IntentFilter bluetoothPairingRequest = new IntentFilter();
        bluetoothPairingRequest.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        bluetoothPairingRequest.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        bluetoothPairingRequest.setPriority(2147483647);
        try {
        	BluetoothCommManager.this.context.registerReceiver(this.pairingReceiver, bluetoothPairingRequest,
            null, this.broadcastHandler);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            BtLogger.logError("BluetoothCommManager",
            "tryOpenDevice with callback--IllegalStateException--2-5-");
            this.broadcastThread.quit();
            BluetoothCommManager.this.openLock.unlock();            
            return -2;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--16--");
        	this.broadcastThread.quit();
        	BluetoothCommManager.this.openLock.unlock();
        	return -2;
        }
        this.pairingRequested = false;
        BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--ConnectStateReceiverRegistered="+connectStateReceiverRegistered);
        // When the flag is clear, any earlier registration is dropped first; a not-registered
        // error is only logged. The receiver is then registered on a new HandlerThread and the
        // flag set. When the flag is already set, the existing registration is kept.
        if (!connectStateReceiverRegistered) {
        	try {
        		BluetoothCommManager.this.context.unregisterReceiver(connectStateReceiver);
        		connectStateReceiverRegistered = false;
        	}catch (IllegalArgumentException e) {        		
        		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--Receiver not registered--8--");
        	}catch (Exception e){                       
        		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--43--");
        	}
        	this.connectBroadcastThread = new HandlerThread("examplebluetoothmangerbroadcastthreadconnect");
        	this.connectBroadcastThread.start();
        	this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
        	IntentFilter bluetoothConnectState = new IntentFilter();
        	bluetoothConnectState.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        	bluetoothConnectState.setPriority(2147483647);
        	try {
        		BluetoothCommManager.this.context.registerReceiver(connectStateReceiver, bluetoothConnectState, null, this.connectBroadcastHandler);
        	} catch (IllegalStateException e) {
                // A failed disconnect registration undoes the pairing registration and quits both
                // threads before returning -2.
                e.printStackTrace();
                BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--IllegalStateException--3-5-");
                this.broadcastThread.quit();
                try {
                	BluetoothCommManager.this.context.unregisterReceiver(this.pairingReceiver);
                }catch (IllegalArgumentException e3) {            	   
                	BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                }catch (Exception e3){                
                	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--44--");
                }
                this.connectBroadcastThread.quit();
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            } catch (Exception e){    
            	e.printStackTrace();
                BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--17--");
                this.broadcastThread.quit();
                try {
                	BluetoothCommManager.this.context.unregisterReceiver(this.pairingReceiver);
                }catch (IllegalArgumentException e3) {            	   
                	BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                }catch (Exception e3){                
                	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--44--");
                }
                this.connectBroadcastThread.quit();
                BluetoothCommManager.this.openLock.unlock();
                return -2;
            }
        	connectStateReceiverRegistered = true;
        }
        



        BtLogger.logWarning("BluetoothCommManager", "user indicate para:"+
        		"RfCommMethod="+rfCommMode.getRfCommMethod()+
        		",SleepTime="+rfCommMode.getSleepTime()+
        		",NeedPair="+rfCommMode.getNeedPair());
        // A copy of the caller's parameters; its modeCode selects the test settings below.
        RfCommMode rfcomMode = new RfCommMode(
        		rfCommMode.getRfCommMethod(),
        		rfCommMode.getSleepTime(),
        		rfCommMode.getNeedPair());
        
        
        short comMode = rfcomMode.modeCode;
     	BtLogger.logWarning("BluetoothCommManager","setTestBluetoothParameter:testMode="+true+
       				",para="+comMode);

          // Each mode code selects the pairing flag, the RFCOMM method number and the sleep time
          BluetoothCommManager.testMode = true;
          // Codes 1 to 12 cover every combination of the three values. Codes 1-4 use method 3, 5-8
          // use method 1, and 9-12 use method 2. Within each group of four, the first two use
          // needPair 0 and the last two use needPair 1. Odd codes use sleep 3000 and even codes
          // use sleep 1000. For example, code 4 gives needPair 1, method 3, sleep 1000. Codes 0,
          // 13 and any other value clear testMode and leave the three values
          // unchanged. These fields are static, so the values last set stay in effect for later
          // calls.
          switch (comMode) {
            case 0:
              BluetoothCommManager.testMode = false;
            	break;
            case 1:
              BluetoothCommManager.this.testNeedPair = 0;
              BluetoothCommManager.this.testRfCommMethod = 3;
              BluetoothCommManager.this.testSleepTime = 3000;
            	break;
            case 2:
              BluetoothCommManager.this.testNeedPair = 0;
              BluetoothCommManager.this.testRfCommMethod = 3;
              BluetoothCommManager.this.testSleepTime = 1000;
            	break;
            case 3:
              BluetoothCommManager.this.testNeedPair = 1;
              BluetoothCommManager.this.testRfCommMethod = 3;
              BluetoothCommManager.this.testSleepTime = 3000;
            	break;
            case 4:
              BluetoothCommManager.this.testNeedPair = 1;
              BluetoothCommManager.this.testRfCommMethod = 3;
              BluetoothCommManager.this.testSleepTime = 1000;
            	break;
            case 5:
              BluetoothCommManager.this.testNeedPair = 0;
              BluetoothCommManager.this.testRfCommMethod = 1;
              BluetoothCommManager.this.testSleepTime = 3000;
            	break;
            case 6:
              BluetoothCommManager.this.testNeedPair = 0;
              BluetoothCommManager.this.testRfCommMethod = 1;
              BluetoothCommManager.this.testSleepTime = 1000;
            	break;
            case 7:
              BluetoothCommManager.this.testNeedPair = 1;
              BluetoothCommManager.this.testRfCommMethod = 1;
              BluetoothCommManager.this.testSleepTime = 3000;
            	break;
            case 8:
              BluetoothCommManager.this.testNeedPair = 1;
              BluetoothCommManager.this.testRfCommMethod = 1;
              BluetoothCommManager.this.testSleepTime = 1000;
            	break;
            case 9:
              BluetoothCommManager.this.testNeedPair = 0;
              BluetoothCommManager.this.testRfCommMethod = 2;
              BluetoothCommManager.this.testSleepTime = 3000;
            	break;
            case 10:
              BluetoothCommManager.this.testNeedPair = 0;
              BluetoothCommManager.this.testRfCommMethod = 2;
              BluetoothCommManager.this.testSleepTime = 1000;
            	break;
            case 11:
              BluetoothCommManager.this.testNeedPair = 1;
              BluetoothCommManager.this.testRfCommMethod = 2;
              BluetoothCommManager.this.testSleepTime = 3000;
            	break;
            case 12:
              BluetoothCommManager.this.testNeedPair = 1;
              BluetoothCommManager.this.testRfCommMethod = 2;
              BluetoothCommManager.this.testSleepTime = 1000;
            	break;
            case 13:
              BluetoothCommManager.testMode = false;
              BluetoothCommManager.connectWaitActive = true;
              BtLogger.logWarning("BluetoothCommManager","setTestBluetoothParameter--user set no delay");
            	break;                
            default:           	
              BluetoothCommManager.testMode = false;
              break;
          }
          BtLogger.logWarning("BluetoothCommManager", "user set btParameter:"+
  				"needPair="+BluetoothCommManager.this.testNeedPair+
  				",RfCommMethodNum="+BluetoothCommManager.this.testRfCommMethod+
  				",SleepTime="+BluetoothCommManager.this.testSleepTime);

        // The setup thread is created now but started only after the bonding decision: in exactly
        // one of the branches below, or not at all when an early return is taken.
        this.setupSucceeded = false;
        this.setupThread = new SetupConnectionThread(this,
                                                     device);
        BtLogger.logWarning("BluetoothCommManager",
            "tryOpenDevice with callback----cancelDiscovery");
        this.bluetoothAdapter.cancelDiscovery();
        BtLogger.logWarning("BluetoothCommManager",
            "phone model=" + android.os.Build.MODEL);

        // 0 skips bonding and connects straight away.
        if (this.needPairParam == 0) {
        	BtLogger.logWarning("BluetoothCommManager",
            "tryOpenDevice with callback--par file indicate this phone can not pair here.");

            this.setupThread.setDaemon(true);
            this.setupThread.start();
            this.connectStage = 1;
        } else {
        	// Not bonded: ask for a bond through reflection, then wait up to 40 s on pairCondition
        	// for the outcome.
        	if(device.getBondState() == android.bluetooth.BluetoothDevice.BOND_NONE){
                this.bondedLastTime = false;
                try { 
                	if(BluetoothReflectUtils.bondDevice(device.getClass(),device)){
                		BtLogger.logWarning("BluetoothCommManager",
                        "tryOpenDevice with callback--wait pair");
                    // block returns true if pairCondition was opened before the 40 s ran out. The
                    // field is set to null afterwards, so the next open makes a new one.
                    boolean pairResult = this.pairCondition.block(40000L);
                    this.pairCondition.close();
                    this.pairCondition = null;
                    if(device.getBondState() != android.bluetooth.BluetoothDevice.BOND_BONDED){
                    	new StringBuilder("pairing=").append(this.pairing)
                    	        .append(",block ret=").append(pairResult)
                    	        .append(",creabBondCount=").append(this.bondAttempts);
                    	// With no pairing in progress and no signal, the open treats pairing as
                    	// not needed, sets bondResult 0 and connects anyway.
                    	if (!this.pairing && !pairResult) {
                    		this.bondResult = 0;
                     		this.setupThread.setDaemon(true);
                     		this.setupThread.start();
                    		this.connectStage = 1;
                    	} else {
                    	// A pairing in progress, or fewer than 6 bond attempts, aborts with -2.
                    	// For example, pairing false, signalled and bondAttempts 2 gives -2, while
                    	// bondAttempts 6 falls through and connects.
                    	if ((this.pairing) || (this.bondAttempts < 6) ) {
                    		this.broadcastThread.quit();
                    		try {
                    			this.context.unregisterReceiver(this.pairingReceiver);
                    		}catch (IllegalArgumentException e4) {          	   
                    			BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                    		}catch (Exception e4){                  
                    			BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--45--");
                    		}
                    		if (this.connectBroadcastThread != null) {
                    			this.connectBroadcastThread.quit();
                    			this.connectBroadcastThread = null;
                    		} else {
                    			BtLogger.logWarning("BluetoothCommManager",
                              "tryOpenDevice with callback--broadcastThreadConnect=null");
                    		}
                    		try {
                    			this.context.unregisterReceiver(connectStateReceiver);
                    			connectStateReceiverRegistered = false;
                    		}catch (IllegalArgumentException e4) {          	   
                    			BtLogger.logWarning("BluetoothCommManager","tryOpenDevice with callback--Receiver not registered--133--");
                    		}catch (Exception e4){                                			 
                    			BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--46--");
                    		}
                    		
                    		this.connectStage = 0;

                    		if (this.setupThread != null) {
                    			this.setupThread.cancel3();
                    			SetupConnectionThread thread_temp = this.setupThread;
                    			try {
                    				thread_temp.interrupt();
                    			}catch(Exception e){
                    				BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:"+e);
                    			}
                    			this.setupThread = null;
                    		}
                    		try {
                    			Thread.sleep(100L);
                    		} catch (InterruptedException e) {                    			
                    			e.printStackTrace();
                    		}
                    		BtLogger.logError("BluetoothCommManager",
                            "tryOpenDevice with callback--pair timeout or pinCode wrong");
                    		this.openLock.unlock();
                    		return -2;                                        
                    	}
                    		this.bondResult = 0;
                     		this.setupThread.setDaemon(true);
                     		this.setupThread.start();
                    		this.connectStage = 1;
                    	}
                	}else{
                		this.setupThread.setDaemon(true);
                		this.setupThread.start();
                		this.connectStage = 1;
                	}
                	}else{
                		BtLogger.logError("BluetoothCommManager",
                        "tryOpenDevice with callback--ClsUtils.createBond fail.");
                		this.setupThread.setDaemon(true);
                		this.setupThread.start();
                		this.connectStage = 1;
                	}
                } catch (Exception e) {
                	
                	// If the bond request throws, the open still connects. The exception is when
                	// setupThread has become null: then everything registered so far is undone and
                	// -2 returned.
                	e.printStackTrace();
                    BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--Exception e--ClsUtils.createBond fail.");                    
                    if (this.setupThread == null) {
                    	BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--mSetupConnectionThread=null--5--");                    
                        this.broadcastThread.quit();
                        try {
                    		this.context.unregisterReceiver(this.pairingReceiver);
                    	}catch (IllegalArgumentException e5) {          	   
                    		BtLogger.logError("BluetoothCommManager","tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                    	}catch (Exception e5){                               
                    		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--45--");
                    	}
                    	if (this.connectBroadcastThread != null) {
                    		this.connectBroadcastThread.quit();
                    		this.connectBroadcastThread = null;
                    	} else {
                    		BtLogger.logWarning("BluetoothCommManager",
                          "tryOpenDevice with callback--broadcastThreadConnect=null");
                    	}                    	
                    	try {
                    		this.context.unregisterReceiver(connectStateReceiver);
                    		connectStateReceiverRegistered = false;
                    	}catch (IllegalArgumentException e5) {          	   
                			BtLogger.logWarning("BluetoothCommManager","tryOpenDevice with callback--Receiver not registered--133--");
                		}catch (Exception e5){                                			 
                			BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--46--");
                		}                    	
                    	this.connectStage = 0;
                    	if (this.setupThread != null) {
                    		this.setupThread.cancel3();
			            	SetupConnectionThread thread_temp = this.setupThread;                          
			            	try {
                    			thread_temp.interrupt();
                    		}catch(Exception e5){    
			            		BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:"+e5);
			            	}
			            	this.setupThread = null;
                    	}                    	
                    	try {
                    		Thread.sleep(100L);
                    	} catch (InterruptedException e2) {
                    		e2.printStackTrace();
                    	}
                    	BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--mSetupConnectionThread=null,return -2");
                    	this.openLock.unlock();
                    	return -2;
                    }
             		this.setupThread.setDaemon(true);
             		this.setupThread.start();
                    this.connectStage = 1;
                }
            } else {
                // Any bond state other than BOND_NONE, bonding in progress included, goes straight
                // to connecting.
                this.bondedLastTime = true;
                BtLogger.logWarning("BluetoothCommManager",
                "tryOpenDevice with callback--bonded last time, connect directly");
                	this.setupThread.setDaemon(true);
                	this.setupThread.start();
                this.connectStage = 1;
            }
        }

        long t1 = System.currentTimeMillis();
        // Blocks for up to 60 s waiting for the setup thread's result. On failure, the elapsed
        // time decides between -3 and -2.
        this.connectCondition.block(60000L);
        this.connectCondition.close();
        long t2 = System.currentTimeMillis();
        long timeInterval = t2-t1;

        // The pairing receiver and its thread are released in both outcomes once the wait ends.
        this.broadcastThread.quit();
        try {
        	this.context.unregisterReceiver(this.pairingReceiver);
        }catch (IllegalArgumentException e6) {
     		 BtLogger.logError("BluetoothCommManager",
             "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
     	 }catch (Exception e6){                               
     	 	BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--47--");
     	 }

        if(this.setupSucceeded){
        	if (this.breakOpenRequested) {
           	 	BtLogger.logError("BluetoothCommManager",
            	"tryOpenDevice with callback--connecting bluetooth failed,beacuse user BreakOpenProcess--5");
           	 	closeResourceInner();
                this.openLock.unlock();
                return -2;
           }
           BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--creat CtrlThread");
           // The control thread starts before the unpack thread. connected is set only after both
           // have started and 100 ms have passed. Since openLock is still held, no send can pass
           // its connected check before then.
           this.ctrlThread = new CommLooperThread(this, (byte) 0);
           this.ctrlThread.start();
           BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--creat UnpackDataThread");
           this.unpackThread = new UnpackDataThread(this, (byte) 0);
           this.unpackThread.start();
           try {
       			Thread.sleep(100);
       		} catch (InterruptedException e) {
       			e.printStackTrace();
       		}
           this.connected = true;
           this.exchanging = false;
           this.connectStage = 2;
           
           BtLogger.logError("BluetoothCommManager", "tryOpenDevice with callback--connecting bluetooth success");
           this.openLock.unlock();
           return 0;

		} else {

        	BtLogger.logError("BluetoothCommManager",
            "tryOpenDevice with callback--mSetupConnectionSuccess="+this.setupSucceeded);
        	
        	if (BluetoothCommManager.this.connectBroadcastThread != null) {
        		BluetoothCommManager.this.connectBroadcastThread.quit();
        		BluetoothCommManager.this.connectBroadcastThread = null;
            } else {
            	BtLogger.logWarning("BluetoothCommManager",
                	"tryOpenDevice with callback--broadcastThreadConnect=null");
            }
        	try {
        		BluetoothCommManager.this.context.unregisterReceiver(connectStateReceiver);
        		connectStateReceiverRegistered = false;
        	}catch (IllegalArgumentException e) {
        		BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--Receiver not registered--133--");
			}catch (Exception e){                               	
          		 BtLogger.logWarning("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--48--");
          	}

        	// Failure: release the disconnect receiver, mark connectFailed and stage 0, then stop
        	// the setup thread.
        	this.connectFailed = true;
          	this.connectStage = 0;
        	if (this.setupThread != null) {
        			// Closing runs on its own thread; wait for it to signal completion
        			CommSetupThread connThread = new CommSetupThread(this);
        			connThread.start();
        			this.closeCondition.block(10000L);
        			this.closeCondition.close();
        			SetupConnectionThread thread_temp = this.setupThread;
        			try {
        				thread_temp.interrupt();
        			}catch(Exception e){                           		
        				BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:"+e);
                		}
        			this.setupThread = null;
        	}                     
        	try {
        		Thread.sleep(100L);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}

        	BtLogger.logError("BluetoothCommManager",
            "tryOpenDevice with callback--connecting bluetooth failed");
        	this.openLock.unlock();
        	// A wait that ran past 59000 ms is the 60 s timeout. For example, 60010 ms gives -3
        	// and 12000 ms gives -2.
        	if(timeInterval>59000)
        		return -3;
        	else
        		return -2;
		}
    }
	/**
	 * The single instance handed out by getInstance2 and getInstance3.
	 */
	private static BluetoothCommManager instance2;
	public static UnpackHandler packetHandler = null;

	private static final String TAG = "BluetoothCommManager";

	int exchangeMode;
	long waitTimeout = 1000L;

	/**
	 * Sends one file's data with the per-file protocol, in three steps. First 'P' plus a type
	 * letter, answered with 'P', the device's CRC and a resume frame. Then 0x06, the CRC and the
	 * length, answered with 0x06. Then 4096-byte frames as two packets each, every packet
	 * acknowledged with DOWNLOAD_SEND_OK. Returns 0 when every frame is handled and -1 on any
	 * failure, after resetting the download flags.
	 */
	private int downloadSingleFile(byte[] data, int type, int length) {

		BtLogger.logWarning(TAG,
				"downLoadSingleFile begin,type=" + type);

		// Each file starts from DOWNLOAD_START with an empty reply, so that nothing left over from
		// an earlier file can satisfy the checks below.
		downloadState = DownloadState.DOWNLOAD_START;

		downloadIdle = false;
		downloadDone = false;
		downloadOffset = 0;

		for (int i = 0; i < downloadBytes.length; i++) {
			downloadBytes[i] = 0;
		}

		downloadBuffer.clear();
		downloadBuffer.add((byte) 'P');

		// Type codes map to letters: 0 C, 1 U, 2 P, 4 D, 5 G, 6 H, 7 O, 50 N. Any other code, 3
		// and -1 included, is refused with -1.
		if (type == 0) {
			downloadBuffer.add((byte) 'C');
		} else if (type == 1) {
			downloadBuffer.add((byte) 'U');
		} else if (type == 2) {
			downloadBuffer.add((byte) 'P');
		} else if (type == 4) {
			downloadBuffer.add((byte) 'D');
		} else if (type == 5) {
			downloadBuffer.add((byte) 'G');
		} else if (type == 6) {
			downloadBuffer.add((byte) 'H');
		} else if (type == 7) {
			downloadBuffer.add((byte) 'O');
		} else if (type == 50) {
			downloadBuffer.add((byte) 'N');
		} else {
			BtLogger.logError(TAG,
					"downLoadSingleFile-1-:no surport type");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			// The error notice runs on a new thread, so this method returns -1 without waiting for
			// it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					fireOnCommExchangeError(
							new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
				}

			}).start();

			return -1;
		}

		// downloadIdle true means the command gets the exchange timer as well as the ack timer.
		downloadIdle = true;

		if (exchangeData2(downloadBuffer, 5000) < 0) {
			BtLogger.logError(TAG,
					"downLoadSingleFile-2-:downloadSendData failed");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new Thread(new Runnable() {
				@Override
				public void run() {
					fireOnCommExchangeError(
							new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
				}

			}).start();

			return -1;
		}

		 BtLogger.logWarning(TAG,
				 "downLoadSingleFile-3-:mDownLoadCondition block");
		 // Waits up to 10 s for the reply to the type command, then closes the condition for the
		 // next step.
		 downloadCondition.block(1000*10);
		 downloadCondition.close();
		 BtLogger.logWarning(TAG,
				 "downLoadSingleFile-4-:mDownLoadCondition close");

		BtLogger.logWarning(TAG,
				"downLoadSingleFile-5-:mDownloadState=" + downloadState);

		if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {

			switch (downloadState) {
			case DOWNLOAD_TIMEOUT:
				BtLogger.logError(TAG,
						"downLoadSingleFile-6-:DOWNLOAD_TIMEOUT");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(
								new CommException(CommException.COMM_ERROR_NOT_CONNECTED));
					}
				}).start();
				return -1;

			case DOWNLOAD_ERROR:
				BtLogger.logError(TAG,
						"downLoadSingleFile-7-:DOWNLOAD_ERROR");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(
								new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;

			default:
				BtLogger.logError(TAG,
						"downLoadSingleFile-8-:default--DOWNLOAD_ERROR");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(
								new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;

			}
		}

		// 0x50 is 'P'. Reply layout: [1] CRC high, [2] CRC low, [3..4] the big-endian frame number
		// from which the device wants to resume.
		if (downloadBytes[0] == 0x50) {
			byte rcv_CRC16_hi;
			byte rcv_CRC16_low;
			int rcvFrameno =0;

			rcv_CRC16_hi = downloadBytes[1];
			rcv_CRC16_low = downloadBytes[2];

			// downloadBytes[3] is a signed byte, so the product can be negative; the 0xFF00 mask
			// keeps only bits 8 to 15. For example, 0x01 and 0x2C give 256 + 44 = 300. 0xFF and
			// 0xFF give 0xFFFF, which becomes 0.
			rcvFrameno = downloadBytes[3]*256;
			rcvFrameno &= 0x0000ff00;
			rcvFrameno += (downloadBytes[4] & 0x000000ff);
			if(rcvFrameno == 0x0000ffff)
				rcvFrameno = 0;
			BtLogger.logWarning(TAG,
					"downLoadSingleFile-10-: rcv_CRC16_hi = " + rcv_CRC16_hi + ",rcv_CRC16_low="
							+ rcv_CRC16_low+",rcvFrameno="+rcvFrameno);

			// The buffer is reused for the second handshake: 0x06, the CRC high and low bytes of
			// this data, then four length bytes.
			downloadBuffer.clear();
			byte[] tmp = new byte[20];

			// When the device's CRC differs, every frame is sent again;
			// otherwise sending resumes at rcvFrameno.
			boolean needResend = false;

			tmp[0] = 0x06;

			new Crc16();
			// CRC16 over the data being sent, split into high and low bytes to compare with the
			// device's values.
			short crc16 = Crc16.crc16(data);

			byte low_InByte = (byte) (crc16 & 0x00ff);
			byte hi_InByte = (byte) ((crc16 >> 8) & 0x00ff);

			BtLogger.logWarning(TAG,
					"downLoadSingleFile-11-: data_CRC16 = " + (crc16 & 0xffff)
							+ ",data_CRC16_hi=" + (hi_InByte & 0xff)
							+ ",data_CRC16_low=" + (low_InByte & 0xff));

			if (hi_InByte != rcv_CRC16_hi || low_InByte != rcv_CRC16_low) {
				needResend = true;
			}

			tmp[1] = hi_InByte;
			tmp[2] = low_InByte;

			// Number of 4096-byte frames, rounded up: 10000 bytes give (10000 + 4095) / 4096 = 3.
			int numOfKB = (length + 4096 - 1) / (4096);

			BtLogger.logWarning(TAG, "downLoadSingleFile-12-: size = "
					+ length + ",totalframe=" + numOfKB+",rcvFrameno="+rcvFrameno);
			// The length in big-endian order: 10000 = 0x2710 becomes 00 00 27 10.
			tmp[3] = (byte) ((length >> 24) & 0xff);
			tmp[4] = (byte) ((length >> 16) & 0xff);
			tmp[5] = (byte) ((length >> 8) & 0xff);
			tmp[6] = (byte) (length & 0xff);



			// Exactly seven bytes are sent; the rest of tmp stays unused.
			for(int i = 0;i < 7;i++)
				downloadBuffer.add(tmp[i]);

			downloadIdle = true;
			if (exchangeData2(downloadBuffer, 5000) < 0) {
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(
								new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;
			}

			 BtLogger.logWarning(TAG,
			 "downLoadSingleFile-13-:mDownLoadCondition block");
			 // Waits up to 10 s for the reply to the length handshake.
			 downloadCondition.block(1000*10);
			 downloadCondition.close();
			 BtLogger.logWarning(TAG,
			 "downLoadSingleFile-14-:mDownLoadCondition close");

			BtLogger.logWarning(TAG,
					"downLoadSingleFile-15-:mDownloadState=" + downloadState);

			if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {

				switch (downloadState) {
				case DOWNLOAD_TIMEOUT:
					BtLogger.logError(TAG,
							"downLoadSingleFile-16-:DOWNLOAD_TIMEOUT");
					downloadBuffer.clear();
					downloading = false;
					downloadDone = false;
					downloadOffset = 0;
					downloadIdle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					new Thread(new Runnable() {
						@Override
						public void run() {
							fireOnCommExchangeError(
									new CommException(CommException.COMM_ERROR_NOT_CONNECTED));
						}

					}).start();
					return -1;

				case DOWNLOAD_ERROR:
					BtLogger.logError(TAG,
							"downLoadSingleFile-17-:DOWNLOAD_ERROR");
					downloadBuffer.clear();
					downloading = false;
					downloadDone = false;
					downloadOffset = 0;
					downloadIdle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					new Thread(new Runnable() {
						@Override
						public void run() {
							fireOnCommExchangeError(
									new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
						}

					}).start();
					return -1;

				default:
					BtLogger.logError(TAG,
							"downLoadSingleFile-18-:default--DOWNLOAD_ERROR");
					downloadBuffer.clear();
					downloading = false;
					downloadDone = false;
					downloadOffset = 0;
					downloadIdle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					new Thread(new Runnable() {
						@Override
						public void run() {
							fireOnCommExchangeError(
									new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
						}

					}).start();
					return -1;

				}
			}

			// The length handshake must be answered with 0x06 in the first byte.
			if (downloadBytes[0] != 0x06) {
				BtLogger.logWarning(TAG,
						"downLoadSingleFile-19-:hand shake failed,tmprcv!=0x06");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;
			}


			try {
				// A 100 ms pause before the first packet. An interrupt here also ends the file
				// with -1.
				Thread.sleep(100);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
				BtLogger.logWarning(TAG,
						"downLoadSingleFile-20-:downLoad IOException");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;
			}
			// One 2048-byte staging buffer for the data and one 4 bytes longer for the header plus
			// data.
			byte[] sdcardInbuf = new byte[2048];
			byte[] sdcardInbuf2 = new byte[2048 + 4];// 加一个buf的目的是为了用来將帧头包含进去
			int j = 0;
			int sendLen = 0;
			int sendLeft = length;// 已经发送PC的帧头中，告诉PC文件长度

			for (j = 0; j < numOfKB; j++) {
				BtLogger.logWarning(TAG,
						"downLoadSingleFile-21-: totalFrame=" + numOfKB+",rcvFrameno="+rcvFrameno+",i="+j);
				// Two passes per frame, at h = 0 and h = 0x800, each copying up to 2048 bytes. The
				// copy and sendLen advance even for frames that are skipped, so the data offset
				// stays in step with j.
				for (int h = 0; h < 0x1000; h += 0x800) {
					downloadDone = true;
					int m = 0, k = 0;

					if (sendLeft > 0x800) {
						m = 0x800;
					} else {
						m = sendLeft;
					}
					BtLogger.logWarning(TAG,
							"downLoadSingleFile-22-: h=0,sendLen="+sendLen+",sendLeft="+sendLeft);
					for (k = 0; k < m; k++) {
						sdcardInbuf[k] = data[k + sendLen];
					}


					sendLen = sendLen + k;
					sendLeft = (length - sendLen);

					// Frames are sent when the CRCs differ, or from rcvFrameno onward. For
					// example, a matching CRC with rcvFrameno 2 skips frames 0 and 1.
					if (needResend || j >= rcvFrameno) {
						sdcardInbuf2[0] = (byte) (j / 256);
						sdcardInbuf2[1] = (byte) (j % 256);

						// The third header byte is 1 for the second packet of a frame or for a
						// packet shorter than 2048 bytes. Example, length 5000: frame 1 sends 904
						// bytes flagged 1, then at h = 0x800 nothing is left, so a header-only
						// packet, also flagged 1, follows.
						if ((h == 0x800) || (k < 0x800)) {
							sdcardInbuf2[2] = 1;
						} else {
							sdcardInbuf2[2] = 0;
						}
						sdcardInbuf2[3] = 0;

						// Header bytes 0 and 1 carry the frame number, big-endian, and byte 3 is
						// 0; the k data bytes follow from offset 4.
						System.arraycopy(sdcardInbuf, 0, sdcardInbuf2, 4, k);
						downloadBuffer.clear();
						for (int b = 0; b < k + 4; b++) {
							downloadBuffer.add(sdcardInbuf2[b]);
						}


						// downloadIdle false means exchangeData2 arms only the ack timer for this
						// packet.
						downloadIdle = false;
						if (exchangeData2(downloadBuffer, 1000) < 0) {
							BtLogger.logWarning(TAG,
									"downLoadSingleFile-23-:downloadSendData failed");
							downloadBuffer.clear();


							downloading = false;
							downloadDone = false;
							downloadOffset = 0;
							downloadIdle = true;
							downloadState = DownloadState.DOWNLOAD_END;
							new Thread(new Runnable() {
								@Override
								public void run() {
									fireOnCommExchangeError(
											new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
								}

							}).start();

							return -1;
						}

						 BtLogger.logWarning(TAG,
						 "downLoadSingleFile-24-:mDownLoadCondition block");
						 downloadCondition.block(1000*10);
						 downloadCondition.close();
						 BtLogger.logWarning(TAG,
							"downLoadSingleFile-25-:mDownLoadCondition close");
						 BtLogger.logWarning(TAG,
							"downLoadSingleFile-26-:mDownloadState=" +
							  downloadState);

						// Packets need DOWNLOAD_SEND_OK. Other states return -1 here without
						// starting an error notice.
						if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {
							switch (downloadState) {
							case DOWNLOAD_TIMEOUT:
								BtLogger.logError(TAG,
										"downLoadSingleFile-27-:DOWNLOAD_TIMEOUT");
								downloadBuffer.clear();
								downloading = false;
								downloadDone = false;
								downloadOffset = 0;
								downloadIdle = true;
								downloadState = DownloadState.DOWNLOAD_END;
								return -1;

							case DOWNLOAD_ERROR:
								BtLogger.logError(TAG,
										"downLoadSingleFile-28-:DOWNLOAD_ERROR");
								downloadBuffer.clear();
								downloading = false;
								downloadDone = false;
								downloadOffset = 0;
								downloadIdle = true;
								downloadState = DownloadState.DOWNLOAD_END;

								return -1;

							default:
								BtLogger.logError(TAG,
										"downLoadSingleFile-29-:default--DOWNLOAD_ERROR");
								downloadBuffer.clear();
								downloading = false;
								downloadDone = false;
								downloadOffset = 0;
								downloadIdle = true;
								downloadState = DownloadState.DOWNLOAD_END;

								return -1;

							}
						}
					}
				}// for h


				// Progress is reported only for frames that were sent. In the multi-file case
				// (frameReady) the second number is retryCount2, the frames of earlier files;
				// otherwise it is this file's frame count.
				if (needResend || j >= rcvFrameno) {
					if(frameReady)
					{
						currentFrame = j;
						frameLimit2 = retryCount2;
						new Thread(new Runnable() {
							@Override
							public void run() {
								fireOnExchangeProgress(currentFrame, frameLimit2);
							}
						}).start();
					}
					else
					{
						currentFrame = j;
						frameLimit2 = numOfKB;
						new Thread(new Runnable() {
							@Override
							public void run() {
								fireOnExchangeProgress(currentFrame, frameLimit2);
							}
						}).start();
					}
				}
			}// for j

			// The outer loop has no break, so reaching this point means j equals numOfKB and the
			// result is 0.
			if (j == numOfKB) {
			    return 0;
			} else {
				return -1;
			}

		} else {
			BtLogger.logWarning(TAG,
					"downLoadSingleFile-9-:hand shake failed,tmprcv!=0x50");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new Thread(new Runnable() {
				@Override
				public void run() {
					fireOnCommExchangeError(new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
				}

			}).start();
			return -1;
		}

	}
	boolean stopped = false;
	private boolean fileReceiving;
	/** The closing command of a download: the five bytes of downloadHandshake, 60 55 55 55 55. */
	private byte[] configBytes = downloadHandshake;
	/**
	 * Cleared by onRawEvent. download2 checks it before every packet and, when it is set, asks the
	 * device to suspend and stops.
	 */
	private boolean downloadAbort;
	/**
	 * The frames of the files already sent in a multi-file download. downloadFile adds each file's
	 * frame count after that file succeeds.
	 */
	private int retryCount2;
	private short receivedCrc;
	private int messageCrcError;
	/**
	 * True for a multi-file download and false for a single file. It decides which total the
	 * progress report uses.
	 */
	private boolean frameReady;
	int frameLimit2;

	/**
	 * Returns the existing instance or null and does not create one; both branches return
	 * instance2.
	 */
	public static BluetoothCommManager getInstance3(){
		BtLogger.logWarning("BluetoothCommManager", "getInstance() begin!");
		Log.w("BluetoothCommManager", "BluetoothManager version="+version);
		if(instance2 == null){
			return null;
		}else{
			return instance2;
		}

	}

	/**
	 * Creates the instance on first use. On later calls, a Context that is not the same object as
	 * the stored one replaces it. The disconnect receiver is first unregistered from the old
	 * Context, and the new Context gets no registration here.
	 */
	public synchronized static BluetoothCommManager getInstance2(Context context){
		BtLogger.logWarning("BluetoothCommManager", "getInstance(Context ctx) begin!Context="+context);
		Log.w("BluetoothCommManager", "BluetoothManager version="+version);
		if(instance2 == null){
			BtLogger.logWarning("BluetoothCommManager", "mBtCommManager == null, creat a new mBtCommManager!");
			instance2 = new BluetoothCommManager(context);
		} else if (context != BluetoothCommManager.context) {
			BtLogger.logWarning("BluetoothCommManager",
					"context is not equal last, refresh it!");
			BtLogger.logWarning("BluetoothCommManager",
					"getInstance()--ConnectStateReceiverRegistered="
							+ connectStateReceiverRegistered);
			if (connectStateReceiverRegistered
					&& connectStateReceiver != null) {
				BtLogger.logWarning("BluetoothCommManager",
						"unregister bluetoothConnectStateRequest Receiver");
				try{
					BluetoothCommManager.context.unregisterReceiver(
							connectStateReceiver);
					connectStateReceiverRegistered = false;
				}
			    catch (IllegalArgumentException e)
				{
					 BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--1--");
				}
				catch(Exception e)
				{
					 BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--1--");
				}

			}
			BluetoothCommManager.context = context;
		}
		return instance2;
	}

	/**
	 * Resets only the running LRC of the frame parser.
	 */
	void resetSequence() {
		calcLrc = 0;
	}

	void clearAborted() {
		aborted = false;
	}

	void clearBroadcastThread() {
		broadcastThread = null;
	}

	/**
	 * Restores the default timeouts of 1 s ack and 5 s exchange, stage 2 (connected), and no exchange in
	 * progress.
	 */
	void resetExchangeSettings() {
		ackTimeout = 1000L;
		exchangeTimeout = 5000L;
		connectStage = 2;
		exchanging = false;
	}

	void clearCancelled() {
		cancelled = false;
	}

	void clearExchangeTimer() {
		exchangeTimer = null;
	}

	void clearStopped() {
		aborted2 = false;
	}

	void resetWaitTimeout() {
		ackTimeout = 1000L;
	}

	void clearUnpackThread() {
		unpackThread = null;
	}

	void clearCtrlThread() {
		ctrlThread = null;
	}
	/**
	 * Handler of broadcastThreadConnect, used only by openForReconnect for the disconnect
	 * receiver.
	 */
	private android.os.Handler broadcastHandlerConnect=null;
	/**
	 * openForReconnect waits up to 10 s on it after starting ReleaseThread, so it has to be set
	 * before a failed reconnect reaches that wait.
	 */
	ConditionVariable threadStopCondition=null;
	/**
	 * The time of the latest send, stamped by sendData and exchangeData2.
	 */
	long lastActivityTime = 0; 
	
	/**
	 * Reopens a known address with no mode, callback or bonding. Returns 0 when connected or
	 * already connected, -1 for an invalid address, -2 for adapter, receiver or setup failure, and
	 * -3 when the connect wait ran past 59 s. Unlike the other opens, it sets cancelRequested
	 * true, registers the pairing receiver for PAIRING_REQUEST only, and keeps its disconnect
	 * thread in broadcastThreadConnect.
	 */
	final synchronized int openForReconnect(String identifiers) {
		int reConnectResult = 0;
		this.openLock.lock();
		if(connected){//已连接，直接返回
			this.openLock.unlock();
		}else{
			
			BtLogger.logWarning("BluetoothCommManager", "openDeviceForReconnect(String identifiers)");
			BtLogger.logWarning("BluetoothCommManager", "mac="+identifiers);
			// The framing state, both queues, the receive buffer and the running LRC are reset
			// together under bufferLock.
			synchronized(bufferLock)
			{
				parseState=FrameField.STX;
				rawDataList.clear();
				frameDataList.clear();
				receiveBuffer=new EncodedFrame();
				calcLrc=0;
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
			
			if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
				BtLogger.logError("BluetoothCommManager", "bluetooth device is not legal," + identifiers);
				this.openLock.unlock();
				return -1;
			}
			this.bluetoothAdapter = this.defaultAdapter;
			this.connectedDevice = this.bluetoothAdapter.getRemoteDevice(identifiers);
			if (!this.bluetoothAdapter.isEnabled()) {
				BtLogger.logError("BluetoothCommManager", "Bluetooth is not open,opening now!");
				// upStat stays -1 unless enable() succeeded and pairSucceeded is set after the
				// wait; -1 ends the reconnect with -2.
				int upStat = -1;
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
			this.pairingRequested = false;
			BtLogger.logWarning("BluetoothCommManager", "opendeviceForReconnect()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
			// Same registration pattern as the other opens, but on broadcastThreadConnect and its
			// handler.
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
			// No bond check here: the setup thread starts at once for the stored device.
			this.setupSucceeded = false;
			this.setupThread = new SetupConnectionThread(this, this.connectedDevice);
			this.setupThread.setDaemon(true);
			this.setupThread.start();
			this.connectStage = 1;
			long connectStartTime=System.currentTimeMillis();
			this.connectCondition.block(60000);
			this.connectCondition.close();
			long connectTimeCousume=System.currentTimeMillis()-connectStartTime;
			// As in the other opens, the pairing receiver and its thread go away once the wait
			// ends, whatever the outcome.
			this.broadcastThread.quit();
			try {
				this.context.unregisterReceiver(this.pairingReceiver);
			} catch (IllegalArgumentException e) {
				BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--16");
			} catch (Exception e) {
				BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--53--");
			}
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
				if (this.setupThread != null) {
					// ReleaseThread does the cleanup. The wait on threadStopCondition is capped at
					// 10 s before the setup thread is interrupted.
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
				// As in the other opens, a wait past 59000 ms is reported as -3.
				if (connectTimeCousume>59000){
					return -3;
				}
				return -2;
			}
		}
		
		// Reached only when the link was already open; the result stays 0.
		return reConnectResult;
	}
	
	
	
	/**
	 * Internal send used by the download code. Unlike sendData it does not check downloading,
	 * which is true for the whole download and would make sendData refuse every download command
	 * with -3. It also leaves cancelled alone. Returns -2 when not open, -1 while another send is
	 * in progress, and otherwise 0 once sendCondition is opened.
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
		this.exchanging = true;
		this.connectStage = 3;
		// Unboxing each element checks that every item is a Byte; any other type throws
		// ClassCastException before a frame is written.
		byte[] tempdata=new byte[_data.size()];
		for (int index=0;index<_data.size();index++)
		{
			tempdata[index]=(Byte)_data.get(index);
		}
		// Integer division counts full 3072-byte blocks. A 7-byte command or a 2052-byte file
		// packet gets 1500 ms, and 7000 bytes get 2 * 1000 + 1500 = 3500 ms.
		this.ackTimeout = (_data.size() / 3072 * 1000 + 1500);
		BtLogger.logWarning("BluetoothCommManager", "mAckTimeout = " + this.ackTimeout);
		if (this.ackTimer != null) {
			this.ackTimer.cancel();
			this.ackTimer = null;
		}
		this.ackTimer = new Timer();
		this.ackTimer.schedule(new WaitAckTimeoutTask(this, (byte) 0),this.ackTimeout);
		// exchangeTimeout is the larger of the caller's value and ackTimeout; for example, 10000
		// against 1500 gives 10000.
		if (_timeoutMS > this.ackTimeout) {
			this.exchangeTimeout = _timeoutMS;
		} else {
			this.exchangeTimeout = this.ackTimeout;
		}
		// The exchange timer is armed only when downloadIdle is true; file packets clear it
		// beforehand.
		if (this.downloadIdle) {
			if (this.exchangeTimer != null) {
				this.exchangeTimer.cancel();
				this.exchangeTimer = null;
			}
			this.exchangeTimer = new Timer();
			this.exchangeTimer.schedule(new CommTimeoutTask(this, (byte) 0), this.exchangeTimeout);
		}
		// 'D' marks a data frame, and the frame stays in pendingFrame after the write.
		this.pendingFrame = new FrameData((byte)'D',_data);
		exchangeData(this.pendingFrame);
	
		// After the write the condition is closed and openLock released. The caller then blocks
		// with no timeout until another thread opens sendCondition.
		sendCondition.close();
		this.openLock.unlock();
		BtLogger.logWarning("BluetoothCommManager", "mSendFrameBlockConditione block");
		sendCondition.block();
		BtLogger.logError("BluetoothCommManager", "mSendFrameBlockConditione block and close...");
		return exchangeDataResult;
	}

	/**
	 * Reads saved RFCOMM parameters from btCommParam/btCommParams.xml under the app's files
	 * directory. Returns null when the file is missing or cannot be parsed. saveCommParams writes
	 * the same path.
	 */
	static RfCommMode loadCommParams(Context context) {
		RfCommMode params = null;
		ParamHolder parser = new ParamHolder();
		File filesDir = context.getFilesDir();
		// the parameter directory is only built here, not created or used
		new File(filesDir.getPath() + File.separator + "btCommParam");
		File file = new File(filesDir.getPath() + File.separator + "btCommParam" + File.separator + "btCommParams.xml");
		if (!file.exists()) {
			BtLogger.logWarning("BluetoothCommManager", "load-- " + file.toString() + ",not exist ");
		} else {
			BtLogger.logWarning("BluetoothCommManager", "Load path = " + file.getAbsolutePath());
			if (parser.loadParams(file.getAbsolutePath())) {
				BtLogger.logWarning("BluetoothCommManager", "load path success!");
				BtLogger.logWarning("BluetoothCommManager", "load--commparams = " + parser.getParams().toString());
				params = parser.getParams();
			} else {
				BtLogger.logWarning("BluetoothCommManager", "load--load path failure!");
			}
		}
		return params;
	}
    static boolean discoveryStarted = false;
    static boolean receiverRegistered = false;
    static BluetoothDevice lastDevice = null;
    static BroadcastReceiver stateReceiver = new DisconnectReceiver();
    long transmitTimeout = 1000L;
    long connectTimeout = 5000L;
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    boolean connecting = false;
    boolean translating = false;
    String deviceAddress = null;
    boolean businessInError = false;
    int connectState = 0;
    boolean transmitting = false;
    Timer timer2 = null;
    Timer timer3 = null;
    int receivedLength = 0;
    int expectedLength = 0;
    boolean frameComplete = false;
    private Timer timer = null;
    Set bondedDevices = null;
    ArrayList receivedBytes = new ArrayList<>();
    ArrayList sendBytes = new ArrayList<>();
    FrameData responsePacket = null;
    byte frameChecksum = 0;
    private BroadcastReceiver bondReceiver = new PairingRequestReceiver(this);
    private int frameSize;
	/**
	 * download current callback
	 */
    ConnectionListener activeDownloadCallback;
    ConnectionListener currentCallback;

    /**
     * New-protocol download, reached from onRawEvent when the device answers the 0x80 probe. It
     * reads the whole file, checks its 16-byte marker and may clear the device buffer. It then
     * sends 0x70 with CRC and length, answered 0x70 with the device's CRC and resume frame, then
     * 0x06 'B', answered likewise. The frames follow, then configBytes, answered 0x60 0x05, and
     * the link is closed. Each failure resets the download flags and starts its own thread class.
     */
    private void download2(String fileName, ConnectionListener listener) {
        currentCallback = listener;

        // Not connected: reset the flags and start a HeartbeatThread, without setting
        // activeDownloadCallback.
        if (!connected) {
            BtLogger.logError("BluetoothCommManager", "downLoad_new-1-: Device is not open");

            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            new HeartbeatThread(this).start();
            return;
        }
        // From here on, a failure must reset downloading, because sendData refuses every send
        // while it is set.
        activeDownloadCallback = listener;
        downloading = true;
        downloadState = DownloadState.DOWNLOAD_START;
        downloadIdle = false;
        downloadDone = false;
        downloadOffset = 0;
        for (int i= 0; i<downloadBytes.length; i++){
            downloadBytes[i] = 0;
        }

        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-3-:filePath=" + fileName);
        int size = 0;
        int result = 0;
        FileInputStream in = null;
        try {
            in = new FileInputStream(fileName);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-4-:downLoad FileNotFoundException--1");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            new ReadLoopThread(this).start();
            return;

        }

        try {
            // available() is taken as the file size, and the whole file is read in one call; a
            // short read is treated as a failure below.
            result = in.available();
            size = result;
        } catch (IOException e2) {
            e2.printStackTrace();

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-5-:downLoad IOException--1");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            new WriteLoopThread(this).start();
            return;

        }

        // The whole file is held in memory, so its size bounds the memory used.
        byte[] buffer = new byte[size];

        try {
            result = in.read(buffer);
        } catch (IOException e2) {
            e2.printStackTrace();

            BtLogger.logError("BluetoothCommManager", "downLoad_new-6-: is.read failed--IOException--");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            new PollThread(this).start();
            return;

        }

        if (result != size) {
            BtLogger.logError("BluetoothCommManager", "downLoad_new-7-: file size!=readLen,size=" + size + ",readLen=" + result);

            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            new KeepAliveThread(this).start();
            return;
        }

        // Fewer than 16 bytes cannot hold the type marker read from the first 16 bytes.
        if (size < 16) {
            BtLogger.logError("BluetoothCommManager", "downLoad_new-8-:fileLen<16, no surport this file");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            new ResponseThread(this).start();
            return;
        }

        // The stream is closed before any command is sent; everything after this uses the buffer.
        try {
            in.close();
        } catch (IOException e2) {
            e2.printStackTrace();

            BtLogger.logError("BluetoothCommManager", "downLoad_new-9-: is.close() failed--IOException--11--");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            new TimeoutThread(this).start();
            return;

        }

        byte[] fileTypeBuf = new byte[16];
        for (int i = 0; i < 16; i++) {
            fileTypeBuf[i] = buffer[i];
        }

        try {
            String fileTypeString;
            // The first 16 bytes are decoded as UTF-8 and searched for the expected marker text.
            fileTypeString = new String(fileTypeBuf, new String("UTF-8"));

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-10-:fileTypeString=" + fileTypeString);

            if (!fileTypeString.contains("LANDI-UNS")) {
                BtLogger.logError("BluetoothCommManager", "downLoad_new-12-:no surport type");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new RetryThread(this).start();
                return;
            }
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-11-:file is UNS file");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

            BtLogger.logError("BluetoothCommManager", "downLoad_new-13-:UnsupportedEncodingException");
        }

        // Buffer-clear step: sends 0x30 0x43 and expects 0x30 0x05. Anything else ends the
        // download and clears fileReceiving.
        if (fileReceiving == true) {
            byte cmdData[] = {0x30, 0x43};
            downloadBuffer.clear();
            for (int i = 0; i < cmdData.length; i++) {
                downloadBuffer.add(cmdData[i]);
            }
            downloadOffset = 0;
            for (int i= 0; i<downloadBytes.length; i++){
                downloadBytes[i] = 0;
            }
            downloadDone = false;
            downloadIdle = true;
            if (exchangeData2(downloadBuffer, 10000) < 0) {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-16-1-:downloadSendData failed");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                fileReceiving = false;

                new CloseThread(this).start();
                return;
            } else {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-17-1-:mDownLoadCondition block");

                // Waits up to 10 s for the buffer-clear reply.
                downloadCondition.block(10000);
                downloadCondition.close();

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-18-1-:mDownLoadCondition close");

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-19-1-:mDownloadState=" + downloadState);
                switch (downloadState) {
                    case DOWNLOAD_RECEIVE:
                        if (downloadBytes[0] == 0x30 && downloadBytes[1] == 0x05) {
                            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-23-2-:clear device buf successful");
                        }
                        else{
                            BtLogger.logError("BluetoothCommManager", "downLoad_new-23-1-:clear device buf failed");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            fileReceiving = false;

                            new CommWatchThread02(this).start();
                            return;
                        }
                        break;

                    case DOWNLOAD_TIMEOUT: // no response
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-20-1-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        fileReceiving = false;

                        new StatusThread(this).start();
                        return;

                    case DOWNLOAD_ERROR:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-21-1-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        fileReceiving = false;

                        new ShutdownThread2(this).start();
                        return;

                    default:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-22-1-:default--DOWNLOAD_ERROR");

                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        fileReceiving = false;

                        new CommWatchThread01(this).start();
                        return;
                }
            }
        }

        Crc16 crc16 = new Crc16();
        // CRC16 over the whole file, split into high and low bytes for the handshake.
        short cac_uns_CRC16 = crc16.crc16(buffer);
        byte cac_uns_CRC16_low = (byte) ((cac_uns_CRC16) & 0xFF);
        byte cac_uns_CRC16_hi = (byte) ((cac_uns_CRC16 >> 8) & 0xFF);

        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-14-:cac_uns_CRC16_hi=" + (cac_uns_CRC16_hi & 0xFF) + ",cac_uns_CRC16_low=" +
                (cac_uns_CRC16_low & 0xFF) + ",cac_uns_CRC16=" + (cac_uns_CRC16 & 0xFFFF));

        // download step1:
        int totalFrame = (size + 4096 - 1) / 4096;

        // Handshake layout: 0x70, CRC high, CRC low, then the size in big-endian order. A
        // 10000-byte file sends 70 hi lo 00 00 27 10, and totalFrame rounds up to 3 frames of 4096
        // bytes.
        byte data[] = new byte[20];
        data[0] = 0x70;

        data[1] = cac_uns_CRC16_hi;
        data[2] = cac_uns_CRC16_low;

        data[3] = (byte) ((size >> 24) & 0xFF);
        data[4] = (byte) ((size >> 16) & 0xFF);
        data[5] = (byte) ((size >> 8) & 0xFF);
        data[6] = (byte) (size & 0xFF);

        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-15-:size=" + size + ",data[3]=" + (data[3] & 0xFF) + ",data[4]=" + (data[4] & 0xFF)
                + ",data[5]=" + (data[5] & 0xFF) + ",data[6]=" + (data[6] & 0xFF));

        // Only the first seven bytes of data are copied into the buffer.
        downloadBuffer.clear();
        for (int i = 0; i < 7; i++) {
            downloadBuffer.add(data[i]);
        }
        downloadOffset = 0;
        for (int i= 0; i<downloadBytes.length; i++){
            downloadBytes[i] = 0;
        }
        downloadDone = false;
        downloadIdle = true;
        int rcv_CRC16_hi;
        int rcv_CRC16_low;
        int rcvFrameno;
        boolean checkCrcFlag;
        if (exchangeData2(downloadBuffer, 10000) < 0) {
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-16-:downloadSendData failed");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            new CommWatchThread03(this).start();
            return;

        } else {
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-17-:mDownLoadCondition block");

            // Waits up to 10 s for the 0x70 reply.
            downloadCondition.block(10000);
            downloadCondition.close();

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-18-:mDownLoadCondition close");

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-19-:mDownloadState=" + downloadState);
            switch (downloadState) {
                case DOWNLOAD_RECEIVE:
                    if (downloadBytes[0] == 0x70) {
                        // handshake answer received
                    }
                    else{
                        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-23-:hand shake failed,tmprcv!=0x70");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread07(this).start();
                        return;
                    }
                    break;

                case DOWNLOAD_TIMEOUT: // no response
                    BtLogger.logError("BluetoothCommManager", "downLoad_new-20-:DOWNLOAD_TIMEOUT");
                    downloadBuffer.clear();
                    downloading = false;
                    downloadDone = false;
                    downloadOffset = 0;
                    downloadIdle = true;
                    downloadState = DownloadState.DOWNLOAD_END;

                    new CommWatchThread04(this).start();
                    return;

                case DOWNLOAD_ERROR:
                    BtLogger.logError("BluetoothCommManager", "downLoad_new-21-:DOWNLOAD_ERROR");
                    downloadBuffer.clear();
                    downloading = false;
                    downloadDone = false;
                    downloadOffset = 0;
                    downloadIdle = true;
                    downloadState = DownloadState.DOWNLOAD_END;

                    new CommWatchThread05(this).start();
                    return;

                default:
                    BtLogger.logError("BluetoothCommManager", "downLoad_new-22-:default--DOWNLOAD_ERROR");

                    downloadBuffer.clear();
                    downloading = false;
                    downloadDone = false;
                    downloadOffset = 0;
                    downloadIdle = true;
                    downloadState = DownloadState.DOWNLOAD_END;

                    new CommWatchThread06(this).start();
                    return;
            }

            // The reply layout matches downloadSingleFile: [1..2] the device's CRC, [3..4] the
            // resume frame, with 0xFFFF meaning none. For example, 0x00 0x05 gives frame 5.
            rcv_CRC16_hi = downloadBytes[1];
            rcv_CRC16_low = downloadBytes[2];
            rcvFrameno = ((downloadBytes[3] * 256) & 0xFF00) + ((downloadBytes[4]) & 0xFF);

            if (rcvFrameno == 0xFFFF) {
                rcvFrameno = 0;
            }
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-24-: rcv_CRC16_hi = " + rcv_CRC16_hi + ",rcv_CRC16_low=" + rcv_CRC16_low + ",rcvFrameno=" + rcvFrameno);

            // Matching CRCs mean the device holds part of this same file, so checkCrcFlag is false
            // and frames below rcvFrameno are skipped. For example, rcvFrameno 3 with totalFrame 5
            // sends only frames 3 and 4. Different CRCs resend everything.
            if ((cac_uns_CRC16_hi == (byte) rcv_CRC16_hi) && (cac_uns_CRC16_low == (byte) rcv_CRC16_low)) {
                checkCrcFlag = false;
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-26-: receive crc==send crc");
            } else {
                checkCrcFlag = true;
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-25-: receive crc!=send crc");
            }


            // The second handshake is 0x06 'B', answered with the same two bytes.
            byte cmdData[] = {0x06, 0x42};

            downloadBuffer.clear();
            for (int i = 0; i < cmdData.length; i++) {
                downloadBuffer.add(cmdData[i]);
            }
            downloadOffset = 0;
            for (int i= 0; i<downloadBytes.length; i++){
                downloadBytes[i] = 0;
            }
            downloadDone = false;
            downloadIdle = true;
            if (exchangeData2(downloadBuffer, 10000) < 0) {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-27-:downloadSendData failed");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;

                new CommWatchThread08(this).start();
                return;

            } else {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-28-:mDownLoadCondition block");
                // Waits up to 10 s for the second handshake reply.
                downloadCondition.block(10000);
                downloadCondition.close();

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-29-:mDownLoadCondition close");

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-30-:mDownloadState=" + downloadState);
                switch (downloadState) {
                    case DOWNLOAD_RECEIVE:
                        if (downloadBytes[0] == 0x06 && downloadBytes[1] == 0x42) {
                            // second handshake acknowledged
                        } else {
                            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-34-:hand shake failed,downloadRcvData[0]!=0x06||downloadRcvData[1]!=B");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread13(this).start();
                            return;
                        }
                        break;

                    case DOWNLOAD_TIMEOUT: // no response
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-31-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread09(this).start();
                        return;

                    case DOWNLOAD_ERROR:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-32-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread11(this).start();
                        return;

                    default:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-33-:default--DOWNLOAD_ERROR");

                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread12(this).start();
                        return;
                }
            }

            // A 100 ms pause before the first frame. An interrupt here also ends the download.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-35-:downLoad IOException");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;

                new CommWatchThread14(this).start();
                return;

            }
        }

        // sendLeft counts down from the file size. sendData stages up to 2048 bytes, and sendBuf
        // adds the 4-byte header.
        int sendLen = 0;
        int sendLeft = size;
        byte sendData[] = new byte[4 * 512];
        int maxSendLen = 2 * 1024;
        int SendBufMaxLen = maxSendLen + 4;
        int frameInRawBuf = 4096;
        byte sendBuf[] = new byte[SendBufMaxLen];
        int i = 0;
        // each frame of 4096 bytes is sent in two packets of up to 2048 bytes
        for (i = 0; i < totalFrame; i++)
        {
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-36-: totalFrame=" + totalFrame + ",rcvFrameno=" + rcvFrameno + ",i=" + i);

            // Two packets of up to 2048 bytes per 4096-byte frame, each with a 4-byte header.
            for (int h = 0; h < frameInRawBuf; h += maxSendLen) {
                // An abort request is honoured only between packets. The device is asked to
                // suspend, the outcome is reported on one of two thread classes, and the flags are
                // reset.
                if (downloadAbort) {
                    if (suspendDownload() == 0) {
                        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-36-1-: downLoadSuspend ok");

                        new CommWatchThread15(this).start();

                    } else {
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-36-2-: downLoadSuspend failed");

                        new CommWatchThread16(this).start();
                    }
                    downloadBuffer.clear();
                    downloading = false;
                    downloadDone = false;
                    downloadOffset = 0;
                    downloadIdle = true;
                    downloadState = DownloadState.DOWNLOAD_END;
                    downloadAbort = false;
                    return;
                }

                // The last chunk is shorter; once the file is used up it is 0, which gives a
                // header-only packet.
                int chunkLen = sendLeft > maxSendLen ? maxSendLen : sendLeft;

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-37-: h=0,sendLen=" + sendLen + ",sendLeft=" + sendLeft);

                int realSize;
                for (realSize = 0; realSize < chunkLen; realSize++) {
                    sendData[realSize] = buffer[realSize + sendLen];
                }

                sendLen += realSize;
                sendLeft = size - sendLen;

                // Data is still copied and sendLen advanced for skipped frames, so offsets stay in
                // step with i.
                if ((checkCrcFlag == false) && (i < rcvFrameno)) {
                    // the device already holds this frame
                } else {

                    sendBuf[0] = (byte) (i / 256);
                    sendBuf[1] = (byte) (i % 256);
                    // A third header byte of 0x80 marks the last packet of a frame, either the
                    // second half or a short packet; downloadSingleFile uses 1 for the same
                    // purpose.
                    if ((h == maxSendLen) || (realSize < maxSendLen)) {
                        sendBuf[2] = (byte) 0x80;
                    } else {
                        sendBuf[2] = 0;
                    }
                    sendBuf[3] = (byte) 0x00;

                    BtLogger.logWarning("BluetoothCommManager", "sendData[2]=" + sendBuf[2] + ",sendData[3]=" + sendBuf[3] + ",realsize=" + realSize);

                    // Header then data: frame number high and low, flag, 0, followed by realSize
                    // bytes.
                    System.arraycopy(sendData, 0, sendBuf, 4, realSize);
                    downloadBuffer.clear();
                    for (int j = 0; j < realSize + 4; j++) {
                        downloadBuffer.add(sendBuf[j]);
                    }
                    // downloadIdle false keeps exchangeData2 from arming the exchange timer for
                    // packets.
                    downloadDone = true;
                    downloadIdle = false;
                    if (exchangeData2(downloadBuffer, 1000) < 0) {
                        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-38-:downloadSendData failed");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread17(this).start();
                        return;
                    }

                    BtLogger.logWarning("BluetoothCommManager", "downLoad_new-39-:mDownLoadCondition block");

                    // Each packet must be answered with DOWNLOAD_SEND_OK within 10 s.
                    downloadCondition.block(10000);
                    downloadCondition.close();

                    BtLogger.logWarning("BluetoothCommManager", "downLoad_new-40-:mDownLoadCondition close");

                    BtLogger.logWarning("BluetoothCommManager", "downLoad_new-42-:mDownloadState=" + downloadState);
                    switch (downloadState) {
                        case DOWNLOAD_SEND_OK:
                            break;

                        case DOWNLOAD_TIMEOUT: // no response
                            BtLogger.logError("BluetoothCommManager", "downLoad_new-43-:DOWNLOAD_TIMEOUT");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread18(this).start();
                            return;

                        case DOWNLOAD_ERROR:
                            BtLogger.logError("BluetoothCommManager", "downLoad_new-44-:DOWNLOAD_ERROR");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread19(this).start();
                            return;

                        default:
                            BtLogger.logError("BluetoothCommManager", "downLoad_new-45-:default--DOWNLOAD_ERROR");

                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread20(this).start();
                            return;
                    }

                    try {
                        // A 30 ms gap follows each accepted packet.
                        Thread.sleep(30);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();

                        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-46-:downLoad IOException");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread21(this).start();
                        return;
                    }
                }
            }

            // Progress is reported only for frames actually sent, with the frame index in
            // currentFrame and totalFrame in frameLimit2.
            if ((checkCrcFlag == false) && (i < rcvFrameno)) {
                // nothing was sent for this frame
            } else {
                // report the progress of the frame just sent
                currentFrame = i;

                frameLimit2 = totalFrame;

                new CommWatchThread22(this).start();
            }
        }

        // The outer loop has no break, so after it completes i equals totalFrame.
        if (i == totalFrame) {
            downloadBuffer.clear();
            // The closing command is the five bytes of configBytes.
            for (i = 0; i < configBytes.length; i++) {
                downloadBuffer.add(configBytes[i]);
            }
            downloadOffset = 0;
            for (i= 0; i<downloadBytes.length; i++){
                downloadBytes[i] = 0;
            }
            downloadDone = false;
            downloadIdle = true;
            long timer = 100;
            long waitTime = 0;

            // The timeout scales with size: 0.04 ms per byte plus 6000 ms. A 100000-byte file
            // waits 4000 + 6000 = 10000 ms for the final reply, and the condition wait adds 5 ms.
            waitTime = (long) (size * 0.04);
            waitTime += (timer * 60);

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-47-1-:size=" + size + ",timeout=" + waitTime);
            if (exchangeData2(downloadBuffer, waitTime) < 0) {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-47-:downloadSendData failed");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;

                new CommWatchThread23(this).start();
                return;

            } else {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-48-:mDownLoadCondition block");

                downloadCondition.block(waitTime + 5);
                downloadCondition.close();

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-49-:mDownLoadCondition close");

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-50-:mDownloadState=" + downloadState);
                switch (downloadState) {
                    case DOWNLOAD_RECEIVE:
                        // 0x60 0x05 means the device accepted the file; the link is then closed
                        // with closeResource.
                        if (downloadBytes[0] == 0x60 && downloadBytes[1] == 0x05) {
                            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-55-:Download successful");

                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread28(this).start();
                            closeResource();
                        } else {
                            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-54-:download failed,downloadRcvData[0]!=0x60||downloadRcvData[1]!=0x05");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread27(this).start();
                            return;
                        }
                        break;

                    case DOWNLOAD_TIMEOUT: // no response
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-51-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread24(this).start();
                        return;

                    case DOWNLOAD_ERROR:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-52-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread25(this).start();
                        return;

                    default:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-53-:default--DOWNLOAD_ERROR");

                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread26(this).start();
                        return;
                }
            }

        } else {
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-56-:Download failed--" + i + " files downloaded");

            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            new CommWatchThread29(this).start();
            return;
        }
    }

	/**
	 * 小工具：把参数保存在文件系统中作为永久存储
	 * 
	 * @param commParam
	 *            需要存储的参数
	 * @return true if the parameters were written
	 */
	static boolean saveCommParams(Context context,
			RfCommMode commParam) {
		// Writes the parameters to btCommParam/btCommParams.xml under the files directory, the
		// file loadCommParams reads. Returns the result of saveParams, or false when the file
		// could not be created.
		boolean result = false;
		ParamHolder tempParam = new ParamHolder(commParam);

		BtLogger.logWarning("BluetoothCommManager",
				"save par to filesystem,BluetoothCommParam.rfCommMethod="
						+ (int) commParam.getRfCommMethod()
						+ ",BluetoothCommParam.sleepTime="
						+ (int) commParam.getSleepTime()
						+ ",BluetoothCommParam.needPair="
						+ (int) commParam.getNeedPair());

		File root = context.getFilesDir();

		File btCommParFileDir = new File(root.getPath() + File.separator
				+ "btCommParam");
		File btComParFile = new File(root.getPath() + File.separator
				+ "btCommParam" + File.separator + "btCommParams.xml");

		// The directory and an empty file are created together, and only when the directory is
		// missing.
		if (!btCommParFileDir.exists()) {
			btCommParFileDir.mkdirs();
			try {
				btComParFile.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
				BtLogger.logWarning("BluetoothCommManager",
						"save--btComParFile.createNewFile() failure!---IOException");
				return result;
			}
		}

		BtLogger.logWarning("BluetoothCommManager", "save path = "
				+ btComParFile.getAbsolutePath());
		boolean saveResult = tempParam.saveParams(btComParFile
				.getAbsolutePath());
		if (saveResult)
			BtLogger.logWarning("BluetoothCommManager", "save path success!");
		else
			BtLogger.logWarning("BluetoothCommManager", "save path failure!");
		result = saveResult;

		return result;
	}
    private int maxRetryCount;
    private int sendTimeoutMs;
    int totalFrameCount;
    int frameCounter;
    private int downloadIndex;

    /**
     * Little-endian 32-bit read: bytes 10 27 00 00 at pos give 0x00002710 = 10000.
     */
    private static int readLe32(byte[] data, int pos) {
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8)
                | ((data[pos + 2] & 0xff) << 16) | ((data[pos + 3] & 0xff) << 24);
    }

    /**
     * Checks a multi-file header before anything is read from it. The file needs at least 20
     * bytes, with a little-endian entry count at bytes 18 and 19. Entry n, at 128 + 32n, holds a
     * 4-byte offset and a 4-byte length. Each entry must lie inside the file and be at least 16
     * bytes long, because its type marker is read from its first 16 bytes. Zero entries pass.
     */
    private static boolean isUnsHeaderValid(byte[] data, int size) {
        if (size < 20 || size > data.length) {
            return false;
        }
        int fileNum = ((data[19] & 0xff) << 8) | (data[18] & 0xff);
        for (int n = 0; n < fileNum; n++) {
            int base = n * 32 + 128;
            if (base + 8 > size) {
                return false;
            }
            int offset = readLe32(data, base);
            int len = readLe32(data, base + 4);
            // The sum is done in long so that a large offset plus length cannot overflow past the
            // check. A negative offset, which comes from a high top byte, fails.
            if (offset < 0 || len < 16 || (long) offset + len > size) {
                return false;
            }
        }
        return true;
    }

    /**
     * Old-protocol download. It reads the whole file and finds its type from the marker text in
     * the first 16 bytes, or from an NLP or nlp name suffix. It then sends a multi-file package
     * entry by entry, or a single file, each through downloadSingleFile, followed by configBytes.
     * A successful finish closes the link.
     */
    private void downloadFile(String fileName, ConnectionListener beginCallback) {
        int ret;
        int fileSize=0;
        int fileLen=0;
        String fileTypeString;
        int type = -1;
        int i,j,k;
        byte[] fileData;
        byte[] fileData2;
        byte[] fileData3;

        downloadIndex = 0;//0 = common file, 1 = file name ends with "NLP"
        currentCallback = beginCallback;
        // Not connected: reset the flags and report on a CommWatchThread30.
        if (!connected){
            BtLogger.logError("BluetoothCommManager","downLoad_old-1-: Device is not open");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            new CommWatchThread30(this).start();
            return;
        }
        // The flags are set before the file is read, so every failure below has to clear
        // downloading again.
        activeDownloadCallback = beginCallback;
        downloading = true;
        downloadState = DownloadState.DOWNLOAD_START;
        downloadIdle = false;
        downloadDone = false;
        downloadOffset = 0;
        for(i=0;i<downloadBytes.length;i++)
        {
            downloadBytes[i]=0;
        }
        BtLogger.logWarning("BluetoothCommManager","downLoad_old-3-: filePath="+fileName);
        // Only the all-upper and all-lower suffixes are recognised. Such files skip the marker
        // check and get type 0x32, which downloadSingleFile sends as 'N'.
        if (fileName.endsWith("NLP") || fileName.endsWith("nlp")){
            BtLogger.logWarning("BluetoothCommManager","newLand download--0");
            downloadIndex = 1;
        }
        FileInputStream CtrlFis = null;
        try {
            CtrlFis = new FileInputStream(fileName);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-4-:downLoad FileNotFoundException");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            new CommWatchThread32(this).start();
            return;
        }
        try {
            fileLen = CtrlFis.available();
        } catch (IOException e1) {
            e1.printStackTrace();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-5-:downLoad IOException");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            try {
                CtrlFis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new CommWatchThread33(this).start();
            return;
        }
        // The array is sized from available(), and a read of any other length is rejected below.
        fileData = new byte[fileLen];
        try {
            fileSize = CtrlFis.read(fileData);
        } catch (IOException e1) {
            e1.printStackTrace();
            BtLogger.logError("BluetoothCommManager","downLoad_old-6-: is.read failed--IOException--");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            try {
                CtrlFis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new CommWatchThread34(this).start();
            return;
        }
        if (fileSize != fileLen)
        {
            BtLogger.logError("BluetoothCommManager","downLoad_old-7-: file size!=readLen,size="+fileLen+",readLen="+fileSize);
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            try {
                CtrlFis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new CommWatchThread35(this).start();
            return;
        }

        // Fewer than 16 bytes cannot hold the marker examined below.
        if (fileLen<16)
        {
            //no surport this file
            BtLogger.logError("BluetoothCommManager","downLoad_old-8-:fileLen<16, no surport this file");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            try {
                CtrlFis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new CommWatchThread36(this).start();
            return;
        }

        try {
            CtrlFis.close();
        } catch (IOException e) {
            e.printStackTrace();
            BtLogger.logError("BluetoothCommManager","downLoad_old-9-: is.close() failed--IOException--11--");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            new CommWatchThread37(this).start();
            return;
        }
        byte[] fileTypeBytes=new byte[16];
        // Markers are tested in this order and the first substring found wins, so a marker
        // containing both CTRL and USER is taken as CTRL.
        if(downloadIndex == 0){
            for(i=0;i<16;i++){
                fileTypeBytes[i] = fileData[i];//first 16 bytes
            }
            try {
                fileTypeString = new String(fileTypeBytes,new String("UTF-8"));
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-10-:fileTypeString="+fileTypeString);
                if (fileTypeString.contains("CTRL"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-11-:file is CTRL file");
                    type = 0;
                }
                else if (fileTypeString.contains("USER"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-12-:file is USER file");
                    type = 1;
                }
                else if (fileTypeString.contains("PAR"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-13-:file is PARA file");
                    type = 2;
                }
                else if (fileTypeString.contains("LANDI-UNS"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-14-:file is UNS file");
                    type = 3;
                }
                else if (fileTypeString.contains("FONT"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-15-:file is FONT file");
                    type = 4;
                }
                else if (fileTypeString.contains("USCFG"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-16-:file is USCFG file");
                    type = 5;
                }
                else if (fileTypeString.contains("DBCFG"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-17-:file is DBCFG file");
                    type = 6;
                }
                else if(fileTypeString.contains("PMPT"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-18-:file is PROMPT file");
                    type = 7;
                }
                else 
                {
                    //other type,no support
                    BtLogger.logError("BluetoothCommManager","downLoad_old-19-:no surport type");
                    downloadBuffer.clear();
                    downloading=false;
                    downloadDone=false;
                    downloadOffset=0;
                    downloadIdle=true;
                    downloadState=DownloadState.DOWNLOAD_END;
                    new PendingCheckThread(this).start();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                BtLogger.logError("BluetoothCommManager","downLoad_old-20-:download:UnsupportedEncodingException");
                // On an encoding failure type stays -1. The single-file path is then taken, and
                // downloadSingleFile refuses type -1 with -1.
                type = -1;
            }
        }
        else if(downloadIndex == 1){
            //newLand
            type=0x32;
        }

        if(type==3)
        {
            //uns file type==3
            //decode head

            int uns_CRC16_hi,uns_CRC16_low;
            int uns_file_num = 0;

            // The header is validated before any offset is used to index the file.
            if (!isUnsHeaderValid(fileData, fileSize))
            {
                BtLogger.logError("BluetoothCommManager","downLoad_old-26-:uns header wrong");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new CommWatchThread38(this).start();
                return;
            }

            frameReady = true;
            // The package stores its own CRC16 at bytes 16 (low) and 17 (high). These are
            // sign-extended into ints, as are the computed bytes below, so the comparison is
            // consistent.
            uns_CRC16_hi = fileData[17];
            uns_CRC16_low = fileData[16];

            uns_file_num = (fileData[18+1]<<8) & 0x0000FF00;
            uns_file_num += (fileData[18] & 0xff);

            BtLogger.logWarning("BluetoothCommManager","downLoad_old-21-:rawFileData[16]="+fileData[16]+",rawFileData[17]="+fileData[17]+",rawFileData[18]="+fileData[18]+",rawFileData[19]="+fileData[19]);
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-22-:((int)rawFileData[18])&0xff="+((int)fileData[18] & 0xff));
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-23-:fileNum="+uns_file_num);
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-24-:uns_CRC16_hi="+uns_CRC16_hi+",uns_CRC16_low="+uns_CRC16_low);

            // The CRC covers everything from byte 18 to the end, entry count included; a 1000-byte
            // package gives 982 bytes.
            fileData2 = new byte[fileSize - 18];
            for(i=18;i<fileSize;i++)
            {
                fileData2[i-18] = fileData[i];
            }

            new Crc16();
            short cac_uns_CRC16=Crc16.crc16(fileData2);

            int cac_uns_CRC16_hi,cac_uns_CRC16_low;
            cac_uns_CRC16_low=(byte)(cac_uns_CRC16 & 0x00FF);
            cac_uns_CRC16_hi=(byte) ((cac_uns_CRC16>>8) & 0x00FF);
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-25-:cac_uns_CRC16_hi="+(cac_uns_CRC16_hi & 0xff)+",cac_uns_CRC16_low="+(cac_uns_CRC16_low & 0xff)+",cac_uns_CRC16="+(cac_uns_CRC16 & 0xffff));

            //if uns crc16 wrong,then return,and do not download
            if(cac_uns_CRC16_low != uns_CRC16_low || cac_uns_CRC16_hi != uns_CRC16_hi)
            {
                BtLogger.logError("BluetoothCommManager","downLoad_old-26-:uns CRC wrong");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new CommWatchThread38(this).start();
                return;
            }
            //else uns crc16 right
            totalFrameCount = 0;
            retryCount2 = 0;
            for(k=0;k<uns_file_num;k++)
            {
                int fileOffSet, fileLen2;
                // The masked byte arithmetic builds the same little-endian value readLe32 returns;
                // byte 3 becomes the top byte.
                fileOffSet = (fileData[k*32+128+3] * 256 * 256 * 256) & 0xFF000000;
                fileOffSet = fileOffSet + ((fileData[k*32+128+2]*256*256) & 0x00FF0000);
                fileOffSet = fileOffSet + ((fileData[k*32+128+1]*256) & 0x0000FF00);
                fileOffSet = fileOffSet + (fileData[k*32+128] & 0xff);

                fileLen2 = (fileData[k*32+132+3] * 256 * 256 * 256) & 0xFF000000;
                fileLen2 = fileLen2 + ((fileData[k*32+132+2]*256*256) & 0x00FF0000);
                fileLen2 = fileLen2 + ((fileData[k*32+132+1]*256) & 0x0000FF00);
                fileLen2 = fileLen2 + (fileData[k*32+132] & 0xff);

                BtLogger.logWarning("BluetoothCommManager","downLoad_old-27-:k="+k+",fileOffSet="+fileOffSet+",fileLen="+fileLen2);

                for(i=0;i<16;i++)
                {
                    // Reads the entry's marker from its first 16 bytes; the header check
                    // guaranteed those bytes exist.
                    fileTypeBytes[i] = fileData[i+fileOffSet];//first 16 bytes
                }

                try {
                    fileTypeString = new String(fileTypeBytes,new String("UTF-8"));
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-28-:k="+k+",fileTypeString="+fileTypeString);
                    if (fileTypeString.contains("CTRL"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-29-:k="+k+",file is CTRL file");
                    }
                    else if (fileTypeString.contains("USER"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-30-:k="+k+",file is USER file");
                    }
                    else if (fileTypeString.contains("PAR"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-31-:k="+k+",file is PARA file");
                        if(fileLen2 > 8192)
                        {
                            BtLogger.logWarning("BluetoothCommManager","downLoad_old-32-:k="+k+",PARA file--fileLen="+fileLen2+",set it to 8192");
                            fileLen2 = 8192;
                        }
                        else
                            BtLogger.logWarning("BluetoothCommManager","downLoad_old-33-:k="+k+",PARA file--fileLen="+fileLen2);
                    }
                    else if (fileTypeString.contains("FONT"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-34-:k="+k+",file is FONT file");
                    }
                    else if (fileTypeString.contains("USCFG"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-35-:k="+k+",file is USCFG file");
                    }
                    else if (fileTypeString.contains("DBCFG"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-36-:k="+k+",file is DBCFG file");
                    }
                    else if(fileTypeString.contains("PMPT"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-37-:k="+k+",file is PROMPT file");
                    }
                    else
                    {
                        //other type,no support
                        BtLogger.logError("BluetoothCommManager","downLoad_old-38-:k="+k+",no surport type--0");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        new PendingCheckThread2(this).start();
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    BtLogger.logError("BluetoothCommManager","downLoad_old-39-:i=0,UnsupportedEncodingException--11");
                }
                //frames of 4096 bytes
                int singleFileTotalFrame=(fileLen2+4096 - 1)/4096;
                // totalFrameCount ends as the frame total of the whole package.
                totalFrameCount += singleFileTotalFrame;
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-40-:k="+k+",fileLen="+fileLen2+",singleFileTotalFrame="+singleFileTotalFrame);
            }
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-41-:AllFileTotalFrame="+totalFrameCount);

            downloadBuffer.clear();
            // The package handshake is only 0x70 and the CRC, three bytes, and it needs
            // DOWNLOAD_SEND_OK.
            downloadBuffer.add(Byte.valueOf((byte)0x70));
            downloadBuffer.add(Byte.valueOf((byte)uns_CRC16_hi));
            downloadBuffer.add(Byte.valueOf((byte)uns_CRC16_low));
            // downloadIdle false, so only the ack timer guards this command.
            downloadDone=true;
            downloadIdle=false;
            ret=exchangeData2(downloadBuffer,1000L);
            if(ret<0)
            {
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-42-:downloadSendData failed");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new PendingCheckThread3(this).start();
                return;
            }
            //Wait for a response
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-43-:mDownLoadCondition block");
            downloadCondition.block(10000);
            downloadCondition.close();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-44-:mDownLoadCondition close");

            BtLogger.logWarning("BluetoothCommManager","downLoad_old-45-:mDownloadState="+downloadState);
            if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {
                // downloadStateOrdinals maps each state to ordinal + 1, so case 5 is the constant
                // at ordinal 4 and case 6 the one at ordinal 5, as the trailing comments name
                // them. Every branch returns without starting a thread.
                switch (downloadStateOrdinals()[downloadState.ordinal()]) {
                    case 5://DOWNLOAD_TIMEOUT
                        BtLogger.logError("BluetoothCommManager","downLoad_old-46-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    case 6://DOWNLOAD_ERROR
                        BtLogger.logError("BluetoothCommManager","downLoad_old-47-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    default:
                        BtLogger.logError("BluetoothCommManager","downLoad_old-48-:default--DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                }
            }
            //send allDataFiles
            for(i=0;i<uns_file_num;i++)
            {
                int fileOffSet, fileLen2;
                fileOffSet = (fileData[i*32+128+3] * 256 * 256 * 256) & 0xFF000000;
                fileOffSet = fileOffSet + ((fileData[i*32+128+2]*256*256) & 0x00FF0000);
                fileOffSet = fileOffSet + ((fileData[i*32+128+1]*256) & 0x0000FF00);
                fileOffSet = fileOffSet + (fileData[i*32+128] & 0xff);

                fileLen2 = (fileData[i*32+132+3] * 256 * 256 * 256) & 0xFF000000;
                fileLen2 = fileLen2 + ((fileData[i*32+132+2]*256*256) & 0x00FF0000);
                fileLen2 = fileLen2 + ((fileData[i*32+132+1]*256) & 0x0000FF00);
                fileLen2 = fileLen2 + (fileData[i*32+132] & 0xff);

                BtLogger.logWarning("BluetoothCommManager","downLoad_old-49-:i="+i+",fileOffSet="+fileOffSet+",fileLen="+fileLen2);
                // Each entry gets its own copy, so downloadSingleFile sees only that entry's
                // bytes.
                fileData3 = new byte[fileLen2];
                for(j=fileOffSet;j<fileOffSet+fileLen2;j++)
                {
                    fileData3[j-fileOffSet] = fileData[j];
                }

                for(j=0;j<16;j++)
                {
                    fileTypeBytes[j] = fileData3[j];//first 16 bytes
                }

                // type is reset so that an entry cannot inherit the previous entry's type.
                type = -1;
                try {
                    fileTypeString = new String(fileTypeBytes,new String("UTF-8"));
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-50-:i="+i+",fileTypeString="+fileTypeString);
                    if (fileTypeString.contains("CTRL"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-51-:i="+i+",file is CTRL file");
                        type = 0;
                    }
                    else if (fileTypeString.contains("USER"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-52-:i="+i+",file is USER file");
                        type = 1;
                    }
                    else if (fileTypeString.contains("PAR"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-53-:i="+i+",file is PARA file");
                        type = 2;
                        if(fileLen2 > 8192)
                        {
                            BtLogger.logWarning("BluetoothCommManager","downLoad_old-54-:i="+i+",PARA file--fileLen="+fileLen2+",set it to 8192");
                            fileLen2 = 8192;
                        }
                        else
                            BtLogger.logWarning("BluetoothCommManager","downLoad_old-55-:i="+i+",PARA file--fileLen="+fileLen2);
                    }
                    else if (fileTypeString.contains("FONT"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-56-:i="+i+",file is FONT file");
                        type = 4;
                    }
                    else if (fileTypeString.contains("USCFG"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-57-:i="+i+",file is USCFG file");
                        type = 5;
                    }
                    else if (fileTypeString.contains("DBCFG"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-58-:i="+i+",file is DBCFG file");
                        type = 6;
                    }
                    else if(fileTypeString.contains("PMPT"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-59-:i="+i+",file is PROMPT file");
                        type = 7;
                    }
                    else
                    {
                        //other type,no support
                        BtLogger.logError("BluetoothCommManager","downLoad_old-60-:i="+i+",no surport type--0");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        new PendingCheckThread4(this).start();
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    BtLogger.logError("BluetoothCommManager","downLoad_old-61-:i="+i+",UnsupportedEncodingException--11");
                }

                // A PAR entry capped at 8192 bytes is copied into a shorter array, so only its
                // first 8192 bytes are sent.
                if(type == 2)//PARA
                {
                    byte[] fileData4 = new byte[fileLen2];
                    for(int m=0;m<fileLen2;m++)
                    {
                        fileData4[m] = fileData3[m];
                    }
                    ret=downloadSingleFile(fileData4,type,fileLen2);
                    if(ret != 0)
                        break;
                }
                else//!PARA
                {
                    ret=downloadSingleFile(fileData3,type,fileLen2);
                    if(ret != 0)
                        break;
                }
                int singleFileTotalFrame=(fileLen2+4096 - 1)/4096;
                // retryCount2 grows by the frames of each file sent, for progress across the
                // package.
                retryCount2 += singleFileTotalFrame;
            }//end for
            // j holds the entry count and i the number of entries that finished. For example, 3
            // entries with the second failing leave i = 1 and j = 3, and the download fails.
            j = uns_file_num;
        }//end if uns file
        else
        {
            //not uns file
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-62-: not uns file");

            //send 0x70+crc
            new Crc16();
            short data_CRC16=Crc16.crc16(fileData);
            int data_CRC16_hi,data_CRC16_low;
            data_CRC16_low=(byte)(data_CRC16 & 0x00FF);
            data_CRC16_hi=(byte) ((data_CRC16>>8) & 0x00FF);
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-63-:0x70+crc-- data_CRC16 = "+(data_CRC16 & 0xffff)+",data_CRC16_hi="+(data_CRC16_hi & 0xff)+",data_CRC16_low="+(data_CRC16_low & 0xff));
            // Single-file handshake: 0x70 and the CRC of the whole file, three bytes.
            downloadBuffer.clear();
            downloadBuffer.add(Byte.valueOf((byte)0x70));
            downloadBuffer.add(Byte.valueOf((byte)data_CRC16_hi));
            downloadBuffer.add(Byte.valueOf((byte)data_CRC16_low));
            downloadDone=true;
            downloadIdle=false;
            ret=exchangeData2(downloadBuffer,1000L);
            if(ret<0)
            {
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-64-:downloadSendData failed-");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new PendingCheckThread7(this).start();
                return;
            }
            //Wait for a response
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-65-:mDownLoadCondition block");
            // Waits up to 10 s for DOWNLOAD_SEND_OK on the handshake.
            downloadCondition.block(10000);
            downloadCondition.close();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-66-:mDownLoadCondition close");

            BtLogger.logWarning("BluetoothCommManager","downLoad_old-67-:mDownloadState="+downloadState);
            if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {
                switch (downloadStateOrdinals()[downloadState.ordinal()]) {
                    case 5://DOWNLOAD_TIMEOUT
                        BtLogger.logError("BluetoothCommManager","downLoad_old-68-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    case 6://DOWNLOAD_ERROR
                        BtLogger.logError("BluetoothCommManager","downLoad_old-69-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    default:
                        BtLogger.logError("BluetoothCommManager","downLoad_old-70-:default--DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                }
            }

            // Single file: retryCount2 and frameReady are cleared so that progress counts only
            // this file's frames.
            retryCount2 = 0;
            frameReady = false;
            // send file data frame
            if (type == 2)
            {
                // A PAR file over 8192 bytes is cut to its first 8192 bytes, so 10000 bytes give 2
                // frames.
                if(fileLen > 8192)
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-71-:PARA file--size="+fileLen+",set it to 8192");
                    fileLen = 8192;
                }
                else
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-72-:PARA file--fileLen="+fileLen);
                totalFrameCount = (fileLen + 4096 - 1)/4096;
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-73-:AllFileTotalFrame="+totalFrameCount);
                byte[] fileData4 = new byte[fileLen];
                for(i=0;i<fileLen;i++)
                {
                    fileData4[i] = fileData[i];
                }
                ret=downloadSingleFile(fileData4,type,fileLen);
                // i becomes 1 on success and 0 on failure, against j = 1.
                if (ret==0)
                    i=1;
                else
                    i=0;
                j=1;
            }
            else {
                totalFrameCount = (fileLen + 4096 - 1)/4096;
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-74-:AllFileTotalFrame="+totalFrameCount);
                ret=downloadSingleFile(fileData,type,fileLen);
                if (ret==0)
                    i=1;
                else
                    i=0;
                j=1;
            }
        }//end else--not uns file

        //i = files downloaded, j = files to download
        BtLogger.logWarning("BluetoothCommManager","downLoad_old-75-:fileNum="+j+",i="+i);
        // All files done: send configBytes and require DOWNLOAD_SEND_OK before reporting success
        // and closing the link.
        if(i == j)
        {
            downloadBuffer.clear();
            for(k=0;k<configBytes.length;k++){
                downloadBuffer.add(Byte.valueOf(configBytes[k]));
            }
            downloadDone=true;
            downloadIdle=false;
            ret=exchangeData2(downloadBuffer,1000L);
            if(ret<0)
            {
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-76-:downloadSendData failed");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new PendingCheckThread8(this).start();
                return;
            }
            //Wait for a response
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-77-:mDownLoadCondition block");
            // Waits up to 10 s for the closing command to be accepted.
            downloadCondition.block(10000);
            downloadCondition.close();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-78-:mDownLoadCondition close");

            BtLogger.logWarning("BluetoothCommManager","downLoad_old-79-:mDownloadState="+downloadState);
            if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {
                switch (downloadStateOrdinals()[downloadState.ordinal()]) {
                    case 5://DOWNLOAD_TIMEOUT
                        BtLogger.logError("BluetoothCommManager","downLoad_old-80-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    case 6://DOWNLOAD_ERROR
                        BtLogger.logError("BluetoothCommManager","downLoad_old-81-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    default:
                        BtLogger.logError("BluetoothCommManager","downLoad_old-82-:default--DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                }
            }
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-83-:Download successful");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            new CommWatchThread39(this).start();
            // closeResource takes openLock and tears the link down after the success thread has
            // been started.
            closeResource();
        }
        else
        {
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-84-:Download failed--"+i+" files downloaded");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            return;
        }
    }
    static boolean sessionInterrupted = false;
    static boolean scanInProgress = false;
    public static SettingsStore connectionListener = null;
    /**
     * Cleared by openDevice4 at the start of an open.
     */
    boolean openCancelled = false;
    /**
     * openDevice4 waits up to 10 s on it after starting ReopenThread.
     */
    ConditionVariable threadStopped = null;
    boolean transferAborted = false;
    int aclState;

    /**
     * Master-slave open without a callback. Returns 0 on success or when already connected, and -1
     * for an invalid address. Returns -2 for adapter, receiver, pairing, setup or break-open
     * failures, and -3 when the connect wait ran past 59 s. openLock is held from entry until each
     * return; the paths that do not return early carry their value out in result.
     */
    @Override
    public final synchronized int openDevice4(String address) {
        int result = 0;
        this.openLock.lock();
        if (this.connected) {
            this.openLock.unlock();
        } else {
            BtLogger.logWarning("BluetoothCommManager", "openDevice(String identifiers)");
            BtLogger.logWarning("BluetoothCommManager", "mac=" + address);
            BtLogger.logWarning("BluetoothCommManager", "commMode = MODE_MASTERSLAVE");
            this.opening = true;
            CommunicationManagerBase.stopSearchDevices();
            this.macAddress = address;
            this.ackPending = false;
            this.connectRetries = 0;
            this.errorCount = 0;
            this.communicationMode = 0;
            this.connectResult = -1;
            this.cancelRequested = false;
            this.pairCondition = new ConditionVariable();
            this.bondAttempts = 0;
            this.breakOpenRequested = false;
            sessionInterrupted = false;
            this.pairing = false;
            this.dataLock = new ReentrantLock();
            closing = false;
            this.connectFailed = false;
            this.aborted = false;
            this.openCancelled = false;
            this.retryCount = 0;
            this.bondResult = -1;
            this.transferAborted = false;
            // A pending scan-timeout timer is cancelled so that it cannot fire during the open.
            if (this.scanTimeoutTimer != null) {
                BtLogger.logWarning("BluetoothCommManager", "cancel mScanTimeoutTimer--2");
                this.scanTimeoutTimer.cancel();
                this.scanTimeoutTimer = null;
            }
            // The reset is done under bufferLock so no holder of that lock sees a half-reset
            // parser. Parsing restarts at STX with empty queues, a new receive buffer and an LRC
            // 0.
            synchronized (this.bufferLock) {
                this.parseState = FrameField.STX;
                this.rawDataList.clear();
                this.frameDataList.clear();
                this.receiveBuffer = new EncodedFrame();
                this.calcLrc = 0;
            }
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                BtLogger.logError("BluetoothCommManager", "bluetooth device is not legal," + address);
                this.openLock.unlock();
                result = -1;
            } else {
                this.bluetoothAdapter = this.defaultAdapter;
                BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(address);
                this.remoteDevice = remoteDevice;
                connectedDevice = remoteDevice;
                // Adapter off: register for STATE_CHANGED on its own HandlerThread, enable, wait
                // up to 10 s, unregister and quit the thread.
                if (!this.bluetoothAdapter.isEnabled()) {
                    BtLogger.logError("BluetoothCommManager", "Bluetooth is not open,opening now!");
                    HandlerThread thread = new HandlerThread("BluetoothOPThread");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        context.registerReceiver(this.adapterStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, handler);
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                        BtLogger.logError("BluetoothCommManager", "IllegalStateException--1-1-");
                        thread.quit();
                        this.openLock.unlock();
                        return -2;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        BtLogger.logError("BluetoothCommManager", "registerReceiver-unknow Exception catched--3--");
                        thread.quit();
                        this.openLock.unlock();
                        return -2;
                    }
                    if (!this.bluetoothAdapter.enable()) {
                        BtLogger.logError("BluetoothCommManager", "Bluetooth is opening failed !");
                        try {
                            context.unregisterReceiver(this.adapterStateReceiver);
                        } catch (IllegalArgumentException ex) {
                            BtLogger.logWarning("BluetoothCommManager", "IllegalArgumentException");
                        } catch (Exception ex) {
                            BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--9--");
                        }
                        thread.quit();
                        this.openLock.unlock();
                        return -2;
                    }
                    this.stateCondition.block(10000L);
                    this.stateCondition.close();
                    try {
                        context.unregisterReceiver(this.adapterStateReceiver);
                    } catch (IllegalArgumentException ex) {
                        BtLogger.logWarning("BluetoothCommManager", "IllegalArgumentException");
                    } catch (Exception ex) {
                        BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--10--");
                    }
                    thread.quit();
                    if (!this.pairSucceeded) {
                        this.openLock.unlock();
                        return -2;
                    }
                }
                if (this.bluetoothAdapter.isDiscovering()) {
                    BtLogger.logError("BluetoothCommManager", "is discovering, cancelDisCovery");
                    this.bluetoothAdapter.cancelDiscovery();
                }
                // The pairing receiver for PAIRING_REQUEST and BOND_STATE_CHANGED runs on its own
                // HandlerThread at the highest int priority.
                this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
                this.broadcastThread.start();
                this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
                filter.setPriority(Integer.MAX_VALUE);
                try {
                    context.registerReceiver(this.pairingReceiver, filter, null, this.broadcastHandler);
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                    BtLogger.logError("BluetoothCommManager", "IllegalStateException--2-1-");
                    this.broadcastThread.quit();
                    this.openLock.unlock();
                    return -2;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    BtLogger.logError("BluetoothCommManager", "registerReceiver-unknow Exception catched--4--");
                    this.broadcastThread.quit();
                    this.openLock.unlock();
                    return -2;
                }
                this.pairingRequested = false;
                BtLogger.logWarning("BluetoothCommManager", "opendevice()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
                // A clear flag leads to a fresh registration on a new connectBroadcastThread; a
                // set flag keeps the existing one.
                if (!connectStateReceiverRegistered) {
                    try {
                        context.unregisterReceiver(connectStateReceiver);
                        connectStateReceiverRegistered = false;
                    } catch (IllegalArgumentException ex) {
                        BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--7--");
                    } catch (Exception ex) {
                        BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--11--");
                    }
                    this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
                    this.connectBroadcastThread.start();
                    this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
                    IntentFilter connectFilter = new IntentFilter();
                    connectFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                    connectFilter.setPriority(Integer.MAX_VALUE);
                    try {
                        context.registerReceiver(connectStateReceiver, connectFilter, null, this.connectBroadcastHandler);
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                        BtLogger.logError("BluetoothCommManager", "IllegalStateException--3-1-");
                        this.broadcastThread.quit();
                        try {
                            context.unregisterReceiver(this.pairingReceiver);
                        } catch (IllegalArgumentException ex2) {
                            BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                        } catch (Exception ex2) {
                            BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--12--");
                        }
                        this.connectBroadcastThread.quit();
                        this.openLock.unlock();
                        return -2;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        BtLogger.logError("BluetoothCommManager", "registerReceiver-unknow Exception catched--5--");
                        this.broadcastThread.quit();
                        try {
                            context.unregisterReceiver(this.pairingReceiver);
                        } catch (IllegalArgumentException ex2) {
                            BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                        } catch (Exception ex2) {
                            BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--12--");
                        }
                        this.connectBroadcastThread.quit();
                        this.openLock.unlock();
                        return -2;
                    }
                    connectStateReceiverRegistered = true;
                }
                // The setup thread is created here but started in exactly one of the bonding
                // branches below.
                this.setupSucceeded = false;
                this.setupThread = new SetupConnectionThread(this, remoteDevice);
                BtLogger.logWarning("BluetoothCommManager", "opendevice()--cancelDiscovery");
                this.bluetoothAdapter.cancelDiscovery();
                BtLogger.logWarning("BluetoothCommManager", "phone model=" + Build.MODEL);
                // needPairParam == 0 skips bonding and connects straight away. Any other value,
                // including the initial -1, goes through the bond-state check.
                if (this.needPairParam == 0) {
                    BtLogger.logWarning("BluetoothCommManager", "par file indicate this phone can not pair here.");
                    this.setupThread.setDaemon(true);
                    this.setupThread.start();
                    this.connectStage = 1;
                } else if (remoteDevice.getBondState() == 10) {
                    // 10 = BluetoothDevice.BOND_NONE
                    this.bondedLastTime = false;
                    // A failed bond request still lets the connect go ahead, with setup started at
                    // once.
                    try {
                        if (!BluetoothReflectUtils.bondDevice(remoteDevice.getClass(), remoteDevice)) {
                            BtLogger.logError("BluetoothCommManager", "ClsUtils.createBond fail.");
                            this.setupThread.setDaemon(true);
                            this.setupThread.start();
                            this.connectStage = 1;
                        } else {
                            BtLogger.logWarning("BluetoothCommManager", "opendevice()--wait pair");
                            // Up to 40 s for the pair outcome. pairCondition is then dropped, so
                            // the next open makes a new one.
                            boolean pairSignaled = this.pairCondition.block(40000L);
                            this.pairCondition.close();
                            this.pairCondition = null;
                            // 12 = BluetoothDevice.BOND_BONDED
                            if (remoteDevice.getBondState() == 12) {
                                this.setupThread.setDaemon(true);
                                this.setupThread.start();
                                this.connectStage = 1;
                            } else {
                                new StringBuilder("pairing=").append(this.pairing).append(",block ret=").append(pairSignaled).append(",creabBondCount=").append(this.bondAttempts);
                                // No pairing in progress and no signal: connect anyway with
                                // bondResult 0. Otherwise a pairing in progress, or fewer than 6
                                // bond attempts, gives -2.
                                if (!this.pairing && !pairSignaled) {
                                    this.bondResult = 0;
                                    this.setupThread.setDaemon(true);
                                    this.setupThread.start();
                                    this.connectStage = 1;
                                } else {
                                    if (this.pairing || this.bondAttempts < 6) {
                                        this.broadcastThread.quit();
                                        try {
                                            context.unregisterReceiver(this.pairingReceiver);
                                        } catch (IllegalArgumentException ex) {
                                            BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                                        } catch (Exception ex) {
                                            BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--13--");
                                        }
                                        if (this.connectBroadcastThread != null) {
                                            this.connectBroadcastThread.quit();
                                            this.connectBroadcastThread = null;
                                        } else {
                                            BtLogger.logWarning("BluetoothCommManager", "broadcastThreadConnect=null");
                                        }
                                        try {
                                            context.unregisterReceiver(connectStateReceiver);
                                            connectStateReceiverRegistered = false;
                                        } catch (IllegalArgumentException ex) {
                                            BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--133--");
                                        } catch (Exception ex) {
                                            BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--14--");
                                        }
                                        this.connectStage = 0;
                                        if (this.setupThread != null) {
                                            this.setupThread.cancel3();
                                            SetupConnectionThread stoppingThread = this.setupThread;
                                            try {
                                                stoppingThread.interrupt();
                                            } catch (Exception ex) {
                                                BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + ex);
                                            }
                                            this.setupThread = null;
                                        }
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                        BtLogger.logError("BluetoothCommManager", "opendevice--pair timeout or pinCode wrong");
                                        this.openLock.unlock();
                                        return -2;
                                    } else {
                                        this.bondResult = 0;
                                        this.setupThread.setDaemon(true);
                                        this.setupThread.start();
                                        this.connectStage = 1;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        BtLogger.logError("BluetoothCommManager", "Exception e--ClsUtils.createBond fail.");
                        if (this.setupThread == null) {
                            BtLogger.logError("BluetoothCommManager", "mSetupConnectionThread=null--1--");
                            this.broadcastThread.quit();
                            try {
                                context.unregisterReceiver(this.pairingReceiver);
                            } catch (IllegalArgumentException ex2) {
                                BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                            } catch (Exception ex2) {
                                BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--13--");
                            }
                            if (this.connectBroadcastThread != null) {
                                this.connectBroadcastThread.quit();
                                this.connectBroadcastThread = null;
                            } else {
                                BtLogger.logWarning("BluetoothCommManager", "broadcastThreadConnect=null");
                            }
                            try {
                                context.unregisterReceiver(connectStateReceiver);
                                connectStateReceiverRegistered = false;
                            } catch (IllegalArgumentException ex2) {
                                BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--133--");
                            } catch (Exception ex2) {
                                BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--14--");
                            }
                            this.connectStage = 0;
                            if (this.setupThread != null) {
                                this.setupThread.cancel3();
                                SetupConnectionThread stoppingThread = this.setupThread;
                                try {
                                    stoppingThread.interrupt();
                                } catch (Exception ex2) {
                                    BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + ex2);
                                }
                                this.setupThread = null;
                            }
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException ex2) {
                                ex2.printStackTrace();
                            }
                            BtLogger.logError("BluetoothCommManager", "opendevice--mSetupConnectionThread=null,return -2");
                            this.openLock.unlock();
                            return -2;
                        }
                        this.setupThread.setDaemon(true);
                        this.setupThread.start();
                        this.connectStage = 1;
                    }
                } else {
                    this.bondedLastTime = true;
                    BtLogger.logWarning("BluetoothCommManager", "bonded last time, connect directly");
                    this.setupThread.setDaemon(true);
                    this.setupThread.start();
                    this.connectStage = 1;
                }
                // The connect wait starts after the setup thread has been started, in every branch
                // that reaches here.
                long currentTimeMillis = System.currentTimeMillis();
                this.connectCondition.block(60000L);
                this.connectCondition.close();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                // The no-delay flag from mode code 13 lasts only until this connect wait ends.
                connectWaitActive = false;
                this.broadcastThread.quit();
                try {
                    context.unregisterReceiver(this.pairingReceiver);
                } catch (IllegalArgumentException ex) {
                    BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3");
                } catch (Exception ex) {
                    BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--15--");
                }
                if (this.setupSucceeded) {
                    if (this.breakOpenRequested) {
                        BtLogger.logError("BluetoothCommManager", "connecting bluetooth failed,beacuse user BreakOpenProcess--1");
                        closeResourceInner();
                        this.openLock.unlock();
                        result = -2;
                    } else {
                        BtLogger.logError("BluetoothCommManager", "creat CtrlThread");
                        this.ctrlThread = new CommLooperThread(this, (byte) 0);
                        this.ctrlThread.start();
                        BtLogger.logError("BluetoothCommManager", "creat UnpackDataThread");
                        this.unpackThread = new UnpackDataThread(this, (byte) 0);
                        this.unpackThread.start();
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        this.connected = true;
                        this.exchanging = false;
                        this.connectStage = 2;
                        BtLogger.logError("BluetoothCommManager", "connecting bluetooth success");
                        this.openLock.unlock();
                    }
                } else {
                    BtLogger.logError("BluetoothCommManager", "mSetupConnectionSuccess=" + this.setupSucceeded);
                    if (this.connectBroadcastThread != null) {
                        this.connectBroadcastThread.quit();
                        this.connectBroadcastThread = null;
                    } else {
                        BtLogger.logWarning("BluetoothCommManager", "broadcastThreadConnect=null");
                    }
                    try {
                        context.unregisterReceiver(connectStateReceiver);
                        connectStateReceiverRegistered = false;
                    } catch (IllegalArgumentException ex) {
                        BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--133--");
                    } catch (Exception ex) {
                        BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--16--");
                    }
                    this.connectFailed = true;
                    this.connectStage = 0;
                    if (this.setupThread != null) {
                        // ReopenThread does the cleanup; the wait on threadStopped is capped at 10
                        // s.
                        new ReopenThread(this).start();
                        this.threadStopped.block(10000L);
                        this.threadStopped.close();
                        SetupConnectionThread stoppingThread = this.setupThread;
                        try {
                            stoppingThread.interrupt();
                        } catch (Exception ex) {
                            BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + ex);
                        }
                        this.setupThread = null;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    BtLogger.logError("BluetoothCommManager", "connecting bluetooth failed");
                    this.openLock.unlock();
                    // a wait that ran (almost) to the 60 s limit is reported as a timeout
                    result = elapsed > 59000L ? -3 : -2;
                }
            }
        }
        return result;
    }

    @Override
    public final int openDevice3(String address, ConnectParam param, ExchangeCallback callback, ExchangeMode mode) {
        BtLogger.logWarning("BluetoothCommManager", "openDevice(identifier,param, cb, mode) begin!");
        return tryOpenDevice2(address, param.getBluetoothParam(), callback, mode);
    }
   public static BluetoothReflectUtils commHelper = null;
   boolean sendStarted = false;
   boolean halted = false;
   boolean adapterEnabled = false;

   @Override
   public final synchronized int openDevice2(String braddress, ExchangeCallback callback, ExchangeMode mode) {
      this.openLock.lock();
      if (this.connected) {
         this.openLock.unlock();
         return 0;
      } else {
         BtLogger.logWarning("BluetoothCommManager", "openDevice(identifiers,cb,mode)");
         BtLogger.logWarning("BluetoothCommManager", "mac=" + braddress);
         // The mode is checked before any state changes, and an unknown mode returns -3.
         if (mode == ExchangeMode.MODE_DUPLEX) {
            this.communicationMode = 1;
            BtLogger.logWarning("BluetoothCommManager", "opening device--CommunicationMode=MODE_DUPLEX");
         } else if (mode == ExchangeMode.MODE_MASTERSLAVE) {
            this.communicationMode = 0;
            BtLogger.logWarning("BluetoothCommManager", "opening device--CommunicationMode=MODE_MASTERSLAVE");
         } else {
            BtLogger.logWarning("BluetoothCommManager", "opening device--CommunicationMode error");
            this.openLock.unlock();
            return -3;
         }

         this.opening = true;
         stopSearchDevices();
         this.macAddress = braddress;
         this.callback = callback;
         this.ackPending = false;
         this.connectRetries = 0;
         this.errorCount = 0;
         this.connectResult = -1;
         this.cancelRequested = false;
         // A new pairCondition, because a previous bond wait set the field to null.
         this.pairCondition = new ConditionVariable();
         this.bondAttempts = 0;
         this.breakOpenRequested = false;
         bondPending = false;
         this.pairing = false;
         this.dataLock = new ReentrantLock();
         closing = false;
         this.connectFailed = false;
         this.aborted = false;
         this.stopped = false;
         this.retryCount = 0;
         this.bondResult = -1;
         this.halted = false;
         if (this.scanTimeoutTimer != null) {
            BtLogger.logWarning("BluetoothCommManager", "cancel mScanTimeoutTimer--6");
            this.scanTimeoutTimer.cancel();
            this.scanTimeoutTimer = null;
         }

         // The parser restarts at STX with empty lists, a new buffer and an LRC of 0.
         synchronized(this.bufferLock) {
            this.parseState = FrameField.STX;
            this.rawDataList.clear();
            this.frameDataList.clear();
            this.receiveBuffer = new EncodedFrame();
            this.calcLrc = 0;
         }

         if (!BluetoothAdapter.checkBluetoothAddress(braddress)) {
            BtLogger.logError("BluetoothCommManager", "bluetooth device is not legal," + braddress);
            this.openLock.unlock();
            return -1;
         } else {
            this.bluetoothAdapter = this.defaultAdapter;
            BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(braddress);
            this.remoteDevice = device;
            connectedDevice = device;
            // Adapter off: the same enable-and-wait sequence as the other opens, with -2 on every
            // failure.
            if (!this.bluetoothAdapter.isEnabled()) {
               BtLogger.logError("BluetoothCommManager", "Bluetooth is not open,opening now!");
               HandlerThread enableThread = new HandlerThread("BluetoothOPThread");
               enableThread.start();
               Handler enableHandler = new Handler(enableThread.getLooper());

               try {
                  Thread.sleep(200L);
               } catch (InterruptedException sleepError) {
                  sleepError.printStackTrace();
               }

               try {
                  context.registerReceiver(this.adapterStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), (String)null, enableHandler);
               } catch (IllegalStateException stateError) {
                  stateError.printStackTrace();
                  BtLogger.logError("BluetoothCommManager", "IllegalStateException--1-5-");
                  enableThread.quit();
                  this.openLock.unlock();
                  return -2;
               } catch (Exception registerError) {
                  registerError.printStackTrace();
                  BtLogger.logError("BluetoothCommManager", "registerReceiver-unknow Exception catched--15--");
                  enableThread.quit();
                  this.openLock.unlock();
                  return -2;
               }

               if (!this.bluetoothAdapter.enable()) {
                  BtLogger.logError("BluetoothCommManager", "Bluetooth is opening failed !");

                  try {
                     context.unregisterReceiver(this.adapterStateReceiver);
                  } catch (IllegalArgumentException argumentError) {
                     BtLogger.logWarning("BluetoothCommManager", "IllegalArgumentException");
                  } catch (Exception unregisterError) {
                     BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--41--");
                  }

                  enableThread.quit();
                  this.openLock.unlock();
                  return -2;
               }

               // Wait for the adapter state broadcast after enabling Bluetooth.
               this.stateCondition.block(10000L);
               this.stateCondition.close();

               try {
                  context.unregisterReceiver(this.adapterStateReceiver);
               } catch (IllegalArgumentException argumentError) {
                  BtLogger.logWarning("BluetoothCommManager", "IllegalArgumentException");
               } catch (Exception unregisterError) {
                  BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--42--");
               }

               enableThread.quit();
               if (!this.pairSucceeded) {
                  this.openLock.unlock();
                  return -2;
               }
            }

            if (this.bluetoothAdapter.isDiscovering()) {
               BtLogger.logError("BluetoothCommManager", "is discovering, cancelDisCovery");
               this.bluetoothAdapter.cancelDiscovery();
            }

            this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
            this.broadcastThread.start();
            this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
            IntentFilter pairingFilter = new IntentFilter();
            pairingFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
            pairingFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
            pairingFilter.setPriority(2147483647);

            try {
               context.registerReceiver(this.pairingReceiver, pairingFilter, (String)null, this.broadcastHandler);
            } catch (IllegalStateException stateError) {
               stateError.printStackTrace();
               BtLogger.logError("BluetoothCommManager", "IllegalStateException--2-5-");
               this.broadcastThread.quit();
               this.openLock.unlock();
               return -2;
            } catch (Exception registerError) {
               registerError.printStackTrace();
               BtLogger.logError("BluetoothCommManager", "registerReceiver-unknow Exception catched--16--");
               this.broadcastThread.quit();
               this.openLock.unlock();
               return -2;
            }

            this.pairingRequested = false;
            BtLogger.logWarning("BluetoothCommManager", "opendevice()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
            if (!connectStateReceiverRegistered) {
               try {
                  context.unregisterReceiver(connectStateReceiver);
                  connectStateReceiverRegistered = false;
               } catch (IllegalArgumentException argumentError) {
                  BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--8--");
               } catch (Exception unregisterError) {
                  BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--43--");
               }

               this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
               this.connectBroadcastThread.start();
               this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
               IntentFilter disconnectFilter = new IntentFilter();
               disconnectFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
               disconnectFilter.setPriority(2147483647);

               try {
                  context.registerReceiver(connectStateReceiver, disconnectFilter, (String)null, this.connectBroadcastHandler);
               } catch (IllegalStateException stateError) {
                  stateError.printStackTrace();
                  BtLogger.logError("BluetoothCommManager", "IllegalStateException--3-5-");
                  this.broadcastThread.quit();

                  try {
                     context.unregisterReceiver(this.pairingReceiver);
                  } catch (IllegalArgumentException argumentError) {
                     BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                  } catch (Exception unregisterError) {
                     BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--44--");
                  }

                  this.connectBroadcastThread.quit();
                  this.openLock.unlock();
                  return -2;
               } catch (Exception registerError) {
                  registerError.printStackTrace();
                  BtLogger.logError("BluetoothCommManager", "registerReceiver-unknow Exception catched--17--");
                  this.broadcastThread.quit();

                  try {
                     context.unregisterReceiver(this.pairingReceiver);
                  } catch (IllegalArgumentException argumentError) {
                     BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                  } catch (Exception unregisterError) {
                     BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--44--");
                  }

                  this.connectBroadcastThread.quit();
                  this.openLock.unlock();
                  return -2;
               }

               connectStateReceiverRegistered = true;
            }

            // setupSucceeded is cleared before the thread exists, so a stale true from an earlier
            // open cannot be read.
            this.setupSucceeded = false;
            this.setupThread = new SetupConnectionThread(this, device);
            BtLogger.logWarning("BluetoothCommManager", "opendevice()--cancelDiscovery");
            this.bluetoothAdapter.cancelDiscovery();
            BtLogger.logWarning("BluetoothCommManager", "phone model=" + Build.MODEL);
            // With needPairParam equal to 0, bonding is skipped and the connection is attempted
            // directly.
            if (this.needPairParam == 0) {
               BtLogger.logWarning("BluetoothCommManager", "par file indicate this phone can not pair here.");
               this.setupThread.setDaemon(true);
               this.setupThread.start();
               this.connectStage = 1;
            } else if (device.getBondState() == 10) {
               this.bondedLastTime = false;

               try {
                  if (!BluetoothReflectUtils.bondDevice(device.getClass(), device)) {
                     BtLogger.logError("BluetoothCommManager", "ClsUtils.createBond fail.");
                     this.setupThread.setDaemon(true);
                     this.setupThread.start();
                     this.connectStage = 1;
                  } else {
                     BtLogger.logWarning("BluetoothCommManager", "opendevice()--wait pair");
                     boolean signalled = this.pairCondition.block(40000L);
                     this.pairCondition.close();
                     this.pairCondition = null;
                     if (device.getBondState() == 12) {
                        this.setupThread.setDaemon(true);
                        this.setupThread.start();
                        this.connectStage = 1;
                     } else {
                        StringBuilder pairState = new StringBuilder("pairing=");
                        pairState.append(this.pairing);
                        pairState.append(",block ret=");
                        pairState.append(signalled);
                        pairState.append(",creabBondCount=");
                        pairState.append(this.bondAttempts);
                        if (!this.pairing && !signalled) {
                           this.bondResult = 0;
                           this.setupThread.setDaemon(true);
                           this.setupThread.start();
                           this.connectStage = 1;
                        } else {
                           if (this.pairing || this.bondAttempts < 6) {
                              this.broadcastThread.quit();

                              try {
                                 context.unregisterReceiver(this.pairingReceiver);
                              } catch (IllegalArgumentException argumentError) {
                                 BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                              } catch (Exception unregisterError) {
                                 BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--45--");
                              }

                              if (this.connectBroadcastThread != null) {
                                 this.connectBroadcastThread.quit();
                                 this.connectBroadcastThread = null;
                              } else {
                                 BtLogger.logWarning("BluetoothCommManager", "broadcastThreadConnect=null");
                              }

                              try {
                                 context.unregisterReceiver(connectStateReceiver);
                                 connectStateReceiverRegistered = false;
                              } catch (IllegalArgumentException argumentError) {
                                 BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--133--");
                              } catch (Exception unregisterError) {
                                 BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--46--");
                              }

                              this.connectStage = 0;
                              if (this.setupThread != null) {
                                 this.setupThread.cancel3();
                                 SetupConnectionThread oldThread = this.setupThread;
                                 try {
                                    oldThread.interrupt();
                                 } catch (Exception interruptError) {
                                    BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + interruptError);
                                 }
                                 this.setupThread = null;
                              }

                              try {
                                 Thread.sleep(100L);
                              } catch (InterruptedException sleepError) {
                                 sleepError.printStackTrace();
                              }

                              BtLogger.logError("BluetoothCommManager", "opendevice--pair timeout or pinCode wrong");
                              this.openLock.unlock();
                              return -2;
                           }

                           this.bondResult = 0;
                           this.setupThread.setDaemon(true);
                           this.setupThread.start();
                           this.connectStage = 1;
                        }
                     }
                  }
               } catch (Exception bondError) {
                  bondError.printStackTrace();
                  BtLogger.logError("BluetoothCommManager", "Exception e--ClsUtils.createBond fail.");
                  if (this.setupThread == null) {
                     BtLogger.logError("BluetoothCommManager", "mSetupConnectionThread=null--5--");
                     this.broadcastThread.quit();

                     try {
                        context.unregisterReceiver(this.pairingReceiver);
                     } catch (IllegalArgumentException argumentError) {
                        BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                     } catch (Exception unregisterError) {
                        BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--45--");
                     }

                     if (this.connectBroadcastThread != null) {
                        this.connectBroadcastThread.quit();
                        this.connectBroadcastThread = null;
                     } else {
                        BtLogger.logWarning("BluetoothCommManager", "broadcastThreadConnect=null");
                     }

                     try {
                        context.unregisterReceiver(connectStateReceiver);
                        connectStateReceiverRegistered = false;
                     } catch (IllegalArgumentException argumentError) {
                        BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--133--");
                     } catch (Exception unregisterError) {
                        BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--46--");
                     }

                     this.connectStage = 0;
                     if (this.setupThread != null) {
                        this.setupThread.cancel3();
                        SetupConnectionThread oldThread = this.setupThread;
                        try {
                           oldThread.interrupt();
                        } catch (Exception interruptError) {
                           BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + interruptError);
                        }
                        this.setupThread = null;
                     }

                     try {
                        Thread.sleep(100L);
                     } catch (InterruptedException sleepError) {
                        sleepError.printStackTrace();
                     }

                     BtLogger.logError("BluetoothCommManager", "opendevice--mSetupConnectionThread=null,return -2");
                     this.openLock.unlock();
                     return -2;
                  }

                  this.setupThread.setDaemon(true);
                  this.setupThread.start();
                  this.connectStage = 1;
               }
            } else {
               this.bondedLastTime = true;
               BtLogger.logWarning("BluetoothCommManager", "bonded last time, connect directly");
               this.setupThread.setDaemon(true);
               this.setupThread.start();
               this.connectStage = 1;
            }

            // The time taken by the 60 s wait decides the failure result below.
            long startTime = System.currentTimeMillis();
            long time;
            this.connectCondition.block(60000L);
            this.connectCondition.close();
            time = System.currentTimeMillis() - startTime;
            connectWaitActive = false;
            this.broadcastThread.quit();

            try {
               context.unregisterReceiver(this.pairingReceiver);
            } catch (IllegalArgumentException argumentError) {
               BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
            } catch (Exception unregisterError) {
               BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--47--");
            }

            // A failed wait longer than 59000 ms reports -3.
            long timeoutLimit = 59000L;
            if (this.setupSucceeded) {
               if (this.breakOpenRequested) {
                  BtLogger.logError("BluetoothCommManager", "connecting bluetooth failed,beacuse user BreakOpenProcess--5");
                  closeResourceInner();
                  this.openLock.unlock();
                  return -2;
               }

               BtLogger.logError("BluetoothCommManager", "creat CtrlThread");
               this.ctrlThread = new CommLooperThread(this, (byte)0);
               this.ctrlThread.start();
               BtLogger.logError("BluetoothCommManager", "creat UnpackDataThread");
               this.unpackThread = new UnpackDataThread(this, (byte)0);
               this.unpackThread.start();

               try {
                  Thread.sleep(100L);
               } catch (InterruptedException sleepError) {
                  sleepError.printStackTrace();
               }

               // connected is set only after both worker threads have started and the 100 ms
               // pause.
               this.connected = true;
               this.exchanging = false;
               this.connectStage = 2;
               BtLogger.logError("BluetoothCommManager", "connecting bluetooth success");
               this.openLock.unlock();
               return 0;
            }

            BtLogger.logError("BluetoothCommManager", "mSetupConnectionSuccess=" + this.setupSucceeded);
            if (this.connectBroadcastThread != null) {
               this.connectBroadcastThread.quit();
               this.connectBroadcastThread = null;
            } else {
               BtLogger.logWarning("BluetoothCommManager", "broadcastThreadConnect=null");
            }

            try {
               context.unregisterReceiver(connectStateReceiver);
               connectStateReceiverRegistered = false;
            } catch (IllegalArgumentException argumentError) {
               BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--133--");
            } catch (Exception unregisterError) {
               BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--48--");
            }

            this.connectFailed = true;
            this.connectStage = 0;
            if (this.setupThread != null) {
               // OpenResourceThread does the cleanup; closeCondition bounds the wait at 10 s.
               OpenResourceThread resourceThread = new OpenResourceThread(this);
               resourceThread.start();
               this.closeCondition.block(10000L);
               this.closeCondition.close();
               SetupConnectionThread oldThread = this.setupThread;
               try {
                  oldThread.interrupt();
               } catch (Exception interruptError) {
                  BtLogger.logWarning("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + interruptError);
               }
               this.setupThread = null;
            }

            try {
               Thread.sleep(100L);
            } catch (InterruptedException sleepError) {
               sleepError.printStackTrace();
            }

            BtLogger.logError("BluetoothCommManager", "connecting bluetooth failed");
            this.openLock.unlock();
            int result;
            if (time > timeoutLimit) {
               result = -3;
            } else {
               result = -2;
            }

            return result;
         }
      }
   }

   @Override
   public final int sendData(List data, long timeout) {
      this.openLock.lock();
      BtLogger.logError("BluetoothCommManager", "exchange timeout:" + timeout);
      if (!this.connected) {
         BtLogger.logError("BluetoothCommManager", "exhangeData Device is not open");
         this.openLock.unlock();
         return -2;
      } else if (this.downloading) {
         BtLogger.logError("BluetoothCommManager", "exchangeData： is downloading state,you cann't do anything ");
         this.openLock.unlock();
         return -3;
      } else if (!this.exchanging) {
         // cancelled marks that a user send is running; cancelExchange and the close paths clear
         // it.
         this.cancelled = true;
         this.lastActivityTime = System.currentTimeMillis();
         BtLogger.logWarning("BluetoothCommManager", "Enter Sending!");
         this.exchanging = true;
         this.connectStage = 3;
         // Unboxing each element checks that every item is a Byte; any other type throws
         // ClassCastException before the frame is written.
         byte[] ls = new byte[data.size()];

         for(int index = 0; index < data.size(); ++index) {
            ls[index] = (Byte)data.get(index);
         }

         // One extra second of ack wait per full 3072-byte block.
         long blockSize = 3072L;
         // Full 3072-byte blocks times 1000, plus 1500: 10000 bytes give 3 * 1000 + 1500 = 4500
         // ms.
         this.ackTimeout = (long)((int)((long)data.size() / blockSize) * 1000);
         this.ackTimeout += 1500L;
         BtLogger.logWarning("BluetoothCommManager", "mAckTimeout = " + this.ackTimeout);
         if (this.ackTimer != null) {
            this.ackTimer.cancel();
            this.ackTimer = null;
         }

         // A new ack timer replaces any earlier one, so only one ack timeout is pending at a time.
         this.ackTimer = new Timer();
         this.ackTimer.schedule(new WaitAckTimeoutTask(this, (byte)0), this.ackTimeout);
         if (timeout > this.ackTimeout) {
            this.exchangeTimeout = timeout;
         } else {
            this.exchangeTimeout = this.ackTimeout;
         }

         // The exchange timer is armed only when no download packet is in flight.
         if (this.downloadIdle) {
            if (this.exchangeTimer != null) {
               this.exchangeTimer.cancel();
               this.exchangeTimer = null;
            }

            this.exchangeTimer = new Timer();
            this.exchangeTimer.schedule(new CommTimeoutTask(this, (byte)0), this.exchangeTimeout);
         }

         // 68 is 'D', the data frame type.
         this.pendingFrame = new FrameData((byte)68, data);
         this.exchangeData(this.pendingFrame);
         // openLock is released before the unbounded wait, so receive and close threads can take
         // it.
         this.sendCondition.close();
         this.openLock.unlock();
         BtLogger.logWarning("BluetoothCommManager", "mSendFrameBlockConditione block");
         this.sendCondition.block();
         BtLogger.logError("BluetoothCommManager", "mSendFrameBlockConditione block and close...");
         return 0;
      } else {
         BtLogger.logError("BluetoothCommManager", "exchanging data,can't enter exchanging data");
         this.openLock.unlock();
         return -1;
      }
   }

   @Override
   public final int sendData(List data, long timeout, ExchangeCallback callback) {
      this.openLock.lock();
      BtLogger.logError("BluetoothCommManager", "exchange timeout:" + timeout);
      if (!this.connected) {
         BtLogger.logError("BluetoothCommManager", "exhangeData Device is not open");
         this.openLock.unlock();
         return -2;
      } else if (this.downloading) {
         BtLogger.logError("BluetoothCommManager", "exchangeData： is downloading state,you cann't do anything ");
         this.openLock.unlock();
         return -3;
      } else if (!this.exchanging) {
         this.cancelled = true;
         this.lastActivityTime = System.currentTimeMillis();
         this.callback = callback;
         BtLogger.logWarning("BluetoothCommManager", "Enter Sending!");
         this.exchanging = true;
         this.connectStage = 3;
         byte[] ls = new byte[data.size()];

         for(int index = 0; index < data.size(); ++index) {
            ls[index] = (Byte)data.get(index);
         }

         // One extra second of ack wait per full 3072-byte block.
         long blockSize = 3072L;
         this.ackTimeout = (long)((int)((long)data.size() / blockSize) * 1000);
         this.ackTimeout += 1500L;
         BtLogger.logWarning("BluetoothCommManager", "mAckTimeout = " + this.ackTimeout);
         if (this.ackTimer != null) {
            this.ackTimer.cancel();
            this.ackTimer = null;
         }

         this.ackTimer = new Timer();
         this.ackTimer.schedule(new WaitAckTimeoutTask(this, (byte)0), this.ackTimeout);
         if (timeout > this.ackTimeout) {
            this.exchangeTimeout = timeout;
         } else {
            this.exchangeTimeout = this.ackTimeout;
         }

         if (this.downloadIdle) {
            if (this.exchangeTimer != null) {
               this.exchangeTimer.cancel();
               this.exchangeTimer = null;
            }

            this.exchangeTimer = new Timer();
            this.exchangeTimer.schedule(new CommTimeoutTask(this, (byte)0), this.exchangeTimeout);
         }

         this.pendingFrame = new FrameData((byte)68, data);
         this.exchangeData(this.pendingFrame);
         this.sendCondition.close();
         this.openLock.unlock();
         BtLogger.logWarning("BluetoothCommManager", "mSendFrameBlockConditione block");
         this.sendCondition.block();
         BtLogger.logError("BluetoothCommManager", "mSendFrameBlockConditione block and close...");
         return 0;
      } else {
         BtLogger.logError("BluetoothCommManager", "exchanging data,can't enter exchanging data");
         this.openLock.unlock();
         return -1;
      }
   }
	static boolean lastWriteSucceeded = false;
	/**
	 * Set by closeDevice and closeResource at the start of teardown.
	 */
	static boolean closeRequested = false;
	public static DeviceEventListener2 deviceEventListener = null;
	/**
	 * shortens the wait for the ACL disconnect broadcast on close
	 */
	private static boolean aclAlreadyDisconnected = false;
	SetupConnectionThread readThread;
	ExchangeThread connectThread;
	/**
	 * When false, onRawEvent goes straight to downloadFile; the 0x80 probe is sent only when it is
	 * true.
	 */
	private boolean abroadVersion = false;
	boolean exchangeCancelled = false;
	ConditionVariable openCondition = null;
	/**
	 * cancelExchange resets it to 1000 and uses it as the exchange timer delay for the cancel.
	 */
	long retryInterval = 1000L;
	/**
	 * Set under openLock when a received frame fails its LRC check.
	 */
	boolean frameError = false;
	boolean retryFlag = false;
	/**
	 * Set when the first frame arrives while the stage is 2.
	 */
	boolean handshakeReceived = false;
	CommLooperThread commandThread = null;
	int sendCount = 0;
	boolean linkEstablished = false;
	/**
	 * Cleared by closeDevice and closeResource just before they open exchangeCondition.
	 */
	boolean exchangeWaiting = false;
	/**
	 * Set by closeDevice and closeResource.
	 */
	boolean stopRequested = false;
	/**
	 * stream
	 */
	ArrayList rawDataList = new ArrayList<>();
	/**
	 * Data bytes of the frame being rebuilt, cleared once the frame is handed on.
	 */
	ArrayList frameDataList = new ArrayList<>();
	/**
	 * Running XOR of the frame type, number, length and data bytes. The start byte is not
	 * included, and it is reset to 0 after a matching LRC.
	 */
	byte calcLrc = 0;
	/**
	 * mContext in search Receiver
	 */
	Context searchContext = null;
	/**
	 * stopDiscovery posts message 1 to it on every call.
	 */
	private SearchCompleteHandler mainHandler = new SearchCompleteHandler(this,
			Looper.getMainLooper());
	/**
	 * Built from the two length bytes. As a short, only values from 0 to 32767 pass the range
	 * check.
	 */
	private short frameLength;
	private int frameNumber;

	@Override
	public final void onRawEvent(String filePath, ConnectionListener callback) {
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
			new CurrentCallbackCheckThread(this).start();
			return;
		}
		// A second download is refused without touching the flags of the one running.
		if (downloading) {
			BtLogger.logError("BluetoothCommManager",
					"downLoad-2-: is downloading state,you cann't download again");
			new BoMonitorThread(this).start();
			return;
		}

		// Every download step below, in whichever method, waits on this new condition.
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
		// The probe is a single 0x80 byte.
		downloadBuffer.add((byte) 0x80);
		downloadDone = false;
		// downloadIdle true, so the probe gets the exchange timer as well as the ack timer.
		downloadIdle = true;
		downloadOffset = 0;
		for (int i = 0; i < downloadBytes.length; ++i) {
			downloadBytes[i] = 0x00;
		}
		if (exchangeData2(downloadBuffer, 2000L) < 0) {
			BtLogger.logWarning("BluetoothCommManager",
					"downLoad-4-:downloadSendData failed");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new BnMonitorThread(this).start();
			return;
		}

		BtLogger.logWarning("BluetoothCommManager",
				"downLoad-5-:mDownLoadCondition block");
		// Waits up to 10 s for the probe reply.
		downloadCondition.block(10000L);
		downloadCondition.close();
		BtLogger.logWarning("BluetoothCommManager",
				"downLoad-6-:mDownLoadCondition close");
		BtLogger.logWarning("BluetoothCommManager",
				"downLoad-7-:mDownloadState=" + downloadState);
		if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {
			// Case 5, the state at ordinal 4, is taken as an old-protocol device, and downloadFile
			// takes over with the flags still set. Case 6 and all other states fail.
			switch (downloadStateOrdinals()[downloadState.ordinal()]) {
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
				new BnPollThread(this).start();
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
			new BnWatcherThread(this).start();
			return;
		}
		// Fewer than 2 reply bytes cannot hold the two bytes checked below.
		if (downloadOffset < 2) {
			BtLogger.logError("BluetoothCommManager",
					"downLoad-11-:downloadRcvLen==0");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new ConnectWatchThread(this).start();
			return;
		}
		byte tmprcv1 = downloadBytes[0];
		byte tmprcv2 = downloadBytes[1];
		// The reply is refused only when both bytes differ: 0x80 0x00 and 0x00 0x01 pass, 0x10
		// 0x20 fails.
		if (tmprcv1 != (byte) 0x80 && tmprcv2 != (byte) 0x01) {
			BtLogger.logError("BluetoothCommManager",
					"downLoad-12-:(tmprcv1!=0x80)&&(tmprcv2!=0x01)");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new ReconnectThread(this).start();
			return;
		}
		// An acceptable probe reply leads to the new-protocol download.
		download2(filePath, callback);
	}

	/**
	 * interception BT frame data
	 * 
	 * @param data
	 * @param length
	 */
	public final void unpackBluetoothFrame(byte[] data, int length) throws FrameException {
		// Appends the bytes to rawDataList under bufferLock and consumes them one field at a time
		// until the list is empty. A partial frame stays in parseState and the lists for the next
		// call. Layout: 0x02, type, number high and low, length high and low, data, LRC, 0x03.
		// Errors are thrown as FrameException with type -1 (STX), -3 (type), -2 (length), -4 (LRC)
		// or -5 (ETX).
		try {
			synchronized (bufferLock) {
				for (int i = 0; i < length; ++i) {
					this.rawDataList.add(data[i]);
				}
				BtLogger.logWarning("BluetoothCommManager",
						"UnPackBluetoothFrame, rawDataList.size="
								+ rawDataList.size() + ",curUnpackState="
								+ parseState);
				while (rawDataList.size() != 0) {
					// The map gives ordinal + 1, so case k handles the FrameField at ordinal k -
					// 1, as the field comments say.
					switch (unpackStateSwitchMap()[parseState.ordinal()]) {
					case 1:
						// STX
						BtLogger.logWarning("BluetoothCommManager", "STX");
						// 2 is the start byte; it is not added to calcLrc.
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
						// Accepted frame types: 80 'P', 83 'S', 65 'A', 78 'N', 77 'M', 68 'D', 67
						// 'C'.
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
						// The shift binds tighter than the mask, and the byte is sign-extended
						// first: 0x81 gives 0xFFFF8100, masked to 0x8100.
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
						this.frameNumber |= (0xFF & (Byte) this.rawDataList
								.get(0));
						BtLogger.logWarning("BluetoothCommManager",
								"RcvFrameNumber=" + this.frameNumber);
						this.calcLrc = ((byte) (this.calcLrc ^ ((Byte) this.rawDataList
								.get(0))));
						this.rawDataList.remove(0);
						// The frame number is stored once both bytes are in; for example, 0x01
						// 0x2C gives 300.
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
						// A high byte of 0x80 or more makes the short negative, which fails the
						// check below; 0x01 0x00 gives 256.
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
						// A short is at most 32767, so the upper bound never applies; only
						// negative lengths are refused.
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
						// frameError is set under openLock before throwing.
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
						// The LRC is reset only after a match, ready for the next frame's type
						// byte.
						this.calcLrc = 0;
						this.parseState = FrameField.FRAMEETX;
						break;
					case 9:
						// FRAMEETX
						BtLogger.logWarning("BluetoothCommManager", "FRAMEETX");
						// 3 is the end byte that closes the frame.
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
						// The data is copied because frameDataList is cleared and reused for the
						// next frame.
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

						// Delivery happens under openLock. The first frame while the stage is 2
						// moves it to 4 and sets handshakeReceived; with no commandHandler the
						// frame is dropped.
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
			// sneakyThrow rethrows the original throwable unchanged, FrameException included.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * stop discovery
	 */
	public final synchronized void stopDiscovery() {
		// Cancels adapter discovery and unregisters discoveryReceiver only when a search was
		// started; message 1 goes to mainHandler on every call.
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
		// Posted whether or not a search was running.
		mainHandler.obtainMessage(1).sendToTarget();
	}

	/**
	 * cancel the current exchange
	 * 
	 * @return 0 on success, -2 not open, -4 downloading, -3 already canceling
	 */
	@Override
	public final int cancelExchange() {
		// Arms exchangeTimer for retryInterval (1000 ms) and sends a 'C' frame with no data. Stage
		// 5 blocks a second cancel until something moves the stage on.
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
			connectStage = 5;
			exchangeCancelled = true;
			retryCount = 0;
			retryInterval = 1000L;
			if (exchangeTimer != null) {
				exchangeTimer.cancel();
				exchangeTimer = null;
			}
			exchangeTimer = new Timer();
			exchangeTimer.schedule(new CommTimeoutTask(this, (byte) 0), retryInterval);
			// frame type 'C' requests the cancel
			exchangeData(new FrameData((byte) 67, null));
			openLock.unlock();
		}
		return result;
	}

	/**
	 * close device
	 */
	@Override
	public final synchronized void closeDevice() {
		// Full teardown under openLock; it does nothing when not connected. It opens
		// exchangeCondition rather than sendCondition. It waits 3000 ms for the ACL broadcast, or
		// 500 ms when aclAlreadyDisconnected is set, quits connectBroadcastThread and wakes any
		// waiting download step.
		openLock.lock();
		if (!connected) {
			BtLogger.logWarning("BluetoothCommManager", "closeDevice--not open");
			openLock.unlock();
		} else {
			BtLogger.logWarning("BluetoothCommManager", "closing device");
			// Both stop flags are set first, with a 20 ms pause before the waiters are released.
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
				ctrlThread = null;
			}
			if (sendHandler != null) {
				sendHandler.removeMessages(0);
				sendHandler.getLooper().quit();
				sendHandler = null;
				unpackThread = null;
			}
			if (setupThread != null) {
				setupThread.cancel3();
				SetupConnectionThread threadTemp = setupThread;
				try {
					threadTemp.interrupt();
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager",
							"Exception-1-thread_temp.interrupt Exception:" + e);
				}
				setupThread = null;
			}
			if (sendWorker != null) {
				sendWorker.cancel2();
				sendWorker = null;
			}
			long tempTime1 = System.currentTimeMillis();
			BtLogger.logWarning("BluetoothCommManager",
					"close--wait ACL disconnect broadcast");
			// The wait is shorter when the link is already known to be down.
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
					context.unregisterReceiver(connectStateReceiver);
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
			resetState();
			// A download in progress is ended: its flags are reset and downloadCondition opened so
			// that the waiting step returns.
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
						"cancel mScanTimeoutTimer--7");
				scanTimeoutTimer.cancel();
				scanTimeoutTimer = null;
			}
			long tempTime2 = System.currentTimeMillis();
			BtLogger.logWarning("BluetoothCommManager",
					"tempTime2=" + tempTime2 + ",tempTime1=" + tempTime1
							+ ",tempTime2-tempTime1=" + (tempTime2 - tempTime1));
			// The extra second is skipped when the link was already down or the wait took 2000 ms
			// or more.
			if (!aclAlreadyDisconnected && tempTime2 - tempTime1 < 2000L) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The flag applies to one close only.
			aclAlreadyDisconnected = false;
			dataLock = null;
			openLock.unlock();
			BtLogger.logWarning("BluetoothCommManager", "closing device end");
		}
	}

	/**
	 * close resource
	 */
	public final synchronized void closeResource() {
		// The same steps as closeDevice in the same order; the download code calls this one after
		// the device reports success.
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
			// Releases anything blocked on exchangeCondition before the timers and threads are
			// stopped.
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
				ctrlThread = null;
			}
			if (sendHandler != null) {
				sendHandler.removeMessages(0);
				sendHandler.getLooper().quit();
				sendHandler = null;
				unpackThread = null;
			}
			if (setupThread != null) {
				setupThread.cancel3();
				SetupConnectionThread threadTemp = setupThread;
				try {
					threadTemp.interrupt();
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager",
							"Exception-1-thread_temp.interrupt Exception:" + e);
				}
				setupThread = null;
			}
			if (sendWorker != null) {
				sendWorker.cancel2();
				sendWorker = null;
			}
			long tempTime1 = System.currentTimeMillis();
			BtLogger.logWarning("BluetoothCommManager",
					"close--wait ACL disconnect broadcast");
			// 3000 ms normally, 500 ms when the disconnect has already been seen.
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
					context.unregisterReceiver(connectStateReceiver);
					connectStateReceiverRegistered = false;
				} catch (IllegalArgumentException e) {
					BtLogger.logWarning("BluetoothCommManager",
							"Receiver not registered--13--");
				} catch (Exception e) {
					BtLogger.logWarning("BluetoothCommManager",
							"--unknown Exception catched--57--");
				}
			}
			resetState();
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
		return connected;
	}

	/**
	 * Maps each DownloadState to its 1-based position; the download switches use these numbers as
	 * case labels.
	 */
	private static int[] downloadStateOrdinals() {
		int[] map = new int[DownloadState.values().length];
		for (DownloadState state : DownloadState.values()) {
			map[state.ordinal()] = state.ordinal() + 1;
		}
		return map;
	}

	/**
	 * Maps each FrameField to its 1-based position, the case labels of unpackBluetoothFrame.
	 */
	private static int[] unpackStateSwitchMap() {
		int[] map = new int[FrameField.values().length];
		for (FrameField field : FrameField.values()) {
			map[field.ordinal()] = field.ordinal() + 1;
		}
		return map;
	}

	/**
	 * The download listener (ConnectionListener) declares no method, so a download error has no
	 * one to reach; the error is only logged.
	 */
	private void fireOnCommExchangeError(CommException error) {
		BtLogger.logError("BluetoothCommManager", "download error " + error.getCode());
	}

	/**
	 * As fireOnCommExchangeError: the listener has no method, so the progress is only logged.
	 */
	private void fireOnExchangeProgress(int frame, int frames) {
		BtLogger.logWarning("BluetoothCommManager", "download progress " + frame + "/" + frames);
	}

	/**
	 * The devices a search found; the receivers and handlers call it when a search completes.
	 */
	final Set getDevices() {
		return foundDevices;
	}

	/**
	 * The setup thread is ending; the manager no longer holds it.
	 */
	final void cancelConnectAttempt() {
		setupThread = null;
	}

	/**
	 * Clears the three test overrides before the setup thread refills them; the test flag stays.
	 */
	static void resetFrameState() {
		testRfCommMethod = -1;
		testSleepTime = -1;
		testNeedPair = -1;
	}

	/**
	 * A pairing request for the device being opened has arrived.
	 */
	static void onPairingRequest(BluetoothCommManager manager) {
		manager.pairingRequested = true;
	}

	// rethrows frame errors without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because T is inferred as an unchecked type at the call, the cast does nothing at run
		// time and the original throwable propagates unchanged. The RuntimeException return type
		// lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

}
