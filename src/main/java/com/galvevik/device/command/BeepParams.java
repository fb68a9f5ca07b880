/*
 * Read-only beep settings. There are no setters, so an absent value reads as 0.
 */
package com.galvevik.device.command;

/**
 * Beep mode, duration and interval, read from the caller's JSON.
 */
public class BeepParams {
    private int mode;
    private int duration;
    private int interval;

    public final int getMode() {
        return mode;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getInterval() {
        return interval;
    }
}
