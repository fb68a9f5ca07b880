package com.landicorp.robert.comm.api;

/**
 * Told of the devices a search finds.
 */
public interface DeviceSearchListener {
}
