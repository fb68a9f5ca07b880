// Stand-in for the Newland ME-series reader SDK (com.newland.mtype), not the vendor's code.
package com.newland.mtype;

import com.newland.mtype.event.DeviceEvent;

/** Sent to the connection's listener when the link to the reader closes. */
public class ConnectionCloseEvent extends DeviceEvent {
    private final Exception exception;

    public ConnectionCloseEvent(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public boolean isFailed() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }
}
