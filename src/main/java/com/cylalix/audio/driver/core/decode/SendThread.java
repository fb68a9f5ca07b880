/*
 * Plays command waveforms, alternating with the receive thread on AudioUtils.trackLock. While
 * decodeCtx.rxState is nonzero the loop idles in 2 ms sleeps. Otherwise it polls a waveform,
 * writes it fully to the playback track, then releases the track, enables audio and notifies the
 * lock. It then waits on that lock until the receiver's pauseAndWait notifies back.
 */
package com.cylalix.audio.driver.core.decode;

import java.util.LinkedList;
import com.cylalix.audio.driver.core.debug.AudioConfig;
import com.cylalix.audio.driver.core.debug.DebugLog;
import com.cylalix.audio.driver.core.debug.FrameTimer;
import com.cylalix.audio.driver.core.modem.audio.AudioTrackWriter;
import com.cylalix.audio.driver.core.modem.audio.AudioUtils;

/**
 * 发送线程
 * 负责将指令波形播放出去
 */
public final class SendThread extends Thread {
    private LinkedList pending = new LinkedList();
    private int trackState = -1;
    DecodeManager decodeCtx = null;
    int loopCount = 0;
    private AudioTrackWriter track = AudioUtils.getPlayback();
    private String threadName = "SendThread";

    public SendThread(DecodeManager context) {
        this.decodeCtx = context;
    }

    public final void refreshTrack() {
        track = AudioUtils.getPlayback();
        if (track == null) {
            DebugLog.error(this.getName(), "track is null");
        }
    }

    /**
     * Replaces anything still queued, so a waveform superseded before the loop polls it is never
     * played.
     */
    public final synchronized void submit(short[] data) {
        synchronized (pending) {
            pending.clear();
            pending.add(data);
        }
    }

    @Override
    public final void run() {
        do {
            loopCount++;
            if (decodeCtx.rxState != 0) {
                try {
                    sleep(2L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                short[] dataToWrite;
                synchronized (pending) {
                    // The wait is capped at 2 ms, so the loop rechecks rxState and the track even
                    // when nothing is submitted.
                    if (pending.size() == 0) {
                        try {
                            pending.wait(2L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Without a track the waveform stays queued and the pass restarts after
                    // fetching one.
                    if (track == null) {
                        track = AudioUtils.getPlayback();
                        continue;
                    }
                    dataToWrite = (short[]) pending.poll();
                }
                if (track != null && track.getStatus() == -1) {
                    try {
                        sleep(20L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if (dataToWrite != null && track != null) {
                    synchronized (AudioUtils.trackLock) {
                        FrameTimer.beginPlay();
                        FrameTimer.beginWrite();
                        // Decoder position and command state restart from zero for the reply to
                        // this waveform.
                        decodeCtx.extraCount = 0;
                        decodeCtx.cmdState = 0;
                        track.prepare();
                        int totalWritten = 0;
                        int sampleCount = dataToWrite.length;
                        // write may take fewer samples than offered, so each call resumes at
                        // totalWritten: 1000 samples taken as 600 then 400 finish after two calls.
                        // A return of -3 or -2 stops early, as does getState() no longer being 3.
                        while (totalWritten < sampleCount && track != null && track.getState() == 3) {
                            int writeCount = track.write(dataToWrite, 0 + totalWritten, sampleCount - totalWritten);
                            if (-3 == writeCount || -2 == writeCount) {
                                break;
                            }
                            totalWritten += writeCount;
                        }
                        track.flush();
                        if (AudioConfig.delayMs > 0) {
                            try {
                                sleep(AudioConfig.delayMs);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        track.release();
                        // Enabling audio and notifying let ReceiveThread leave its disabled wait;
                        // the wait below holds this thread until the receiver notifies from
                        // pauseAndWait, so each waveform is followed by a receive phase.
                        AudioUtils.setEnabled(true);
                        FrameTimer.endWrite();
                        FrameTimer.endPlay();
                        AudioUtils.trackLock.notify();
                        try {
                            AudioUtils.trackLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } while (true);
    }
}
