/*
 * Abstract reply whose subclasses validate raw bytes, build commands and payloads, and manage
 * items. This class keeps the transport and a state guarded by its own lock, and its public fields
 * hold the parsed parts. payload starts as an empty array, which CommandSender relies on when it
 * reads payload.length. isSuccess holds for STATE_IDLE and isPending for STATE_READY.
 */
package com.melnonex.sdk.device.comm.command;

import com.melnonex.sdk.device.comm.Transport;

import java.util.List;

public abstract class Response {
    private int state;
    private Transport channel;

    public byte[] header = new byte[2];
    public byte code;
    public byte[] data;
    public byte[] raw;
    public byte[] payload = new byte[0];
    public int errorCount = 0;

    public Response(Transport channel) {
        this.channel = channel;
    }

    public abstract Command createCommand(byte[] buffer, int len);

    public final Transport getChannel() {
        return channel;
    }

    public final synchronized void setState(int state) {
        this.state = state;
    }

    public abstract void setItems(List items);

    public Boolean isAcknowledged() {
        return false;
    }

    public abstract Boolean validate(byte[] buffer, int len);

    public Boolean isBusy() {
        return false;
    }

    public final synchronized int getState() {
        return state;
    }

    public final synchronized Boolean isSuccess() {
        return state == ConnectionState.STATE_IDLE ;
    }

    public final synchronized Boolean isPending() {
        return state == ConnectionState.STATE_READY
                ;
    }

    public abstract List getItems();

    public abstract byte[] buildPayload();
}
