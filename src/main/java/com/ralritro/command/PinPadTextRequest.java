/*
 * Packet for a request read as an EncryptConfig: its header is the mode, key index, key type, a
 * two-byte data length, then the data; the body is a fixed command constant.
 */
package com.ralritro.command;

import com.c.a.b.b.b.a.NexgoFrame;
import com.melnonex.sdk.device.comm.command.Packet;
import com.pos.sdk.hub.util.HexFormatter;

final class PinPadTextRequest
	implements Packet
{
	final PinPadTextRequestBuilder owner;

	PinPadTextRequest(PinPadTextRequestBuilder builder)
	{
		this.owner = builder;
	}

	@Override
	public final byte[] getHeader()
	{
		// Five fixed bytes precede the data, so 16 data bytes make a 21-byte header.
		byte[] header = new byte[5 + this.owner.request.getData().length];

		// two-byte length of the data that follows
		byte[] pad = HexFormatter.shortToBytes(this.owner.request.getData().length);
		header[0] = (byte)this.owner.request.getMode();
		header[1] = (byte)this.owner.request.getKeyIndex();
		header[2] = (byte)this.owner.request.getKeyType();
		header[3] = pad[0];
		header[4] = pad[1];
		System.arraycopy(this.owner.request.getData(), 0, header, 5, this.owner.request.getData().length);

		return header;
	}

	@Override
	public final byte[] getBody()
	{
		return NexgoFrame.CMD_F1DB;
	}
}
