/*
 * A write-only holder that keeps the raw TLV bytes beside the values decoded as strings; each
 * setter stores its argument as given, with no checks.
 */
package com.landicorp.comm.link.emv;

/**
 * A transaction record read back from the reader.
 */
public final class TransactionInfo {
    /**
     * The record as received in TLV form, kept alongside the decoded strings below.
     */
    private byte[] tlvData;
    private String date;
    private String time;
    private String currencyCode;
    private String pan;
    private String amount;
    private String expiryDate;
    private String panSequence;
    private byte[] extraData;

    /**
     * Stores the array reference itself, so later changes the caller makes to the array show
     * through here.
     */
    public void setTlvData(byte[] tlvData) {
        this.tlvData = tlvData;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }
}
