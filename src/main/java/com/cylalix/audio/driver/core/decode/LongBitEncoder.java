/*
 * Converts each detected segment into decoder symbols by its length, using the widest bands and a
 * search span of 12, and feeds them to processSymbol on the shared FrameFinderThread state. Spans
 * up to 16 give one symbol, 17–28 give two, 29–40 give three, and longer spans give a single 0
 * symbol with a result of 0; bufferSize stores the count returned.
 */
package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.debug.DebugTrace;
import com.cylalix.audio.driver.core.debug.RecordConfig;

import java.util.LinkedList;

/**
 * Maps a segment's length to one, two or three symbols.
 */
public final class LongBitEncoder extends FrameFinderThread
{

    public LongBitEncoder(LinkedList dump, DecodeManager codec)
    {
        super(dump, codec);
        searchSpan = 12;
    }

    protected final int classifySegment(RecordConfig segment)
    {
        // Length is offset minus frameCount, e.g. 30 − 8 = 22, which lands in the two-symbol band.
        int segLength = segment.offset - segment.frameCount;
        DebugTrace.add((new StringBuilder()).append(segLength).append("/").append(symbolCount).append("/").append(syncPos).toString());
        if (segLength <= 16)
        {
            // Each emitted symbol is +1 for a muted segment and −1 otherwise.
            processSymbol(((!segment.muted) ? -1 : 1));
            segment.bufferSize = 1;
            return 1;
        }
        if (segLength < 16)
        {
            processSymbol(0);
            segment.bufferSize = 0;
            return 0;
        }
        if (segLength <= 28)
        {
            processSymbol(((!segment.muted) ? -1 : 1));
            processSymbol(((!segment.muted) ? -1 : 1));
            segment.bufferSize = 2;
            return 2;
        }
        if (segLength <= 40)
        {
            processSymbol(((!segment.muted) ? -1 : 1));
            processSymbol(((!segment.muted) ? -1 : 1));
            processSymbol(((!segment.muted) ? -1 : 1));
            segment.bufferSize = 3;
            return 3;
        } else
        {
            processSymbol(0);
            segment.bufferSize = 0;
            return 0;
        }
    }
}
