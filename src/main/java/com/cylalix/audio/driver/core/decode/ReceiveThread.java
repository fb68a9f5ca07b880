/*
 * Captures input samples and hands them to the decoder, taking turns with the playback thread on
 * AudioUtils.trackLock. Each pass, under that lock, waits while AudioUtils is disabled and reads
 * up to bufferSize samples from reader. When decodeCtx.rxState is 0 it queues a copy through
 * decodeCtx.addSamples and, outside direct mode, a clone to AudioBridge. Depending on rxState and
 * getCmdState it then parks in pauseAndWait; pauseState, read through getPauseState, is -1 while
 * parked.
 */
package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.bridge.AudioBridge;
import com.cylalix.audio.driver.core.debug.AudioConfig;
import com.cylalix.audio.driver.core.debug.DebugLog;
import com.cylalix.audio.driver.core.debug.FrameTimer;
import com.cylalix.audio.driver.core.modem.input.AudioSource;
import com.cylalix.audio.driver.core.modem.audio.AudioUtils;

/**
 * 接收数据线程
 * <p/>
 * 用于从内部接收麦克风的数据，发送给数据处理模块进行计算
 */
public final class ReceiveThread extends Thread {
    public static int bufferSize = 4096;
    private int lastState = -1;
    private AudioSource reader = new AudioSource();
    private DecodeManager decodeCtx = null;
    private boolean running = false;
    private int pauseState = 0;
    /**
     * Sized from bufferSize when this object is built.
     */
    short[] readBuf = new short[bufferSize];
    private boolean paused = false;

    public ReceiveThread(DecodeManager context) {
        this.decodeCtx = context;
    }

    private synchronized void setPauseState(int state) {
        this.pauseState = state;
    }

    /**
     * Must run while holding AudioUtils.trackLock: it wakes one thread waiting on that lock, such
     * as SendThread after playback, then releases the lock by waiting until notified. pauseState
     * stays -1 afterwards.
     */
    private void pauseAndWait() {
        AudioUtils.trackLock.notify();
        try {
            setPauseState(-1);
            AudioUtils.trackLock.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final AudioSource getReader() {
        return reader;
    }

    public final synchronized int getPauseState() {
        return pauseState;
    }

    @Override
    public final void run() {
        while (true) {
            synchronized (AudioUtils.trackLock) {
                // SendThread calls setEnabled(true) and notifies the lock after each playback,
                // which ends this wait.
                if (!AudioUtils.isEnabled()) {
                    try {
                        setPauseState(-1);
                        AudioUtils.trackLock.wait();
                        setPauseState(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                FrameTimer.beginSync();
                // only waits until no other thread holds the lock
                synchronized (AudioUtils.recordLock) {}
                int readCount = reader.read(readBuf, bufferSize);
                if (decodeCtx.rxState == 0 && readCount > 0) {
                    decodeCtx.pendingCount += readCount;
                    // readBuf is reused by every read, so the decoder gets its own array sized to
                    // the samples actually read.
                    short[] subBuf = new short[readCount];
                    System.arraycopy(readBuf, 0, subBuf, 0, readCount);
                    if (AudioConfig.mode != AudioConfig.MODE_DIRECT) {
                        try {
                            // The clone gives the bridge an array separate from the one queued for
                            // decoding.
                            AudioBridge.appendData((short[]) subBuf.clone());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    FrameTimer.endSync();
                    synchronized (decodeCtx.sampleQueue) {
                        decodeCtx.addSamples(subBuf);
                    }
                }
                // only waits until no other thread holds the lock
                synchronized (decodeCtx.sampleLock) {}
                boolean handled = false;
                if (decodeCtx.rxState == 2) {
                    handled = true;
                    DebugLog.error("ReceiveThread", "处理重发帧,暂停接收线程");
                    pauseAndWait();
                }
                // Continuing restarts the pass without testing the remaining states.
                if (handled) {
                    continue;
                }
                if (decodeCtx.getCmdState() == 4) {
                    handled = true;
                    DebugLog.error("ReceiveThread", "处理重发,暂停接收线程");
                    pauseAndWait();
                }
                if (handled) {
                    continue;
                }
                if (decodeCtx.rxState == 1) {
                    // cmdState 1 is recorded before the thread parks.
                    decodeCtx.cmdState = 1;
                    FrameTimer.beginAlign();
                    FrameTimer.endAlign();
                    pauseAndWait();
                }
                if (decodeCtx.getCmdState() == 3) {
                    // With audio disabled, the next pass parks at the enabled check until a
                    // playback enables it again.
                    AudioUtils.setEnabled(false);
                    DebugLog.error("ReceiveThread", "通讯超时");
                    FrameTimer.beginAlign();
                    FrameTimer.endAlign();
                    pauseAndWait();
                }
            }
        }
    }
}
