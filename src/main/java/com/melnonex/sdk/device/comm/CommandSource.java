/*
 * Pairs a packet to send with the parser that turns its reply into JSON.
 */
package com.melnonex.sdk.device.comm;

import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

public interface CommandSource {
    public Packet getFrame();

    public ResponseParser getParser();
}
