/*
 * Decoder variant with SAMPLE_FRAME_LEN 3, giving 18-sample search windows. Its writeBit measures
 * runs inclusively with tighter thresholds and records each length, with the symbol buffer state,
 * in DebugTrace, which onPushDataError dumps.
 */
package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.debug.DebugTrace;
import com.cylalix.audio.driver.core.debug.FrameTimer;
import com.cylalix.audio.driver.core.debug.RecordConfig;

/**
 * 帧长为3
 *
 */
public final class ShortFrameDecoder extends BaseDecoder {

	public ShortFrameDecoder(DecodeManager dm) {
		super(dm);
		SAMPLE_FRAME_LEN = 3;
	}

	/**
	 * Same as the base version, except that mNextDataSegment is not checked for null first.
	 */
	@Override
	protected final int swapSegment() {
		FrameTimer.begin();
		if ( locateSegment() == -1) {
			setState(0);
		} else {
			// 存在编码
			if (writeBit(mNextDataSegment) == 0) {
				setState(0);
			} else {
				mNextDataSegment.recording = true;
				RecordConfig tempSegment = mCurrentDataSegment;
				mCurrentDataSegment = mNextDataSegment;
				mNextDataSegment = tempSegment;
				currentIndex = mNextDataSegment.offset;
				FrameTimer.end();
			}
		}

		return 0;
	}
	
	@Override
	protected final int writeBit(RecordConfig dataSegment) {
		int jumpCount = 0;
		
		// delta here is the number of samples in the run: start 10 and end 14 give 5, which falls
		// in 5 to 7 and yields two symbols. 4 or fewer gives one, 8 to 11 three, and 12 or more is
		// rejected and returns 0.
		int delta = dataSegment.offset - dataSegment.frameCount + 1;
		DebugTrace.add(String.valueOf(delta)+"/"+mBitBufferLength+"/"+mPhaseBitAnchor);
		//判断过程跟此时的频率帧长有关
		if (delta <= 4) {
			feedBit(dataSegment.muted ? 1 : -1);
			dataSegment.bufferSize = 1;
			jumpCount = 1;
		} else if (delta <= 7) {
			feedBit(dataSegment.muted ? 1 : -1);
			feedBit(dataSegment.muted ? 1 : -1);
			dataSegment.bufferSize = 2;
			jumpCount = 2;
		} else if (delta <= 11) {
			feedBit(dataSegment.muted ? 1 : -1);
			feedBit(dataSegment.muted ? 1 : -1);
			feedBit(dataSegment.muted ? 1 : -1);
			dataSegment.bufferSize = 3;
			jumpCount = 3;
		} else {// 其余情况
			feedBit(0);
			dataSegment.bufferSize = 0;
			jumpCount = 0;
		}

		return jumpCount;

	}
	
}
