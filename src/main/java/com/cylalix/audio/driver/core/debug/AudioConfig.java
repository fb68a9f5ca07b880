/*
 * Process-wide modem settings and counters as mutable static fields. A change affects every later
 * command that reads the field, and the initializers here are the values used until something
 * assigns them. AudioConfig is final with only static members, so it is never meant to hold
 * per-instance state.
 */
package com.cylalix.audio.driver.core.debug;

/**
 * Settings and counters shared by the audio modem, all static.
 */
public final class AudioConfig {
    /** 0: decode straight from the recorder; any other mode also hands the samples to AudioBridge. */
    public static final int MODE_DIRECT = 0;
    public static int mode = MODE_DIRECT;

    /**
     * Gates ByteUtils.dumpShorts, which returns an empty string and logs nothing while this is
     * false.
     */
    public static boolean logEnabled = false;
    public static boolean flagEnabled = false;
    public static boolean flagActive = false;
    /** Send a command prefix before each command. */
    public static boolean cmdPrefix = false;

    /** 2-byte counter header on each command, checked on the reply, with resends on errors. */
    public static boolean retryEnabled = false;
    /** Search the recorded samples again with rising amplitude thresholds after a timeout. */
    public static boolean sortEnabled = true;

    /** Default timeout, ms. */
    public static int timeOut = 3000;
    /** Wait for the reply, ms. */
    public static int waitTimeOut = 3000;
    /** Limit of the amplitude search after a timeout, ms. */
    public static long decodeTimeLimit = 2000;
    /** Pause after a waveform is played, ms. */
    public static int delayMs = 0;

    /** Samples whose magnitude is at or below this count as silence. */
    public static int minAmplitude = 3000;
    /** Largest magnitude recorded since the command was sent. */
    public static int maxAmplitude = 0;
    /** Threshold step of the amplitude search. */
    public static int searchStep = 500;

    /** Smallest record buffer, in KB. */
    public static int recordBufferKb = 4;
    /** Track buffer as a multiple of the minimum buffer size. */
    public static int trackBufferFactor = 2;

    public static int counter = 0;
}
