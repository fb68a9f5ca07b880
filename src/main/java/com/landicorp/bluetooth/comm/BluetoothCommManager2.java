package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.landicorp.download.BluetoothDownloader;
import com.landicorp.download.DownloadLogger;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.ExchangeMode;
import com.landicorp.robert.comm.api.ConnectionParams;
import com.landicorp.robert.comm.api.ExchangeCallback;
import com.landicorp.robert.comm.api.SettingsStore;
import com.landicorp.robert.comm.audio.ConnectParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class BluetoothCommManager2 extends CommunicationManagerBase {
    /**
     * The one shared manager, created lazily by getInstance; the constructor is private, so every
     * caller works on the same fields and the same link.
     */
    private static BluetoothCommManager2 instance;
    /**
     * Context used for every registerReceiver and unregisterReceiver call. getInstance swaps it
     * when a different context arrives, after first removing the ACL receiver from the old
     * context, so a receiver is never left registered on a context the manager no longer holds.
     */
    static Context appContext;
    private static String VERSION = "btNoACK_1.1.2.0505";
    /**
     * No method here opens this variable; the close methods block on it for up to 3000 ms (500 ms
     * when closeNoWait is set), sleep 100 ms and close it again, so each close starts its wait
     * from a closed state and returns early only if something opens it during that window.
     */
    static ConditionVariable aclDisconnectLock = new ConditionVariable();
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static flag telling whether aclDisconnectReceiver is currently registered with appContext.
     * The open methods register the receiver only when this is false, and every close or failure
     * path sets it false only after unregisterReceiver returns without throwing.
     */
    private static boolean receiverRegistered = false;
    static boolean connectPending = false;
    /**
     * Handler that receives decoded frames from unpackBluetoothFrame as messages with what 0. The
     * close methods quit its looper, null it and drop ctrlThread in the same step; while it is
     * null, finished frames are parsed but silently discarded.
     */
    static Handler receiveHandler = null;
    static boolean closing = false;
    /**
     * Remote device of the current or pending link; every open path sets it right after
     * getRemoteDevice and every close sets it back to null.
     */
    static BluetoothDevice connectedDevice = null;
    /**
     * Test overrides chosen in tryOpenDevice from the caller's parameter code: testMode turns on
     * for codes 1 to 12, and the three short fields then hold the needPair, RFCOMM method and
     * sleep time picked for that code. A value of -1 means no override has been set yet.
     */
    static boolean testMode = false;
    static short testRfCommMethod = -1;
    static short testNeedPair = -1;
    static short testSleepTime = -1;
    /**
     * Turned on by parameter code 13 in tryOpenDevice; openDevice4 and openDevice2 turn it off
     * once their connection wait ends.
     */
    static boolean noDelay = false;
    static int retryCount = 0;
    /**
     * When true, closeResource and closeDevice wait only 500 ms for the ACL disconnect and skip
     * the extra 1 s pause; both set it back to false at the end. onRawEvent sets it just before
     * closing the link after a download.
     */
    private static boolean closeNoWait = false;
    /**
     * A single static receiver for ACL_DISCONNECTED shared by every open; because it is static,
     * whether it is registered is tracked by the static receiverRegistered flag rather than per
     * instance.
     */
    private static BroadcastReceiver aclDisconnectReceiver = new ConnectionStateReceiver();
    BluetoothConnectThread connectThread;
    /**
     * Writer for encoded frames. sendFrame calls write on it directly, so while it is null (before
     * a connect sets it or after a close clears it) sendFrame hits the NullPointerException it
     * catches.
     */
    ExchangeThread2 dataWriteThread;
    // 0 closed, 1 connecting, 2 connected, 3 sending, 4 waiting for reply, 5 canceling
    int connectState;
    /**
     * Socket of the live link, handed to BluetoothDownloader in onRawEvent; no method in this
     * class assigns it.
     */
    BluetoothSocket socket;
    private BluetoothAdapter adapter;
    private boolean ackPending = false;
    /**
     * Main lock over connection and exchange state, taken by the open, send, cancel and close
     * methods and briefly by unpackBluetoothFrame. Every exit path releases it with an explicit
     * unlock rather than try/finally, so any new return added inside a locked section must unlock
     * first or later callers block forever.
     */
    Lock lock = null;
    /**
     * A new ReentrantLock is made on each open attempt and set to null by every close; no method
     * in this class locks it.
     */
    Lock exchangeLock = null;
    /**
     * True only between an open that has started the control and unpack threads and the next
     * close. The open methods return 0 at once while it is true, and sendData, cancelExchange and
     * the close methods test it before doing anything.
     */
    private boolean connected = false;
    /**
     * Busy flag: set while sendData builds and writes a frame and by cancelExchange; sendData
     * refuses a new exchange with -1 while it is true.
     */
    boolean sending = false;
    private boolean resendFlag = false;
    boolean setupSuccess = false;
    /**
     * The open methods block on it for up to 60 s after starting the connect thread and close it
     * afterwards; the attempt must open it when done, otherwise every open waits the full minute
     * and reports -3.
     */
    ConditionVariable connectDone = null;
    /**
     * Created fresh by each open and waited on for up to 40 s after a bond request, then set to
     * null; anything that opens it must expect null outside that window.
     */
    ConditionVariable pairDone = null;
    ConditionVariable ackReady = null;
    int cancelCount = 0;
    int retryTimes = 0;
    /**
     * Defaults of 1000 ms and 5000 ms; sendData recomputes both from the payload size and caller's
     * timeout, and resetState, resetExchange and resetAckTimeout restore the defaults.
     */
    long ackTimeout = 1000L;
    long exchangeTimeout = 5000L;
    /**
     * Listener told through onDataSent after each frame is handed to the writer; openDevice2,
     * tryOpenDevice and the three-argument sendData replace it.
     */
    ExchangeCallback callback = null;
    private HandlerThread broadcastThread = null;
    private Handler broadcastHandler = null;
    private HandlerThread connectBroadcastThread = null;
    private Handler connectBroadcastHandler = null;
    boolean connectFailed = false;
    /**
     * True when the device was not in BOND_NONE when the open looked at it, false when this open
     * asked for a bond.
     */
    boolean bondedBefore = false;
    boolean crcError = false;
    boolean opening = false;
    boolean replyPending = false;
    short rfCommMethodParam = -1;
    short sleepTimeParam = -1;
    short needPairParam = -1;
    /**
     * -1 before an open decides anything; set to 0 when pairing did not finish but the open goes
     * on to start the connect thread anyway.
     */
    short pairFailed = -1;
    private CtrlThread ctrlThread = null;
    private UnpackDataThread2 unpackThread = null;
    Handler unpackHandler = null;
    ConditionVariable failDone = null;
    /**
     * Per-phone defaults loaded in the constructor from the bundled XML resource; within this
     * class they are only logged.
     */
    RfCommMode commParams = null;
    private FrameData pendingData = null;
    int dataFrameNumber = 75536;
    int lastDataFrameNumber = 75536;
    String pinCode = "0000";
    boolean ackWaiting = false;
    boolean forceClose = false;
    private String macAddress = null;
    private boolean reconnecting = false;
    private int connectAttempts = 0;
    boolean closeRequested = false;
    /**
     * Timer that runs LockTimeoutTask when a master/slave exchange outlasts exchangeTimeout;
     * sendData cancels and replaces it each exchange and every close cancels it.
     */
    Timer exchangeTimer = null;
    private long exchangeStartTime = 0L;
    // 0 master/slave, 1 duplex, -1 not opened
    int commMode = -1;
    private final int modeMasterSlave;
    private final int modeDuplex;
    boolean exchangeActive;
    boolean deviceFound;
    BluetoothDevice targetDevice;
    /**
     * Reset to 0 by each open; the pairing check after the 40 s wait treats a count below 6 as a
     * reason to give up when the bond did not complete.
     */
    int createBondCount;
    int reconnectCount;
    boolean tryOpen;
    private Timer scanTimeoutTimer;
    Set deviceSet;
    BluetoothDownloader downloader;
    ConnectionListener downloadCallback;
    /**
     * True while onRawEvent runs a download; sendData then returns -3 and cancelExchange -4. The
     * close methods clear it and set timeoutEnabled back to true.
     */
    boolean downloading;
    /**
     * Parser state for unpackBluetoothFrame: the segment expected next, bytes not yet consumed,
     * data bytes of the current frame, the frame being filled and the running XOR. All are touched
     * under unpackLock and reset by each open.
     */
    FrameSegment unpackState;
    ArrayList rawDataList;
    ArrayList frameDataList;
    EncodedFrame currentFrame;
    byte lrc;
    Object unpackLock;
    Object sendLock;
    /**
     * When false, sendData arms no reply timer even in master/slave mode.
     */
    private boolean timeoutEnabled;
    /**
     * If set by the time a successful connect is seen, the open tears the link down again with
     * closeResourceInner and returns -2.
     */
    boolean breakOpen;
    boolean pairing;
    private int lastError;
    SettingsStore settingsStore;
    Map paramMap;
    boolean adapterEnabled;
    /**
     * Signalled from outside this class when the adapter finishes turning on; an open that had to
     * enable Bluetooth waits on it for up to 10 s.
     */
    ConditionVariable adapterEnableLock;
    Context savedContext;
    WorkState btState;
    /**
     * Adapter captured in the constructor; every open copies it into adapter and calls
     * getRemoteDevice on it, so it must be set before the first open.
     */
    BluetoothAdapter defaultAdapter;
    /**
     * Both handlers are bound to the main looper, so their messages run on the main thread
     * whatever thread built the manager.
     */
    private AdapterInitHandler2 adapterHandler;
    Object adapterLock;
    private SearchTimeoutHandler mainHandler;
    Object mainLock;
    final BroadcastReceiver deviceReceiver;
    private final BroadcastReceiver adapterStateReceiver;
    private BroadcastReceiver pairingReceiver;
    /**
     * Length and sequence number of the frame being parsed, built up from their high and low bytes
     * across two parser steps.
     */
    private short rxFrameLength;
    private int rxFrameNumber;
    private ConnectionParams connectionParams;
    private String deviceName;
    private double sendRate;
    private double recvRate;
    private RfCommMode savedParam;
    boolean paramSaved;
    private boolean paramLoaded;

    /**
     * Sets every field's starting value, loads the per-phone parameters, seeds the frame sequence
     * and obtains the default adapter; when not called on the main thread it blocks until
     * adapterLock is notified.
     */
    private BluetoothCommManager2(Context context) {
        modeMasterSlave = 0;
        modeDuplex = 1;
        exchangeActive = false;
        deviceFound = false;
        targetDevice = null;
        createBondCount = 0;
        reconnectCount = 0;
        tryOpen = false;
        scanTimeoutTimer = null;
        deviceSet = null;
        downloader = null;
        downloadCallback = null;
        downloading = false;
        unpackState = FrameSegment.STX;
        rawDataList = new ArrayList<>();
        frameDataList = new ArrayList<>();
        currentFrame = null;
        lrc = 0;
        unpackLock = new Object();
        sendLock = new Object();
        timeoutEnabled = true;
        breakOpen = false;
        pairing = false;
        lastError = -1;
        settingsStore = null;
        paramMap = null;
        adapterEnabled = false;
        adapterEnableLock = null;
        savedContext = null;
        btState = WorkState.NOTSTART;
        defaultAdapter = null;
        // Handlers created on the main looper so work posted to them runs there even when
        // getInstance is called from a background thread.
        adapterHandler = new AdapterInitHandler2(this, Looper.getMainLooper());
        adapterLock = new Object();
        mainHandler = new SearchTimeoutHandler(this, Looper.getMainLooper());
        mainLock = new Object();
        deviceReceiver = new DeviceDiscoveryReceiver2(this);
        adapterStateReceiver = new AdapterStateReceiver(this);
        pairingReceiver = new PairingRequestReceiver2(this);
        rxFrameLength = 0;
        rxFrameNumber = 0;
        connectionParams = null;
        deviceName = null;
        sendRate = 0.0;
        recvRate = 0.0;
        savedParam = null;
        paramSaved = false;
        paramLoaded = false;
        Log.w("BluetoothCommManager_noAck", "BluetoothManager version=" + VERSION);
        appContext = context;
        // lock and the condition variables are created once here and reused by every open and
        // close for the life of the singleton; only exchangeLock and pairDone are recreated per
        // open.
        lock = new ReentrantLock();
        adapterEnableLock = new ConditionVariable();
        connectDone = new ConditionVariable();
        failDone = new ConditionVariable();
        ackReady = new ConditionVariable();
        adapterEnabled = false;
        connected = false;
        sending = false;
        unpackState = FrameSegment.STX;
        rawDataList.clear();
        frameDataList.clear();
        lrc = 0;
        // Loads per-phone RFCOMM defaults from the bundled XML through PhoneParamLoader under the
        // "bluetooth" key and casts the result to RfCommMode; the log line that follows reads all
        // three of its values.
        commParams = (RfCommMode) new PhoneParamLoader("bluetooth")
                .loadFromResource("com/landicorp/liu/comm/api/BluetoothCommParams.xml");
        BtLogger.logDebug("BluetoothCommManager_noAck",
                "phone model=" + Build.MODEL + ",rfCommMethod=" + (int) commParams.getRfCommMethod() + ",SleepTime="
                + (int) commParams.getSleepTime() + ",needPair=" + (int) commParams.getNeedPair());
        try {
            // A Random with the fixed seed 256, reduced modulo 256 and narrowed to a byte, so the
            // starting sequence number handed to FramePacker.initSequence lies in -128..127 and is
            // the same on every run.
            byte frameNumber = (byte) (new Random(256L).nextInt() % 256);
            BtLogger.logDebug("BluetoothCommManager_noAck", "creator fun--framNum =" + (int) frameNumber);
            FramePacker.initSequence((short) frameNumber);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On the main thread the adapter is read directly; from another thread the work is handed
        // to the main-looper handler instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            // Not on the main thread: ask the main-looper handler and wait for it.
            synchronized (adapterLock) {
                // The message is sent while holding adapterLock, so a handler that synchronizes on
                // adapterLock to call notify cannot do so before wait() has released the monitor;
                // the wait ends only on such a notify or an interrupt.
                adapterHandler.obtainMessage(1).sendToTarget();
                try {
                    adapterLock.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Static accessors let helper threads and receivers that were handed the manager change its
     * package-private state; each does a single assignment without taking lock.
     */
    static void clearConnectThread(BluetoothCommManager2 manager) {
        manager.connectThread = null;
    }

    static void clearReplyPending(BluetoothCommManager2 manager) {
        manager.replyPending = false;
    }

    static void setStateConnected(BluetoothCommManager2 manager) {
        manager.connectState = 2;
    }

    /**
     * Returns the link to idle-connected after an exchange: default timeouts, state 2 and sending
     * cleared, which lets the next master/slave sendData pass its gate again.
     */
    static void resetExchange(BluetoothCommManager2 manager) {
        manager.ackTimeout = 1000L;
        manager.exchangeTimeout = 5000L;
        manager.connectState = 2;
        manager.sending = false;
    }

    static void clearExchangeTimer(BluetoothCommManager2 manager) {
        manager.exchangeTimer = null;
    }

    /**
     * Static bridge so helper classes holding the manager can send a frame through the private
     * sendFrame.
     */
    static int sendFrame(BluetoothCommManager2 manager, FrameData commData) {
        return manager.sendFrame(commData);
    }

    /**
     * Packs commData into an encoded frame and writes its bytes through dataWriteThread.
     */
    private int sendFrame(FrameData commData) {
        try {
            EncodedFrame frame = FramePacker.packFrame(commData);
            // A null dataWriteThread, or a null thrown while packing, raises the
            // NullPointerException handled below instead of reaching the caller.
            dataWriteThread.write(frame.toBytes());
        } catch (NullPointerException e) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "exchangeData(CommData commdata)--NullPointerException");
            // The failure is reported asynchronously through DelayThread, not through the
            // return value.
            new DelayThread(this).start();
        }
        // Always 0, so sendData and cancelExchange cannot learn from the return value that a write
        // failed; only DelayThread reports it.
        return 0;
    }

    /**
     * Opens a link in the given mode using the caller's RfCommMode to pick test overrides. Returns
     * 0 when already connected or on success, -1 for a malformed MAC, -2 for adapter, receiver,
     * pairing or connection failures, and -3 for an unknown mode or a connection wait that ran
     * past 59 s.
     */
    private synchronized int tryOpenDevice(String mac, RfCommMode bluetoothParam, ExchangeCallback callback,
            ExchangeMode mode) {
        int ret = 0;
        // Held from here until each return below; every exit, including the early -2 and -3
        // returns, calls unlock by hand.
        lock.lock();
        // Already connected: returns 0 without touching the existing link, its mode or its
        // callback.
        if (connected) {
            lock.unlock();
        } else {
            BtLogger.logDebug("BluetoothCommManager_noAck", "tryOpenDevice(identifiers,bluetoothParam,cb,mode)");
            BtLogger.logDebug("BluetoothCommManager_noAck", "mac=" + mac);
            if (mode == ExchangeMode.MODE_DUPLEX) {
                commMode = 1;
                BtLogger.logDebug("BluetoothCommManager_noAck", "tryOpenDevice with callback--CommunicationMode=MODE_DUPLEX");
            } else {
                // A mode other than duplex or master/slave is refused with -3 before any field is
                // changed.
                if (mode != ExchangeMode.MODE_MASTERSLAVE) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "tryOpenDevice with callback--CommunicationMode error");
                    lock.unlock();
                    return -3;
                }
                commMode = 0;
                BtLogger.logDebug("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--CommunicationMode=MODE_MASTERSLAVE");
            }
            // Resets every per-attempt flag so nothing from an earlier failed or broken open
            // carries into this one; tryOpen marks the attempt as coming from this method, while
            // openDevice4 and openDevice2 set it false.
            opening = true;
            // Any device search started through the base class is stopped before this open goes on
            // to connect.
            CommunicationManagerBase.stopSearchDevices();
            macAddress = mac;
            this.callback = callback;
            reconnecting = false;
            connectAttempts = 0;
            lastError = -1;
            deviceFound = false;
            pairDone = new ConditionVariable();
            createBondCount = 0;
            breakOpen = false;
            connectPending = false;
            pairing = false;
            exchangeLock = new ReentrantLock();
            closing = false;
            connectFailed = false;
            crcError = false;
            replyPending = false;
            reconnectCount = 0;
            pairFailed = -1;
            tryOpen = true;
            if (scanTimeoutTimer != null) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "tryOpenDevice with callback--cancel mScanTimeoutTimer--6");
                scanTimeoutTimer.cancel();
                scanTimeoutTimer = null;
            }
            // Parser buffers are reset under unpackLock so an unpack thread from a previous link
            // cannot observe them half-cleared.
            synchronized (unpackLock) {
                unpackState = FrameSegment.STX;
                rawDataList.clear();
                frameDataList.clear();
                currentFrame = new EncodedFrame();
                lrc = 0;
            }
            // BluetoothAdapter.checkBluetoothAddress accepts only the colon-separated upper-case
            // form, so for example "00:11:22:aa:bb:cc" is rejected here with -1 while
            // "00:11:22:AA:BB:CC" passes.
            if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
                BtLogger.logInfo("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--bluetooth device is not legal," + mac);
                lock.unlock();
                ret = -1;
            } else {
                adapter = defaultAdapter;
                // getRemoteDevice returns a device object for any valid address whether or not it
                // is in range; reachability is only tested by the connect thread later.
                BluetoothDevice remoteDevice = adapter.getRemoteDevice(mac);
                targetDevice = remoteDevice;
                connectedDevice = remoteDevice;
                if (!adapter.isEnabled()) {
                    BtLogger.logInfo("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--Bluetooth is not open,opening now!");
                    // The STATE_CHANGED receiver runs on its own HandlerThread so its callback is
                    // not queued behind this thread, which is about to block on adapterEnableLock.
                    HandlerThread thread = new HandlerThread("BluetoothOPThread");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        appContext.registerReceiver(adapterStateReceiver,
                                new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, handler);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--IllegalStateException--1-5-");
                        thread.quit();
                        lock.unlock();
                        return -2;
                    } catch (Exception e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--registerReceiver-unknow Exception catched--15--");
                        thread.quit();
                        lock.unlock();
                        return -2;
                    }
                    // enable() returning false means the request was refused outright; the state
                    // receiver is removed, its thread stopped and -2 returned without waiting.
                    if (!adapter.enable()) {
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--Bluetooth is opening failed !");
                        try {
                            appContext.unregisterReceiver(adapterStateReceiver);
                        } catch (IllegalArgumentException e) {
                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                    "tryOpenDevice with callback--IllegalArgumentException");
                        } catch (Exception e) {
                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                    "tryOpenDevice with callback--unknown Exception catched--41--");
                        }
                        thread.quit();
                        lock.unlock();
                        return -2;
                    }
                    // Waits up to 10 s for adapterEnableLock to be opened; whether the open
                    // continues depends on adapterEnabled below, not on whether this wait timed
                    // out.
                    adapterEnableLock.block(10000L);
                    adapterEnableLock.close();
                    try {
                        appContext.unregisterReceiver(adapterStateReceiver);
                    } catch (IllegalArgumentException e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "tryOpenDevice with callback--IllegalArgumentException");
                    } catch (Exception e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--unknown Exception catched--42--");
                    }
                    thread.quit();
                    if (!adapterEnabled) {
                        lock.unlock();
                        return -2;
                    }
                }
                // Discovery is cancelled before any bonding or connecting starts.
                if (adapter.isDiscovering()) {
                    BtLogger.logInfo("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--is discovering, cancelDisCovery");
                    adapter.cancelDiscovery();
                }
                // Pairing-request and bond-state broadcasts are delivered on a dedicated thread so
                // they can still be handled while this thread blocks in pairDone.block and
                // connectDone.block; maximum priority only matters for ordered broadcasts, where
                // it puts this receiver first.
                broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
                broadcastThread.start();
                broadcastHandler = new Handler(broadcastThread.getLooper());
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
                filter.setPriority(Integer.MAX_VALUE);
                try {
                    appContext.registerReceiver(pairingReceiver, filter, null, broadcastHandler);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    BtLogger.logInfo("BluetoothCommManager_noAck", "tryOpenDevice with callback--IllegalStateException--2-5-");
                    broadcastThread.quit();
                    lock.unlock();
                    return -2;
                } catch (Exception e) {
                    e.printStackTrace();
                    BtLogger.logInfo("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--registerReceiver-unknow Exception catched--16--");
                    broadcastThread.quit();
                    lock.unlock();
                    return -2;
                }
                closeRequested = false;
                BtLogger.logDebug("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--ConnectStateReceiverRegistered=" + receiverRegistered);
                // The ACL receiver is registered only when the static flag says it is not. The
                // unregister first clears any registration the flag missed, and the
                // IllegalArgumentException it throws when nothing was registered is the expected
                // case and only logged.
                if (!receiverRegistered) {
                    try {
                        appContext.unregisterReceiver(aclDisconnectReceiver);
                        receiverRegistered = false;
                    } catch (IllegalArgumentException e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--Receiver not registered--8--");
                    } catch (Exception e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--unknown Exception catched--43--");
                    }
                    connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
                    connectBroadcastThread.start();
                    connectBroadcastHandler = new Handler(connectBroadcastThread.getLooper());
                    IntentFilter filter1 = new IntentFilter();
                    filter1.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                    filter1.setPriority(Integer.MAX_VALUE);
                    try {
                        appContext.registerReceiver(aclDisconnectReceiver, filter1, null, connectBroadcastHandler);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--IllegalStateException--3-5-");
                        // If the ACL receiver cannot be registered, the pairing receiver
                        // registered just before and both broadcast threads are released before
                        // returning -2.
                        broadcastThread.quit();
                        try {
                            appContext.unregisterReceiver(pairingReceiver);
                        } catch (IllegalArgumentException ex) {
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                        } catch (Exception ex) {
                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                    "tryOpenDevice with callback--unknown Exception catched--44--");
                        }
                        connectBroadcastThread.quit();
                        lock.unlock();
                        return -2;
                    } catch (Exception e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--registerReceiver-unknow Exception catched--17--");
                        broadcastThread.quit();
                        try {
                            appContext.unregisterReceiver(pairingReceiver);
                        } catch (IllegalArgumentException ex) {
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                        } catch (Exception ex) {
                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                    "tryOpenDevice with callback--unknown Exception catched--44--");
                        }
                        connectBroadcastThread.quit();
                        lock.unlock();
                        return -2;
                    }
                    receiverRegistered = true;
                }
                BtLogger.logDebug("BluetoothCommManager_noAck",
                        "user indicate para:RfCommMethod=" + (int) bluetoothParam.getRfCommMethod() + ",SleepTime="
                        + (int) bluetoothParam.getSleepTime() + ",NeedPair=" + (int) bluetoothParam.getNeedPair());
                // The three caller values are combined by RfCommMode into one modeCode, which
                // picks the test overrides below.
                short paramCode = new RfCommMode(bluetoothParam.getRfCommMethod(),
                        bluetoothParam.getSleepTime(), bluetoothParam.getNeedPair()).modeCode;
                BtLogger.logDebug("BluetoothCommManager_noAck",
                        "setTestBluetoothParameter:testMode=true,para=" + (int) paramCode);
                // testMode goes on first and back off for code 0, 13 and unknown codes. Codes 1-4
                // choose RFCOMM method 3, 5-8 method 1 and 9-12 method 2; within each group of
                // four needPair runs 0,0,1,1 and sleep time 3000,1000,3000,1000. For example code
                // 6 gives needPair 0, method 1 and 1000 ms. Codes that turn testMode off leave the
                // three overrides at whatever they held before.
                testMode = true;
                // Combined code selects needPair, RFCOMM method and sleep time for test mode.
                switch (paramCode) {
                    case 0:
                        testMode = false;
                        break;
                    case 1:
                        testNeedPair = 0;
                        testRfCommMethod = 3;
                        testSleepTime = 3000;
                        break;
                    case 2:
                        testNeedPair = 0;
                        testRfCommMethod = 3;
                        testSleepTime = 1000;
                        break;
                    case 3:
                        testNeedPair = 1;
                        testRfCommMethod = 3;
                        testSleepTime = 3000;
                        break;
                    case 4:
                        testNeedPair = 1;
                        testRfCommMethod = 3;
                        testSleepTime = 1000;
                        break;
                    case 5:
                        testNeedPair = 0;
                        testRfCommMethod = 1;
                        testSleepTime = 3000;
                        break;
                    case 6:
                        testNeedPair = 0;
                        testRfCommMethod = 1;
                        testSleepTime = 1000;
                        break;
                    case 7:
                        testNeedPair = 1;
                        testRfCommMethod = 1;
                        testSleepTime = 3000;
                        break;
                    case 8:
                        testNeedPair = 1;
                        testRfCommMethod = 1;
                        testSleepTime = 1000;
                        break;
                    case 9:
                        testNeedPair = 0;
                        testRfCommMethod = 2;
                        testSleepTime = 3000;
                        break;
                    case 10:
                        testNeedPair = 0;
                        testRfCommMethod = 2;
                        testSleepTime = 1000;
                        break;
                    case 11:
                        testNeedPair = 1;
                        testRfCommMethod = 2;
                        testSleepTime = 3000;
                        break;
                    case 12:
                        testNeedPair = 1;
                        testRfCommMethod = 2;
                        testSleepTime = 1000;
                        break;
                    case 13:
                        {
                            testMode = false;
                            noDelay = true;
                            BtLogger.logDebug("BluetoothCommManager_noAck", "setTestBluetoothParameter--user set no delay");
                            break;
                        }
                    default:
                        testMode = false;
                        break;
                }
                BtLogger.logDebug("BluetoothCommManager_noAck",
                        "user set btParameter:needPair=" + (int) testNeedPair + ",RfCommMethodNum="
                        + (int) testRfCommMethod + ",SleepTime=" + (int) testSleepTime);
                // Cleared before the connect thread exists, so only this attempt can set it to
                // true.
                setupSuccess = false;
                // The connect thread is built before the bonding decision so every branch below
                // can start it or cancel it.
                connectThread = new BluetoothConnectThread(this, remoteDevice);
                BtLogger.logDebug("BluetoothCommManager_noAck", "tryOpenDevice with callback----cancelDiscovery");
                adapter.cancelDiscovery();
                BtLogger.logDebug("BluetoothCommManager_noAck", "phone model=" + Build.MODEL);
                // When needPairParam is 0, bonding is skipped and the connection is attempted directly.
                if (needPairParam == 0) {
                    BtLogger.logDebug("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--par file indicate this phone can not pair here.");
                    connectThread.setDaemon(true);
                    connectThread.start();
                    connectState = 1;
                } else if (remoteDevice.getBondState() == 10) {
                    bondedBefore = false;
                    try {
                        // If the bond request cannot even be issued, the open still starts the
                        // connect thread instead of failing.
                        if (!BluetoothReflectUtils.bondDevice(remoteDevice.getClass(), remoteDevice)) {
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "tryOpenDevice with callback--ClsUtils.createBond fail.");
                            connectThread.setDaemon(true);
                            connectThread.start();
                            connectState = 1;
                        } else {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "tryOpenDevice with callback--wait pair");
                            // Waits up to 40 s for pairDone; block is true when it was opened and
                            // false on timeout, and the bond state is then read again.
                            boolean block = pairDone.block(40000L);
                            pairDone.close();
                            pairDone = null;
                            // BOND_BONDED (12) after the wait means pairing finished, so the
                            // connect goes ahead normally.
                            if (remoteDevice.getBondState() == 12) {
                                connectThread.setDaemon(true);
                                connectThread.start();
                                connectState = 1;
                            } else {
                                new StringBuilder("pairing=").append(pairing).append(",block ret=").append(block)
                                        .append(",creabBondCount=").append(createBondCount);
                                // Timed out with no pairing request seen: pairFailed is set to 0
                                // and the connect thread is started anyway.
                                if (!pairing && !block) {
                                    pairFailed = 0;
                                    connectThread.setDaemon(true);
                                    connectThread.start();
                                    connectState = 1;
                                } else {
                                    // Reached when pairDone was opened or a pairing request
                                    // arrived without the bond finishing. If pairing was seen or
                                    // fewer than 6 bond attempts were counted, the open is
                                    // abandoned: receivers removed, connect thread cancelled and
                                    // -2 returned. Example: pairing false, block true and
                                    // createBondCount 6 skips this block and connects with
                                    // pairFailed 0.
                                    if (pairing || createBondCount < 6) {
                                        broadcastThread.quit();
                                        try {
                                            appContext.unregisterReceiver(pairingReceiver);
                                        } catch (IllegalArgumentException e) {
                                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                                    "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                                        } catch (Exception e) {
                                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                                    "tryOpenDevice with callback--unknown Exception catched--45--");
                                        }
                                        if (connectBroadcastThread != null) {
                                            connectBroadcastThread.quit();
                                            connectBroadcastThread = null;
                                        } else {
                                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                                    "tryOpenDevice with callback--broadcastThreadConnect=null");
                                        }
                                        try {
                                            appContext.unregisterReceiver(aclDisconnectReceiver);
                                            receiverRegistered = false;
                                        } catch (IllegalArgumentException e) {
                                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                                    "tryOpenDevice with callback--Receiver not registered--133--");
                                        } catch (Exception e) {
                                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                                    "tryOpenDevice with callback--unknown Exception catched--46--");
                                        }
                                        // State goes to closed before the connect thread is
                                        // cancelled so anything reading connectState during the
                                        // cancel sees no attempt in progress.
                                        connectState = 0;
                                        if (connectThread != null) {
                                            // cancel5 runs before interrupt so the thread's own
                                            // cancel handling comes first; the interrupt then
                                            // wakes it from any sleep or wait, and the reference
                                            // is cleared so close paths skip it.
                                            connectThread.cancel5();
                                            BluetoothConnectThread threadTemp = connectThread;
                                            try {
                                                threadTemp.interrupt();
                                            } catch (Exception e) {
                                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                                        "Exception-1-thread_temp.interrupt Exception:" + e);
                                            }
                                            connectThread = null;
                                        }
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                                "tryOpenDevice with callback--pair timeout or pinCode wrong");
                                        lock.unlock();
                                        return -2;
                                    }
                                    pairFailed = 0;
                                    connectThread.setDaemon(true);
                                    connectThread.start();
                                    connectState = 1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the bond request or the wait lands here; the open
                        // still connects unless connectThread has been cleared in the meantime, in
                        // which case everything registered so far is released and -2 returned.
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--Exception e--ClsUtils.createBond fail.");
                        if (connectThread == null) {
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "tryOpenDevice with callback--mSetupConnectionThread=null--5--");
                            broadcastThread.quit();
                            try {
                                appContext.unregisterReceiver(pairingReceiver);
                            } catch (IllegalArgumentException ex) {
                                BtLogger.logInfo("BluetoothCommManager_noAck",
                                        "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                            } catch (Exception ex) {
                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                        "tryOpenDevice with callback--unknown Exception catched--45--");
                            }
                            if (connectBroadcastThread != null) {
                                connectBroadcastThread.quit();
                                connectBroadcastThread = null;
                            } else {
                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                        "tryOpenDevice with callback--broadcastThreadConnect=null");
                            }
                            try {
                                appContext.unregisterReceiver(aclDisconnectReceiver);
                                receiverRegistered = false;
                            } catch (IllegalArgumentException ex) {
                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                        "tryOpenDevice with callback--Receiver not registered--133--");
                            } catch (Exception ex) {
                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                        "tryOpenDevice with callback--unknown Exception catched--46--");
                            }
                            connectState = 0;
                            if (connectThread != null) {
                                connectThread.cancel5();
                                BluetoothConnectThread threadTemp = connectThread;
                                try {
                                    threadTemp.interrupt();
                                } catch (Exception ex) {
                                    BtLogger.logDebug("BluetoothCommManager_noAck",
                                            "Exception-1-thread_temp.interrupt Exception:" + ex);
                                }
                                connectThread = null;
                            }
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "tryOpenDevice with callback--mSetupConnectionThread=null,return -2");
                            lock.unlock();
                            return -2;
                        }
                        connectThread.setDaemon(true);
                        connectThread.start();
                        connectState = 1;
                    }
                } else {
                    // Any state other than BOND_NONE counts as an earlier bond, and the connect
                    // thread starts without a bond request.
                    bondedBefore = true;
                    BtLogger.logDebug("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--bonded last time, connect directly");
                    connectThread.setDaemon(true);
                    connectThread.start();
                    connectState = 1;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Blocks for up to 60 s until the attempt ends; the elapsed time measured here
                // decides between -2 and -3 if the attempt fails.
                connectDone.block(60000L);
                connectDone.close();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                // The pairing receiver and its thread are dropped whatever the outcome, since
                // bonding is over once the connect wait ends; the ACL receiver stays only on
                // success.
                broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(pairingReceiver);
                } catch (IllegalArgumentException e) {
                    BtLogger.logInfo("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
                } catch (Exception e) {
                    BtLogger.logDebug("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--unknown Exception catched--47--");
                }
                // setupSuccess is written by the connect attempt; true means the socket connected
                // during the wait.
                if (setupSuccess) {
                    // A cancel requested while connecting is honoured only now: the fresh link is
                    // torn down with closeResourceInner, which does not take lock, and -2
                    // returned.
                    if (breakOpen) {
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--connecting bluetooth failed,beacuse user BreakOpenProcess--5");
                        closeResourceInner();
                        lock.unlock();
                        ret = -2;
                    } else {
                        BtLogger.logInfo("BluetoothCommManager_noAck", "tryOpenDevice with callback--creat CtrlThread");
                        // Control and unpack threads start only after the socket is up, and the
                        // 100 ms pause runs before connected becomes true; isConnected reads
                        // connected without lock.
                        ctrlThread = new CtrlThread(this, (byte) 0);
                        ctrlThread.start();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "tryOpenDevice with callback--creat UnpackDataThread");
                        unpackThread = new UnpackDataThread2(this, (byte) 0);
                        unpackThread.start();
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        connected = true;
                        sending = false;
                        connectState = 2;
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--connecting bluetooth success");
                        lock.unlock();
                    }
                } else {
                    BtLogger.logInfo("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--mSetupConnectionSuccess=" + setupSuccess);
                    // On failure the ACL receiver and its thread are released as well, unlike on
                    // success where they stay to watch the live link.
                    if (connectBroadcastThread != null) {
                        connectBroadcastThread.quit();
                        connectBroadcastThread = null;
                    } else {
                        BtLogger.logDebug("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--broadcastThreadConnect=null");
                    }
                    try {
                        appContext.unregisterReceiver(aclDisconnectReceiver);
                        receiverRegistered = false;
                    } catch (IllegalArgumentException e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--Receiver not registered--133--");
                    } catch (Exception e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--unknown Exception catched--48--");
                    }
                    connectFailed = true;
                    connectState = 0;
                    if (connectThread != null) {
                        // ResourceCloseThread does the cleanup of the failed attempt on another
                        // thread while this waits up to 10 s on failDone, then interrupts the
                        // connect thread.
                        new ResourceCloseThread(this).start();
                        failDone.block(10000L);
                        failDone.close();
                        BluetoothConnectThread threadTemp = connectThread;
                        try {
                            threadTemp.interrupt();
                        } catch (Exception e) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "Exception-1-thread_temp.interrupt Exception:" + e);
                        }
                        connectThread = null;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BtLogger.logInfo("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--connecting bluetooth failed");
                    lock.unlock();
                    // A wait longer than 59 s means the 60 s limit ran out and is reported as -3;
                    // an attempt that ended earlier without success gives -2. Example: failure
                    // signalled after 12000 ms gives -2, no signal gives about 60000 ms and -3.
                    ret = elapsed > 59000L ? -3 : -2;
                }
            }
        }
        return ret;
    }

    /**
     * Returns the singleton, creating it on first use; synchronized on the class so two first
     * calls cannot build two managers.
     */
    public static synchronized BluetoothCommManager2 getInstance(Context context) {
        BtLogger.logDebug("BluetoothCommManager_noAck", "getInstance(Context ctx) begin!Context=" + context);
        Log.w("BluetoothCommManager_noAck", "BluetoothManager version=" + VERSION);
        if (instance == null) {
            BtLogger.logDebug("BluetoothCommManager_noAck", "mBtCommManager == null, creat a new mBtCommManager!");
            instance = new BluetoothCommManager2(context);
        } else if (context != appContext) {
            BtLogger.logDebug("BluetoothCommManager_noAck", "context is not equal last, refresh it!");
            BtLogger.logDebug("BluetoothCommManager_noAck",
                    "getInstance()--ConnectStateReceiverRegistered=" + receiverRegistered);
            // Unregisters only when the static flag says the receiver is registered; the flag is
            // cleared only when unregisterReceiver succeeds.
            if (receiverRegistered && aclDisconnectReceiver != null) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "unregister bluetoothConnectStateRequest Receiver");
                try {
                    appContext.unregisterReceiver(aclDisconnectReceiver);
                    receiverRegistered = false;
                } catch (IllegalArgumentException ex) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--1--");
                } catch (Exception ex) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--1--");
                }
            }
            appContext = context;
        }
        return instance;
    }

    static void clearExchangeActive(BluetoothCommManager2 manager) {
        manager.exchangeActive = false;
    }

    static void resetAckTimeout(BluetoothCommManager2 manager) {
        manager.ackTimeout = 1000L;
    }

    /**
     * unpackBluetoothFrame zeroes lrc itself only after a matching checksum; this accessor is the
     * other way to restart the running sum.
     */
    static void resetLrc(BluetoothCommManager2 manager) {
        manager.lrc = 0;
    }

    /**
     * crcError is raised by unpackBluetoothFrame on a checksum mismatch; this clears it without
     * sending anything, unlike sendNak.
     */
    static void clearCrcError(BluetoothCommManager2 manager) {
        manager.crcError = false;
    }

    /**
     * Reads saved parameters from btCommParam/btCommParams.xml under the app's files directory.
     * Returns null when the file is missing or ParamHolder cannot load it, so callers must handle
     * null.
     */
    static RfCommMode loadCommParams(Context context) {
        RfCommMode params = null;
        ParamHolder paramFile = new ParamHolder();
        File filesDir = context.getFilesDir();
        new File(new StringBuilder(String.valueOf(filesDir.getPath())).append(File.separator).append("btCommParam")
                .toString());
        File file = new File(new StringBuilder(String.valueOf(filesDir.getPath())).append(File.separator)
                .append("btCommParam").append(File.separator).append("btCommParams.xml").toString());
        if (!file.exists()) {
            BtLogger.logDebug("BluetoothCommManager_noAck", "load-- " + file.toString() + ",not exist ");
        } else {
            BtLogger.logDebug("BluetoothCommManager_noAck", "Load path = " + file.getAbsolutePath());
            if (paramFile.loadParams(file.getAbsolutePath())) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "load path success!");
                BtLogger.logDebug("BluetoothCommManager_noAck", "load--commparams = " + paramFile.getParams().toString());
                params = paramFile.getParams();
            } else {
                BtLogger.logDebug("BluetoothCommManager_noAck", "load--load path failure!");
            }
        }
        return params;
    }

    /**
     * Writes params to the same file loadCommParams reads; returns true only when
     * ParamHolder.saveParams reports success.
     */
    static boolean saveCommParams(Context context, RfCommMode params) {
        boolean saved = false;
        ParamHolder paramFile = new ParamHolder(params);
        BtLogger.logDebug("BluetoothCommManager_noAck",
                "save par to filesystem,BluetoothCommParam.rfCommMethod=" + (int) params.getRfCommMethod()
                + ",BluetoothCommParam.sleepTime=" + (int) params.getSleepTime() + ",BluetoothCommParam.needPair="
                + (int) params.getNeedPair());
        File filesDir = context.getFilesDir();
        File dir = new File(new StringBuilder(String.valueOf(filesDir.getPath())).append(File.separator)
                .append("btCommParam").toString());
        File file = new File(new StringBuilder(String.valueOf(filesDir.getPath())).append(File.separator)
                .append("btCommParam").append(File.separator).append("btCommParams.xml").toString());
        // The directory and an empty file are created only when the directory is missing; when the
        // directory already exists the path is passed to saveParams as it stands.
        if (!dir.exists()) {
            dir.mkdirs();
            try {
                // A failure to create the empty file returns false before saveParams is tried.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                BtLogger.logDebug("BluetoothCommManager_noAck", "save--btComParFile.createNewFile() failure!---IOException");
                return saved;
            }
        }
        BtLogger.logDebug("BluetoothCommManager_noAck", "save path = " + file.getAbsolutePath());
        if (paramFile.saveParams(file.getAbsolutePath())) {
            BtLogger.logDebug("BluetoothCommManager_noAck", "save path success!");
            saved = true;
        } else {
            BtLogger.logDebug("BluetoothCommManager_noAck", "save path failure!");
        }
        return saved;
    }

    static void setOpening(BluetoothCommManager2 manager) {
        manager.opening = true;
    }

    static void setAdapterEnabled(BluetoothCommManager2 manager) {
        manager.adapterEnabled = true;
    }

    static void setPairing(BluetoothCommManager2 manager) {
        manager.pairing = true;
    }

    /**
     * Turns test mode off but keeps the three override values; clearTestCounter resets those.
     */
    static void disableTestMode() {
        testMode = false;
    }

    /**
     * Clears the three test overrides before the connect thread refills them; testMode stays.
     */
    static void clearTestCounter() {
        testRfCommMethod = -1;
        testNeedPair = -1;
        testSleepTime = -1;
    }

    /**
     * Answers a frame that failed its LRC with a NAK and clears the error.
     */
    static void sendNak(BluetoothCommManager2 manager) {
        manager.sendFrame(new FrameData((byte) 78, null));
        manager.crcError = false;
    }

    /**
     * The devices a search found; the receivers and handlers call it when a search completes.
     */
    final Set getDevices() {
        return deviceSet;
    }

    /**
     * Restores default timeouts and marks the link closed and idle; every close path calls it.
     */
    private void resetState() {
        ackTimeout = 1000L;
        exchangeTimeout = 5000L;
        connectState = 0;
        sending = false;
        connected = false;
    }

    /**
     * Tears the link down without taking lock or checking connected, so it can run from an open
     * method that already holds lock, as on the breakOpen path. Unlike closeResource it always
     * waits the full 3 s ACL window, does not end a running download and leaves closeNoWait
     * unchanged.
     */
    void closeResourceInner() {
        BtLogger.logDebug("BluetoothCommManager_noAck", "closeResourceInner");
        // The closing flags go up before anything is stopped, and the 20 ms sleep follows so other
        // threads can see them first.
        closing = true;
        closeRequested = true;
        try {
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        reconnecting = false;
        if (exchangeTimer != null) {
            exchangeTimer.cancel();
            exchangeTimer = null;
        }
        // Pending what=0 messages are removed and the looper stopped; nulling receiveHandler makes
        // unpackBluetoothFrame drop any frame it finishes after this point.
        if (receiveHandler != null) {
            receiveHandler.removeMessages(0);
            receiveHandler.getLooper().quit();
            receiveHandler = null;
            ctrlThread = null;
        }
        if (unpackHandler != null) {
            unpackHandler.removeMessages(0);
            unpackHandler.getLooper().quit();
            unpackHandler = null;
            unpackThread = null;
        }
        if (connectThread != null) {
            connectThread.cancel5();
            BluetoothConnectThread threadTemp = connectThread;
            try {
                threadTemp.interrupt();
            } catch (Exception e) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "Exception-1-thread_temp.interrupt Exception:" + e);
            }
            connectThread = null;
        }
        // After the writer is cancelled and cleared, any sendFrame call falls into its
        // NullPointerException branch.
        if (dataWriteThread != null) {
            dataWriteThread.cancel4();
            dataWriteThread = null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        BtLogger.logDebug("BluetoothCommManager_noAck", "close--wait ACL disconnect broadcast");
        // Waits up to 3000 ms for aclDisconnectLock to be opened, then pauses 100 ms before
        // closing it for the next close.
        aclDisconnectLock.block(3000L);
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        aclDisconnectLock.close();
        if (connectBroadcastThread != null) {
            connectBroadcastThread.quit();
            connectBroadcastThread = null;
        } else {
            BtLogger.logDebug("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
        }
        BtLogger.logDebug("BluetoothCommManager_noAck",
                "closeResource()--ConnectStateReceiverRegistered=" + receiverRegistered);
        if (receiverRegistered) {
            try {
                appContext.unregisterReceiver(aclDisconnectReceiver);
                receiverRegistered = false;
            } catch (IllegalArgumentException e) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--13--");
            } catch (Exception e) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--58--");
            }
        }
        resetState();
        ackWaiting = false;
        if (downloading) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "closeResourceInner:downloadFlag=true,reset it");
            downloading = false;
            timeoutEnabled = true;
        }
        commMode = -1;
        exchangeActive = false;
        lastError = -1;
        deviceFound = false;
        connectedDevice = null;
        downloading = false;
        if (scanTimeoutTimer != null) {
            BtLogger.logDebug("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--9");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }
        long currentTimeMillis1 = System.currentTimeMillis();
        BtLogger.logDebug("BluetoothCommManager_noAck",
                "tempTime2=" + currentTimeMillis1 + ",tempTime1=" + currentTimeMillis + ",tempTime2-tempTime1="
                + (currentTimeMillis1 - currentTimeMillis));
        // If less than 2 s passed since the ACL wait began, 1 s more is added; a wait that timed
        // out at 3000 ms already exceeds 2 s and adds nothing. Example: the lock opens after 300
        // ms, about 400 ms have passed, so the method sleeps another 1000 ms.
        if (currentTimeMillis1 - currentTimeMillis < 2000L) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        exchangeLock = null;
        BtLogger.logDebug("BluetoothCommManager_noAck", "closeResourceInner done");
    }

    @Override
    public final synchronized int openDevice4(String mac) {
        int ret = 0;
        // Same locking rule as the other open methods: every return below first releases lock by
        // hand.
        lock.lock();
        if (connected) {
            lock.unlock();
        } else {
            BtLogger.logDebug("BluetoothCommManager_noAck", "openDevice(String identifiers)");
            BtLogger.logDebug("BluetoothCommManager_noAck", "mac=" + mac);
            BtLogger.logDebug("BluetoothCommManager_noAck", "commMode = MODE_MASTERSLAVE");
            opening = true;
            CommunicationManagerBase.stopSearchDevices();
            macAddress = mac;
            reconnecting = false;
            connectAttempts = 0;
            // Fixed to master/slave, so sendData here always waits for the reply state to clear
            // before the next exchange.
            commMode = 0;
            lastError = -1;
            deviceFound = false;
            pairDone = new ConditionVariable();
            createBondCount = 0;
            breakOpen = false;
            connectPending = false;
            pairing = false;
            exchangeLock = new ReentrantLock();
            closing = false;
            connectFailed = false;
            crcError = false;
            replyPending = false;
            reconnectCount = 0;
            pairFailed = -1;
            // tryOpen false marks an open not made through tryOpenDevice.
            tryOpen = false;
            if (scanTimeoutTimer != null) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--2");
                scanTimeoutTimer.cancel();
                scanTimeoutTimer = null;
            }
            synchronized (unpackLock) {
                unpackState = FrameSegment.STX;
                rawDataList.clear();
                frameDataList.clear();
                currentFrame = new EncodedFrame();
                lrc = 0;
            }
            // Upper-case colon form required; a malformed address returns -1.
            if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
                BtLogger.logInfo("BluetoothCommManager_noAck", "bluetooth device is not legal," + mac);
                lock.unlock();
                ret = -1;
            } else {
                adapter = defaultAdapter;
                BluetoothDevice remoteDevice = adapter.getRemoteDevice(mac);
                targetDevice = remoteDevice;
                connectedDevice = remoteDevice;
                // Same enable path as tryOpenDevice: a dedicated receiver thread, a refusal from
                // enable() gives -2, then up to 10 s of waiting and a final check of
                // adapterEnabled.
                if (!adapter.isEnabled()) {
                    BtLogger.logInfo("BluetoothCommManager_noAck", "Bluetooth is not open,opening now!");
                    HandlerThread thread = new HandlerThread("BluetoothOPThread");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        appContext.registerReceiver(adapterStateReceiver,
                                new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, handler);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "IllegalStateException--1-1-");
                        thread.quit();
                        lock.unlock();
                        return -2;
                    } catch (Exception e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "registerReceiver-unknow Exception catched--3--");
                        thread.quit();
                        lock.unlock();
                        return -2;
                    }
                    if (!adapter.enable()) {
                        BtLogger.logInfo("BluetoothCommManager_noAck", "Bluetooth is opening failed !");
                        try {
                            appContext.unregisterReceiver(adapterStateReceiver);
                        } catch (IllegalArgumentException e) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "IllegalArgumentException");
                        } catch (Exception e) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--9--");
                        }
                        thread.quit();
                        lock.unlock();
                        return -2;
                    }
                    adapterEnableLock.block(10000L);
                    adapterEnableLock.close();
                    try {
                        appContext.unregisterReceiver(adapterStateReceiver);
                    } catch (IllegalArgumentException e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "IllegalArgumentException");
                    } catch (Exception e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--10--");
                    }
                    thread.quit();
                    if (!adapterEnabled) {
                        lock.unlock();
                        return -2;
                    }
                }
                if (adapter.isDiscovering()) {
                    BtLogger.logInfo("BluetoothCommManager_noAck", "is discovering, cancelDisCovery");
                    adapter.cancelDiscovery();
                }
                // Pairing and bond-state broadcasts again go to their own thread so they are
                // handled while this thread waits.
                broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
                broadcastThread.start();
                broadcastHandler = new Handler(broadcastThread.getLooper());
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
                filter.setPriority(Integer.MAX_VALUE);
                try {
                    appContext.registerReceiver(pairingReceiver, filter, null, broadcastHandler);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    BtLogger.logInfo("BluetoothCommManager_noAck", "IllegalStateException--2-1-");
                    broadcastThread.quit();
                    lock.unlock();
                    return -2;
                } catch (Exception e) {
                    e.printStackTrace();
                    BtLogger.logInfo("BluetoothCommManager_noAck", "registerReceiver-unknow Exception catched--4--");
                    broadcastThread.quit();
                    lock.unlock();
                    return -2;
                }
                closeRequested = false;
                BtLogger.logDebug("BluetoothCommManager_noAck",
                        "opendevice()--ConnectStateReceiverRegistered=" + receiverRegistered);
                // ACL receiver registered only when the static flag is false, after a defensive
                // unregister whose IllegalArgumentException is expected.
                if (!receiverRegistered) {
                    try {
                        appContext.unregisterReceiver(aclDisconnectReceiver);
                        receiverRegistered = false;
                    } catch (IllegalArgumentException e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--7--");
                    } catch (Exception e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--11--");
                    }
                    connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
                    connectBroadcastThread.start();
                    connectBroadcastHandler = new Handler(connectBroadcastThread.getLooper());
                    IntentFilter filter1 = new IntentFilter();
                    filter1.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                    filter1.setPriority(Integer.MAX_VALUE);
                    try {
                        appContext.registerReceiver(aclDisconnectReceiver, filter1, null, connectBroadcastHandler);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "IllegalStateException--3-1-");
                        broadcastThread.quit();
                        try {
                            appContext.unregisterReceiver(pairingReceiver);
                        } catch (IllegalArgumentException ex) {
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                        } catch (Exception ex) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--12--");
                        }
                        connectBroadcastThread.quit();
                        lock.unlock();
                        return -2;
                    } catch (Exception e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "registerReceiver-unknow Exception catched--5--");
                        broadcastThread.quit();
                        try {
                            appContext.unregisterReceiver(pairingReceiver);
                        } catch (IllegalArgumentException ex) {
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                        } catch (Exception ex) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--12--");
                        }
                        connectBroadcastThread.quit();
                        lock.unlock();
                        return -2;
                    }
                    receiverRegistered = true;
                }
                setupSuccess = false;
                connectThread = new BluetoothConnectThread(this, remoteDevice);
                BtLogger.logDebug("BluetoothCommManager_noAck", "opendevice()--cancelDiscovery");
                adapter.cancelDiscovery();
                BtLogger.logDebug("BluetoothCommManager_noAck", "phone model=" + Build.MODEL);
                // needPairParam 0 starts the connect thread without any bond request.
                if (needPairParam == 0) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "par file indicate this phone can not pair here.");
                    connectThread.setDaemon(true);
                    connectThread.start();
                    connectState = 1;
                } else if (remoteDevice.getBondState() == 10) {
                    bondedBefore = false;
                    try {
                        if (!BluetoothReflectUtils.bondDevice(remoteDevice.getClass(), remoteDevice)) {
                            BtLogger.logInfo("BluetoothCommManager_noAck", "ClsUtils.createBond fail.");
                            connectThread.setDaemon(true);
                            connectThread.start();
                            connectState = 1;
                        } else {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "opendevice()--wait pair");
                            boolean block = pairDone.block(40000L);
                            pairDone.close();
                            pairDone = null;
                            if (remoteDevice.getBondState() == 12) {
                                connectThread.setDaemon(true);
                                connectThread.start();
                                connectState = 1;
                            } else {
                                new StringBuilder("pairing=").append(pairing).append(",block ret=").append(block)
                                        .append(",creabBondCount=").append(createBondCount);
                                if (!pairing && !block) {
                                    pairFailed = 0;
                                    connectThread.setDaemon(true);
                                    connectThread.start();
                                    connectState = 1;
                                } else {
                                    if (pairing || createBondCount < 6) {
                                        broadcastThread.quit();
                                        try {
                                            appContext.unregisterReceiver(pairingReceiver);
                                        } catch (IllegalArgumentException e) {
                                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                                        } catch (Exception e) {
                                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                                    "--unknown Exception catched--13--");
                                        }
                                        if (connectBroadcastThread != null) {
                                            connectBroadcastThread.quit();
                                            connectBroadcastThread = null;
                                        } else {
                                            BtLogger.logDebug("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                                        }
                                        try {
                                            appContext.unregisterReceiver(aclDisconnectReceiver);
                                            receiverRegistered = false;
                                        } catch (IllegalArgumentException e) {
                                            BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--133--");
                                        } catch (Exception e) {
                                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                                    "--unknown Exception catched--14--");
                                        }
                                        connectState = 0;
                                        if (connectThread != null) {
                                            connectThread.cancel5();
                                            BluetoothConnectThread threadTemp = connectThread;
                                            try {
                                                threadTemp.interrupt();
                                            } catch (Exception e) {
                                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                                        "Exception-1-thread_temp.interrupt Exception:" + e);
                                            }
                                            connectThread = null;
                                        }
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                                "opendevice--pair timeout or pinCode wrong");
                                        lock.unlock();
                                        return -2;
                                    }
                                    pairFailed = 0;
                                    connectThread.setDaemon(true);
                                    connectThread.start();
                                    connectState = 1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exception from bonding: connect anyway unless connectThread has already
                        // been cleared, which releases receivers and returns -2.
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "Exception e--ClsUtils.createBond fail.");
                        if (connectThread == null) {
                            BtLogger.logInfo("BluetoothCommManager_noAck", "mSetupConnectionThread=null--1--");
                            broadcastThread.quit();
                            try {
                                appContext.unregisterReceiver(pairingReceiver);
                            } catch (IllegalArgumentException ex) {
                                BtLogger.logInfo("BluetoothCommManager_noAck",
                                        "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                            } catch (Exception ex) {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--13--");
                            }
                            if (connectBroadcastThread != null) {
                                connectBroadcastThread.quit();
                                connectBroadcastThread = null;
                            } else {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                            }
                            try {
                                appContext.unregisterReceiver(aclDisconnectReceiver);
                                receiverRegistered = false;
                            } catch (IllegalArgumentException ex) {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--133--");
                            } catch (Exception ex) {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--14--");
                            }
                            connectState = 0;
                            if (connectThread != null) {
                                connectThread.cancel5();
                                BluetoothConnectThread threadTemp = connectThread;
                                try {
                                    threadTemp.interrupt();
                                } catch (Exception ex) {
                                    BtLogger.logDebug("BluetoothCommManager_noAck",
                                            "Exception-1-thread_temp.interrupt Exception:" + ex);
                                }
                                connectThread = null;
                            }
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "opendevice--mSetupConnectionThread=null,return -2");
                            lock.unlock();
                            return -2;
                        }
                        connectThread.setDaemon(true);
                        connectThread.start();
                        connectState = 1;
                    }
                } else {
                    bondedBefore = true;
                    BtLogger.logDebug("BluetoothCommManager_noAck", "bonded last time, connect directly");
                    connectThread.setDaemon(true);
                    connectThread.start();
                    connectState = 1;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Up to 60 s for the connect attempt; elapsed time later separates -3 from -2.
                connectDone.block(60000L);
                connectDone.close();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                // noDelay is cleared once the connection wait ends, so a no-delay request made
                // through tryOpenDevice's code 13 does not carry into an open through this method.
                noDelay = false;
                broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(pairingReceiver);
                } catch (IllegalArgumentException e) {
                    BtLogger.logInfo("BluetoothCommManager_noAck",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3");
                } catch (Exception e) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--15--");
                }
                // On success the control and unpack threads start and connected becomes true; a
                // breakOpen request set during the wait undoes the link and returns -2.
                if (setupSuccess) {
                    if (breakOpen) {
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "connecting bluetooth failed,beacuse user BreakOpenProcess--1");
                        closeResourceInner();
                        lock.unlock();
                        ret = -2;
                    } else {
                        BtLogger.logInfo("BluetoothCommManager_noAck", "creat CtrlThread");
                        ctrlThread = new CtrlThread(this, (byte) 0);
                        ctrlThread.start();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "creat UnpackDataThread");
                        unpackThread = new UnpackDataThread2(this, (byte) 0);
                        unpackThread.start();
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        connected = true;
                        sending = false;
                        connectState = 2;
                        BtLogger.logInfo("BluetoothCommManager_noAck", "connecting bluetooth success");
                        lock.unlock();
                    }
                } else {
                    BtLogger.logInfo("BluetoothCommManager_noAck", "mSetupConnectionSuccess=" + setupSuccess);
                    if (connectBroadcastThread != null) {
                        connectBroadcastThread.quit();
                        connectBroadcastThread = null;
                    } else {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                    }
                    try {
                        appContext.unregisterReceiver(aclDisconnectReceiver);
                        receiverRegistered = false;
                    } catch (IllegalArgumentException e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--133--");
                    } catch (Exception e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--16--");
                    }
                    connectFailed = true;
                    connectState = 0;
                    if (connectThread != null) {
                        // This path hands cleanup to ResourceCloseThreadAlt and waits up to 10 s
                        // on failDone before interrupting the connect thread.
                        new ResourceCloseThreadAlt(this).start();
                        failDone.block(10000L);
                        failDone.close();
                        BluetoothConnectThread threadTemp = connectThread;
                        try {
                            threadTemp.interrupt();
                        } catch (Exception e) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "Exception-1-thread_temp.interrupt Exception:" + e);
                        }
                        connectThread = null;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BtLogger.logInfo("BluetoothCommManager_noAck", "connecting bluetooth failed");
                    lock.unlock();
                    // More than 59 s of waiting means the 60 s limit ran out (-3); an earlier end
                    // without success gives -2.
                    ret = elapsed > 59000L ? -3 : -2;
                }
            }
        }
        return ret;
    }

    @Override
    public final int openDevice3(String mac, ConnectParam param, ExchangeCallback callback,
            ExchangeMode mode) {
        BtLogger.logDebug("BluetoothCommManager_noAck", "openDevice(identifier,param, cb, mode) begin!");
        return tryOpenDevice(mac, param.getBluetoothParam(), callback, mode);
    }

    @Override
    public final synchronized int openDevice2(String mac, ExchangeCallback callback, ExchangeMode mode) {
        int ret = 0;
        lock.lock();
        if (connected) {
            lock.unlock();
        } else {
            BtLogger.logDebug("BluetoothCommManager_noAck", "openDevice(identifiers,cb,mode)");
            BtLogger.logDebug("BluetoothCommManager_noAck", "mac=" + mac);
            // Duplex lets sendData start a new exchange while a reply is still pending;
            // master/slave blocks until the state leaves 4.
            if (mode == ExchangeMode.MODE_DUPLEX) {
                commMode = 1;
                BtLogger.logDebug("BluetoothCommManager_noAck", "opening device--CommunicationMode=MODE_DUPLEX");
            } else {
                if (mode != ExchangeMode.MODE_MASTERSLAVE) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "opening device--CommunicationMode error");
                    lock.unlock();
                    return -3;
                }
                commMode = 0;
                BtLogger.logDebug("BluetoothCommManager_noAck", "opening device--CommunicationMode=MODE_MASTERSLAVE");
            }
            opening = true;
            CommunicationManagerBase.stopSearchDevices();
            macAddress = mac;
            // Stored before connecting, so the callback is in place from the first frame onward.
            this.callback = callback;
            reconnecting = false;
            connectAttempts = 0;
            lastError = -1;
            deviceFound = false;
            pairDone = new ConditionVariable();
            createBondCount = 0;
            breakOpen = false;
            connectPending = false;
            pairing = false;
            exchangeLock = new ReentrantLock();
            closing = false;
            connectFailed = false;
            crcError = false;
            replyPending = false;
            reconnectCount = 0;
            pairFailed = -1;
            tryOpen = false;
            if (scanTimeoutTimer != null) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--6");
                scanTimeoutTimer.cancel();
                scanTimeoutTimer = null;
            }
            synchronized (unpackLock) {
                unpackState = FrameSegment.STX;
                rawDataList.clear();
                frameDataList.clear();
                currentFrame = new EncodedFrame();
                lrc = 0;
            }
            // A malformed address returns -1 after releasing lock.
            if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
                BtLogger.logInfo("BluetoothCommManager_noAck", "bluetooth device is not legal," + mac);
                lock.unlock();
                ret = -1;
            } else {
                adapter = defaultAdapter;
                BluetoothDevice remoteDevice = adapter.getRemoteDevice(mac);
                targetDevice = remoteDevice;
                connectedDevice = remoteDevice;
                if (!adapter.isEnabled()) {
                    BtLogger.logInfo("BluetoothCommManager_noAck", "Bluetooth is not open,opening now!");
                    HandlerThread thread = new HandlerThread("BluetoothOPThread");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        appContext.registerReceiver(adapterStateReceiver,
                                new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, handler);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "IllegalStateException--1-5-");
                        thread.quit();
                        lock.unlock();
                        return -2;
                    } catch (Exception e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "registerReceiver-unknow Exception catched--15--");
                        thread.quit();
                        lock.unlock();
                        return -2;
                    }
                    if (!adapter.enable()) {
                        BtLogger.logInfo("BluetoothCommManager_noAck", "Bluetooth is opening failed !");
                        try {
                            appContext.unregisterReceiver(adapterStateReceiver);
                        } catch (IllegalArgumentException e) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "IllegalArgumentException");
                        } catch (Exception e) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--41--");
                        }
                        thread.quit();
                        lock.unlock();
                        return -2;
                    }
                    adapterEnableLock.block(10000L);
                    adapterEnableLock.close();
                    try {
                        appContext.unregisterReceiver(adapterStateReceiver);
                    } catch (IllegalArgumentException e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "IllegalArgumentException");
                    } catch (Exception e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--42--");
                    }
                    thread.quit();
                    if (!adapterEnabled) {
                        lock.unlock();
                        return -2;
                    }
                }
                if (adapter.isDiscovering()) {
                    BtLogger.logInfo("BluetoothCommManager_noAck", "is discovering, cancelDisCovery");
                    adapter.cancelDiscovery();
                }
                broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
                broadcastThread.start();
                broadcastHandler = new Handler(broadcastThread.getLooper());
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
                filter.setPriority(Integer.MAX_VALUE);
                try {
                    appContext.registerReceiver(pairingReceiver, filter, null, broadcastHandler);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    BtLogger.logInfo("BluetoothCommManager_noAck", "IllegalStateException--2-5-");
                    broadcastThread.quit();
                    lock.unlock();
                    return -2;
                } catch (Exception e) {
                    e.printStackTrace();
                    BtLogger.logInfo("BluetoothCommManager_noAck", "registerReceiver-unknow Exception catched--16--");
                    broadcastThread.quit();
                    lock.unlock();
                    return -2;
                }
                closeRequested = false;
                BtLogger.logDebug("BluetoothCommManager_noAck",
                        "opendevice()--ConnectStateReceiverRegistered=" + receiverRegistered);
                if (!receiverRegistered) {
                    try {
                        appContext.unregisterReceiver(aclDisconnectReceiver);
                        receiverRegistered = false;
                    } catch (IllegalArgumentException e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--8--");
                    } catch (Exception e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--43--");
                    }
                    connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
                    connectBroadcastThread.start();
                    connectBroadcastHandler = new Handler(connectBroadcastThread.getLooper());
                    IntentFilter filter1 = new IntentFilter();
                    filter1.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                    filter1.setPriority(Integer.MAX_VALUE);
                    try {
                        appContext.registerReceiver(aclDisconnectReceiver, filter1, null, connectBroadcastHandler);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "IllegalStateException--3-5-");
                        broadcastThread.quit();
                        try {
                            appContext.unregisterReceiver(pairingReceiver);
                        } catch (IllegalArgumentException ex) {
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                        } catch (Exception ex) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--44--");
                        }
                        connectBroadcastThread.quit();
                        lock.unlock();
                        return -2;
                    } catch (Exception e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "registerReceiver-unknow Exception catched--17--");
                        broadcastThread.quit();
                        try {
                            appContext.unregisterReceiver(pairingReceiver);
                        } catch (IllegalArgumentException ex) {
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                        } catch (Exception ex) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--44--");
                        }
                        connectBroadcastThread.quit();
                        lock.unlock();
                        return -2;
                    }
                    receiverRegistered = true;
                }
                setupSuccess = false;
                connectThread = new BluetoothConnectThread(this, remoteDevice);
                BtLogger.logDebug("BluetoothCommManager_noAck", "opendevice()--cancelDiscovery");
                adapter.cancelDiscovery();
                BtLogger.logDebug("BluetoothCommManager_noAck", "phone model=" + Build.MODEL);
                // needPairParam 0 skips the bond request and starts the connect thread directly.
                if (needPairParam == 0) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "par file indicate this phone can not pair here.");
                    connectThread.setDaemon(true);
                    connectThread.start();
                    connectState = 1;
                } else if (remoteDevice.getBondState() == 10) {
                    bondedBefore = false;
                    try {
                        if (!BluetoothReflectUtils.bondDevice(remoteDevice.getClass(), remoteDevice)) {
                            BtLogger.logInfo("BluetoothCommManager_noAck", "ClsUtils.createBond fail.");
                            connectThread.setDaemon(true);
                            connectThread.start();
                            connectState = 1;
                        } else {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "opendevice()--wait pair");
                            // Up to 40 s for pairing, then the same bonded / silent timeout /
                            // abandon choice as in the other open methods.
                            boolean block = pairDone.block(40000L);
                            pairDone.close();
                            pairDone = null;
                            if (remoteDevice.getBondState() == 12) {
                                connectThread.setDaemon(true);
                                connectThread.start();
                                connectState = 1;
                            } else {
                                new StringBuilder("pairing=").append(pairing).append(",block ret=").append(block)
                                        .append(",creabBondCount=").append(createBondCount);
                                if (!pairing && !block) {
                                    pairFailed = 0;
                                    connectThread.setDaemon(true);
                                    connectThread.start();
                                    connectState = 1;
                                } else {
                                    if (pairing || createBondCount < 6) {
                                        broadcastThread.quit();
                                        try {
                                            appContext.unregisterReceiver(pairingReceiver);
                                        } catch (IllegalArgumentException e) {
                                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                                        } catch (Exception e) {
                                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                                    "--unknown Exception catched--45--");
                                        }
                                        if (connectBroadcastThread != null) {
                                            connectBroadcastThread.quit();
                                            connectBroadcastThread = null;
                                        } else {
                                            BtLogger.logDebug("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                                        }
                                        try {
                                            appContext.unregisterReceiver(aclDisconnectReceiver);
                                            receiverRegistered = false;
                                        } catch (IllegalArgumentException e) {
                                            BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--133--");
                                        } catch (Exception e) {
                                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                                    "--unknown Exception catched--46--");
                                        }
                                        connectState = 0;
                                        if (connectThread != null) {
                                            connectThread.cancel5();
                                            BluetoothConnectThread threadTemp = connectThread;
                                            try {
                                                threadTemp.interrupt();
                                            } catch (Exception e) {
                                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                                        "Exception-1-thread_temp.interrupt Exception:" + e);
                                            }
                                            connectThread = null;
                                        }
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                                "opendevice--pair timeout or pinCode wrong");
                                        lock.unlock();
                                        return -2;
                                    }
                                    pairFailed = 0;
                                    connectThread.setDaemon(true);
                                    connectThread.start();
                                    connectState = 1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "Exception e--ClsUtils.createBond fail.");
                        if (connectThread == null) {
                            BtLogger.logInfo("BluetoothCommManager_noAck", "mSetupConnectionThread=null--5--");
                            broadcastThread.quit();
                            try {
                                appContext.unregisterReceiver(pairingReceiver);
                            } catch (IllegalArgumentException ex) {
                                BtLogger.logInfo("BluetoothCommManager_noAck",
                                        "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                            } catch (Exception ex) {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--45--");
                            }
                            if (connectBroadcastThread != null) {
                                connectBroadcastThread.quit();
                                connectBroadcastThread = null;
                            } else {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                            }
                            try {
                                appContext.unregisterReceiver(aclDisconnectReceiver);
                                receiverRegistered = false;
                            } catch (IllegalArgumentException ex) {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--133--");
                            } catch (Exception ex) {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--46--");
                            }
                            connectState = 0;
                            if (connectThread != null) {
                                connectThread.cancel5();
                                BluetoothConnectThread threadTemp = connectThread;
                                try {
                                    threadTemp.interrupt();
                                } catch (Exception ex) {
                                    BtLogger.logDebug("BluetoothCommManager_noAck",
                                            "Exception-1-thread_temp.interrupt Exception:" + ex);
                                }
                                connectThread = null;
                            }
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            BtLogger.logInfo("BluetoothCommManager_noAck",
                                    "opendevice--mSetupConnectionThread=null,return -2");
                            lock.unlock();
                            return -2;
                        }
                        connectThread.setDaemon(true);
                        connectThread.start();
                        connectState = 1;
                    }
                } else {
                    bondedBefore = true;
                    BtLogger.logDebug("BluetoothCommManager_noAck", "bonded last time, connect directly");
                    connectThread.setDaemon(true);
                    connectThread.start();
                    connectState = 1;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Up to 60 s for the connect attempt to end; the measured time decides -3 against
                // -2 on failure.
                connectDone.block(60000L);
                connectDone.close();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                noDelay = false;
                broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(pairingReceiver);
                } catch (IllegalArgumentException e) {
                    BtLogger.logInfo("BluetoothCommManager_noAck",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
                } catch (Exception e) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--47--");
                }
                // On success the two worker threads start and the link is marked connected; a
                // breakOpen request set meanwhile closes it and returns -2.
                if (setupSuccess) {
                    if (breakOpen) {
                        BtLogger.logInfo("BluetoothCommManager_noAck",
                                "connecting bluetooth failed,beacuse user BreakOpenProcess--5");
                        closeResourceInner();
                        lock.unlock();
                        ret = -2;
                    } else {
                        BtLogger.logInfo("BluetoothCommManager_noAck", "creat CtrlThread");
                        ctrlThread = new CtrlThread(this, (byte) 0);
                        ctrlThread.start();
                        BtLogger.logInfo("BluetoothCommManager_noAck", "creat UnpackDataThread");
                        unpackThread = new UnpackDataThread2(this, (byte) 0);
                        unpackThread.start();
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        connected = true;
                        sending = false;
                        connectState = 2;
                        BtLogger.logInfo("BluetoothCommManager_noAck", "connecting bluetooth success");
                        lock.unlock();
                    }
                } else {
                    BtLogger.logInfo("BluetoothCommManager_noAck", "mSetupConnectionSuccess=" + setupSuccess);
                    if (connectBroadcastThread != null) {
                        connectBroadcastThread.quit();
                        connectBroadcastThread = null;
                    } else {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                    }
                    try {
                        appContext.unregisterReceiver(aclDisconnectReceiver);
                        receiverRegistered = false;
                    } catch (IllegalArgumentException e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--133--");
                    } catch (Exception e) {
                        BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--48--");
                    }
                    connectFailed = true;
                    connectState = 0;
                    if (connectThread != null) {
                        // This path hands cleanup of the failed attempt to OpenDeviceThread and
                        // waits up to 10 s on failDone before interrupting the connect thread.
                        new OpenDeviceThread(this).start();
                        failDone.block(10000L);
                        failDone.close();
                        BluetoothConnectThread threadTemp = connectThread;
                        try {
                            threadTemp.interrupt();
                        } catch (Exception e) {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "Exception-1-thread_temp.interrupt Exception:" + e);
                        }
                        connectThread = null;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BtLogger.logInfo("BluetoothCommManager_noAck", "connecting bluetooth failed");
                    lock.unlock();
                    ret = elapsed > 59000L ? -3 : -2;
                }
            }
        }
        return ret;
    }

    @Override
    public final int sendData(List data, long timeout) {
        int ret = 0;
        lock.lock();
        BtLogger.logInfo("BluetoothCommManager_noAck", "exchange timeout:" + timeout);
        if (!connected) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "exhangeData Device is not open");
            lock.unlock();
            ret = -2;
        } else if (downloading) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "exchangeData\uff1a is downloading state,you cann't do anything ");
            lock.unlock();
            ret = -3;
        } else {
            // Starts only when not busy and, in master/slave mode, not still waiting for a reply.
            // Example: master/slave in state 4 gives -1; duplex in state 4 passes; any mode with
            // sending true gives -1.
            if (!sending && (connectState != 4 || commMode != 0)) {
                exchangeActive = true;
                exchangeStartTime = System.currentTimeMillis();
                BtLogger.logDebug("BluetoothCommManager_noAck", "Enter Sending!");
                sending = true;
                connectState = 3;
                byte[] bytes = new byte[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    bytes[i] = (Byte) data.get(i);
                }
                // Integer division adds 1000 ms for each full 3072 bytes on top of 1500 ms.
                // Example: 1000 bytes gives 0*1000+1500 = 1500 ms; 7000 bytes gives 2*1000+1500 =
                // 3500 ms.
                ackTimeout = data.size() / 3072 * 1000 + 1500;
                BtLogger.logDebug("BluetoothCommManager_noAck", "mAckTimeout = " + ackTimeout);
                // The exchange limit is the larger of the caller's timeout and ackTimeout.
                // Example: 7000 bytes with timeout 1000 gives 3500 ms; with timeout 5000 it gives
                // 5000 ms.
                if (timeout > ackTimeout) {
                    exchangeTimeout = timeout;
                } else {
                    exchangeTimeout = ackTimeout;
                }
                // Only master/slave exchanges get a timer; any earlier timer is cancelled first so
                // just one LockTimeoutTask is pending, and it fires after exchangeTimeout ms
                // unless a close or a reply path cancels it.
                if (timeoutEnabled && commMode == 0) {
                    if (exchangeTimer != null) {
                        exchangeTimer.cancel();
                        exchangeTimer = null;
                    }
                    exchangeTimer = new Timer();
                    exchangeTimer.schedule(new LockTimeoutTask(this, (byte) 0), exchangeTimeout);
                }
                // The payload goes out as a frame of type 68 and the same object is kept in
                // pendingData.
                pendingData = new FrameData((byte) 68, data);
                sendFrame(pendingData);
                // onDataSent runs once sendFrame returns, which it does even when the write raised
                // and was handed to DelayThread.
                if (callback != null) {
                    callback.onDataSent();
                }
                // State 4 means waiting for a reply. sending is cleared so in master/slave mode the
                // next exchange is gated by state, not by the flag.
                connectState = 4;
                sending = false;
                lock.unlock();
                return ret;
            }
            BtLogger.logInfo("BluetoothCommManager_noAck", "exchanging data,can't enter exchanging data");
            lock.unlock();
            ret = -1;
        }
        return ret;
    }

    @Override
    public final int sendData(List data, long timeout, ExchangeCallback callback) {
        int ret = 0;
        lock.lock();
        BtLogger.logInfo("BluetoothCommManager_noAck", "exchange timeout:" + timeout);
        if (!connected) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "exhangeData Device is not open");
            lock.unlock();
            ret = -2;
        } else if (downloading) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "exchangeData\uff1a is downloading state,you cann't do anything ");
            lock.unlock();
            ret = -3;
        } else {
            // Same gate: refused while sending, or while a master/slave reply is still awaited in
            // state 4.
            if (!sending && (connectState != 4 || commMode != 0)) {
                exchangeActive = true;
                exchangeStartTime = System.currentTimeMillis();
                this.callback = callback;
                BtLogger.logDebug("BluetoothCommManager_noAck", "Enter Sending!");
                sending = true;
                connectState = 3;
                byte[] bytes = new byte[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    bytes[i] = (Byte) data.get(i);
                }
                // 1500 ms plus 1000 ms for each full 3072 bytes; for example 3072 bytes gives 2500
                // ms.
                ackTimeout = data.size() / 3072 * 1000 + 1500;
                BtLogger.logDebug("BluetoothCommManager_noAck", "mAckTimeout = " + ackTimeout);
                if (timeout > ackTimeout) {
                    exchangeTimeout = timeout;
                } else {
                    exchangeTimeout = ackTimeout;
                }
                if (timeoutEnabled && commMode == 0) {
                    if (exchangeTimer != null) {
                        exchangeTimer.cancel();
                        exchangeTimer = null;
                    }
                    exchangeTimer = new Timer();
                    exchangeTimer.schedule(new LockTimeoutTask(this, (byte) 0), exchangeTimeout);
                }
                pendingData = new FrameData((byte) 68, data);
                sendFrame(pendingData);
                if (this.callback != null) {
                    this.callback.onDataSent();
                }
                // State 4 now marks the reply as outstanding; sending is cleared so only the state
                // holds back a master/slave caller.
                connectState = 4;
                sending = false;
                lock.unlock();
                return ret;
            }
            BtLogger.logInfo("BluetoothCommManager_noAck", "exchanging data,can't enter exchanging data");
            lock.unlock();
            ret = -1;
        }
        return ret;
    }

    /**
     * Public close: same teardown as closeResourceInner but under lock, only when connected,
     * ending a running download first and honouring closeNoWait for a shorter ACL wait and no
     * extra pause.
     */
    public final synchronized void closeResource() {
        lock.lock();
        if (!connected) {
            BtLogger.logDebug("BluetoothCommManager_noAck", "closeResource--not open");
            lock.unlock();
        } else {
            BtLogger.logDebug("BluetoothCommManager_noAck", "closing Resource");
            closing = true;
            closeRequested = true;
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            reconnecting = false;
            // downLoadEnd runs here while downloading is still true; onRawEvent calls
            // closeResource in that state after its download returns.
            if (downloading && downloader != null) {
                downloader.downLoadEnd();
            }
            if (exchangeTimer != null) {
                exchangeTimer.cancel();
                exchangeTimer = null;
            }
            if (receiveHandler != null) {
                receiveHandler.removeMessages(0);
                receiveHandler.getLooper().quit();
                receiveHandler = null;
                ctrlThread = null;
            }
            if (unpackHandler != null) {
                unpackHandler.removeMessages(0);
                unpackHandler.getLooper().quit();
                unpackHandler = null;
                unpackThread = null;
            }
            if (connectThread != null) {
                connectThread.cancel5();
                BluetoothConnectThread threadTemp = connectThread;
                try {
                    threadTemp.interrupt();
                } catch (Exception e) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "Exception-1-thread_temp.interrupt Exception:" + e);
                }
                connectThread = null;
            }
            if (dataWriteThread != null) {
                dataWriteThread.cancel4();
                dataWriteThread = null;
            }
            long currentTimeMillis = System.currentTimeMillis();
            BtLogger.logDebug("BluetoothCommManager_noAck", "close--wait ACL disconnect broadcast");
            // closeNoWait shortens the wait for the ACL disconnect from 3000 ms to 500 ms.
            if (!closeNoWait) {
                aclDisconnectLock.block(3000L);
            } else {
                aclDisconnectLock.block(500L);
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            aclDisconnectLock.close();
            if (connectBroadcastThread != null) {
                connectBroadcastThread.quit();
                connectBroadcastThread = null;
            } else {
                BtLogger.logDebug("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
            }
            BtLogger.logDebug("BluetoothCommManager_noAck",
                    "closeResource()--ConnectStateReceiverRegistered=" + receiverRegistered);
            if (receiverRegistered) {
                try {
                    appContext.unregisterReceiver(aclDisconnectReceiver);
                    receiverRegistered = false;
                } catch (IllegalArgumentException e) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--13--");
                } catch (Exception e) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--57--");
                }
            }
            resetState();
            ackWaiting = false;
            if (downloading) {
                BtLogger.logInfo("BluetoothCommManager_noAck", "closeDevice:downloadFlag=true,reset it");
                downloading = false;
                timeoutEnabled = true;
            }
            commMode = -1;
            exchangeActive = false;
            lastError = -1;
            deviceFound = false;
            connectedDevice = null;
            downloading = false;
            if (scanTimeoutTimer != null) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--9");
                scanTimeoutTimer.cancel();
                scanTimeoutTimer = null;
            }
            long currentTimeMillis1 = System.currentTimeMillis();
            BtLogger.logDebug("BluetoothCommManager_noAck",
                    "tempTime2=" + currentTimeMillis1 + ",tempTime1=" + currentTimeMillis + ",tempTime2-tempTime1="
                    + (currentTimeMillis1 - currentTimeMillis));
            // With closeNoWait set the 1 s pad is skipped; otherwise it is added when less than 2
            // s passed since the ACL wait began.
            if (!closeNoWait && currentTimeMillis1 - currentTimeMillis < 2000L) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // closeNoWait applies to one close only and is reset here before lock is released.
            closeNoWait = false;
            exchangeLock = null;
            lock.unlock();
            BtLogger.logDebug("BluetoothCommManager_noAck", "closing Resource end");
        }
    }

    @Override
    public final void onRawEvent(String path, ConnectionListener listener) {
        this.downloadCallback = listener;
        if (!connected) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "downLoad-1-: Device is not open");
            new AtCheckThread(this).start();
        } else if (downloading) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "downLoad-2-: is downloading state,you cann't download again");
            new AtCheckSecondThread(this).start();
        } else {
            downloading = true;
            // downloading is set before the downloader is created, so sendData and cancelExchange
            // refuse work for the whole download.
            downloader = new BluetoothDownloader(socket);
            // download returns its result directly, so the close below runs only after the
            // transfer has finished or failed.
            int result = downloader.download(path, listener);
            if (result != 0) {
                DownloadLogger.info("BluetoothCommManager_noAck", "landi_download.downLoad failed,ret=" + result);
                // Error codes are only logged; nothing is returned to the caller, which learns the
                // outcome through listener if the downloader reports to it.
                switch (result) {
                    case -8:
                        {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "unknown error");
                            break;
                        }
                    case -7:
                        {
                            BtLogger.logDebug("BluetoothCommManager_noAck",
                                    "it is downloading currently, it can not download now.");
                            break;
                        }
                    case -5:
                        {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "file transmit error");
                            break;
                        }
                    case -4:
                        {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "Failed to operate the file");
                            break;
                        }
                    case -3:
                        {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "file path error");
                            break;
                        }
                    case -2:
                        {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "handshark error");
                            break;
                        }
                    case -1:
                        {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "unsurpported file error");
                            break;
                        }
                    default:
                        {
                            BtLogger.logDebug("BluetoothCommManager_noAck", "unknown error");
                            break;
                        }
                }
            } else {
                BtLogger.logDebug("BluetoothCommManager_noAck", "tmsSend successful");
            }
            BtLogger.logDebug("BluetoothCommManager_noAck", "setCloseNoWaitAclDisconnectBroadcast--enable=true");
            // closeNoWait makes the following close wait only 500 ms for the ACL disconnect.
            // closeResource clears downloading but leaves downloader set, so the downLoadEnd call
            // after it still has an object to call.
            closeNoWait = true;
            closeResource();
            downloader.downLoadEnd();
            downloading = false;
            downloader = null;
        }
    }

    // Frame layout: STX, type, number (hi, lo), length (hi, lo), data, LRC, ETX
    public final void unpackBluetoothFrame(byte[] buffer, int length) throws FrameException {
        try {
            synchronized (unpackLock) {
                // Only the first length bytes are taken, so bytes past length in a reused read
                // buffer are ignored.
                for (int i = 0; i < length; i++) {
                    rawDataList.add(Byte.valueOf(buffer[i]));
                }
                BtLogger.logDebug("BluetoothCommManager_noAck",
                        "UnPackBluetoothFrame, rawDataList.size=" + rawDataList.size() + ",curUnpackState="
                        + unpackState);
                // Each pass consumes at most one byte and advances one segment; when the bytes run
                // out mid-frame the loop ends and the next call resumes in the same segment.
                while (rawDataList.size() != 0) {
                    switch (unpackState) {
                        case STX:
                            {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "STX");
                                // The start byte must be 2; it is stored but not added to the
                                // running XOR.
                                if (((Byte) rawDataList.get(0)).byteValue() != 2) {
                                    BtLogger.logDebug("BluetoothCommManager_noAck", "STX is wrong!");
                                    FrameException exception = new FrameException("STX is wrong!");
                                    exception.setErrorType(-1);
                                    throw exception;
                                }
                                currentFrame.setStartCode(((Byte) rawDataList.get(0)).byteValue());
                                rawDataList.remove(0);
                                unpackState = FrameSegment.FRAMETYPE;
                                continue;
                            }
                        case FRAMETYPE:
                            {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "FRAMETYPE");
                                BtLogger.logDebug("BluetoothCommManager_noAck", "FRAMETYPE=" + rawDataList.get(0));
                                // Only seven type bytes are accepted; the type is the first byte
                                // added to the running XOR.
                                if (((Byte) rawDataList.get(0)).byteValue() != 80
                                        && ((Byte) rawDataList.get(0)).byteValue() != 83
                                        && ((Byte) rawDataList.get(0)).byteValue() != 65
                                        && ((Byte) rawDataList.get(0)).byteValue() != 78
                                        && ((Byte) rawDataList.get(0)).byteValue() != 77
                                        && ((Byte) rawDataList.get(0)).byteValue() != 68
                                        && ((Byte) rawDataList.get(0)).byteValue() != 67) {
                                    BtLogger.logDebug("BluetoothCommManager_noAck", "FrameType is wrong!");
                                    FrameException exception = new FrameException("FrameType is wrong!");
                                    exception.setErrorType(-3);
                                    throw exception;
                                }
                                byte lrc = this.lrc;
                                this.lrc = (byte) (((Byte) rawDataList.get(0)).byteValue() ^ lrc);
                                currentFrame.setFrameType(((Byte) rawDataList.get(0)).byteValue());
                                rawDataList.remove(0);
                                unpackState = FrameSegment.FRAMENUMBER_HI;
                                continue;
                            }
                        case FRAMENUMBER_HI:
                            {
                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                        "FRAMENUMBER_HI,FRAMENUMBER_HI="
                                        + (((Byte) rawDataList.get(0)).byteValue() & 0xff));
                                byte lrc = this.lrc;
                                this.lrc = (byte) (((Byte) rawDataList.get(0)).byteValue() ^ lrc);
                                this.rxFrameNumber = 0;
                                // The high byte is shifted and masked to 0xff00 so its sign is
                                // dropped; for example a high byte of 0x01 gives 256 before the
                                // low byte is added.
                                this.rxFrameNumber = ((Byte) rawDataList.get(0)).byteValue() << 8 & 0xff00;
                                rawDataList.remove(0);
                                unpackState = FrameSegment.FRAMENUMBER_LO;
                                continue;
                            }
                        case FRAMENUMBER_LO:
                            {
                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                        "FRAMENUMBER_LO,FRAMENUMBER_LO="
                                        + (((Byte) rawDataList.get(0)).byteValue() & 0xff));
                                int rxFrameNumber = this.rxFrameNumber;
                                // The low byte is masked to 0..255 and ORed in; for example 0x01
                                // then 0x2C gives 256 + 44 = 300.
                                this.rxFrameNumber = ((Byte) rawDataList.get(0)).byteValue() & 0xff | rxFrameNumber;
                                BtLogger.logDebug("BluetoothCommManager_noAck", "RcvFrameNumber=" + this.rxFrameNumber);
                                byte lrc = this.lrc;
                                this.lrc = (byte) (((Byte) rawDataList.get(0)).byteValue() ^ lrc);
                                rawDataList.remove(0);
                                currentFrame.setFrameNumber(this.rxFrameNumber);
                                unpackState = FrameSegment.FRAMELENGTH_HI;
                                continue;
                            }
                        case FRAMELENGTH_HI:
                            {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "FRAMELENGTH_HI");
                                byte lrc = this.lrc;
                                this.lrc = (byte) (((Byte) rawDataList.get(0)).byteValue() ^ lrc);
                                this.rxFrameLength = 0;
                                // The high length byte is shifted without masking, so a byte of
                                // 0x80 or above yields a negative short that the range check below
                                // rejects with error type -2.
                                this.rxFrameLength = (short) (((Byte) rawDataList.get(0)).byteValue() << 8);
                                rawDataList.remove(0);
                                unpackState = FrameSegment.FRAMELENGTH_LO;
                                continue;
                            }
                        case FRAMELENGTH_LO:
                            {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "FRAMELENGTH_LO");
                                short rxFrameLength = this.rxFrameLength;
                                this.rxFrameLength = (short) (((Byte) rawDataList.get(0)).byteValue() & 0xff
                                        | rxFrameLength);
                                BtLogger.logDebug("BluetoothCommManager_noAck", "frameLength=" + (int) this.rxFrameLength);
                                // Example: 0x00 then 0x05 gives 5; 0x80 then 0x00 gives -32768 and
                                // throws.
                                if (this.rxFrameLength < 0 || this.rxFrameLength > 65534) {
                                    BtLogger.logDebug("BluetoothCommManager_noAck", "FrameLength is wrong!");
                                    FrameException exception = new FrameException("FrameLength is wrong!");
                                    exception.setErrorType(-2);
                                    throw exception;
                                }
                                byte lrc = this.lrc;
                                this.lrc = (byte) (((Byte) rawDataList.get(0)).byteValue() ^ lrc);
                                rawDataList.remove(0);
                                currentFrame.setDataLength(this.rxFrameLength);
                                unpackState = FrameSegment.FRAMEDATA;
                                continue;
                            }
                        case FRAMEDATA:
                            // One data byte is taken per pass and XORed into lrc; with a declared
                            // length of 0 this is skipped and the next check moves straight to the
                            // checksum.
                            if (frameDataList.size() < currentFrame.getDataLength()) {
                                byte lrc = this.lrc;
                                this.lrc = (byte) (((Byte) rawDataList.get(0)).byteValue() ^ lrc);
                                frameDataList.add((Byte) rawDataList.get(0));
                                rawDataList.remove(0);
                            }
                            // Once the declared number of data bytes is held, the frame takes them
                            // and the parser expects the checksum next.
                            if (frameDataList.size() == currentFrame.getDataLength()) {
                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                        "FRAMEDATA--read all data=" + frameDataList.size());
                                currentFrame.setData(frameDataList);
                                unpackState = FrameSegment.FRAMELRC;
                            }
                            continue;
                        case FRAMELRC:
                            {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "FRAMELRC");
                                // The received checksum must equal the XOR of type, number, length
                                // and data bytes; STX, ETX and the checksum itself are excluded.
                                // Example: type 0x44, number 0x00 0x01, length 0x00 0x01, data
                                // 0x10 gives 0x44^0x01^0x01^0x10 = 0x54.
                                byte byteValue = (Byte) rawDataList.get(0);
                                rawDataList.remove(0);
                                BtLogger.logDebug("BluetoothCommManager_noAck",
                                        " calcLRC:" + (this.lrc & 0xff) + " compareLRC:" + (byteValue & 0xff));
                                if (this.lrc != byteValue) {
                                    FrameException exception = new FrameException("FrameLRC is wrong! calcLRC:"
                                            + (this.lrc & 0xff) + " compareLRC:" + (byteValue & 0xff));
                                    // crcError is set under lock because the exchange side reads
                                    // it under the same lock; sendNak and clearCrcError clear it.
                                    lock.lock();
                                    crcError = true;
                                    lock.unlock();
                                    exception.setErrorType(-4);
                                    throw exception;
                                }
                                currentFrame.setChecksum(byteValue);
                                // The sum restarts only after a matching checksum, ready for the
                                // next frame.
                                this.lrc = 0;
                                unpackState = FrameSegment.FRAMEETX;
                                continue;
                            }
                        case FRAMEETX:
                            {
                                BtLogger.logDebug("BluetoothCommManager_noAck", "FRAMEETX");
                                // The end byte must be 3; after it the frame is complete.
                                if (((Byte) rawDataList.get(0)).byteValue() != 3) {
                                    BtLogger.logDebug("BluetoothCommManager_noAck", "ETX is wrong!");
                                    FrameException exception = new FrameException("ETX is wrong!");
                                    exception.setErrorType(-5);
                                    throw exception;
                                }
                                currentFrame.setEndCode(((Byte) rawDataList.get(0)).byteValue());
                                rawDataList.remove(0);
                                BtLogger.logDebug("BluetoothCommManager_noAck", "rawDataList size=" + rawDataList.size());
                                // The data is copied because frameDataList is cleared and reused
                                // for the next frame right after.
                                ArrayList list = new ArrayList<>();
                                for (int i = 0; i < frameDataList.size(); i++) {
                                    list.add((Byte) frameDataList.get(i));
                                }
                                FrameData commData = new FrameData(currentFrame.getFrameType(), list);
                                commData.setFrameNumber(currentFrame.getFrameNumber());
                                frameDataList.clear();
                                unpackState = FrameSegment.STX;
                                currentFrame = new EncodedFrame();
                                // Delivery happens under lock. State 2 moving to 4 with
                                // replyPending marks a frame that arrived while no exchange was
                                // running; with receiveHandler null the frame is dropped.
                                lock.lock();
                                if (receiveHandler != null) {
                                    if (connectState == 2) {
                                        connectState = 4;
                                        replyPending = true;
                                    }
                                    BtLogger.logDebug("BluetoothCommManager_noAck",
                                            "UnPackBluetoothFrame-send data handle event");
                                    Message message = receiveHandler.obtainMessage();
                                    message.arg1 = 0;
                                    message.obj = commData;
                                    message.sendToTarget();
                                }
                                lock.unlock();
                                continue;
                            }
                        default:
                            continue;
                    }
                }
                return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable unchanged, so FrameException and any
            // other exception reach the caller as they were thrown.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int cancelExchange() {
        int ret = 0;
        lock.lock();
        BtLogger.logInfo("BluetoothCommManager_noAck", "cancelExchange");
        if (!connected) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "exhangeData Device is not open");
            lock.unlock();
            ret = -2;
        } else if (downloading) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "cancelExchange: is downloading state,you cann't do anything ");
            lock.unlock();
            ret = -4;
        } else if (connectState == 5) {
            BtLogger.logInfo("BluetoothCommManager_noAck", "canceling ,can't cancel exchange again");
            lock.unlock();
            ret = -3;
        } else {
            if (exchangeActive) {
                exchangeActive = false;
            }
            // State 5 blocks a second cancel, and sending true makes sendData refuse new exchanges
            // until something clears it, for example resetExchange.
            connectState = 5;
            sending = true;
            cancelCount = 0;
            ackTimeout = 1000L;
            // As in sendData, a failed write is not visible here because sendFrame always returns
            // 0.
            sendFrame(new FrameData((byte) 67, null));
            lock.unlock();
        }
        return ret;
    }

    @Override
    public final synchronized void closeDevice() {
        lock.lock();
        if (!connected) {
            BtLogger.logDebug("BluetoothCommManager_noAck", "closeDevice--not open");
            lock.unlock();
        } else {
            BtLogger.logDebug("BluetoothCommManager_noAck", "closing device");
            closing = true;
            closeRequested = true;
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            reconnecting = false;
            if (downloading && downloader != null) {
                downloader.downLoadEnd();
            }
            if (exchangeTimer != null) {
                exchangeTimer.cancel();
                exchangeTimer = null;
            }
            if (receiveHandler != null) {
                receiveHandler.removeMessages(0);
                receiveHandler.getLooper().quit();
                receiveHandler = null;
                ctrlThread = null;
            }
            if (unpackHandler != null) {
                unpackHandler.removeMessages(0);
                unpackHandler.getLooper().quit();
                unpackHandler = null;
                unpackThread = null;
            }
            if (connectThread != null) {
                connectThread.cancel5();
                BluetoothConnectThread threadTemp = connectThread;
                try {
                    threadTemp.interrupt();
                } catch (Exception e) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "Exception-1-thread_temp.interrupt Exception:" + e);
                }
                connectThread = null;
            }
            if (dataWriteThread != null) {
                dataWriteThread.cancel4();
                dataWriteThread = null;
            }
            long currentTimeMillis = System.currentTimeMillis();
            BtLogger.logDebug("BluetoothCommManager_noAck", "close--wait ACL disconnect broadcast");
            // closeNoWait cuts the ACL disconnect wait from 3000 ms to 500 ms.
            if (!closeNoWait) {
                aclDisconnectLock.block(3000L);
            } else {
                aclDisconnectLock.block(500L);
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            aclDisconnectLock.close();
            if (connectBroadcastThread != null) {
                connectBroadcastThread.quit();
                connectBroadcastThread = null;
            } else {
                BtLogger.logDebug("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
            }
            BtLogger.logDebug("BluetoothCommManager_noAck",
                    "closeResource()--ConnectStateReceiverRegistered=" + receiverRegistered);
            if (receiverRegistered) {
                try {
                    appContext.unregisterReceiver(aclDisconnectReceiver);
                    receiverRegistered = false;
                } catch (IllegalArgumentException e) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "Receiver not registered--13--");
                } catch (Exception e) {
                    BtLogger.logDebug("BluetoothCommManager_noAck", "--unknown Exception catched--55--");
                }
            }
            ackWaiting = false;
            resetState();
            if (downloading) {
                BtLogger.logInfo("BluetoothCommManager_noAck", "closeDevice:downloadFlag=true,reset it");
                downloading = false;
                timeoutEnabled = true;
            }
            commMode = -1;
            exchangeActive = false;
            lastError = -1;
            deviceFound = false;
            connectedDevice = null;
            downloading = false;
            if (scanTimeoutTimer != null) {
                BtLogger.logDebug("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--7");
                scanTimeoutTimer.cancel();
                scanTimeoutTimer = null;
            }
            long currentTimeMillis1 = System.currentTimeMillis();
            BtLogger.logDebug("BluetoothCommManager_noAck",
                    "tempTime2=" + currentTimeMillis1 + ",tempTime1=" + currentTimeMillis + ",tempTime2-tempTime1="
                    + (currentTimeMillis1 - currentTimeMillis));
            // The 1 s pad is added only when closeNoWait is off and less than 2 s passed since the
            // ACL wait began.
            if (!closeNoWait && currentTimeMillis1 - currentTimeMillis < 2000L) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            closeNoWait = false;
            exchangeLock = null;
            lock.unlock();
            BtLogger.logDebug("BluetoothCommManager_noAck", "closing device end");
        }
    }

    @Override
    public final boolean isConnected() {
        return connected;
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
