/*
 * Manages one Bluetooth link to a remote device, chosen by its MAC address, through a single
 * shared instance. Each open call turns the adapter on if needed, registers pairing and
 * ACL-disconnect receivers, bonds when required, starts a connect thread and blocks until it
 * reports, then starts control and unpack threads. Once open, sendData writes a byte list through
 * dataSender and arms a timeout timer, and onRawEvent runs a file download over the socket and
 * then closes the link. The close methods stop the timers, handler loopers and worker threads,
 * wait on the disconnect signal and unregister receivers. Nearly all state lives in
 * package-private fields that helper threads and receivers read and write, with ConditionVariables
 * as hand-off points, while bluetoothLock serializes open, send, cancel and close.
 */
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

import com.landicorp.robert.comm.api.CommunicationManagerBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Built only through getInstance, since the constructor is private. Each open attempt that passes
 * the already-open check calls the base class's stopSearchDevices before doing anything with the
 * adapter.
 */
public final class BluetoothRawCommManager extends CommunicationManagerBase
{
  /**
   * The single instance handed out by getInstance. It is created once, when still null, and later
   * calls only refresh the static context.
   */
  private static BluetoothRawCommManager instance;
  /**
   * Written to the log by the constructor and by every getInstance call.
   */
  private static String versionName = "btRaw_1.1.2.0505";

  /**
   * Static, so every receiver registration and unregistration in the class goes through one shared
   * context. getInstance replaces it when a caller passes a different one.
   */
  static Context appContext;
  /**
   * Static signal shared by all close paths. Each close blocks on it for up to 3000 ms (500 ms
   * when skipSleepOnClose is set), pauses 100 ms, then closes it so the next close waits afresh.
   */
  static ConditionVariable aclDisconnectSignal = new ConditionVariable();

  /**
   * The well-known Serial Port Profile service UUID.
   */
  static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

  private BluetoothAdapter adapter;
  /**
   * A ReentrantLock held for the whole of each open, send, cancel and close call.
   * closeResourceInner takes no lock of its own and runs inside an open that already holds this
   * one.
   */
  Lock bluetoothLock = null;

  /**
   * Recreated at the start of each open and set to null at the end of each close.
   */
  Lock stateLock = null;
  /**
   * Read once the 10 s enable wait ends; if it is still false, the open returns -2.
   */
  boolean bluetoothEnabled;
  /**
   * True only between a successful open and the next close. isConnected reports it, and the open,
   * send, close and download methods each check it first.
   */
  private boolean opened = false;
  /**
   * Marks a send in progress. A send that finds it true returns -1.
   */
  boolean exchanging = false;
  /**
   * Cleared just before the connect thread is created and read after the 60 s open wait to choose
   * between the success and failure paths.
   */
  boolean setupSucceeded = false;

  BluetoothSocket socket;
  /**
   * After enable() is requested, an open waits on this for up to 10 s and then closes it, so it is
   * shut again for the next open.
   */
  ConditionVariable enableSignal;
  /**
   * Each open blocks on this for up to 60 s while the connect thread works, then closes it. A wait
   * longer than 59 s makes a failed open return -3 instead of -2.
   */
  ConditionVariable openDoneSignal = null;
  /**
   * Created fresh at the start of each open. The bonding path waits up to 40 s on it and then sets
   * it to null.
   */
  ConditionVariable pairSignal = null;
  /**
   * Milliseconds before TimeoutTask fires. sendData overwrites it with the caller's timeout;
   * finishExchange and resetState put 5000 back.
   */
  long exchangeTimeout = 5000L;
  /**
   * Replaced by openDevice2, tryOpenDevice and the three-argument sendData. Both sendData forms
   * call its onDataSent after writing, when it is not null.
   */
  com.landicorp.robert.comm.api.ExchangeCallback callback = null;

  /**
   * Looper thread on which the pairing receiver runs. The open quits it once its pairing and
   * connect phase is over.
   */
  private HandlerThread broadcastThread = null;
  private Handler broadcastHandler = null;

  /**
   * Looper thread for the ACL-disconnect receiver. It is created only when that receiver is not
   * yet registered, and it is quit by the close methods or by a failed open.
   */
  private HandlerThread connectBroadcastThread = null;
  private Handler connectBroadcastHandler = null;

  /**
   * Set to true on an open's failure path, before the helper thread that releases stopSignal is
   * started.
   */
  boolean setupFailed = false;
  /**
   * True when the device was not in the unbonded state as the open began, so no bond request was
   * made.
   */
  boolean bondedLastTime = false;
  /**
   * Set to true by each open attempt that gets past the already-open check and the mode check.
   */
  boolean opening = false;

  /**
   * Link phase as set in this class: 0 closed or failed, 1 connect thread started, 2 open and
   * idle, 4 request sent.
   */
  int connectState;
  short rfCommMethodParam = -1;

  short sleepTimeParam = -1;
  /**
   * Only the value 0 makes an open skip bonding and start the connect thread at once. It starts at
   * -1.
   */
  short needPairParam = -1;
  /**
   * Reset to -1 at each open, and set to 0 when a bond attempt ends unbonded but the open still
   * goes on to connect.
   */
  short pairResult = -1;
  /**
   * The thread each open starts to build the link. The close methods and failed opens call cancel7
   * and interrupt on it and then drop it; resetConnectState also drops it.
   */
  BluetoothConnectThread2 connectThread;
  ExchangeThread3 dataSender;
  private CtrlThread2 ctrlThread = null;
  private CallbackThread unpackThread = null;
  /**
   * Handler of the unpack thread. The close methods remove message 0, quit its looper and set it
   * to null.
   */
  Handler unpackHandler = null;
  /**
   * A failed open starts a helper thread, waits up to 10 s on this, then closes it before
   * interrupting the connect thread.
   */
  ConditionVariable stopSignal = null;
  /**
   * Loaded by the constructor from the bundled BluetoothCommParams.xml resource.
   */
  RfCommMode params = null;
  /**
   * Opened near the start of every close, before the timers, loopers and threads are stopped.
   */
  ConditionVariable closeSignal = null;
  String pinCode = "0000";
  boolean connected = false;
  boolean closeRequested = false;
  /**
   * Cleared once an open has registered its pairing receiver, and set at the start of every close.
   */
  boolean stopRequested = false;

  /**
   * One-shot timer that each send arms to run TimeoutTask. Any earlier timer is cancelled first,
   * and the close methods cancel it too.
   */
  Timer exchangeTimer = null;

  /**
   * 1 for duplex, 0 for master-slave, and -1 once closed.
   */
  int commMode = -1;
  private final int zeroCode = 0;
  private final int oneCode = 1;

  /**
   * Set when a send arms its timeout. It is cleared by abortExchange and by each close.
   */
  boolean timeoutPending = false;
  boolean pendingOpen = false;
  BluetoothDevice remoteDevice = null;
  /**
   * Reset to 0 at each open. After a released bonding wait, a count of 6 or more lets the open
   * carry on to connect instead of failing.
   */
  int createBondCount = 0;

  /**
   * True only for opens that go through tryOpenDevice.
   */
  boolean callbackMode = false;
  /**
   * Cancelled and cleared by each open and each close.
   */
  private Timer scanTimeoutTimer = null;
  Set connectedSet = null;
  /**
   * foundDevices and foundAddresses are emptied under listLock at each open. getDevices returns
   * foundDevices itself rather than a copy, so callers see later changes.
   */
  private ArrayList foundDevices = new ArrayList();
  private ArrayList foundAddresses = new ArrayList();
  private Object listLock = new Object();

  Object dataLock = new Object();

  /**
   * Starts true; while it is true, each send arms the exchange timer.
   */
  private boolean timeoutEnabled = true;
  /**
   * Cleared at each open. If it is true once the connect thread has succeeded, the open tears the
   * link down and returns -2.
   */
  boolean userAbort = false;
  /**
   * Cleared at each open and set by prepareForPairing. If it is set after a bonding wait that left
   * the device unbonded, the open gives up with -2.
   */
  boolean pairing = false;

  /**
   * Created for each download around the current socket, and dropped after the link is closed.
   */
  com.landicorp.download.BluetoothDownloader downloader = null;
  ConnectionListener downloadCallback = null;
  /**
   * While true, sends return -3 and a second download is refused. Every close clears it.
   */
  boolean downloading = false;

  com.landicorp.robert.comm.api.SettingsStore listener = null;

  Map configMap = null;

  /**
   * Static flag raised at the start of each close and lowered again at each open.
   */
  static boolean closing = false;
  /**
   * Static copy of the device being opened, set after the address check and cleared by each close.
   */
  static BluetoothDevice currentDevice = null;
  /**
   * Set by tryOpenDevice from the combined parameter code; the three overrides below carry its
   * pairing, rfComm method and sleep-time choices.
   */
  static boolean testMode = false;
  static short rfCommMethodTest = -1;
  static short needPairTest = -1;

  static short sleepTimeTest = -1;
  /**
   * Set by code 13 in tryOpenDevice. openDevice2 and openDevice4 clear it once their open wait
   * ends, whatever the outcome.
   */
  static boolean noDelayTest = false;
  /**
   * Static companion of userAbort, also cleared at each open.
   */
  static boolean userAborted = false;

  /**
   * Static handler of the control thread. The close methods remove message 0, quit its looper and
   * set it to null.
   */
  static Handler ctrlHandler = null;

  Context context = null;

  /**
   * Whether connectStateReceiver is registered with appContext. It is set to false only after an
   * unregister call succeeds, so a throwing unregister leaves it true.
   */
  private static boolean connectReceiverRegistered = false;

  /**
   * Set by onRawEvent just before it closes. It shortens the ACL wait to 500 ms and skips the
   * extra 1000 ms sleep, and that close clears it again.
   */
  private static boolean skipSleepOnClose = false;

  static int counter = 0;

  ExchangeState state = ExchangeState.NOTSTART;

  /**
   * Fetched once by the constructor, on the main thread, and copied into adapter at each open.
   */
  BluetoothAdapter defaultAdapter = null;
  /**
   * Runs on the main looper. Message 1 asks it to fetch the default adapter for a constructor that
   * is running on another thread.
   */
  private AdapterHandler mainHandler = new AdapterHandler(this, Looper.getMainLooper());

  /**
   * Monitor on which a constructor running off the main thread waits until mainHandler has fetched
   * the adapter.
   */
  Object waitLock = new Object();

  private DiscoveryTimeoutHandler stateHandler = new DiscoveryTimeoutHandler(this, Looper.getMainLooper());

  Object dataWaitLock = new Object();

  final BroadcastReceiver deviceFoundReceiver = new DeviceFoundReceiver(this);

  private final BroadcastReceiver adapterStateReceiver = new AdapterEnableReceiver(this);

  /**
   * Static, so its registration outlives any single open. For that reason getInstance unregisters
   * it from the old context before switching to a new one.
   */
  private static BroadcastReceiver connectStateReceiver = new ConnectionStateReceiver2();

  /**
   * Registered for pairing requests and bond-state changes on broadcastThread during each open,
   * and unregistered when the open finishes.
   */
  private BroadcastReceiver pairingReceiver = new PairingReceiver(this);

