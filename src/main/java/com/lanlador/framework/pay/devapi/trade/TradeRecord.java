/*
 * Holds one trade record as plain string fields with no parsing or validation, so amounts and
 * dates keep exactly the text they were set with. It implements Serializable, so it can go into a
 * Bundle or Intent as a single object.
 */
package com.lanlador.framework.pay.devapi.trade;

import java.io.Serializable;

public final class TradeRecord implements Serializable {
    /**
     * Serialization checks this fixed ID, so records written by one build can be read by another
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 8432054496433241358L;
    /**
     * Amount is kept as text, so callers must parse it before doing arithmetic.
     */
    private String amount;
    private String cardNo;
    private String date;
    private String memberName;
    private String memberNo;
    private String productName;
    private String reason;
    private String termNo;
    private String tradeNo;
    private String transType;

    public final String getProductName() {
        return this.productName;
    }

    public final void setProductName(String string) {
        this.productName = string;
    }

    public final String getTradeNo() {
        return this.tradeNo;
    }

    public final void setTradeNo(String string) {
        this.tradeNo = string;
    }

    public final String getTermNo() {
        return this.termNo;
    }

    public final void setTermNo(String string) {
        this.termNo = string;
    }

    public final String getMemberName() {
        return this.memberName;
    }

    public final void setMemberName(String string) {
        this.memberName = string;
    }

    public final String getMemberNo() {
        return this.memberNo;
    }

    public final void setMemberNo(String string) {
        this.memberNo = string;
    }

    public final String getCardNo() {
        return this.cardNo;
    }

    public final void setCardNo(String string) {
        this.cardNo = string;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String string) {
        this.date = string;
    }

    /**
     * transType is read here but has no setter in this class, so it stays null unless set through
     * deserialization.
     */
    public final String getTransType() {
        return this.transType;
    }

    public final void setAmount(String string) {
        this.amount = string;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setReason(String string) {
        this.reason = string;
    }

    public final String getReason() {
        return this.reason;
    }
}
