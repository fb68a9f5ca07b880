/*
 * Peripheral subclass that gives each instance its own new PinPadConfig.
 */
package com.ralritro.printer;

import com.c.a.b.a.Peripheral;

public class PinPadExtension extends Peripheral
{
	protected PinPadConfig config = new PinPadConfig();
}
