/*
 * Validates an acknowledgement for a sent frame: onAck logs the bytes in hex and returns
 * session.validate on them, and FrameSender resends the frame when this result is false.
 */
package com.velraria.sdk.net.session.machine.impl;

import com.velraria.sdk.net.session.machine.AckReceiver;
import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.Response;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.Logger2;

/**
 * 用於接收respond數據，並對數據進行處理
 */
public final class AckReceiverImpl extends AckReceiver {

	private Response session;
	
	public AckReceiverImpl(Response session, Command frame) {
		super(frame);
		this.session = session;
	}

	@Override
	public final Boolean onAck(byte[] ack, int size) {
		Logger2.debug("\n收到的ACK数据长度是：" + size
				+ "\n收到ACK数据是：" + HexFormatter.bytesToHex(ack));
		Boolean result = session.validate(ack, size);
		return result;
	}
}
