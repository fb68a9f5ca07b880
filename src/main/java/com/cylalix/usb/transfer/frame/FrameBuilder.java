/*
 * Builds an outgoing frame: a 1024-byte array with a 10-byte header and the payload copied in from
 * offset 10.
 */
package com.cylalix.usb.transfer.frame;

/**
 * 构建带10字节帧头的发送帧.
 */

public final class FrameBuilder {

	public static final byte[] EMPTY = new byte[] {};

	/**
	 * 帧头: 0x6F、2字节长度(低位在前)、7个0字节，其后为数据.
	 * 
	 * @param data
	 * @param sendLength
	 * @return 1024字节的帧
	 */
	public static byte[] buildFrame(final byte[] data, final int sendLength) {
		byte[] realSendData = new byte[1024];

		// -1 & 111 leaves 111, so byte 0 is 0x6F.
		realSendData[0] = -1;
		realSendData[0] &= 111;
		// Example: length 300 (0x12C) puts 2C in byte 1 and 01 in byte 2.
		realSendData[1] = (byte) (sendLength & -1);
		realSendData[2] = (byte) (sendLength >> 8 & (byte) -1);

		realSendData[3] = 0;
		realSendData[4] = 0;
		realSendData[5] = 0;
		realSendData[6] = 0;
		realSendData[7] = 0;
		realSendData[8] = 0;
		realSendData[9] = 0;

		System.arraycopy(data, 0, realSendData, 10, sendLength);

		return realSendData;
	}
}
