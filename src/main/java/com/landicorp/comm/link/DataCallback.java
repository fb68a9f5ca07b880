/*
 * Callback that receives a CardType on success, and failures through ErrorCallback.
 */
package com.landicorp.comm.link;

public interface DataCallback extends ErrorCallback {
    void onData(CardType cardType);
}
