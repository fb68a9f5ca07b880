/*
 * Turns a reply payload into a JSON string for the caller.
 */
package com.melnonex.sdk.device.comm.command;

public interface ResponseParser {
    public String parse(byte[] buffer);
}
