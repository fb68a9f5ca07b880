/*
 * Writes the session's buildPayload bytes to the received frame's channel; the frame supplies only
 * the channel. writeAck always returns true, so FrameResponder retries only when this task throws
 * or exceeds its one-second wait.
 */
package com.velraria.sdk.net.session.machine.impl;

import com.velraria.sdk.net.session.machine.AckWriter;
import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.Response;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.Logger2;

public final class AckWriterImpl extends AckWriter {

	private Response session;
	
	AckWriterImpl(Response session, Command frame) {
		super(frame);
		this.session = session;
	}

	@Override
	public final Boolean writeAck() {
		byte[] bytes = session.buildPayload();				//调用session自己的实现
		frame.getChannel().write(bytes);
		Logger2.debug("\n发送的ACK长度是：" + "15"
				+ "\n发送的ACK数据是：" + HexFormatter.bytesToHex(bytes));
		return true;//true表示write成功
	}
}
