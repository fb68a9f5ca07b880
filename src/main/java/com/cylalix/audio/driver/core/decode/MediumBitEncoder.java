/*
 * Classifies segments by length with middle-sized bands and a search span of 6. Spans of 4–8 emit
 * one symbol, 9–15 two and 16–20 three, each +1 when the segment is muted and −1 otherwise; spans
 * below 4 or above 20 emit a single 0 symbol and return 0.
 */
package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.debug.RecordConfig;

import java.util.LinkedList;

/**
 * Maps a segment's length to one, two or three symbols.
 */
public final class MediumBitEncoder extends FrameFinderThread
{

    public MediumBitEncoder(LinkedList dump, DecodeManager codec)
    {
        super(dump, codec);
        searchSpan = 6;
    }

    protected final int classifySegment(RecordConfig segment)
    {
        int segLength = segment.offset - segment.frameCount;
        // This short case leaves bufferSize as it was, while the over-long case sets it to 0.
        if (segLength < 4)
        {
            processSymbol(0);
            return 0;
        }
        if (segLength <= 8)
        {
            processSymbol(((!segment.muted) ? -1 : 1));
            segment.bufferSize = 1;
            return 1;
        }
        if (segLength <= 15)
        {
            processSymbol(((!segment.muted) ? -1 : 1));
            processSymbol(((!segment.muted) ? -1 : 1));
            segment.bufferSize = 2;
            return 2;
        }
        if (segLength <= 20)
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
