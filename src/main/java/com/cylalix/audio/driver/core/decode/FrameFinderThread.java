/*
 * Decodes framed bytes from queued audio sample blocks. The run loop takes blocks from the shared
 * queue, reduces each sample to -1, 0 or 1, and appends it to the samples window between readIndex
 * and writeIndex. State 0 hunts for a first edge with searchSync, state 1 steps edge to edge
 * through swapSegment, locateNextEdge and classifySegment, and state -1 resets the window after a
 * frame. Segment lengths become symbols for processSymbol, which matches sync and stop groups and
 * turns symbol pairs into bits for pushBit, with finished frames going to
 * decodeCtx.onDataReceived.
 */
package com.cylalix.audio.driver.core.decode;

import java.util.LinkedList;
import com.cylalix.audio.driver.core.debug.AudioConfig;
import com.cylalix.audio.driver.core.debug.ByteUtils;
import com.cylalix.audio.driver.core.debug.DebugLog;
import com.cylalix.audio.driver.core.debug.DebugTrace;
import com.cylalix.audio.driver.core.debug.FrameTimer;
import com.cylalix.audio.driver.core.debug.RecordConfig;
import com.cylalix.audio.driver.core.modem.audio.AudioUtils;

/**
 * 帧查找算法
 * 用于对音频数据查找帧并且解析
 */
public class FrameFinderThread extends Thread {
    /**
     * Step that searchSync advances when no edge is found; both edge scans are bounded by 3 *
     * (searchSpan + 3), which is 45 samples at the value 12.
     */
    protected static int searchSpan = 12;
    public LinkedList queue = null;
    private int lastValue = -1;
    /**
     * Samples below readIndex are consumed; the run loop shifts the unread rest to index 0 before
     * appending, and adds the shifted count to decodeCtx.extraCount.
     */
    protected short[] samples = new short[8192];
    protected int readIndex = 0;
    protected int writeIndex = 0;
    protected int state = 0;
    /**
     * The two records are swapped by swapSegment rather than reallocated; sampleRate, frameCount
     * and offset hold sample indexes, and muted selects the symbol polarity.
     */
    protected RecordConfig currentSegment = new RecordConfig();
    protected RecordConfig nextSegment = new RecordConfig();
    private String threadName = "FindThread";
    /**
     * Six-slot symbol buffer holding -1, 0 or 1; processSymbol shifts consumed entries out at the
     * end of every call.
     */
    private int[] symbols = new int[6];
    protected int symbolCount = 0;
    protected int syncPos = 0;
    protected int decodeMode = 0;
    /**
     * Second symbol of the last consumed pair or group; a following pair that starts with this
     * level yields bit 1.
     */
    protected int lastLevel = 0;
    protected byte[] dataBuf = new byte[2048];
    protected int byteCount = 0;
    protected int bitCount = 0;
    private int[] bitBuf = new int[8];
    private int frameCount = 0;
    protected DecodeManager decodeCtx;

    public FrameFinderThread(LinkedList queue, DecodeManager context) {
        this.queue = queue;
        this.decodeCtx = context;
        // Absolute stream position is computed as extraCount + readIndex, so it counts from zero
        // for a new finder.
        this.decodeCtx.extraCount = 0;
    }

    /**
     * Logs the failure with a trace dump and drops the partial frame: state returns to edge search
     * and the byte, bit, level and mode counters are cleared, while symbols still pending in the
     * buffer are kept.
     */
    private void reportError(String description) {
        DebugLog.error(this.getName(), description);
        DebugLog.error(this.getName(), DebugTrace.dump());
        new StringBuilder("onPushDataError->>>>>").append(decodeCtx.extraCount + readIndex).append("--------->");
        new StringBuilder("has receive ").append(byteCount).append(" byte, ").append(bitCount).append(" bit");
        new StringBuilder("buff ").append(ByteUtils.toHex(dataBuf, byteCount));
        new StringBuilder("CRC ").append(ByteUtils.crc(dataBuf, dataBuf.length));
        setState(0);
        byteCount = 0;
        bitCount = 0;
        lastLevel = 0;
        decodeMode = 0;
    }

