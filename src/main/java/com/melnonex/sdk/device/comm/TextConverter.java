/*
 * Contract for converting one string into another.
 */
package com.melnonex.sdk.device.comm;

public interface TextConverter {
    public String convert(String xx);
}
