// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.swiper), not the vendor's code.
package com.newland.mtype.module.common.swiper;

public class SwipResult {
    private final SwipResultType rsltType;
    private final byte[] secondTrackData;
    private final byte[] thirdTrackData;
    private final AccountInfo account;
    private final String validDate;

    public SwipResult(SwipResultType rsltType, byte[] secondTrackData, byte[] thirdTrackData, AccountInfo account,
                      String validDate) {
        this.rsltType = rsltType;
        this.secondTrackData = secondTrackData;
        this.thirdTrackData = thirdTrackData;
        this.account = account;
        this.validDate = validDate;
    }

    public SwipResultType getRsltType() {
        return rsltType;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public byte[] getThirdTrackData() {
        return thirdTrackData;
    }

    public AccountInfo getAccount() {
        return account;
    }

    /** YYMM. */
    public String getValidDate() {
        return validDate;
    }
}
