/*
 * Reads from the link's socket in a loop while it is connected and queues a trimmed copy of each
 * read on receiveQueue. It holds the queue's lock while adding, so drains see whole chunks. Any
 * exception clears connected, which also stops the frame parser.
 */
package com.cylalix.bluetooth.comm;

final class ReceiveThread extends Thread {

	final BluetoothComm comm;

	ReceiveThread(BluetoothComm comm) {
		this.comm = comm;
	}
	@Override
	public final void run() {

		while (comm.connected) {

			try {

				byte[] recvBuf = new byte[512];

				// read from socket
				int recvLen = comm.receive(recvBuf);

				synchronized (BluetoothComm.receiveQueue) {
					// add the read bytes to the receive queue
					BluetoothComm.receiveQueue.add(BluetoothComm.copyFrame(recvBuf, recvLen));
				}

				try {
					sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				comm.connected = false;
			}
		}
	}
}
