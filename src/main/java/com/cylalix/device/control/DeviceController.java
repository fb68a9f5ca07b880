/*
 * Declares the operations a device driver exposes: listener registration, start and stop, sending
 * instructions or named data, path, reset and connection check.
 */
package com.cylalix.device.control;

public interface DeviceController {
    void setListener(DeviceListener listener);

    void start();

    void send(String instructions);

    void sendData(byte[] data, String name, String param, byte occasion);

    void stop();

    void setPath(String path);

    void reset();

    boolean isConnected();
}
