/*
 * Holds STATE_IDLE as 1 and STATE_BUSY as 2, indexed by state minus one. Every other state stays
 * 0, which matches no case in createCommand.
 */
package com.c.a.b.b.b.a;

import com.melnonex.sdk.device.comm.command.ConnectionState;

// Maps a connection state to its case in NexgoFrame.createCommand
final class PacketStateMap {

    static final int[] stateOrdinals = new int[ConnectionState.values().length];

    static {
        try {
            stateOrdinals[ConnectionState.STATE_IDLE - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinals[ConnectionState.STATE_BUSY - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