  private com.landicorp.robert.comm.api.ConnectionParams commParams = null;

  private String lastAddress = null;

  private double elapsedA = 0.0D;
  private double elapsedB = 0.0D;

  private RfCommMode savedParams = null;

  boolean ready = false;

  private boolean ended = false;

  /**
   * Runs once, from getInstance. It loads the default parameters from the bundled resource, then
   * obtains the default adapter on the main thread: read directly when already there, otherwise
   * fetched by mainHandler while this thread waits on waitLock.
   */
  private BluetoothRawCommManager(Context ctx)
  {
    Log.w("BluetoothCommManager_raw", "BluetoothManager_raw version=" + versionName);
    appContext = ctx;
    this.bluetoothLock = new ReentrantLock();
    this.enableSignal = new ConditionVariable();
    this.openDoneSignal = new ConditionVariable();
    this.stopSignal = new ConditionVariable();
    this.bluetoothEnabled = false;
    this.opened = false;
    this.exchanging = false;
    this.foundDevices.clear();
    this.foundAddresses.clear();
    PhoneParamLoader loader = new PhoneParamLoader("bluetooth");

    this.params = ((RfCommMode)loader.loadFromResource("com/landicorp/liu/comm/api/BluetoothCommParams.xml"));
    BtLogger.logWarning("BluetoothCommManager_raw", "phone model=" + Build.MODEL + ",rfCommMethod=" + this.params.getRfCommMethod() + ",SleepTime=" + this.params.getSleepTime() + ",needPair=" + this.params.getNeedPair());

    this.closeSignal = new ConditionVariable();
    // Comparing loopers tells whether the constructor is already running on the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      this.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
    } else {
      // the main thread fetches the adapter and wakes us up
      synchronized (this.waitLock) {
        Message msg = this.mainHandler.obtainMessage(1);
        msg.sendToTarget();
        try {
          // waitLock is taken before the message is sent. The handler therefore cannot notify
          // before this wait releases the monitor, so the wake-up cannot be lost.
          this.waitLock.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns the link to state 2, open and idle, after an exchange, and restores the default 5000
   * ms timeout so the next send starts from defaults.
   */
  void finishExchange()
  {
    this.exchangeTimeout = 5000L;
    this.connectState = 2;
    this.exchanging = false;
  }

  /**
   * Only drops the reference; the timer is not cancelled here.
   */
  static void clearExchangeTimer(BluetoothRawCommManager manager)
  {
    manager.exchangeTimer = null;
  }

  /**
   * The pending exchange is given up: its timeout is no longer reported.
   */
  static void abortExchange(BluetoothRawCommManager manager)
  {
    manager.timeoutPending = false;
  }

  /**
   * The connect thread is ending; the manager no longer holds it.
   */
  static void resetConnectState(BluetoothRawCommManager manager)
  {
    manager.connectThread = null;
  }

  /**
   * Clears the three test overrides before the connect thread refills them; testMode stays.
   */
  static void clearTestParams()
  {
    rfCommMethodTest = -1;
    needPairTest = -1;
    sleepTimeTest = -1;
  }

  /**
   * Data arriving on an idle link is the reply: the link moves to receiving (state 4).
   */
  static void completeConnect(BluetoothRawCommManager manager)
  {
    manager.connectState = 4;
  }

  /**
   * The devices a search found; the receivers and handlers call it when a search completes.
   */
  final ArrayList getDevices()
  {
    return this.foundDevices;
  }

  /**
   * A pairing request for the device being opened has arrived.
   */
  final void prepareForPairing()
  {
    this.pairing = true;
  }

  /**
   * Opens with a callback and a mode, and turns the caller's connection parameters into test
   * overrides. It returns 0 on success or when already open, -1 for an invalid address, -2 for any
   * setup or connect failure, and -3 for an unknown mode or when the connect wait ran past 59 s.
   * It holds bluetoothLock throughout and releases it before each return.
   */
  private synchronized int tryOpenDevice(String identifiers, RfCommMode bluetoothParam, com.landicorp.robert.comm.api.ExchangeCallback cb, com.landicorp.robert.comm.api.ExchangeMode mode)
  {
    this.bluetoothLock.lock();
    // Already open: no state is touched and the call simply reports success.
    if (this.opened) {
      this.bluetoothLock.unlock();

      return 0;
    }BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice(identifiers,bluetoothParam,cb,mode)");

    BtLogger.logWarning("BluetoothCommManager_raw", "mac=" + identifiers);

    // commMode tells the worker threads which mode to use: 1 for duplex, 0 for master-slave. Any
    // other mode returns -3 before any field has changed.
    if (mode == com.landicorp.robert.comm.api.ExchangeMode.MODE_DUPLEX) {
      this.commMode = oneCode;
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--CommunicationMode=MODE_DUPLEX");
    } else if (mode == com.landicorp.robert.comm.api.ExchangeMode.MODE_MASTERSLAVE) {
      this.commMode = zeroCode;
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--CommunicationMode=MODE_MASTERSLAVE");
    } else
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--CommunicationMode error");
      this.bluetoothLock.unlock();

      return -3;
    }

    // From here on, the per-open flags, signals and lists are reset, so values left by an earlier
    // attempt do not carry into this one.
    this.opening = true;
    CommunicationManagerBase.stopSearchDevices();

    this.callback = cb;
    this.pendingOpen = false;
    // A new pairing signal is needed each time, because the bonding wait sets this field to null
    // afterwards.
    this.pairSignal = new ConditionVariable();

    this.createBondCount = 0;
    this.userAbort = false;
    userAborted = false;
    this.pairing = false;

    this.stateLock = new ReentrantLock();

    closing = false;

    this.setupFailed = false;
    this.pairResult = -1;
    this.callbackMode = true;

    if (this.scanTimeoutTimer != null) {
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--cancel mScanTimeoutTimer--6");
      this.scanTimeoutTimer.cancel();
      this.scanTimeoutTimer = null;
    }
    synchronized (this.listLock) {
      this.foundDevices.clear();
      this.foundAddresses.clear();
    }
    // checkBluetoothAddress accepts only the upper-case colon form. For example 00:11:22:AA:BB:CC
    // passes while 00:11:22:aa:bb:cc returns -1, before the adapter is touched.
    if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
      BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--bluetooth device is not legal," + identifiers);

      this.bluetoothLock.unlock();

      return -1;
    }

    this.adapter = this.defaultAdapter;

    // getRemoteDevice gives a device object for any valid address, even one never discovered. It
    // is stored in both the instance field and the static field.
    BluetoothDevice remoteDevice = this.adapter.getRemoteDevice(identifiers);
    this.remoteDevice = remoteDevice;
    currentDevice = remoteDevice;

    // Adapter off: enable it and wait for the state change before going on.
    if (!this.adapter.isEnabled()) {
      BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--Bluetooth is not open,opening now!");

      // A private looper thread delivers the adapter-state broadcast, because the calling thread
      // is about to block on enableSignal.
      HandlerThread openBtThread = new HandlerThread("BluetoothOPThread");
      openBtThread.start();
      Handler mBtOpenHandler = new Handler(openBtThread.getLooper());

      try {
        Thread.sleep(200L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      try {
        // The receiver is registered before enable() is called, so the state-change broadcast
        // cannot arrive before anyone listens.
        appContext.registerReceiver(this.adapterStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, mBtOpenHandler);
      }
      catch (IllegalStateException e) {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalStateException--1-5-");

        openBtThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--15--");

        openBtThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }

      // enable() returning false means the request was refused: the receiver is removed, the
      // thread is quit and the open fails with -2.
      if (!this.adapter.enable()) {
        BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--Bluetooth is opening failed !");
        try
        {
          appContext.unregisterReceiver(this.adapterStateReceiver);
        }
        catch (IllegalArgumentException e) {
          BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalArgumentException");
        }
        catch (Exception e)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--41--");
        }

        openBtThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }

      // Whether the wait was released or timed out after 10 s, the receiver and looper are torn
      // down, and bluetoothEnabled alone decides whether to go on.
      this.enableSignal.block(10000L);
      this.enableSignal.close();
      try
      {
        appContext.unregisterReceiver(this.adapterStateReceiver);
      }
      catch (IllegalArgumentException e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalArgumentException");
      }
      catch (Exception e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--42--");
      }
      openBtThread.quit();

      if (!this.bluetoothEnabled) {
        this.bluetoothLock.unlock();

        return -2;
      }
    }

    if (this.adapter.isDiscovering())
    {
      BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--is discovering, cancelDisCovery");

      this.adapter.cancelDiscovery();
    }

    // Pairing broadcasts are handled on their own looper because the calling thread will block on
    // pairSignal and then on openDoneSignal.
    this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
    this.broadcastThread.start();
    this.broadcastHandler = new Handler(this.broadcastThread.getLooper());

    IntentFilter pairFilter = new IntentFilter();
    pairFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
    pairFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
    // Integer.MAX_VALUE is the highest priority, so this receiver runs first among the receivers
    // of these broadcasts.
    pairFilter.setPriority(2147483647);
    try
    {
      appContext.registerReceiver(this.pairingReceiver, pairFilter, null, this.broadcastHandler);
    }
    catch (IllegalStateException e) {
      e.printStackTrace();
      BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalStateException--2-5-");

      this.broadcastThread.quit();
      this.bluetoothLock.unlock();

      return -2;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--16--");

      this.broadcastThread.quit();
      this.bluetoothLock.unlock();

      return -2;
    }

    this.stopRequested = false;

    BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
    // Only when not already registered: a leftover registration is removed first, ignoring
    // IllegalArgumentException when there is none. The ACL_DISCONNECTED receiver is then
    // registered on its own looper and the static flag is set.
    if (!connectReceiverRegistered)
    {
      try {
        appContext.unregisterReceiver(connectStateReceiver);

        connectReceiverRegistered = false;
      }
      catch (IllegalArgumentException e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--Receiver not registered--8--");
      }
      catch (Exception e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--43--");
      }
      this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
      this.connectBroadcastThread.start();
      this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());

      IntentFilter connectFilter = new IntentFilter();
      connectFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");

      connectFilter.setPriority(2147483647);
      try
      {
        appContext.registerReceiver(connectStateReceiver, connectFilter, null, this.connectBroadcastHandler);
      }
      catch (IllegalStateException e) {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalStateException--3-5-");

        // Registration failed: the pairing receiver registered just before is removed as well, so
        // a failed open leaves no receiver behind.
        this.broadcastThread.quit();
        try {
          appContext.unregisterReceiver(this.pairingReceiver);
        } catch (IllegalArgumentException e1) {
          BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
        }
        catch (Exception e2)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--44--");
        }

        this.connectBroadcastThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--17--");

        this.broadcastThread.quit();
        try {
          appContext.unregisterReceiver(this.pairingReceiver);
        } catch (IllegalArgumentException e1) {
          BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
        }
        catch (Exception e2)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--44--");
        }

        this.connectBroadcastThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }
      connectReceiverRegistered = true;
    }

