/*
 * Four-call device contract; the Bluetooth implementation uses encode for a request-response
 * exchange with a timeout in milliseconds.
 */
package com.cylalix.device.api;

/**
 * 设备访问接口
 */
public interface DeviceApi {  
    int encode(byte[] command, int commandLength, byte[] response, long timeoutMillis);  
  
    Object invoke(Object context, Object... args);  
  
    boolean isSupported(Object device);  
  
    boolean release();  
}
