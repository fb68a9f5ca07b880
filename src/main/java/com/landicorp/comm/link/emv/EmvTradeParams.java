package com.landicorp.comm.link.emv;

/**
 * Options of BasicReader.startTrade: three P2 bits and the EMV tags, each sent only when set.
 */
public final class EmvTradeParams {
    private boolean p2Bit2;
    private boolean p2Bit1;
    private boolean p2Bit0;
    private Boolean tagFF49;
    private Byte transactionType;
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
}
