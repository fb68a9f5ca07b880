/*
 * Runs a file download to a device over a Bluetooth socket and rebuilds the device's reply frames
 * from the incoming bytes. The constructor starts a reader thread, a control thread and an unpack
 * looper thread. download reads the file, classifies it by its 16-byte header and sends request,
 * info, data and finish payloads through exchangeData5. exchangeData5 frames each payload, arms
 * timers and blocks on sendCondition; download then waits on downloadCondition and branches on
 * mDownloadState. Incoming bytes go through unpackBluetoothFrame, which posts complete frames to
 * ctrlHandler. Flags shared by the send and receive paths are updated under exchangeLock, and
 * downLoadEnd tears the timers and loopers down.
 */
package com.landicorp.download;

import android.bluetooth.BluetoothSocket;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;

import com.landicorp.bluetooth.comm.ConnectionListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Nearly every field is package-private, and each helper thread is constructed with this instance,
 * so send state, parser state and download progress all live on one object.
 */
public final class BluetoothDownloader {
	/**
	 * Static, so it is shared by every instance; the constructor resets it to null,
	 * unpackBluetoothFrame posts finished frames only while it is non-null, and downLoadEnd quits
	 * its looper and clears it.
	 */
	static Handler ctrlHandler = null;
	private static boolean connected = false;
	ConnectThread frameSender = null;
	boolean sending = false;
	ConditionVariable ackCondition = null;
	Lock sendLock = null;

	BluetoothReaderThread btReaderThread;
	CtrlThread ctrlThread = null;
	UnpackLooperThread unpackThread = null;

	/**
	 * Parser state for unpackBluetoothFrame: the field of the frame the next byte belongs to; it
	 * persists between calls, so one frame may span several reads.
	 */
	UnpackState unpackState = UnpackState.STX;
	/**
	 * Received bytes not yet consumed by the parser; bytes are appended at the end and removed
	 * from index 0.
	 */
	ArrayList rawDataList = new ArrayList();
	/**
	 * Payload bytes of the frame being parsed; cleared once the frame reaches ETX.
	 */
	ArrayList frameDataList = new ArrayList();
	Packet currentFrame = null;
	/**
	 * XOR of every byte from the frame type through the last payload byte; STX and the checksum
	 * byte itself are not included.
	 */
	byte runningLrc = (byte) 0;
	private Object frameLock = new Object();
	/**
	 * Guards the parser fields in unpackBluetoothFrame and in the constructor's reset of them.
	 */
	Object unpackLock = new Object();
	private Object ackLock = new Object();
	boolean deviceOpen = false;
	boolean exchanging = false;
	/**
	 * Link state values used here: 0 after a failed connect, 2 connected and idle, 3 while
	 * exchangeData5 waits for the reply, 4 when a frame arrived while idle.
	 */
	int exchangeState;
	Lock exchangeLock = null;
	/**
	 * Recomputed by every exchangeData5 call from the payload size; stopReceipt restores 1000.
	 */
	long ackTimeout = 1000;
	/**
	 * Set per exchange to the larger of the caller's timeout and ackTimeout; stopReceipt restores
	 * 5000.
	 */
	long responseTimeout = 5000;
	boolean crcError = false;
	boolean ackReceived = false;
	public Handler dataHandler = null;

