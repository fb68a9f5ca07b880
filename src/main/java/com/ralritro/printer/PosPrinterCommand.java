/*
 * Printer peripheral that only sets its inherited connection, its POS_PRINTER device type and its
 * "PRINTER" name.
 */
package com.ralritro.printer;

import com.c.a.b.a.DeviceType;
import com.melnonex.sdk.device.comm.Transport;

public final class PosPrinterCommand extends PinPadExtension
{
	public PosPrinterCommand(Transport connection)
	{
		this.connection = connection;
		this.deviceType = DeviceType.POS_PRINTER;
		this.name = "PRINTER";
	}
}
