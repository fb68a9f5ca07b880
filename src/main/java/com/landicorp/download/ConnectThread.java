/*
 * Connects a Bluetooth socket on its own thread and reports the result to the owning downloader.
 * run waits three seconds and then calls connect. On any failure it cancels the owner's frame
 * sender and resets its connection. Either way it sets the owner's sending flag and then opens
 * ackCondition, so a caller waiting there can read sending to learn the outcome. cancel closes the
 * socket while holding the owner's sendLock when it can get it.
 */
package com.landicorp.download;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

final class ConnectThread extends Thread {
	private BluetoothSocket socket;
	BluetoothDownloader owner;

	ConnectThread(BluetoothDownloader owner, BluetoothSocket socket) {
		this.owner = owner;
		this.socket = socket;
	}

	public final void cancel() {
		boolean locked = false;
		try {
			try {
				// Waits at most one second for sendLock. The socket is closed even if the lock is
				// not obtained, and only a lock actually acquired is released below.
				locked = owner.sendLock.tryLock(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
			if (locked) {
				owner.sendLock.unlock();
			}
		} catch (IOException e) {
			DownloadLogger.debug("landiDownload", "unable to close socket,socket during connection failure", e);
		}
	}

	@Override
	public final void run() {
		DownloadLogger.debug("landiDownload", "BEGIN ConnectThread ");
		boolean success = true;
		try {
			if (socket == null) {
				DownloadLogger.info("landiDownload", "mmSocket == null--1--");
				success = false;
			} else {
				Thread.sleep(3000);
				socket.connect();
			}
		} catch (IOException e) {
			DownloadLogger.info("landiDownload", "connect failed--1--IOException--message=" + e.getMessage());
			success = false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			DownloadLogger.info("landiDownload", "connect failed--1--InterruptedException");
			success = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			success = false;
		} catch (NullPointerException e) {
			e.printStackTrace();
			DownloadLogger.info("landiDownload", "connect failed--2--NullPointerException");
			success = false;
		}

		if (!success) {
			DownloadLogger.info("landiDownload", "connect failed");

			if (owner.frameSender != null) {
				owner.frameSender.cancel();
			}

			owner.resetConnection();
			owner.sending = false;
			owner.ackCondition.open();
		} else {
			DownloadLogger.info("landiDownload", "connect ok");
			owner.sending = true;
			owner.ackCondition.open();
		}
	}

}
