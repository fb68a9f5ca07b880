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
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bluetooth transport for CommunicationManagerBase. A device is opened once, and frames are then
 * exchanged one at a time. The fields marked static (context, connectStateReceiver and its
 * registered flag, connectedDevice, closing, bondPending, connectWaitActive, commHelper) are
 * shared by every instance. openLock, connectCondition, stateCondition, closeCondition,
 * sendCondition, defaultAdapter and context must be set before openDevice or sendData is called,
 * because neither method creates them.
 */
public final class BluetoothCommManager extends CommunicationManagerBase {
   static Context context;
   static boolean connectStateReceiverRegistered = false;
   static boolean bondPending = false;
   static boolean closing = false;
   static BluetoothDevice connectedDevice = null;
   static boolean connectWaitActive = false;
   public static BluetoothCommHelper commHelper = null;
   static BroadcastReceiver connectStateReceiver = new DisconnectReceiver();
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
   long ackTimeout = 1000L;
   long exchangeTimeout = 5000L;
   ExchangeCallback callback = null;
   private HandlerThread broadcastThread = null;
   private Handler broadcastHandler = null;
   HandlerThread connectBroadcastThread = null;
   private Handler connectBroadcastHandler = null;
   boolean connectFailed = false;
   boolean bondedLastTime = false;
   boolean aborted = false;
   boolean opening = false;
   boolean stopped = false;
   short pairDisabled = -1;
   short bondResult = -1;
   CommLooperThread ctrlThread = null;
   UnpackDataThread unpackThread = null;
   ConditionVariable closeCondition = null;
   int connectRetries = 0;
   ConditionVariable sendCondition = null;
   FrameData pendingFrame = null;
   String macAddress = null;
   boolean ackPending = false;
   int errorCount = 0;
   boolean pairingRequested = false;
   Timer ackTimer = null;
   Timer exchangeTimer = null;
   long lastActivityTime = 0L;
   int communicationMode = -1;
   boolean sendStarted = false;
   boolean cancelRequested = false;
   BluetoothDevice remoteDevice = null;
   int bondAttempts = 0;
   int retryCount = 0;
   boolean halted = false;
   private Timer scanTimeoutTimer = null;
   FrameField parseState = FrameField.STX;
   ArrayList sendQueue = new ArrayList<>();
   ArrayList receiveQueue = new ArrayList<>();
   EncodedFrame receiveBuffer = null;
   byte sequence = 0;
   Object bufferLock = new Object();
   private boolean downloadIdle = true;
   boolean breakOpenRequested = false;
   boolean pairing = false;
   int connectResult = -1;
   boolean adapterEnabled = false;
   ConditionVariable stateCondition = null;
   BluetoothAdapter defaultAdapter = null;
   private final BroadcastReceiver adapterStateReceiver = new BluetoothStateReceiver(this);
   private BroadcastReceiver pairingReceiver = new PairingRequestReceiver(this);
   boolean downloading;

