/*
 * Opens an RFCOMM client connection to a Bluetooth device for BluetoothRawCommManager. It tries up
 * to three socket-creation methods and saves the combination that works. The constructor settles
 * the method, delay and pairing parameters on the manager and creates the first, unconnected
 * socket in the socket field. run() connects it, may retry the same method once, then falls back
 * through methods 1, 3 and 2 in that order. It then hands the socket to a new ExchangeThread3, or
 * reports failure through setupSucceeded and manager.openDoneSignal. cancel7() closes the current
 * socket, and run() calls it on the manager's connectThread after each failed connect.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.TimeUnit;

/**
 * Thread that sets up the RFCOMM connection to the device, falling back to the
 * other socket creation methods when the configured one fails.
 */
final class BluetoothConnectThread2 extends Thread {
    /**
     * Owning manager. run() reads its flags and parameters, writes back the parameters that
     * worked, the socket, the data thread and the result, and finally opens its openDoneSignal.
     */
    final BluetoothRawCommManager manager;
    /**
     * Remote device every socket is created for; the reflective helpers also receive
     * device.getClass() on each attempt.
     */
    private final BluetoothDevice device;

    // Set to 1 once the matching RfComm method has been tried
    private int usedMethod1;
    /**
     * Like usedMethod1, these flags are never reset. The constructor and the same-method retry set
     * them too, so the fallback for a method already used there is skipped.
     */
    private int usedMethod2;
    private int usedMethod3;

    /**
     * Socket of the attempt in progress. Each new attempt replaces it, cancel7() closes and nulls
     * it, and on success run() passes it to the manager and the data thread. It is null when the
     * constructor's creation threw.
     */
    private BluetoothSocket socket;

