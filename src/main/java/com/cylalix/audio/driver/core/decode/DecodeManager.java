/*
 * Runs one request and reply exchange over an audio link. A command is framed, turned into samples
 * and queued on a sender thread, while recorded chunks flow through sampleQueue to a decoder
 * thread, and replies enter through onFrameReceived or onDataReceived. sendCommand blocks in
 * runStateMachine, which polls cmdState and rxState and resends on timeout or bad replies while
 * retryLeft lasts. As a last resort it decodes the stored sample history again at rising amplitude
 * thresholds. open must run first so that the threads exist, and the static counter ties each
 * outgoing frame to the checksum of its reply.
 */
package com.cylalix.audio.driver.core.decode;

import android.os.SystemClock;
import android.util.Log;

import com.cylalix.audio.driver.core.bridge.AudioBridge;
import com.cylalix.audio.driver.core.debug.AudioConfig;
import com.cylalix.audio.driver.core.debug.ByteUtils;
import com.cylalix.audio.driver.core.debug.DebugLog;
import com.cylalix.audio.driver.core.modem.audio.AudioUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Observable;

public final class DecodeManager extends Observable {
    /**
     * Shared by every instance. It is incremented on each return from runStateMachine and passed
     * to encryptData and checkChecksum. As a byte it wraps from 127 to -128.
     */
    private static byte counter = 0;
    private FrameFinderThread decoder;
    private int dataLen;
    private byte[] lastCommand;
    private int mode;
    public int pendingCount;
    private EncodeConfig processor;
    private ReceiveThread receiver;
    public boolean ready;
    /**
     * Resends left for the current command. sendCommand sets it to 5, and both the timeout path
     * and onReceiveError decrement it, so they draw on one budget.
     */
    public int retryLeft;
    /**
     * Holds the last accepted reply. The constructor sizes it to 2048 bytes, and both receive
     * methods reject longer lengths.
     */
    private byte[] rxBuffer;
    /**
     * Set to 1 after a reply is accepted, 2 when a resend is pending, -1 on timeout and -3 for
     * null or empty input.
     */
    public int rxState;
    private int sampleRate;
    public Object sampleLock;
    /**
     * Copies of every chunk passed to addSamples since the last sendCommand, kept for the offline
     * amplitude sweep.
     */
    private LinkedList sampleHistory;
    public LinkedList sampleQueue;
    private SendThread sender;
    private short[] sendSamples;
    /**
     * Polled by runStateMachine: 0 keeps waiting, 1 returns the payload, -1 and -3 return -3, and
     * 3 and 4 wait for an idle receiver.
     */
    public int cmdState = 0;
    public int errorCode = 0;
    public boolean restarting = true;
    public Object stateLock = new Object();
    public int timeoutCount;
    public int extraCount;

