/*
 * Two transports, audio jack and Bluetooth, with no fields of their own.
 */
package com.landicorp.robert.comm.audio;

/**
 * Which settings a ConnectParam holds.
 */
public enum TransportType {
    TYPE_AUDIOJACK, TYPE_BLUETOOTH
}
