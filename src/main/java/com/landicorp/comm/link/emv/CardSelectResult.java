/*
 * The three end states of application selection, one per constant.
 */
package com.landicorp.comm.link.emv;

/**
 * How application selection ended on the reader.
 */
public enum CardSelectResult {
    SELECT_COMPLETE, SELECT_MANUAL, IC_CARD_FALLBACK
}
