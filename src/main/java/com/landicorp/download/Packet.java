/*
 * Holds the fields of one wire frame and serializes them with toBytes. Setters store values as
 * given, and toBytes writes the stored length rather than recomputing it from the payload.
 */
package com.landicorp.download;

import java.util.List;

public final class Packet {
    private byte stx;
    private byte etx;
    private int frameNumber;
    private short length;
    private byte command;
    private byte checksum;
    private List data;
    private List extraData;

    public Packet() {
        this.stx = 0;
        this.etx = 0;
        this.frameNumber = 0;
        this.length = 0;
        this.command = 0;
        this.checksum = 0;
        this.data = null;
        this.extraData = null;
    }

    public final byte getCommand() {
        return this.command;
    }

    public final void setCommand(byte command) {
        this.command = command;
    }

    public final void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public final void setData(List data) {
        this.data = data;
    }

    public final void setLength(short length) {
        this.length = length;
    }

    public final int getFrameNumber() {
        return this.frameNumber;
    }

    public final void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public final short getLength() {
        return this.length;
    }

    public final void setStx(byte stx) {
        this.stx = stx;
    }

    public final void clearExtraData() {
        this.extraData = null;
    }

    public final void setEtx(byte etx) {
        this.etx = etx;
    }

    /**
     * The array holds 8 fixed bytes plus the payload and extra items: start byte, command, frame
     * number high then low, length high then low, payload, checksum and end byte. For example,
     * three payload bytes and no extra data give 11 bytes, with the checksum at index 9 and the
     * end byte at 10.
     */
    public final byte[] toBytes() {
        int index = 0;
        int i;

        List list;
        if(this.extraData != null){
            index += this.extraData.size();
        }

        if (this.data != null) {
            list = this.data;
            index += list.size();
        }

        index += 8;

        byte[] bs = new byte[index];

        bs[0] = this.stx;

        bs[1] = this.command;

        // Only the low 16 bits of frameNumber are sent, big-endian.
        bs[2] = (byte) (this.frameNumber >> 8 & 0xFF);

        bs[3] = (byte) (this.frameNumber & 0xFF);

        bs[4] = (byte) (this.length >> 8 & 0xFF);

        bs[5] = (byte) (this.length & 0xFF);

        index = 6;

        if (this.data != null) {
            i = 0;
            while (i < this.data.size()) {
                // Each payload item must be a Byte, and any other element type fails the cast.
                bs[index] = (Byte) this.data.get(i);
                i++;
                index++;
            }
        }

        bs[index] = this.checksum;
	    
        bs[++index] = this.etx;
        
        if (this.extraData != null) {
            i = 0;
            while (i < this.extraData.size()) {
                bs[index] = (Byte) this.extraData.get(i);
                i++;
                index++;
            }
        }

        return bs;
    }
}
