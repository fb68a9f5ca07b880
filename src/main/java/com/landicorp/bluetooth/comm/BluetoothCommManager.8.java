package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.ExchangeCallback;
import com.landicorp.robert.comm.api.ExchangeMode;
import com.landicorp.robert.comm.audio.ConnectParam;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bluetooth transport for CommunicationManagerBase. The context, the ACL_DISCONNECTED receiver and
 * its registration flag, the connected device and the session flags are static, so every instance
 * shares them.
 */
public final class BluetoothCommManager extends CommunicationManagerBase {
    static Context context;
    static boolean connectStateReceiverRegistered = false;
    static boolean sessionInterrupted = false;
    static boolean closing = false;
    static BluetoothDevice connectedDevice = null;
    static boolean scanInProgress = false;
    static boolean connectWaitActive = false;
    public static ConnectionListener connectionListener = null;
    static BroadcastReceiver connectStateReceiver = new ConnectStateReceiver();
    SetupConnectionThread setupThread;
    int connectStage;
    private BluetoothAdapter bluetoothAdapter;
    private boolean initialized = false;
    Lock openLock = null;
    Lock dataLock = null;
    boolean connected = false;
    boolean exchanging = false;
    boolean setupSucceeded = false;
    ConditionVariable connectCondition = null;
    ConditionVariable pairCondition = null;
    private HandlerThread broadcastThread = null;
    private Handler broadcastHandler = null;
    HandlerThread connectBroadcastThread = null;
    private Handler connectBroadcastHandler = null;
    boolean connectFailed = false;
    boolean bondedLastTime = false;
    boolean aborted = false;
    boolean opening = false;
    boolean openCancelled = false;
    short pairDisabled = -1;
    short bondResult = -1;
    CommLooperThread ctrlThread = null;
    UnpackDataThread unpackThread = null;
    ConditionVariable threadStopped = null;
    int connectRetries = 0;
    String macAddress = null;
    boolean ackPending = false;
    int errorCount = 0;
    boolean pairingRequested = false;
    int communicationMode = -1;
    boolean cancelRequested = false;
    BluetoothDevice remoteDevice = null;
    int bondAttempts = 0;
    int retryCount = 0;
    boolean transferAborted = false;
    private Timer scanTimeoutTimer = null;
    FrameField parseState = FrameField.STX;
    ArrayList sendQueue = new ArrayList();
    ArrayList receiveQueue = new ArrayList();
    EncodedFrame receiveBuffer = null;
    byte sequence = 0;
    Object bufferLock = new Object();
    boolean breakOpenRequested = false;
    boolean pairing = false;
    int connectResult = -1;
    boolean pairSucceeded = false;
    ConditionVariable stateCondition = null;
    BluetoothAdapter defaultAdapter = null;
    private final BroadcastReceiver adapterStateReceiver = new BluetoothStateReceiver(this);
    private BroadcastReceiver pairingReceiver = new PairingRequestReceiver(this);
    int aclState;

