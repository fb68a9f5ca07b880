/*
 * Runs one socket link as two worker threads that share static queues. ReceiveThread pushes raw
 * socket chunks into receiveQueue, and FrameParseThread drains them through drainReceiveQueue,
 * assembles frames and pushes them to responseQueue. transceive clears responseQueue, writes the
 * request, then polls CcidCommandHelper.readCached until data arrives or responseTimeout passes
 * since lastActivityTime. Both workers loop while connected is true, and close clears it.
 */
package com.cylalix.bluetooth.comm;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import com.cylalix.ccid.CcidCommandHelper;
import com.cylalix.ccid.HexUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

public final class BluetoothComm extends Thread {

	public static long responseTimeout = 3000;
	private BluetoothSocket socket;

	private InputStream inputStream;
	private OutputStream outputStream;
	private boolean running = true;
	private static LinkedList pendingBuffers = new LinkedList<>();

	/**
	 * ReceiveThread and drainReceiveQueue both lock the queue itself, so a drain sees whole chunks
	 * in arrival order.
	 */
	static LinkedBlockingQueue receiveQueue = new LinkedBlockingQueue();
	public static LinkedBlockingQueue responseQueue = new LinkedBlockingQueue();

	boolean connected = false;

	long lastActivityTime;

	public BluetoothComm(BluetoothSocket socket2) {
		this.socket = socket2;
		try {
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();

			connected = true;

			// frame parse thread
			FrameParseThread t1 = new FrameParseThread(this);
			t1.start();

			// receive thread
			ReceiveThread t2 = new ReceiveThread(this);
			t2.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
	
	}

	/**
	 * Returns a new array of exactly length bytes. Taking 5 from a 512-byte buffer gives 5 bytes,
	 * and a length above b.length leaves the tail zero.
	 */
	static byte[] copyFrame(byte b[], int length)
	{
		if (length < 0)
			throw new IllegalArgumentException();
		if (b.length < 0)
			throw new ArrayIndexOutOfBoundsException();
		byte[] x = new byte[length];
		System.arraycopy(b, 0, x, 0, 0 +  Math.min(length, b.length));
		return x;
	}

	private synchronized int sendAndWaitResponse(byte[] data, int length,
		byte[] recvBuf) {
		responseQueue.clear();
		new StringBuilder("sendData:").append(HexUtil.bytesToHex(data, length));
		// write to socket
		this.writeToSocket(data, length);

		// wait for receive
		return waitForResponse(recvBuf);
	}

	private int waitForResponse(byte[] recvBuf) {
		// lastActivityTime is refreshed by the frame parser whenever a wait frame arrives
		int recvLen = 0;
		lastActivityTime = SystemClock.elapsedRealtime();
		// The deadline counts from lastActivityTime, so each wait frame the parser strips moves it
		// forward. With 3000 ms and no wait frames the loop gives up after about 3 s and returns
		// -3.
		while (SystemClock.elapsedRealtime() - lastActivityTime <= responseTimeout) {
			recvLen = CcidCommandHelper.readCached(recvBuf);
			if ((recvLen > 0)) {
				return recvLen;
			}
		}
		return -3;
	}

	private int writeToSocket(byte[] data, int length) {
		try {
			outputStream.write(data, 0, length);
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	static int drainReceiveQueue(byte[] buf) {
		byte[] item;

		synchronized (receiveQueue) {
			int index = 0;
			while (receiveQueue.size() > 0) {
				item = (byte[]) receiveQueue.peek();
				if (item == null)
					break;
				// Only whole chunks are taken, and one that would push the total past 1024 stays
				// at the head for the next call. For example, chunks of 512, 512 and 3 bytes yield
				// 1024 and leave the 3.
				if ((item.length + index <= 1024)) {
					receiveQueue.poll();
					System.arraycopy(item, 0, buf, index, item.length);
					index += item.length;
				} else {
					break;
				}
			}
			return index;
		}
	}
	

	public final int receive(byte[] buf) throws IOException {
		int length = inputStream.read(buf);
		if (length > 0) {
			new StringBuilder("receive:").append(HexUtil.bytesToHex(buf, length));
		}else{
			// End of stream (-1) and empty reads both report 0.
			length = 0;
		}

		return length;
	}

	public final synchronized int transceive(byte[] sendData, int length,
		byte[] recvBuf, long timeout) {

		// The field is static, so this timeout also governs any other instance until the next
		// call.
		responseTimeout = timeout;
		return sendAndWaitResponse(sendData, length, recvBuf);
	}

	public final void close() {
		this.connected = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
