/*
 * Public mutable fields filled from the reader's device-info answer. Every field is an object
 * type, so a tag missing from the answer leaves it null, and readers must check for null before
 * use.
 */
package com.landicorp.comm.link.emv;

/**
 * The reader's device-info answer, one field per tag; a tag the answer lacks leaves its field
 * null.
 */
public final class DataEvent {
    /** FF1C */
    public Byte vendorCode;
    /** DF01, or FF37 when present: the reader's serial number. */
    public String terminalCode;
    public String appName;
    public String appVersion;
    public String txnDate;
    public String txnTime;
    public String txnAmount;
    public String currency;
    public String extraInfo;
    public String cardHolder;
    public String cardSequence;
    public String aid;
    public byte[] raw;
    public byte[] cardData;
    public DeviceCapability capabilities;
    public String vendorFlag;
    public String tradeType;
}
