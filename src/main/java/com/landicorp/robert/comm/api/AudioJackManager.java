/*
 * Drives request/response exchanges with a device on the headphone jack. Callers open a session,
 * send packet lists, may cancel, and close. The controller reports through the listener methods
 * (onParameter, onSend, onMessage, onData, onCancel, onShutdown, onError), which move a shared
 * state machine guarded by lock. User callbacks are posted to a CallbackHandler on a dedicated
 * HandlerThread. Until openDevice3 succeeds, sendData and cancelExchange just return -2. Open and
 * close block in waitForSignal until a listener method wakes them, and a per-exchange timer turns
 * silence into a timeout or cancel-failure callback.
 */
package com.landicorp.robert.comm.api;

import android.content.Context;
import android.media.AudioManager;
import android.os.HandlerThread;

import com.landicorp.bluetooth.comm.ConnectionListener;
import com.landicorp.robert.comm.audio.AudioCommAdapter;
import com.landicorp.robert.comm.audio.CommAdaptCallback;
import com.landicorp.robert.comm.audio.ConnectParam;
import com.landicorp.robert.comm.audio.TransportType;
import com.landicorp.robert.comm.util.PacketCodec;
import com.landicorp.robert.comm.control.CCommControllerEx;
import com.landicorp.robert.comm.control.CommLogger;
import com.landicorp.robert.comm.control.ControllerDriver;
import com.landicorp.robert.comm.control.ControllerListener;
import com.landicorp.robert.comm.setting.AudioCommParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class AudioJackManager extends CommunicationManagerBase implements CommAdaptCallback, ControllerListener {
    private static AudioJackManager instance = null;
    private Context context = null;
    ControllerDriver controller = null;
    ExchangeCallback callback = null;

    /**
     * True while a thread is blocked in waitForSignal; onParameter and onShutdown act only while
     * it is set, so a reply arriving after the wait gave up is ignored.
     */
    private boolean waiting = false;
    /**
     * Monitor for all session state and for the wait/notify handshake between a blocking open or
     * close and the listener callbacks; package-visible so the timeout tasks can lock it.
     */
    Object lock = new Object();
    /**
     * Set true only by onParameter during OPENING; while false every inbound frame is dropped and
     * sendData and cancelExchange return -2.
     */
    private boolean opened = false;
    private Timer timeoutTimer = null;

    private AudioCommAdapter transport = null;
    private ConnectionParams deviceListener = null;
    /**
     * Progress frames that arrive while still in STATE_SENDING. onSend replays them after it
     * reports onSendOK.
     */
    private List messageList = new ArrayList();
    /**
     * Final response that arrived during SENDING; it holds at most one entry because onData clears
     * it before adding.
     */
    private List dataList = new ArrayList();

    ExchangeMode mode = ExchangeMode.MODE_DUPLEX;
    ExchangeState state = ExchangeState.STATE_CLOSED;

    /**
     * Null until openDevice3 starts the callback thread and null again after resetSession, so
     * every post checks it first.
     */
    CallbackHandler handler = null;
    private HandlerThread callbackThread = null;

    /**
     * The null checks always pass on a fresh object; the controller is created here and shared
     * with the transport adapter, which is given this manager through tryAttachListener.
     */
    private AudioJackManager(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (this.controller == null) {
            this.controller = ((ControllerDriver) (new CCommControllerEx()));
        }
        transport = new AudioCommAdapter(this.controller, this.context);
        transport.tryAttachListener(this);
    }

    /**
     * Once created, the instance is returned for any argument and later contexts are ignored;
     * before that, a null context yields null.
     */
    public synchronized static AudioJackManager getInstance(Context ctx) {
        if (instance != null) {
            return instance;
        }
        if ((ctx != null) && (instance == null)) {
            instance = new AudioJackManager(ctx);
        }
        return instance;
    }

    /**
     * A delay of zero or less schedules nothing and leaves any running timer in place; otherwise
     * the old timer is cancelled and a new daemon Timer runs the task once after l ms.
     */
    private void scheduleTimeout(TimerTask timertask, long l) {
        synchronized (lock) {
            if (l > 0L) {
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                timeoutTimer = new Timer("Robert.AudioJackManager.Exchange.Timer", true);
                timeoutTimer.schedule(timertask, l);
            }
        }
    }

    // Blocks until signalWaiter() is called; returns false once 12 seconds have passed.
    private boolean waitForSignal() {
        synchronized (lock) {
            waiting = true;
            long startTime = System.currentTimeMillis();
            while (true) {
                try {
                    // wait releases lock but not the manager's own monitor held by the
                    // synchronized caller, so the signalling listener methods, which take only
                    // lock, can still run.
                    lock.wait(12000L);
                    // Elapsed time since the first wait is checked after each wakeup; once it
                    // reaches 12 s the result is false whether or not waiting was cleared.
                    if (System.currentTimeMillis() - startTime >= 12000L) {
                        waiting = false;
                        return false;
                    }
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
                if (!waiting) {
                    return true;
                }
            }
        }
    }

    /**
     * It needs lock, so it can only run while the waiter sits inside lock.wait; clearing waiting
     * is what makes waitForSignal return true.
     */
    private void signalWaiter() {
        synchronized (lock) {
            waiting = false;
            lock.notify();
        }
    }

    private void cancelTimeout() {
        synchronized (lock) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
        }
    }

    /**
     * Tears down any session, open or not, which is why openDevice3 calls it first. Quitting the
     * callback thread's looper discards callbacks still queued; the join of up to 10 s is skipped
     * on that thread itself, since a thread cannot wait for its own end.
     */
    private synchronized void resetSession() {
        controller.close();
        cancelTimeout();
        synchronized (lock) {
            opened = false;
            state = ExchangeState.STATE_CLOSED;
            if (callbackThread != null) {
                callbackThread.quit();
                if (callbackThread.getId() != Thread.currentThread().getId()) {
                    try {
                        callbackThread.join(10000L);
                    } catch (InterruptedException interruptedexception) {
                        interruptedexception.printStackTrace();
                    }
                }
                callbackThread = null;
                handler = null;
            }
        }
    }

    /**
     * Each public operation checks it; with no context the jack counts as unplugged.
     */
    private boolean isHeadsetPlugged() {
        boolean flag = false;
        if (context != null) {
            flag = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
        }
        return flag;
    }

    /**
     * Returns 0 if the cancel was sent, -4 if unplugged, -3 if a cancel is already pending outside
     * duplex mode, and -2 if not open or the send fails. The outcome arrives as error 12 from
     * onCancel, or as error 13 after 8 s.
     */
    @Override
    public final synchronized int cancelExchange() {
        synchronized (lock) {
            if (controller.isOpened() && opened) {
                if (!isHeadsetPlugged()) {
                    return -4;
                }
                // In duplex mode another cancel may be sent while one is pending; other modes
                // refuse a second one.
                if (ExchangeMode.MODE_DUPLEX != mode && ExchangeState.STATE_CANCELING == state) {
                    return -3;
                }
                // The exchange timeout is dropped so it cannot fire during the cancel; the 8 s
                // cancel timer below takes its place.
                cancelTimeout();
                if (controller.sendCancel() != 0) {
                    CommLogger.getInstance().writeLog("I-AudioJackManger.txt", "SendCancel Fail...");
                    return -2;
                }
                state = ExchangeState.STATE_CANCELING;
                scheduleTimeout(new CancelTimeoutTask(this), 8000L);
            } else {
                return -2;
            }
        }
        return 0;
    }

    @Override
    public final synchronized void closeDevice() {
        // A shutdown is sent only when open and plugged in, then the call waits up to 12 s for
        // onShutdown or onError; in every case resetSession runs afterwards.
        synchronized (lock) {
            if (controller.isOpened() && opened) {
                cancelTimeout();
                if (isHeadsetPlugged()) {
                    state = ExchangeState.STATE_CLOSING;
                    if (controller.sendShutdown() == 0) {
                        if (!waitForSignal()) {
                            CommLogger.getInstance().writeLog("I-AudioJackManger.txt", "closeDevice waitfor timeout...");
                        }
                    }
                }
            }
            resetSession();
        }
    }

    @Override
    public final synchronized boolean isConnected() {
        synchronized (lock) {
            return controller.isOpened() && opened && isHeadsetPlugged();
        }
    }

    @Override
    public final synchronized int openDevice4(String s) {
        // No callback is set, so nothing is posted to the caller until a sendData overload that
        // takes a callback supplies one.
        return openDevice3(s, null, null, ExchangeMode.MODE_MASTERSLAVE);
    }

    @Override
    public final synchronized int openDevice3(String s, ConnectParam connectParam, ExchangeCallback exchangecallback,
                                              ExchangeMode exchangemode) {
        // Any earlier session is torn down first, so reopening works without closeDevice.
        resetSession();
        if (isHeadsetPlugged()) {
            int result = -2;
            AudioCommParam audiocommparam = null;
            if (connectParam != null) {
                audiocommparam = connectParam.getAudioParam();
            }
            // up to three attempts; -6 and -5 are retried, any other failure stops at once
            for (int i = 0; i < 3; i++) {
                int status = controller.open(audiocommparam, context, this);
                if (status != 0) {
                    switch (status) {
                        // Each retry first resets the session. Trace: statuses -6, -6, -5 end the
                        // loop with result -2; -5, -5, -6 end with -1; -6 then 0 breaks out with
                        // 0.
                        case -6:
                            resetSession();
                            result = -1;
                            break;
                        case -5:
                            resetSession();
                            result = -2;
                            break;
                        default:
                            resetSession();
                            return -2;
                    }
                } else {
                    result = 0;
                    break;
                }
            }
            if (result == 0) {
                synchronized (lock) {
                    callback = exchangecallback;
                    mode = exchangemode;
                    cancelTimeout();
                    // opened stays false until onParameter confirms the device, so frames arriving
                    // before that are dropped.
                    opened = false;
                    callbackThread = new HandlerThread("Robert.AudioJackManager.CallBackThread");
                    callbackThread.start();
                    handler = new CallbackHandler(this, callbackThread.getLooper());
                    if (controller.sendParameter() != 0) {
                        resetSession();
                        return -3;
                    }
                    state = ExchangeState.STATE_OPENING;
                    // onParameter sets opened and signals. onError also signals but leaves opened
                    // false, which leads to -3.
                    if (!waitForSignal()) {
                        CommLogger.getInstance().writeLog("I-AudioJackManger.txt", "openDevice waitfor timeout...");
                    }
                    // A timeout also leaves opened false and ends in -3. Return codes overall: 0
                    // opened, -1 or -2 open failures, -3 handshake failed, -4 unplugged.
                    if (opened) {
                        state = ExchangeState.STATE_IDLE;
                        return 0;
                    }
                    resetSession();
                    return -3;
                }
            }
            return result;
        } else {
            return -4;
        }
    }

    @Override
    public final synchronized int openDevice2(String s, ExchangeCallback exchangecallback, ExchangeMode exchangemode) {
        return openDevice3(s, null, exchangecallback, exchangemode);
    }

    @Override
    public final synchronized int sendData(List list, long l) {
        return sendData(list, l, callback);
    }

    @Override
    public final synchronized int sendData(List list, long l, ExchangeCallback exchangecallback) {
        synchronized (lock) {
            if (controller.isOpened() && opened) {
                if (!isHeadsetPlugged()) {
                    return -4;
                }
                // Outside duplex mode only IDLE accepts a new send; duplex accepts one in any
                // state.
                if (ExchangeState.STATE_IDLE != state && ExchangeMode.MODE_DUPLEX != mode) {
                    return -1;
                }
                callback = exchangecallback;
                cancelTimeout();
                dataList.clear();
                messageList.clear();
                if (controller.sendData(PacketCodec.toByteArray(list)) != 0) {
                    CommLogger.getInstance().writeLog("I-AudioJackManger.txt", "SendData Fail...");
                    return -2;
                }
                // SENDING is set only after the controller accepted the data, so a failed send
                // leaves the state unchanged; listener frames cannot slip in between because they
                // also need lock.
                state = ExchangeState.STATE_SENDING;
                // l is the timeout in milliseconds; zero or less arms none, and
                // ExchangeTimeoutTask acts only in master-slave mode.
                scheduleTimeout(new ExchangeTimeoutTask(this), l);
            } else {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Progress frame: posted as onData (what 2) when RECVING, or in duplex mode when not CLOSING
     * or CLOSED; otherwise kept only during SENDING for onSend to replay. Example: master-slave in
     * SENDING buffers it, master-slave in IDLE drops it. It changes neither state nor timeout.
     */
    @Override
    public final void onMessage(byte[] bytes) {
        synchronized (lock) {
            if (opened) {
                if (ExchangeState.STATE_RECVING != state && (ExchangeMode.MODE_DUPLEX != mode
                        || ExchangeState.STATE_CLOSING == state || ExchangeState.STATE_CLOSED == state)) {
                    if (ExchangeState.STATE_SENDING == state) {
                        messageList.add(bytes);
                        CommLogger.getInstance().writeLog("I-AudioJackManger.txt", (new StringBuilder()).append(
                                "onData : sending but recv message,then add to messageList = ")
                                .append(messageList.size()).toString());
                    }
                } else {
                    if (callback != null && handler != null) {
                        handler.sendData(bytes, callback);
                    }
                }
            }
        }
    }

    /**
     * Final response. Once accepted it ends the exchange: the timeout is cancelled and the state
     * returns to IDLE. During SENDING it is kept for onSend; in any other state it is dropped.
     */
    @Override
    public final void onData(byte[] bytes) {
        synchronized (lock) {
            if (opened) {
                if (ExchangeState.STATE_RECVING != state && (ExchangeMode.MODE_DUPLEX != mode
                        || ExchangeState.STATE_CLOSING == state || ExchangeState.STATE_CLOSED == state)) {
                    if (ExchangeState.STATE_SENDING == state) {
                        dataList.clear();
                        dataList.add(bytes);
                        CommLogger.getInstance().writeLog("I-AudioJackManger.txt",
                                "onData : sending but recv data,then add to dataList");
                    }
                } else {
                    // Accepting the response ends the exchange, so a pending timeout must not fire
                    // afterwards.
                    cancelTimeout();
                    state = ExchangeState.STATE_IDLE;
                    if (callback != null) {
                        CommLogger.getInstance().writeLog("I-AudioJackManger.txt", (new StringBuilder()).append(
                                "onData : onReceive = ").append(bytes.length).toString());
                        if (handler != null) {
                            handler.sendReceive(bytes, callback);
                        }
                    }
                }
            }
        }
    }

    /**
     * Send acknowledgement: only an ack byte of 68 counts, in SENDING or, in duplex, any state but
     * CLOSING or CLOSED. It moves to RECVING and, with a callback set, posts onDataSent, then the
     * buffered progress frames, then any buffered final response, which ends the exchange in IDLE;
     * the handler's queue keeps that order.
     */
    @Override
    public final void onSend(byte ack) {
        synchronized (lock) {
            if (opened && (ack == 68 && (ExchangeState.STATE_SENDING == state
                    || (ExchangeMode.MODE_DUPLEX == mode && ExchangeState.STATE_CLOSING != state
                    && ExchangeState.STATE_CLOSED != state)))) {
                state = ExchangeState.STATE_RECVING;
                // With no callback only the state changes; the buffered lists stay until the next
                // sendData clears them.
                if (callback != null) {
                    CommLogger.getInstance().writeLog("I-AudioJackManger.txt", "onSend : onSendOK");
                    if (handler != null) {
                        handler.obtainMessage(1, new CallbackMessage(handler, callback)).sendToTarget();
                    }
                    if (messageList.size() > 0) {
                        CommLogger.getInstance().writeLog("I-AudioJackManger.txt", (new StringBuilder()).append(
                                "onSend : onProgress = ").append(messageList.size()).toString());
                        int i = 0;
                        if (handler != null) {
                            while (i < messageList.size()) {
                                handler.sendData((byte[]) messageList.get(i), callback);
                                i++;
                            }
                        }
                        messageList.clear();
                    }
                    if (dataList.size() > 0) {
                        cancelTimeout();
                        state = ExchangeState.STATE_IDLE;
                        CommLogger.getInstance().writeLog("I-AudioJackManger.txt", (new StringBuilder()).append(
                                "onSend : onReceive = ").append(dataList.size()).toString());
                        if (handler != null) {
                            handler.sendReceive((byte[]) dataList.get(dataList.size() - 1), callback);
                        }
                        dataList.clear();
                    }
                }
            }
        }
    }

    @Override
    public final void onError(int code, String s) {
        synchronized (lock) {
            // map controller error codes to the codes reported to the callback
            switch (code) {
                // -11 is ignored outright: no callback and no signal to a blocked open or close.
                case -11:
                    return;

                case -10:
                    code = 14;
                    break;

                case -9:
                    code = 15;
                    break;

                case -6:
                    code = -1;
                    break;

                case -5:
                    code = -2;
                    break;

                case -4:
                    code = 10;
                    break;

                case -3:
                case -1:
                    code = 9;
                    break;

                case -2:
                    code = 5;
                    break;

                default:
                    code = 8;
                    break;
            }
            if (opened) {
                // Code 14, mapped from -10, marks the session closed, so later frames are dropped
                // and sendData returns -2. Example: -10 during RECVING gives onError(14), state
                // IDLE, opened false.
                if (14 == code) {
                    opened = false;
                }
                // Delivered only while an exchange or a master-slave cancel is pending, or in
                // duplex mode while not closing; delivery returns the state to IDLE.
                if (ExchangeState.STATE_RECVING == state || ExchangeState.STATE_SENDING == state || (ExchangeState.STATE_CANCELING
                        == state && ExchangeMode.MODE_MASTERSLAVE == mode) || (ExchangeMode.MODE_DUPLEX == mode
                        && ExchangeState.STATE_CLOSING != state && ExchangeState.STATE_CLOSED != state)) {
                    cancelTimeout();
                    state = ExchangeState.STATE_IDLE;
                    if (callback != null) {
                        CommLogger.getInstance().writeLog("I-AudioJackManger.txt", (new StringBuilder()).append("onError : onError [")
                                .append(code).append("] ").append(s).toString());
                        if (handler != null) {
                            handler.sendError(code, s, callback);
                        }
                    }
                }
            }
            // Any error except -11 wakes a blocked open or close; open then sees opened false and
            // returns -3.
            signalWaiter();
        }
    }

    @Override
    public final void onDevicePlugged() {
    }

    @Override
    public final void onComplete(Object obj) {
        AudioCommParam audioparam = (AudioCommParam) obj;
        synchronized (this) {
            if (deviceListener != null) {
                new ConnectParam(audioparam, TransportType.TYPE_AUDIOJACK);
            }
        }
    }

    /**
     * Parameter reply that completes openDevice3: accepted only while that call still waits in
     * OPENING, so a reply after its 12 s wait is ignored.
     */
    @Override
    public final void onParameter(byte[] data) {
        synchronized (lock) {
            if (waiting && ExchangeState.STATE_OPENING == state) {
                cancelTimeout();
                opened = true;
                CommLogger.getInstance().writeLog("I-AudioJackManger.txt", "onParameter : open success");
                signalWaiter();
            }
        }
    }

    /**
     * Cancel confirmation: accepted in CANCELING, or in duplex in any state but CLOSING or CLOSED,
     * and reported as onError(12) with the exchange back to IDLE.
     */
    @Override
    public final void onCancel() {
        synchronized (lock) {
            if (opened && (ExchangeState.STATE_CANCELING == state || (ExchangeMode.MODE_DUPLEX == mode
                    && ExchangeState.STATE_CLOSING != state && ExchangeState.STATE_CLOSED != state))) {
                cancelTimeout();
                state = ExchangeState.STATE_IDLE;
                if (callback != null) {
                    CommLogger.getInstance().writeLog("I-AudioJackManger.txt", "onCancel : onError cancel success.");
                    if (handler != null) {
                        handler.sendError(12, "Cancel exchange success.", callback);
                    }
                }
            }
        }
    }

    @Override
    public final void onProgress() {
        synchronized (this) {
        }
    }

    @Override
    public final void onInfo() {
        synchronized (this) {
        }
    }

    /**
     * Shutdown reply that lets closeDevice stop waiting; accepted only while it waits in CLOSING.
     */
    @Override
    public final void onShutdown() {
        synchronized (lock) {
            if (waiting && ExchangeState.STATE_CLOSING == state) {
                cancelTimeout();
                state = ExchangeState.STATE_CLOSED;
                CommLogger.getInstance().writeLog("I-AudioJackManger.txt", "onShutdown : close success");
                signalWaiter();
            }
        }
    }

    @Override
    public final void onDeviceUnplugged() {
    }

    @Override
    public final void onRawEvent(String s, ConnectionListener connectionlistener) {
    }
}
