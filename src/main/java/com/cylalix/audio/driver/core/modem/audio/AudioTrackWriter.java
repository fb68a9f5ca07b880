/*
 * Playback output contract: create or prepare before writing, flush to wait until the samples have
 * played, and release to free the output. prepare may follow release.
 */
package com.cylalix.audio.driver.core.modem.audio;

/**
 * Audio output the send thread plays the waveforms on, in 16-bit samples.
 */
public interface AudioTrackWriter {

	public boolean create();

	/**
	 * Makes the output ready to play, creating it again after release.
	 */
	public void prepare();

	/**
	 * Returns the number of samples written, or a negative error code.
	 */
	public int write(short audioData[], int offsetInShorts, int sizeInShorts);

	/**
	 * Returns once everything written has been played.
	 */
	public void flush();

	/**
	 * -1 while no output can be made.
	 */
	public int getStatus();

	public int getState();

	public boolean release();
}
