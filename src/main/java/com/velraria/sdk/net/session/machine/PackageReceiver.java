/*
 * Receives the reply frames for a session once the sending side is done. receivePackage first
 * waits on the barrier it shares with the sender. It then either skips reading or loops,
 * submitting a frame-receiving task on the channel's third executor until a frame no longer
 * needsResponse. Received frames are stored back into the session with setItems, and the state
 * becomes STATE_READY on success or STATE_CLOSED on any failure.
 */
package com.velraria.sdk.net.session.machine;

import android.util.Log;

import com.melnonex.sdk.device.comm.BarrierHolder;
import com.melnonex.sdk.device.comm.ExecutorRegistry;
import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.ConnectionState;
import com.melnonex.sdk.device.comm.command.Response;
import com.pos.sdk.hub.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 接收通过异步方式接收多个Frame的状态机
 * 
 */
public abstract class PackageReceiver implements Callable {

	private CyclicBarrier barrier;
	public Response session;

	public PackageReceiver(Response session, CyclicBarrier barrier) {
		this.session = session;
		this.barrier = barrier;
	}

	@Override
	public Object call() throws InterruptedException, BrokenBarrierException {
		return receivePackage();
	}

	/**
	 * 接收Idle包
	 * 
	 * @return 返回接收respond的结果，注意，这里的barrier，即和PackageSender中的barrier相等。barrier.await()
	 *         执行后同时结束接收/发送后，开始跑下一个命令组
	 */
	private Response receivePackage() throws InterruptedException, BrokenBarrierException {
		Boolean isException = true;
		try {
			// Waiting here keeps reading from starting before the other barrier party arrives; an
			// interrupt or broken barrier closes the session without reading.
			barrier.await();
		} catch (InterruptedException e) {
			isException = false;
			e.printStackTrace();
		} catch (BrokenBarrierException e) {
			isException = false;
			e.printStackTrace();
		}
		if (isException == false) {
			isException = false;
			session.setState(
					isException ? ConnectionState.STATE_READY : ConnectionState.STATE_CLOSED);
			return session;
		}
		
		if (!session.isSuccess()) return session;
		
		if (session.isBusy()) {
			Logger2.error("PackageRespond", "dontNeedRespond");
			// A busy session reads nothing: it is marked ready and then waits on the barrier held
			// by BarrierHolder, whose exceptions propagate out of call.
			updateState(true);
			BarrierHolder.getInstance().getBarrier().await();
		}else{
			List<Command> items = new ArrayList<Command>();
			Command responseFrame = null;
			do {
				ExecutorService executor = ExecutorRegistry.getInstance() 		//调用子类重载FrameResponderImpl.Callable
						.getExecutor(session.getChannel(),ExecutorRegistry.INDEX_THREE);
				Future<Command> f = executor.submit(createFrameReceiver());
				ExecutorRegistry.getInstance().setFuture(
						ExecutorRegistry.INDEX_THREE, (Future) f);
				try {
					// This get has no timeout of its own. A null frame or any caught exception
					// clears the flag, ends the loop and closes the session, while frames already
					// received are still stored.
					responseFrame = f.get();
					if (responseFrame == null) isException = false;
					else items.add(responseFrame);		//将收到的Command添加进列表
				} catch (InterruptedException ex) {
					isException = false;
				} catch (CancellationException ex) {
					isException = false;
				} catch (ExecutionException ex) {
					isException = false;
				}
				if (!isException) break;		//异常false
			} while (responseFrame.needsResponse());//判断是否还有下一帧
			session.setItems(items);				//将frame塞入session中
			updateState(isException);
			Log.e("PackageRespond","exit");
		}
		return session;
	}

	private void updateState(Boolean isException) {
		int state = isException ? ConnectionState.STATE_READY : ConnectionState.STATE_CLOSED;
		session.setState(state);
	}

	public abstract Callable createFrameReceiver();
}
