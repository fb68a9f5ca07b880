/*
 * Packs the caller's bytes into a fixed 25-byte header: two length bytes, a type byte, a zero
 * byte, a packed mode byte and 20 data bytes, all set once in the constructor; the body is a fixed
 * command constant.
 */
package com.ralritro.command;

import com.c.a.b.b.b.a.NexgoFrame;
import com.melnonex.sdk.device.comm.command.Packet;

final class PinPadInitRequest
	implements Packet
{
	final PinPadService owner;
	final int dataLength = 60;
	final int typeCode = 1;
	final int x = 0;
	final int nibbleLow = 1;

	final int nibbleHigh = 2;
	private byte[] lengthBytes;
	private byte typeByte;
	private byte xByte;
	private byte modeByte;
	private byte[] paddedData;
	private int frameLength;

	final byte[] data;

	PinPadInitRequest(PinPadService service, byte[] arguments)
	{
		this.owner = service;

		this.data = arguments;
		this.frameLength = 25;
		this.lengthBytes = new byte[2];

		this.paddedData = new byte[20];
		// 60 splits into 0x00 and 0x3C.
		this.lengthBytes[0] = (byte)(this.dataLength / 256);
		this.lengthBytes[1] = (byte)(this.dataLength & 0xFF);

		this.typeByte = (byte)this.typeCode;
		this.xByte = (byte)this.x;
		// low nibble and high nibble packed into one byte
		this.modeByte = (byte)(this.nibbleLow | this.nibbleHigh << 4);

		// Arguments longer than 20 bytes are cut to their first 20, shorter ones leave the rest of
		// paddedData zero, and null arguments throw here.
		System.arraycopy(this.data, 0, this.paddedData, 0, Math.min(this.paddedData.length, this.data.length));
	}

	@Override
	public final byte[] getHeader()
	{
		byte[] header = new byte[this.frameLength];
		header[0] = this.lengthBytes[0];
		header[1] = this.lengthBytes[1];
		header[2] = this.typeByte;
		header[3] = this.xByte;
		header[4] = this.modeByte;
		System.arraycopy(this.paddedData, 0, header, 5, this.paddedData.length);
		return header;
	}

	@Override
	public final byte[] getBody()
	{
		return NexgoFrame.CMD_B1D2;
	}
}
