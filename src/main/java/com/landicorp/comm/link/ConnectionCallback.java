/*
 * Callback type that adds nothing beyond ErrorCallback's single onFailure method.
 */
package com.landicorp.comm.link;

public interface ConnectionCallback extends ErrorCallback {
}
