/*
 * Carries one callback call to CallbackHandler: the target callback plus whichever of data, code
 * and message its what code needs.
 */
package com.landicorp.robert.comm.api;

public final class CallbackMessage {

    final CallbackHandler owner;
    public byte[] data;
    public int code;
    public String message;
    public ExchangeCallback callback;

    public CallbackMessage(CallbackHandler callbackhandler, ExchangeCallback exchangecallback) {
        super();
        owner = callbackhandler;
        callback = null;
        data = null;
        code = 0;
        message = null;
        callback = exchangecallback;
    }
}
