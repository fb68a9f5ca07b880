/*
 * Opens an RFCOMM connection to one Bluetooth device on a worker thread and hands the connected
 * socket to BluetoothCommManager2. The constructor settles three parameters (socket-creation
 * method, pre-connect delay, pairing flag), taking them from the stored file, else from the
 * manager's base table, then from test-mode overrides, and builds a first socket. run() connects
 * with a delay, retries the same method once, then falls back through methods 1, 3 and 2 in that
 * order, skipping any already chosen. Successful connects save the working parameters through
 * saveCommParams, except in the method-2 fallback when pairFailed is non-zero. Results and abort
 * requests pass through fields of the manager: abort flags are polled between attempts,
 * setupSuccess is set before connectDone is opened, and cancel5() lets another thread close the
 * socket, optionally under the manager's exchangeLock.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.TimeUnit;

/**
 * The constructor runs on the caller's thread and does the parameter loading and first socket
 * creation; only run() blocks on connect. The used-method flags are never reset, so each instance
 * covers one connection attempt.
 */
final class BluetoothConnectThread extends Thread {
    private static final String TAG = "BluetoothCommManager_noAck";

    private final BluetoothDevice device;
    /**
     * Null when the constructor could not create a socket. Each retry or fallback in run()
     * replaces it, and cancel5() may close and null it from another thread.
     */
    private BluetoothSocket socket;
    /**
     * The three usedRfcommMethod flags are 0 or 1. A flag goes to 1 once its method is chosen, and
     * run() skips any method whose flag is 1 when it falls back. After a successful connect, the
     * first flag that is set (checked in the order 1, 2, 3) decides the value written to
     * testRfCommMethod.
     */
    private int usedRfcommMethod1;
    private int usedRfcommMethod2;
    private int usedRfcommMethod3;
    /**
     * Shared state goes through this reference: the loaded parameters, abort flags, the
     * connectDone signal, setupSuccess, the socket and the data thread all live on the manager.
     */
    final BluetoothCommManager2 manager;

