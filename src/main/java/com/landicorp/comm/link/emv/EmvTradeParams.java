/*
 * Mutable options for starting a trade. The three P2 bits are primitives that default to false.
 * The tag fields are boxed types or strings, so null means the tag is left out.
 */
package com.landicorp.comm.link.emv;

/**
 * Options of BasicReader.startTrade: three P2 bits and the EMV tags, each sent only when set.
 */
public final class EmvTradeParams {
    private boolean p2Bit2;
    private boolean p2Bit1;
    private boolean p2Bit0;
    /**
     * tagFF49 is a Boolean, so null, true and false are three separate choices.
     */
    private Boolean tagFF49;
    private Byte transactionType;
    /**
     * Amounts, date and time are kept as strings exactly as set. Nothing here checks their format
     * or length.
     */
    private String amount;
    private String otherAmount;
    private String date;
    private String time;

    public boolean isP2Bit2() {
        return p2Bit2;
    }

    public boolean isP2Bit1() {
        return p2Bit1;
    }

    public boolean isP2Bit0() {
        return p2Bit0;
    }

    public Boolean getTagFF49() {
        return tagFF49;
    }

    public Byte getTransactionType() {
        return transactionType;
    }

    public String getAmount() {
        return amount;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public void setP2Bit2(boolean p2Bit2) {
        this.p2Bit2 = p2Bit2;
    }

    public void setP2Bit1(boolean p2Bit1) {
        this.p2Bit1 = p2Bit1;
    }

    public void setP2Bit0(boolean p2Bit0) {
        this.p2Bit0 = p2Bit0;
    }

    /**
     * Passing null takes a tag out again, the same as never setting it.
     */
    public void setTagFF49(Boolean tagFF49) {
        this.tagFF49 = tagFF49;
    }

    public void setTransactionType(Byte transactionType) {
        this.transactionType = transactionType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
