// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.swiper), not the vendor's code.
package com.newland.mtype.module.common.swiper;

/** The card's account as the swipe read it. */
public class AccountInfo {
    private final String acctNo;
    private final String acctHashId;

    public AccountInfo(String acctNo, String acctHashId) {
        this.acctNo = acctNo;
        this.acctHashId = acctHashId;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public String getAcctHashId() {
        return acctHashId;
    }
}
