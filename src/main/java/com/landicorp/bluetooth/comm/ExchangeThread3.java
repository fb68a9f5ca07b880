/*
 * Reader thread for a connected Bluetooth socket, with a write method and a cancel that closes the
 * socket. run loops until stopRequested, taking stateLock for each pass, checking the adapter and
 * the socket, and reading only when input is available. Bytes read go to the downloader's
 * dataHandler in download mode, and otherwise to the static ctrlHandler as code 0. A disabled
 * adapter or a read IOException is reported to ctrlHandler as code 20 unless a stop was requested;
 * a write failure is always reported. The static userAborted flag marks a read in progress so that
 * cancel6 knows whether stateLock can be acquired.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

final class ExchangeThread3 extends Thread {
	final BluetoothRawCommManager manager;
	private BluetoothSocket socket;
	private final InputStream inputStream;
	private final OutputStream outputStream;

	public ExchangeThread3(final BluetoothRawCommManager manager, BluetoothSocket socket) {
		this.manager = manager;
		BtLogger.logWarning("BluetoothCommManager_raw","create ExchangeThread");
		this.socket = socket;
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		// On an IOException, any stream not yet obtained stays null; the constructor itself still
		// completes.
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
			BtLogger.logException("BluetoothCommManager_raw","temp sockets not created", e);
		}
		inputStream = tmpIn;
		outputStream = tmpOut;
	}

	public void cancel6() {
		try {
			BtLogger.logWarning("BluetoothCommManager_raw","ExchangeThread--cancel()");
			// During a read, run holds stateLock until read returns, so the socket is closed
			// without taking the lock. Closing a BluetoothSocket aborts the blocked read, and run
			// then ends through its IOException path.
			if(BluetoothRawCommManager.userAborted) {
				BtLogger.logWarning("BluetoothCommManager_raw","ExchangeThread--cancel()--readBlockFlag="+ BluetoothRawCommManager.userAborted);
				if (socket != null) {
					socket.close();
					socket = null;
				}
			} else {
				boolean lockSocket = false;
				try {
					// Otherwise cancel6 waits up to one second for stateLock, so the close does
					// not land in the middle of a pass. The socket is closed even if the wait
					// times out or is interrupted, and the lock is released only if it was
					// acquired.
					lockSocket = this.manager.stateLock.tryLock(1, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				BtLogger.logWarning("BluetoothCommManager_raw","ExchangeThread--cancel()--get socketObjectLock");
				if (socket != null) {
					socket.close();
					socket = null;
				}
				if(lockSocket)
					this.manager.stateLock.unlock();
			}
		} catch (IOException e) {
			BtLogger.logException("BluetoothCommManager_raw","close() of connect socket failed", e);
		}
	}

	/**
	 * A failed write is treated as a lost link and posted to ctrlHandler as code 20 with no data.
	 */
	public void write(byte[] buffer) {
		try {
			outputStream.write(buffer);
		} catch (IOException e) {
			BtLogger.logException("BluetoothCommManager_raw","Exception during write", e);
			if(BluetoothRawCommManager.ctrlHandler!=null)
			{
				Message ctlMsg = BluetoothRawCommManager.ctrlHandler.obtainMessage();
				ctlMsg.arg1 = 20;
				ctlMsg.obj = null;
				ctlMsg.sendToTarget();
			}
		}
	}

	@Override
	public void run() {
		byte[] buffer = new byte[4096];
		int bytes;
		try
		{
			// Each pass takes and releases stateLock without sleeping, which lets cancel6 get the
			// lock between passes. stopRequested is checked only at the top of a pass.
			while (!this.manager.stopRequested)
			{
				this.manager.stateLock.lock();

				// A disabled adapter ends the thread: the lock is released, a disconnect is posted
				// unless a stop was requested, and run returns.
				if(!this.manager.defaultAdapter.isEnabled())
				{
					BtLogger.logWarning("BluetoothCommManager_raw","BluetoothAdapter is disabled");
					if (this.manager.stateLock != null) {
						try {
							this.manager.stateLock.unlock();
						} catch (IllegalMonitorStateException e) {
							BtLogger.logError("BluetoothCommManager_raw","IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
						}
					}
					if(!this.manager.stopRequested)
					{
						if(BluetoothRawCommManager.ctrlHandler!=null)
						{
							Message ctlMsg = BluetoothRawCommManager.ctrlHandler.obtainMessage();
							ctlMsg.arg1 = 20;
							ctlMsg.obj = null;
							ctlMsg.sendToTarget();
						}
					}
					return;
				}

				// cancel6 sets socket to null after closing it, which ends the thread here.
				if (socket == null) {
					this.manager.stateLock.unlock();
					return;
				}

				// Reading only when bytes are available keeps most passes from blocking.
				// userAborted stays true for the whole read so that cancel6 closes the socket
				// without waiting for the lock.
				if (inputStream.available() != 0) {
					BtLogger.logWarning("BluetoothCommManager_raw","begin read");
					BluetoothRawCommManager.userAborted = true;
					BtLogger.logWarning("BluetoothCommManager_raw","begin read------22222");
					for (int i = 0; i <4096; ++i) {
						buffer[i]= 0;
					}
					// At most 4096 bytes per read; a result of 0 or -1 delivers nothing and the
					// loop continues.
					bytes = inputStream.read(buffer);
					BluetoothRawCommManager.userAborted = false;
					if (bytes > 0) {
						byte[] readBuffer = new byte[bytes];
						// Copies exactly the bytes read (17 bytes become a 17-byte array), so
						// later reads into buffer leave the delivered data unchanged.
						System.arraycopy(buffer, 0, readBuffer, 0, bytes);
						BtLogger.logError("BluetoothCommManager_raw","read thread readLen=" + bytes);
						// 下载模式回调
						if (this.manager.downloading) {
							// Download mode sends what 2 with arg1 set to the byte count; the data
							// is dropped if the downloader or its handler is missing.
							if (this.manager.downloader != null) {
								if (this.manager.downloader.dataHandler != null) {
									this.manager.downloader.dataHandler.obtainMessage(2, bytes, -1, readBuffer).sendToTarget();
								}
							}
						} else { //非下载模式回调
							// bluetoothLock is held while posting, so CtrlHandler3, which locks it
							// first, handles the data only after completeConnect (in state 2) and
							// the post have finished.
							this.manager.bluetoothLock.lock();
							if (BluetoothRawCommManager.ctrlHandler != null) {
								if(this.manager.connectState==2)
								{
									BluetoothRawCommManager.completeConnect(this.manager);
								}
								Message ctlMsg = BluetoothRawCommManager.ctrlHandler.obtainMessage();
								ctlMsg.arg1 = 0;
								ctlMsg.obj = readBuffer;//传输数据去ctrl handler
								ctlMsg.sendToTarget();
							}
							this.manager.bluetoothLock.unlock();
						}
					}
				}
				this.manager.stateLock.unlock();
			}
			BtLogger.logWarning("BluetoothCommManager_raw","user close device, so exit ExchangeThread");
		} catch (IOException e)  {
			// An available or read failure, which includes a close by cancel6: stateLock is
			// released and a disconnect is reported unless a stop was requested.
			BtLogger.logError("BluetoothCommManager_raw","IOException in ExchangeThread run()");
			// The unlock is guarded because, if this thread does not hold stateLock, unlock throws
			// IllegalMonitorStateException, which is logged instead.
			if (this.manager.stateLock != null) {
				try {
					this.manager.stateLock.unlock();
				} catch (IllegalMonitorStateException e1) {
					BtLogger.logError("BluetoothCommManager_raw","IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
				}
			}
			if(!this.manager.stopRequested)
			{
				if(BluetoothRawCommManager.ctrlHandler!=null)
				{
					Message ctlMsg = BluetoothRawCommManager.ctrlHandler.obtainMessage();
					ctlMsg.arg1 = 20;
					ctlMsg.obj = null;
					ctlMsg.sendToTarget();
				}
			}
		}catch (NullPointerException e) {
			// A null stream or adapter ends the thread here; stateLock is released and no
			// disconnect is posted.
			e.printStackTrace();
			BtLogger.logError("BluetoothCommManager_raw","NullPointerException in ExchangeThread run()");
			if (this.manager.stateLock != null) {
				try {
					this.manager.stateLock.unlock();
				} catch (IllegalMonitorStateException e1) {
					BtLogger.logError("BluetoothCommManager_raw","IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
				}
			}
		}catch (Exception e) {
			// Any other exception also ends the thread after releasing stateLock, without posting
			// a disconnect.
			e.printStackTrace();
			BtLogger.logError("BluetoothCommManager_raw","unknown Exception in ExchangeThread run()");
			if (this.manager.stateLock != null) {
				try {
					this.manager.stateLock.unlock();
				} catch (IllegalMonitorStateException e1) {
					BtLogger.logError("BluetoothCommManager_raw","IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
				}
			}
		}
	}
}
