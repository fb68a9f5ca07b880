/*
 * Control handler on CtrlThread2's looper that turns the result code in arg1 into state changes
 * and callbacks. ExchangeThread3 posts 0 with received bytes, or 20 on a disconnect, and
 * TimeoutTask posts 14; any other code is an error. Each message first takes the manager's
 * bluetoothLock, so a message posted while the poster still holds that lock is handled only after
 * the poster releases it. The cases for states 0 to 6 each release the lock. Callbacks are handed
 * to new threads or to the callback thread instead of being called here.
 */
package com.landicorp.bluetooth.comm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CtrlHandler3 extends Handler {
    final CtrlThread2 thread;

    CtrlHandler3(final CtrlThread2 thread) {
        this.thread = thread;
    }

    public final void handleMessage(Message msg) {
        BtLogger.logError("BluetoothCommManager_raw", "CtrlThread handleMessage result:" + msg.arg1);
        thread.manager.bluetoothLock.lock();
        BtLogger.logError("BluetoothCommManager_raw", "CtrlThread  lock 1");
        // Code 0 carries received data. Only state 4 uses it; in every other state the bytes are
        // dropped and the lock is released.
        if (msg.arg1 == 0) {
            byte[] msgObj;
            if ((msgObj = (byte[]) msg.obj) == null) {
                BtLogger.logError("BluetoothCommManager_raw", "recvCommData==null");
            }

            BtLogger.logError("BluetoothCommManager_raw", "Device state:" + thread.manager.connectState);
            switch (thread.manager.connectState) {
                case 0:
                    thread.manager.bluetoothLock.unlock();
                    break;
                case 1:
                    thread.manager.bluetoothLock.unlock();
                    break;
                case 2:
                    thread.manager.bluetoothLock.unlock();
                    break;
                case 3:
                    thread.manager.bluetoothLock.unlock();
                    break;
                case 4:
                    if (msgObj == null) {
                        BtLogger.logWarning("BluetoothCommManager_raw", "recvCommData==null in ctrl thread");
                        thread.manager.bluetoothLock.unlock();
                        break;
                    }

                    // The bytes are copied so that the callback thread receives an array of its
                    // own.
                    byte[] bytesRead = new byte[msgObj.length];

                    int i;
                    for (i = 0; i < msgObj.length; ++i) {
                        bytesRead[i] = msgObj[i];
                    }

                    // The exchange ends and the exchange timer is cancelled and cleared before
                    // delivery, which discards the timer's pending timeout task.
                    thread.manager.finishExchange();
                    if (thread.manager.exchangeTimer != null) {
                        thread.manager.exchangeTimer.cancel();
                        BluetoothRawCommManager.clearExchangeTimer(thread.manager);
                    }

                    // Delivers the copy as what 1 with arg1 set to the length; for example, 12
                    // bytes give arg1 12. The data is dropped when unpackHandler has not been set.
                    if (thread.manager.unpackHandler != null) {
                        thread.manager.unpackHandler.obtainMessage(1, msgObj.length, -1, bytesRead).sendToTarget();
                    }

                    thread.manager.bluetoothLock.unlock();
                    break;
                case 5:
                    thread.manager.bluetoothLock.unlock();
                    break;
                case 6:
                    thread.manager.bluetoothLock.unlock();
                default:
                    break;
            }
        } else if (msg.arg1 == 20) {
            Log.e("BluetoothCommManager_raw", "ctrl thread--disconnect");
            // The lock is released before the notify thread and closeResourceInner run, so neither
            // runs under bluetoothLock.
            thread.manager.bluetoothLock.unlock();
            // closeResourceInner runs in both modes right after the notifying thread starts, so
            // the notification can overlap the cleanup.
            if (thread.manager.downloading) {
                BtLogger.logError("BluetoothCommManager_raw", "ctrl thread--disconnect,is download");
                (new DisconnectDownloadThread(this)).start();
            } else {
                BtLogger.logError("BluetoothCommManager_raw", "ctrl thread--disconnect,is not download");
                (new DisconnectNotifyThread2(this)).start();
            }

            thread.manager.closeResourceInner();
        } else {
            // Any other code is an error. The info object is built up front, but only non-timeout
            // errors in state 4 deliver it.
            AudioErrorInfo msgObj1 = new AudioErrorInfo("Unknown Error, call closeResource and open device again.");
            msgObj1.setErrorType(msg.arg1);
            msgObj1.setMessageFromCode(msg.arg1);
            Log.w("BluetoothCommManager_raw", "DeviceState=" + thread.manager.connectState);
            switch (thread.manager.connectState) {
                case 0:
                    thread.manager.bluetoothLock.unlock();
                    break;
                case 1:
                    thread.manager.bluetoothLock.unlock();
                    break;
                case 2:
                    thread.manager.bluetoothLock.unlock();
                    break;
                case 3:
                    // In state 3 only a timeout (14) with commMode 0 and timeoutPending set aborts
                    // the exchange and reports onTimeout through RetryNotifyThread; other errors
                    // just release the lock.
                    if (msg.arg1 == 14) {
                        if (thread.manager.commMode == 0) {
                            if (thread.manager.timeoutPending) {
                                BluetoothRawCommManager.abortExchange(thread.manager);
                                (new RetryNotifyThread(this)).start();
                            }
                        }
                    }

                    thread.manager.bluetoothLock.unlock();
                    break;
                // State 4 ends the exchange and cancels the timer for every error code, and it
                // releases the lock before any notifying thread starts.
                case 4:
                    thread.manager.finishExchange();
                    if (thread.manager.exchangeTimer != null) {
                        thread.manager.exchangeTimer.cancel();
                        BluetoothRawCommManager.clearExchangeTimer(thread.manager);
                    }

                    thread.manager.bluetoothLock.unlock();
                    // Example: code 14 with commMode 0 and timeoutPending true aborts the exchange
                    // and calls onTimeout. With any other commMode the timeout ends the exchange
                    // with no callback.
                    if (msg.arg1 == 14) {
                        new StringBuilder("ctrlThead:timeout,commMode=").append(thread.manager.commMode).append(",isExchanging=").append(thread.manager.timeoutPending);
                        if (thread.manager.commMode == 0) {
                            if (thread.manager.timeoutPending) {
                                BluetoothRawCommManager.abortExchange(thread.manager);
                                (new TimeoutNotifyThread(this)).start();
                            }
                        }
                    } else {
                        // Non-timeout errors always reach onError with the code and its message;
                        // the exchange is aborted first only when timeoutPending is set.
                        if (thread.manager.timeoutPending) {
                            BluetoothRawCommManager.abortExchange(thread.manager);
                        }

                        (new ErrorNotifyThread(this, msgObj1)).start();
                    }
                    break;
                // States 5 and 6 only log that the cancel or shutdown step failed.
                case 5:
                    Log.e("BluetoothCommManager_raw", "cancel failed!");
                    thread.manager.bluetoothLock.unlock();
                    break;
                case 6:
                    Log.e("BluetoothCommManager_raw", "shutdown failed!");
                    thread.manager.bluetoothLock.unlock();
            }
        }
    }

}
