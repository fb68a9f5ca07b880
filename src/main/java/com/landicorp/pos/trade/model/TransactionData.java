/*
 * Mutable holder for an authorization outcome, a data array and a signature, all null until set.
 * The arrays are stored as passed, not copied.
 */
package com.landicorp.pos.trade.model;

public final class TransactionData {
    private AuthResult result = null;

    private byte[] data = null;
    private byte[] signature = null;

    public final void setResult(AuthResult result) {
        this.result = result;
    }

    public final void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public final byte[] getData(){
        return data;
    }
    public final void setData(byte[] data){
        this.data = data;
    }
}
