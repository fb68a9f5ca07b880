/*
 * Classifies segments with the narrowest bands and a search span of 3, and overrides swapSegment
 * to advance through the stream. swapSegment finds the next edge and classifies nextSegment. If
 * that succeeds, it swaps nextSegment with currentSegment so the classified segment becomes
 * current.
 */
package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.debug.DebugTrace;
import com.cylalix.audio.driver.core.debug.FrameTimer;
import com.cylalix.audio.driver.core.debug.RecordConfig;

import java.util.LinkedList;

/**
 * Maps a segment's length to one, two or three symbols.
 */
public final class ShortBitEncoder extends FrameFinderThread
{

    public ShortBitEncoder(LinkedList dump, DecodeManager codec)
    {
        super(dump, codec);
        searchSpan = 3;
    }

    protected final int swapSegment()
    {
        FrameTimer.begin();
        // A result of -1 means no edge was found; a segment classified as 0 is rejected the same
        // way, and both drop to state 0 without swapping.
        int start = locateNextEdge();
        if (start == -1){
            setState(0);
        } else
        if (classifySegment(nextSegment)  == 0){
            setState(0);
        } else
        {
            nextSegment.recording = true;
            RecordConfig tmp_seg = currentSegment;
            currentSegment = nextSegment;
            nextSegment = tmp_seg;
            // After the swap, nextSegment holds the previous current segment, so reading resumes
            // at its offset.
            readIndex = nextSegment.offset;
            FrameTimer.end();
        }
        return 0;
    }

    protected final int classifySegment(RecordConfig segment)
    {
        // The +1 counts both ends: an offset of 10 and a frameCount of 7 give 4, which is one
        // symbol; 5–7 give two symbols, 8–11 give three, and larger spans give 0.
        int segLength = (segment.offset - segment.frameCount) + 1;
        DebugTrace.add((new StringBuilder()).append(segLength).append("/").append(symbolCount).append("/").append(syncPos).toString());
        if (segLength <= 4)
        {
            processSymbol(((!segment.muted) ? -1 : 1));
            segment.bufferSize = 1;
            return 1;
        }
        if (segLength <= 7)
        {
            processSymbol(((!segment.muted) ? -1 : 1));
            processSymbol(((!segment.muted) ? -1 : 1));
            segment.bufferSize = 2;
            return 2;
        }
        if (segLength <= 11)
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
