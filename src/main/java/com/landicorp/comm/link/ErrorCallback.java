/*
 * Base callback type that reports a failure as an integer code plus a message.
 */
package com.landicorp.comm.link;

public interface ErrorCallback {
    void onFailure(int errCode, String message);
}