    /**
     * Starts audio at sampleRate, then the sender, the receiver and a new decoder fed by
     * sampleQueue. Returns the AudioUtils.start result, or -4 if interrupted.
     */
    public final int open(int mode, int sampleRate) {
        int result = AudioUtils.start(sampleRate);
        this.mode = mode;
        this.sender.start();
        this.sender.refreshTrack();
        this.receiver.start();
        this.decoder = DecoderFactory.create(sampleRate, mode, this.sampleQueue, this);
        this.decoder.start();
        try {
            // Each wait is taken only while a thread has not reached its expected state and lasts
            // at most 10 ms, so this blocks for about 30 ms at most.
            synchronized (this) {
                if (this.sender.getState() != Thread.State.TIMED_WAITING) {
                    this.wait(10L);
                }

                if (this.receiver.getState() != Thread.State.BLOCKED) {
                    this.wait(10L);
                }

                if (this.receiver.getState() != Thread.State.BLOCKED) {
                    this.wait(10L);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = -4;
        }

        return result;
    }

    /**
     * Replaces the decoder thread. Returns true only if the old one terminated, or none existed,
     * within about 3 s and DecoderFactory returned a thread. On timeout the old decoder and mode
     * stay as they were.
     */
    public final boolean restartDecoder(int mode, int sampleRate) {
        long startTime;
        boolean started = false;
        // Stays false for the whole wait and is set to true again only after the old decoder has
        // terminated.
        this.restarting = false;
        startTime = SystemClock.elapsedRealtime();
        short[] dummySamples = new short[300];
        while (true) {
            // Keep waking the decoder thread until it has terminated
            synchronized (this.sampleQueue) {
                // A 300-sample dummy chunk is queued on each pass to wake a decoder blocked on
                // sampleQueue. notify needs the monitor held here.
                this.sampleQueue.add(dummySamples);
                this.sampleQueue.notify();
            }

            // Leaves the loop when there is no decoder or it has terminated. Otherwise it sleeps
            // 100 ms, giving up after 3000 ms.
            if (!(this.decoder == null ? true : this.decoder.getState() == Thread.State.TERMINATED)) {
                if (SystemClock.elapsedRealtime() - startTime > 3000) {
                    break;
                }

                try {
                    Thread.sleep(100);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            }

            this.restarting = true;
            FrameFinderThread newDecoder = DecoderFactory.create(sampleRate, mode, this.sampleQueue, this);
            if (newDecoder != null) {
                this.mode = mode;
                this.decoder = newDecoder;
                this.decoder.start();
                started = true;
            }

            return started;
        }

        return started;
    }

    /**
     * Acts only when AudioUtils.start returns 1: it refreshes the track, resets the recorder,
     * stores the rate, pauses 100 ms and swaps in a new decoder. It returns the start result, not
     * the decoder outcome.
     */
    public final int reinit(int mode, int sampleRate) {
        int result = AudioUtils.start(sampleRate);
        if (result == 1) {
            if (this.sender != null) {
                this.sender.refreshTrack();
            }

            if (this.receiver != null) {
                if (this.receiver.getReader() != null) {
                    this.receiver.getReader().resetRecorder();
                }
            }

            this.sampleRate = sampleRate;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.restartDecoder(mode, sampleRate);
        }

        return result;
    }

    /**
     * True when the receiver's pause state is -1 and its thread is WAITING.
     */
    private boolean isReceiverIdle() {
        boolean idle = false;
        if (this.receiver.getPauseState() == -1 && this.receiver.getState() == Thread.State.WAITING) {
            idle = true;
        }

        return idle;
    }

    /**
     * Returns the payload length copied into buffer, or -3. Each pass acts on cmdState, then on
     * rxState. With cmdState 0 it sleeps 10 ms and sets rxState to -1 once AudioUtils.lastTime is
     * older than waitTimeOut.
     */
    private int runStateMachine(byte[] buffer, int headerLen) {
        while (true) {
            if (this.cmdState != 0) {
                if (this.cmdState == -3) {
                    // Every exit increments counter, so the next command uses a new value.
                    ++DecodeManager.counter;
                    return -3;
                }

                if (this.cmdState == 1) {
                    // A 10-byte reply gives dataLen 8. With headerLen 2, the six bytes from offset
                    // 2 go to buffer.
                    this.dataLen -= headerLen;
                    System.arraycopy(this.rxBuffer, headerLen, buffer, 0, this.dataLen);
                    int length = this.dataLen;
                    ++DecodeManager.counter;
                    return length;
                }

                if (this.cmdState == -1) {
                    // Drops whatever the decoder still has queued. If the receiver thread is
                    // waiting, the decoder is also set to -1.
                    this.decoder.queue.clear();
                    if (this.receiver.getState() == Thread.State.WAITING) {
                        this.decoder.setState(-1);
                        DebugLog.error("DecodeManager", "Transcommand TimeOut!\r\n*************************************");
                    }

                    ++DecodeManager.counter;
                    return -3;
                }

                // State 3 becomes -1, which returns -3 on the next pass. State 4 returns to 0.
                // Both advance only once isReceiverIdle holds.
                if (this.cmdState == 3) {
                    if (this.isReceiverIdle()) {
                        this.cmdState = -1;
                    }
                } else if (this.cmdState == 4 && this.isReceiverIdle()) {
                    this.cmdState = 0;
                }
            } else {
                if (SystemClock.elapsedRealtime() - AudioUtils.lastTime > AudioConfig.waitTimeOut) {
                    this.rxState = -1;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (this.rxState == -1) {
                // Resends the stored samples, restarts the timeout clock and moves to state 4.
                // Starting from 5, restartAudio acts on the third resend.
                if (AudioConfig.retryEnabled && this.retryLeft > 0) {
                    this.restartAudio();
                    DebugLog.error("DecodeManager", "通信超时   剩余重发次数:" + this.retryLeft);
                    --this.retryLeft;
                    short[] samples = this.sendSamples;
                    AudioUtils.lastTime = SystemClock.elapsedRealtime();
                    this.rxState = 0;
                    this.sender.submit(samples);
                    this.cmdState = 4;
                    continue;
                }

                new StringBuilder("in TIMEOUT PATH:").append(this.timeoutCount);
                // With no retries left, the recorded chunks are flattened under sampleLock into
                // one array for offline decoding.
                if (AudioConfig.sortEnabled) {
                    synchronized (this.sampleLock) {
                        new StringBuilder("振幅数据整理开始:").append(SystemClock.elapsedRealtime());
                        long startTime = SystemClock.elapsedRealtime();
                        ArrayList allSamples = new ArrayList();
                        int chunkIndex = 0;
                        while (chunkIndex < this.sampleHistory.size()) {
                            short[] chunk = (short[]) this.sampleHistory.get(chunkIndex);
                            int sampleIndex = 0;
                            while (sampleIndex < chunk.length) {
                                allSamples.add(Short.valueOf(chunk[sampleIndex]));
                                ++sampleIndex;
                            }

                            ++chunkIndex;
                        }

                        short[] merged = new short[allSamples.size()];
                        int index = 0;
                        while (index < merged.length) {
                            merged[index] = ((Short) allSamples.get(index)).shortValue();
                            ++index;
                        }

                        ByteUtils.dumpShorts(merged, merged.length);
                        new StringBuilder("振幅数据整理耗时:").append(SystemClock.elapsedRealtime() - startTime);
                        int step = AudioConfig.searchStep;
                        // Example: maxAmplitude 3000 and searchStep 500 give 6 attempts, at 0,
                        // 500, ... 2500. If maxAmplitude is still 0 from sendCommand, no attempt
                        // runs.
                        int attempts = AudioConfig.maxAmplitude / AudioConfig.searchStep / 1;
                        new StringBuilder("波形最大振幅:").append(AudioConfig.maxAmplitude).append(" 振幅解码尝试次数:").append(attempts);
                        // Retry decoding the recorded samples with increasing minimum amplitude
                        for (int attempt = 0; attempt < attempts; ++attempt) {
                            AudioUtils.lastTime = SystemClock.elapsedRealtime();
                            // The sweep, flattening included, is bounded by decodeTimeLimit from
                            // startTime. lastTime is refreshed so no new timeout fires meanwhile.
                            if (SystemClock.elapsedRealtime() - startTime > AudioConfig.decodeTimeLimit) {
                                break;
                            }

                            BaseDecoder frameDecoder;
                            // Mode 3 selects ShortFrameDecoder and mode 0 selects
                            // LongFrameDecoder.
                            if (this.mode == 3) {
                                frameDecoder = new ShortFrameDecoder(this);
                            } else if (this.mode == 0) {
                                frameDecoder = new LongFrameDecoder(this);
                            } else {
                                frameDecoder = null;
                            }

                            new StringBuilder(">>>>>>>>>>>>>>>>>尝试振幅 ").append(step * attempt).append("<<<<<<<<<<<<<<<<<");
                            // Each attempt decodes its own copy, at minAmplitude step times
                            // attempt.
                            frameDecoder.samples = (short[]) merged.clone();
                            AudioConfig.minAmplitude = step * attempt;
                            if (((Integer) frameDecoder.call()).intValue() == BaseDecoder.MODE_FRAME_READY) {
                                Log.e("DecodeManager", "callable decode success and minAMP=" + AudioConfig.minAmplitude);
                                new StringBuilder("after callable ending:").append(this.rxState);
                                break;
                            }
                        }
                    }
                }

                new StringBuilder("after callable end:").append(this.rxState);
                // Unless a reply set rxState to 1, state 3 waits for an idle receiver and then
                // ends with -3.
                if (this.rxState != 1) {
                    this.cmdState = 3;
                    this.rxState = 0;
                    DebugLog.error("DecodeManager", "通讯超时");
                }
                continue;
            }

            // rxState 2 comes from onReceiveError. Once the receiver is idle, samples freshly
            // encoded from mode and sampleRate are sent, not sendSamples.
            if (this.rxState == 2 && this.isReceiverIdle()) {
                this.rxState = 0;
                if (this.processor != null) {
                    short[] samples = EncodeConfig.encodeSamples(this.mode, this.sampleRate);
                    AudioUtils.lastTime = SystemClock.elapsedRealtime();
                    this.sender.submit(samples);
                }
            }
        }
    }

    /**
     * While retryLeft lasts it spends one retry and sets rxState 2 to request a resend. Otherwise
     * cmdState 3 ends the command with -3.
     */
    private void onReceiveError() {
        this.restartAudio();
        if (this.retryLeft > 0) {
            DebugLog.error("DecodeManager", " 剩余重发次数:" + this.retryLeft);
            --this.retryLeft;
            this.rxState = 2;
        }
        else {
            this.cmdState = 3;
            this.rxState = 0;
            DebugLog.error("DecodeManager", "通讯失败");
        }
    }

    /**
     * Acts only when retryLeft is exactly 3, which is once per sendCommand as far as this class
     * changes retryLeft.
     */
    private void restartAudio() {
        if (this.retryLeft == 3) {
            // The stopAll/startAll pair holds recordLock, so recording does not run while the audio is
            // reloaded.
            synchronized (AudioUtils.recordLock) {
                DebugLog.error("DecodeManager", "重启音频.....");
                try {
                    AudioUtils.stopAll();
                    DebugLog.error("DecodeManager", "卸载完毕.....");
                    Thread.sleep(10L);
                    DebugLog.error("DecodeManager", "准备启动.....");
                    AudioUtils.startAll();
                    DebugLog.error("DecodeManager", "启动完毕.....");
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets per-command state, sample history and maxAmplitude, then sets 5 retries. With retries
     * enabled, the payload is encrypted with counter, and headerLen 2 skips two leading reply
     * bytes.
     */
    public final int sendCommand(byte[] command, int length, byte[] buffer, int output) {
    	this.timeoutCount = 0;
    	this.ready = true;
    	this.sampleHistory.clear();
    	AudioConfig.maxAmplitude = 0;
    	this.pendingCount = 0;
        this.cmdState = 0;
        this.rxState = 0;
        this.retryLeft = 5;
        int headerLen = 0;
        byte[] frame = null;
        if(AudioConfig.retryEnabled) {
        	frame = ByteUtils.encryptData(command, length, DecodeManager.counter);
            headerLen = 2;
        }
        else {
        	frame = new byte[length];
        	System.arraycopy(command, 0, frame, 0, length);
        }
        
        // The framed bytes become sendSamples, which the timeout path resubmits unchanged.
        frame = ByteUtils.encodeFrame(frame, frame.length);
        new StringBuilder("sendCommand:").append(ByteUtils.toHex(frame, frame.length));
        this.lastCommand = frame;
        this.sendSamples = EncodeConfig.encodeSamples(frame, this.sampleRate, output);
        // Set just before submitting, so the waitTimeOut check counts from this send.
        AudioUtils.lastTime = SystemClock.elapsedRealtime();
        AudioBridge.create(length, output);
        this.sender.submit(this.sendSamples);
        return this.runStateMachine(buffer, headerLen);
    }

    public final synchronized int getCmdState() {
        return this.cmdState;
    }

    /**
     * Callers must hold the sampleQueue monitor, or notify throws IllegalMonitorStateException.
     * The clone keeps the history apart from the queued array.
     */
    public final void addSamples(short[] samples) {
    	this.sampleHistory.add(samples.clone());
    	
        this.sampleQueue.add(samples);
        this.sampleQueue.notify();
    }

    /**
     * Null or non-positive length sets rxState -3 and returns -3. Oversized or invalid input
     * clears rxBuffer and returns -1 without touching rxState. Otherwise it returns length minus
     * 2.
     */
    public final synchronized int onFrameReceived(byte[] frame, int length) {
        int result;
        if(frame == null) {
        	rxState = -3;
            result = -3;
        }
        else if(length <= 0) {
        	rxState = -3;
            result = -3;
            return result;
        }
        else if(length > frame.length || length > this.rxBuffer.length) {
        	Arrays.fill(this.rxBuffer, ((byte)0));
        	this.dataLen = 0;
            result = -1;
        }
        else {
        	new StringBuilder("接收到数据: length = ").append(length).append(",data = ").append(ByteUtils.toHex(frame, length));
        	if(!ByteUtils.isValidFrame(frame, length)) {
        		Arrays.fill(this.rxBuffer, ((byte)0));
        		this.dataLen = 0;
                result = -1;
            }
            else {
            	this.rxState = 1;
                System.arraycopy(frame, 0, this.rxBuffer, 0, length);
                this.dataLen = length - 2;
                result = this.dataLen;
            }
        }
        
        return result;
    }

    /**
     * Oversized, invalid or checksum-failing data goes to onReceiveError for a resend. It always
     * returns 0, and the outcome lives in rxState, dataLen and rxBuffer.
     */
    public final synchronized int onDataReceived(byte[] data, int length) {
        if(data==null) {
        	this.rxState = -3;
        	return 0;
        }
        else if(length <= 0) {
        	this.rxState = -3;
        	return 0;
        }
        else if(length > data.length || length > this.rxBuffer.length) {
        	this.onReceiveError();
        }
        else {
        	new StringBuilder("接收到数据: length = ").append(length).append(",data = ").append(ByteUtils.toHex(data, length));
        	if(!ByteUtils.isValidFrame(data, length)) {
                this.onReceiveError();
            }
            else if(AudioConfig.retryEnabled && !ByteUtils.checkChecksum(DecodeManager.counter, data)) {
            	this.onReceiveError();
            }
            else {
            	this.rxState = 1;
            	System.arraycopy(data, 0, this.rxBuffer, 0, length);
                this.dataLen = length - 2;
            }
        }
        
        return 0;
    }

    /**
     * Creates the sender and receiver unstarted and leaves decoder null until open.
     */
    public DecodeManager(int sampleRate) {
        super();
        this.sampleHistory = new LinkedList();
        this.processor = new EncodeConfig();
        this.sendSamples = null;
        this.lastCommand = null;
        this.timeoutCount = 0;
        this.ready = true;
        this.pendingCount = 0;
        this.retryLeft = 0;
        this.rxState = 0;
        this.cmdState = 0;
        this.mode = 0;
        this.rxBuffer = new byte[2048];
        this.sampleLock = new Object();
        this.sampleQueue = new LinkedList();
        this.decoder = null;
        this.sender = new SendThread(this);
        this.receiver = new ReceiveThread(this);
        DebugLog.error("DecodeManager", "create DM!" + this);
        this.sampleRate = sampleRate;
    }
}