	/**
	 * Resets all state, starts the reader, control and unpack threads in that order, and only then
	 * marks the device open in idle state 2.
	 */
	public BluetoothDownloader(BluetoothSocket btSocket) {
		ctrlThread = null;
		unpackThread = null;
		currentFrame = null;
		runningLrc = 0;
		deviceOpen = false;
		exchanging = false;
		crcError = false;
		ctrlHandler = null;
		ackReceived = false;
		dataHandler = null;
		resendCount = 0;
		ackTimer = null;
		responseTimer = null;
		pendingCommand = null;
		responseTimerEnabled = true;
		sendCondition = new ConditionVariable();

		connected = false;
		fileStepCount = 0;
		downloading = false;
		frameSending = false;
		unpackState = UnpackState.STX;
		exchangeLock = new ReentrantLock();
		sendLock = new ReentrantLock();

		rawDataList.clear();
		frameDataList.clear();
		currentFrame = new Packet();
		try {
			// The sequence counter is reset to a byte derived from Random: nextInt() % 256 lies in
			// -255..255, and the cast keeps only its low 8 bits.
			FrameSequencer.reset((byte) (new Random(256).nextInt() % 256));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Parser state is set again under unpackLock before the reader thread exists, so the first
		// bytes delivered start at STX with an empty buffer and a zero checksum.
		synchronized (unpackLock) {
			unpackState = UnpackState.STX;
			rawDataList.clear();
			frameDataList.clear();
			currentFrame = new Packet();
			runningLrc = 0;
		}

		// The reader thread owns the socket; sendCommand writes through it, so it must exist
		// before any exchange.
		btReaderThread = new BluetoothReaderThread(this, btSocket);
		btReaderThread.start();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		DownloadLogger.info("landiDownload", "creat CtrlThread");
		ctrlThread = new CtrlThread(this, (byte) 0);
		ctrlThread.start();

		DownloadLogger.info("landiDownload", "creat UnpackDataThread");
		unpackThread = new UnpackLooperThread(this);
		unpackThread.start();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// deviceOpen turns true only after all three threads have been started and both 100 ms
		// pauses have passed; until then exchangeData5 returns -2.
		deviceOpen = true;
		exchanging = false;
		exchangeState = 2;
	}

	/**
	 * Wraps the Frame into a Packet through FrameSequencer and writes its bytes through the reader
	 * thread. A NullPointerException, for example after downLoadEnd has cleared btReaderThread, is
	 * logged and handed to NpeRecoveryThread. The result is always 0, so callers cannot tell a
	 * failed write from a good one.
	 */
	final int sendCommand(Frame paramFrame) {
		try {
			Packet localFrame = FrameSequencer.buildFrame(paramFrame);
			btReaderThread.write(localFrame.toBytes());
		} catch (NullPointerException npe) {
			DownloadLogger.info("landiDownload",
					"exchangeData(CommData commdata)--NullPointerException");
			new NpeRecoveryThread(this).start();
		}
		return 0;
	}

	/**
	 * Sends one data frame and blocks until the send condition is opened.
	 *
	 * @return 0 when sent, -1 while another exchange is running, -2 when the
	 *         device is not open
	 */
	private int exchangeData5(List dataToSend, long timeout) {

		int res = 0;

		// exchangeLock makes the test and set of exchanging atomic; every branch below releases it
		// exactly once, and the sending branch does so before blocking so the receive side can
		// take it.
		exchangeLock.lock();

		DownloadLogger.info("landiDownload", "exchange timeout:" + timeout);
		if (!deviceOpen) {
			DownloadLogger.info("landiDownload",
					"exhangeData Device is not open");

			exchangeLock.unlock();
			res = -2;

		} else {
			if (!exchanging) {
				exchanging = true;
				exchangeState = 3;

				byte[] toSendBuf = new byte[dataToSend.size()];
				for (int i = 0; i < dataToSend.size(); i++) {
					toSendBuf[i] = (Byte) dataToSend.get(i);
				}
				// Integer division gives 1500 ms plus 1000 ms for each full 3072 bytes: a 7-byte
				// info payload or a 2052-byte data half gets 1500, and a 4000-byte payload gets
				// 2500.
				ackTimeout = toSendBuf.length / 3072 * 1000 + 1500;

                new StringBuilder("mAckTimeout = ")
                        .append(ackTimeout);
				// Any earlier ack timer is cancelled first, so only one IdleTimeoutTask is pending
				// for each exchange.
				if (this.ackTimer != null) {
					this.ackTimer.cancel();
					this.ackTimer = null;
				}
				this.ackTimer = new Timer();
				this.ackTimer.schedule(new IdleTimeoutTask(this),
						this.ackTimeout);
				// The response wait is the larger of the two values: a caller timeout of 5000
				// against an ackTimeout of 1500 gives 5000, while 1000 against 1500 gives 1500.
				if (timeout > this.ackTimeout) {
					responseTimeout = timeout;
				} else {
					this.responseTimeout = ackTimeout;
				}
				// Callers clear responseTimerEnabled for data halves, the CRC announcement and the
				// finish payload, so those exchanges arm only the ack timer.
				if (responseTimerEnabled) {
					if (this.responseTimer != null) {
						this.responseTimer.cancel();
						this.responseTimer = null;
					}
					this.responseTimer = new Timer();
					this.responseTimer.schedule(new ErrorTimeoutTask(this),
							this.responseTimeout);
				}
				// Every payload goes out as command byte 68; the Frame is kept in pendingCommand
				// after the write.
				pendingCommand = new Frame((byte) 68, dataToSend);
				this.sendCommand(this.pendingCommand);
				// sendCondition is closed after the write and the lock is released before
				// blocking; this block has no timeout, so the call returns only when another
				// thread opens the condition.
				sendCondition.close();
				exchangeLock.unlock();
				DownloadLogger.debug("landiDownload",
						"mSendFrameBlockConditione block");

				sendCondition.block();
				DownloadLogger
						.info("landiDownload",
								"mSendFrameBlockConditione block and close...");
			} else {

				DownloadLogger
						.info("landiDownload",
								"exchanging data,can't enter exchanging data");
				exchangeLock.unlock();
				res = -1;
			}
		}

		return res;
	}

	/**
	 * Outcome of the last exchange as read by download and downloadSingleFile after each wait on
	 * downloadCondition.
	 */
	DownloadState mDownloadState = DownloadState.DOWNLOAD_START;
	/**
	 * Created anew by each download call; every wait on it is capped at 10 s and followed by
	 * close, so the next wait blocks again.
	 */
	ConditionVariable downloadCondition = null;
	/**
	 * downloadSingleFile reads bytes 0 to 4 of the reply to its request: a status byte that must
	 * be 0x50, the device's CRC high and low bytes, and a big-endian frame number.
	 */
	byte[] responseBuffer = new byte[512];
	private byte[] finishPacket = { 0x60, 0x55, 0x55, 0x55, 0x55 };

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
			throws T {
		throw (T) thrown;
	}
	/**
	 * download single file .
	 * 
	 * @param fileData
	 *            file data
	 * @param fileType
	 *            file type
	 * @param fileLen
	 *            file length
	 * @return 0--success <0 fail
	 */

	private int downloadSingleFile(byte[] fileData, int fileType, int fileLen) {

		DownloadLogger.debug("landiDownload", "downLoadSingleFile begin,type="
				+ fileType);
		// Per-file state is reset and the reply buffer zeroed, so bytes left from an earlier file
		// cannot pass the checks below.
		mDownloadState = DownloadState.DOWNLOAD_START;
		responseTimerEnabled = false;
		frameSending = false;
		sentCount = 0;
		for (int i = 0; i < this.responseBuffer.length; i++) {
			this.responseBuffer[i] = 0;
		}
		// The request payload is 'P' followed by one type letter, so fileType 2 sends "PP" and
		// fileType 50 sends "PN"; any type not listed, 3 included, returns -1 before anything is
		// sent.
		outgoingBytes.clear();
		outgoingBytes.add((byte) 'P');
		if (fileType == 0) {
			outgoingBytes.add((byte) 'C');
		} else if (fileType == 1) {
			outgoingBytes.add((byte) 'U');
		} else if (fileType == 2) {
			outgoingBytes.add((byte) 'P');
		} else if (fileType == 4) {
			outgoingBytes.add((byte) 'D');
		} else if (fileType == 5) {
			outgoingBytes.add((byte) 'G');
		} else if (fileType == 6) {
			outgoingBytes.add((byte) 'H');
		}else if(fileType == 7){
			outgoingBytes.add((byte)'O');
		}else if (fileType == 50) {
			outgoingBytes.add((byte) 'N');
		} else {
			DownloadLogger.info("landiDownload", "no surport type--2");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new SingleFileTypeErrorThread(this).start();
			return -1;
		}
		this.responseTimerEnabled = true;
		int i = exchangeData5(outgoingBytes, 5000);
		if (i < 0) {
			DownloadLogger.info("landiDownload", "downloadSendData failed--1");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new RequestSendFailThread(this).start();
			return -2;
		}

		// If the wait times out and nothing has changed the state, it is still DOWNLOAD_START from
		// the start of this method and falls to the default branch, which returns -2.
		this.downloadCondition.block(10000);
		this.downloadCondition.close();
		new StringBuilder("1--mDownloadState=").append(
				this.mDownloadState);
		switch (this.mDownloadState) {

		case DOWNLOAD_RECEIVE:

			break;

		case DOWNLOAD_TIMEOUT:

			DownloadLogger.info("landiDownload", "DOWNLOAD_TIMEOUT--1");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new RequestTimeoutThread(this).start();
			return -2;

		case DOWNLOAD_ERROR:

			DownloadLogger.info("landiDownload", "DOWNLOAD_ERROR--1");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new RequestErrorThread(this).start();
			return -2;

		default:

			DownloadLogger.info("landiDownload",
					"default--DOWNLOAD_ERROR--1");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new RequestDefaultErrorThread(this).start();
			return -2;

		}

		// A reply whose first byte is not 0x50 ends the file with -2.
		if (this.responseBuffer[0] != 0x50) {
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new RequestResponseFailThread(this).start();
			return -2;
		}

		byte rcv_CRC16_hi = this.responseBuffer[1];
		byte rcv_CRC16_low = this.responseBuffer[2];
		// The frame number is big-endian: bytes 0x00 0x05 give 5, and 0xFFFF is treated as 0 so
		// that every frame is sent.
		int rcvFrameno = ((this.responseBuffer[3] * 256) & (0xff00))
				+ (this.responseBuffer[4] & 0xff);
		if (rcvFrameno == 0xffff) {
			rcvFrameno = 0;
		}
		new StringBuilder("downLoad: rcv_CRC16_hi = ").append(
				rcv_CRC16_hi).append(",rcv_CRC16_low=").append(rcv_CRC16_low).append(
				",rcvFrameno=").append(rcvFrameno);

		outgoingBytes.clear();

		// The 7-byte info payload is 0x06, the CRC of the whole file data (high byte then low
		// byte), and fileLen big-endian; a fileLen of 10000 gives the length bytes 0x00 0x00 0x27
		// 0x10.
		byte[] sendData = new byte[20];
		sendData[0] = 6;
		Crc16 crc = new Crc16();
		short data_CRC16 = crc.crc16(fileData);
		byte data_CRC16_low = (byte) (data_CRC16 & 0xff);
		byte data_CRC16_hi = (byte) ((data_CRC16 >> 8) & 0xff);

		new StringBuilder("downLoad: data_CRC16 = ").append(
				data_CRC16 & 0xffff).append(",data_CRC16_hi=").append(data_CRC16_hi & 0xff)
				.append(",data_CRC16_low=").append(data_CRC16_low & 0xff);

		// isCrcOK is true only when the CRC reported by the device equals this file's CRC; only
		// then may frames below rcvFrameno be skipped.
		boolean isCrcOK = true;
		if ((data_CRC16_hi == rcv_CRC16_hi)
				&& (data_CRC16_low == rcv_CRC16_low)) {
			isCrcOK = true;
		} else {
			isCrcOK = false;
		}
		sendData[1] = data_CRC16_hi;
		sendData[2] = data_CRC16_low;

		int FRAME_BUF_LEN = 4096;
		int H_FRAME_BUF_LEN = 2048;
		// Rounds up to whole 4096-byte frames: a fileLen of 10000 gives 3 and 4096 gives 1.
		int totalFrame = (fileLen + FRAME_BUF_LEN - 1) / FRAME_BUF_LEN;

		new StringBuilder("downLoad: size = ").append(
				fileLen).append(",totalframe=").append(totalFrame).append(",rcvFrameno=")
				.append(rcvFrameno);

		sendData[3] = (byte) ((fileLen >> 24) & 0xff);
		sendData[4] = (byte) ((fileLen >> 16) & 0xff);
		sendData[5] = (byte) ((fileLen >> 8) & 0xff);
		sendData[6] = (byte) (fileLen & 0xff);
		for (i = 0; i < 7; i++) {
			outgoingBytes.add((byte) sendData[i]);

		}

		this.responseTimerEnabled = true;
		i = exchangeData5(outgoingBytes, 5000);
		if (i < 0) {
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new DataInfoSendFailThread(this).start();
			return -2;
		}
		this.downloadCondition.block(10000);
		this.downloadCondition.close();
		new StringBuilder("2--mDownloadState=").append(
				this.mDownloadState);
		// check download state
		switch (this.mDownloadState) {

		case DOWNLOAD_RECEIVE:

			break;

		case DOWNLOAD_TIMEOUT:

			DownloadLogger.info("landiDownload", "DOWNLOAD_TIMEOUT--1");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new DataInfoTimeoutThread(this).start();
			return -2;

		case DOWNLOAD_ERROR:

			DownloadLogger.info("landiDownload", "DOWNLOAD_ERROR--1");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new DataInfoErrorThread(this).start();
			return -2;

		default:

			DownloadLogger.info("landiDownload",
					"default--DOWNLOAD_ERROR--1");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new DataDefaultErrorThread(this).start();
			return -2;

		}

		// The info reply must start with 0x06; anything else returns -2.
		if (this.responseBuffer[0] != 0x06) {
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new FrameCheckFailThread(this).start();
			return -2;
		}

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new SleepInterruptedThread(this).start();
			return -8;
		}
		// Each 4096-byte frame is sent as up to two 2048-byte halves, each behind a 4-byte header.
		byte[] sendBuf = new byte[H_FRAME_BUF_LEN];
		byte[] sendData1 = new byte[H_FRAME_BUF_LEN + 4];

		i = 0;
		int leftLen = fileLen;
		int sendLen = 0;
		while (i < totalFrame) {

			new StringBuilder("downLoad: totalFrame=").append(totalFrame).append(",rcvFrameno=")
					.append(rcvFrameno).append(",i=").append(i);

			// The halves are at h = 0 and h = 2048. sendLen and leftLen advance whether or not a
			// half is sent, so skipped halves still move the read position in fileData.
			for (int h = 0; h < FRAME_BUF_LEN; h += H_FRAME_BUF_LEN) {
				frameSending = true;

				int blockLen;
				if (leftLen > H_FRAME_BUF_LEN) {
					blockLen = H_FRAME_BUF_LEN;
				} else {
					blockLen = leftLen;
				}

				new StringBuilder("downLoad: h=0,sendLen=").append(sendLen).append(",sendLeft=")
						.append(leftLen);
				int k;
				for (k = 0; k < blockLen; k++) {
					sendBuf[k] = fileData[k + sendLen];
				}
				sendLen += k;
				leftLen = fileLen - sendLen;

				// frames the device already holds with a matching CRC are skipped
				if ((!isCrcOK) || (i >= rcvFrameno)) {

						// The header is the frame index big-endian, then a flag byte, then 0; i =
						// 3 gives 0x00 0x03. The flag is 1 on the second half or on a half shorter
						// than 2048 bytes, otherwise 0.
						sendData1[0] = (byte) ((i / 256) & 0xff);
						sendData1[1] = (byte) ((i % 256) & 0xff);

						if ((h == H_FRAME_BUF_LEN) || (blockLen < H_FRAME_BUF_LEN)) {
							sendData1[2] = 1;
						} else {
							sendData1[2] = 0;
						}
						sendData1[3] = 0;
						System.arraycopy(sendBuf, 0, sendData1, 4, blockLen);

						outgoingBytes.clear();
						for (k = 0; k < blockLen + 4; k++) {
							outgoingBytes.add(sendData1[k]);
						}

						// A data half arms only the ack timer; with a 2052-byte payload the ack
						// wait is 1500 ms.
						this.responseTimerEnabled = false;
						k = exchangeData5(this.outgoingBytes, 1000);
						if (k < 0) {
							outgoingBytes.clear();
							downloading = false;
							frameSending = false;
							sentCount = 0;
							responseTimerEnabled = true;
							mDownloadState = DownloadState.DOWNLOAD_END;
							new FrameSendFailThread(this).start();
							return -5;
						}
						this.downloadCondition.block(10000);
						this.downloadCondition.close();
						new StringBuilder("3--mDownloadState=").append(
								this.mDownloadState);

						// Each half must end in DOWNLOAD_SEND_OK; any other state ends the file
						// with -5.
						switch (this.mDownloadState) {

						case DOWNLOAD_SEND_OK:
							break;
						case DOWNLOAD_TIMEOUT:

							DownloadLogger.info("landiDownload", "DOWNLOAD_TIMEOUT--3");
							outgoingBytes.clear();
							downloading = false;
							frameSending = false;
							sentCount = 0;
							responseTimerEnabled = true;
							mDownloadState = DownloadState.DOWNLOAD_END;
							return -5;

						case DOWNLOAD_ERROR:

							DownloadLogger.info("landiDownload", "DOWNLOAD_ERROR--3");
							outgoingBytes.clear();
							downloading = false;
							frameSending = false;
							sentCount = 0;
							responseTimerEnabled = true;
							mDownloadState = DownloadState.DOWNLOAD_END;
							return -5;

						default:
							DownloadLogger.info("landiDownload", "default--DOWNLOAD_ERROR--3");
							outgoingBytes.clear();
							downloading = false;
							frameSending = false;
							sentCount = 0;
							responseTimerEnabled = true;
							mDownloadState = DownloadState.DOWNLOAD_END;
							return -5;

						}

					}

				}

				// i moves on once per 4096-byte frame; a frame that was sent also starts a
				// progress thread with resumeFrame = i and, in container mode, the frames of files
				// already finished, otherwise this file's total.
				if (isCrcOK && (i < rcvFrameno)) {
					i++;
				} else {
					if ((unsMode) == true) {

						resumeFrame = i;
						resumeTotal = sentFrames;
						new ResumeUnsThread(this).start();
					} else {

						resumeFrame = i;
						resumeTotal = totalFrame;
						new ResumeThread(this).start();
					}


					i++;
				}

		}

		if (i == totalFrame) {
			return 0;
		} else {
			return -8;
		}
	}