    /**
     * Returns 0 when the link is up or already connected, -1 for an address that fails
     * checkBluetoothAddress, -3 when setup fails after the connect wait ran past 59 s, and -2 for
     * every other failure. openLock is released by hand on each exit, so any new return path must
     * unlock it first.
     */
    @Override
    public final synchronized int openDevice(String address) {
        int result = 0;
        // openLock is held through the whole blocking open. That covers up to 10 s for adapter
        // enable, 40 s for pairing and 60 s for the connect wait, plus up to 10 s more on failure.
        this.openLock.lock();
        // An open on an already connected manager changes nothing and reports 0; the existing link
        // and its state are kept.
        if (this.connected) {
            this.openLock.unlock();
        } else {
            BtLogger.logWarning("BluetoothCommManager", "openDevice(String identifiers)");
            BtLogger.logWarning("BluetoothCommManager", "mac=" + address);
            BtLogger.logWarning("BluetoothCommManager", "commMode = MODE_MASTERSLAVE");
            // All per-session flags and counters are reset before any check, so even the -1 path
            // leaves them cleared from the previous session.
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
            // dataLock is replaced with a new lock on every open rather than reused.
            this.dataLock = new ReentrantLock();
            closing = false;
            this.connectFailed = false;
            this.aborted = false;
            this.openCancelled = false;
            this.retryCount = 0;
            this.bondResult = -1;
            this.transferAborted = false;
            if (this.scanTimeoutTimer != null) {
                BtLogger.logWarning("BluetoothCommManager", "cancel mScanTimeoutTimer--2");
                this.scanTimeoutTimer.cancel();
                this.scanTimeoutTimer = null;
            }
            // The reset is done under bufferLock so no holder of that lock sees a half-reset
            // parser. Parsing restarts at STX with empty queues, a new receive buffer and sequence
            // 0.
            synchronized (this.bufferLock) {
                this.parseState = FrameField.STX;
                this.sendQueue.clear();
                this.receiveQueue.clear();
                this.receiveBuffer = new EncodedFrame();
                this.sequence = 0;
            }
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                BtLogger.logError("BluetoothCommManager", "bluetooth device is not legal," + address);
                this.openLock.unlock();
                result = -1;
            } else {
                // defaultAdapter must be set before an open; it is dereferenced with no null
                // check.
                this.bluetoothAdapter = this.defaultAdapter;
                BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(address);
                this.remoteDevice = remoteDevice;
                connectedDevice = remoteDevice;
                if (!this.bluetoothAdapter.isEnabled()) {
                    BtLogger.logError("BluetoothCommManager", "Bluetooth is not open,opening now!");
                    // The state receiver is delivered on its own HandlerThread because this thread
                    // then blocks on stateCondition. A receiver on the caller's looper could not
                    // run during that wait.
                    HandlerThread thread = new HandlerThread("BluetoothOPThread");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // Registration comes before enable() so the STATE_CHANGED broadcast cannot
                        // arrive unobserved.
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
                    // If enable() is refused, the receiver and its thread are torn down at once
                    // with -2 instead of waiting 10 s.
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
                    // Waits at most 10 s for the adapter. close() re-arms the condition so a later
                    // open blocks again. The wait's own result is not checked; only pairSucceeded
                    // decides whether opening continues.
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
                    // After enabling the adapter, opening continues only when pairSucceeded is
                    // true; otherwise the result is -2.
                    if (!this.pairSucceeded) {
                        this.openLock.unlock();
                        return -2;
                    }
                }
                // An active discovery scan slows a new Bluetooth connection, so it is cancelled
                // before connecting.
                if (this.bluetoothAdapter.isDiscovering()) {
                    BtLogger.logError("BluetoothCommManager", "is discovering, cancelDisCovery");
                    this.bluetoothAdapter.cancelDiscovery();
                }
                // Pairing and bond broadcasts arrive on this dedicated thread, so they can still
                // be handled while this method blocks on pairCondition and connectCondition.
                this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
                this.broadcastThread.start();
                this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
                // Maximum priority puts this receiver ahead of lower-priority receivers for
                // ordered broadcasts such as PAIRING_REQUEST.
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
                // The ACL_DISCONNECTED receiver and its flag are static, so one registration is
                // shared by all instances and is kept across opens until a failure path removes
                // it. The unregister first clears any leftover registration;
                // IllegalArgumentException only means none existed.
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
                this.setupSucceeded = false;
                // setupThread is created before the bonding decision. Each branch that connects
                // marks it daemon before start(), since setDaemon() throws once a thread has
                // started.
                this.setupThread = new SetupConnectionThread(this, remoteDevice);
                BtLogger.logWarning("BluetoothCommManager", "opendevice()--cancelDiscovery");
                this.bluetoothAdapter.cancelDiscovery();
                BtLogger.logWarning("BluetoothCommManager", "phone model=" + Build.MODEL);
                // pairDisabled == 0 skips bonding and connects straight away. Any other value,
                // including the initial -1, goes through the bond-state check.
                if (this.pairDisabled == 0) {
                    BtLogger.logWarning("BluetoothCommManager", "par file indicate this phone can not pair here.");
                    this.setupThread.setDaemon(true);
                    this.setupThread.start();
                    // connectStage is 1 once the setup thread is running; it becomes 2 on success
                    // and 0 on failure.
                    this.connectStage = 1;
                } else if (remoteDevice.getBondState() == 10) {
                    // 10 = BluetoothDevice.BOND_NONE
                    this.bondedLastTime = false;
                    // A refused bond request does not abort the open; the connection is still
                    // attempted without bonding.
                    try {
                        if (!BluetoothReflectUtils.bondDevice(remoteDevice.getClass(), remoteDevice)) {
                            BtLogger.logError("BluetoothCommManager", "ClsUtils.createBond fail.");
                            this.setupThread.setDaemon(true);
                            this.setupThread.start();
                            this.connectStage = 1;
                        } else {
                            BtLogger.logWarning("BluetoothCommManager", "opendevice()--wait pair");
                            // Waits up to 40 s for the pairing receiver to signal. The condition
                            // is nulled afterwards, and a fresh one is made on the next open.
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
                                // Outcome while still unbonded: with no pairing seen and no
                                // signal, the connection is tried anyway with bondResult 0. If
                                // pairing was seen, or fewer than 6 bond attempts were made, the
                                // open is torn down with -2. Only a signal after 6 or more
                                // attempts without pairing also goes on to connect.
                                if (!this.pairing && !pairSignaled) {
                                    this.bondResult = 0;
                                    this.setupThread.setDaemon(true);
                                    this.setupThread.start();
                                    this.connectStage = 1;
                                } else {
                                    if (this.pairing || this.bondAttempts < 6) {
                                        // Teardown order: the pairing receiver and its thread go
                                        // first, then the ACL receiver and its thread. Last, the
                                        // setup thread, not yet started here, is cancelled and
                                        // dropped.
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
                                            this.setupThread.cancel();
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
                        // An exception during bonding or the pairing wait still falls back to
                        // connecting as long as setupThread is set. Only a cleared setupThread
                        // ends the open with -2.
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
                                this.setupThread.cancel();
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
                // Waits at most 60 s for the setup outcome; the elapsed time picks -3 or -2 below.
                // connectCondition, stateCondition and threadStopped are not created in this
                // method and must exist before an open reaches them.
                long currentTimeMillis = System.currentTimeMillis();
                this.connectCondition.block(60000L);
                this.connectCondition.close();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                // The pairing receiver is removed here on every path out of the wait, success
                // included. The ACL_DISCONNECTED receiver stays registered only on success.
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
                    // A break requested during the wait wins over a successful setup: resources
                    // are closed and -2 is returned.
                    if (this.breakOpenRequested) {
                        BtLogger.logError("BluetoothCommManager", "connecting bluetooth failed,beacuse user BreakOpenProcess--1");
                        closeResources();
                        this.openLock.unlock();
                        result = -2;
                    } else {
                        BtLogger.logError("BluetoothCommManager", "creat CtrlThread");
                        // connected is set only after both worker threads have started, and
                        // connectStage then moves to 2.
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
                    // On setup failure the ACL receiver is removed and connectStage returns to 0.
                    // After starting ReopenThread, up to 10 s is spent waiting on threadStopped
                    // before the setup thread is interrupted.
                    this.connectFailed = true;
                    this.connectStage = 0;
                    if (this.setupThread != null) {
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
                    // Example: a failure reported after 12 s gives -2; a wait that ends after 59.5
                    // s gives -3.
                    this.openLock.unlock();
                    // a wait that ran (almost) to the 60 s limit is reported as a timeout
                    result = elapsed > 59000L ? -3 : -2;
                }
            }
        }
        return result;
    }

    /**
     * Passes only the Bluetooth part of param on to doOpenDevice; param must be non-null.
     */
    @Override
    public final int openDevice(String address, ConnectParam param, ExchangeCallback callback, ExchangeMode mode) {
        BtLogger.logWarning("BluetoothCommManager", "openDevice(identifier,param, cb, mode) begin!");
        return doOpenDevice(address, param.getBluetoothParam(), callback, mode);
    }
}
