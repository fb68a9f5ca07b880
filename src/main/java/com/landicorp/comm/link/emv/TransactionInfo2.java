/*
 * Pairs an AuthResult with a PinMethod; only the result has a getter, and both stay null until
 * set.
 */
package com.landicorp.comm.link.emv;

public final class TransactionInfo2 {
    private AuthResult result;
    private PinMethod authMethod;

    public final AuthResult getResult() {
        return this.result;
    }

    public final void setResult(AuthResult result) {
        this.result = result;
    }

    public final void setAuthMethod(PinMethod authMethod) {
        this.authMethod = authMethod;
    }
}
