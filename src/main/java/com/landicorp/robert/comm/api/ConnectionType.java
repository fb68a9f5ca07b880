/*
 * Transports createManager can build; each constant selects one manager class.
 */
package com.landicorp.robert.comm.api;

public enum ConnectionType {
    AUDIOJACK,BLUETOOTH,BLUETOOTH_WITH_PROTOCOL_NO_ACK,BLUETOOTH_RAW;

    private ConnectionType() {
    }
}