    /**
     * Collects bits least significant first: pushing 1, 0, 0, 0, 0, 0, 0, 0 stores 0x01. After
     * every fourth complete byte decodeMode becomes 2, so the next symbols must form a sync or
     * stop group before more bits are read.
     */
    private void pushBit(int bit) {
        bitBuf[bitCount++] = bit;
        if (bitCount >= 8) {
            int byteVal = 0;
            for (int i = 0; i < 8; i++) {
                byteVal = byteVal << 1 | bitBuf[7 - i];
            }
            dataBuf[byteCount++] = (byte) byteVal;
            bitCount = 0;
        }
        if (byteCount != 0 && byteCount % 4 == 0 && bitCount == 0) {
            decodeMode = 2;
        }
    }

    /**
     * Scans at most 45 samples past readIndex, keeping five samples of margin before writeIndex,
     * for two equal nonzero samples followed by the opposite sign at distance three, four or five.
     * A match makes currentSegment span scanPos + 3 to scanPos + 5, with muted set when the run
     * started negative, feeds the two matching symbols to processSymbol and moves readIndex to
     * scanPos + 5. Without one a 0 symbol is emitted and readIndex advances by searchSpan.
     */
    private boolean searchSync() {
        boolean matched = true;
        FrameTimer.beginSearch();
        int scanPos = readIndex;
        int scanEnd = readIndex + 3 * (searchSpan + 3);
        while (scanPos < scanEnd && scanPos < writeIndex - 5) {
            if (samples[scanPos] == 1 && samples[scanPos + 1] == 1 && (samples[scanPos + 3] == -1 || samples[scanPos + 4] == -1 || samples[scanPos + 5] == -1)) {
                currentSegment.sampleRate = scanPos + 4;
                currentSegment.volume = samples[scanPos + 4];
                currentSegment.frameCount = scanPos + 3;
                currentSegment.offset = scanPos + 5;
                currentSegment.bufferSize = 1;
                currentSegment.recording = true;
                currentSegment.muted = false;
                processSymbol(1);
                processSymbol(-1);
                readIndex = scanPos + 5;
                break;
            } else if (samples[scanPos] == -1 && samples[scanPos + 1] == -1 && (samples[scanPos + 3] == 1 || samples[scanPos + 4] == 1 || samples[scanPos + 5] == 1)) {
                currentSegment.sampleRate = scanPos + 4;
                currentSegment.volume = samples[scanPos + 4];
                currentSegment.frameCount = scanPos + 3;
                currentSegment.offset = scanPos + 5;
                currentSegment.bufferSize = 1;
                currentSegment.recording = true;
                currentSegment.muted = true;
                processSymbol(-1);
                processSymbol(1);
                readIndex = scanPos + 5;
                break;
            } else {
                scanPos++;
            }
        }
        // After a break scanPos is still inside both limits, so only an exhausted scan clears
        // matched.
        if (scanPos >= scanEnd || scanPos >= writeIndex - 5) {
            matched = false;
        }
        if (!matched) {
            processSymbol(0);
            readIndex += searchSpan;
        } else if (decodeCtx.ready) {
            decodeCtx.ready = false;
            decodeCtx.timeoutCount = decodeCtx.extraCount + readIndex;
        }
        FrameTimer.endSearch();
        return matched;
    }

    /**
     * With no whole byte, a lone 0 bit calls AudioUtils.markTime and the finder goes back to edge
     * search. Otherwise the bytes go to decodeCtx.onDataReceived, queued blocks are discarded, and
     * state -1 makes the run loop reset the window. Both paths clear the counters, so dataBuf is
     * refilled from index 0.
     */
    private void finishFrame() {
        if (byteCount == 0) {
            if (bitCount == 1 && bitBuf[0] == 0) {
                this.getName();
                AudioUtils.markTime();
            }
            setState(0);
        } else {
            new StringBuilder("onPushDataFinish->>>buff:").append(ByteUtils.toHex(dataBuf, byteCount));
            decodeCtx.onDataReceived(dataBuf, byteCount);
            DebugLog.error(this.getName(), DebugTrace.dump());
            frameCount++;
            queue.clear();
            setState(-1);
        }
        byteCount = 0;
        bitCount = 0;
        lastLevel = 0;
        decodeMode = 0;
    }