    BtLogger.logWarning("BluetoothCommManager_raw", "user indicate para:RfCommMethod=" + bluetoothParam.getRfCommMethod() + ",SleepTime=" + bluetoothParam.getSleepTime() + ",NeedPair=" + bluetoothParam.getNeedPair());

    // RfCommMode.modeCode folds the three caller values into one code. testMode is set before the
    // switch, and the cases that apply no overrides clear it again.
    short para = new RfCommMode(bluetoothParam.getRfCommMethod(), bluetoothParam.getSleepTime(), bluetoothParam.getNeedPair()).modeCode;
    BtLogger.logWarning("BluetoothCommManager_raw", "setTestBluetoothParameter:testMode=true,para=" + para);
    testMode = true;
    // the combined code selects pairing, rfcomm method and sleep time for the connection
    switch (para)
    {
    // Codes 1 to 4 pick rfComm method 3, 5 to 8 method 1, and 9 to 12 method 2. Within each group
    // of four the order is needPair 0 with 3000 ms, needPair 0 with 1000 ms, needPair 1 with 3000
    // ms, needPair 1 with 1000 ms; for example, code 7 gives needPair 1, method 1 and 3000 ms.
    // Code 13 only sets noDelayTest, while 0 and unknown codes turn test mode off and leave the
    // overrides as they were.
    case 0:
      testMode = false;

      break;
    case 1:
      needPairTest = 0;
      rfCommMethodTest = 3;
      sleepTimeTest = 3000;
      break;
    case 2:
      needPairTest = 0;
      rfCommMethodTest = 3;
      sleepTimeTest = 1000;
      break;
    case 3:
      needPairTest = 1;
      rfCommMethodTest = 3;
      sleepTimeTest = 3000;
      break;
    case 4:
      needPairTest = 1;
      rfCommMethodTest = 3;
      sleepTimeTest = 1000;
      break;
    case 5:
      needPairTest = 0;
      rfCommMethodTest = 1;
      sleepTimeTest = 3000;
      break;
    case 6:
      needPairTest = 0;
      rfCommMethodTest = 1;
      sleepTimeTest = 1000;
      break;
    case 7:
      needPairTest = 1;
      rfCommMethodTest = 1;
      sleepTimeTest = 3000;
      break;
    case 8:
      needPairTest = 1;
      rfCommMethodTest = 1;
      sleepTimeTest = 1000;
      break;
    case 9:
      needPairTest = 0;
      rfCommMethodTest = 2;
      sleepTimeTest = 3000;
      break;
    case 10:
      needPairTest = 0;
      rfCommMethodTest = 2;
      sleepTimeTest = 1000;
      break;
    case 11:
      needPairTest = 1;
      rfCommMethodTest = 2;
      sleepTimeTest = 3000;
      break;
    case 12:
      needPairTest = 1;
      rfCommMethodTest = 2;
      sleepTimeTest = 1000;
      break;
    case 13:
      testMode = false;
      noDelayTest = true;
      BtLogger.logWarning("BluetoothCommManager_raw", "setTestBluetoothParameter--user set no delay");

      break;
    default:
      testMode = false;
    }

    BtLogger.logWarning("BluetoothCommManager_raw", "user set btParameter:needPair=" + needPairTest + ",RfCommMethodNum=" + rfCommMethodTest + ",SleepTime=" + sleepTimeTest);

    this.setupSucceeded = false;

    // Created now, but started only once the bonding question below is settled.
    this.connectThread = new BluetoothConnectThread2(this, remoteDevice);

    BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback----cancelDiscovery");
    this.adapter.cancelDiscovery();

    BtLogger.logWarning("BluetoothCommManager_raw", "phone model=" + Build.MODEL);
    // Three routes to the connect thread: needPairParam 0 skips bonding, an unbonded device (10,
    // BOND_NONE) is bonded first, and any other bond state connects straight away.
    if (this.needPairParam == 0)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--par file indicate this phone can not pair here.");

