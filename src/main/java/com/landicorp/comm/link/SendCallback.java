/*
 * Callback type adding nothing beyond ErrorCallback's single onFailure method.
 */
package com.landicorp.comm.link;

public interface SendCallback extends ErrorCallback {
}
