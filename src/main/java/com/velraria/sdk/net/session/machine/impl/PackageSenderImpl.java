/*
 * Supplies one new FrameSenderImpl per frame, on the same session, so every acknowledgement is
 * checked with that session's validate. Each one sends with its own retry loop.
 */
package com.velraria.sdk.net.session.machine.impl;

import com.velraria.sdk.net.session.machine.PackageSender;
import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.Response;

import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;

/**
 * 发送多个帧的状态机
 */
public final class PackageSenderImpl extends PackageSender {
	
	public PackageSenderImpl(Response session, CyclicBarrier barrier) {
		super(session, barrier);
	}

	@Override
	public final Callable createFrameSender(Command frame) {
		return new FrameSenderImpl(session, frame);
	}
}
