/*
 * Blocks on one read from the command's channel into a 128-byte buffer, trims the buffer to the
 * returned size and hands those bytes to the subclass's onAck, whose Boolean becomes the task
 * result.
 */
package com.velraria.sdk.net.session.machine;

import android.util.Log;

import com.melnonex.sdk.device.comm.command.Command;

import java.util.concurrent.Callable;

/**
 * 接收ACK消息的状态机
 */
public abstract class AckReceiver implements Callable{
	private Command frame;
	
	public AckReceiver(Command f) {
		frame = f;
	}
	
	@Override
	public Object call(){
		byte[] ack = new byte[128];
		int size = frame.getChannel().read2(ack);		//获取当前的frame对应的通道，等待respond
		byte[] bytes = new byte[size];
		System.arraycopy(ack, 0, bytes, 0, size);
		Log.e("FrameRequestACK","exit");
		return onAck(bytes, size);						//调用子类实现的onAck
	}
	
	/**
	 * 接受ACK，并调用子类的ACK
	 * 
	 * @param data Ack的数据
	 * @param size 这个消息的长度
	 */
	public abstract Boolean onAck(byte[] data, int size);
}
