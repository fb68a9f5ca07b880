/*
 * Declares an empty public interface with no methods to implement.
 */
package com.landicorp.bluetooth.comm;

public interface CommCallback
{
}
