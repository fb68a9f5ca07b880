/*
 * Two constants with no fields, told apart only by name and order.
 */
package com.landicorp.robert.comm.api;

/**
 * How a manager exchanges data: master-slave answers one request at a time, duplex lets either
 * side send at any time.
 */
public enum ExchangeMode {
    MODE_DUPLEX, MODE_MASTERSLAVE
}
