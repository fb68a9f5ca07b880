/*
 * Receives one frame from the peer and answers it when that frame reports isBlocking. call first
 * polls receiveFrame through awaitFrame, sleeping and retrying while it gets null. It then runs
 * sendResponse, which submits the subclass's response task on the channel's fourth executor and
 * retries up to maxAttempts times. The received frame is returned whether or not the answer was
 * sent.
 */
package com.velraria.sdk.net.session.machine;

import android.util.Log;

import com.melnonex.sdk.device.comm.ExecutorRegistry;
import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.Response;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 接收一个Frame进行响应的状态机
 * 
 * 等待对端返回的命令等，再将对端返回的命令传入child的状态机处理，进行处理
 */
public abstract class FrameResponder implements Callable {

	public Response session;
	private int responseTimeout;//响应超时时，即接收命令的间隔时间
	private int requestTimeout;//请求超时时间，即Respond传输的时间
	private int maxAttempts;//最大尝试次数

	public FrameResponder(Response session) {
		this.session = session;
		responseTimeout = 15;//接收端接收respond命令的等待时间
		requestTimeout = 1;//client接收respond的超时时间
		maxAttempts = 3;//收发数据的最大尝试次数
	}

	@Override
	public Object call() {
		// A null result means every attempt came back empty or the wait was interrupted, and then
		// nothing is sent.
		Command responseFrame = awaitFrame();		//调用下面的awaitFrame
		if (responseFrame != null && responseFrame.isBlocking()) {
			sendResponse(responseFrame);			//调用下面的sendResponse
		}
		Log.e("FrameRespond","exit");
		return responseFrame;
	}

	/**
	 * 等待Frame，此方法便于子类重写，一般是阻塞的
	 * 在call()内部的awaitFrame中被调用
	 * 
	 * @return 当前等到的Response帧，如果没有Response帧传过来或者收到不完整的帧
	 *         就返回null
	 */
	public abstract Command receiveFrame();

	/**
	 * 返回一个callable对象
	 * 
	 * @param frame 在这个状态机内收到的frame
	 * @return 返回一个callable，返回进行这个状态机需要进行的操作
	 */
	public abstract Callable createResponseTask(Command frame);

	/**
	 * 等待各级数据，如果在maxAttempts次都没收到数据返回null
	 * 
	 * @return 当前等到的Response帧
	 */
	private Command awaitFrame() {
		Command f = null;
		for (int i = 0; i < maxAttempts; i++) {		//尝试次数
			f = receiveFrame();						//调用对象实现实现，等待server respond
			if (f != null) break;					//如果收到respond数据，跳出循环。
			try {
				// The sleep also follows the last empty attempt, so with 3 attempts and 15
				// seconds, three empty reads cost 45 seconds of sleep before null is returned.
				TimeUnit.SECONDS.sleep(responseTimeout);
			} catch (InterruptedException e) {
				/*
				 * 线程在阻塞后被中断
				 * 直接跳出去返回null
				 */
				e.printStackTrace();
				break;
			}
		}
		return f;
	}

	/**
	 * 发送响应帧
	 * 
	 * @param responseFrame
	 * @return 返回这次操作的结果
	 */
	private Boolean sendResponse(Command responseFrame) {
		Future<Boolean> f = null;
		Boolean success = false;
		for (int i = 0; i < maxAttempts; i++) {
			ExecutorService executor = ExecutorRegistry
					.getInstance()
					.getExecutor(session.getChannel(),
							ExecutorRegistry.INDEX_FOUR);
			/*提交响应任务，写入响应*/
			f = executor.submit(createResponseTask(responseFrame));
			try {
				// Each attempt waits 1 second. A true result returns at once, while false, an
				// exception or a timeout moves on to a fresh executor lookup and submission.
				success = f.get(requestTimeout, TimeUnit.SECONDS);
				//AckWriteImpl写成功，success = true 返回true
				if (success) return success;	//发送成功返回
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				//如果超时，直接取消
				f.cancel(true);
			}
		}
		return success;
	}
}
