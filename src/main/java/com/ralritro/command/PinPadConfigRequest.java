/*
 * Packet for display text: getHeader reads the line, column, format and text from the builder's
 * PinPadConfigData each time it is called, and getBody returns a fixed command constant.
 */
package com.ralritro.command;

import com.c.a.b.b.b.a.NexgoFrame;
import com.melnonex.sdk.device.comm.command.Packet;
import com.pos.sdk.hub.util.HexFormatter;
import java.io.UnsupportedEncodingException;

final class PinPadConfigRequest
	implements Packet
{
	final PinPadConfigRequestBuilder owner;

	PinPadConfigRequest(PinPadConfigRequestBuilder builder)
	{
		this.owner = builder;
	}

	@Override
	public final byte[] getHeader()
	{
		byte[] data = null;

		try
		{
			// GB2312 encodes ASCII as one byte and Chinese characters as two, so "AB" gives a
			// 6-byte header and two Chinese characters give an 8-byte one.
			data = this.owner.config.getText().getBytes("GB2312");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		byte[] header = new byte[4 + data.length];

		byte[] pad = HexFormatter.shortToBytes(data.length);
		header[0] = (byte)this.owner.config.getLine();
		header[1] = (byte)this.owner.config.getColumn();
		header[2] = (byte)this.owner.config.getFormat();
		// only the low byte of the text length is sent
		header[3] = pad[1];
		System.arraycopy(data, 0, header, 4, data.length);

		return header;
	}

	@Override
	public final byte[] getBody()
	{
		return NexgoFrame.CMD_1FD9;
	}
}
