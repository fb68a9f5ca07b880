/*
 * Cash box peripheral. The constructor tags it CASHBOX, names it, and stores the Transport; the
 * class adds no commands of its own.
 */
package com.c.a.b.a.a;

import com.c.a.b.a.DeviceType;
import com.melnonex.sdk.device.comm.Transport;

/**
 * 找零钱箱设备
 */
public final class CashboxDevice extends CashboxBase {

    public CashboxDevice(Transport transport) {
        deviceType = DeviceType.CASHBOX;
        name = "CASHBOX";
        connection = transport;
    }

}
