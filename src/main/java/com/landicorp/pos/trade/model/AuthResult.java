/*
 * Four outcome values; TransactionData stores one of them through setResult.
 */
package com.landicorp.pos.trade.model;

public enum AuthResult {
    APPROVE,
    DENIAL,
    ONLINE_REQUEST,
    IC_FALL_BACK,
}
