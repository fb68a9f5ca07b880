/*
 * Reads one reply from the session's channel into a 512-byte buffer and parses the bytes read with
 * session.createCommand; createResponseTask answers a blocking frame with an AckWriterImpl bound
 * to the same session.
 */
package com.velraria.sdk.net.session.machine.impl;

import com.velraria.sdk.net.session.machine.FrameResponder;
import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.Response;
import com.c.a.b.b.b.a.ResponseFrame;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.Logger2;

import java.util.concurrent.Callable;

/**
 * 接收一个Frame进行响应的状态机
 */
public final class FrameResponderImpl extends FrameResponder {

	FrameResponderImpl(Response session) {
		super(session);
	}

	@Override
	public final Command receiveFrame() {
		Command responseFrame = null;
		byte[] bytes = new byte[512];
		int size = session.getChannel().read2(bytes);		//recv()，等待服务器数据返回
		// This value yields a non-null, empty ResponseFrame rather than null, so FrameResponder's
		// retry loop stops instead of sleeping and retrying.
		if (size == -1000) {
			Logger2.debug("-1000，return");
			return new ResponseFrame(null, new byte[0], false, false);
		}
		byte[] data = new byte[size];
		System.arraycopy(bytes, 0, data, 0, size);
		Logger2.debug("\n接收的数据长度是：" + size
				+ "\n接收的数据是：" + HexFormatter.bytesToHex(data));
		responseFrame = session.createCommand(data, size); //解析respond命令
		return responseFrame;
	}

	@Override
	public final Callable createResponseTask(Command frame) {
		return new AckWriterImpl(session, frame);//用于把数据发送给对方
	}
}
