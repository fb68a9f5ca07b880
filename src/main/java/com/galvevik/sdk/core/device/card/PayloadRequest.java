/*
 * Read-only M1 card request. The three byte arrays are returned as stored and stay null when
 * absent.
 */
package com.galvevik.sdk.core.device.card;

/**
 * An M1 card request, read from the caller's JSON.
 */
public class PayloadRequest {
    private int reserved;
    private int cardType;
    private int command;
    private int commandType;
    /**
     * length is a separate field, and nothing here ties it to the size of data or commandData.
     */
    private int length;
    private byte[] commandData;
    private byte[] authData;
    private byte[] data;

    public final int getReserved() {
        return reserved;
    }

    public final int getCardType() {
        return cardType;
    }

    public final int getCommand() {
        return command;
    }

    public final int getCommandType() {
        return commandType;
    }

    public final int getLength() {
        return length;
    }

    public final byte[] getCommandData() {
        return commandData;
    }

    public final byte[] getAuthData() {
        return authData;
    }

    public final byte[] getData() {
        return data;
    }
}
