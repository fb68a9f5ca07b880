/*
 * Callback type adding nothing beyond ErrorCallback's onFailure(code, message) method.
 */
package com.landicorp.comm.link;

public interface ReceiveCallback extends ErrorCallback {
}
