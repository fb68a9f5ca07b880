/*
 * Integer state codes 1 to 6 read by Response: isSuccess tests STATE_IDLE and isPending tests
 * STATE_READY. values() returns a copy, so callers cannot change the shared array.
 */
package com.melnonex.sdk.device.comm.command;

public final class ConnectionState {
    public final static int STATE_CLOSED = 6;
    public final static int STATE_ERROR = 5;
    public final static int STATE_BUSY = 4;
    public final static int STATE_READY = 3;
    public final static int STATE_CONNECTING = 2;
    public final static int STATE_IDLE = 1;
    private final static int[] VALUES = {STATE_IDLE, STATE_CONNECTING, STATE_READY, STATE_BUSY, STATE_ERROR, STATE_CLOSED};

    public static int[] values() {
        return VALUES.clone();
    }

    protected ConnectionState() {
    }
}
