/*
 * Seven link states, from closed through opening, idle, sending, receiving and cancelling to
 * closing.
 */
package com.landicorp.robert.comm.api;

/**
 * Where AudioJackManager's link stands.
 */
public enum ExchangeState {
    STATE_CLOSED, STATE_OPENING, STATE_IDLE, STATE_SENDING, STATE_RECVING, STATE_CANCELING, STATE_CLOSING
}