    /**
     * locateNextEdge fills nextSegment and classifySegment turns its length into symbols. On
     * success the records swap, so the new segment becomes current and readIndex moves to the end
     * offset of the one just left. Any failure drops back to state 0 for a fresh edge search.
     */
    protected int swapSegment() {
        FrameTimer.begin();
        if (nextSegment == null) {
            setState(0);
        } else {
            int edgeResult = locateNextEdge();
            if (edgeResult == -1) {
                setState(0);
            } else {
                int symbolType = classifySegment(nextSegment);
                if (symbolType == 0) {
                    setState(0);
                } else {
                    nextSegment.recording = true;
                    RecordConfig temp = currentSegment;
                    currentSegment = nextSegment;
                    nextSegment = temp;
                    readIndex = nextSegment.offset;
                    FrameTimer.end();
                }
            }
        }
        return 0;
    }

    /**
     * Maps the length offset - frameCount to a run of equal symbols: 9 to 17 gives one, 18 to 30
     * two, 31 to 40 three. Below 9 or above 40 a 0 symbol is emitted and 0 is returned, so
     * swapSegment resyncs. The symbol is 1 when muted is set and -1 otherwise; a length of 24
     * emits two and sets bufferSize to 2.
     */
    protected int classifySegment(RecordConfig segment) {
        int result = 1;
        int waveLen = segment.offset - segment.frameCount;
        if (waveLen < 9) {
            processSymbol(0);
            result = 0;
        } else if (waveLen <= 17) {
            processSymbol(segment.muted ? 1 : -1);
            segment.bufferSize = 1;
        } else if (waveLen < 18) {
            processSymbol(0);
            segment.bufferSize = 0;
            result = 0;
        } else if (waveLen <= 30) {
            processSymbol(segment.muted ? 1 : -1);
            processSymbol(segment.muted ? 1 : -1);
            segment.bufferSize = 2;
            result = 2;
        } else if (waveLen <= 40) {
            processSymbol(segment.muted ? 1 : -1);
            processSymbol(segment.muted ? 1 : -1);
            processSymbol(segment.muted ? 1 : -1);
            segment.bufferSize = 3;
            result = 3;
        } else {
            processSymbol(0);
            segment.bufferSize = 0;
            result = 0;
        }
        return result;
    }

    protected final synchronized void setState(int newState) {
        state = newState;
    }

    /**
     * Skipping zero samples, finds the first nonzero sample whose sign is positive exactly when
     * currentSegment.muted is true (edgeStart), then the first nonzero sample of the other sign,
     * with edgeEnd just before it. nextSegment takes these bounds and the opposite muted flag.
     * Returns currentSegment.offset, or -1 when the current record is absent or not recording, or
     * when 45 samples pass with no edge.
     */
    protected final int locateNextEdge() {
        int foundOffset = -1;
        if (currentSegment == null) {
            foundOffset = -1;
        } else if (!currentSegment.recording) {
            return -1;
        } else {
            foundOffset = currentSegment.offset;
            int searchLimit = currentSegment.offset + 3 * (searchSpan + 3);
            int searchPos = currentSegment.offset + 1;
            int edgeStart = currentSegment.offset;
            int edgeEnd = currentSegment.offset;
            boolean searching = true;
            int lastPolarity = 0;
            while (searchPos < searchLimit) {
                short sample = samples[searchPos];
                if (Math.abs(sample) != 1) {
                    searchPos++;
                } else {
                    if (searching) {
                        if (sample > 0 == currentSegment.muted) {
                            searching = false;
                            lastPolarity = sample > 0 ? 1 : 0;
                            edgeStart = searchPos;
                            searchPos++;
                            continue;
                        } else {
                            searchPos++;
                            continue;
                        }
                    }
                    if ((sample > 0 ? 1 : 0) != lastPolarity) {
                        edgeEnd = searchPos - 1;
                        break;
                    }
                    searchPos++;
                    continue;
                }
            }
            if (searchPos >= searchLimit) {
                return -1;
            }
            nextSegment.frameCount = edgeStart;
            nextSegment.offset = edgeEnd;
            nextSegment.sampleRate = foundOffset;
            nextSegment.volume = samples[foundOffset];
            nextSegment.muted = !currentSegment.muted;
        }
        return foundOffset;
    }

