/*
 * Three constants with no fields, stored as TradeResponse's acResult value.
 */
package com.landicorp.comm.link.emv;

public enum AcResult {
    AC_DENIAL,
    AC_APPROVE,
    IC_TRADE_FAILED
}
