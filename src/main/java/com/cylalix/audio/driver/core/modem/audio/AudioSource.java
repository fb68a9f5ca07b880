/*
 * Audio capture operations that AudioUtils drives through AudioRecordSource.
 */
package com.cylalix.audio.driver.core.modem.audio;

public interface AudioSource {

	public void startRecording();

	public int read(short audioData[], int sizeInShorts);

	public int getState();

	public boolean create();

	public boolean release();
}
