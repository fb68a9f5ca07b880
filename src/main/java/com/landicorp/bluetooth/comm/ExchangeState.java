/*
 * The three phases of an exchange, in order: not started, started, finished.
 */
package com.landicorp.bluetooth.comm;

enum ExchangeState {
	NOTSTART,
	START,
	FINISHED
}
