/*
 * Mutable holder for card details: an authentication method as a PinMethod, plus the PAN, expiry,
 * holder name and two track strings. Setters store values exactly as given, with no checks or
 * formatting, and each field stays null until its setter runs.
 */
package com.landicorp.comm.link.emv;

public final class CardData {
    /**
     * Set only through setAuthMethod; getAuthMethod returns null before that call.
     */
    private PinMethod authMethod;
    private String pan;
    private String expiry;
    private String holderName;
    /**
     * Track data is kept as the caller's string; nothing here parses, trims or masks it.
     */
    private String track2;
    private String track3;

    public final PinMethod getAuthMethod() {
        return this.authMethod;
    }

    public final void setAuthMethod(PinMethod authMethod) {
        this.authMethod = authMethod;
    }

    public final void setPan(String pan) {
        this.pan = pan;
    }

    public final String getPan() {
        return this.pan;
    }

    public final void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public final String getExpiry() {
        return this.expiry;
    }

    public final void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public final String getHolderName() {
        return this.holderName;
    }

    public final void setTrack2(String track2) {
        this.track2 = track2;
    }

    public final String getTrack2() {
        return this.track2;
    }

    public final void setTrack3(String track3) {
        this.track3 = track3;
    }

    /** The PAN sequence number (tag 5F34). */
    public final String getTrack3() {
        return this.track3;
    }
}
