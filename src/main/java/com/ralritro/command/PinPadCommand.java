/*
 * Abstract Peripheral subtype declaring two string-returning execute entry points: one takes a
 * command code plus JSON arguments, the other takes raw bytes.
 */
package com.ralritro.command;

import com.c.a.b.a.Peripheral;

public abstract class PinPadCommand extends Peripheral
{
	public abstract String execute(int commandCode, String argumentsJson);

	public abstract String execute(byte[] arguments);
}
