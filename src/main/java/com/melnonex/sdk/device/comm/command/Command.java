/*
 * Abstract base that pairs a transport with the raw bytes of a command. Subclasses answer
 * needsResponse and isBlocking.
 */
package com.melnonex.sdk.device.comm.command;

import com.melnonex.sdk.device.comm.Transport;

public abstract class Command {
    private Transport channel;
    private byte[] bytes;

    public Command(Transport channel, byte[] bytes) {
        this.channel = channel;
        this.bytes = bytes;
    }

    public final Transport getChannel() {
        return channel;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    public abstract boolean needsResponse();

    public abstract boolean isBlocking();
}
