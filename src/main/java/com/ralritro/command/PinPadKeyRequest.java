/*
 * Packet whose header is a two-byte length from HexFormatter.shortToBytes followed by the
 * builder's key bytes, with a fixed command constant as body.
 */
package com.ralritro.command;

import com.c.a.b.b.b.a.NexgoFrame;
import com.melnonex.sdk.device.comm.command.Packet;
import com.pos.sdk.hub.util.HexFormatter;

final class PinPadKeyRequest
	implements Packet
{
	final PinPadKeyRequestBuilder owner;

	PinPadKeyRequest(PinPadKeyRequestBuilder builder)
	{
		this.owner = builder;
	}

	@Override
	public final byte[] getHeader()
	{
		byte[] pad = HexFormatter.shortToBytes(this.owner.keyData.length);
		// An 8-byte key gives a 10-byte header, and an empty array gives just the two length
		// bytes.
		byte[] header = new byte[2 + this.owner.keyData.length];
		header[0] = pad[0];
		header[1] = pad[1];
		System.arraycopy(this.owner.keyData, 0, header, 2, this.owner.keyData.length);

		return header;
	}

	@Override
	public final byte[] getBody()
	{
		return NexgoFrame.CMD_1FDB;
	}
}
