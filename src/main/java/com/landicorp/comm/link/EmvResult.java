/*
 * The closed set of five outcomes the reader reports for one transaction.
 */
package com.landicorp.comm.link;

/**
 * The reader's verdict on an EMV transaction.
 */
public enum EmvResult {
    OFFLINE_APPROVE, OFFLINE_REFUSE, TURN_ONLINE, TURN_PAYOFF, FAILURE
}
