/*
 * Runs one request/response exchange with a USB device over the bulk endpoints of its first
 * interface. transferData optionally frames the payload with FrameBuilder, writes it through
 * bulkWriteChunked in 128-byte pieces, then reads 1024 bytes with a queued UsbRequest. A standby
 * reply makes it keep reading until a real frame arrives or the timeout passes. sendCommand and
 * sendExtended call it unframed with an empty array, a fixed length and 3000 ms. Class-level
 * synchronization serializes the calls.
 */
package com.cylalix.usb.transfer;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.os.SystemClock;

import com.cylalix.usb.transfer.frame.FrameBuilder;
import com.cylalix.usb.transfer.frame.FrameUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 封装USB数据的收发流程.
 */
public final class UsbTransfer {
	/**
	 * 超时时间.
	 */
	public static long timeout = 0;

	/**
	 * 发送数据并等待设备应答.
	 * 
	 * @return 收到的数据长度，出错时返回负数错误码
	 */
	public static synchronized int transferData(final byte[] cmd,
			final int sendLength, final byte[] TRcv, long time,
			final UsbDevice mDevice, final UsbDeviceConnection mConnection,
			final boolean header) {
		// Results: the received byte count, or -7 no connection, -2 short write, -4 reply too
		// short, -3 standby wait timed out, -6 another request completed, -5 any exception.
		int resaultCode = 0;
		if (mConnection == null) {
			return -7;
		}
		try {
			timeout = time;
			resaultCode = 0;

			final StringBuilder sendStrb = new StringBuilder();
			sendStrb.append("wantSendData : ").append(
					FrameUtil.toHex(cmd, sendLength));

			byte[] realSendData = null;
			int realSendLength = 0;
			// When header is true, cmd is sent as already framed; otherwise buildFrame prefixes a
			// 10-byte header, so 20 payload bytes go out as 30.
			if (header) {
				realSendLength = sendLength;
				realSendData = cmd;
			} else {
				realSendData = FrameBuilder.buildFrame(cmd, sendLength);
				realSendLength = sendLength + 10;
			}
			sendStrb.append("realSendData : ").append(
					FrameUtil.toHex(realSendData, realSendLength));

			// Among interface 0's bulk endpoints, the last IN endpoint becomes aEndpoint for
			// reading and the last OUT one becomes bEndpoint for writing; endpoints of other types
			// are ignored.
			final UsbInterface mInterface = mDevice.getInterface(0);

			UsbEndpoint bEndpoint = null;
			UsbEndpoint aEndpoint = null;

			for (int i = 0; i < mInterface.getEndpointCount(); i++) {
				sendStrb.append("aEndpoint").append(i).append(": ").append(mInterface.getEndpoint(i).getType());
				sendStrb.append("aEndpoint").append(i).append(": ").append(UsbConstants.USB_ENDPOINT_XFER_BULK);
				sendStrb.append("bEndpoint").append(i).append(": ").append(mInterface.getEndpoint(i).getDirection());
				sendStrb.append("bEndpoint").append(i).append(": ").append(UsbConstants.USB_DIR_IN);
				// 查询读写端点
				if (mInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
					// 端点的方向 主机<--设备
					if (mInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
						aEndpoint = mInterface.getEndpoint(i);
					} else { // 端点的方向 主机-->设备
						bEndpoint = mInterface.getEndpoint(i);
					}
				}
			}

			// Passing force as true lets the claim detach a kernel driver bound to the interface.
			mConnection.claimInterface(mInterface, true);
			
			// 分包发送
			boolean isSend =  bulkWriteChunked(mConnection, bEndpoint, realSendData, realSendLength, timeout);

			if (!isSend) {
				resaultCode = -2;
			} else {
				
				final ByteBuffer buf = ByteBuffer.allocate(1024);
				final UsbRequest usbRequest = new UsbRequest();
				usbRequest.initialize(mConnection, aEndpoint);
				// requestWait returns whichever queued request on this connection completes first,
				// so the identity check below is needed.
				usbRequest.queue(buf, 1024);

				// Waits at most timeout where the platform can (API 26); a TimeoutException ends
				// the transfer with -5.
				UsbRequest respons = Build.VERSION.SDK_INT >= 26 ? mConnection.requestWait(timeout) : mConnection.requestWait();
				if (respons == usbRequest) {
					// 接收数据
					byte[] receiveRealData = buf.array();
					sendStrb.append("receiveRealData : ").append(FrameUtil.toHex(receiveRealData, 100));
					if (receiveRealData == null || receiveRealData.length <= 4) {
						resaultCode = -4;
					} else if (FrameUtil.toHex(receiveRealData, 1).equals("81")) {
						System.arraycopy(receiveRealData, 0, TRcv, 0,
								realSendLength);
						resaultCode = realSendLength;
					} else {
						final byte[] receiveData;
						// parseLength reads bytes 1-3 as a little-endian payload length, e.g. 04
						// 00 00 gives 4; the payload starts at offset 10.
						int receiveSize = FrameUtil.parseLength(receiveRealData);
						// A zero length with 0x80 at offset 7 marks the standby reply handled
						// below.
						if (receiveSize == 0 && FrameUtil.byteToHex(receiveRealData, 7).equals("80")) {
							final byte[] ExchangeData = new byte[1024];
							boolean eResultCode = true;
							// 如果接收数据为备用码，则进入while循环等待数据
							long testStart = SystemClock.elapsedRealtime();
							// The loop leaves with data on a 0x80-headed frame of nonzero length,
							// returns raw on a 0x81 reply, or gives -3 once timeout ms pass since
							// the last standby reply. Each new standby reply restarts the clock,
							// and other completed requests are ignored.
							while (true) {
								if (SystemClock.elapsedRealtime() - testStart > timeout) {
									eResultCode = true;// 超时
									break;
								}
						
								((Buffer) buf).clear();
								usbRequest.queue(buf, 1024);
								final UsbRequest waitRespons = Build.VERSION.SDK_INT >= 26 ? mConnection.requestWait(timeout) : mConnection.requestWait();
								if (waitRespons != usbRequest) {
									continue;
								} else {
									final byte[] aider = buf.array();
									if (aider != null && FrameUtil.parseLength(aider) > 0
											&& FrameUtil.byteToHex(aider, 0).equals("80")) {// 包头
										System.arraycopy(aider, 0, ExchangeData, 0, aider.length);
										eResultCode = false;
										break;
									} else if (aider != null
											&& FrameUtil.parseLength(aider) == 0
											&& FrameUtil.byteToHex(aider, 7).equals("80")) {// 备用，重新计时
										testStart = SystemClock.elapsedRealtime();
									} else if (aider != null
											&& FrameUtil.toHex(aider, 1).equals("81")) {
										System.arraycopy(aider, 0, TRcv, 0, realSendLength);
										return realSendLength;
									}
								}
							}
							if (eResultCode) {
								return -3;
							}
							// Strips the stored frame's 10-byte header and copies as many bytes as
							// its own length field gives.
							System.arraycopy(ExchangeData, 10,
									TRcv, 0, FrameUtil.parseLength(ExchangeData));
							sendStrb.append("receiveData(hasWait) : ").append(
									FrameUtil.toHex(TRcv, FrameUtil.parseLength(ExchangeData)));
							return FrameUtil.parseLength(ExchangeData);
						} else {
							receiveData = receiveRealData;
						}
						System.arraycopy(receiveData, 10, TRcv, 0, receiveSize);
						sendStrb.append("receiveData : ").append(FrameUtil.toHex(TRcv, receiveSize));
						resaultCode = receiveSize;
					}
				} else {
					resaultCode = -6;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			resaultCode = -5;
		}
		return resaultCode;
	}

	/**
	 * 发起一次长度为10的传输，收到的数据写入cmd.
	 * 
	 * @param cmd
	 *            接收数据的缓冲区
	 * @return 收到的数据长度；出错时返回负数
	 */
	public static synchronized int sendCommand(final byte[] cmd,
			final UsbDevice mDevice, final UsbDeviceConnection mConnection) {
		int ret = 0;
		try {
			// Unframed call: header is true with an empty array and length 10; the reply lands in
			// cmd within a 3000 ms timeout.
			ret = transferData(new byte[] {}, 10, cmd, 3000, mDevice,
					mConnection, true);
		} catch (final Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}

	/**
	 * 按128字节分包写入输出端点.
	 * 
	 * @param mConnection
	 * @param mEndpointBulkOut
	 * @param buffer
	 * @param length
	 * @param timeout
	 * @return 写入的总长度是否等于length
	 */
	private static boolean bulkWriteChunked(
			final UsbDeviceConnection mConnection,
			final UsbEndpoint mEndpointBulkOut, final byte[] buffer,
			final int length, final long timeout) {

		new StringBuilder("outEndpoint.getMaxPacketSize() : ").append(mEndpointBulkOut.getMaxPacketSize());
		int maxSize = 128;

		int offset = 0;
		int resultLength = 0;
		int count = 0;
		// Example: length 300 gives three writes of 128, 128 and 300 % 128 = 44 bytes. Success
		// needs the summed bulkTransfer counts to equal length, so a failed write's negative count
		// makes the result false.
		final int nepData = FrameUtil.packetCount(length);
		if (nepData > 1) {
			while (offset < nepData) {
				int bufferSize = maxSize;
				if (offset == nepData - 1) {
					// 最后一包只发送剩余部分
					bufferSize = length % maxSize;
				}
				final byte[] tempBuffer = new byte[bufferSize];
				System.arraycopy(buffer, offset * maxSize, tempBuffer, 0,
						bufferSize);
				// 分包传输数据
				count = mConnection.bulkTransfer(mEndpointBulkOut, tempBuffer,
						tempBuffer.length, (int) timeout);
				resultLength += count;

				offset++;
			}
		} else {
			// 传输数据
			resultLength = mConnection.bulkTransfer(mEndpointBulkOut, buffer,
					length, (int) timeout);
		}
		if (resultLength != length) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 发起一次长度为15的传输，收到的数据写入cmd.
	 * 
	 * @param cmd
	 *            接收数据的缓冲区
	 * @return 收到的数据长度；出错时返回负数
	 */
	public static synchronized int sendExtended(final byte[] cmd,
			final UsbDevice mDevice, final UsbDeviceConnection mConnection) {
		int ret = 0;
		try {
			// Same as sendCommand, but with length 15.
			ret = transferData(new byte[] {}, 15, cmd, 3000, mDevice,
					mConnection, true);
		} catch (final Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
}
