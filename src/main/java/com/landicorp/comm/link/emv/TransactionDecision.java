/*
 * Five plain constants with no fields; TradeResult stores one as its decision.
 */
package com.landicorp.comm.link.emv;

public enum TransactionDecision {
    APPROVE,
    DENIAL,
    ONLINE_REQUEST,
    IC_FALL_BACK,
    IC_CARD_DATA_ERROR
}
