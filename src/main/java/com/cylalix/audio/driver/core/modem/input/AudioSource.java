/*
 * Fills a caller-provided short array with 16-bit samples from the source chosen by the static
 * sourceMode. In mode 0 it lazily fetches a recorder from AudioUtils, starts it when needed and
 * reads straight into the array. In mode 1 it reads raw bytes from the shared file stream into a
 * scratch buffer and pairs them into shorts. read returns the number of samples written, which is
 * 0 on failure or an unknown mode.
 */
package com.cylalix.audio.driver.core.modem.input;

import com.cylalix.audio.driver.core.modem.audio.AudioUtils;
import com.cylalix.audio.driver.core.debug.ByteUtils;
import com.cylalix.audio.driver.core.debug.DebugLog;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 音频数据输入：模式0从录音对象读取，模式1从文件流读取。
 */
public final class AudioSource {
    private static String tag = "DataInput";
    private static int sourceMode = 0;
    private static FileInputStream fileStream = null;
    private static String fileName = null;
    /**
     * Scratch buffer for file mode; its 4096 bytes cap one read at 2048 samples.
     */
    private byte[] buffer = new byte[4096];
    private com.cylalix.audio.driver.core.modem.audio.AudioSource recorder = null;

    /**
     * Returns false when no recorder can be obtained or when starting it throws. A recorder whose
     * getState() is 1 is started here on each read; in other states the read is simply attempted.
     */
    private boolean prepareRecorder() {
        if (this.recorder == null) {
            if (this.recorder == null) {
                this.recorder = AudioUtils.getAudioSource();
            }

            if (this.recorder == null) {
                DebugLog.error(tag, "audioRecord is null!");
                return false;
            }
        }

        if (this.recorder.getState() == 1) {
            try {
                this.recorder.startRecording();
            } catch (Exception se) {
                se.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public final int read(short[] data, int size) {
        int sampleNumbers = 0;
        if (sourceMode == 0) {
            if (prepareRecorder()) {
                // Whatever count the recorder returns, including any negative value, is passed
                // straight back to the caller.
                sampleNumbers = this.recorder.read(data, size);
            }
        } else if (sourceMode == 1) {
            try {
                if (fileStream != null) {
                    // In file mode, size counts samples and each sample is two bytes. For example,
                    // size 512 asks for up to 1024 bytes, capped at data.length and the buffer size.
                    size *= 2;
                    if (size > data.length) {
                        size = data.length;
                    }
                    if (size > this.buffer.length) {
                        size = this.buffer.length;
                    }

                    int readCount = fileStream.read(this.buffer, 0, size);
                    // At end of stream, read returns -1 and the method reports 0 samples.
                    if (readCount != -1) {
                        int finalLength = readCount;
                        int sampleIndex = 0;
                        int i = 0;

                        // 每两个字节合成一个采样值
                        for (; i < finalLength / 2; ++i) {
                            data[sampleIndex++] = ByteUtils.toShort(this.buffer[i * 2], this.buffer[i * 2 + 1]);
                        }

                        sampleNumbers = sampleIndex;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O error from the stream read yields 0, since no samples were counted yet.
                return sampleNumbers;
            }
        }

        return sampleNumbers;
    }

    /**
     * Replaces the recorder with a fresh one from AudioUtils; it is not started until the next
     * read in mode 0.
     */
    public final void resetRecorder() {
        this.recorder = AudioUtils.getAudioSource();
    }
}
