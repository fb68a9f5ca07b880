/*
 * Six constants with byte codes 0 through 5; CardData and TransactionInfo2 each hold one as their
 * auth method.
 */
package com.landicorp.comm.link.emv;

public enum PinMethod {
    WITHOUT_ONLINE_PIN((byte) 0),
    ONLINE_PIN_AUTH((byte) 1),
    OFFLINE_PIN_AUTH((byte) 2),
    CREDENTIAL_AUTH((byte) 3),
    IC_FALL_BACK((byte) 4),
    IC_CARD_DATA_ERROR((byte) 5);

    private byte value;

    private PinMethod(byte value) {
        this.value = value;
    }
}
