/*
 * Picks a FrameFinderThread by integer-dividing the sample rate by a divisor chosen from the baud
 * code (0 or 3); a quotient of 3, 6 or 12 gives the short, medium or long encoder, and anything
 * else returns null.
 */
package com.cylalix.audio.driver.core.decode;

import java.util.LinkedList;

/**
 * 设计一个帧解码器工厂
 * 
 */
final class DecoderFactory {

	public static FrameFinderThread create(int sampleRate, int baudRate, LinkedList mDataList, DecodeManager dm) {
		FrameFinderThread thread = null;

		int capability = 0;

		switch (baudRate) {
		case 0:
			capability = sampleRate / 3675;
			break;
		case 3:
			capability = sampleRate / 14700;
			break;
		default:
			break;
		}
		
		// For example, 44100 with code 0 gives 12 and a LongBitEncoder.
		switch (capability) {
		case 3:
			thread = new ShortBitEncoder(mDataList, dm);
			break;
		case 6:
			thread = new MediumBitEncoder(mDataList, dm);
			break;
		case 12:
			thread = new LongBitEncoder(mDataList, dm);
			break;
		default:
			break;
		}
		
		return thread;
	}
}
