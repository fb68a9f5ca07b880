/*
 * The events of one exchange: the acknowledgement, progress messages and the response, plus
 * onError with a numeric code and a text, and onTimeout with no data.
 */
package com.landicorp.robert.comm.api;

/**
 * What a manager reports about one exchange.
 */
public interface ExchangeCallback {
    /** The device acknowledged the request. */
    void onDataSent();

    /** A progress message from the device, before the response. */
    void onData(byte[] data);

    /** The response; it ends the exchange. */
    void onDataReceived(byte[] data);

    void onError(int code, String message);

    void onTimeout();
}
