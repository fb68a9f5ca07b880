package com.melnonex.sdk.device.comm.command;

/**
 * CommandSender passes getBody before getHeader when it builds a NexgoFrame.
 */
public interface Packet {
    public byte[] getHeader();

    public byte[] getBody();
}
