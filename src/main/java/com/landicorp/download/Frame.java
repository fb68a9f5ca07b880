/*
 * Pairs a one-byte command type with an optional payload list and a counter read through getCount.
 * For types 'A' and 'N' the payload is always dropped, and the no-argument constructor builds an
 * empty 'A' frame (65).
 */
package com.landicorp.download;

import java.util.List;

public final class Frame {
    private byte type;
    private int count;
    private List data;

    public Frame() {
	    this.type = 65;
        this.data = null;
    }
    public Frame(byte command, List data) {
        this.type = command;
        if (this.type != 'A' && this.type != 'N') {
            this.data = data;
        }
        else
            this.data = null;
    }

    public final byte getType() {
        return this.type;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final List getData() {
        return this.data;
    }

    public final int getCount() {
        return this.count;
    }
}
