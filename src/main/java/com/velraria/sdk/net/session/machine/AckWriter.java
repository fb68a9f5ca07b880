/*
 * A Callable whose result is whatever the subclass's writeAck returns; frame is public so
 * subclasses can reach its channel to write the acknowledgement.
 */
package com.velraria.sdk.net.session.machine;

import com.melnonex.sdk.device.comm.command.Command;

import java.util.concurrent.Callable;

/**
 * 写ACK消息的状态机
 */
public abstract class AckWriter implements Callable {
	public Command frame;

	public AckWriter(Command f) {
		frame = f;
	}

	@Override
	public Object call() {
		return writeAck();/*调用子类实现的writeAck*/
	}

	/**
	 * 子类重写这个方法，将ACK写入通道中，使对端能收到这个ACK
	 * 
	 * @return 返回写ACK的结果，真表示写成功，假表示写失败
	 */
	public abstract Boolean writeAck();/*发送respond命令*/
}
