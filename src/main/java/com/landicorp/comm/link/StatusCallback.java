/*
 * Callback type that declares nothing beyond ErrorCallback's onFailure method.
 */
package com.landicorp.comm.link;

public interface StatusCallback extends ErrorCallback {
}
