/*
 * Parses a reply frame into status, code and payload fields, then serializes this object itself
 * with Gson as the returned JSON string.
 */
package com.ralritro.command;

import com.google.gson.Gson;
import android.util.Log;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.pos.sdk.hub.util.HexFormatter;

public final class PinPadResponse
	implements ResponseParser
{
	private int status;
	private int code;
	private byte[] payload;

	public final int getStatus()
	{
		return this.status;
	}

	@Override
	public final String parse(byte[] frame)
	{
		// Frames under 2 bytes set nothing, so a reused parser keeps its earlier values; a 2-byte
		// frame leaves payload as it was.
		if (frame.length >= 2)
		{
			this.status = frame[0];
			this.code = frame[1];

			if (frame.length >= 3)
			{
				// third byte holds the payload length
				byte[] src = new byte[frame.length - 3];
				int len = HexFormatter.bytesToInt((byte)0, frame[2]);
				Log.e("len", "len:" + len);
				// src spans all bytes after the third, so a 6-byte frame yields a 3-byte payload
				// whatever the length byte says, zero-filled past len.
				System.arraycopy(frame, 3, src, 0, Math.min(len, frame.length - 3));
				this.payload = src;
			}
		}
		return new Gson().toJson(this);
	}

	public final byte[] getPayload()
	{
		return this.payload;
	}
}
