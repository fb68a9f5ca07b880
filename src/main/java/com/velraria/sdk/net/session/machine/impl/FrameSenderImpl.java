/*
 * Binds the single-frame send to a session: each retry gets a new AckReceiverImpl for the same
 * session and frame, and writeFrame logs the frame's bytes in hex after the superclass has written
 * them.
 */
package com.velraria.sdk.net.session.machine.impl;

import com.velraria.sdk.net.session.machine.FrameSender;
import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.Response;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.Logger2;

import java.util.concurrent.Callable;

/**
 * 发送单个Frame的状态机
 */
public final class FrameSenderImpl extends FrameSender {

	private Response session;
	
	public FrameSenderImpl(Response session, Command frame) {
		super(frame);
		this.session = session;
	}

	@Override
	public final Callable createWorker() {		//创建等待ACK的任务
		return new AckReceiverImpl(session, frame);
	}

	@Override
	public final void writeFrame(Command frame) {//重写FrameSender中的方法
		super.writeFrame(frame);
		Logger2.debug("\n发送数据长度为：" + frame.getBytes().length
				+ "\n发送数据是：" + HexFormatter.bytesToHex(frame.getBytes()));
	}
}
