/*
 * Turns a block of audio samples into decoded bytes. call() reduces each sample to -1, 0 or +1,
 * then loops on mState: 0 searches for a preamble, 1 follows alternating-sign runs (swapSegment,
 * locateSegment, writeBit), and -1 resets counters after a frame was handed over. Each run length
 * becomes one to three signed symbols, or a single 0 when rejected, for feedBit. Its mPhase state
 * machine recognises sync frames, data bit pairs and stop frames, and packs bits into mBuffer
 * through pushBit. A finished frame goes to dm.onFrameReceived, and the resulting mode is what
 * call() returns. Subclasses change SAMPLE_FRAME_LEN and writeBit's run-length thresholds.
 */
package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.debug.AudioConfig;
import com.cylalix.audio.driver.core.debug.ByteUtils;
import com.cylalix.audio.driver.core.debug.DebugLog;
import com.cylalix.audio.driver.core.debug.DebugTrace;
import com.cylalix.audio.driver.core.debug.FrameTimer;
import com.cylalix.audio.driver.core.debug.RecordConfig;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public class BaseDecoder implements Observer, Callable {

	/**
	 * Values of mode. call() loops while it is MODE_RUNNING. onPushDataFinish sets
	 * MODE_FRAME_READY when dm accepted a frame. MODE_FINISHED marks used-up samples, an empty or
	 * rejected frame, or an error after more than 8 bytes.
	 */
	public static int MODE_RUNNING = 0;
	public static int MODE_FRAME_READY = 1;
	public static int MODE_FINISHED = 2;

	/**
	 * Replaced wholesale by update() with the list an Observable passes in.
	 */
	public LinkedList dataList = new LinkedList();

	private int mode = MODE_RUNNING;

	private int counter = 0;

	private String tag = "DecodeCallable";

	/**
	 * 每帧样本点数
	 */
	protected int SAMPLE_FRAME_LEN = 3;
	/**
	 * Long/short frame 出错时标记专用
	 */
	private int INCORRECT = -1;

	/**
	 * 用于解码的缓冲
	 */
	protected short[] samples = new short[0x2000];

	/**
	 * 记录当前已解码的样本点数量
	 */
	protected int currentIndex = 0;
	/**
	 * 传入的总样本点数量
	 */
	protected int mCurrentLength = 0;
	/**
	 * mState状态0表示在寻找载波信号头,1开始移动窗口传还数据
	 */
	protected int mState = 0;

	/**
	 * Two reusable run descriptors: current is the last accepted run, next is filled by
	 * locateSegment, and swapSegment swaps the references. frameCount is a run's first sample
	 * index and offset its last. muted flips from run to run, so writeBit's symbols alternate in
	 * sign.
	 */
	protected RecordConfig mCurrentDataSegment = new RecordConfig();
	protected RecordConfig mNextDataSegment = new RecordConfig();
	/**
	 * Pending symbols (-1, 0, +1) awaiting pattern matching; feedBit shifts the unconsumed ones to
	 * index 0 after every call.
	 */
	private int[] mBitBuffer = new int[6];

	protected int mBitBufferLength = 0;

	/**
	 * Index in mBitBuffer of the first symbol not yet consumed; feedBit returns it to 0 after
	 * compacting.
	 */
	protected int mPhaseBitAnchor = 0;

	/**
	 * 0 while searching for a sync frame, 1 while reading data bit pairs, and 2 after every fourth
	 * byte, when a sync or stop frame is expected.
	 */
	protected int mPhase = 0;

	/**
	 * Reference symbol for the next data pair, taken from the last symbol of the previous sync
	 * frame or pair; 0 means none, which phase 1 treats as an error.
	 */
	protected int postambleDetected = 0;

	/**
	 * Bytes of the frame being decoded, filled by pushBit and handed to dm when a stop frame
	 * arrives.
	 */
	protected byte[] mBuffer = new byte[2048];

	protected int mBufferedByteCount = 0;

	protected int mBitPointer = 0;

	protected DecodeManager dm;

	/**
	 * Bits of the byte being assembled; mBitPointer counts how many are set.
	 */
	private int[] tempByte = new int[8];

	/**
	 * Zeroes dm.extraCount, which call() also zeroes in state -1 after a frame.
	 */
	public BaseDecoder(DecodeManager dm) {
		this.dm = dm;
		dm.extraCount = 0;
	}

	/**
	 * Logs the message and the DebugTrace dump, then discards the partial frame and returns to
	 * preamble search, so the next frame starts from a fresh sync search.
	 */
	private void onPushDataError(String msg) {
		DebugLog.error(tag, msg);
		DebugLog.error(tag, DebugTrace.dump());
		new StringBuilder("onPushDataError->>>>>").append(dm.extraCount + currentIndex).append("--------->");
		new StringBuilder("has receive ").append(mBufferedByteCount).append(" byte, ")
				.append(mBitPointer).append(" bit");
		new StringBuilder("buff ").append(ByteUtils.toHex(mBuffer, mBufferedByteCount));
		new StringBuilder("CRC ").append(ByteUtils.crc(mBuffer, mBuffer.length));

		// More than 8 buffered bytes ends the current call(); with 8 or fewer the loop keeps
		// searching the same samples.
		if (mBufferedByteCount > 8) {
			mode = MODE_FINISHED;
		}

		setState(0);
		mBufferedByteCount = 0;
		mBitPointer = 0;
		postambleDetected = 0;
		mPhase = 0;
	}

	/**
	 * tempByte 收集1bit, 满8bit后写入mBuffer
	 */
	private void pushBit(int i) {
		// Bits arrive least significant first. The loop shifts in tempByte[7] first, so
		// tempByte[0] lands in bit 0; bits 1,0,0,0,0,0,0,0 give 0x01.
		tempByte[mBitPointer++] = i;
		if (mBitPointer >= 8) {
			int temp = 0;
			for (int j = 0; j < 8; j++) {
				temp = (temp << 1) | tempByte[7 - j];
			}
			mBuffer[mBufferedByteCount++] = (byte) temp;
			mBitPointer = 0;
		}

		// After each fourth complete byte (4, 8, 12 ...), feedBit switches to phase 2 to expect a
		// sync or stop frame before more data.
		if (mBufferedByteCount != 0 && mBufferedByteCount % 4 == 0
				&& mBitPointer == 0)
			mPhase = 2;
	}

	/**
	 * Converts the distance between a run's first and last sample into symbols of sign muted ? +1
	 * : -1, one per returned count. A count of 0 means the run was rejected and a 0 symbol was fed
	 * instead, which makes swapSegment fall back to state 0.
	 */
	protected int writeBit(RecordConfig dataSegment) {
		int jumpCount = 0;

		// delta below 9 or above 40 is rejected; 9 to 17 gives one symbol, 18 to 30 two, and 31 to
		// 40 three. A run from index 10 to 30 (delta 20) yields two.
		int delta = dataSegment.offset - dataSegment.frameCount;
		if (delta < 9) {
			feedBit(0);
			jumpCount = 0;
		} else if (delta <= 17) {
			feedBit(dataSegment.muted ? 1 : -1);
			dataSegment.bufferSize = 1;
			jumpCount = 1;
		} else if (delta < 18) {
			feedBit(0);
			dataSegment.bufferSize = 0;
			jumpCount = 0;
		} else if (delta <= 30) {
			feedBit(dataSegment.muted ? 1 : -1);
			feedBit(dataSegment.muted ? 1 : -1);
			dataSegment.bufferSize = 2;
			jumpCount = 2;
		} else if (delta <= 40) {
			feedBit(dataSegment.muted ? 1 : -1);
			feedBit(dataSegment.muted ? 1 : -1);
			feedBit(dataSegment.muted ? 1 : -1);
			dataSegment.bufferSize = 3;
			jumpCount = 3;
		} else {
			feedBit(0);
			dataSegment.bufferSize = 0;
			jumpCount = 0;
		}

		return jumpCount;
	}

	/**
	 * 处理数据 更新sample的pointer
	 */
	protected int swapSegment() {
		// Reads the run after the current one and, if writeBit accepts its length, makes it the
		// current segment. A null next segment, no boundary found or a rejected length sends
		// call() back to preamble search. Returns 0 in every case.
		FrameTimer.begin();
		if (mNextDataSegment == null) {
			setState(0);
		} else if (locateSegment() == -1) {
			setState(0);
		} else {
			/** 读取segment的bit **/
			if (writeBit(mNextDataSegment) == 0) {
				setState(0);
			} else {
				mNextDataSegment.recording = true;
				// Swapping instead of copying keeps both RecordConfig objects in use, so the old
				// current becomes the one locateSegment overwrites next.
				RecordConfig tempSegment = mCurrentDataSegment;
				mCurrentDataSegment = mNextDataSegment;
				mNextDataSegment = tempSegment;
				// After the swap this is the previous run's last index, which call() compares with
				// mCurrentLength to detect used-up samples.
				currentIndex = mNextDataSegment.offset;
				FrameTimer.end();
			}
		}

		return 0;
	}

	/**
	 * mState: 0 seeks a preamble, 1 follows runs, and -1 (INCORRECT) asks call() to reset counters
	 * after a frame; synchronized like call() and update().
	 */
	protected final synchronized void setState(int state) {
		this.mState = state;
	}

	/**
	 * 从当前段末尾向后查找下一段的起止位置
	 *
	 * @return 下一段的起点, 未找到返回-1
	 */
	protected final int locateSegment() {

		// Starting after the current run's last sample, finds the first nonzero sample that is
		// positive when current.muted is true and negative when false, then the first sample of
		// the other sign; zeros in between count as part of the run. Returns the current run's
		// end, or -1 if current is null or not recording, or if no boundary appears in the window.
		int ret = -1, endIndex;
		boolean wasPositive = true, isPositive = false;
		if (mCurrentDataSegment != null) {
			if (mCurrentDataSegment.recording) {
				ret = mCurrentDataSegment.offset;
				// The window is (SAMPLE_FRAME_LEN + 3) * 3 samples past the current end: 18 for
				// the default 3, 45 for 12, cut at the end of samples.
				endIndex = mCurrentDataSegment.offset
						+ (SAMPLE_FRAME_LEN + 3) * 3;
				if (endIndex > samples.length)
					endIndex = samples.length;

				/**
				 * currEnd须在next中寻找到000分隔,方保证next的定位合理合法
				 */
				int currEnd = mCurrentDataSegment.offset, next = currEnd + 1, startIndex = currEnd;
				while (next < endIndex && next < samples.length) {
					int checkValue = Math.abs(samples[next]);
					// 着点
					if (checkValue == 1) {
						// After call() quantises, abs == 1 means any nonzero sample; wasPositive
						// true here only means the run's start has not been found yet.
						if (wasPositive
								&& ((samples[next] > 0) == mCurrentDataSegment.muted)) {
							wasPositive = false;
							isPositive = samples[next] > 0;
							startIndex = next;
						} else if (!wasPositive) {
							if ((samples[next] > 0) != isPositive) {
								currEnd = next - 1;
								break;
							}
						}
					}
					next++;
				}

				// Reaching the window end without a sign change leaves mNextDataSegment untouched.
				if (next >= endIndex)
					return -1;

				// The new run spans startIndex to currEnd. sampleRate and volume keep the previous
				// run's end index and its sample, and muted flips for the next search.
				mNextDataSegment.frameCount = startIndex;
				mNextDataSegment.offset = currEnd;
				mNextDataSegment.sampleRate = ret;
				mNextDataSegment.volume = samples[ret];
				mNextDataSegment.muted = !mCurrentDataSegment.muted;
			}
		}

		return ret;
	}

	/**
	 * 写入一个bit, 按当前阶段解析同步帧、数据和停止帧
	 *
	 * @param bit
	 */
	protected final void feedBit(int bit) {
		// Appends one symbol and runs the current phase over the pending ones. A phase consumes
		// symbols only by advancing mPhaseBitAnchor, and the tail of the method drops everything
		// before it.
		mBitBuffer[mBitBufferLength++] = bit;

		switch (mPhase) {
			// A sync frame is a, a, -a, a with a nonzero, for example 1, 1, -1, 1; its last symbol
			// becomes the reference for the first data pair.
			case 0: {
				if (mBitBufferLength >= mPhaseBitAnchor + 4) {
					int i;
					for (i = mPhaseBitAnchor; i <= mBitBufferLength - 4; i++) {
						if (mBitBuffer[i] != 0
								&& (mBitBuffer[i] == mBitBuffer[i + 1])
								&& (mBitBuffer[i + 2] != 0)
								&& (mBitBuffer[i + 2] + mBitBuffer[i + 3]) == 0
								&& (mBitBuffer[i + 1] != mBitBuffer[i + 2])) {
							mPhaseBitAnchor = i + 4;
							postambleDetected = mBitBuffer[i + 3];
							new StringBuilder("发现同步帧 dm.decodeIndex:")
									.append(dm.extraCount + currentIndex)
									.append(" current->").append(currentIndex);
							mPhase = 1;

							break;
						}
					}
					if (mPhase == 0) {
						// Without a match, i ends at mBitBufferLength - 3, so the last three
						// symbols stay for the next call, minus leading zeros that cannot start a
						// frame.
						mPhaseBitAnchor = i;
						while (mPhaseBitAnchor < mBitBufferLength
								&& mBitBuffer[mPhaseBitAnchor] == 0) {
							mPhaseBitAnchor++;
						}
					}
				}
				break;

			}

			// Data bits come as pairs x, -x: the bit is 1 when x equals the reference and 0
			// otherwise, and -x becomes the new reference. With reference 1, pairs (1,-1) then
			// (1,-1) give bits 1 then 0.
			case 1: {
				if (postambleDetected == 0) {
					onPushDataError("lastETUEndWith == NONE");
					break;
				}

				if ((mBitBufferLength - mPhaseBitAnchor) >= 2) {
					if (mBitBuffer[mPhaseBitAnchor] != 0
							&& (mBitBuffer[mPhaseBitAnchor]
							+ mBitBuffer[mPhaseBitAnchor + 1]) == 0) {
						if (mBitBuffer[mPhaseBitAnchor] == postambleDetected) {
							pushBit(1);
						} else {
							pushBit(0);
						}

						postambleDetected = mBitBuffer[mPhaseBitAnchor + 1];

						mPhaseBitAnchor += 2;
					} else if (mBitBuffer[mPhaseBitAnchor] != 0) {
						// A first symbol not cancelled by the second starts a stop frame x, x, x,
						// -x. Four symbols are awaited before deciding, and any other shape is an
						// error.
						if (mBitBufferLength >= mPhaseBitAnchor + 4) {
							if (mBitBuffer[mPhaseBitAnchor + 2] != 0
									&& (mBitBuffer[mPhaseBitAnchor + 2]
									+ mBitBuffer[mPhaseBitAnchor + 3]) == 0) {
								if (mBitBuffer[mPhaseBitAnchor + 2] == mBitBuffer[mPhaseBitAnchor + 1]) {
									onPushDataFinish();
									new StringBuilder("发现停止帧 dm.decodeIndex:")
											.append(dm.extraCount + currentIndex)
											.append(" current->").append(currentIndex);
									mPhaseBitAnchor += 4;
									mPhase = 0;
								} else {
									onPushDataError("等待停止帧出错 2和3不相等");
								}
							} else {
								onPushDataError("等待停止帧出错 3和4不相反");
							}
						}
					} else {
						onPushDataError("buff none");
					}
				}
				break;
			}

			// Every four bytes this expects x, x, y, -y with x opposite the reference. y equal to
			// x (x, x, x, -x) is a stop frame that ends the frame; y opposite x (x, x, -x, x) is a
			// sync frame that resumes data; anything else is an error. With reference -1, the
			// symbols 1, 1, -1, 1 continue the data.
			case 2: {
				if ((mBitBufferLength - mPhaseBitAnchor) >= 4) {
					if (mBitBuffer[mPhaseBitAnchor] != 0
							&& (mBitBuffer[mPhaseBitAnchor] + postambleDetected) == 0
							&& mBitBuffer[mPhaseBitAnchor + 1] == mBitBuffer[mPhaseBitAnchor]
							&& (mBitBuffer[mPhaseBitAnchor + 2] != 0)
							&& (mBitBuffer[mPhaseBitAnchor + 2] + mBitBuffer[mPhaseBitAnchor + 3]) == 0) {
						if (mBitBuffer[mPhaseBitAnchor + 1] == mBitBuffer[mPhaseBitAnchor + 2]) {
							new StringBuilder("发现停止帧 dm.decodeIndex:")
									.append(dm.extraCount + currentIndex)
									.append(" current->").append(currentIndex);
							onPushDataFinish();
						} else {
							mPhase = 1;
							new StringBuilder("发现同步帧 dm.decodeIndex:")
									.append(dm.extraCount + currentIndex)
									.append(" current->").append(currentIndex);
						}
						postambleDetected = mBitBuffer[mPhaseBitAnchor + 3];
						mPhaseBitAnchor += 4;
					} else {
						new StringBuilder("等待下一个同步帧出错 dm.decodeIndex:")
								.append(dm.extraCount + currentIndex);
						onPushDataError("等待同步帧/停止帧 出错 12相等 34相反 不成立 , "
								+ postambleDetected + " "
								+ mBitBuffer[mPhaseBitAnchor]
								+ " " + mBitBuffer[mPhaseBitAnchor + 1] + " "
								+ mBitBuffer[mPhaseBitAnchor + 2]
								+ " " + mBitBuffer[mPhaseBitAnchor + 3]);
					}
				}
			}
		}

		int i, k;
		// Compacts the buffer so unconsumed symbols start at index 0, and the anchor restarts at
		// 0.
		for (i = mPhaseBitAnchor, k = 0; i < mBitBufferLength; i++, k++) {
			mBitBuffer[k] = mBitBuffer[i];

		}

		mBitBufferLength -= mPhaseBitAnchor;
		mPhaseBitAnchor = 0;
	}

	/**
	 * Ends a frame. No bytes means nothing was decoded, and call() stops with MODE_FINISHED.
	 * Otherwise state -1 makes the next call() reset its counters, the bytes go to dm, and a
	 * positive count from it gives MODE_FRAME_READY. Either way the byte buffer, bit pointer,
	 * reference and phase are cleared.
	 */
	private void onPushDataFinish() {
		if (mBufferedByteCount == 0) {
			setState(0);
			mode = MODE_FINISHED;
		} else {
			new StringBuilder("decodeCallable onPushDataFinish->>>buff:").append(ByteUtils.toHex(mBuffer, mBufferedByteCount));

			setState(INCORRECT);
			int count = dm.onFrameReceived(mBuffer, mBufferedByteCount);
			if (count > 0)
				mode = MODE_FRAME_READY;
			else
				mode = MODE_FINISHED;
		}
		mBufferedByteCount = 0;
		mBitPointer = 0;
		postambleDetected = 0;
		mPhase = 0;
	}

	/**
	 * Quantises the samples in place, adds their count to mCurrentLength, and steps the mState
	 * machine until something moves mode away from MODE_RUNNING; synchronized with update().
	 */
	@Override
	public synchronized Object call() {
		// Quantising overwrites samples itself: a magnitude above AudioConfig.minAmplitude becomes
		// its sign and anything else becomes 0, the three values locateSegment and seekPreamble
		// test for.
		short[] sampleSource = samples;
		int total = samples.length;

		/**
		 * 量化数据
		 */
		for (int i = 0; i < total; i++) {
			try {
				int checkValue = Math.abs(sampleSource[i]);

				if (checkValue > AudioConfig.minAmplitude) {
					sampleSource[i] = (short)(( sampleSource[i] > 0 ? 1 : -1));
				} else {
					sampleSource[i] = 0;
				}
			} catch (Exception e) {
				System.err.println("mCurrentIndex->" + i);
			}
		}

		// Accumulates across calls and is zeroed only in state -1, so currentIndex is measured
		// against all samples counted since the last delivered frame.
		mCurrentLength += samples.length;

		new StringBuilder("DecodeCallable calling :").append(mode)
				.append(" ").append(mCurrentLength);

		// Every call starts running, whatever the previous call returned.
		mode = MODE_RUNNING;

		while (mode == MODE_RUNNING) {
			// Used-up samples set FINISHED, but the switch below still runs once in this
			// iteration.
			if (mCurrentLength - currentIndex <= 0) {
				mode = MODE_FINISHED;
			}

			switch (mState) {
				case 0:
					if (seekPreamble())
						setState(1);
					break;
				// Reached at the start of the call after a delivered frame; with both counters
				// zeroed, the next iteration finds nothing left and finishes.
				case -1:
					currentIndex = 0;
					mCurrentLength = 0;
					dm.extraCount = 0;
					setState(0);
					break;
				case 1:
					swapSegment();
					break;
				default:
					break;
			}

		}

		return mode;
	}

	/**
	 * Scans (SAMPLE_FRAME_LEN + 3) * 3 positions from currentIndex for two equal nonzero samples
	 * followed, five places after the first, by one of opposite sign; the two samples between are
	 * not checked. On a match it seeds mCurrentDataSegment ending at that last sample, feeds the
	 * first two symbols of a sync frame and moves currentIndex there.
	 */
	private boolean seekPreamble() {

		boolean ret = false;

		int index = currentIndex;
		int endIndex = currentIndex + (SAMPLE_FRAME_LEN + 3) * 3;

		// index + 5 is read, so the scan stops 5 short of mCurrentLength.
		while (index < endIndex && index < (mCurrentLength - 5)) {
			// 头部dalay 3个样本点,头部1个加尾部1个

			int prev1 = index;
			int prev2 = index + 1;
			int next1 = index + 3;
			int next2 = index + 4;
			int next3 = index + 5;

			short p1 = samples[prev1];
			short p2 = samples[prev2];
			short n1 = samples[next2];
			short n2 = samples[next3];
			// A positive start (1, 1, ..., -1) feeds 1, -1 with muted false; the negative mirror
			// feeds -1, 1 with muted true, so locateSegment next looks for a negative or a
			// positive run respectively.
			if (p1 == 1 && p2 == 1 && n2 == -1) {
				mCurrentDataSegment.frameCount = next1;
				mCurrentDataSegment.volume = n1;
				mCurrentDataSegment.sampleRate = next2;
				mCurrentDataSegment.offset = next3;
				mCurrentDataSegment.bufferSize = 1;
				mCurrentDataSegment.recording = true;
				mCurrentDataSegment.muted = false;

				feedBit(1);// 写入起始位+
				feedBit(-1);// 写入起始位+

				currentIndex = next3;
				ret = true;
				break;
			} else if (p1 == -1 && p2 == -1 && n2 == 1) {
				mCurrentDataSegment.frameCount = next1;
				mCurrentDataSegment.volume = n1;
				mCurrentDataSegment.sampleRate = next2;
				mCurrentDataSegment.offset = next3;
				mCurrentDataSegment.bufferSize = 1;
				mCurrentDataSegment.recording = true;
				mCurrentDataSegment.muted = true;
				feedBit(-1); // 写入起始位-
				feedBit(1); // 写入起始位-
				currentIndex = next3;
				ret = true;
				break;
			} else {
				index++;
			}
		}

		// No match feeds a 0 symbol and advances by only SAMPLE_FRAME_LEN, so successive windows
		// overlap: with length 3, an 18-position window moves 3 samples.
		if (!ret) {
			feedBit(0);
			currentIndex += SAMPLE_FRAME_LEN;
		}
		return ret;
	}

	/**
	 * Replaces dataList with the list an Observable sends; the cast fails on any other type.
	 */
	@Override
	public synchronized void update(Observable observable, Object data) {
		dataList = (LinkedList) data;
		new StringBuilder("update data:").append(dataList.size());

	}
}
