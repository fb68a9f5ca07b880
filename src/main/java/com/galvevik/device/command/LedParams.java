/*
 * Read-only states of four LEDs. An LED missing from the input reads as 0, the same as an explicit
 * 0.
 */
package com.galvevik.device.command;

/**
 * The states of the four LEDs, read from the caller's JSON.
 */
public class LedParams {
    private int led1;
    private int led2;
    private int led3;
    private int led4;

    public final int getLed1() {
        return led1;
    }

    public final int getLed2() {
        return led2;
    }

    public final int getLed3() {
        return led3;
    }

    public final int getLed4() {
        return led4;
    }
}
