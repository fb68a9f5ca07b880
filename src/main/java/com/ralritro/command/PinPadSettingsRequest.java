/*
 * Sends a PinPadKeyStatus as a 2-byte header, key index then key length, with a fixed command
 * constant as body.
 */
package com.ralritro.command;

import com.c.a.b.b.b.a.NexgoFrame;
import com.melnonex.sdk.device.comm.command.Packet;

final class PinPadSettingsRequest
	implements Packet
{
	final PinPadSettingsRequestBuilder owner;

	PinPadSettingsRequest(PinPadSettingsRequestBuilder builder)
	{
		this.owner = builder;
	}

	@Override
	public final byte[] getHeader()
	{
		byte[] header = new byte[2];
		// Each cast keeps the low 8 bits, so a value of 300 is sent as 44.
		header[0] = (byte)this.owner.settings.getKeyIndex();
		header[1] = (byte)this.owner.settings.getKeyLength();

		return header;
	}

	@Override
	public final byte[] getBody()
	{
		return NexgoFrame.CMD_1FDC;
	}
}
