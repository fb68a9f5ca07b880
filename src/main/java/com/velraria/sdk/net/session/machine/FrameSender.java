/*
 * Sends one frame and waits for its acknowledgement, resending on failure. Each of up to
 * retryCount attempts writes the frame, submits the subclass's ack-reading worker on the channel's
 * second executor, registers that future with ExecutorRegistry and waits up to timeoutSeconds.
 * call returns true as soon as one attempt yields true.
 */
package com.velraria.sdk.net.session.machine;

import com.melnonex.sdk.device.comm.ExecutorRegistry;
import com.melnonex.sdk.device.comm.command.Command;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 *发送单帧之后等待从服务器收到的ACK
 * 发送数据给服务器，并检查自己是否收到服务器的ACK
 */
public abstract class FrameSender implements Callable {

	private int timeoutSeconds;
	private int retryCount;
	public Command frame;

	public FrameSender(Command f) {
		frame = f;
		timeoutSeconds = 60;//连接超时时长
		retryCount = 3;//重传次数
	}

	@Override
	public Object call() {
		return sendWithRetry();/*调用重载类AckReceiverImpl.onAck，等待respond信息*/
	}

	public abstract Callable createWorker();

	/**
	 * 这个方法主要用于通知子类在写帧前需要做的工作，子类应该覆写这个方法，并调用super.writeFrame(Command)
	 */
	public void writeFrame(Command frame) {
		byte[] bytes = frame.getBytes();
		frame.getChannel().write(bytes);/*发送命令*/
	}

	/**
	 * 
	 * 此方法用于发送数据后等待respond，若没有respond不断重传，足够次数以后放弃重传
	 */
	private Boolean sendWithRetry() {
		Boolean isAckReceived = false;/*调用重载的AckReceiverImpl.onAck查看返回的数据的正确性*/
		Future<Boolean> f = null;
		for (int i = 0; i < retryCount; i++) {
			// The frame is rewritten on every attempt, so the peer may see it up to 3 times.
			writeFrame(frame);/*发送数据*/
			ExecutorService executor = ExecutorRegistry
					.getInstance()
					.getExecutor(frame.getChannel(), ExecutorRegistry.INDEX_TWO);
			f = executor.submit(createWorker());/*调用onACK，验证respond是否成功*/
			ExecutorRegistry.getInstance().setFuture(ExecutorRegistry.INDEX_TWO,
					(Future) f);
			try {
				// A false result is not handled by any branch, so it falls through to the next
				// attempt; with the defaults the worst case is 3 × 60 = 180 seconds.
				if (f.get(timeoutSeconds, TimeUnit.SECONDS)) {
					/*调用onACK，验证respond是否成功*/
					isAckReceived = true;
					break;
				}
			} catch (InterruptedException e) {/*捕捉到InterruptedException异常，则退出循环*/
				e.printStackTrace();
				break;
			} catch (ExecutionException e) {/*捕捉到ExecutionException异常，则进行重试*/
				e.printStackTrace();
				continue;
			} catch (TimeoutException e) {
				f.cancel(true);//超时进行重试
				continue;
			}
		}
		return isAckReceived;
	}
}
