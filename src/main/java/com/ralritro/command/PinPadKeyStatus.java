/*
 * Gson-filled pair of key index and key length, read by PinPadSettingsRequest; fields absent from
 * the JSON stay 0.
 */
package com.ralritro.command;

public class PinPadKeyStatus
{
	private int keyIndex;
	private int keyLength;

	public final int getKeyIndex()
	{
		return this.keyIndex;
	}

	public final int getKeyLength()
	{
		return this.keyLength;
	}
}
