/*
 * Holds a TransactionDecision, an arqc byte array and a script result array; decision and arqc
 * have getters, while scriptResult has only a setter.
 */
package com.landicorp.comm.link.emv;

public final class TradeResult {
    private TransactionDecision decision;
    private byte[] arqc;
    private byte[] scriptResult;

    /**
     * All three start null; arrays passed to the setters are stored by reference, not copied, so
     * the caller's later changes show through.
     */
    public TradeResult() {
        this.decision = null;
        this.arqc = null;
        this.scriptResult = null;
    }

    public final TransactionDecision getDecision() {
        return this.decision;
    }

    public final void setDecision(TransactionDecision decision) {
        this.decision = decision;
    }

    public final void setArqc(byte[] arqc) {
        this.arqc = arqc;
    }

    public final void setScriptResult(byte[] scriptResult) {
        this.scriptResult = scriptResult;
    }

    public final byte[] getArqc() {
        return this.arqc;
    }
}