	/**
	 *
	 * @param fileName
	 * @return 0-success,<0 failed
	 */
	public final int download(final String fileName, final ConnectionListener callback) {
		this.fileMode = 0;
		this.downloadCallback = callback;

		if (this.deviceOpen != true) {
			DownloadLogger.info("landiDownload",
					"downLoad: Device is not open");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new DeviceNotOpenThread(this).start();
			return -6;
		}

		// downloading is set just below and is cleared by the failure paths and by downLoadEnd, so
		// a second call in between returns -7.
		if (downloading) {
			DownloadLogger
					.info("landiDownload",
							"downLoad:  is downloading state,you cann't download again");

			new AlreadyDownloadingThread(this).start();
			return -7;
		}

		this.downloadCondition = new ConditionVariable();
		this.lastCallback = callback;
		this.downloading = true;
		this.mDownloadState = DownloadState.DOWNLOAD_START;
		this.responseTimerEnabled = false;
		this.frameSending = false;
		this.sentCount = 0;

		int ret = 0;
		for (int i = 0; i < this.responseBuffer.length; i++) {
			responseBuffer[i] = 0;
		}

		int i = 0;
		// A name ending in "NLP" or "nlp" selects fileMode 1, which skips the header check and
		// downloads the file as type 50.
		if ((fileName.endsWith("NLP")) || (fileName.endsWith("nlp"))) {
			DownloadLogger.debug("landiDownload", "newLand download--0");
			fileMode = 1;
		}

		FileInputStream mFileInputStream = null;
		try {
			mFileInputStream = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new FileNotFoundThread(this).start();
			return -3;
		}

		int size = 0;
		try {
			// The file is read with one read call of available() bytes; a short read is rejected
			// below rather than retried.
			size = mFileInputStream.available();
		} catch (IOException e1) {
			e1.printStackTrace();
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			try {
				mFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			new IoCloseThread(this).start();
			return -4;
		}

		byte[] rawData = new byte[size];
		int readLen = 0;
		try {
			readLen = mFileInputStream.read(rawData);
		} catch (IOException e1) {

			e1.printStackTrace();
			DownloadLogger
					.info("landiDownload",
							"downLoad: is.read failed--IOException--");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			try {
				mFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			new ReadFailThread(this).start();
			return -4;
		}

		if (readLen != size) {
			DownloadLogger.info("landiDownload", "downLoad: file size!=readLen"
					+ ",size=" + size + ",readLen=" + readLen);

			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			try {
				mFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			new SizeMismatchThread(this).start();
			return -4;
		}
		int fileLength = readLen;
		// Files under 16 bytes are rejected because the header check copies 16 bytes.
		if (fileLength < 16) {
			DownloadLogger.info("landiDownload",
					"fileLen<16, no surport this file");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			try {
				mFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			new FileTooShortThread(this).start();
			return -1;
		}
		try {
			mFileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			DownloadLogger.info("landiDownload",
					"downLoad: is.close() failed--IOException--11--");
			outgoingBytes.clear();
			downloading = false;
			frameSending = false;
			sentCount = 0;
			responseTimerEnabled = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new CloseFailThread(this).start();
			return -4;
		}

		// i now holds the file type code; it stays -1 only if UTF-8 decoding throws, which cannot
		// happen since every Java platform supports UTF-8.
		i = -1;
		byte[] compareBytes = new byte[16];
		if (fileMode == 0) {
			for (int j = 0; j < 16; j++) {
				compareBytes[j] = rawData[j];// get the file header data
			}
			try {
				// The first matching substring wins, so the order of these tests decides the type
				// when a header contains more than one keyword.
				String fileTypeString = new String(compareBytes, new String("UTF-8"));
				if (fileTypeString.contains("CTRL")) {
					i = 0;
				} else if (fileTypeString.contains("USER")) {
					i = 1;
				} else if (fileTypeString.contains("PAR")) {
					i = 2;
				} else if (fileTypeString.contains("LANDI-UNS")) {
					i = 3;
				} else if (fileTypeString.contains("FONT")) {
					i = 4;
				} else if (fileTypeString.contains("USCFG")) {
					i = 5;
				} else if (fileTypeString.contains("DBCFG")) {
					i = 6;
				} else if(fileTypeString.contains("PMPT")){
					i = 7;
				}else { // any other header is not supported
					DownloadLogger.info("landiDownload",
							"no surport type--0");
					outgoingBytes.clear();
					downloading = false;
					frameSending = false;
					sentCount = 0;
					responseTimerEnabled = true;
					mDownloadState = DownloadState.DOWNLOAD_END;

					new UnsupportedHeaderThread(this).start();
					return -1;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				DownloadLogger.info("landiDownload",
						"download:UnsupportedEncodingException");
			}
		} else if (fileMode == 1) {
			// type=50 same as 'N'
			i = 50;
		}

		int fileCntNum;
		int fileNum;
		// Container layout used here: the 16-byte header, the container CRC low byte at 16 and
		// high byte at 17, the entry count little-endian at 18..19, and a CRC over every byte from
		// 18 to the end.
		if (i == 3) {
			unsMode = true;

			int prefixLen = 18;
			int headLen = 32;
			// file table entries are 32 bytes; offset and length are little-endian ints at 128 and 132
			int entryOffset = 113;

			// The entry count at bytes 18 and 19 must exist, so at least 20 bytes are needed.
			if (size < prefixLen + 2) {
				DownloadLogger.info("landiDownload",
						"download:uns file too short");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				new FileTooShortThread(this).start();
				return -1;
			}

			byte unsCrcLow = rawData[16];
			byte unsCrcHi = rawData[17];

			// Little-endian count: byte 18 = 0x03 and byte 19 = 0x00 give 3 entries.
			fileNum = (rawData[19] * 256) & (0xff00);
			fileNum |= (rawData[18]) & (0xff);
			new StringBuilder("download:rawFileData[16]=").append(
					rawData[16]).append(",rawFileData[17]=").append(rawData[17]).append(
					",rawFileData[18]=").append(rawData[18]).append(",rawFileData[19]=")
					.append(rawData[19]);
			new StringBuilder("download:((int)rawFileData[18])&0xff=").append(
					((rawData[18]) & 0xff));

			new StringBuilder("download:uns_CRC16_hi=").append(
					unsCrcHi).append(",uns_CRC16_low=").append(unsCrcLow);

			byte[] dataBytes = new byte[size - prefixLen];
			for (i = prefixLen; i < size; i++) {
				dataBytes[i - prefixLen] = rawData[i];
			}

			Crc16 crc16 = new Crc16();
			short mCrc16 = crc16.crc16(dataBytes);
			byte mCrc16_low = (byte) (mCrc16 & 0xff);
			byte mCrc16_hi = (byte) ((mCrc16 >> 8) & 0xff);
			new StringBuilder("download:cac_uns_CRC16_hi=").append(
					mCrc16_hi & 0xff).append(",cac_uns_CRC16_low=").append(mCrc16_low & 0xff)
					.append(",cac_uns_CRC16=").append(mCrc16 & 0xffff);

			if ((mCrc16_low != unsCrcLow) || (mCrc16_hi != unsCrcHi)) {
				DownloadLogger.info("landiDownload",
						"download:uns CRC wrong");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				new UnsCrcErrorThread(this).start();
				return -1;
			}

			int fileLen = 0, fileOffSet = 0;
			this.totalFrames = 0;
			this.sentFrames = 0;

			// A first pass checks every entry and sums its frames before anything is sent; entry k
			// = 1 has its offset at bytes 160..163 and its length at bytes 164..167.
			for (int k = 0; k < fileNum; k++) {

				// The highest byte an entry reads is 32k + 135, so it must lie below size.
				if (headLen * k + entryOffset + prefixLen + 4 >= size) {
					DownloadLogger.info("landiDownload",
							"download:k=" + k + ",file table out of range");
					outgoingBytes.clear();
					downloading = false;
					frameSending = false;
					sentCount = 0;
					responseTimerEnabled = true;
					mDownloadState = DownloadState.DOWNLOAD_END;

					new UnsEntryTypeErrorThread(this).start();
					return -1;
				}

				fileOffSet = ((rawData[headLen * k + entryOffset + prefixLen]
						* 256 * 256 * 256) & 0xff000000);
				fileOffSet |= ((rawData[headLen * k + entryOffset
						+ prefixLen - 1]
						* 256 * 256) & 0x00ff0000);
				fileOffSet |= ((rawData[headLen * k + entryOffset
						+ prefixLen - 2]
						* 256) & 0x0000ff00);
				fileOffSet |= (rawData[headLen * k + entryOffset + prefixLen - 3] & 0x000000ff);

				fileLen = ((rawData[headLen * k + entryOffset + prefixLen + 4]
						* 256 * 256 * 256) & 0xff000000);
				fileLen |= ((rawData[headLen * k + entryOffset + prefixLen
						+ 4 - 1]
						* 256 * 256) & 0x00ff0000);
				fileLen |= ((rawData[headLen * k + entryOffset + prefixLen
						+ 4 - 2]
						* 256) & 0x0000ff00);
				fileLen |= ((rawData[headLen * k + entryOffset + prefixLen + 4 - 3]) & (0x000000ff));

				new StringBuilder("download:k=").append(k).append(",fileOffSet=")
						.append(fileOffSet).append(",fileLen=").append(fileLen);

				// An entry must start inside the file, hold at least the 16 header bytes and end
				// within the file; the long sum keeps a large offset plus length from overflowing.
				if ((fileOffSet < 0) || (fileLen < 16)
						|| ((long) fileOffSet + fileLen > size)) {
					DownloadLogger.info("landiDownload",
							"download:k=" + k + ",file entry out of range");
					outgoingBytes.clear();
					downloading = false;
					frameSending = false;
					sentCount = 0;
					responseTimerEnabled = true;
					mDownloadState = DownloadState.DOWNLOAD_END;

					new UnsEntryTypeErrorThread(this).start();
					return -1;
				}

				for (int m = 0; m < 16; m++) {
					compareBytes[m] = rawData[fileOffSet + m];
				}

				try {
					String fileTypeString = new String(compareBytes, new String("UTF-8"));

					new StringBuilder("download:k=").append(k).append(",fileTypeString=")
							.append(fileTypeString);
					if (fileTypeString.contains("CTRL")) {
						new StringBuilder("download:k=").append(k).append(",file is CTRL file");
					} else if (fileTypeString.contains("USER")) {
						new StringBuilder("download:k=").append(k).append(",file is USER file");
					} else if (fileTypeString.contains("PAR")) {
						new StringBuilder("download:k=").append(k).append(",file is PARA file");
						// PAR entries are counted as at most 8192 bytes; the second pass applies
						// the same cap before sending.
						if (fileLen > 8192) { // if the file is PARA file,and
												// the
											// length >8k,set the length to 8k
							new StringBuilder("download:k=").append(k).append(",PARA file--fileLen=")
									.append(fileLen).append(",set it to 8192");
							fileLen = 8192;
						}else{
							new StringBuilder("download:k=").append(k).append(",PARA file--fileLen=")
									.append(fileLen);
						}
					} else if (fileTypeString.contains("FONT")) {
						new StringBuilder("download:k=").append(k).append(",file is FONT file");
					} else if (fileTypeString.contains("USCFG")) {
						new StringBuilder("download:k=").append(k).append(",file is USCFG file");
					} else if (fileTypeString.contains("DBCFG")) {
						new StringBuilder("download:k=").append(k).append(",file is DBCFG file");
					} else if (fileTypeString.contains("PMPT")) {
						new StringBuilder("download:k=").append(k).append(",file is PROMPT file");
					} else { // any other file type is not supported
						DownloadLogger.info("landiDownload",
								"download:k=" + k + ",no surport type--0");
						outgoingBytes.clear();
						downloading = false;
						frameSending = false;
						sentCount = 0;
						responseTimerEnabled = true;
						mDownloadState = DownloadState.DOWNLOAD_END;

						new UnsEntryTypeErrorThread(this).start();
						return -1;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					DownloadLogger.info("landiDownload",
							"download:i=0,UnsupportedEncodingException--11");
				}

				int FRAME_BUF_LEN = 4096;
				// Frames for one entry round up: a fileLen of 10000 gives 3, added to totalFrames.
				int singleFileTotalFrame = (fileLen + FRAME_BUF_LEN - 1) / FRAME_BUF_LEN;

				this.totalFrames += singleFileTotalFrame;

				new StringBuilder("download:k=").append(k).append(",fileLen=")
						.append(fileLen).append(",singleFileTotalFrame=").append(
						singleFileTotalFrame);
			}
			new StringBuilder("download:AllFileTotalFrame=").append(this.totalFrames);

			// The container CRC, high byte first, is announced with 0x70 before any entry is sent
			// and must be answered with DOWNLOAD_SEND_OK.
			this.outgoingBytes.clear();
			this.outgoingBytes.add((byte) 0x70);
			this.outgoingBytes.add(unsCrcHi);
			this.outgoingBytes.add(unsCrcLow);

			this.frameSending = true;
			this.responseTimerEnabled = false;

			if (exchangeData5(this.outgoingBytes, 1000) < 0) {
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				new UnsCrcSendFailThread(this).start();
				return -2;
			}

			this.downloadCondition.block(10000);
			this.downloadCondition.close();
			new StringBuilder("333333--mDownloadState=").append(
					this.mDownloadState);
			switch (this.mDownloadState) {

			case DOWNLOAD_SEND_OK:

				break;

			case DOWNLOAD_TIMEOUT:

				DownloadLogger.info("landiDownload", "DOWNLOAD_TIMEOUT--3");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				return -2;

			case DOWNLOAD_ERROR:

				DownloadLogger.info("landiDownload", "DOWNLOAD_ERROR--3");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				return -2;

			default:

				DownloadLogger.info("landiDownload",
						"default--DOWNLOAD_ERROR--3");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				return -2;

			}

			// The second pass reads each entry again, copies its bytes, finds its type code and
			// downloads it; the first non-zero result stops the loop, which leaves fileCntNum
			// below fileNum.
			for (fileCntNum = 0; fileCntNum < fileNum; fileCntNum++) {
				fileOffSet = ((rawData[headLen * fileCntNum + entryOffset
						+ prefixLen]
						* 256 * 256 * 256) & 0xff000000);
				fileOffSet |= ((rawData[headLen * fileCntNum + entryOffset
						+ prefixLen - 1]
						* 256 * 256) & 0x00ff0000);
				fileOffSet |= ((rawData[headLen * fileCntNum + entryOffset
						+ prefixLen - 2]
						* 256) & 0x0000ff00);
				fileOffSet |= (rawData[headLen * fileCntNum + entryOffset
						+ prefixLen - 3]) & (0x000000ff);

				fileLen = ((rawData[headLen * fileCntNum + entryOffset
						+ prefixLen + 4]
						* 256 * 256 * 256) & 0xff000000);
				fileLen |= ((rawData[headLen * fileCntNum + entryOffset
						+ prefixLen + 4 - 1]
						* 256 * 256) & 0x00ff0000);
				fileLen |= ((rawData[headLen * fileCntNum + entryOffset
						+ prefixLen + 4 - 2]
						* 256) & 0x0000ff00);
				fileLen |= ((rawData[headLen * fileCntNum + entryOffset
						+ prefixLen + 4 - 3]) & (0x000000ff));

				new StringBuilder("download:i=").append(fileCntNum).append(",fileOffSet=")
						.append(fileOffSet).append(",fileLen=").append(fileLen);

				// The copy relies on the bounds the first pass checked for this same entry.
				byte[] data = new byte[fileLen];
				for (i = fileOffSet; i < fileOffSet + fileLen; i++) {
					data[i - fileOffSet] = rawData[i];
				}

				for (int m = 0; m < 16; m++) {
					compareBytes[m] = data[m];
				}
				int fileTypeInt = -1;
				try {
					String fileTypeString = new String(compareBytes, new String("UTF-8"));
					new StringBuilder("download:i=").append(fileCntNum).append(",fileTypeString=")
							.append(fileTypeString);
					if (fileTypeString.contains("CTRL")) {
						new StringBuilder("download:i=").append(fileCntNum).append(",file is CTRL file");
						fileTypeInt = 0;
					} else if (fileTypeString.contains("USER")) {
						new StringBuilder("download:i=").append(fileCntNum).append(",file is USER file");
						fileTypeInt = 1;
					} else if (fileTypeString.contains("PAR")) {
						new StringBuilder("download:i=").append(fileCntNum).append(",file is PARA file");
						fileTypeInt = 2;
						if (fileLen > 8192) { // if the file is PARA file,and
												// the
											// length >8k,set the length to 8k
							new StringBuilder("download:i=").append(fileCntNum).append(",PARA file--fileLen=")
									.append(fileLen).append(",set it to 8192");
							fileLen = 8192;
						}else{
							new StringBuilder("download:i=").append(fileCntNum).append(",PARA file--fileLen=")
									.append(fileLen);
						}
					} else if (fileTypeString.contains("FONT")) {
						new StringBuilder("download:i=").append(fileCntNum).append(",file is FONT file");
						fileTypeInt = 4;
					} else if (fileTypeString.contains("USCFG")) {
						new StringBuilder("download:i=").append(fileCntNum).append(",file is USCFG file");
						fileTypeInt = 5;
					} else if (fileTypeString.contains("DBCFG")) {
						new StringBuilder("download:i=").append(fileCntNum).append(",file is DBCFG file");
						fileTypeInt = 6;
					} else if (fileTypeString.contains("PMPT")) {
						new StringBuilder("download:i=").append(fileCntNum).append(",file is PROMPT file");
						fileTypeInt = 7;
					} else { // any other file type is not supported
						DownloadLogger.info("landiDownload",
								"download:i=" + fileCntNum + ",no surport type--0");
						outgoingBytes.clear();
						downloading = false;
						frameSending = false;
						sentCount = 0;
						responseTimerEnabled = true;
						mDownloadState = DownloadState.DOWNLOAD_END;

						new UnsFileTypeErrorThread(this).start();
						return -1;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					DownloadLogger.info("landiDownload", "download:i="
							+ fileCntNum + ",UnsupportedEncodingException--11");
				}

				// A PAR entry sends only its first fileLen bytes, which is at most 8192 after the
				// cap.
				if (fileTypeInt == 2) {
					byte[] mData = new byte[fileLen];
					for (int m = 0; m < fileLen; m++) {
						mData[m] = data[m];
					}

					ret = downloadSingleFile(mData, fileTypeInt, fileLen);
					if (ret != 0) {
						break;
					}
				} else {
					ret = downloadSingleFile(data, fileTypeInt, fileLen);

					if (ret != 0) {
						break;
					}
				}

				// sentFrames counts the frames of finished entries; downloadSingleFile passes it
				// as resumeTotal in container mode.
				this.sentFrames += ((fileLen + 4096 - 1) / 4096);
			}
		} else {
			// A single file is treated as one entry; its CRC over the whole raw data is announced
			// with 0x70.
			fileNum = 1;
			Crc16 crc16 = new Crc16();
			short mCrc16 = crc16.crc16(rawData);
			byte mCrc16_low = (byte) (mCrc16 & 0xff);
			byte mCrc16_hi = (byte) ((mCrc16 >> 8) & 0xff);
			new StringBuilder("downLoad:0x70+crc-- data_CRC16 = ")
					.append(mCrc16 & 0xffff).append(",data_CRC16_hi=").append(
							mCrc16_hi & 0xff).append(",data_CRC16_low=").append(mCrc16_low & 0xff);

			this.outgoingBytes.clear();
			this.outgoingBytes.add((byte) 0x70);
			this.outgoingBytes.add(mCrc16_hi);
			this.outgoingBytes.add(mCrc16_low);

			this.frameSending = true;
			this.responseTimerEnabled = false;

			if (exchangeData5(this.outgoingBytes, 1000) < 0) {

				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				new CrcSendFailThread(this).start();
				return -2;
			}

			this.downloadCondition.block(10000);
			this.downloadCondition.close();
			new StringBuilder("444444444--mDownloadState=").append(
					this.mDownloadState);
			switch (this.mDownloadState) {

			case DOWNLOAD_SEND_OK:

				break;

			case DOWNLOAD_TIMEOUT:

				DownloadLogger.info("landiDownload", "DOWNLOAD_TIMEOUT--3");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				return -2;

			case DOWNLOAD_ERROR:

				DownloadLogger.info("landiDownload", "DOWNLOAD_ERROR--3");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				return -2;

			default:

				DownloadLogger.info("landiDownload",
						"default--DOWNLOAD_ERROR--3");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				return -2;

			}

			this.sentFrames = 0;
			unsMode = false;
			// A single PAR file is cut to its first 8192 bytes, so it is sent as at most 2 frames.
			if (i == 2) {
				if (fileLength > 8192) {
					new StringBuilder("download:PARA file--size=")
							.append(fileLength).append(",set it to 8192");
					fileLength = 8192;
				}

				int FRAME_BUF_LEN = 4096;
				this.totalFrames = ((fileLength + FRAME_BUF_LEN - 1) / FRAME_BUF_LEN);

				new StringBuilder("download:AllFileTotalFrame=").append(this.totalFrames);
				byte[] data = new byte[fileLength];
				for (int k = 0; k < fileLength; k++) {
					data[k] = rawData[k];
				}

				ret = downloadSingleFile(data, i, fileLength);
				if (ret == 0) {
					fileCntNum = 1;
				} else {
					fileCntNum = 0;
				}
			} else {
				int FRAME_BUF_LEN = 4096;
				this.totalFrames = ((fileLength + FRAME_BUF_LEN - 1) / FRAME_BUF_LEN);

				new StringBuilder("download:AllFileTotalFrame=").append(this.totalFrames);

				ret = downloadSingleFile(rawData, i, fileLength);
				if (ret == 0) {
					fileCntNum = 1;
				} else {
					fileCntNum = 0;
				}
			}
		}

		new StringBuilder("download:fileNum=").append(fileNum).append(",i=").append(
				fileCntNum);
		// The finish payload goes out only when every file succeeded; a single file counts 1 of 1
		// only when downloadSingleFile returned 0.
		if (fileCntNum == fileNum) {

			outgoingBytes.clear();
			for (i = 0; i < this.finishPacket.length; i++) {
				outgoingBytes.add(this.finishPacket[i]);
			}

			this.frameSending = true;
			this.responseTimerEnabled = false;
			if (exchangeData5(this.outgoingBytes, 1000) < 0) {
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;
				new FinishSendFailThread(this).start();
				return -8;
			}

			this.downloadCondition.block(10000);
			this.downloadCondition.close();
			new StringBuilder("4--mDownloadState=").append(
					this.mDownloadState);
			switch (this.mDownloadState) {

			case DOWNLOAD_SEND_OK:

				break;

			case DOWNLOAD_TIMEOUT:

				DownloadLogger.info("landiDownload", "DOWNLOAD_TIMEOUT--5");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				return -8;

			case DOWNLOAD_ERROR:

				DownloadLogger.info("landiDownload", "DOWNLOAD_ERROR--5");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				return -8;

			default:

				DownloadLogger.info("landiDownload",
						"default--DOWNLOAD_ERROR--5");
				outgoingBytes.clear();
				downloading = false;
				frameSending = false;
				sentCount = 0;
				responseTimerEnabled = true;
				mDownloadState = DownloadState.DOWNLOAD_END;

				return -8;

			}

			// Success is reported only after the finish payload ends in DOWNLOAD_SEND_OK.
			new DownloadSuccessThread(this).start();

			return 0;
		}

		// On failure the negative code of the failed downloadSingleFile is returned.
		new StringBuilder("Download failed--").append(fileCntNum).append(" files downloaded");
		return ret;
	}

	/**
	 * Cancels both timers, quits the control and data loopers and drops the thread references,
	 * then resets the download flags; after this sendCommand takes its NullPointerException path.
	 */
	public final void downLoadEnd() {
		DownloadLogger.info("landiDownload", "downloadEnd begin");

		// cancel Timer
        if (this.responseTimer != null) {
            // Timer.cancel discards any scheduled task, so neither timeout task fires after
            // teardown.
            this.responseTimer.cancel();
            this.responseTimer = null;
        }

		if (this.ackTimer != null) {
			this.ackTimer.cancel();
			this.ackTimer = null;
		}


		// threads end
		if (ctrlHandler != null) {
			// Frames are posted with obtainMessage(), whose what is 0, so removeMessages(0) drops
			// frames still queued before the looper quits.
			ctrlHandler.removeMessages(0);
			ctrlHandler.getLooper().quit();
			ctrlHandler = null;
			ctrlThread = null;
		}

		if (dataHandler != null) {
			dataHandler.removeMessages(0);
			dataHandler.getLooper().quit();
			dataHandler = null;
			unpackThread = null;
		}

		if (this.btReaderThread != null) {
			this.btReaderThread = null;
		}

		this.outgoingBytes.clear();
		this.downloading = false;
		this.frameSending = false;
		this.sentCount = 0;
		this.responseTimerEnabled = true;
		this.mDownloadState = DownloadState.DOWNLOAD_END;

		DownloadLogger.info("landiDownload", "downloadEnd end");

	}

	/**
	 * Parses the frame layout STX 0x02, type, frame number high and low, length high and low,
	 * payload, XOR checksum, ETX 0x03, one byte per loop step across as many calls as needed. A
	 * violation throws FrameException with error type -1 to -5 and leaves the buffer and state as
	 * they were, so recovery is left to the caller.
	 */
	public final void unpackBluetoothFrame(byte[] rawData, int dataLen) throws FrameException {
		try {
		synchronized (unpackLock) {
			for (int i = 0; i < dataLen; i++) {
				rawDataList.add((byte) rawData[i]);
			}

			new StringBuilder("UnPackBluetoothFrame, rawDataList.size="
					+ rawDataList.size() + ",curUnpackState="
					+ unpackState);

			while (rawDataList.size() != 0) {
				switch (unpackState) {
				case STX:
					if (((Byte) rawDataList.get(0)).byteValue() != 0x02) {
						FrameException fe = new FrameException("STX is wrong!");
						fe.setErrorType(-1);
						throw fe;
					}
					currentFrame.setStx(((Byte) rawDataList.get(0))
							.byteValue());
					rawDataList.remove(0);
					unpackState = UnpackState.FRAMETYPE;
					break;
				case FRAMETYPE:
					new StringBuilder("FRAMETYPE="
							+ rawDataList.get(0));
					// Only the frame types 0x50, 0x53, 0x41, 0x4E, 0x4D, 0x44 and 0x43 are
					// accepted; any other byte throws with error type -3.
					if ((((Byte) rawDataList.get(0)).byteValue() != 0x50)
							&& (((Byte) rawDataList.get(0)).byteValue() != 0x53)
							&& (((Byte) rawDataList.get(0)).byteValue() != 0x41)
							&& (((Byte) rawDataList.get(0)).byteValue() != 0x4E)
							&& (((Byte) rawDataList.get(0)).byteValue() != 0x4D)
							&& (((Byte) rawDataList.get(0)).byteValue() != 0x44)
							&& (((Byte) rawDataList.get(0)).byteValue() != 0x43)) {
						FrameException fe = new FrameException(
								"FrameType is wrong!");
						fe.setErrorType(-3);
						throw fe;
					}

					runningLrc = (byte) (runningLrc ^ ((Byte) rawDataList.get(0))
							.byteValue());

					currentFrame
							.setCommand(((Byte) rawDataList.get(0))
									.byteValue());
					rawDataList.remove(0);
					unpackState = UnpackState.FRAMENUMBER_HI;
					break;
				case FRAMENUMBER_HI:
					new StringBuilder("FRAMENUMBER_HI,FRAMENUMBER_HI="
							+ (((Byte) rawDataList.get(0)).byteValue() & 0xFF));
					runningLrc = (byte) (runningLrc ^ ((Byte) rawDataList.get(0))
							.byteValue());
					frameNumber = 0;
					// Big-endian frame number: 0x01 then 0x2C gives 300.
					frameNumber |= (((Byte) rawDataList.get(0)).byteValue() << 8) & 0xFF00;
					rawDataList.remove(0);
					unpackState = UnpackState.FRAMENUMBER_LO;
					break;
				case FRAMENUMBER_LO:
					new StringBuilder("FRAMENUMBER_LO,FRAMENUMBER_LO="
							+ (((Byte) rawDataList.get(0)).byteValue() & 0xFF));
					frameNumber |= ((int) ((Byte) rawDataList.get(0))
							.byteValue()) & 0xFF;
					new StringBuilder("RcvFrameNumber="
							+ frameNumber);
					runningLrc = (byte) (runningLrc ^ ((Byte) rawDataList.get(0))
							.byteValue());
					rawDataList.remove(0);
					currentFrame.setFrameNumber(frameNumber);
					unpackState = UnpackState.FRAMELENGTH_HI;
					break;
				case FRAMELENGTH_HI:
					runningLrc = (byte) (runningLrc ^ ((Byte) rawDataList.get(0))
							.byteValue());
					frameLength = 0;
					// frameLength is a short, so a high byte of 0x80 or more sign-extends to a
					// negative value, which the check below rejects; 0x08 then 0x04 gives 2052.
					frameLength = (short) (((Byte) rawDataList.get(0))
							.byteValue() << 8);
					rawDataList.remove(0);
					unpackState = UnpackState.FRAMELENGTH_LO;
					break;
				case FRAMELENGTH_LO:
					frameLength |= ((int) ((Byte) rawDataList.get(0))
							.byteValue()) & 0xFF;
					new StringBuilder("frameLength=" + frameLength);

					if ((frameLength < 0) || (frameLength > 65534)) {
						FrameException fe = new FrameException(
								"FrameLength is wrong!");
						fe.setErrorType(-2);
						throw fe;
					}
					runningLrc = (byte) (runningLrc ^ ((Byte) rawDataList.get(0))
							.byteValue());
					rawDataList.remove(0);
					currentFrame.setLength(frameLength);
					unpackState = UnpackState.FRAMEDATA;
					break;
				case FRAMEDATA:
					// One payload byte is taken per step; a zero-length frame passes straight to
					// the checksum state without consuming a byte.
					if (frameDataList.size() < currentFrame.getLength()) {
						runningLrc = (byte) (runningLrc ^ ((Byte) rawDataList.get(0))
								.byteValue());
						frameDataList.add((Byte) rawDataList.get(0));
						rawDataList.remove(0);
					}

					if (frameDataList.size() == currentFrame.getLength()) {
						new StringBuilder("FRAMEDATA--read all data="
								+ frameDataList.size());
						currentFrame.setData(frameDataList);
						unpackState = UnpackState.FRAMELRC;
					}
					break;
				case FRAMELRC:
					byte crc = ((Byte) rawDataList.get(0)).byteValue();
					rawDataList.remove(0);

					new StringBuilder(" calcLRC:" + (runningLrc & 0xFF)
							+ " compareLRC:" + (crc & 0xFF));
					// A checksum mismatch also sets crcError under exchangeLock before throwing
					// with error type -4.
					if (runningLrc != crc) {
						FrameException fe = new FrameException(
								"FrameLRC is wrong! calcLRC:"
										+ (runningLrc & 0xFF) + " compareLRC:"
										+ (crc & 0xFF));
						exchangeLock.lock();
						crcError = true;
						exchangeLock.unlock();
						fe.setErrorType(-4);
						throw fe;
					}
					currentFrame.setChecksum(crc);
					// The checksum restarts here only for a good frame; after an error it stays as
					// it was until resetTimer clears it.
					runningLrc = 0;
					unpackState = UnpackState.FRAMEETX;
					break;
				case FRAMEETX:
					if (((Byte) rawDataList.get(0)).byteValue() != 0x03) {
						FrameException fe = new FrameException("ETX is wrong!");
						fe.setErrorType(-5);
						throw fe;
					}
					currentFrame.setEtx(((Byte) rawDataList.get(0))
							.byteValue());
					rawDataList.remove(0);
					new StringBuilder("rawDataList size="
							+ rawDataList.size());
					// The payload is copied into a new list because frameDataList is cleared and
					// reused for the next frame.
					ArrayList data = new ArrayList();
					for (int k = 0; k < frameDataList.size(); k++) {
						data.add(Byte.valueOf(((Byte) frameDataList.get(k))
								.byteValue()));
					}
					Frame frm = new Frame(currentFrame.getCommand(),
							data);

					frm.setCount(currentFrame.getFrameNumber());
					frameDataList.clear();
					unpackState = UnpackState.STX;
					currentFrame = new Packet();
					// Under exchangeLock, a frame that arrives while idle (state 2) moves the
					// state to 4 and sets ackReceived; the frame is then posted to ctrlHandler
					// with arg1 0.
					exchangeLock.lock();
					if (ctrlHandler != null) {
						if (exchangeState == 2) {
							exchangeState = 4;
							ackReceived = true;
						}
						Message msg = ctrlHandler.obtainMessage();
						msg.arg1 = 0;
						msg.obj = frm;
						msg.sendToTarget();
					}
					exchangeLock.unlock();
					break;
				}
			}
		}
		} catch (Throwable thrown) {
			// Any Throwable, FrameException included, is rethrown unchanged through rethrow.
			throw rethrow(thrown);
		}
	}

	boolean downloading = false; // whether is downloading file
	boolean frameSending = false; // the frame is sending by usb

	private final int modeNormal = 0;
	private final int modeAlt = 1;
	/**
	 * The exchange mode ControlHandler logs as commMode: with modeAlt a data frame that arrives
	 * while a send waits for its ACK is taken and ACKed. Nothing here switches it from modeNormal.
	 */
	int frameCounter = modeNormal;
	int lastFrameIndex = 0;
	int dataFrameNumber = 75536;
	int lastDataFrameNumber = 75536;
	int resendCount = 0;
	Timer ackTimer = null;
	Timer responseTimer = null;
	Frame pendingCommand = null;
	private boolean responseTimerEnabled = true;
	ConditionVariable sendCondition = null;
	int fileStepCount = 0;
	int lastErrorCode = -1;
	int sentCount = 0;
	private final int frameSize = 4096;
	private final int blockSize = 2048;
	private final int flagOff = 0;
	private final int flagOn = 1;
	private int fileMode = 0;
	/**
	 * A single scratch list for every payload; each step clears and refills it before calling
	 * exchangeData5.
	 */
	private List outgoingBytes = new ArrayList(); // the data to be send

	private ConnectionListener lastCallback = null;
	private ConnectionListener downloadCallback = null;
	private int totalFrames = 0;
	private int sentFrames = 0;
	/**
	 * true while a container is downloaded and false for a single file; it selects ResumeUnsThread
	 * over ResumeThread.
	 */
	private boolean unsMode = false;
	private int resumeFrame = 0;
	private int resumeTotal = 0;
	/**
	 * A short, so the parser's length range check can see a sign-extended negative value.
	 */
	private short frameLength = 0;
	private int frameNumber = 0;

	/**
	 * Set false with isDataHandlerOk when a disconnect has torn the threads down.
	 */
	boolean resourceCleaned = false;
	boolean isDataHandlerOk = false;

	/**
	 * Ends the reply wait: the link is back to connected-idle (state 2) with the default
	 * timeouts, and exchangeData5 accepts the next request.
	 */
	final void stopReceipt() {
		ackTimeout = 1000;
		responseTimeout = 5000;
		// These are the same values the field initializers and the constructor leave.
		exchangeState = 2;
		exchanging = false;
	}

	/**
	 * Clears the flag unpackBluetoothFrame sets when a frame arrived in the idle state.
	 */
	final void doCtsPinFalse() {
		ackReceived = false;
	}

	/**
	 * A correct ACK ends the send; the next exchangeData5 may start.
	 */
	final void doRefreshFilesize() {
		exchanging = false;
	}

	/**
	 * Restarts the checksum after the parser was reset on a malformed frame.
	 */
	final void resetTimer() {
		runningLrc = 0;
	}

	/**
	 * Drops the control and unpack threads after a disconnect; the device counts as closed.
	 */
	final void exitThreads() {
		ctrlThread = null;
		unpackThread = null;
		// With deviceOpen false, exchangeData5 returns -2 and download returns -6.
		deviceOpen = false;
	}

	/**
	 * A failed connect leaves no link (state 0).
	 */
	final void resetConnection() {
		exchangeState = 0;
	}
}
