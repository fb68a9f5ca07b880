/*
 * Decoder variant whose SAMPLE_FRAME_LEN of 12 widens the seekPreamble and locateSegment windows
 * to 45 samples, and whose writeBit uses its own run-length table.
 */
package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.debug.RecordConfig;

/**
 * 帧长为12
 *
 */
public final class LongFrameDecoder extends BaseDecoder {

	public LongFrameDecoder(DecodeManager dm) {
		super(dm);
		// Overrides the field's default of 3 once the base constructor has run.
		SAMPLE_FRAME_LEN = 12;
	}
	
	@Override
	protected final int writeBit(RecordConfig dataSegment) {
		int jumpCount = 0;
		
		// Unlike the base table, small distances are not rejected: delta 16 or less gives one
		// symbol, 17 to 28 two, 29 to 40 three, and above 40 a rejected 0. Delta 20 yields two.
		int delta = dataSegment.offset - dataSegment.frameCount;
		//判断过程跟此时的频率帧长有关
		if (delta <= 16) {
			feedBit(dataSegment.muted ? 1 : -1);
			dataSegment.bufferSize = 1;
			jumpCount = 1;
		} else if (delta < 16) {
			feedBit(0);
			dataSegment.bufferSize = 0;
			jumpCount = 0;
		} else if (delta <= 28) {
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
		} else {// 其余情况
			feedBit(0);
			dataSegment.bufferSize = 0;
			jumpCount = 0;
		}

		return jumpCount;

	}

}
