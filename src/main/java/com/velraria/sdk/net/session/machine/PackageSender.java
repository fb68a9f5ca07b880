/*
 * Sends each frame of a session's item list in order, one at a time, by submitting the subclass's
 * single-frame sender on the channel's first executor and blocking on its Boolean result. Sending
 * stops at the first failure. The session state ends as STATE_IDLE on success or STATE_CONNECTING
 * on failure. The sender then waits on the shared barrier so the receiving side can begin.
 */
package com.velraria.sdk.net.session.machine;

import com.melnonex.sdk.device.comm.ExecutorRegistry;
import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.ConnectionState;
import com.melnonex.sdk.device.comm.command.Response;

import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 执行发送多个帧(一个session)的操作 ，对象是命令组
 */
public abstract class PackageSender implements Callable {
	private CyclicBarrier barrier;
	public Response session;

	public PackageSender(Response response, CyclicBarrier barrier) {
		this.session = response;
		this.barrier = barrier;
	}

	@Override
	public Object call() {
		return sendPackages();
	}

	/**
	 * 发送命令
	 * 
	 * @return 发送请求得到的respond
	 */
	private Response sendPackages() {
		Boolean isSuccess = true;
		// A pending session sends nothing and keeps the success flag true, so it still ends
		// STATE_IDLE; an empty frame list behaves the same.
		if (session.isPending()) {;
		} else {
			Command frame;
			List<Command> frames = session.getItems();
			Future<Boolean> f = null;
			for (int i = 0; i < frames.size(); i++) {
				frame = frames.get(i);
				/*提交对象的重载实现类FrameSenderImpl.call()*/
				f = ExecutorRegistry.getInstance().getExecutor(
						session.getChannel(), ExecutorRegistry.INDEX_ONE)
						.submit(createFrameSender(frame));
				try {
					isSuccess = f.get();
					updateState(isSuccess);
				} catch (InterruptedException e) {
					/*发送数据异常，状态更新为失败*/
					isSuccess = false;
					updateState(false);
				} catch (ExecutionException e) {
					/*发送数据异常，状态更新为失败*/
					isSuccess = false;
					updateState(false);
				}
				if (!isSuccess) break;
			}
		}
		/*发送结束，获取状态*/
		int state = isSuccess ? ConnectionState.STATE_IDLE : ConnectionState.STATE_CONNECTING;
		session.setState(state);
		try {
			// The state is set before this await, and the barrier is reached even after a failure,
			// so the receiver is released either way.
			barrier.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (BrokenBarrierException e) {
			e.printStackTrace();
		}
		/*barrier.await()表示等待PackageReceiver完成交互*/
		return session;
	}

	private void updateState(Boolean isSuccess) {
		int state = isSuccess ? ConnectionState.STATE_IDLE : ConnectionState.STATE_CONNECTING;
		session.setState(state);
	}

	public abstract Callable createFrameSender(Command frame);/*创建发送单帧的任务*/
}
