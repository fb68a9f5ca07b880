/*
 * Runs a sender task and a receiver task side by side on a new cached thread pool, with both given
 * the same two-party CyclicBarrier through getBarrier so they can meet. invokeAll bounds the pair
 * with timeoutSeconds and cancels whatever is unfinished. The result is the receiver's Response,
 * null when reading either result fails, or the session itself when the wait for both was
 * interrupted.
 */
package com.velraria.sdk.net.session.machine;

import com.melnonex.sdk.device.comm.ExecutorRegistry;
import com.melnonex.sdk.device.comm.command.ConnectionState;
import com.melnonex.sdk.device.comm.command.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 在这个状态机执行的时候，可以同时进行发送和接收命令
 * 
 * 多frame交换的状态机
 */
public abstract class ParallelExchange implements Callable {

	public Response session;
	private CyclicBarrier barrier;
	private int timeoutSeconds;

	/**
	 * 构建一个并发执行发送和接收命令的状态机，这个状态机在完成之后返回一个Response
	 * 
	 * @param session 这个状态机所属的session
	 * @param timeoutSeconds 收发命令经过这么多秒后若没有完成就被中断
	 */
	public ParallelExchange(Response session, int timeoutSeconds) {
		this.session = session;
		this.timeoutSeconds = timeoutSeconds;
		this.barrier = new CyclicBarrier(2);
	}

	@Override
	public Object call() {
		return exchange();
	}

	/**
	 * 这个方法开启发送和接收两个线程，要等待两个线程都完成任务，就需要返回结果 这两个线程是就发送和接收
	 * 若有一个没有进行就中断另一个线程的进行 若线程超时就将两个线程都中断
	 */
	private Response exchange() {
		List<Future<Object>> fs = null;
		Response r1 = null;
		Response r2 = null;
		Future<Object> f1 = null;
		Future<Object> f2 = null;
		Boolean isException = false;
		ExecutorService pool = Executors.newCachedThreadPool();
		List<Callable<Object>> ls = new ArrayList<Callable<Object>>();
		// The list order matters: index 0 of the returned futures is the sender and index 1 is the
		// receiver.
		ls.add(createSenderTask());
		ls.add(createReceiverTask());

		try {
			fs = pool.invokeAll(ls, timeoutSeconds, TimeUnit.SECONDS);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
			isException = true;
		}
		pool.shutdown();
		if (fs != null && fs.get(0) != null) {
			f1 = (Future<Object>) fs.get(0);
		}
		if (fs != null && fs.get(1) != null) {
			f2 = (Future<Object>) fs.get(1);
		}
		if (isException == false && f1 != null && f2 != null) {
			try {
				// Example: the sender finishes but the receiver is still running at 60 seconds.
				// invokeAll cancels it, f2.get throws CancellationException,
				// ExecutorRegistry.cancelAll is called, and null is returned.
				r1 = (Response) f1.get();					//SenderImpl.callable()返回值
				r2 = (Response) f2.get();
			} catch (InterruptedException ex) {
				ExecutorRegistry.getInstance().cancelAll();
				ex.printStackTrace();
			} catch (CancellationException ex) {
				ExecutorRegistry.getInstance().cancelAll();
				ex.printStackTrace();
			} catch (ExecutionException ex) {
				ex.printStackTrace();
			}
			if (!isException && r1 != null && r1.getState() == ConnectionState.STATE_IDLE
					&& r2 != null) {
				r2.getState();
				int readyState = ConnectionState.STATE_READY;
			}
		} else {
			// After an interrupted invokeAll, fs is null, so neither future is set and the session
			// field is returned unchanged.
			if (f1 != null) {
				f1.cancel(true);
			}
			if (f2 != null) {
				f2.cancel(true);
			}
			r2 = this.session;
		}
		return r2;
	}

	public final CyclicBarrier getBarrier() {
		return barrier;
	}

	public abstract Callable createSenderTask();

	public abstract Callable createReceiverTask();
}
