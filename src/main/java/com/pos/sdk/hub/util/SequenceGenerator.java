package com.pos.sdk.hub.util;

public final class SequenceGenerator {
    private static byte sequence = 0;

    /**
     * Synchronized, so concurrent callers get distinct values within one cycle. Zero is never
     * returned. Values 128..255 come back as negative bytes, for example 200 as -56.
     */
    public static synchronized byte nextSequence() {
        // Compared as unsigned so the counter runs 1..255 and then starts over
        if ((SequenceGenerator.sequence & 0xFF) >= 255) {
            SequenceGenerator.sequence = 0;
        }
        return ++SequenceGenerator.sequence;
    }
}
