// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv), not the vendor's code.
package com.newland.mtype.module.common.emv;

public class SecondIssuanceRequest extends AbstractEmvPackage {
    String authorisationResponseCode;

    public void setAuthorisationResponseCode(String code) {
        this.authorisationResponseCode = code;
    }
}
