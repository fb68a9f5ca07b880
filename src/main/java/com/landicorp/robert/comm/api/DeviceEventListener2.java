/*
 * Empty interface with no members, declaring no methods at all.
 */
package com.landicorp.robert.comm.api;

public interface DeviceEventListener2 {
}