    public BluetoothConnectThread(BluetoothCommManager2 mana, BluetoothDevice devi) {
        this.manager = mana;
        BluetoothSocket sock = null;
        this.device = devi;
        this.usedRfcommMethod1 = 0;
        this.usedRfcommMethod2 = 0;
        this.usedRfcommMethod3 = 0;
        // A null result means no stored parameters could be read. The three values then come from
        // the manager's commParams base table.
        RfCommMode rcm = BluetoothCommManager2.loadCommParams(BluetoothCommManager2.appContext);
        if (rcm == null) {
            BtLogger.logWarning(TAG, "load par from FileSystem failed, load it from base table");
            mana.rfCommMethodParam = mana.commParams.getRfCommMethod();
            mana.sleepTimeParam = mana.commParams.getSleepTime();
            mana.needPairParam = mana.commParams.getNeedPair();
            BtLogger.logWarning(TAG, "phone model=" + Build.MODEL + ",RfCommMethod=" + mana.rfCommMethodParam + ",sleepTime=" + mana.sleepTimeParam + ",needPair=" + mana.needPairParam);
        } else {
            BtLogger.logWarning(TAG, "load par from FileSystem successful");
            mana.rfCommMethodParam = rcm.getRfCommMethod();
            mana.sleepTimeParam = rcm.getSleepTime();
            mana.needPairParam = rcm.getNeedPair();
            BtLogger.logWarning(TAG, "phone model=" + Build.MODEL + ",RfCommMethod=" + mana.rfCommMethodParam + ",sleepTime=" + mana.sleepTimeParam + ",needPair=" + mana.needPairParam);
        }
        // Test mode overrides whatever was loaded, whether it came from the file or from the base
        // table.
        if (BluetoothCommManager2.testMode) {
            BtLogger.logWarning(TAG, "isTestMode-user parameter:needPair=" + BluetoothCommManager2.testNeedPair + ",rfCommMethod=" + BluetoothCommManager2.testRfCommMethod + ",sleepTime=" + BluetoothCommManager2.testSleepTime);
            mana.needPairParam = BluetoothCommManager2.testNeedPair;
            mana.rfCommMethodParam = BluetoothCommManager2.testRfCommMethod;
            mana.sleepTimeParam = BluetoothCommManager2.testSleepTime;
        } else {
            BtLogger.logWarning(TAG, "is not in TestMode");
        }
        // After the counter reset, the static test fields are overwritten with the values this
        // attempt will use. They mirror the effective parameters even outside test mode, and the
        // SDK check below can still change rfCommMethodParam afterwards.
        BluetoothCommManager2.clearTestCounter();
        BluetoothCommManager2.testNeedPair = mana.needPairParam;
        BluetoothCommManager2.testSleepTime = mana.sleepTimeParam;
        BluetoothCommManager2.testRfCommMethod = mana.rfCommMethodParam;
        BtLogger.logWarning(TAG, "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        // Below API level 10 only method 3 is used. The file or test value is overridden, and
        // run() also skips its method-1 fallback at these levels.
        if (Build.VERSION.SDK_INT < 10) {
            BtLogger.logWarning(TAG, "Build.VERSION.SDK_INT<10,use RfCommMethod 3");
            mana.rfCommMethodParam = 3;
        }
        // Each branch sets its used flag before it creates the socket. If creation throws, sock
        // stays null and the flag stays 1. For example, when method 1 fails here with
        // NoSuchMethodException, run() gets a null socket, goes straight to the fallbacks and
        // skips method 1, so method 3 is tried first.
        try {
            // Methods 1 and 2 build the socket through BluetoothReflectUtils, which can throw the
            // reflection exceptions caught below. Method 3 uses the public
            // createRfcommSocketToServiceRecord with the SPP UUID.
            if (mana.rfCommMethodParam == 1) {
                BtLogger.logWarning(TAG, "RfCommMethod=1,phone model=" + Build.MODEL);
                this.usedRfcommMethod1 = 1;
                sock = BluetoothReflectUtils.createInsecureSocketByUuid(this.device.getClass(), this.device, BluetoothCommManager2.SPP_UUID);
            } else if (mana.rfCommMethodParam == 2) {
                BtLogger.logWarning(TAG, "RfCommMethod=2,phone model=" + Build.MODEL);
                this.usedRfcommMethod2 = 1;
                sock = BluetoothReflectUtils.createInsecureChannelSocket(this.device.getClass(), this.device);
            } else if (mana.rfCommMethodParam == 3) {
                BtLogger.logWarning(TAG, "RfCommMethod=3,phone model=" + Build.MODEL);
                this.usedRfcommMethod3 = 1;
                sock = this.device.createRfcommSocketToServiceRecord(BluetoothCommManager2.SPP_UUID);
            } else {
                // Any value other than 1, 2 or 3 is normalised to 3 here. From then on
                // rfCommMethodParam is always 1, 2 or 3 when the socket is first built.
                BtLogger.logWarning(TAG, "RfCommMethod is default,phone model=" + Build.MODEL);
                this.usedRfcommMethod3 = 1;
                mana.rfCommMethodParam = 3;
                sock = this.device.createRfcommSocketToServiceRecord(BluetoothCommManager2.SPP_UUID);
            }
        } catch (IOException e) {
            BtLogger.logException(TAG, "create() failed", e);
        } catch (IllegalArgumentException e2) {
            BtLogger.logException(TAG, "IllegalArgumentException-", e2);
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            BtLogger.logException(TAG, "NoSuchMethodException-", e3);
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            BtLogger.logException(TAG, "IllegalAccessException-", e4);
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            BtLogger.logException(TAG, "InvocationTargetException-", e5);
            e5.printStackTrace();
        }
        // Assigned after the try, so every caught exception leaves the field null. run() treats
        // that as a failed first attempt.
        this.socket = sock;
    }

    /**
     * Blocks until one attempt connects or every option fails. The result goes into setupSuccess
     * with connectDone opened afterwards. The connectFailed early returns are the exception: they
     * only bump retryCount and leave connectDone untouched.
     */
    @Override
    public final void run() {
        BtLogger.logWarning(TAG, "BEGIN ConnectThread ");
        // The abort flag is checked before any sleep or socket work, so an abort requested before
        // start() costs no delay.
        if (this.manager.breakOpen) {
            BtLogger.logError(TAG, "user BreakOpenProcess--1");
            if (this.manager.connectThread != null) {
                BluetoothCommManager2.clearConnectThread(this.manager);
            }
            this.manager.setupSuccess = false;
            this.manager.connectDone.open();
            return;
        }
        boolean openSucc;
        // With a null socket the first attempt and its retry are skipped, and control falls
        // through to the connectFailed check and the fallbacks with openSucc false.
        if (this.socket != null) {
            // Only a value of exactly 1000 takes this branch: a short first wait, then one 3 s
            // retry. Any other value (3000, 0 or anything unexpected) takes the single 3 s attempt
            // in the else branch further down.
            if (this.manager.sleepTimeParam == 1000) {
                try {
                    BtLogger.logWarning(TAG, "BEGIN mmSocket.connect()--0--sleep 1s--par file indicate sleep 1s");
                    // noDelay is static and suppresses every sleep before a connect in this
                    // thread. It does not suppress the 1 s pauses before the abort checks on this
                    // retry path.
                    if (BluetoothCommManager2.noDelay) {
                        BtLogger.logWarning(TAG, "user set no delay,so no delay--1");
                    } else if (this.manager.needPairParam == 1) {
                        // Worked case: sleepTimeParam 1000, needPairParam 1 and bondedBefore false
                        // give a 3000 ms wait. needPairParam 0 gives 1000 ms whatever bondedBefore
                        // holds.
                        if (this.manager.bondedBefore) {
                            BtLogger.logWarning(TAG, "par file indicate need pair,bonded Last Time,so sleep 1s");
                            Thread.sleep(1000L);
                        } else {
                            BtLogger.logWarning(TAG, "par file indicate need pair,not bonded Last Time,so sleep 3s");
                            Thread.sleep(3000L);
                        }
                    } else {
                        BtLogger.logWarning(TAG, "par file indicate need not pair,so sleep 1s");
                        Thread.sleep(1000L);
                    }
                    BtLogger.logWarning(TAG, "BEGIN mmSocket.connect()");
                    this.socket.connect();
                    // Records which creation method produced the connected socket in the static
                    // test field. Only one flag is set at this point, because the constructor
                    // chose exactly one method.
                    if (this.usedRfcommMethod1 == 1) {
                        BluetoothCommManager2.testRfCommMethod = 1;
                    } else if (this.usedRfcommMethod2 == 1) {
                        BluetoothCommManager2.testRfCommMethod = 2;
                    } else if (this.usedRfcommMethod3 == 1) {
                        BluetoothCommManager2.testRfCommMethod = 3;
                    }
                    // 1000 is saved even when the wait just used was 3 s. A later run then takes
                    // this branch again and still waits 3 s only if needPair is stored as 1 and
                    // the device was not bonded.
                    this.manager.sleepTimeParam = 1000;
                    // When pairFailed is 0, needPairParam is set to 0 before saving. The stored needPair
                    // flag is then cleared after any connect that saw no pairing failure.
                    if (this.manager.pairFailed == 0) {
                        this.manager.needPairParam = this.manager.pairFailed;
                    }
                    if (!BluetoothCommManager2.saveCommParams(BluetoothCommManager2.appContext, new RfCommMode(this.manager.rfCommMethodParam, this.manager.sleepTimeParam, this.manager.needPairParam))) {
                        BtLogger.logError(TAG, "saveBluetoothCommParameterToFileSystem() failed");
                    }
                    openSucc = true;
                } catch (IOException e) {
                    BtLogger.logError(TAG, "connect failed--1--IOException--message=" + e.getMessage());
                    // cancel5() on the manager's current connect thread closes that thread's
                    // socket before the next attempt builds a new one.
                    if (this.manager.connectThread != null) {
                        this.manager.connectThread.cancel5();
                    }
                    // A "Host is down" message ends the whole attempt at once. The retry and all
                    // fallbacks are skipped, and failure is reported through setupSuccess and
                    // connectDone.
                    if (e.getMessage().contains("Host is down")) {
                        BluetoothCommManager2.clearConnectThread(this.manager);
                        this.manager.setupSuccess = false;
                        this.manager.connectDone.open();
                        return;
                    }
                    openSucc = false;
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                    BtLogger.logError(TAG, "connect failed--1--InterruptedException");
                    if (this.manager.connectThread != null) {
                        this.manager.connectThread.cancel5();
                    }
                    openSucc = false;
                } catch (NullPointerException e3) {
                    e3.printStackTrace();
                    BtLogger.logError(TAG, "connect failed--1--NullPointerException");
                    if (this.manager.connectThread != null) {
                        this.manager.connectThread.cancel5();
                    }
                    openSucc = false;
                }
                // connectFailed is read from the manager and ends the thread quietly. retryCount
                // is incremented, but setupSuccess, connectDone and the connect-thread reference
                // are left as they are.
                if (this.manager.connectFailed) {
                    BtLogger.logError(TAG, "openFailedReturned,setup thread now return--1");
                    BluetoothCommManager2.retryCount++;
                    return;
                }
                // The first connect failed. Under noDelay the retry is skipped entirely and
                // control moves on to the fallbacks.
                if (!openSucc) {
                    if (BluetoothCommManager2.noDelay) {
                        BtLogger.logWarning(TAG, "user set no delay,so no try delay 3s--1");
                    } else {
                        try {
                            // The 1 s pause comes before the flag check, so an abort, calibration,
                            // parameter-open or pairing request raised during the pause stops the
                            // thread before a new socket is built.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e22) {
                            e22.printStackTrace();
                        }
                        // Any of these four manager flags makes the thread give up. It clears the
                        // connect thread, reports failure and opens connectDone.
                        if (this.manager.breakOpen || this.manager.paramSaved || this.manager.tryOpen || this.manager.pairing) {
                            BtLogger.logError(TAG, "user BreakOpenProcess--2");
                            BtLogger.logError(TAG, "isBreakOpenProcess=" + this.manager.breakOpen + ",isCalibrating=" + this.manager.paramSaved + ",isOpenWithPara=" + this.manager.tryOpen + ",pairing=" + this.manager.pairing);
                            if (this.manager.connectThread != null) {
                                BluetoothCommManager2.clearConnectThread(this.manager);
                            }
                            this.manager.setupSuccess = false;
                            this.manager.connectDone.open();
                            return;
                        }
                        // Retry the same method with a 3 s delay before connecting
                        try {
                            // A fresh socket of the same method is built because the previous one
                            // may already have been closed by cancel5(). The used flag is set
                            // again before creation, so a throw here still marks the method as
                            // used.
                            if (this.manager.rfCommMethodParam == 1) {
                                BtLogger.logWarning(TAG, "sleep 1s failed,try sleep 3s--RfCommMethod=1");
                                this.usedRfcommMethod1 = 1;
                                this.socket = BluetoothReflectUtils.createInsecureSocketByUuid(this.device.getClass(), this.device, BluetoothCommManager2.SPP_UUID);
                            } else if (this.manager.rfCommMethodParam == 2) {
                                BtLogger.logWarning(TAG, "sleep 1s failed,try sleep 3s--RfCommMethod=2");
                                this.usedRfcommMethod2 = 1;
                                this.socket = BluetoothReflectUtils.createInsecureChannelSocket(this.device.getClass(), this.device);
                            } else if (this.manager.rfCommMethodParam == 3) {
                                BtLogger.logWarning(TAG, "sleep 1s failed,try sleep 3s--RfCommMethod=3");
                                this.usedRfcommMethod3 = 1;
                                this.socket = this.device.createRfcommSocketToServiceRecord(BluetoothCommManager2.SPP_UUID);
                            } else {
                                BtLogger.logWarning(TAG, "sleep 1s failed,try sleep 3s--RfCommMethod is default");
                                this.usedRfcommMethod1 = 1;
                                this.socket = BluetoothReflectUtils.createInsecureSocketByUuid(this.device.getClass(), this.device, BluetoothCommManager2.SPP_UUID);
                            }
                            // When creation returns null, openSucc stays false from the failed
                            // first attempt and control goes on to the fallbacks.
                            if (this.socket == null) {
                                BtLogger.logError(TAG, "mmSocket == null--1--");
                            } else {
                                Thread.sleep(3000L);
                                BtLogger.logWarning(TAG, "BEGIN mmSocket.connect()--0--sleep 1s failed,try sleep 3s-- ");
                                this.socket.connect();
                                if (this.usedRfcommMethod1 == 1) {
                                    BluetoothCommManager2.testRfCommMethod = 1;
                                } else if (this.usedRfcommMethod2 == 1) {
                                    BluetoothCommManager2.testRfCommMethod = 2;
                                } else if (this.usedRfcommMethod3 == 1) {
                                    BluetoothCommManager2.testRfCommMethod = 3;
                                }
                                // Saving 3000 sends the next run with these stored parameters
                                // through the single 3 s attempt rather than the 1 s plus retry
                                // path.
                                this.manager.sleepTimeParam = 3000;
                                if (this.manager.pairFailed == 0) {
                                    this.manager.needPairParam = this.manager.pairFailed;
                                }
                                if (!BluetoothCommManager2.saveCommParams(BluetoothCommManager2.appContext, new RfCommMode(this.manager.rfCommMethodParam, this.manager.sleepTimeParam, this.manager.needPairParam))) {
                                    BtLogger.logError(TAG, "saveBluetoothCommParameterToFileSystem() failed");
                                }
                                openSucc = true;
                            }
                        } catch (IOException e4) {
                            BtLogger.logError(TAG, "connect failed--1--IOException--message=" + e4.getMessage());
                            if (this.manager.connectThread != null) {
                                this.manager.connectThread.cancel5();
                            }
                            if (e4.getMessage().contains("Host is down")) {
                                BluetoothCommManager2.clearConnectThread(this.manager);
                                this.manager.setupSuccess = false;
                                this.manager.connectDone.open();
                                return;
                            }
                            openSucc = false;
                        } catch (InterruptedException e5) {
                            e5.printStackTrace();
                            BtLogger.logError(TAG, "connect failed--1--InterruptedException");
                            if (this.manager.connectThread != null) {
                                this.manager.connectThread.cancel5();
                            }
                            openSucc = false;
                        } catch (IllegalArgumentException e6) {
                            e6.printStackTrace();
                            openSucc = false;
                        } catch (NoSuchMethodException e7) {
                            e7.printStackTrace();
                            openSucc = false;
                        } catch (IllegalAccessException e8) {
                            e8.printStackTrace();
                            openSucc = false;
                        } catch (InvocationTargetException e9) {
                            e9.printStackTrace();
                            openSucc = false;
                        } catch (NullPointerException e10) {
                            e10.printStackTrace();
                            BtLogger.logError(TAG, "connect failed--2--NullPointerException");
                            if (this.manager.connectThread != null) {
                                this.manager.connectThread.cancel5();
                            }
                            openSucc = false;
                        }
                    }
                }
            } else {
                // Used for every sleepTimeParam other than 1000. It is one attempt with a 3 s wait
                // unless noDelay is set, and it has no same-method retry.
                try {
                    if (BluetoothCommManager2.noDelay) {
                        BtLogger.logWarning(TAG, "user set no delay,so no delay--2");
                    } else {
                        Thread.sleep(3000L);
                    }
                    BtLogger.logWarning(TAG, "BEGIN mmSocket.connect()--0--sleep 3s--par file indicate sleep 3s");
                    this.socket.connect();
                    if (this.usedRfcommMethod1 == 1) {
                        BluetoothCommManager2.testRfCommMethod = 1;
                    } else if (this.usedRfcommMethod2 == 1) {
                        BluetoothCommManager2.testRfCommMethod = 2;
                    } else if (this.usedRfcommMethod3 == 1) {
                        BluetoothCommManager2.testRfCommMethod = 3;
                    }
                    // Success on this path stores 3000 whatever value was loaded, so an unexpected
                    // stored value is replaced by 3000 after the first good connect.
                    this.manager.sleepTimeParam = 3000;
                    if (this.manager.pairFailed == 0) {
                        this.manager.needPairParam = this.manager.pairFailed;
                    }
                    if (!BluetoothCommManager2.saveCommParams(BluetoothCommManager2.appContext, new RfCommMode(this.manager.rfCommMethodParam, this.manager.sleepTimeParam, this.manager.needPairParam))) {
                        BtLogger.logError(TAG, "saveBluetoothCommParameterToFileSystem() failed");
                    }
                    openSucc = true;
                } catch (IOException e11) {
                    BtLogger.logError(TAG, "connect failed--1--IOException--message=" + e11.getMessage());
                    if (this.manager.connectThread != null) {
                        this.manager.connectThread.cancel5();
                    }
                    if (e11.getMessage().contains("Host is down")) {
                        BluetoothCommManager2.clearConnectThread(this.manager);
                        this.manager.setupSuccess = false;
                        this.manager.connectDone.open();
                        return;
                    }
                    openSucc = false;
                } catch (InterruptedException e12) {
                    e12.printStackTrace();
                    BtLogger.logError(TAG, "connect failed--1--InterruptedException");
                    if (this.manager.connectThread != null) {
                        this.manager.connectThread.cancel5();
                    }
                    openSucc = false;
                } catch (NullPointerException e13) {
                    e13.printStackTrace();
                    BtLogger.logError(TAG, "connect failed--3--NullPointerException");
                    if (this.manager.connectThread != null) {
                        this.manager.connectThread.cancel5();
                    }
                    openSucc = false;
                }
            }
        } else {
            BtLogger.logWarning(TAG, "mmSocket=null--0--");
            openSucc = false;
        }
        // This is the same quiet exit as above, checked again after the first attempt. It also
        // catches connectFailed being set while the connect was blocking.
        if (this.manager.connectFailed) {
            BtLogger.logError(TAG, "openFailedReturned,setup thread now return--2");
            BluetoothCommManager2.retryCount++;
            return;
        }
        BtLogger.logWarning(TAG, "phone model=" + Build.MODEL);
        // Fallback: try RfCommMethod 1 if it has not been used yet
        if (!openSucc && !this.manager.deviceFound && Build.VERSION.SDK_INT >= 10) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e222) {
                e222.printStackTrace();
            }
            // Beyond the four manager flags, one specific Build.MODEL value combined with noDelay
            // also stops the thread here. This rule repeats before each fallback, so on that model
            // with noDelay no fallback ever runs.
            if (this.manager.breakOpen || this.manager.paramSaved || this.manager.tryOpen || this.manager.pairing || (Build.MODEL.equals("MX4") && BluetoothCommManager2.noDelay)) {
                BtLogger.logError(TAG, "user BreakOpenProcess--4");
                BtLogger.logError(TAG, "isBreakOpenProcess=" + this.manager.breakOpen + ",isCalibrating=" + this.manager.paramSaved + ",isOpenWithPara=" + this.manager.tryOpen + ",pairing=" + this.manager.pairing);
                if (this.manager.connectThread != null) {
                    BluetoothCommManager2.clearConnectThread(this.manager);
                }
                this.manager.setupSuccess = false;
                this.manager.connectDone.open();
                return;
            }
            // Skipped when method 1 was already chosen, either by the constructor or by the retry.
            if (this.usedRfcommMethod1 == 0) {
                BtLogger.logWarning(TAG, "try connect--RfCommMethod=1--sleep 3s ");
                try {
                    this.socket = BluetoothReflectUtils.createInsecureSocketByUuid(this.device.getClass(), this.device, BluetoothCommManager2.SPP_UUID);
                    // Unlike in the constructor, the flag is set only after creation returns. If
                    // the reflection call throws, the flag stays 0.
                    this.usedRfcommMethod1 = 1;
                    try {
                        if (this.socket == null) {
                            BtLogger.logError(TAG, "mmSocket == null--2--");
                        } else {
                            if (BluetoothCommManager2.noDelay) {
                                BtLogger.logWarning(TAG, "user set no delay,so no delay--3");
                            } else {
                                Thread.sleep(3000L);
                            }
                            BtLogger.logWarning(TAG, "BEGIN mmSocket.connect()---1 ");
                            this.socket.connect();
                            if (this.usedRfcommMethod1 == 1) {
                                BluetoothCommManager2.testRfCommMethod = 1;
                            }
                            // The stored method is switched to 1 so the saved record names the
                            // method that actually connected, replacing the one that failed.
                            this.manager.rfCommMethodParam = 1;
                            // The saved delay comes from the base table, not from the wait just
                            // used. A base-table sleep time of 3000 saves 3000; any other value
                            // saves 1000, even though this fallback itself waited 3 s.
                            if (this.manager.commParams.getSleepTime() == 3000) {
                                BtLogger.logWarning(TAG, "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---1 ");
                                this.manager.sleepTimeParam = 3000;
                            } else {
                                this.manager.sleepTimeParam = 1000;
                            }
                            if (this.manager.pairFailed == 0) {
                                this.manager.needPairParam = this.manager.pairFailed;
                            }
                            if (!BluetoothCommManager2.saveCommParams(BluetoothCommManager2.appContext, new RfCommMode(this.manager.rfCommMethodParam, this.manager.sleepTimeParam, this.manager.needPairParam))) {
                                BtLogger.logError(TAG, "saveBluetoothCommParameterToFileSystem() failed");
                            }
                            openSucc = true;
                        }
                    } catch (IOException e4) {
                        // Mirrors the first attempt's handling: close the manager's connect-thread
                        // socket, abort everything on "Host is down", otherwise continue to the
                        // next fallback.
                        BtLogger.logError(TAG, "connect failed--2--IOException--message=" + e4.getMessage());
                        if (this.manager.connectThread != null) {
                            this.manager.connectThread.cancel5();
                        }
                        if (e4.getMessage().contains("Host is down")) {
                            BluetoothCommManager2.clearConnectThread(this.manager);
                            this.manager.setupSuccess = false;
                            this.manager.connectDone.open();
                            return;
                        }
                        openSucc = false;
                    } catch (InterruptedException e5) {
                        e5.printStackTrace();
                        BtLogger.logError(TAG, "connect failed--2--InterruptedException");
                        if (this.manager.connectThread != null) {
                            this.manager.connectThread.cancel5();
                        }
                        openSucc = false;
                    } catch (NullPointerException e19) {
                        e19.printStackTrace();
                        BtLogger.logError(TAG, "connect failed--4--NullPointerException");
                        if (this.manager.connectThread != null) {
                            this.manager.connectThread.cancel5();
                        }
                        openSucc = false;
                    }
                } catch (IllegalArgumentException e15) {
                    BtLogger.logException(TAG, "IllegalArgumentException-", e15);
                    e15.printStackTrace();
                    openSucc = false;
                } catch (NoSuchMethodException e16) {
                    BtLogger.logException(TAG, "NoSuchMethodException-", e16);
                    e16.printStackTrace();
                    openSucc = false;
                } catch (IllegalAccessException e17) {
                    BtLogger.logException(TAG, "IllegalAccessException-", e17);
                    e17.printStackTrace();
                    openSucc = false;
                } catch (InvocationTargetException e18) {
                    BtLogger.logException(TAG, "InvocationTargetException-", e18);
                    e18.printStackTrace();
                    openSucc = false;
                }
            }
        }
        // This connectFailed check sits between the method-1 and method-3 fallbacks, so a failure
        // flagged while method 1 was connecting stops the thread before method 3 is tried.
        if (this.manager.connectFailed) {
            BtLogger.logError(TAG, "openFailedReturned,setup thread now return--3");
            BluetoothCommManager2.retryCount++;
            return;
        }
        // Fallback: try RfCommMethod 3 if it has not been used yet
        if (!openSucc && !this.manager.deviceFound) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e52) {
                e52.printStackTrace();
            }
            if (this.manager.breakOpen || this.manager.paramSaved || this.manager.tryOpen || this.manager.pairing || (Build.MODEL.equals("MX4") && BluetoothCommManager2.noDelay)) {
                BtLogger.logError(TAG, "isBreakOpenProcess=" + this.manager.breakOpen + ",isCalibrating=" + this.manager.paramSaved + ",isOpenWithPara=" + this.manager.tryOpen + ",pairing=" + this.manager.pairing);
                BtLogger.logError(TAG, "user BreakOpenProcess--5");
                if (this.manager.connectThread != null) {
                    BluetoothCommManager2.clearConnectThread(this.manager);
                }
                this.manager.setupSuccess = false;
                this.manager.connectDone.open();
                return;
            }
            // Skipped when method 3 was already chosen, which includes the constructor's handling
            // of any out-of-range method value.
            if (this.usedRfcommMethod3 == 0) {
                BtLogger.logWarning(TAG, "try connect--RfCommMethod=3--sleep 3s ");
                try {
                    BtLogger.logWarning(TAG, "RfCommMethod=3 ");
                    // The public API call can throw IOException and IllegalArgumentException,
                    // which the outer catches below take. No reflection exceptions are possible
                    // here.
                    this.socket = this.device.createRfcommSocketToServiceRecord(BluetoothCommManager2.SPP_UUID);
                    this.usedRfcommMethod3 = 1;
                    try {
                        if (this.socket == null) {
                            BtLogger.logError(TAG, "mmSocket == null--3--");
                        } else {
                            if (BluetoothCommManager2.noDelay) {
                                BtLogger.logWarning(TAG, "user set no delay,so no delay--4");
                            } else {
                                Thread.sleep(3000L);
                            }
                            BtLogger.logWarning(TAG, "BEGIN mmSocket.connect()---3 ");
                            this.socket.connect();
                            if (this.usedRfcommMethod3 == 1) {
                                BluetoothCommManager2.testRfCommMethod = 3;
                            }
                            // The saved record is switched to method 3. The delay follows the same
                            // base-table rule as the method-1 fallback.
                            this.manager.rfCommMethodParam = 3;
                            if (this.manager.commParams.getSleepTime() == 3000) {
                                BtLogger.logWarning(TAG, "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---2 ");
                                this.manager.sleepTimeParam = 3000;
                            } else {
                                this.manager.sleepTimeParam = 1000;
                            }
                            if (this.manager.pairFailed == 0) {
                                this.manager.needPairParam = this.manager.pairFailed;
                            }
                            if (!BluetoothCommManager2.saveCommParams(BluetoothCommManager2.appContext, new RfCommMode(this.manager.rfCommMethodParam, this.manager.sleepTimeParam, this.manager.needPairParam))) {
                                BtLogger.logError(TAG, "saveBluetoothCommParameterToFileSystem() failed");
                            }
                            openSucc = true;
                        }
                    } catch (IOException e4) {
                        BtLogger.logError(TAG, "connect failed--4--IOException--message=" + e4.getMessage());
                        if (this.manager.connectThread != null) {
                            this.manager.connectThread.cancel5();
                        }
                        if (e4.getMessage().contains("Host is down")) {
                            BluetoothCommManager2.clearConnectThread(this.manager);
                            this.manager.setupSuccess = false;
                            this.manager.connectDone.open();
                            return;
                        }
                        openSucc = false;
                    } catch (InterruptedException e5) {
                        e5.printStackTrace();
                        BtLogger.logError(TAG, "connect failed--1--InterruptedException");
                        if (this.manager.connectThread != null) {
                            this.manager.connectThread.cancel5();
                        }
                        openSucc = false;
                    } catch (NullPointerException e21) {
                        e21.printStackTrace();
                        BtLogger.logError(TAG, "connect failed--6--NullPointerException");
                        if (this.manager.connectThread != null) {
                            this.manager.connectThread.cancel5();
                        }
                        openSucc = false;
                    }
                } catch (IOException e20) {
                    e20.printStackTrace();
                    openSucc = false;
                } catch (IllegalArgumentException e152) {
                    BtLogger.logException(TAG, "IllegalArgumentException-", e152);
                    e152.printStackTrace();
                    openSucc = false;
                }
            }
        }
        // This last connectFailed check runs before method 2. After it, only the final result
        // handling remains.
        if (this.manager.connectFailed) {
            BtLogger.logError(TAG, "openFailedReturned,setup thread now return--4");
            BluetoothCommManager2.retryCount++;
            return;
        }
        // Fallback: try RfCommMethod 2 if it has not been used yet
        if (!openSucc && !this.manager.deviceFound) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e522) {
                e522.printStackTrace();
            }
            if (this.manager.breakOpen || this.manager.paramSaved || this.manager.tryOpen || this.manager.pairing || (Build.MODEL.equals("MX4") && BluetoothCommManager2.noDelay)) {
                BtLogger.logError(TAG, "user BreakOpenProcess--6");
                BtLogger.logError(TAG, "isBreakOpenProcess=" + this.manager.breakOpen + ",isCalibrating=" + this.manager.paramSaved + ",isOpenWithPara=" + this.manager.tryOpen + ",pairing=" + this.manager.pairing);
                if (this.manager.connectThread != null) {
                    BluetoothCommManager2.clearConnectThread(this.manager);
                }
                this.manager.setupSuccess = false;
                this.manager.connectDone.open();
                return;
            }
            // Skipped when method 2 was already chosen by the constructor or by the retry.
            if (this.usedRfcommMethod2 == 0) {
                BtLogger.logWarning(TAG, "try connect--RfCommMethod=2--sleep 3s ");
                try {
                    BtLogger.logWarning(TAG, "RfCommMethod=2 ");
                    this.socket = BluetoothReflectUtils.createInsecureChannelSocket(this.device.getClass(), this.device);
                    this.usedRfcommMethod2 = 1;
                    try {
                        if (this.socket == null) {
                            BtLogger.logError(TAG, "mmSocket == null--4--");
                        } else {
                            if (BluetoothCommManager2.noDelay) {
                                BtLogger.logWarning(TAG, "user set no delay,so no delay--5");
                            } else {
                                Thread.sleep(3000L);
                            }
                            BtLogger.logWarning(TAG, "BEGIN mmSocket.connect()---2 ");
                            this.socket.connect();
                            if (this.usedRfcommMethod2 == 1) {
                                BluetoothCommManager2.testRfCommMethod = 2;
                            }
                            // In this fallback the method, delay and save are all conditional.
                            // With pairFailed 0 the record becomes (2, base-table-derived delay,
                            // 0) and is saved. With any other pairFailed the connect still counts
                            // as successful, but the manager's parameters stay unchanged and
                            // nothing is written.
                            if (this.manager.pairFailed == 0) {
                                this.manager.needPairParam = this.manager.pairFailed;
                                this.manager.rfCommMethodParam = 2;
                                if (this.manager.commParams.getSleepTime() == 3000) {
                                    BtLogger.logWarning(TAG, "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---3 ");
                                    this.manager.sleepTimeParam = 3000;
                                } else {
                                    this.manager.sleepTimeParam = 1000;
                                }
                                if (!BluetoothCommManager2.saveCommParams(BluetoothCommManager2.appContext, new RfCommMode(this.manager.rfCommMethodParam, this.manager.sleepTimeParam, this.manager.needPairParam))) {
                                    BtLogger.logError(TAG, "saveBluetoothCommParameterToFileSystem() failed");
                                }
                                openSucc = true;
                            } else {
                                openSucc = true;
                            }
                        }
                    } catch (IOException e4) {
                        // Same handling as the other attempts: the connect thread's socket is
                        // closed, "Host is down" ends the thread, and otherwise the chain ends
                        // with openSucc false.
                        BtLogger.logError(TAG, "connect failed--3--IOException--message=" + e4.getMessage());
                        if (this.manager.connectThread != null) {
                            this.manager.connectThread.cancel5();
                        }
                        if (e4.getMessage().contains("Host is down")) {
                            BluetoothCommManager2.clearConnectThread(this.manager);
                            this.manager.setupSuccess = false;
                            this.manager.connectDone.open();
                            return;
                        }
                        openSucc = false;
                    } catch (InterruptedException e5) {
                        e5.printStackTrace();
                        BtLogger.logError(TAG, "connect failed--3--InterruptedException");
                        if (this.manager.connectThread != null) {
                            this.manager.connectThread.cancel5();
                        }
                        openSucc = false;
                    } catch (NullPointerException e28) {
                        e28.printStackTrace();
                        BtLogger.logError(TAG, "connect failed--7--NullPointerException");
                        if (this.manager.connectThread != null) {
                            this.manager.connectThread.cancel5();
                        }
                        openSucc = false;
                    }
                } catch (IllegalArgumentException e24) {
                    e24.printStackTrace();
                    openSucc = false;
                } catch (NoSuchMethodException e25) {
                    e25.printStackTrace();
                    openSucc = false;
                } catch (IllegalAccessException e26) {
                    e26.printStackTrace();
                    openSucc = false;
                } catch (InvocationTargetException e27) {
                    e27.printStackTrace();
                    openSucc = false;
                }
            }
        }
        // Reached after every enabled attempt has failed or was skipped. For example, with
        // deviceFound true and the first attempt failed, no fallback runs and this reports
        // failure.
        if (!openSucc) {
            BtLogger.logError(TAG, "connect failed");
            BluetoothCommManager2.clearConnectThread(this.manager);
            this.manager.setupSuccess = false;
            this.manager.connectDone.open();
            return;
        }
        BtLogger.logWarning(TAG, "connect ok");
        // On success the connected socket is published to the manager before the connect-thread
        // reference is cleared and before the exchange thread starts.
        this.manager.socket = this.socket;
        BluetoothCommManager2.clearConnectThread(this.manager);
        // An existing data thread is stopped with cancel4() and dropped before the new one is
        // made, so this path leaves exactly one ExchangeThread2 referenced by the manager, bound
        // to the new socket.
        if (this.manager.dataWriteThread != null) {
            this.manager.dataWriteThread.cancel4();
            this.manager.dataWriteThread = null;
        }
        this.manager.dataWriteThread = new ExchangeThread2(this.manager, this.socket);
        this.manager.dataWriteThread.start();
        try {
            // The 100 ms sleep delays the release of connectDone after start(). An interrupt here
            // is swallowed, and success is still reported.
            Thread.sleep(100L);
        } catch (InterruptedException e2222) {
            e2222.printStackTrace();
        }
        // setupSuccess is written before connectDone is opened on every exit of run() that signals
        // connectDone, so code that reads setupSuccess after connectDone opens sees this attempt's
        // result.
        this.manager.setupSuccess = true;
        this.manager.connectDone.open();
    }

    /**
     * Called through manager.connectThread, by run() itself after a failed connect and possibly by
     * other threads, to close the socket of the current attempt. Closing the socket makes a
     * connect() blocked on it fail, which run() then treats as an ordinary failed attempt.
     */
    public final void cancel5() {
        try {
            BtLogger.logWarning(TAG, "SetupConnectionThread--cancel()");
            // While the static connectPending flag is set, the socket is closed at once without
            // taking exchangeLock.
            if (BluetoothCommManager2.connectPending) {
                BtLogger.logWarning(TAG, "SetupConnectionThread--cancel()--readBlockFlag=" + BluetoothCommManager2.connectPending);
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
            } else {
                boolean result = false;
                try {
                    // The lock is awaited for at most 1 s. The socket is closed whether or not it
                    // was obtained. An interrupt during the wait leaves result false and the close
                    // still happens.
                    result = this.manager.exchangeLock.tryLock(1L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BtLogger.logWarning(TAG, "SetupConnectionThread--cancel()--get socketObjectLock");
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
                // The lock is released only when tryLock reported success, since a Lock may only
                // be released by the thread holding it.
                if (result) {
                    this.manager.exchangeLock.unlock();
                }
            }
        } catch (IOException ex) {
            BtLogger.logException(TAG, "unable to close socket,socket during connection failure", ex);
        }
    }
}
