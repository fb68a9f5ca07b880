/*
 * Empty final implementation of UsbSignal that declares no members.
 */
package com.cylalix.usb.util;

public final class UsbSignalImpl implements UsbSignal{
}