    /**
     * Mode 0 waits for a sync group a, a, -a, a such as 1, 1, -1, 1. Mode 1 reads pairs x, -x as
     * bits, 1 when x equals lastLevel, and ends on a stop group x, x, x, -x. Mode 2 requires a
     * group starting with -lastLevel and treats it as stop or sync by the same shapes, returning
     * to mode 1 on sync.
     */
    protected final void processSymbol(int value) {
        symbols[symbolCount++] = value;
        switch (decodeMode) {
            case 0:
                // Symbols 1, 1, -1, 1 match at index 0, so syncPos becomes 4, lastLevel 1 and the
                // mode 1.
                if (symbolCount >= syncPos + 4) {
                    int scanStart = syncPos;
                    while (scanStart <= symbolCount - 4) {
                        if (symbols[scanStart] != 0 && symbols[scanStart] == symbols[scanStart + 1] &&
                                symbols[scanStart + 2] != 0 && symbols[scanStart + 2] + symbols[scanStart + 3] == 0 &&
                                symbols[scanStart + 1] != symbols[scanStart + 2]) {
                            syncPos = scanStart + 4;
                            lastLevel = symbols[scanStart + 3];
                            decodeMode = 1;
                            new StringBuilder("发现同步帧 dm.decodeIndex:").append(decodeCtx.extraCount + readIndex).append(" current->").append(readIndex);
                            break;
                        }
                        scanStart++;
                    }
                    // Without a match, scanning resumes at the first untested window past leading
                    // 0 symbols, so at most three symbols carry over.
                    if (decodeMode == 0) {
                        syncPos = scanStart;
                        while (syncPos < symbolCount && symbols[syncPos] == 0) {
                            syncPos++;
                        }
                    }
                }
                break;
            case 1:
                if (lastLevel == 0) {
                    reportError("lastETUEndWith == NONE");
                } else if (symbolCount - syncPos >= 2) {
                    // With lastLevel -1, the pair 1, -1 gives bit 0 and keeps lastLevel -1; the
                    // pair -1, 1 gives bit 1 and sets lastLevel to 1.
                    if (symbols[syncPos] != 0 && symbols[syncPos + 1] + symbols[syncPos] == 0) {
                        if (symbols[syncPos] == lastLevel) {
                            pushBit(1);
                        } else {
                            pushBit(0);
                        }
                        lastLevel = symbols[syncPos + 1];
                        syncPos += 2;
                    } else if (symbols[syncPos] != 0) {
                        // Two equal leading symbols can only open a stop group, so nothing is
                        // consumed until four symbols are present.
                        if (symbolCount >= syncPos + 4) {
                            if (symbols[syncPos + 2] != 0 && symbols[syncPos + 2] + symbols[syncPos + 3] == 0) {
                                if (symbols[syncPos + 2] == symbols[syncPos + 1]) {
                                    finishFrame();
                                    new StringBuilder("发现停止帧 dm.decodeIndex:").append(decodeCtx.extraCount + readIndex).append(" current->").append(readIndex);
                                    syncPos += 4;
                                    decodeMode = 0;
                                } else {
                                    reportError("等待停止帧出错 2和3不相等");
                                }
                            } else {
                                reportError("等待停止帧出错 3和4不相反");
                            }
                        }
                    } else {
                        reportError("buff none");
                    }
                }
                break;
            case 2:
                if (symbolCount - syncPos >= 4) {
                    if (symbols[syncPos] != 0 && symbols[syncPos] + lastLevel == 0 &&
                            symbols[syncPos + 1] == symbols[syncPos] &&
                            symbols[syncPos + 2] != 0 && symbols[syncPos + 2] + symbols[syncPos + 3] == 0) {
                        if (symbols[syncPos + 1] == symbols[syncPos + 2]) {
                            new StringBuilder("发现停止帧 dm.decodeIndex:").append(decodeCtx.extraCount + readIndex).append(" current->").append(readIndex);
                            finishFrame();
                        } else {
                            decodeMode = 1;
                            new StringBuilder("发现同步帧 dm.decodeIndex:").append(decodeCtx.extraCount + readIndex).append(" current->").append(readIndex);
                        }
                        lastLevel = symbols[syncPos + 3];
                        syncPos += 4;
                    } else {
                        new StringBuilder("等待下一个同步帧出错 dm.decodeIndex:").append(decodeCtx.extraCount + readIndex);
                        reportError("等待同步帧/停止帧 出错 12相等 34相反 不成立 , " + String.valueOf(lastLevel)
                                + " " + String.valueOf(symbols[syncPos]) + " " + String.valueOf(symbols[syncPos + 1])
                                + " " + String.valueOf(symbols[syncPos + 2]) + " " + String.valueOf(symbols[syncPos + 3]));
                    }
                }
                break;
        }
        // Unconsumed entries move to index 0 so the six slots are reused on the next call.
        int result = syncPos;
        int i = 0;
        while (result < symbolCount) {
            symbols[i] = symbols[result];
            result++;
            i++;
        }
        symbolCount -= syncPos;
        syncPos = 0;
    }