   @Override
   public final synchronized int openDevice(String braddress, ExchangeCallback callback, ExchangeMode mode) {
      // openLock is held across the whole open, including waits of up to 10 s, 40 s and 60 s.
      // Every return path unlocks it, so any new early return must do the same. The method is also
      // synchronized, which serialises callers on the instance monitor as well.
      this.openLock.lock();
      // A second open while connected returns 0 and leaves all state untouched.
      if (this.connected) {
         this.openLock.unlock();
         return 0;
      } else {
         BtLogger.logWarning("BluetoothCommManager", "openDevice(identifiers,cb,mode)");
         BtLogger.logWarning("BluetoothCommManager", "mac=" + braddress);
         // Only DUPLEX (mode 1) and MASTERSLAVE (mode 0) are accepted. Any other mode, including
         // null, returns -3 before any state is reset.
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

         // Per-open state is reset here, before the address is validated. A rejected address (-1)
         // therefore still leaves the queues, counters and the listed flags cleared.
         this.opening = true;
         stopSearchDevices();
         this.macAddress = braddress;
         this.callback = callback;
         this.ackPending = false;
         this.connectRetries = 0;
         this.errorCount = 0;
         this.connectResult = -1;
         this.cancelRequested = false;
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

         // The parser state, queues, receive buffer and sequence are reset together under
         // bufferLock, so a reader that holds the lock never sees a partly reset frame state.
         synchronized(this.bufferLock) {
            this.parseState = FrameField.STX;
            this.sendQueue.clear();
            this.receiveQueue.clear();
            this.receiveBuffer = new EncodedFrame();
            this.sequence = 0;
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

               // The state receiver is registered before enable() so that the STATE_CHANGED
               // broadcast is not missed. It runs on enableThread's looper rather than the main
               // thread.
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
               // close() resets the condition so that a later open blocks again instead of passing
               // straight through.
               this.stateCondition.close();

               try {
                  context.unregisterReceiver(this.adapterStateReceiver);
               } catch (IllegalArgumentException argumentError) {
                  BtLogger.logWarning("BluetoothCommManager", "IllegalArgumentException");
               } catch (Exception unregisterError) {
                  BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--42--");
               }

               enableThread.quit();
               if (!this.adapterEnabled) {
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
            // Integer.MAX_VALUE is the highest receiver priority, so this receiver sees
            // PAIRING_REQUEST and BOND_STATE_CHANGED ahead of lower-priority receivers.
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
            // The disconnect receiver and its flag are static, so it is registered once across
            // opens. The preceding unregister clears any stale registration.
            // IllegalArgumentException there only means none existed.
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

               // The flag is set only after registration succeeds. On either failure path the
               // pairing receiver and both handler threads are torn down, and -2 is returned.
               connectStateReceiverRegistered = true;
            }

            this.setupSucceeded = false;
            this.setupThread = new SetupConnectionThread(this, device);
            BtLogger.logWarning("BluetoothCommManager", "opendevice()--cancelDiscovery");
            this.bluetoothAdapter.cancelDiscovery();
            BtLogger.logWarning("BluetoothCommManager", "phone model=" + Build.MODEL);
            // With pairDisabled equal to 0, bonding is skipped and the connection is attempted
            // directly.
            if (this.pairDisabled == 0) {
               BtLogger.logWarning("BluetoothCommManager", "par file indicate this phone can not pair here.");
               this.setupThread.setDaemon(true);
               this.setupThread.start();
               this.connectStage = 1;
            } else if (device.getBondState() == 10) {
               this.bondedLastTime = false;

               try {
                  // When createBond reports false, connecting is still attempted without waiting
                  // for pairing.
                  if (!BluetoothReflectUtils.bondDevice(device.getClass(), device)) {
                     BtLogger.logError("BluetoothCommManager", "ClsUtils.createBond fail.");
                     this.setupThread.setDaemon(true);
                     this.setupThread.start();
                     this.connectStage = 1;
                  } else {
                     BtLogger.logWarning("BluetoothCommManager", "opendevice()--wait pair");
                     // This waits up to 40 s for pairCondition to be opened. The condition is then
                     // discarded, so each open uses a new one.
                     boolean signalled = this.pairCondition.block(40000L);
                     this.pairCondition.close();
                     this.pairCondition = null;
                     // BOND_BONDED (12) after the wait means pairing finished, so the connection
                     // proceeds.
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
                        // The 40 s wait expired and no pairing is in progress. Connecting is tried
                        // anyway, with bondResult set to 0.
                        if (!this.pairing && !signalled) {
                           this.bondResult = 0;
                           this.setupThread.setDaemon(true);
                           this.setupThread.start();
                           this.connectStage = 1;
                        } else {
                           // This point is reached when the pairing wait was signalled or pairing
                           // is still in progress. The open is abandoned with -2 if pairing is
                           // still in progress or fewer than 6 bond attempts were counted.
                           // Connecting goes ahead only when pairing is false, the wait was
                           // signalled, and bondAttempts is 6 or more.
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

                              // This is the pairing-failure teardown. The setup thread was created
                              // but not started on this path, so it is cancelled and dropped
                              // before -2 is returned.
                              this.connectStage = 0;
                              if (this.setupThread != null) {
                                 this.setupThread.cancel();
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
                  // A bond exception still leads to a connect attempt when a setup thread exists.
                  // Otherwise the same teardown as a pairing failure runs and -2 is returned.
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
                        this.setupThread.cancel();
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

            long startTime = System.currentTimeMillis();
            long time;
            // This waits up to 60 s for the setup thread to open connectCondition. The result is
            // read from setupSucceeded, not from the return value of block().
            this.connectCondition.block(60000L);
            this.connectCondition.close();
            time = System.currentTimeMillis() - startTime;
            connectWaitActive = false;
            // The pairing receiver is not needed once the connect wait ends. The disconnect
            // receiver stays registered after a successful open.
            this.broadcastThread.quit();

            try {
               context.unregisterReceiver(this.pairingReceiver);
            } catch (IllegalArgumentException argumentError) {
               BtLogger.logError("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
            } catch (Exception unregisterError) {
               BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--47--");
            }

            long timeoutLimit = 59000L;
            if (this.setupSucceeded) {
               // A break-open request made during the wait overrides a successful setup. Resources
               // are closed and -2 is returned.
               if (this.breakOpenRequested) {
                  BtLogger.logError("BluetoothCommManager", "connecting bluetooth failed,beacuse user BreakOpenProcess--5");
                  closeResources();
                  this.openLock.unlock();
                  return -2;
               }

               BtLogger.logError("BluetoothCommManager", "creat CtrlThread");
               // The control and unpack threads are started before connected is set, and a 100 ms
               // pause follows. sendData cannot start an exchange until both threads exist.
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

            // Failure path: the disconnect receiver is removed, and OpenResourceThread runs with
            // up to 10 s allowed for closeCondition, before the setup thread is interrupted and
            // dropped.
            this.connectFailed = true;
            this.connectStage = 0;
            if (this.setupThread != null) {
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
            // A 60 s connect wait that ran its full length shows up as more than 59 s elapsed, and
            // that case is reported as -3. A shorter failure returns -2. For example, a failure
            // after 12 s gives -2, and one after 60.01 s gives -3.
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
         // The exchanging flag is set while openLock is held, so a second caller gets -1 instead
         // of interleaving frames.
         this.sendStarted = true;
         this.lastActivityTime = System.currentTimeMillis();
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
         // A previous ack timer is cancelled first, so only one ack timeout is pending at any
         // time.
         if (this.ackTimer != null) {
            this.ackTimer.cancel();
            this.ackTimer = null;
         }

         this.ackTimer = new Timer();
         this.ackTimer.schedule(new WaitAckTimeoutTask(this, (byte)0), this.ackTimeout);
         // The exchange timer uses the larger of the caller's timeout and the ack timeout, so it
         // never fires before the ack timer.
         if (timeout > this.ackTimeout) {
            this.exchangeTimeout = timeout;
         } else {
            this.exchangeTimeout = this.ackTimeout;
         }

         // The overall exchange timer is armed only when downloadIdle is true. The ack timer is
         // armed in every case.
         if (this.downloadIdle) {
            // A previous exchange timer is cancelled the same way before a new one is scheduled.
            if (this.exchangeTimer != null) {
               this.exchangeTimer.cancel();
               this.exchangeTimer = null;
            }

            this.exchangeTimer = new Timer();
            this.exchangeTimer.schedule(new CommTimeoutTask(this, (byte)0), this.exchangeTimeout);
         }

         this.pendingFrame = new FrameData((byte)68, data);
         this.sendFrame(this.pendingFrame);
         this.sendCondition.close();
         // openLock is released before blocking so that other threads can take it while this call
         // waits for the exchange to finish.
         this.openLock.unlock();
         BtLogger.logWarning("BluetoothCommManager", "mSendFrameBlockConditione block");
         // This block has no timeout. The call returns 0 only after sendCondition is opened
         // elsewhere, so a return of 0 means the wait ended, not that a reply was checked here.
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
         this.sendStarted = true;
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
         this.sendFrame(this.pendingFrame);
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
}
