package com.cylalix.usb.util;

/**
 * Custom usb signal
 */
public interface UsbSignal {
}
