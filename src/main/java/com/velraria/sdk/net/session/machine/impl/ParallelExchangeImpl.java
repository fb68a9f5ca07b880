/*
 * Pairs a PackageSenderImpl and a PackageReceiverImpl on one session and the inherited barrier, so
 * the two meet there; the exchange timeout comes from defaultTimeout, 60 seconds.
 */
package com.velraria.sdk.net.session.machine.impl;

import com.velraria.sdk.net.session.machine.ParallelExchange;
import com.melnonex.sdk.device.comm.command.Response;

import java.util.concurrent.Callable;

public final class ParallelExchangeImpl extends ParallelExchange {

	/*全局的基准超时，目前是60秒*/
	private static int defaultTimeout = 60;
	
	public ParallelExchangeImpl(Response session) {
		super(session, defaultTimeout);
	}

	@Override
	public final Callable createSenderTask() {/*发送命令*/
		return new PackageSenderImpl(session, getBarrier());
	}

	@Override
	public final Callable createReceiverTask() {
		return new PackageReceiverImpl(session, getBarrier());
	}

}