    @Override
    public void run() {
        while (decodeCtx.restarting) {
            synchronized (queue) {
                try {
                    if (queue.isEmpty()) {
                        queue.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The window is refilled only when fewer than 100 unread samples remain: unread
                // samples move to index 0, extraCount grows by readIndex so extraCount + readIndex
                // keeps the same absolute position, and currentSegment indexes shift by the same
                // amount. At most one block is appended per pass.
                if (writeIndex - readIndex < 100) {
                    FrameTimer.beginRead();
                    decodeCtx.extraCount += readIndex;
                    int ai = readIndex;
                    int j = 0;
                    for (; ai < writeIndex; ai++) {
                        samples[j] = samples[ai];
                        j++;
                    }
                    currentSegment.sampleRate -= readIndex;
                    currentSegment.frameCount -= readIndex;
                    currentSegment.offset -= readIndex;
                    writeIndex -= readIndex;
                    readIndex = 0;
                    try {
                        if (!queue.isEmpty()) {
                            // Quantizes each block in place: a magnitude above
                            // AudioConfig.minAmplitude becomes 1 or -1 by sign, anything else becomes
                            // 0. AudioConfig.maxAmplitude keeps the largest magnitude seen.
                            short[] dequeuedData = (short[]) queue.poll();
                            ByteUtils.dumpShorts(dequeuedData, dequeuedData.length);
                            for (int di = 0; di < dequeuedData.length; di++) {
                                try {
                                    int absVal = Math.abs(dequeuedData[di]);
                                    AudioConfig.maxAmplitude = Math.max(AudioConfig.maxAmplitude, absVal);
                                    if (absVal > AudioConfig.minAmplitude) {
                                        dequeuedData[di] = (dequeuedData[di] > 0) ? (short) 1 : (short) -1;
                                    } else {
                                        dequeuedData[di] = 0;
                                    }
                                } catch (Exception e) {
                                    System.err.println("mCurrentIndex->" + di);
                                }
                            }
                            // A block larger than the space after writeIndex throws here, and the
                            // outer catch skips the state step for this pass.
                            System.arraycopy(dequeuedData, 0, samples, writeIndex, dequeuedData.length);
                            writeIndex += dequeuedData.length;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    FrameTimer.endRead();
                }
                switch (state) {
                    case 0:
                        if (searchSync()) {
                            setState(1);
                        }
                        break;
                    case 1:
                        swapSegment();
                        break;
                    // Set by finishFrame after a delivered frame: the window and extraCount
                    // restart from zero before the next edge search.
                    case -1:
                        this.getName();
                        readIndex = 0;
                        writeIndex = 0;
                        decodeCtx.extraCount = 0;
                        setState(0);
                        break;
                }
            }
        }
        DebugLog.error("findThread", "findThread exit!");
    }
}
