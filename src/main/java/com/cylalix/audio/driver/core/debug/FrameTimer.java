/*
 * Stopwatch for seven named modem steps. Each begin stores the elapsed-realtime clock in its
 * step's slot, and the matching end passes the milliseconds since then to DebugLog.error.
 */
package com.cylalix.audio.driver.core.debug;

import android.os.SystemClock;

/**
 * Times the steps of the modem threads; each end logs the time since its begin when logging is on.
 */
public final class FrameTimer {
    /**
     * These indices must follow the order of NAMES, since the same index picks both the name and
     * the slot in started.
     */
    private static final int SWAP = 0, SEARCH = 1, READ = 2, SYNC = 3, ALIGN = 4, PLAY = 5, WRITE = 6;
    private static final String[] NAMES = {"swap", "search", "read", "sync", "align", "play", "write"};
    /**
     * There is one static slot per step, shared by every caller. A second begin before its end
     * overwrites the first, and an end without any begin reports the time since boot.
     */
    private static final long[] started = new long[NAMES.length];

    private static void mark(int step) {
        started[step] = SystemClock.elapsedRealtime();
    }

    private static void report(int step) {
        DebugLog.error("FrameTimer", NAMES[step] + ": " + (SystemClock.elapsedRealtime() - started[step]) + " ms");
    }

    public static void begin() { mark(SWAP); }
    public static void end() { report(SWAP); }
    public static void beginSearch() { mark(SEARCH); }
    public static void endSearch() { report(SEARCH); }
    public static void beginRead() { mark(READ); }
    public static void endRead() { report(READ); }
    public static void beginSync() { mark(SYNC); }
    public static void endSync() { report(SYNC); }
    public static void beginAlign() { mark(ALIGN); }
    public static void endAlign() { report(ALIGN); }
    public static void beginPlay() { mark(PLAY); }
    public static void endPlay() { report(PLAY); }
    public static void beginWrite() { mark(WRITE); }
    public static void endWrite() { report(WRITE); }
}