    /**
     * Resolves the connection parameters onto the manager and creates the first socket without
     * connecting it. Saved-file values are used, or base-table values when nothing could be
     * loaded. Test values override both when testMode is set, and below API level 10 the method is
     * forced to 3. Example: saved file says method 2, testMode off, API 19: rfCommMethodParam
     * stays 2, usedMethod2 becomes 1 and the socket comes from createInsecureChannelSocket.
     */
    public BluetoothConnectThread2(BluetoothRawCommManager bluetoothCommManager, BluetoothDevice device) {
        this.manager = bluetoothCommManager;
        this.device = device;
        // All flags start at 0; exactly one of them is set by the if-chain below, before its
        // socket is created.
        this.usedMethod1 = 0;
        this.usedMethod2 = 0;
        this.usedMethod3 = 0;
        // A null result means no saved parameters were available, which selects the base-table
        // branch below.
        RfCommMode mode = BluetoothRawCommManager.loadCommParams(BluetoothRawCommManager.appContext);

        if (mode == null) {
            BtLogger.logWarning("BluetoothCommManager_raw", "load par from FileSystem failed, load it from base table");
            // manager.params is read only as the fallback when nothing was saved.
            bluetoothCommManager.rfCommMethodParam = bluetoothCommManager.params.getRfCommMethod();
            bluetoothCommManager.sleepTimeParam = bluetoothCommManager.params.getSleepTime();
            bluetoothCommManager.needPairParam = bluetoothCommManager.params.getNeedPair();
            BtLogger.logWarning("BluetoothCommManager_raw", "phone model=" + Build.MODEL + ",RfCommMethod=" + (int) bluetoothCommManager.rfCommMethodParam + ",sleepTime=" + (int) bluetoothCommManager.sleepTimeParam + ",needPair=" + (int) bluetoothCommManager.needPairParam);
        } else {
            BtLogger.logWarning("BluetoothCommManager_raw", "load par from FileSystem successful");
            bluetoothCommManager.rfCommMethodParam = mode.getRfCommMethod();
            bluetoothCommManager.sleepTimeParam = mode.getSleepTime();
            bluetoothCommManager.needPairParam = mode.getNeedPair();
            BtLogger.logWarning("BluetoothCommManager_raw", "phone model=" + Build.MODEL + ",RfCommMethod=" + (int) bluetoothCommManager.rfCommMethodParam + ",sleepTime=" + (int) bluetoothCommManager.sleepTimeParam + ",needPair=" + (int) bluetoothCommManager.needPairParam);
        }

        // In test mode the static test values replace whatever was loaded, including the pairing
        // and delay settings.
        if (BluetoothRawCommManager.testMode) {
            BtLogger.logWarning("BluetoothCommManager_raw", "isTestMode-user parameter:needPair=" + (int) BluetoothRawCommManager.needPairTest + ",rfCommMethod=" + (int) BluetoothRawCommManager.rfCommMethodTest + ",sleepTime=" + (int) BluetoothRawCommManager.sleepTimeTest);
            bluetoothCommManager.needPairParam = BluetoothRawCommManager.needPairTest;
            bluetoothCommManager.rfCommMethodParam = BluetoothRawCommManager.rfCommMethodTest;
            bluetoothCommManager.sleepTimeParam = BluetoothRawCommManager.sleepTimeTest;
        } else {
            BtLogger.logWarning("BluetoothCommManager_raw", "is not in TestMode");
        }

        // The test values are cleared, then refilled from the resolved parameters, so afterwards
        // the static fields mirror what this thread uses, not what was supplied. They are captured
        // before the API-level check, so below level 10 rfCommMethodTest can differ from the
        // forced method 3 until run() overwrites it with the method that connected.
        BluetoothRawCommManager.clearTestParams();

        BluetoothRawCommManager.needPairTest = bluetoothCommManager.needPairParam;
        BluetoothRawCommManager.sleepTimeTest = bluetoothCommManager.sleepTimeParam;
        BluetoothRawCommManager.rfCommMethodTest = bluetoothCommManager.rfCommMethodParam;

        BtLogger.logWarning("BluetoothCommManager_raw", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        // Below API level 10 the first socket always comes from method 3, even over a test-mode
        // choice; run() also skips the method-1 fallback there.
        if (Build.VERSION.SDK_INT < 10) {
            BtLogger.logWarning("BluetoothCommManager_raw", "Build.VERSION.SDK_INT<10,use RfCommMethod 3");
            bluetoothCommManager.rfCommMethodParam = 3;
        }

        // tmp stays null when creation throws. The socket field then ends up null, and run() goes
        // straight to the fallbacks with success false.
        BluetoothSocket tmp = null;
        try {
            // Each branch sets its flag before calling the creation helper. A method whose
            // creation throws therefore still counts as tried, and its fallback in run() is
            // skipped.
            if (bluetoothCommManager.rfCommMethodParam == 1) {
                BtLogger.logWarning("BluetoothCommManager_raw", "RfCommMethod=1,phone model=" + Build.MODEL);
                this.usedMethod1 = 1;
                tmp = BluetoothReflectUtils.createInsecureSocketByUuid(device.getClass(), device, BluetoothRawCommManager.SPP_UUID);
            } else if (bluetoothCommManager.rfCommMethodParam == 2) {
                BtLogger.logWarning("BluetoothCommManager_raw", "RfCommMethod=2,phone model=" + Build.MODEL);
                this.usedMethod2 = 1;
                tmp = BluetoothReflectUtils.createInsecureChannelSocket(device.getClass(), device);
            } else if (bluetoothCommManager.rfCommMethodParam == 3) {
                BtLogger.logWarning("BluetoothCommManager_raw", "RfCommMethod=3,phone model=" + Build.MODEL);
                this.usedMethod3 = 1;
                tmp = device.createRfcommSocketToServiceRecord(BluetoothRawCommManager.SPP_UUID);
            } else {
                // Any value outside 1–3 is written back as 3. run() then sees 3, and a successful
                // connect saves 3.
                BtLogger.logWarning("BluetoothCommManager_raw", "RfCommMethod is default,phone model=" + Build.MODEL);
                this.usedMethod3 = 1;
                bluetoothCommManager.rfCommMethodParam = 3;
                tmp = device.createRfcommSocketToServiceRecord(BluetoothRawCommManager.SPP_UUID);
            }
        } catch (IOException e) {
            // Creation failures of every caught type are logged and swallowed here, so
            // construction still completes and only the socket is left null.
            BtLogger.logException("BluetoothCommManager_raw", "create() failed", e);
        } catch (IllegalArgumentException e) {
            BtLogger.logException("BluetoothCommManager_raw", "IllegalArgumentException-", e);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            BtLogger.logException("BluetoothCommManager_raw", "NoSuchMethodException-", e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            BtLogger.logException("BluetoothCommManager_raw", "IllegalAccessException-", e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            BtLogger.logException("BluetoothCommManager_raw", "InvocationTargetException-", e);
            e.printStackTrace();
        }
        this.socket = tmp;
    }

    /**
     * Closes and nulls the current socket, which also ends a connect() blocked on it in another
     * thread with an IOException. When BluetoothRawCommManager.userAborted is set, the socket is
     * closed without touching the manager's stateLock. Otherwise the method waits up to one second
     * for the lock, closes the socket whether or not the lock was obtained, and releases the lock
     * only if it was taken. A failing close is logged, not rethrown.
     */
    public final void cancel7() {
        try {
            BtLogger.logWarning("BluetoothCommManager_raw", "SetupConnectionThread--cancel()");
            // On user abort the lock is skipped, so closing never waits.
            if (BluetoothRawCommManager.userAborted) {
                BtLogger.logWarning("BluetoothCommManager_raw", "SetupConnectionThread--cancel()--readBlockFlag=" + BluetoothRawCommManager.userAborted);
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
            } else {
                boolean getLock = false;
                try {
                    // A timeout or an interrupt leaves getLock false; the close below still runs,
                    // only without the lock.
                    getLock = manager.stateLock.tryLock(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BtLogger.logWarning("BluetoothCommManager_raw", "SetupConnectionThread--cancel()--get socketObjectLock");

                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
                // Unlock only what tryLock actually acquired.
                if (getLock) {
                    manager.stateLock.unlock();
                }
            }
        } catch (IOException e) {
            BtLogger.logException("BluetoothCommManager_raw", "unable to close socket,socket during connection failure", e);
        }
    }

    /**
     * Connects the constructor's socket, then works through fallbacks until one connects or setup
     * stops. With sleepTimeParam 1000 the first attempt waits 1 s or 3 s, and on failure one fresh
     * socket of the same method is tried after 3 s. Any other value gives one attempt after 3 s.
     * The method-1, method-3 and method-2 fallbacks follow, each only if its flag is still 0. A
     * "Host is down" failure, an abort flag or manager.setupFailed ends the chain early.
     */
    @Override
    public final void run() {
        BluetoothSocket mmSocket;
        BtLogger.logWarning("BluetoothCommManager_raw", "BEGIN ConnectThread ");

        // An abort requested before this thread runs ends setup at once with failure; no connect
        // is attempted.
        if (manager.userAbort) {
            BtLogger.logError("BluetoothCommManager_raw", "user BreakOpenProcess--1");
            if (manager.connectThread != null) {
                BluetoothRawCommManager.resetConnectState(manager);
            }
            manager.setupSucceeded = false;
            // setupSucceeded is written before the signal opens, so whoever waits on
            // openDoneSignal reads the final result.
            manager.openDoneSignal.open();
        } else {
            boolean success;

            // A null socket means the constructor's creation threw; that skips straight to the
            // else branch, which sets success false for the fallbacks.
            if (this.socket != null) {
                // 1000 selects the short-delay path with one same-method retry; any other value,
                // 3000 included, takes the single attempt with a 3 s wait in the else branch.
                if (manager.sleepTimeParam == 1000) {
                    try {
                        BtLogger.logWarning("BluetoothCommManager_raw", "BEGIN mmSocket.connect()--0--sleep 1s--par file indicate sleep 1s");
                        // noDelayTest removes the wait entirely. Otherwise the wait is 3 s only
                        // when pairing is flagged as needed and the device was not bonded last
                        // time. Example: needPairParam 1 and bondedLastTime false sleeps 3000 ms;
                        // needPairParam 0 sleeps 1000 ms.
                        if (BluetoothRawCommManager.noDelayTest) {
                            BtLogger.logWarning("BluetoothCommManager_raw", "user set no delay,so no delay--1");
                        } else if (manager.needPairParam == 1) {
                            if (manager.bondedLastTime) {
                                BtLogger.logWarning("BluetoothCommManager_raw", "par file indicate need pair,bonded Last Time,so sleep 1s");
                                Thread.sleep(1000);
                            } else {
                                BtLogger.logWarning("BluetoothCommManager_raw", "par file indicate need pair,not bonded Last Time,so sleep 3s");
                                Thread.sleep(3000);
                            }
                        } else {
                            BtLogger.logWarning("BluetoothCommManager_raw", "par file indicate need not pair,so sleep 1s");
                            Thread.sleep(1000);
                        }
                        BtLogger.logWarning("BluetoothCommManager_raw", "BEGIN mmSocket.connect()");
                        // connect() blocks until the link is up or fails; a cancel7() on this
                        // thread from elsewhere ends it with an IOException.
                        this.socket.connect();
                        // Flags are tested in order 1, 2, 3 and the first one set is recorded.
                        // Here only the constructor's flag is set, so this names the method that
                        // connected.
                        if (this.usedMethod1 == 1) {
                            BluetoothRawCommManager.rfCommMethodTest = 1;
                        } else if (this.usedMethod2 == 1) {
                            BluetoothRawCommManager.rfCommMethodTest = 2;
                        } else if (this.usedMethod3 == 1) {
                            BluetoothRawCommManager.rfCommMethodTest = 3;
                        }
                        // Success at the short delay is saved as 1000. needPairParam is
                        // overwritten only when pairResult is 0, so this step can only lower it to
                        // 0, never raise it.
                        manager.sleepTimeParam = 1000;
                        if (manager.pairResult == 0) {
                            manager.needPairParam = manager.pairResult;
                        }
                        // This record is what loadCommParams can return for the next constructor,
                        // so the next connection starts with this working combination. A failed
                        // save is logged but does not fail the connection.
                        RfCommMode mode = new RfCommMode(manager.rfCommMethodParam, manager.sleepTimeParam, manager.needPairParam);
                        if (!BluetoothRawCommManager.saveCommParams(BluetoothRawCommManager.appContext, mode)) {
                            BtLogger.logError("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
                        }
                        success = true;
                    } catch (IOException connectException) {
                        success = false;
                        BtLogger.logError("BluetoothCommManager_raw", "connect failed--1--IOException--message=" + connectException.getMessage());
                        // Asks the manager's current connect thread to close its socket; when that
                        // is this thread, socket becomes null.
                        if (manager.connectThread != null) {
                            manager.connectThread.cancel7();
                        }
                        // The message decides whether to go on: text containing "Host is down"
                        // ends setup immediately with failure, skipping the retry and every
                        // fallback. Any other IOException leaves success false and continues.
                        if (!connectException.getMessage().contains("Host is down")) {
                            success = false;
                        } else {
                            BluetoothRawCommManager.resetConnectState(manager);
                            manager.setupSucceeded = false;
                            manager.openDoneSignal.open();
                            return;
                        }
                    } catch (InterruptedException e) {
                        // An interrupted sleep or a null pointer during the attempt is handled
                        // like an ordinary connect failure: the socket is cancelled and success
                        // stays false.
                        e.printStackTrace();
                        BtLogger.logError("BluetoothCommManager_raw", "connect failed--1--InterruptedException");
                        if (manager.connectThread != null) {
                            manager.connectThread.cancel7();
                        }
                        success = false;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        BtLogger.logError("BluetoothCommManager_raw", "connect failed--1--NullPointerException");
                        if (manager.connectThread != null) {
                            manager.connectThread.cancel7();
                        }
                        success = false;
                    }

                    // When manager.setupFailed is set, the thread returns without touching
                    // setupSucceeded or openDoneSignal and only increments
                    // BluetoothRawCommManager.counter. The same check is repeated before each
                    // later phase.
                    if (manager.setupFailed) {
                        BtLogger.logError("BluetoothCommManager_raw", "openFailedReturned,setup thread now return--1");
                        BluetoothRawCommManager.counter++;
                        return;
                    } else if (!success) {
                        // noDelayTest skips the same-method retry completely; only the fallbacks
                        // remain.
                        if (BluetoothRawCommManager.noDelayTest) {
                            BtLogger.logWarning("BluetoothCommManager_raw", "user set no delay,so no try delay 3s--1");
                        } else {
                            try {
                                // After a 1 s pause the abort flags are checked. If userAbort,
                                // ready, callbackMode or pairing is set, setup stops with failure
                                // before another socket is made.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (manager.userAbort || manager.ready || manager.callbackMode || manager.pairing) {
                                BtLogger.logError("BluetoothCommManager_raw", "user BreakOpenProcess--2");
                                BtLogger.logError("BluetoothCommManager_raw", "isBreakOpenProcess=" + manager.userAbort + ",isCalibrating=" + manager.ready + ",isOpenWithPara=" + manager.callbackMode + ",pairing=" + manager.pairing);
                                if (manager.connectThread != null) {
                                    BluetoothRawCommManager.resetConnectState(manager);
                                }
                                manager.setupSucceeded = false;
                                manager.openDoneSignal.open();
                                return;
                            }
                            // Retry the same method with a longer delay
                            try {
                                // A fresh socket of the same method replaces the failed one, which
                                // cancel7() may already have closed and nulled. The else branch
                                // uses method 1 for any value outside 1–3.
                                if (manager.rfCommMethodParam == 1) {
                                    BtLogger.logWarning("BluetoothCommManager_raw", "sleep 1s failed,try sleep 3s--RfCommMethod=1");
                                    this.usedMethod1 = 1;
                                    mmSocket = BluetoothReflectUtils.createInsecureSocketByUuid(device.getClass(), device, BluetoothRawCommManager.SPP_UUID);
                                } else if (manager.rfCommMethodParam == 2) {
                                    BtLogger.logWarning("BluetoothCommManager_raw", "sleep 1s failed,try sleep 3s--RfCommMethod=2");
                                    this.usedMethod2 = 1;
                                    mmSocket = BluetoothReflectUtils.createInsecureChannelSocket(device.getClass(), device);
                                } else if (manager.rfCommMethodParam == 3) {
                                    BtLogger.logWarning("BluetoothCommManager_raw", "sleep 1s failed,try sleep 3s--RfCommMethod=3");
                                    this.usedMethod3 = 1;
                                    mmSocket = device.createRfcommSocketToServiceRecord(BluetoothRawCommManager.SPP_UUID);
                                } else {
                                    BtLogger.logWarning("BluetoothCommManager_raw", "sleep 1s failed,try sleep 3s--RfCommMethod is default");
                                    this.usedMethod1 = 1;
                                    mmSocket = BluetoothReflectUtils.createInsecureSocketByUuid(device.getClass(), device, BluetoothRawCommManager.SPP_UUID);
                                }
                                // The reference is replaced before the null check, so a null
                                // result leaves socket null and success false for the fallbacks.
                                this.socket = mmSocket;
                                if (this.socket == null) {
                                    BtLogger.logError("BluetoothCommManager_raw", "mmSocket == null--1--");
                                    success = false;
                                } else {
                                    // The 3 s wait needs no noDelayTest check, because this retry
                                    // is only reachable when noDelayTest is off.
                                    Thread.sleep(3000);
                                    BtLogger.logWarning("BluetoothCommManager_raw", "BEGIN mmSocket.connect()--0--sleep 1s failed,try sleep 3s-- ");
                                    this.socket.connect();
                                    // The flag for the method just used is already set, so this
                                    // records that method. In the else case usedMethod1 is set as
                                    // well, but if the constructor's flag was 2 or 3, that one
                                    // wins the test order.
                                    if (this.usedMethod1 == 1) {
                                        BluetoothRawCommManager.rfCommMethodTest = 1;
                                    } else if (this.usedMethod2 == 1) {
                                        BluetoothRawCommManager.rfCommMethodTest = 2;
                                    } else if (this.usedMethod3 == 1) {
                                        BluetoothRawCommManager.rfCommMethodTest = 3;
                                    }
                                    // A success here is saved as 3000, so the next connection
                                    // skips the 1 s attempt and takes the single 3 s path.
                                    manager.sleepTimeParam = 3000;
                                    if (manager.pairResult == 0) {
                                        manager.needPairParam = manager.pairResult;
                                    }
                                    RfCommMode mode2 = new RfCommMode(manager.rfCommMethodParam, manager.sleepTimeParam, manager.needPairParam);
                                    if (!BluetoothRawCommManager.saveCommParams(BluetoothRawCommManager.appContext, mode2)) {
                                        BtLogger.logError("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
                                    }
                                    success = true;
                                }
                            } catch (IOException connectException) {
                                success = false;
                                BtLogger.logError("BluetoothCommManager_raw", "connect failed--1--IOException--message=" + connectException.getMessage());
                                if (manager.connectThread != null) {
                                    manager.connectThread.cancel7();
                                }
                                if (!connectException.getMessage().contains("Host is down")) {
                                    success = false;
                                } else {
                                    BluetoothRawCommManager.resetConnectState(manager);
                                    manager.setupSucceeded = false;
                                    manager.openDoneSignal.open();
                                    return;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                BtLogger.logError("BluetoothCommManager_raw", "connect failed--1--InterruptedException");
                                if (manager.connectThread != null) {
                                    manager.connectThread.cancel7();
                                }
                                success = false;
                            } catch (IllegalArgumentException e) {
                                // Reflection failures from the creation helpers are only printed,
                                // not logged through BtLogger; they mark the retry as failed and
                                // the fallbacks run.
                                e.printStackTrace();
                                success = false;
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                success = false;
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                success = false;
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                                success = false;
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                BtLogger.logError("BluetoothCommManager_raw", "connect failed--2--NullPointerException");
                                if (manager.connectThread != null) {
                                    manager.connectThread.cancel7();
                                }
                                success = false;
                            }
                        }
                    }
                } else {
                    // Single attempt after a 3 s wait, or none under noDelayTest. This path has no
                    // same-method retry; failure goes straight to the fallbacks.
                    try {
                        if (BluetoothRawCommManager.noDelayTest) {
                            BtLogger.logWarning("BluetoothCommManager_raw", "user set no delay,so no delay--2");
                        } else {
                            Thread.sleep(3000);
                        }
                        BtLogger.logWarning("BluetoothCommManager_raw", "BEGIN mmSocket.connect()--0--sleep 3s--par file indicate sleep 3s");
                        this.socket.connect();
                        if (this.usedMethod1 == 1) {
                            BluetoothRawCommManager.rfCommMethodTest = 1;
                        } else if (this.usedMethod2 == 1) {
                            BluetoothRawCommManager.rfCommMethodTest = 2;
                        } else if (this.usedMethod3 == 1) {
                            BluetoothRawCommManager.rfCommMethodTest = 3;
                        }
                        // Persisted as 3000, so later connections stay on this longer-delay path.
                        manager.sleepTimeParam = 3000;
                        if (manager.pairResult == 0) {
                            manager.needPairParam = manager.pairResult;
                        }
                        RfCommMode mode3 = new RfCommMode(manager.rfCommMethodParam, manager.sleepTimeParam, manager.needPairParam);
                        if (!BluetoothRawCommManager.saveCommParams(BluetoothRawCommManager.appContext, mode3)) {
                            BtLogger.logError("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
                        }
                        success = true;
                    } catch (IOException e) {
                        success = false;
                        BtLogger.logError("BluetoothCommManager_raw", "connect failed--1--IOException--message=" + e.getMessage());
                        if (manager.connectThread != null) {
                            manager.connectThread.cancel7();
                        }
                        // Same rule as the first attempt: "Host is down" ends setup here, and
                        // anything else falls through to the fallbacks.
                        if (!e.getMessage().contains("Host is down")) {
                            success = false;
                        } else {
                            BluetoothRawCommManager.resetConnectState(manager);
                            manager.setupSucceeded = false;
                            manager.openDoneSignal.open();
                            return;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        BtLogger.logError("BluetoothCommManager_raw", "connect failed--1--InterruptedException");
                        if (manager.connectThread != null) {
                            manager.connectThread.cancel7();
                        }
                        success = false;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        BtLogger.logError("BluetoothCommManager_raw", "connect failed--3--NullPointerException");
                        if (manager.connectThread != null) {
                            manager.connectThread.cancel7();
                        }
                        success = false;
                    }
                }
            } else {
                success = false;
                BtLogger.logWarning("BluetoothCommManager_raw", "mmSocket=null--0--");
            }

            // Same setupFailed exit; everything after it sits in the else branch, so no further
            // attempt or signal happens when it is set.
            if (manager.setupFailed) {
                BtLogger.logError("BluetoothCommManager_raw", "openFailedReturned,setup thread now return--2");
                BluetoothRawCommManager.counter++;
            } else {
                // The method-1 fallback runs only when everything so far failed,
                // manager.pendingOpen is clear and the API level is at least 10, and then only if
                // method 1 was not already used. Example: configured method 3 with sleepTimeParam
                // 1000 and both attempts failing. This fallback tries method 1, the method-3
                // fallback is skipped because usedMethod3 is 1, and the method-2 fallback runs
                // next.
                BtLogger.logWarning("BluetoothCommManager_raw", "phone model=" + Build.MODEL);
                // Fall back to RfComm method 1
                if (!success && !manager.pendingOpen && Build.VERSION.SDK_INT >= 10) {
                    try {
                        // 1 s pause before re-reading the abort flags, so a stop requested during
                        // the previous attempt is noticed before another socket is made.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Besides the usual abort flags, one specific device model also stops setup
                    // here when noDelayTest is set, instead of trying further methods.
                    if (manager.userAbort || manager.ready || manager.callbackMode || manager.pairing || (Build.MODEL.equals("MX4") && BluetoothRawCommManager.noDelayTest)) {
                        BtLogger.logError("BluetoothCommManager_raw", "user BreakOpenProcess--4");
                        BtLogger.logError("BluetoothCommManager_raw", "isBreakOpenProcess=" + manager.userAbort + ",isCalibrating=" + manager.ready + ",isOpenWithPara=" + manager.callbackMode + ",pairing=" + manager.pairing);
                        if (manager.connectThread != null) {
                            BluetoothRawCommManager.resetConnectState(manager);
                        }
                        manager.setupSucceeded = false;
                        manager.openDoneSignal.open();
                        return;
                    } else if (this.usedMethod1 == 0) {
                        BtLogger.logWarning("BluetoothCommManager_raw", "try connect--RfCommMethod=1--sleep 3s ");
                        try {
                            // Here the flag is set only after creation returns. If creation
                            // throws, usedMethod1 stays 0, which has no effect because no later
                            // phase tries method 1.
                            mmSocket = BluetoothReflectUtils.createInsecureSocketByUuid(device.getClass(), device, BluetoothRawCommManager.SPP_UUID);
                            this.socket = mmSocket;
                            this.usedMethod1 = 1;
                            try {
                                if (this.socket == null) {
                                    BtLogger.logError("BluetoothCommManager_raw", "mmSocket == null--2--");
                                    success = false;
                                } else {
                                    if (BluetoothRawCommManager.noDelayTest) {
                                        BtLogger.logWarning("BluetoothCommManager_raw", "user set no delay,so no delay--3");
                                    } else {
                                        Thread.sleep(3000);
                                    }
                                    BtLogger.logWarning("BluetoothCommManager_raw", "BEGIN mmSocket.connect()---1 ");
                                    this.socket.connect();
                                    if (this.usedMethod1 == 1) {
                                        BluetoothRawCommManager.rfCommMethodTest = 1;
                                    }
                                    // A fallback success rewrites the stored method to 1. The
                                    // saved delay comes from the base table (3000 only if it says
                                    // 3000, otherwise 1000), not from the 3 s wait used here.
                                    manager.rfCommMethodParam = 1;
                                    if (manager.params.getSleepTime() == 3000) {
                                        BtLogger.logWarning("BluetoothCommManager_raw", "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---1 ");
                                        manager.sleepTimeParam = 3000;
                                    } else {
                                        manager.sleepTimeParam = 1000;
                                    }
                                    if (manager.pairResult == 0) {
                                        manager.needPairParam = manager.pairResult;
                                    }
                                    RfCommMode mode4 = new RfCommMode(manager.rfCommMethodParam, manager.sleepTimeParam, manager.needPairParam);
                                    if (!BluetoothRawCommManager.saveCommParams(BluetoothRawCommManager.appContext, mode4)) {
                                        BtLogger.logError("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
                                    }
                                    success = true;
                                }
                            } catch (IOException e) {
                                // As in the first attempt, "Host is down" aborts setup; any other
                                // I/O failure moves on to the method-3 fallback.
                                success = false;
                                BtLogger.logError("BluetoothCommManager_raw", "connect failed--2--IOException--message=" + e.getMessage());
                                if (manager.connectThread != null) {
                                    manager.connectThread.cancel7();
                                }
                                if (!e.getMessage().contains("Host is down")) {
                                    success = false;
                                } else {
                                    BluetoothRawCommManager.resetConnectState(manager);
                                    manager.setupSucceeded = false;
                                    manager.openDoneSignal.open();
                                    return;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                BtLogger.logError("BluetoothCommManager_raw", "connect failed--2--InterruptedException");
                                if (manager.connectThread != null) {
                                    manager.connectThread.cancel7();
                                }
                                success = false;
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                BtLogger.logError("BluetoothCommManager_raw", "connect failed--4--NullPointerException");
                                if (manager.connectThread != null) {
                                    manager.connectThread.cancel7();
                                }
                                success = false;
                            }
                        } catch (IllegalArgumentException e) {
                            // Reflection failures while creating the method-1 socket land here;
                            // success stays false and the method-3 fallback gets its turn.
                            BtLogger.logException("BluetoothCommManager_raw", "IllegalArgumentException-", e);
                            e.printStackTrace();
                            success = false;
                        } catch (NoSuchMethodException e) {
                            BtLogger.logException("BluetoothCommManager_raw", "NoSuchMethodException-", e);
                            e.printStackTrace();
                            success = false;
                        } catch (IllegalAccessException e) {
                            BtLogger.logException("BluetoothCommManager_raw", "IllegalAccessException-", e);
                            e.printStackTrace();
                            success = false;
                        } catch (InvocationTargetException e) {
                            BtLogger.logException("BluetoothCommManager_raw", "InvocationTargetException-", e);
                            e.printStackTrace();
                            success = false;
                        }
                    }
                }
                // Re-read after the fallback above, so a flag set meanwhile stops the chain before
                // the next attempt.
                if (manager.setupFailed) {
                    BtLogger.logError("BluetoothCommManager_raw", "openFailedReturned,setup thread now return--3");
                    BluetoothRawCommManager.counter++;
                } else {
                    // Fall back to RfComm method 3
                    if (!success && !manager.pendingOpen) {
                        // The method-3 fallback has no API-level condition. It follows a 1 s pause
                        // and the abort check, and runs only if neither the constructor nor the
                        // retry used method 3.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (manager.userAbort || manager.ready || manager.callbackMode || manager.pairing || (Build.MODEL.equals("MX4") && BluetoothRawCommManager.noDelayTest)) {
                            BtLogger.logError("BluetoothCommManager_raw", "isBreakOpenProcess=" + manager.userAbort + ",isCalibrating=" + manager.ready + ",isOpenWithPara=" + manager.callbackMode + ",pairing=" + manager.pairing);
                            BtLogger.logError("BluetoothCommManager_raw", "user BreakOpenProcess--5");
                            if (manager.connectThread != null) {
                                BluetoothRawCommManager.resetConnectState(manager);
                            }
                            manager.setupSucceeded = false;
                            manager.openDoneSignal.open();
                            return;
                        } else if (this.usedMethod3 == 0) {
                            BtLogger.logWarning("BluetoothCommManager_raw", "try connect--RfCommMethod=3--sleep 3s ");
                            try {
                                BtLogger.logWarning("BluetoothCommManager_raw", "RfCommMethod=3 ");
                                // Public SPP socket creation; an IOException from it is caught by
                                // the outer handler below and leaves success false for the
                                // method-2 fallback.
                                mmSocket = device.createRfcommSocketToServiceRecord(BluetoothRawCommManager.SPP_UUID);
                                this.socket = mmSocket;
                                this.usedMethod3 = 1;
                                try {
                                    if (this.socket == null) {
                                        BtLogger.logError("BluetoothCommManager_raw", "mmSocket == null--3--");
                                        success = false;
                                    } else {
                                        if (BluetoothRawCommManager.noDelayTest) {
                                            BtLogger.logWarning("BluetoothCommManager_raw", "user set no delay,so no delay--4");
                                        } else {
                                            Thread.sleep(3000);
                                        }
                                        BtLogger.logWarning("BluetoothCommManager_raw", "BEGIN mmSocket.connect()---3 ");
                                        this.socket.connect();
                                        if (this.usedMethod3 == 1) {
                                            BluetoothRawCommManager.rfCommMethodTest = 3;
                                        }
                                        // As in the method-1 fallback, success stores method 3 and
                                        // the base-table delay (3000 or 1000) for the next
                                        // connection.
                                        manager.rfCommMethodParam = 3;
                                        if (manager.params.getSleepTime() == 3000) {
                                            BtLogger.logWarning("BluetoothCommManager_raw", "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---2 ");
                                            manager.sleepTimeParam = 3000;
                                        } else {
                                            manager.sleepTimeParam = 1000;
                                        }
                                        if (manager.pairResult == 0) {
                                            manager.needPairParam = manager.pairResult;
                                        }
                                        RfCommMode mode5 = new RfCommMode(manager.rfCommMethodParam, manager.sleepTimeParam, manager.needPairParam);
                                        if (!BluetoothRawCommManager.saveCommParams(BluetoothRawCommManager.appContext, mode5)) {
                                            BtLogger.logError("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
                                        }
                                        success = true;
                                    }
                                } catch (IOException e) {
                                    success = false;
                                    // "Host is down" again ends setup immediately; other failures
                                    // continue to the method-2 fallback.
                                    BtLogger.logError("BluetoothCommManager_raw", "connect failed--4--IOException--message=" + e.getMessage());
                                    if (manager.connectThread != null) {
                                        manager.connectThread.cancel7();
                                    }
                                    if (!e.getMessage().contains("Host is down")) {
                                        success = false;
                                    } else {
                                        BluetoothRawCommManager.resetConnectState(manager);
                                        manager.setupSucceeded = false;
                                        manager.openDoneSignal.open();
                                        return;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    BtLogger.logError("BluetoothCommManager_raw", "connect failed--1--InterruptedException");
                                    if (manager.connectThread != null) {
                                        manager.connectThread.cancel7();
                                    }
                                    success = false;
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                    BtLogger.logError("BluetoothCommManager_raw", "connect failed--6--NullPointerException");
                                    if (manager.connectThread != null) {
                                        manager.connectThread.cancel7();
                                    }
                                    success = false;
                                }
                            } catch (IOException e) {
                                // An IOException while creating the socket is only printed;
                                // success stays false.
                                e.printStackTrace();
                                success = false;
                            } catch (IllegalArgumentException e) {
                                BtLogger.logException("BluetoothCommManager_raw", "IllegalArgumentException-", e);
                                e.printStackTrace();
                                success = false;
                            }
                        }
                    }

                    if (manager.setupFailed) {
                        BtLogger.logError("BluetoothCommManager_raw", "openFailedReturned,setup thread now return--4");
                        BluetoothRawCommManager.counter++;
                    } else {
                        // Fall back to RfComm method 2
                        if (!success && !manager.pendingOpen) {
                            // The last fallback uses method 2 (createInsecureChannelSocket), after
                            // the same 1 s pause and abort check. It runs only if method 2 was not
                            // used by the constructor or the retry.
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (manager.userAbort || manager.ready || manager.callbackMode || manager.pairing || (Build.MODEL.equals("MX4") && BluetoothRawCommManager.noDelayTest)) {
                                BtLogger.logError("BluetoothCommManager_raw", "user BreakOpenProcess--6");
                                BtLogger.logError("BluetoothCommManager_raw", "isBreakOpenProcess=" + manager.userAbort + ",isCalibrating=" + manager.ready + ",isOpenWithPara=" + manager.callbackMode + ",pairing=" + manager.pairing);
                                if (manager.connectThread != null) {
                                    BluetoothRawCommManager.resetConnectState(manager);
                                }
                                manager.setupSucceeded = false;
                                manager.openDoneSignal.open();
                                return;
                            } else if (this.usedMethod2 == 0) {
                                BtLogger.logWarning("BluetoothCommManager_raw", "try connect--RfCommMethod=2--sleep 3s ");
                                try {
                                    BtLogger.logWarning("BluetoothCommManager_raw", "RfCommMethod=2 ");
                                    mmSocket = BluetoothReflectUtils.createInsecureChannelSocket(device.getClass(), device);
                                    this.socket = mmSocket;
                                    this.usedMethod2 = 1;
                                    try {
                                        if (this.socket == null) {
                                            BtLogger.logError("BluetoothCommManager_raw", "mmSocket == null--4--");
                                            success = false;
                                        } else {
                                            if (BluetoothRawCommManager.noDelayTest) {
                                                BtLogger.logWarning("BluetoothCommManager_raw", "user set no delay,so no delay--5");
                                            } else {
                                                Thread.sleep(3000);
                                            }
                                            BtLogger.logWarning("BluetoothCommManager_raw", "BEGIN mmSocket.connect()---2 ");
                                            this.socket.connect();
                                            if (this.usedMethod2 == 1) {
                                                BluetoothRawCommManager.rfCommMethodTest = 2;
                                            }
                                            // Unlike the other paths, the parameters are rewritten
                                            // and saved only when pairResult is 0. Otherwise the
                                            // connection still counts as successful, but
                                            // rfCommMethodParam, the delay and needPairParam are
                                            // left as they were and nothing is saved. A failed
                                            // save also still reports success.
                                            if (manager.pairResult == 0) {
                                                manager.needPairParam = manager.pairResult;
                                                manager.rfCommMethodParam = 2;
                                                if (manager.params.getSleepTime() == 3000) {
                                                    BtLogger.logWarning("BluetoothCommManager_raw", "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---3 ");
                                                    manager.sleepTimeParam = 3000;
                                                } else {
                                                    manager.sleepTimeParam = 1000;
                                                }
                                                RfCommMode mode6 = new RfCommMode(manager.rfCommMethodParam, manager.sleepTimeParam, manager.needPairParam);
                                                if (BluetoothRawCommManager.saveCommParams(BluetoothRawCommManager.appContext, mode6)) {
                                                    success = true;
                                                } else {
                                                    BtLogger.logError("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
                                                    success = true;
                                                }
                                            } else {
                                                success = true;
                                            }
                                        }
                                    } catch (IOException e) {
                                        // success is not reset before the message check because
                                        // this block is only reached with success already false.
                                        BtLogger.logError("BluetoothCommManager_raw", "connect failed--3--IOException--message=" + e.getMessage());
                                        if (manager.connectThread != null) {
                                            manager.connectThread.cancel7();
                                        }
                                        if (!e.getMessage().contains("Host is down")) {
                                            success = false;
                                        } else {
                                            BluetoothRawCommManager.resetConnectState(manager);
                                            manager.setupSucceeded = false;
                                            manager.openDoneSignal.open();
                                            return;
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        BtLogger.logError("BluetoothCommManager_raw", "connect failed--3--InterruptedException");
                                        if (manager.connectThread != null) {
                                            manager.connectThread.cancel7();
                                        }
                                        success = false;
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                        BtLogger.logError("BluetoothCommManager_raw", "connect failed--7--NullPointerException");
                                        if (manager.connectThread != null) {
                                            manager.connectThread.cancel7();
                                        }
                                        success = false;
                                    }
                                } catch (IllegalArgumentException e) {
                                    // Reflection failures creating the method-2 socket are printed
                                    // only; with success false the final block reports failure.
                                    e.printStackTrace();
                                    success = false;
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                    success = false;
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                    success = false;
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                    success = false;
                                }
                            }
                        }
                        // Final outcome. On failure the manager's connect state is reset and the
                        // waiter is released with setupSucceeded false.
                        if (!success) {
                            BtLogger.logError("BluetoothCommManager_raw", "connect failed");
                            BluetoothRawCommManager.resetConnectState(manager);
                            manager.setupSucceeded = false;
                            manager.openDoneSignal.open();
                        } else {
                            BtLogger.logWarning("BluetoothCommManager_raw", "connect ok");
                            // The connected socket is published to the manager before the connect
                            // state is reset and the data thread is started.
                            manager.socket = this.socket;
                            BluetoothRawCommManager.resetConnectState(manager);
                            // Any earlier data thread is cancelled and dropped first, so
                            // dataSender is replaced rather than left alongside the new one.
                            if (manager.dataSender != null) {
                                manager.dataSender.cancel6();
                                manager.dataSender = null;
                            }
                            // The new ExchangeThread3 gets this socket directly and starts before
                            // success is reported.
                            manager.dataSender = new ExchangeThread3(manager, this.socket);
                            manager.dataSender.start();
                            try {
                                // The waiter is released only after the data thread has had 50 ms
                                // to start.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // setupSucceeded is set before openDoneSignal opens, so the released
                            // waiter reads true.
                            manager.setupSucceeded = true;
                            manager.openDoneSignal.open();
                        }
                    }
                }
            }
        }
    }
}
