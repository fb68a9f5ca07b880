/*
 * Holder for an AcResult with issuer data and script result arrays, set through setters only; the
 * arrays are kept by reference.
 */
package com.landicorp.comm.link.emv;

public final class TradeResponse {
    private AcResult acResult;
    private byte[] issuerAuthData;
    private byte[] scriptResult;

    /**
     * The nulls match Java's defaults, so all three fields start out null.
     */
    public TradeResponse() {
        this.acResult = null;
        this.issuerAuthData = null;
        this.scriptResult = null;
    }

    public final void setAcResult(AcResult acResult) {
        this.acResult = acResult;
    }

    public final void setIssuerAuthData(byte[] issuerAuthData) {
        this.issuerAuthData = issuerAuthData;
    }

    public final void setScriptResult(byte[] scriptResult) {
        this.scriptResult = scriptResult;
    }
}