      this.connectThread.setDaemon(true);
      this.connectThread.start();
      this.connectState = 1;
    }
    else if (remoteDevice.getBondState() == 10) {
      this.bondedLastTime = false;
      try
      {
        // When bondDevice returns true, the open waits up to 40 s on pairSignal. When it returns
        // false, the open connects without waiting.
        if (BluetoothReflectUtils.bondDevice(remoteDevice.getClass(), remoteDevice))
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--wait pair");
          boolean pairingResult = this.pairSignal.block(40000L);
          this.pairSignal.close();
          this.pairSignal = null;

          // Bonded now (12, BOND_BONDED): connect.
          if (remoteDevice.getBondState() == 12) {
            this.connectThread.setDaemon(true);
            this.connectThread.start();
            this.connectState = 1;
          }
          else {
            String tempstr = "pairing=" + this.pairing + ",block ret=" + pairingResult + ",creabBondCount=" + this.createBondCount;
            // Still unbonded: fail with -2 if a pairing request arrived, or if the signal was
            // released with fewer than 6 bond attempts; otherwise connect anyway with pairResult
            // 0. For example, a plain 40 s timeout with pairing false gives pairingResult false,
            // so the open still connects.
            if ((this.pairing) || ((pairingResult) && (this.createBondCount < 6)))
            {
              // Everything this open registered is undone: the pairing looper and receiver, the
              // connect-state looper and receiver, and the connect thread.
              this.broadcastThread.quit();
              try
              {
                appContext.unregisterReceiver(this.pairingReceiver);
              }
              catch (IllegalArgumentException e) {
                BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
              }
              catch (Exception e)
              {
                BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--45--");
              }

              if (this.connectBroadcastThread != null) {
                this.connectBroadcastThread.quit();
                this.connectBroadcastThread = null;
              }
              else {
                BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--broadcastThreadConnect=null");
              }

              try
              {
                appContext.unregisterReceiver(connectStateReceiver);

                connectReceiverRegistered = false;
              }
              catch (IllegalArgumentException e) {
                BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--Receiver not registered--133--");
              }
              catch (Exception e)
              {
                BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--46--");
              }
              this.connectState = 0;

              if (this.connectThread != null) {
                // cancel7 comes before interrupt, and the reference is then dropped so that a
                // later close skips the thread.
                this.connectThread.cancel7();
                try {
                  this.connectThread.interrupt();
                }
                catch (Exception e) {
                  BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e);
                }

                this.connectThread = null;
              }
              try {
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }

              BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--pair timeout or pinCode wrong");
              this.bluetoothLock.unlock();

              return -2;
            }

            this.pairResult = 0;

            this.connectThread.setDaemon(true);
            this.connectThread.start();
            this.connectState = 1;
          }
        }
        else {
          // bondDevice returned false: the open still tries to connect without bonding.
          BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--ClsUtils.createBond fail.");

          this.connectThread.setDaemon(true);
          this.connectThread.start();
          this.connectState = 1;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--Exception e--ClsUtils.createBond fail.");

        // bondDevice threw: connect if the connect thread exists, otherwise undo every
        // registration and return -2.
        if (this.connectThread == null)
        {
          BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--mSetupConnectionThread=null--5--");
          this.broadcastThread.quit();
          try
          {
            appContext.unregisterReceiver(this.pairingReceiver);
          }
          catch (IllegalArgumentException e2) {
            BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
          }
          catch (Exception e3)
          {
            BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--45--");
          }

          if (this.connectBroadcastThread != null) {
            this.connectBroadcastThread.quit();
            this.connectBroadcastThread = null;
          }
          else {
            BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--broadcastThreadConnect=null");
          }

          try
          {
            appContext.unregisterReceiver(connectStateReceiver);

            connectReceiverRegistered = false;
          }
          catch (IllegalArgumentException e2) {
            BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--Receiver not registered--133--");
          }
          catch (Exception e3)
          {
            BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--46--");
          }
          this.connectState = 0;

          if (this.connectThread != null) {
            this.connectThread.cancel7();
            try {
              this.connectThread.interrupt();
            }
            catch (Exception e2) {
              BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e2);
            }

            this.connectThread = null;
          }
          try {
            Thread.sleep(100L);
          } catch (InterruptedException e2) {
            e2.printStackTrace();
          }

          BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--mSetupConnectionThread=null,return -2");
          this.bluetoothLock.unlock();

          return -2;
        }

        this.connectThread.setDaemon(true);
        this.connectThread.start();
        this.connectState = 1;
      }
    }
    else {
      // The device is bonding or already bonded, so no bond request is made.
      this.bondedLastTime = true;
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--bonded last time, connect directly");
      this.connectThread.setDaemon(true);
      this.connectThread.start();
      this.connectState = 1;
    }

    // Blocks up to 60 s for the connect thread. The timestamps around the wait separate a timeout
    // from an earlier failure.
    long tempTime1 = System.currentTimeMillis();
    this.openDoneSignal.block(60000L);
    this.openDoneSignal.close();
    long tempTime2 = System.currentTimeMillis();
    // The pairing phase is over in either outcome, so its looper and receiver are removed now.
    this.broadcastThread.quit();
    try
    {
      appContext.unregisterReceiver(this.pairingReceiver);
    }
    catch (IllegalArgumentException e) {
      BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
    }
    catch (Exception e)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--47--");
    }

    if (this.setupSucceeded)
    {
      // The caller aborted while the link was coming up. closeResourceInner undoes the half-made
      // link under the lock this open still holds.
      if (this.userAbort)
      {
        BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--connecting bluetooth failed,beacuse user BreakOpenProcess--5");
        closeResourceInner();
        this.bluetoothLock.unlock();

        return -2;
      }

      BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--creat CtrlThread");
      // The control and unpack threads start only once the link is up; the close methods later
      // quit their handlers.
      this.ctrlThread = new CtrlThread2(this, (byte) 0);
      this.ctrlThread.start();
      BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--creat UnpackDataThread");
      this.unpackThread = new CallbackThread(this, (byte) 0);
      this.unpackThread.start();
      try
      {
        Thread.sleep(50L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Only now does the manager count as open, in state 2 with no exchange running.
      this.opened = true;
      this.exchanging = false;
      this.connectState = 2;
      BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--connecting bluetooth success");
      this.bluetoothLock.unlock();

      return 0;
    }

    BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--mSetupConnectionSuccess=" + this.setupSucceeded);

    // Failure path: the connect-state receiver and its looper are removed as well.
    if (this.connectBroadcastThread != null) {
      this.connectBroadcastThread.quit();
      this.connectBroadcastThread = null;
    }
    else {
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--broadcastThreadConnect=null");
    }
    try
    {
      appContext.unregisterReceiver(connectStateReceiver);

      connectReceiverRegistered = false;
    }
    catch (IllegalArgumentException e) {
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--Receiver not registered--133--");
    }
    catch (Exception e)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--48--");
    }
    // setupFailed is raised before the helper thread starts. The open waits up to 10 s on
    // stopSignal before interrupting and dropping the connect thread.
    this.setupFailed = true;
    this.connectState = 0;
    if (this.connectThread != null) {
      new ResetThread(this).start();
      this.stopSignal.block(10000L);
      this.stopSignal.close();
      try {
        this.connectThread.interrupt();
      }
      catch (Exception e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e);
      }

      this.connectThread = null;
    }
    try {
      Thread.sleep(100L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    BtLogger.logError("BluetoothCommManager_raw", "tryOpenDevice with callback--connecting bluetooth failed");
    this.bluetoothLock.unlock();

    // More than 59 s spent in the 60 s wait means it timed out, giving -3. For example, a wait
    // that ended at 60 000 ms gives -3, while one ended by the connect thread after 12 000 ms
    // gives -2.
    if (tempTime2 - tempTime1 > 59000L)
    {
      return -3;
    }

    return -2;
  }

  /**
   * Copies the Byte list into an array and writes it through dataSender. Every element must be a
   * Byte. A null element or a null dataSender raises NullPointerException, which starts
   * DelayedOpenThread2 instead of propagating; any other element type throws ClassCastException to the
   * caller. Always returns 0.
   */
  private int exchangeData(List data) {
    try {
      byte[] list2bytes_buff = new byte[data.size()];
      for (int i = 0; i < data.size(); i++) {
        list2bytes_buff[i] = ((Byte)data.get(i)).byteValue();
      }
      this.dataSender.write(list2bytes_buff);
    } catch (NullPointerException nullPointerException) {
      BtLogger.logError("BluetoothCommManager_raw", "exchangeData(CommData commdata)--NullPointerException");
      new DelayedOpenThread2(this).start();
    }
    return 0;
  }

  /**
   * Synchronized on the class, so only one instance is ever made. A later call with a different
   * Context first unregisters the static connect-state receiver, because a receiver must be
   * unregistered through the context that registered it; the same instance is then returned with
   * the new context.
   */
  public static synchronized BluetoothRawCommManager getInstance(Context ctx)
  {
    BtLogger.logWarning("BluetoothCommManager_raw", "getInstance(Context ctx) begin!Context=" + ctx);
    Log.w("BluetoothCommManager_raw", "BluetoothManager_raw version=" + versionName);
    if (instance == null)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "mBtCommManager == null, creat a new mBtCommManager!");
      instance = new BluetoothRawCommManager(ctx);
    }
    else if (ctx != appContext)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "context is not equal last, refresh it!");

      BtLogger.logWarning("BluetoothCommManager_raw", "getInstance()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
      if ((connectReceiverRegistered) && (connectStateReceiver != null)) {
        BtLogger.logWarning("BluetoothCommManager_raw", "unregister bluetoothConnectStateRequest Receiver");
        try {
          appContext.unregisterReceiver(connectStateReceiver);

          connectReceiverRegistered = false;
        }
        catch (IllegalArgumentException e) {
          BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--1--");
        }
        catch (Exception e)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--1--");
        }
      }
      appContext = ctx;
    }

    return instance;
  }

  /**
   * Reads saved parameters from btCommParam/btCommParams.xml under the app's files directory.
   * Returns null when the file is missing or ParamHolder cannot load it, so callers must handle
   * null.
   */
  static RfCommMode loadCommParams(Context ctx)
  {
    RfCommMode bcp = null;

    ParamHolder paramHolder = new ParamHolder();

    File filesDir = ctx.getFilesDir();

    new File(filesDir.getPath() + File.separator + "btCommParam");

    File btComParFile = new File(filesDir.getPath() + File.separator + "btCommParam" + File.separator + "btCommParams.xml");

    if (!btComParFile.exists()) {
      BtLogger.logWarning("BluetoothCommManager_raw", "load-- " + btComParFile.toString() + ",not exist ");
    }
    else {
      BtLogger.logWarning("BluetoothCommManager_raw", "Load path = " + btComParFile.getAbsolutePath());
      if (paramHolder.loadParams(btComParFile.getAbsolutePath()))
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "load path success!");
        BtLogger.logWarning("BluetoothCommManager_raw", "load--commparams = " + paramHolder.getParams().toString());
        bcp = paramHolder.getParams();
      }
      else {
        BtLogger.logWarning("BluetoothCommManager_raw", "load--load path failure!");
      }
    }
    return bcp;
  }

  /**
   * Writes the parameters to the same file that loadCommParams reads, and returns true only if
   * ParamHolder.saveParams succeeds. The directory and an empty file are created only when the
   * directory is missing; a createNewFile failure returns false at once.
   */
  static boolean saveCommParams(Context ctx, RfCommMode bcp)
  {
    boolean flag = false;

    ParamHolder paramHolder = new ParamHolder(bcp);
    // bcp is dereferenced here, so a null argument throws NullPointerException before anything is
    // written.
    BtLogger.logWarning("BluetoothCommManager_raw", "save par to filesystem,BluetoothCommParam.rfCommMethod=" + bcp.getRfCommMethod() + ",BluetoothCommParam.sleepTime=" + bcp.getSleepTime() + ",BluetoothCommParam.needPair=" + bcp.getNeedPair());

    File filesDir = ctx.getFilesDir();

    File btComParFileDir = new File(filesDir.getPath() + File.separator + "btCommParam");

    File btComParFile = new File(filesDir.getPath() + File.separator + "btCommParam" + File.separator + "btCommParams.xml");

    if (!btComParFileDir.exists()) {
      btComParFileDir.mkdirs();
      try {
        btComParFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        BtLogger.logWarning("BluetoothCommManager_raw", "save--btComParFile.createNewFile() failure!---IOException");
        return flag;
      }
    }

    BtLogger.logWarning("BluetoothCommManager_raw", "save path = " + btComParFile.getAbsolutePath());
    if (paramHolder.saveParams(btComParFile.getAbsolutePath()))
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "save path success!");
      flag = true;
    }
    else {
      BtLogger.logWarning("BluetoothCommManager_raw", "save path failure!");
    }
    return flag;
  }

  /**
   * Puts the manager back to closed: state 0, no exchange running, not opened, and the default
   * 5000 ms timeout. The close methods call it after the handlers and threads are stopped.
   */
  private void resetState()
  {
    this.exchangeTimeout = 5000L;

    this.connectState = 0;
    this.exchanging = false;
    this.opened = false;
  }

  /**
   * Tears the link down without taking bluetoothLock or checking opened, for use inside an open
   * that already holds the lock. Unlike closeResource, it always waits the full 3000 ms for
   * aclDisconnectSignal, ignores skipSleepOnClose and does not call downLoadEnd.
   */
  void closeResourceInner()
  {
    BtLogger.logWarning("BluetoothCommManager_raw", "closeResourceInner");
    // closing and stopRequested are raised before anything is stopped, followed by a 20 ms pause.
    closing = true;
    this.stopRequested = true;
    try {
      Thread.sleep(20L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Releases any thread blocked on closeSignal before its handlers and threads are torn down.
    this.closeSignal.open();

    if (this.exchangeTimer != null) {
      this.exchangeTimer.cancel();
      this.exchangeTimer = null;
    }
    // Queued message 0 is removed before the looper quits, and the fields are cleared so that a
    // second close skips this step.
    if (this.unpackHandler != null) {
      this.unpackHandler.removeMessages(0);
      this.unpackHandler.getLooper().quit();
      this.unpackHandler = null;
      this.unpackThread = null;
    }
    if (ctrlHandler != null) {
      ctrlHandler.removeMessages(0);
      ctrlHandler.getLooper().quit();
      ctrlHandler = null;
      this.ctrlThread = null;
    }
    // The connect thread gets cancel7 and interrupt, and the writer gets cancel6; both references
    // are then dropped.
    if (this.connectThread != null) {
      this.connectThread.cancel7();
      try {
        this.connectThread.interrupt();
      }
      catch (Exception e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e);
      }

      this.connectThread = null;
    }
    if (this.dataSender != null) {
      this.dataSender.cancel6();
      this.dataSender = null;
    }
    // The ACL wait is timed: when it and the pause take under 2000 ms, an extra 1000 ms sleep
    // follows. For example, a signal after 200 ms plus the 100 ms pause is about 300 ms, so the
    // sleep runs; a full 3000 ms timeout skips it.
    long tempTimeA = System.currentTimeMillis();

    BtLogger.logWarning("BluetoothCommManager_raw", "close--wait ACL disconnect broadcast");

    aclDisconnectSignal.block(3000L);
    try
    {
      Thread.sleep(100L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Closed again so that the next close waits for a new signal instead of passing straight
    // through.
    aclDisconnectSignal.close();

    if (this.connectBroadcastThread != null) {
      this.connectBroadcastThread.quit();
      this.connectBroadcastThread = null;
    }
    else {
      BtLogger.logWarning("BluetoothCommManager_raw", "broadcastThreadConnect=null");
    }

    BtLogger.logWarning("BluetoothCommManager_raw", "closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
    if (connectReceiverRegistered)
    {
      try {
        appContext.unregisterReceiver(connectStateReceiver);

        connectReceiverRegistered = false;
      }
      catch (IllegalArgumentException e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--13--");
      }
      catch (Exception e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--58--");
      }
    }
    resetState();

    this.connected = false;

    this.commMode = -1;

    this.timeoutPending = false;

    this.pendingOpen = false;

    currentDevice = null;

    this.downloading = false;
    if (this.scanTimeoutTimer != null) {
      BtLogger.logWarning("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--9");
      this.scanTimeoutTimer.cancel();
      this.scanTimeoutTimer = null;
    }

    long tempTimeB = System.currentTimeMillis();
    BtLogger.logWarning("BluetoothCommManager_raw", "tempTime2=" + tempTimeB + ",tempTime1=" + tempTimeA + ",tempTime2-tempTime1=" + (tempTimeB - tempTimeA));

    if (tempTimeB - tempTimeA < 2000L) {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // stateLock is dropped; the next open creates a new one.
    this.stateLock = null;
    BtLogger.logWarning("BluetoothCommManager_raw", "closeResourceInner done");
  }

  /**
   * Master-slave open with no callback argument and callbackMode false. Otherwise it follows the
   * same steps as tryOpenDevice, without test overrides, and returns 0, -1 for a bad address, -2
   * on failure, or -3 after a wait longer than 59 s.
   */
  @Override
  public final synchronized int openDevice4(String identifiers)
  {
    this.bluetoothLock.lock();
    if (this.opened) {
      this.bluetoothLock.unlock();

      return 0;
    }
    BtLogger.logWarning("BluetoothCommManager_raw", "openDevice(String identifiers)");

    BtLogger.logWarning("BluetoothCommManager_raw", "mac=" + identifiers);

    this.commMode = zeroCode;
    BtLogger.logWarning("BluetoothCommManager_raw", "commMode = MODE_MASTERSLAVE");

    this.opening = true;
    CommunicationManagerBase.stopSearchDevices();

    this.pendingOpen = false;
    // A fresh pairing signal for this attempt's bonding wait.
    this.pairSignal = new ConditionVariable();

    this.createBondCount = 0;
    this.userAbort = false;
    userAborted = false;
    this.pairing = false;

    this.stateLock = new ReentrantLock();

    closing = false;

    this.setupFailed = false;
    this.pairResult = -1;
    this.callbackMode = false;

    if (this.scanTimeoutTimer != null) {
      BtLogger.logWarning("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--2");
      this.scanTimeoutTimer.cancel();
      this.scanTimeoutTimer = null;
    }
    synchronized (this.listLock) {
      this.foundDevices.clear();
      this.foundAddresses.clear();
    }
    // Same address rule as tryOpenDevice: only the upper-case colon form passes, anything else
    // returns -1.
    if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
      BtLogger.logError("BluetoothCommManager_raw", "bluetooth device is not legal," + identifiers);

      this.bluetoothLock.unlock();

      return -1;
    }

    // Each open works on the adapter the constructor fetched.
    this.adapter = this.defaultAdapter;
    BluetoothDevice remoteDevice = this.adapter.getRemoteDevice(identifiers);
    this.remoteDevice = remoteDevice;
    currentDevice = remoteDevice;

    // Adapter off: the same enable sequence, with the receiver registered before enable() and a 10
    // s wait.
    if (!this.adapter.isEnabled()) {
      BtLogger.logError("BluetoothCommManager_raw", "Bluetooth is not open,opening now!");

      HandlerThread openBtThread = new HandlerThread("BluetoothOPThread");
      openBtThread.start();
      Handler mBtOpenHandler = new Handler(openBtThread.getLooper());

      try {
        Thread.sleep(200L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      try {
        appContext.registerReceiver(this.adapterStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, mBtOpenHandler);
      }
      catch (IllegalStateException e) {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "IllegalStateException--1-1-");

        openBtThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--3--");

        openBtThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }

      if (!this.adapter.enable()) {
        BtLogger.logError("BluetoothCommManager_raw", "Bluetooth is opening failed !");
        try
        {
          appContext.unregisterReceiver(this.adapterStateReceiver);
        }
        catch (IllegalArgumentException e) {
          BtLogger.logWarning("BluetoothCommManager_raw", "IllegalArgumentException");
        }
        catch (Exception e)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--9--");
        }

        openBtThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }

      // Whether released or timed out after 10 s, the receiver and looper are removed, and
      // bluetoothEnabled decides whether to go on.
      this.enableSignal.block(10000L);
      this.enableSignal.close();
      try
      {
        appContext.unregisterReceiver(this.adapterStateReceiver);
      }
      catch (IllegalArgumentException e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "IllegalArgumentException");
      }
      catch (Exception e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--10--");
      }
      openBtThread.quit();

      if (!this.bluetoothEnabled) {
        this.bluetoothLock.unlock();

        return -2;
      }
    }

    if (this.adapter.isDiscovering())
    {
      BtLogger.logError("BluetoothCommManager_raw", "is discovering, cancelDisCovery");

      this.adapter.cancelDiscovery();
    }

    this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
    this.broadcastThread.start();
    this.broadcastHandler = new Handler(this.broadcastThread.getLooper());

    IntentFilter pairFilter = new IntentFilter();
    pairFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
    pairFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
    pairFilter.setPriority(2147483647);
    try
    {
      // The pairing receiver runs on broadcastThread while this thread blocks below.
      appContext.registerReceiver(this.pairingReceiver, pairFilter, null, this.broadcastHandler);
    }
    catch (IllegalStateException e) {
      e.printStackTrace();
      BtLogger.logError("BluetoothCommManager_raw", "IllegalStateException--2-1-");

      this.broadcastThread.quit();
      this.bluetoothLock.unlock();

      return -2;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      BtLogger.logError("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--4--");

      this.broadcastThread.quit();
      this.bluetoothLock.unlock();

      return -2;
    }

    this.stopRequested = false;

    BtLogger.logWarning("BluetoothCommManager_raw", "opendevice()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
    // The connect-state receiver is set up only when the static flag shows it is not yet
    // registered.
    if (!connectReceiverRegistered)
    {
      try {
        appContext.unregisterReceiver(connectStateReceiver);

        connectReceiverRegistered = false;
      }
      catch (IllegalArgumentException e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--7--");
      }
      catch (Exception e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--11--");
      }
      this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
      this.connectBroadcastThread.start();
      this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());

      IntentFilter connectFilter = new IntentFilter();
      connectFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");

      connectFilter.setPriority(2147483647);
      try
      {
        appContext.registerReceiver(connectStateReceiver, connectFilter, null, this.connectBroadcastHandler);
      }
      catch (IllegalStateException e) {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "IllegalStateException--3-1-");

        this.broadcastThread.quit();
        try {
          appContext.unregisterReceiver(this.pairingReceiver);
        } catch (IllegalArgumentException e1) {
          BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
        }
        catch (Exception e2)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--12--");
        }

        this.connectBroadcastThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--5--");

        this.broadcastThread.quit();
        try {
          appContext.unregisterReceiver(this.pairingReceiver);
        } catch (IllegalArgumentException e1) {
          BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
        }
        catch (Exception e2)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--12--");
        }

        this.connectBroadcastThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }
      connectReceiverRegistered = true;
    }

    // Cleared before the connect thread is created, so only this attempt's result counts.
    this.setupSucceeded = false;

    this.connectThread = new BluetoothConnectThread2(this, remoteDevice);

    BtLogger.logWarning("BluetoothCommManager_raw", "opendevice()--cancelDiscovery");
    this.adapter.cancelDiscovery();

    BtLogger.logWarning("BluetoothCommManager_raw", "phone model=" + Build.MODEL);
    // Same bonding choice as tryOpenDevice: 0 in needPairParam skips it, state 10 is unbonded and
    // 12 is bonded.
    if (this.needPairParam == 0)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "par file indicate this phone can not pair here.");

      this.connectThread.setDaemon(true);
      this.connectThread.start();
      this.connectState = 1;
    } else if (remoteDevice.getBondState() == 10) {
      this.bondedLastTime = false;
      try
      {
        if (BluetoothReflectUtils.bondDevice(remoteDevice.getClass(), remoteDevice))
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "opendevice()--wait pair");
          // Up to 40 s for the pairing receiver to release the signal; the result feeds the
          // give-up test below.
          boolean pairingResult = this.pairSignal.block(40000L);
          this.pairSignal.close();
          this.pairSignal = null;

          if (remoteDevice.getBondState() == 12) {
            this.connectThread.setDaemon(true);
            this.connectThread.start();
            this.connectState = 1;
          }
          else {
            String tempstr = "pairing=" + this.pairing + ",block ret=" + pairingResult + ",creabBondCount=" + this.createBondCount;

            // A pairing request was seen, or the signal was released with fewer than 6 bond
            // attempts: undo everything and fail with -2.
            if ((this.pairing) || ((pairingResult) && (this.createBondCount < 6)))
            {
              this.broadcastThread.quit();
              try
              {
                appContext.unregisterReceiver(this.pairingReceiver);
              }
              catch (IllegalArgumentException e) {
                BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
              }
              catch (Exception e)
              {
                BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--13--");
              }

              if (this.connectBroadcastThread != null) {
                this.connectBroadcastThread.quit();
                this.connectBroadcastThread = null;
              }
              else {
                BtLogger.logWarning("BluetoothCommManager_raw", "broadcastThreadConnect=null");
              }

              try
              {
                appContext.unregisterReceiver(connectStateReceiver);

                connectReceiverRegistered = false;
              }
              catch (IllegalArgumentException e) {
                BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--133--");
              }
              catch (Exception e)
              {
                BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--14--");
              }
              this.connectState = 0;

              if (this.connectThread != null) {
                this.connectThread.cancel7();
                try {
                  this.connectThread.interrupt();
                }
                catch (Exception e) {
                  BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e);
                }

                this.connectThread = null;
              }
              try {
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }

              BtLogger.logError("BluetoothCommManager_raw", "opendevice--pair timeout or pinCode wrong");
              this.bluetoothLock.unlock();

              return -2;
            }

            // Not bonded, but the give-up test did not hold: pairResult 0 is recorded and the open
            // connects anyway.
            this.pairResult = 0;

            this.connectThread.setDaemon(true);
            this.connectThread.start();
            this.connectState = 1;
          }
        }
        else {
          BtLogger.logError("BluetoothCommManager_raw", "ClsUtils.createBond fail.");

          this.connectThread.setDaemon(true);
          this.connectThread.start();
          this.connectState = 1;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "Exception e--ClsUtils.createBond fail.");

        // The bond call threw; this path fails only when no connect thread exists.
        if (this.connectThread == null)
        {
          BtLogger.logError("BluetoothCommManager_raw", "mSetupConnectionThread=null--1--");
          this.broadcastThread.quit();
          try
          {
            appContext.unregisterReceiver(this.pairingReceiver);
          }
          catch (IllegalArgumentException e2) {
            BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
          }
          catch (Exception e3)
          {
            BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--13--");
          }

          if (this.connectBroadcastThread != null) {
            this.connectBroadcastThread.quit();
            this.connectBroadcastThread = null;
          }
          else {
            BtLogger.logWarning("BluetoothCommManager_raw", "broadcastThreadConnect=null");
          }

          try
          {
            appContext.unregisterReceiver(connectStateReceiver);

            connectReceiverRegistered = false;
          }
          catch (IllegalArgumentException e2) {
            BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--133--");
          }
          catch (Exception e3)
          {
            BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--14--");
          }
          this.connectState = 0;

          if (this.connectThread != null) {
            this.connectThread.cancel7();
            try {
              this.connectThread.interrupt();
            }
            catch (Exception e2) {
              BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e2);
            }

            this.connectThread = null;
          }
          try {
            Thread.sleep(100L);
          } catch (InterruptedException e2) {
            e2.printStackTrace();
          }

          BtLogger.logError("BluetoothCommManager_raw", "opendevice--mSetupConnectionThread=null,return -2");
          this.bluetoothLock.unlock();

          return -2;
        }

        this.connectThread.setDaemon(true);
        this.connectThread.start();
        this.connectState = 1;
      }
    }
    else
    {
      // Bonding or already bonded: connect without a bond request.
      this.bondedLastTime = true;
      BtLogger.logWarning("BluetoothCommManager_raw", "bonded last time, connect directly");
      this.connectThread.setDaemon(true);
      this.connectThread.start();
      this.connectState = 1;
    }

    long tempTime1 = System.currentTimeMillis();
    // Blocks up to 60 s; the timestamps let a timeout return -3.
    this.openDoneSignal.block(60000L);
    this.openDoneSignal.close();
    long tempTime2 = System.currentTimeMillis();
    // Cleared once the wait ends, whatever its outcome.
    noDelayTest = false;

    this.broadcastThread.quit();
    try
    {
      appContext.unregisterReceiver(this.pairingReceiver);
    }
    catch (IllegalArgumentException e) {
      BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3");
    }
    catch (Exception e)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--15--");
    }

    if (this.setupSucceeded)
    {
      // User abort during the connect: undo the half-made link and fail with -2.
      if (this.userAbort)
      {
        BtLogger.logError("BluetoothCommManager_raw", "connecting bluetooth failed,beacuse user BreakOpenProcess--1");
        closeResourceInner();
        this.bluetoothLock.unlock();

        return -2;
      }
      BtLogger.logError("BluetoothCommManager_raw", "creat CtrlThread");

      this.ctrlThread = new CtrlThread2(this, (byte) 0);
      this.ctrlThread.start();

      BtLogger.logError("BluetoothCommManager_raw", "creat UnpackDataThread");
      this.unpackThread = new CallbackThread(this, (byte) 0);
      this.unpackThread.start();
      try
      {
        Thread.sleep(50L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      // Opened only after the control and unpack threads are running.
      this.opened = true;
      this.exchanging = false;
      this.connectState = 2;

      BtLogger.logError("BluetoothCommManager_raw", "connecting bluetooth success");
      this.bluetoothLock.unlock();

      return 0;
    }
    BtLogger.logError("BluetoothCommManager_raw", "mSetupConnectionSuccess=" + this.setupSucceeded);

    // Failure: the connect-state looper and receiver go too.
    if (this.connectBroadcastThread != null) {
      this.connectBroadcastThread.quit();
      this.connectBroadcastThread = null;
    }
    else {
      BtLogger.logWarning("BluetoothCommManager_raw", "broadcastThreadConnect=null");
    }
    try
    {
      appContext.unregisterReceiver(connectStateReceiver);

      connectReceiverRegistered = false;
    }
    catch (IllegalArgumentException e) {
      BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--133--");
    }
    catch (Exception e)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--16--");
    }
    this.setupFailed = true;
    this.connectState = 0;

    if (this.connectThread != null) {
      // This open starts ShutdownThread, where tryOpenDevice starts ResetThread and openDevice2
      // starts OpenDeviceThread2; each is followed by the same 10 s wait on stopSignal.
      new ShutdownThread(this).start();
      this.stopSignal.block(10000L);
      this.stopSignal.close();
      try {
        this.connectThread.interrupt();
      }
      catch (Exception e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e);
      }

      this.connectThread = null;
    }

    try
    {
      Thread.sleep(100L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    BtLogger.logError("BluetoothCommManager_raw", "connecting bluetooth failed");
    this.bluetoothLock.unlock();

    // -3 marks a wait that used up its 60 s.
    if (tempTime2 - tempTime1 > 59000L)
    {
      return -3;
    }

    return -2;
  }

  /**
   * Not synchronized itself; it reaches the synchronized tryOpenDevice with the Bluetooth part of
   * the connect parameters. A null param throws NullPointerException before any lock is taken.
   */
  @Override
  public final int openDevice3(String identifiers, com.landicorp.robert.comm.audio.ConnectParam param, com.landicorp.robert.comm.api.ExchangeCallback cb, com.landicorp.robert.comm.api.ExchangeMode mode)
  {
    BtLogger.logWarning("BluetoothCommManager_raw", "openDevice(identifier,param, cb, mode) begin!");

    return tryOpenDevice(identifiers, param.getBluetoothParam(), cb, mode);
  }

  /**
   * Open with a mode and a callback but without test overrides, and with callbackMode false even
   * though the callback is stored. Return codes match tryOpenDevice, including -3 for an unknown
   * mode.
   */
  @Override
  public final synchronized int openDevice2(String identifiers, com.landicorp.robert.comm.api.ExchangeCallback cb, com.landicorp.robert.comm.api.ExchangeMode mode)
  {
    this.bluetoothLock.lock();
    if (this.opened) {
      this.bluetoothLock.unlock();

      return 0;
    }BtLogger.logWarning("BluetoothCommManager_raw", "openDevice(identifiers,cb,mode)");

    BtLogger.logWarning("BluetoothCommManager_raw", "mac=" + identifiers);

    // An unknown mode returns -3 before any other field changes.
    if (mode == com.landicorp.robert.comm.api.ExchangeMode.MODE_DUPLEX) {
      this.commMode = oneCode;
      BtLogger.logWarning("BluetoothCommManager_raw", "opening device--CommunicationMode=MODE_DUPLEX");
    } else if (mode == com.landicorp.robert.comm.api.ExchangeMode.MODE_MASTERSLAVE) {
      this.commMode = zeroCode;
      BtLogger.logWarning("BluetoothCommManager_raw", "opening device--CommunicationMode=MODE_MASTERSLAVE");
    } else
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "opening device--CommunicationMode error");
      this.bluetoothLock.unlock();

      return -3;
    }

    this.opening = true;
    CommunicationManagerBase.stopSearchDevices();

    // The callback is stored before the address check, so a rejected address still replaces the
    // previous callback.
    this.callback = cb;
    this.pendingOpen = false;
    this.pairSignal = new ConditionVariable();

    this.createBondCount = 0;
    this.userAbort = false;
    userAborted = false;
    this.pairing = false;

    this.stateLock = new ReentrantLock();

    closing = false;

    this.setupFailed = false;
    this.pairResult = -1;
    this.callbackMode = false;

    if (this.scanTimeoutTimer != null) {
      BtLogger.logWarning("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--6");
      this.scanTimeoutTimer.cancel();
      this.scanTimeoutTimer = null;
    }
    synchronized (this.listLock) {
      this.foundDevices.clear();
      this.foundAddresses.clear();
    }
    if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
      BtLogger.logError("BluetoothCommManager_raw", "bluetooth device is not legal," + identifiers);

      this.bluetoothLock.unlock();

      return -1;
    }

    // The remote device comes from the adapter the constructor fetched.
    this.adapter = this.defaultAdapter;

    BluetoothDevice remoteDevice = this.adapter.getRemoteDevice(identifiers);
    this.remoteDevice = remoteDevice;
    currentDevice = remoteDevice;

    if (!this.adapter.isEnabled()) {
      BtLogger.logError("BluetoothCommManager_raw", "Bluetooth is not open,opening now!");

      HandlerThread openBtThread = new HandlerThread("BluetoothOPThread");
      openBtThread.start();
      Handler mBtOpenHandler = new Handler(openBtThread.getLooper());

      try {
        Thread.sleep(200L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      try {
        appContext.registerReceiver(this.adapterStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, mBtOpenHandler);
      }
      catch (IllegalStateException e) {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "IllegalStateException--1-5-");

        openBtThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--15--");

        openBtThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }

      // A refused enable() undoes the receiver and looper and returns -2.
      if (!this.adapter.enable()) {
        BtLogger.logError("BluetoothCommManager_raw", "Bluetooth is opening failed !");
        try
        {
          appContext.unregisterReceiver(this.adapterStateReceiver);
        }
        catch (IllegalArgumentException e) {
          BtLogger.logWarning("BluetoothCommManager_raw", "IllegalArgumentException");
        }
        catch (Exception e)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--41--");
        }

        openBtThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }

      // Up to 10 s for the adapter; bluetoothEnabled decides the outcome.
      this.enableSignal.block(10000L);
      this.enableSignal.close();
      try
      {
        appContext.unregisterReceiver(this.adapterStateReceiver);
      }
      catch (IllegalArgumentException e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "IllegalArgumentException");
      }
      catch (Exception e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--42--");
      }
      openBtThread.quit();

      if (!this.bluetoothEnabled) {
        this.bluetoothLock.unlock();

        return -2;
      }
    }

    if (this.adapter.isDiscovering())
    {
      BtLogger.logError("BluetoothCommManager_raw", "is discovering, cancelDisCovery");

      this.adapter.cancelDiscovery();
    }

    this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
    this.broadcastThread.start();
    this.broadcastHandler = new Handler(this.broadcastThread.getLooper());

    IntentFilter pairFilter = new IntentFilter();
    pairFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
    pairFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
    pairFilter.setPriority(2147483647);
    try
    {
      // Pairing broadcasts for this open arrive on broadcastThread.
      appContext.registerReceiver(this.pairingReceiver, pairFilter, null, this.broadcastHandler);
    }
    catch (IllegalStateException e) {
      e.printStackTrace();
      BtLogger.logError("BluetoothCommManager_raw", "IllegalStateException--2-5-");

      this.broadcastThread.quit();
      this.bluetoothLock.unlock();

      return -2;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      BtLogger.logError("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--16--");

      this.broadcastThread.quit();
      this.bluetoothLock.unlock();

      return -2;
    }

    this.stopRequested = false;

    BtLogger.logWarning("BluetoothCommManager_raw", "opendevice()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
    if (!connectReceiverRegistered)
    {
      try {
        appContext.unregisterReceiver(connectStateReceiver);

        connectReceiverRegistered = false;
      }
      catch (IllegalArgumentException e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--8--");
      }
      catch (Exception e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--43--");
      }
      this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
      this.connectBroadcastThread.start();
      this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());

      IntentFilter connectFilter = new IntentFilter();
      connectFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");

      connectFilter.setPriority(2147483647);
      try
      {
        // On failure here the pairing receiver is removed as well, before -2 is returned.
        appContext.registerReceiver(connectStateReceiver, connectFilter, null, this.connectBroadcastHandler);
      }
      catch (IllegalStateException e) {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "IllegalStateException--3-5-");

        this.broadcastThread.quit();
        try {
          appContext.unregisterReceiver(this.pairingReceiver);
        } catch (IllegalArgumentException e1) {
          BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
        }
        catch (Exception e2)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--44--");
        }

        this.connectBroadcastThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--17--");

        this.broadcastThread.quit();
        try {
          appContext.unregisterReceiver(this.pairingReceiver);
        } catch (IllegalArgumentException e1) {
          BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
        }
        catch (Exception e2)
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--44--");
        }

        this.connectBroadcastThread.quit();
        this.bluetoothLock.unlock();

        return -2;
      }
      connectReceiverRegistered = true;
    }

    this.setupSucceeded = false;

    // Created here and started on whichever bonding route applies.
    this.connectThread = new BluetoothConnectThread2(this, remoteDevice);

    BtLogger.logWarning("BluetoothCommManager_raw", "opendevice()--cancelDiscovery");
    this.adapter.cancelDiscovery();

    BtLogger.logWarning("BluetoothCommManager_raw", "phone model=" + Build.MODEL);
    if (this.needPairParam == 0)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "par file indicate this phone can not pair here.");

      this.connectThread.setDaemon(true);
      this.connectThread.start();
      this.connectState = 1;
    } else if (remoteDevice.getBondState() == 10) {
      this.bondedLastTime = false;
      try
      {
        if (BluetoothReflectUtils.bondDevice(remoteDevice.getClass(), remoteDevice))
        {
          BtLogger.logWarning("BluetoothCommManager_raw", "opendevice()--wait pair");
          // Up to 40 s for the pairing receiver to release the signal.
          boolean pairingResult = this.pairSignal.block(40000L);
          this.pairSignal.close();
          this.pairSignal = null;

          // Bonded now: connect.
          if (remoteDevice.getBondState() == 12) {
            this.connectThread.setDaemon(true);
            this.connectThread.start();
            this.connectState = 1;
          }
          else {
            String tempstr = "pairing=" + this.pairing + ",block ret=" + pairingResult + ",creabBondCount=" + this.createBondCount;
            if ((this.pairing) || ((pairingResult) && (this.createBondCount < 6)))
            {
              this.broadcastThread.quit();
              try
              {
                appContext.unregisterReceiver(this.pairingReceiver);
              }
              catch (IllegalArgumentException e) {
                BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
              }
              catch (Exception e)
              {
                BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--45--");
              }

              if (this.connectBroadcastThread != null) {
                this.connectBroadcastThread.quit();
                this.connectBroadcastThread = null;
              }
              else {
                BtLogger.logWarning("BluetoothCommManager_raw", "broadcastThreadConnect=null");
              }

              try
              {
                appContext.unregisterReceiver(connectStateReceiver);

                connectReceiverRegistered = false;
              }
              catch (IllegalArgumentException e) {
                BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--133--");
              }
              catch (Exception e)
              {
                BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--46--");
              }
              this.connectState = 0;

              if (this.connectThread != null) {
                this.connectThread.cancel7();
                try {
                  this.connectThread.interrupt();
                }
                catch (Exception e) {
                  BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e);
                }

                this.connectThread = null;
              }
              try {
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }

              BtLogger.logError("BluetoothCommManager_raw", "opendevice--pair timeout or pinCode wrong");
              this.bluetoothLock.unlock();

              return -2;
            }

            // Carrying on unbonded, with pairResult 0.
            this.pairResult = 0;

            this.connectThread.setDaemon(true);
            this.connectThread.start();
            this.connectState = 1;
          }
        }
        else {
          BtLogger.logError("BluetoothCommManager_raw", "ClsUtils.createBond fail.");

          this.connectThread.setDaemon(true);
          this.connectThread.start();
          this.connectState = 1;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        BtLogger.logError("BluetoothCommManager_raw", "Exception e--ClsUtils.createBond fail.");

        // The bond call threw and no connect thread exists: undo every registration and return -2.
        if (this.connectThread == null)
        {
          BtLogger.logError("BluetoothCommManager_raw", "mSetupConnectionThread=null--5--");
          this.broadcastThread.quit();
          try
          {
            appContext.unregisterReceiver(this.pairingReceiver);
          }
          catch (IllegalArgumentException e2) {
            BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
          }
          catch (Exception e3)
          {
            BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--45--");
          }

          if (this.connectBroadcastThread != null) {
            this.connectBroadcastThread.quit();
            this.connectBroadcastThread = null;
          }
          else {
            BtLogger.logWarning("BluetoothCommManager_raw", "broadcastThreadConnect=null");
          }

          try
          {
            appContext.unregisterReceiver(connectStateReceiver);

            connectReceiverRegistered = false;
          }
          catch (IllegalArgumentException e2) {
            BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--133--");
          }
          catch (Exception e3)
          {
            BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--46--");
          }
          this.connectState = 0;

          if (this.connectThread != null) {
            this.connectThread.cancel7();
            try {
              this.connectThread.interrupt();
            }
            catch (Exception e2) {
              BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e2);
            }

            this.connectThread = null;
          }
          try {
            Thread.sleep(100L);
          } catch (InterruptedException e2) {
            e2.printStackTrace();
          }

          BtLogger.logError("BluetoothCommManager_raw", "opendevice--mSetupConnectionThread=null,return -2");
          this.bluetoothLock.unlock();

          return -2;
        }

        this.connectThread.setDaemon(true);
        this.connectThread.start();
        this.connectState = 1;
      }
    }
    else
    {
      // Already bonding or bonded: connect directly.
      this.bondedLastTime = true;
      BtLogger.logWarning("BluetoothCommManager_raw", "bonded last time, connect directly");
      this.connectThread.setDaemon(true);
      this.connectThread.start();
      this.connectState = 1;
    }

    long tempTime1 = System.currentTimeMillis();
    // Blocks up to 60 s for the connect thread's outcome.
    this.openDoneSignal.block(60000L);
    this.openDoneSignal.close();
    long tempTime2 = System.currentTimeMillis();
    noDelayTest = false;

    // The pairing looper and receiver are removed in both outcomes.
    this.broadcastThread.quit();
    try
    {
      appContext.unregisterReceiver(this.pairingReceiver);
    }
    catch (IllegalArgumentException e) {
      BtLogger.logError("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
    }
    catch (Exception e)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--47--");
    }

    if (this.setupSucceeded)
    {
      if (this.userAbort)
      {
        BtLogger.logError("BluetoothCommManager_raw", "connecting bluetooth failed,beacuse user BreakOpenProcess--5");
        closeResourceInner();
        this.bluetoothLock.unlock();

        return -2;
      }
      BtLogger.logError("BluetoothCommManager_raw", "creat CtrlThread");

      this.ctrlThread = new CtrlThread2(this, (byte) 0);
      this.ctrlThread.start();

      BtLogger.logError("BluetoothCommManager_raw", "creat UnpackDataThread");
      this.unpackThread = new CallbackThread(this, (byte) 0);
      this.unpackThread.start();
      try
      {
        Thread.sleep(50L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      // The link counts as open only from here, in state 2.
      this.opened = true;
      this.exchanging = false;
      this.connectState = 2;

      BtLogger.logError("BluetoothCommManager_raw", "connecting bluetooth success");
      this.bluetoothLock.unlock();

      return 0;
    }
    BtLogger.logError("BluetoothCommManager_raw", "mSetupConnectionSuccess=" + this.setupSucceeded);

    // Failure: the connect-state looper and receiver are removed.
    if (this.connectBroadcastThread != null) {
      this.connectBroadcastThread.quit();
      this.connectBroadcastThread = null;
    }
    else {
      BtLogger.logWarning("BluetoothCommManager_raw", "broadcastThreadConnect=null");
    }
    try
    {
      appContext.unregisterReceiver(connectStateReceiver);

      connectReceiverRegistered = false;
    }
    catch (IllegalArgumentException e) {
      BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--133--");
    }
    catch (Exception e)
    {
      BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--48--");
    }
    // setupFailed is raised before OpenDeviceThread2 starts and the open waits up to 10 s on
    // stopSignal.
    this.setupFailed = true;
    this.connectState = 0;

    if (this.connectThread != null) {
      new OpenDeviceThread2(this).start();
      this.stopSignal.block(10000L);
      this.stopSignal.close();
      try {
        this.connectThread.interrupt();
      }
      catch (Exception e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e);
      }

      this.connectThread = null;
    }

    try
    {
      Thread.sleep(100L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    BtLogger.logError("BluetoothCommManager_raw", "connecting bluetooth failed");
    this.bluetoothLock.unlock();

    // A wait of more than 59 s returns -3; an earlier failure returns -2.
    if (tempTime2 - tempTime1 > 59000L)
    {
      return -3;
    }

    return -2;
  }

  /**
   * Sends one request. It is refused with -2 when not open, -3 while a download runs and -1 while
   * a send is in progress. Otherwise it arms TimeoutTask for timeout ms, writes the bytes, calls
   * onDataSent on the stored callback and returns 0, leaving connectState at 4.
   */
  @Override
  public final int sendData(List data, long timeout) {
    this.bluetoothLock.lock();
    Log.e("BluetoothCommManager_raw", "exchange timeout:" + timeout);
    if (!this.opened) {
      Log.e("BluetoothCommManager_raw", "exhangeData Device is not open");
      this.bluetoothLock.unlock();

      return -2;
    }if (this.downloading) {
      BtLogger.logError("BluetoothCommManager_raw", "exchangeData\uff1a is downloading state,you cann't do anything ");

      this.bluetoothLock.unlock();

      return -3;
    }if (this.exchanging) {
      Log.e("BluetoothCommManager_raw", "exchanging data,can't enter exchanging data");

      this.bluetoothLock.unlock();

      return -1;
    }

    // Stays true after return; abortExchange or a close clears it.
    this.timeoutPending = true;

    this.exchanging = true;
    this.exchangeTimeout = timeout;
    // Any earlier timer is cancelled so only one TimeoutTask is pending. For example, timeout 8000
    // schedules it 8 s from now.
    if (this.timeoutEnabled) {
      if (this.exchangeTimer != null) {
        this.exchangeTimer.cancel();
        this.exchangeTimer = null;
      }
      this.exchangeTimer = new Timer();
      this.exchangeTimer.schedule(new TimeoutTask(this, (byte) 0), this.exchangeTimeout);
    }

    // exchangeData's result is not checked, since it returns 0 in every case.
    exchangeData(data);
    if (this.callback != null) {
      this.callback.onDataSent();
    }

    // State 4 marks the request as sent, and exchanging is lowered as the call returns rather than
    // when a reply comes.
    this.connectState = 4;
    this.exchanging = false;
    this.bluetoothLock.unlock();

    return 0;
  }

  /**
   * Same as the two-argument sendData, but cb becomes the stored callback for this and later
   * exchanges. It is stored only after the open, download and busy checks pass.
   */
  @Override
  public final int sendData(List data, long timeout, com.landicorp.robert.comm.api.ExchangeCallback cb) {
    this.bluetoothLock.lock();
    Log.e("BluetoothCommManager_raw", "exchange timeout:" + timeout);
    if (!this.opened) {
      Log.e("BluetoothCommManager_raw", "exhangeData Device is not open");
      this.bluetoothLock.unlock();

      return -2;
    }if (this.downloading) {
      BtLogger.logError("BluetoothCommManager_raw", "exchangeData\uff1a is downloading state,you cann't do anything ");

      this.bluetoothLock.unlock();

      return -3;
    }if (this.exchanging) {
      Log.e("BluetoothCommManager_raw", "exchanging data,can't enter exchanging data");

      this.bluetoothLock.unlock();

      return -1;
    }

    this.timeoutPending = true;
    this.callback = cb;

    this.exchanging = true;
    this.exchangeTimeout = timeout;
    if (this.timeoutEnabled) {
      if (this.exchangeTimer != null) {
        this.exchangeTimer.cancel();
        this.exchangeTimer = null;
      }
      this.exchangeTimer = new Timer();
      this.exchangeTimer.schedule(new TimeoutTask(this, (byte) 0), this.exchangeTimeout);
    }

    exchangeData(data);
    if (this.callback != null)
    {
      this.callback.onDataSent();
    }

    this.connectState = 4;
    this.exchanging = false;
    this.bluetoothLock.unlock();

    return 0;
  }

  /**
   * Public close under bluetoothLock; it does nothing if not open. Otherwise it ends a running
   * download, stops the timers, handlers and threads, waits on aclDisconnectSignal, unregisters
   * the connect-state receiver and resets the state. skipSleepOnClose shortens the wait to 500 ms
   * and skips the extra 1000 ms sleep, and it is cleared at the end.
   */
  public final synchronized void closeResource()
  {
    this.bluetoothLock.lock();
    if (!this.opened) {
      BtLogger.logWarning("BluetoothCommManager_raw", "closeResource--not open");

      this.bluetoothLock.unlock();

      return;
    }BtLogger.logWarning("BluetoothCommManager_raw", "closing Resource");

    // closing and stopRequested are raised before anything is stopped, followed by a 20 ms pause.
    closing = true;
    this.stopRequested = true;

    try
    {
      Thread.sleep(20L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // A running download is ended before the link it uses is torn down.
    if ((this.downloading) && (this.downloader != null)) {
      this.downloader.downLoadEnd();
    }
    // Releases any thread blocked on closeSignal.
    this.closeSignal.open();

    if (this.exchangeTimer != null) {
      this.exchangeTimer.cancel();
      this.exchangeTimer = null;
    }
    // Queued message 0 is removed before the unpack looper quits; the fields are cleared so a
    // repeat close skips this step.
    if (this.unpackHandler != null) {
      this.unpackHandler.removeMessages(0);
      this.unpackHandler.getLooper().quit();
      this.unpackHandler = null;
      this.unpackThread = null;
    }
    // The same teardown for the static control-thread handler.
    if (ctrlHandler != null) {
      ctrlHandler.removeMessages(0);
      ctrlHandler.getLooper().quit();
      ctrlHandler = null;
      this.ctrlThread = null;
    }
    // The connect thread is cancelled and interrupted, then dropped.
    if (this.connectThread != null) {
      this.connectThread.cancel7();
      try {
        this.connectThread.interrupt();
      }
      catch (Exception e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e);
      }

      this.connectThread = null;
    }
    // The writer is cancelled through cancel6 and dropped, so later sends find it null.
    if (this.dataSender != null) {
      this.dataSender.cancel6();
      this.dataSender = null;
    }
    // Start of the timed ACL wait that decides the extra sleep below.
    long tempTimeA = System.currentTimeMillis();

    BtLogger.logWarning("BluetoothCommManager_raw", "close--wait ACL disconnect broadcast");

    // 500 ms when onRawEvent asked for a quick close, otherwise up to 3000 ms.
    if (!skipSleepOnClose)
      aclDisconnectSignal.block(3000L);
    else {
      aclDisconnectSignal.block(500L);
    }
    try
    {
      Thread.sleep(100L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Closed again so the next close waits for a fresh signal.
    aclDisconnectSignal.close();

    if (this.connectBroadcastThread != null) {
      this.connectBroadcastThread.quit();
      this.connectBroadcastThread = null;
    }
    else {
      BtLogger.logWarning("BluetoothCommManager_raw", "broadcastThreadConnect=null");
    }

    BtLogger.logWarning("BluetoothCommManager_raw", "closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
    // Unregistered only when the static flag says it is registered; the flag drops only if the
    // unregister succeeds.
    if (connectReceiverRegistered)
    {
      try {
        appContext.unregisterReceiver(connectStateReceiver);

        connectReceiverRegistered = false;
      }
      catch (IllegalArgumentException e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--13--");
      }
      catch (Exception e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--57--");
      }
    }
    // Back to state 0, not opened, with the default timeout.
    resetState();

    this.connected = false;

    this.commMode = -1;

    this.timeoutPending = false;

    this.pendingOpen = false;

    // The static device reference is cleared along with the per-instance flags.
    currentDevice = null;

    this.downloading = false;
    if (this.scanTimeoutTimer != null) {
      BtLogger.logWarning("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--9");
      this.scanTimeoutTimer.cancel();
      this.scanTimeoutTimer = null;
    }

    long tempTimeB = System.currentTimeMillis();
    BtLogger.logWarning("BluetoothCommManager_raw", "tempTime2=" + tempTimeB + ",tempTime1=" + tempTimeA + ",tempTime2-tempTime1=" + (tempTimeB - tempTimeA));

    // The extra sleep runs only for a normal close whose wait ended in under 2000 ms. For example,
    // an ACL signal after 400 ms plus the 100 ms pause is about 500 ms, so another 1000 ms is
    // slept.
    if ((!skipSleepOnClose) && (tempTimeB - tempTimeA < 2000L)) {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // Reset so the short wait applies to this one close only.
    skipSleepOnClose = false;
    // stateLock is dropped here and recreated by the next open.
    this.stateLock = null;
    this.bluetoothLock.unlock();
    BtLogger.logWarning("BluetoothCommManager_raw", "closing Resource end");
  }

  /**
   * Runs a download for targetPath over the open socket on the caller's thread, reporting through
   * callBack. If not open it starts StateCheckThread, and if a download already runs it starts
   * DownloadCallbackCheckThread; in both cases it returns at once. After a download, whatever its
   * result, the link is closed with the short wait.
   */
  @Override
  public final void onRawEvent(String targetPath, ConnectionListener callBack)
  {
    this.downloadCallback = callBack;
    if (!this.opened) {
      BtLogger.logError("BluetoothCommManager_raw", "downLoad-1-: Device is not open");

      new StateCheckThread(this).start();

      return;
    }if (this.downloading) {
      BtLogger.logError("BluetoothCommManager_raw", "downLoad-2-: is downloading state,you cann't download again");

      new DownloadCallbackCheckThread(this).start();

      return;
    }

    this.downloading = true;

    // The downloader is built over the current socket; sends are refused with -3 while downloading
    // is true.
    this.downloader = new com.landicorp.download.BluetoothDownloader(this.socket);
    int ret = this.downloader.download(targetPath, callBack);
    if (ret != 0) {
      com.landicorp.download.DownloadLogger.info("BluetoothCommManager_raw", "landi_download.downLoad failed,ret=" + ret);
      // ret is only logged: -1 to -5 and -7 have their own messages, while -8, -6 and any other
      // value log unknown error.
      switch (ret) {
      case -8:
        BtLogger.logWarning("BluetoothCommManager_raw", "unknown error");

        break;
      case -7:
        BtLogger.logWarning("BluetoothCommManager_raw", "it is downloading currently, it can not download now.");

        break;
      case -5:
        BtLogger.logWarning("BluetoothCommManager_raw", "file transmit error");

        break;
      case -4:
        BtLogger.logWarning("BluetoothCommManager_raw", "Failed to operate the file");

        break;
      case -3:
        BtLogger.logWarning("BluetoothCommManager_raw", "file path error");

        break;
      case -2:
        BtLogger.logWarning("BluetoothCommManager_raw", "handshark error");

        break;
      case -1:
        BtLogger.logWarning("BluetoothCommManager_raw", "unsurpported file error");

        break;
      default:
        BtLogger.logWarning("BluetoothCommManager_raw", "unknown error");
      }
    }
    else {
      BtLogger.logWarning("BluetoothCommManager_raw", "tmsSend successful");
    }

    BtLogger.logWarning("BluetoothCommManager_raw", "setCloseNoWaitAclDisconnectBroadcast--enable=true");
    // The close that follows skips the full ACL wait and the extra sleep; closeResource clears the
    // flag again.
    skipSleepOnClose = true;
    closeResource();

    // The downloader is ended and dropped after the close, and downloading is left false.
    this.downloader.downLoadEnd();
    this.downloading = false;
    this.downloader = null;
  }

  /**
   * Starts CancelFailedThread3 under bluetoothLock and returns -5 at once, without checking
   * whether the device is open or an exchange is running.
   */
  @Override
  public final int cancelExchange()
  {
    this.bluetoothLock.lock();

    new CancelFailedThread3(this).start();
    this.bluetoothLock.unlock();

    return -5;
  }

  /**
   * Same teardown as closeResource, under the same lock and with the same skipSleepOnClose
   * handling. It differs in its log text and in clearing connected before resetState.
   */
  @Override
  public final synchronized void closeDevice()
  {
    this.bluetoothLock.lock();
    if (!this.opened) {
      BtLogger.logWarning("BluetoothCommManager_raw", "closeDevice--not open");

      this.bluetoothLock.unlock();

      return;
    }BtLogger.logWarning("BluetoothCommManager_raw", "closing device");
    // stopRequested and closing are raised first, followed by a 20 ms pause.
    this.stopRequested = true;
    closing = true;

    try
    {
      Thread.sleep(20L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // A running download is ended before its link goes.
    if ((this.downloading) && (this.downloader != null)) {
      this.downloader.downLoadEnd();
    }
    // Releases any thread blocked on closeSignal before teardown.
    this.closeSignal.open();

    if (this.exchangeTimer != null) {
      this.exchangeTimer.cancel();
      this.exchangeTimer = null;
    }
    // The unpack and control loopers quit after their queued message 0 is removed.
    if (this.unpackHandler != null) {
      this.unpackHandler.removeMessages(0);
      this.unpackHandler.getLooper().quit();
      this.unpackHandler = null;
      this.unpackThread = null;
    }
    if (ctrlHandler != null) {
      ctrlHandler.removeMessages(0);
      ctrlHandler.getLooper().quit();
      ctrlHandler = null;
      this.ctrlThread = null;
    }
    // The connect thread is cancelled, interrupted and dropped.
    if (this.connectThread != null) {
      this.connectThread.cancel7();
      try {
        this.connectThread.interrupt();
      }
      catch (Exception e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + e);
      }

      this.connectThread = null;
    }
    if (this.dataSender != null) {
      this.dataSender.cancel6();
      this.dataSender = null;
    }
    long tempTimeA = System.currentTimeMillis();

    BtLogger.logWarning("BluetoothCommManager_raw", "close--wait ACL disconnect broadcast");

    // Up to 3000 ms for the ACL signal, or 500 ms when a quick close was requested.
    if (!skipSleepOnClose)
      aclDisconnectSignal.block(3000L);
    else {
      aclDisconnectSignal.block(500L);
    }
    try
    {
      Thread.sleep(100L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // Closed so the next close waits afresh.
    aclDisconnectSignal.close();

    if (this.connectBroadcastThread != null) {
      this.connectBroadcastThread.quit();
      this.connectBroadcastThread = null;
    }
    else {
      BtLogger.logWarning("BluetoothCommManager_raw", "broadcastThreadConnect=null");
    }

    BtLogger.logWarning("BluetoothCommManager_raw", "closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
    // Unregistered only while the static flag shows a registration.
    if (connectReceiverRegistered)
    {
      try {
        appContext.unregisterReceiver(connectStateReceiver);

        connectReceiverRegistered = false;
      }
      catch (IllegalArgumentException e) {
        BtLogger.logWarning("BluetoothCommManager_raw", "Receiver not registered--13--");
      }
      catch (Exception e)
      {
        BtLogger.logWarning("BluetoothCommManager_raw", "--unknown Exception catched--55--");
      }
    }
    // connected is cleared before resetState marks the manager closed.
    this.connected = false;

    resetState();

    this.commMode = -1;

    this.timeoutPending = false;

    this.pendingOpen = false;

    currentDevice = null;

    // Any download state is dropped and a pending scan timeout is cancelled.
    this.downloading = false;
    if (this.scanTimeoutTimer != null) {
      BtLogger.logWarning("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--7");
      this.scanTimeoutTimer.cancel();
      this.scanTimeoutTimer = null;
    }

    long tempTimeB = System.currentTimeMillis();
    BtLogger.logWarning("BluetoothCommManager_raw", "tempTime2=" + tempTimeB + ",tempTime1=" + tempTimeA + ",tempTime2-tempTime1=" + (tempTimeB - tempTimeA));

    // Extra 1000 ms only for a normal close whose wait took under 2000 ms; a full 3000 ms timeout
    // skips it.
    if ((!skipSleepOnClose) && (tempTimeB - tempTimeA < 2000L)) {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // The quick-close flag applies to one close only.
    skipSleepOnClose = false;
    this.stateLock = null;
    this.bluetoothLock.unlock();
    BtLogger.logWarning("BluetoothCommManager_raw", "closing device end");
  }

  /**
   * Returns opened, which is set only by a successful open and cleared by resetState during a
   * close.
   */
  @Override
  public final boolean isConnected() {
    return this.opened;
  }
}
