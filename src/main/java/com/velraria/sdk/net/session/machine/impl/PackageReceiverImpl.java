/*
 * Supplies one new FrameResponderImpl on the same session for each frame read; its package-private
 * constructor keeps creation inside this package, as in ParallelExchangeImpl.
 */
package com.velraria.sdk.net.session.machine.impl;

import com.velraria.sdk.net.session.machine.PackageReceiver;
import com.melnonex.sdk.device.comm.command.Response;

import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;

/**
 * 接收的状态机
 */
public final class PackageReceiverImpl extends PackageReceiver {

	PackageReceiverImpl(Response session, CyclicBarrier barrier) {
		super(session, barrier);
	}

	@Override
	public final Callable createFrameReceiver() {
		return new FrameResponderImpl(session);
	}
}
