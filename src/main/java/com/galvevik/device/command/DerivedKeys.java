/*
 * Extends CryptoParams with a check value and a session key. The getters return the stored arrays
 * themselves, so a caller that edits the result also changes this object.
 */
package com.galvevik.device.command;

public class DerivedKeys extends CryptoParams
{
    private byte[] checkValue;
    private byte[] sessionKey;

    public final byte[] getCheckValue()
    {
        return checkValue;
    }

    public final byte[] getSessionKey()
    {
        return sessionKey;
    }
}
