package com.landicorp.bluetooth.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.ConditionVariable;
import android.os.HandlerThread;
import android.util.Log;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.util.List;
import java.util.Timer;

public final class BluetoothCommManager extends CommunicationManagerBase{
	private static String version = "1.5.19.0703";
	private static BluetoothCommManager instance2;
	static Context context;
	public static PacketHandler packetHandler = null;

	private static final String TAG = "BluetoothCommManager";

	ConditionVariable downloadCondition;
	private boolean downloadIdle = true;
	private List downloadBuffer;

	int exchangeMode;
	boolean exchanging = false;
	long waitTimeout = 1000L;
	long exchangeTimeout = 5000;
	HandlerThread broadcastThread = null;
	boolean aborted = false;
	UnpackDataThread unpackThread = null;
	boolean downloading;
	boolean downloadDone;
	int downloadOffset;

	byte[] downloadBytes;

	byte sequence = 0;


	DownloadState downloadState;

	/**
	 * Runs a whole file download: a request packet, a handshake carrying the CRC and length, then
	 * the data in 4096-byte frames. Returns 0 on success and -1 on any failure, leaving the
	 * download fields reset and downloadState at DOWNLOAD_END. data must hold at least length
	 * bytes, or the copy loop throws.
	 */
	private int downloadSingleFile(byte[] data, int type, int length) {

		BtLogger.logWarning(TAG,
				"downLoadSingleFile begin,type=" + type);

		downloadState = DownloadState.DOWNLOAD_START;

		downloadIdle = false;
		downloadDone = false;
		downloadOffset = 0;

		// Zeroed so reply bytes left from an earlier exchange are not read as this one's header
		// byte, CRC or frame number.
		for (int i = 0; i < downloadBytes.length; i++) {
			downloadBytes[i] = 0;
		}

		downloadBuffer.clear();
		// The request is two bytes: 'P' and then a letter for the type. Type 3 and any value
		// outside the listed ones is rejected before anything is sent.
		downloadBuffer.add((byte) 'P');

		if (type == 0) {
			downloadBuffer.add((byte) 'C');
		} else if (type == 1) {
			downloadBuffer.add((byte) 'U');
		} else if (type == 2) {
			downloadBuffer.add((byte) 'P');
		} else if (type == 4) {
			downloadBuffer.add((byte) 'D');
		} else if (type == 5) {
			downloadBuffer.add((byte) 'G');
		} else if (type == 6) {
			downloadBuffer.add((byte) 'H');
		} else if (type == 7) {
			downloadBuffer.add((byte) 'O');
		} else if (type == 50) {
			downloadBuffer.add((byte) 'N');
		} else {
			BtLogger.logError(TAG,
					"downLoadSingleFile-1-:no surport type");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			// Error callbacks are fired on a new thread so the listener does not run on the
			// downloading thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					fireOnCommExchangeError(
							new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
				}

			}).start();

			return -1;
		}

		downloadIdle = true;

		if (exchangeData2(downloadBuffer, 5000) < 0) {
			BtLogger.logError(TAG,
					"downLoadSingleFile-2-:downloadSendData failed");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new Thread(new Runnable() {
				@Override
				public void run() {
					fireOnCommExchangeError(
							new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
				}

			}).start();

			return -1;
		}

		 BtLogger.logWarning(TAG,
				 "downLoadSingleFile-3-:mDownLoadCondition block");
		 // Waits up to 10 s for the receive side to open the condition; close() re-arms it so the
		 // next wait blocks again. If it times out without being opened, downloadState keeps its
		 // earlier value, here DOWNLOAD_START, and the default branch handles it.
		 downloadCondition.block(1000*10);
		 downloadCondition.close();
		 BtLogger.logWarning(TAG,
				 "downLoadSingleFile-4-:mDownLoadCondition close");

		BtLogger.logWarning(TAG,
				"downLoadSingleFile-5-:mDownloadState=" + downloadState);

		if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {

			switch (downloadState) {
			case DOWNLOAD_TIMEOUT:
				BtLogger.logError(TAG,
						"downLoadSingleFile-6-:DOWNLOAD_TIMEOUT");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(
								new CommException(CommException.COMM_ERROR_NOT_CONNECTED));
					}
				}).start();
				return -1;

			case DOWNLOAD_ERROR:
				BtLogger.logError(TAG,
						"downLoadSingleFile-7-:DOWNLOAD_ERROR");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(
								new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;

			default:
				BtLogger.logError(TAG,
						"downLoadSingleFile-8-:default--DOWNLOAD_ERROR");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(
								new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;

			}
		}

		// A reply starting with 0x50 carries the device's CRC in bytes 1 and 2 and a big-endian
		// frame number in bytes 3 and 4.
		if (downloadBytes[0] == 0x50) {
			byte rcv_CRC16_hi;
			byte rcv_CRC16_low;
			int rcvFrameno =0;

			rcv_CRC16_hi = downloadBytes[1];
			rcv_CRC16_low = downloadBytes[2];

			// The byte is signed, so the product can be negative; the mask keeps only the high
			// byte. Bytes 0x01,0x02 give 258, and 0x80,0x00 gives 0x8000 rather than a negative
			// value. 0xFFFF is taken as frame 0.
			rcvFrameno = downloadBytes[3]*256;
			rcvFrameno &= 0x0000ff00;
			rcvFrameno += (downloadBytes[4] & 0x000000ff);
			if(rcvFrameno == 0x0000ffff)
				rcvFrameno = 0;
			BtLogger.logWarning(TAG,
					"downLoadSingleFile-10-: rcv_CRC16_hi = " + rcv_CRC16_hi + ",rcv_CRC16_low="
							+ rcv_CRC16_low+",rcvFrameno="+rcvFrameno);

			downloadBuffer.clear();
			byte[] tmp = new byte[20];

			// When the device's CRC differs, every frame is sent again;
			// otherwise sending resumes at rcvFrameno.
			boolean needResend = false;

			tmp[0] = 0x06;

			new Crc16();
			// The CRC covers all of data, not just the first length bytes. A mismatch with the
			// device's CRC forces every frame to be sent; a match lets sending resume at
			// rcvFrameno.
			short crc16 = Crc16.crc16(data);

			byte low_InByte = (byte) (crc16 & 0x00ff);
			byte hi_InByte = (byte) ((crc16 >> 8) & 0x00ff);

			BtLogger.logWarning(TAG,
					"downLoadSingleFile-11-: data_CRC16 = " + (crc16 & 0xffff)
							+ ",data_CRC16_hi=" + (hi_InByte & 0xff)
							+ ",data_CRC16_low=" + (low_InByte & 0xff));

			if (hi_InByte != rcv_CRC16_hi || low_InByte != rcv_CRC16_low) {
				needResend = true;
			}

			tmp[1] = hi_InByte;
			tmp[2] = low_InByte;

			// Rounds up to whole 4096-byte frames, for example length 10000 gives 3.
			int numOfKB = (length + 4096 - 1) / (4096);

			BtLogger.logWarning(TAG, "downLoadSingleFile-12-: size = "
					+ length + ",totalframe=" + numOfKB+",rcvFrameno="+rcvFrameno);
			// Handshake layout is 7 bytes: 0x06, CRC high, CRC low, then length big-endian. Length
			// 10000 gives 00 00 27 10.
			tmp[3] = (byte) ((length >> 24) & 0xff);
			tmp[4] = (byte) ((length >> 16) & 0xff);
			tmp[5] = (byte) ((length >> 8) & 0xff);
			tmp[6] = (byte) (length & 0xff);



			for(int i = 0;i < 7;i++)
				downloadBuffer.add(tmp[i]);

			downloadIdle = true;
			if (exchangeData2(downloadBuffer, 5000) < 0) {
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(
								new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;
			}

			 BtLogger.logWarning(TAG,
			 "downLoadSingleFile-13-:mDownLoadCondition block");
			 downloadCondition.block(1000*10);
			 downloadCondition.close();
			 BtLogger.logWarning(TAG,
			 "downLoadSingleFile-14-:mDownLoadCondition close");

			BtLogger.logWarning(TAG,
					"downLoadSingleFile-15-:mDownloadState=" + downloadState);

			if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {

				switch (downloadState) {
				case DOWNLOAD_TIMEOUT:
					BtLogger.logError(TAG,
							"downLoadSingleFile-16-:DOWNLOAD_TIMEOUT");
					downloadBuffer.clear();
					downloading = false;
					downloadDone = false;
					downloadOffset = 0;
					downloadIdle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					new Thread(new Runnable() {
						@Override
						public void run() {
							fireOnCommExchangeError(
									new CommException(CommException.COMM_ERROR_NOT_CONNECTED));
						}

					}).start();
					return -1;

				case DOWNLOAD_ERROR:
					BtLogger.logError(TAG,
							"downLoadSingleFile-17-:DOWNLOAD_ERROR");
					downloadBuffer.clear();
					downloading = false;
					downloadDone = false;
					downloadOffset = 0;
					downloadIdle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					new Thread(new Runnable() {
						@Override
						public void run() {
							fireOnCommExchangeError(
									new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
						}

					}).start();
					return -1;

				default:
					BtLogger.logError(TAG,
							"downLoadSingleFile-18-:default--DOWNLOAD_ERROR");
					downloadBuffer.clear();
					downloading = false;
					downloadDone = false;
					downloadOffset = 0;
					downloadIdle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					new Thread(new Runnable() {
						@Override
						public void run() {
							fireOnCommExchangeError(
									new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
						}

					}).start();
					return -1;

				}
			}

			// The device must acknowledge the handshake with 0x06 in the first reply byte.
			if (downloadBytes[0] != 0x06) {
				BtLogger.logWarning(TAG,
						"downLoadSingleFile-19-:hand shake failed,tmprcv!=0x06");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;
			}


			try {
				// An interrupt during this pause ends the download as a failure.
				Thread.sleep(100);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
				BtLogger.logWarning(TAG,
						"downLoadSingleFile-20-:downLoad IOException");
				downloadBuffer.clear();
				downloading = false;
				downloadDone = false;
				downloadOffset = 0;
				downloadIdle = true;
				downloadState = DownloadState.DOWNLOAD_END;
				new Thread(new Runnable() {
					@Override
					public void run() {
						fireOnCommExchangeError(new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
					}

				}).start();
				return -1;
			}
			byte[] sdcardInbuf = new byte[2048];
			byte[] sdcardInbuf2 = new byte[2048 + 4];// 加一个buf的目的是为了用来將帧头包含进去
			int j = 0;
			int sendLen = 0;
			int sendLeft = length;// 已经发送PC的帧头中，告诉PC文件长度

			for (j = 0; j < numOfKB; j++) {
				BtLogger.logWarning(TAG,
						"downLoadSingleFile-21-: totalFrame=" + numOfKB+",rcvFrameno="+rcvFrameno+",i="+j);
				// Each frame goes out as two 2048-byte chunks, at h = 0 and h = 0x800.
				for (int h = 0; h < 0x1000; h += 0x800) {
					downloadDone = true;
					int m = 0, k = 0;

					if (sendLeft > 0x800) {
						m = 0x800;
					} else {
						m = sendLeft;
					}
					BtLogger.logWarning(TAG,
							"downLoadSingleFile-22-: h=0,sendLen="+sendLen+",sendLeft="+sendLeft);
					// The offset always moves forward, even for frames that are skipped, so a
					// resumed frame still reads from j * 4096.
					for (k = 0; k < m; k++) {
						sdcardInbuf[k] = data[k + sendLen];
					}


					sendLen = sendLen + k;
					sendLeft = (length - sendLen);

					// The chunk header is the frame number, high byte then low byte (so at most
					// 65536 frames), then a last-chunk flag, then 0. The flag is 1 for the second
					// half or for any chunk shorter than 2048. When the data ends in a frame's
					// first half, the second half still goes out with k = 0 as a 4-byte
					// header-only packet.
					if (needResend || j >= rcvFrameno) {
						sdcardInbuf2[0] = (byte) (j / 256);
						sdcardInbuf2[1] = (byte) (j % 256);

						if ((h == 0x800) || (k < 0x800)) {
							sdcardInbuf2[2] = 1;
						} else {
							sdcardInbuf2[2] = 0;
						}
						sdcardInbuf2[3] = 0;

						System.arraycopy(sdcardInbuf, 0, sdcardInbuf2, 4, k);
						downloadBuffer.clear();
						for (int b = 0; b < k + 4; b++) {
							downloadBuffer.add(sdcardInbuf2[b]);
						}


						downloadIdle = false;
						if (exchangeData2(downloadBuffer, 1000) < 0) {
							BtLogger.logWarning(TAG,
									"downLoadSingleFile-23-:downloadSendData failed");
							downloadBuffer.clear();


							downloading = false;
							downloadDone = false;
							downloadOffset = 0;
							downloadIdle = true;
							downloadState = DownloadState.DOWNLOAD_END;
							new Thread(new Runnable() {
								@Override
								public void run() {
									fireOnCommExchangeError(
											new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
								}

							}).start();

							return -1;
						}

						 BtLogger.logWarning(TAG,
						 "downLoadSingleFile-24-:mDownLoadCondition block");
						 downloadCondition.block(1000*10);
						 downloadCondition.close();
						 BtLogger.logWarning(TAG,
							"downLoadSingleFile-25-:mDownLoadCondition close");
						 BtLogger.logWarning(TAG,
							"downLoadSingleFile-26-:mDownloadState=" +
							  downloadState);

						// Each chunk must be answered with DOWNLOAD_SEND_OK. These failures return
						// without firing an error callback.
						if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {
							switch (downloadState) {
							case DOWNLOAD_TIMEOUT:
								BtLogger.logError(TAG,
										"downLoadSingleFile-27-:DOWNLOAD_TIMEOUT");
								downloadBuffer.clear();
								downloading = false;
								downloadDone = false;
								downloadOffset = 0;
								downloadIdle = true;
								downloadState = DownloadState.DOWNLOAD_END;
								return -1;

							case DOWNLOAD_ERROR:
								BtLogger.logError(TAG,
										"downLoadSingleFile-28-:DOWNLOAD_ERROR");
								downloadBuffer.clear();
								downloading = false;
								downloadDone = false;
								downloadOffset = 0;
								downloadIdle = true;
								downloadState = DownloadState.DOWNLOAD_END;

								return -1;

							default:
								BtLogger.logError(TAG,
										"downLoadSingleFile-29-:default--DOWNLOAD_ERROR");
								downloadBuffer.clear();
								downloading = false;
								downloadDone = false;
								downloadOffset = 0;
								downloadIdle = true;
								downloadState = DownloadState.DOWNLOAD_END;

								return -1;

							}
						}
					}
				}// for h


				if (needResend || j >= rcvFrameno) {
					// When frameReady is set, progress is reported against retryCount2 instead of
					// the frame count.
					if(frameReady)
					{
						currentFrame = j;
						frameLimit2 = retryCount2;
						new Thread(new Runnable() {
							@Override
							public void run() {
								fireOnExchangeProgress(currentFrame, frameLimit2);
							}
						}).start();
					}
					else
					{
						currentFrame = j;
						frameLimit2 = numOfKB;
						new Thread(new Runnable() {
							@Override
							public void run() {
								fireOnExchangeProgress(currentFrame, frameLimit2);
							}
						}).start();
					}
				}
			}// for j

			if (j == numOfKB) {
			    return 0;
			} else {
				return -1;
			}

		} else {
			BtLogger.logWarning(TAG,
					"downLoadSingleFile-9-:hand shake failed,tmprcv!=0x50");
			downloadBuffer.clear();
			downloading = false;
			downloadDone = false;
			downloadOffset = 0;
			downloadIdle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			new Thread(new Runnable() {
				@Override
				public void run() {
					fireOnCommExchangeError(new CommException(CommException.COMM_ERROR_DOWNLOAD_ERROR));
				}

			}).start();
			return -1;
		}

	}

	private HandlerThread connectBroadcastThread = null;
	boolean stopped = false;
	CommLooperThread ctrlThread = null;
	Timer exchangeTimer = null;
	private boolean initialized = false;
	private boolean fileReceiving;
	private byte[] configBytes;
	private boolean downloadAbort;
	private int retryCount2;
	private short receivedCrc;
	private int messageCrcError;
	private boolean frameReady;
	boolean cancelled = false;
	int currentFrame;
	int frameLimit2;

	/**
	 * Returns null until getInstance2 has created the instance; it never creates one.
	 */
	public static BluetoothCommManager getInstance3(){
		BtLogger.logWarning("BluetoothCommManager", "getInstance() begin!");
		Log.w("BluetoothCommManager", "BluetoothManager version="+version);
		if(instance2 == null){
			return null;
		}else{
			return instance2;
		}

	}

	static BroadcastReceiver connectStateReceiver = new ConnectStateReceiver();

	static boolean connectStateReceiverRegistered = false;

	/**
	 * Synchronized so concurrent callers share one instance. A different context replaces the
	 * stored one. The connect-state receiver is first unregistered from the old context, since
	 * registration belongs to that context.
	 */
	public synchronized static BluetoothCommManager getInstance2(Context context){
		BtLogger.logWarning("BluetoothCommManager", "getInstance(Context ctx) begin!Context="+context);
		Log.w("BluetoothCommManager", "BluetoothManager version="+version);
		if(instance2 == null){
			BtLogger.logWarning("BluetoothCommManager", "mBtCommManager == null, creat a new mBtCommManager!");
			instance2 = new BluetoothCommManager(context);
		} else if (context != BluetoothCommManager.context) {
			BtLogger.logWarning("BluetoothCommManager",
					"context is not equal last, refresh it!");
			BtLogger.logWarning("BluetoothCommManager",
					"getInstance()--ConnectStateReceiverRegistered="
							+ connectStateReceiverRegistered);
			if (connectStateReceiverRegistered
					&& connectStateReceiver != null) {
				BtLogger.logWarning("BluetoothCommManager",
						"unregister bluetoothConnectStateRequest Receiver");
				try{
					BluetoothCommManager.context.unregisterReceiver(
							connectStateReceiver);
					connectStateReceiverRegistered = false;
				}
			    catch (IllegalArgumentException e)
				{
					 BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--1--");
				}
				catch(Exception e)
				{
					 BtLogger.logWarning("BluetoothCommManager", "--unknown Exception catched--1--");
				}

			}
			BluetoothCommManager.context = context;
		}
		return instance2;
	}

	void resetSequence() {
		sequence = 0;
	}

	void clearAborted() {
		aborted = false;
	}

	void clearBroadcastThread() {
		broadcastThread = null;
	}

	/**
	 * Restores the default timeouts of 1 s wait and 5 s exchange, mode 2, and no exchange in
	 * progress.
	 */
	void resetExchangeSettings() {
		waitTimeout = 1000L;
		exchangeTimeout = 5000L;
		exchangeMode = 2;
		exchanging = false;
	}

	void clearCancelled() {
		cancelled = false;
	}

	void clearExchangeTimer() {
		exchangeTimer = null;
	}

	void clearStopped() {
		stopped = false;
	}

	void resetWaitTimeout() {
		waitTimeout = 1000L;
	}

	void clearUnpackThread() {
		unpackThread = null;
	}

	void clearCtrlThread() {
		ctrlThread = null;
	}

}
