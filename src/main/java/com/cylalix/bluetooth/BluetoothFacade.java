/*
 * Keeps one process-wide BluetoothComm and connects it to a device on a single-thread executor,
 * which blocks the caller until the attempt ends. After a successful connect, sendAndReceive wraps
 * the payload with CcidCommandHelper.buildFrame and passes it to the current link with a per-call
 * timeout, and close closes that link.
 */
package com.cylalix.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.cylalix.bluetooth.comm.BluetoothComm;
import com.cylalix.bluetooth.comm.BluetoothConnectCallable;
import com.cylalix.ccid.CcidCommandHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BluetoothFacade {
	private static BluetoothComm comm = null;
	private static ExecutorService connectExecutor = null;

	static {
		connectExecutor = Executors.newFixedThreadPool(1);
	}

	public static int sendAndReceive(byte[] sendData, int length, byte[] recvBuf, long timeout) {
		final byte[] comData = CcidCommandHelper.buildFrame(sendData, length);
		return comm.transceive(comData, comData.length, recvBuf, timeout);
	}

	public static void close() {
		if (comm != null) {
			comm.close();
		}
	}

	public static boolean connect(BluetoothDevice device) {

		// A shut-down pool accepts no tasks, so a fresh single-thread pool replaces it.
		if (connectExecutor.isShutdown()) {
			connectExecutor = Executors.newFixedThreadPool(1);
		}
		try {
			Future<BluetoothSocket> f = connectExecutor.submit(new BluetoothConnectCallable(device));
			// get blocks until the callable finishes. A null socket, an interruption or any
			// exception thrown by the callable ends with false.
			BluetoothSocket socket = f.get();
			if (socket != null) {
				comm = new BluetoothComm(socket);
				return true;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return false;
	}
}
