/*
 * Records mono 16-bit PCM audio on its own thread and hands it out as short[] frames through a
 * SampleQueue, which readFrame drains. The thread starts paused. run holds this object's monitor
 * for its whole life and lets go of it only while parked in wait(), so blockUntilStarted, pause
 * and stopRecording all synchronize on it to take turns with the loop. Call start first, then
 * blockUntilStarted to start or rebuild the recorder and wake the loop; pause parks the loop again
 * and stopRecording ends it. Read failures post message -3 to the handler from CommSetting, and
 * start failures post -2.
 */
package com.landicorp.robert.comm.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.landicorp.robert.comm.control.CommLogger;
import com.landicorp.robert.comm.setting.CommSetting;

import java.util.Date;

public final class AudioRecordThread extends Thread {
	protected int m_sampleRate = 44100;
	protected int m_bufferFactor = 4;
	protected int m_minBufferSize = 0;
	protected AudioRecord audioRecord = null;
	/**
	 * Number of shorts asked for per frame. It is set to the minimum buffer size each time the
	 * recorder is created.
	 */
	protected int m_readSize = 0;

	protected SampleQueue queue = new SampleQueue();

	protected boolean stopRequested = false;
	/**
	 * While true, the loop sits in wait(). Only blockUntilStarted clears it, after the recorder
	 * has started.
	 */
	protected boolean paused = true;
	/**
	 * Milliseconds that blockUntilStarted keeps rebuilding the recorder before it gives up.
	 */
	protected long m_startTimeout = 3000;
	protected Handler handler = null;
	protected Object recordLock = new Object();
	protected Object pauseLock = new Object();

	protected int audioSource = MediaRecorder.AudioSource.MIC;

	public AudioRecordThread(CommSetting setting) {
		this.m_sampleRate = setting.getRecvSampleRate();
		this.m_bufferFactor = setting.getSampleBufferFactor();
		this.handler = setting.getHandler();
		int source = setting.getAudioSource();

		// Values 0 to 6 are the MediaRecorder.AudioSource constants from DEFAULT to
		// VOICE_RECOGNITION. Any other value, such as 9, falls back to MIC.
		switch (source) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				break;
			default:
				source = MediaRecorder.AudioSource.MIC;
		}
		this.audioSource = source;
	}

	private void initAudioRecord() {
		try {
			// The recorder's internal buffer is the platform minimum times the factor, so a
			// minimum of 4096 bytes with factor 4 gives 16384. If an exception is thrown,
			// audioRecord is not assigned.
			m_minBufferSize = AudioRecord.getMinBufferSize(this.m_sampleRate,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);

			this.m_readSize = m_minBufferSize;

			this.audioRecord = new AudioRecord(this.audioSource,
					m_sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					(m_bufferFactor * m_minBufferSize));
		} catch (Exception e) {
			CommLogger.getInstance().writeLog("I-RecordThread.txt", "RecordThread : initForAudioRecord exception :" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Returns true if the recorder is already recording or enters recording now. Success is judged
	 * by reading the recording state back, not by startRecording returning. A null or
	 * uninitialized recorder gives false.
	 */
	private boolean startAudioRecord() {
		try {
			if (this.audioRecord != null) {
				if (this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					return true;
				}
				try {
					if (this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
						this.audioRecord.startRecording();
						if (this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
							return true;
						}
					}
				} catch (IllegalStateException e) {
					CommLogger.getInstance().writeLog("I-RecordThread.txt", "startForAudioRecord start Exception:" + e.toString());
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			CommLogger.getInstance().writeLog("I-RecordThread.txt", "RecordThread : startForAudioRecord exception :" + e.toString());
			e.printStackTrace();
		}

		return false;
	}

	private void stopAudioRecord() {
		try {
			if (this.audioRecord != null) {
				// AudioRecord.stop throws IllegalStateException on a recorder that is not
				// initialized.
				if (this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
					try {
						this.audioRecord.stop();
					} catch (IllegalStateException e) {
						CommLogger.getInstance().writeLog("I-RecordThread.txt", "audioRecord stop fail,state is wrong :" + e.toString());
						e.printStackTrace();
					}
			}
		} catch (Exception e) {
			CommLogger.getInstance().writeLog("I-RecordThread.txt", "RecordThread : stopAudioRecord exception :" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Nulls the field after release, so later start calls return false until initAudioRecord
	 * builds a new recorder.
	 */
	private void releaseAudioRecord() {
		synchronized (this.recordLock) {
			try {
				if (this.audioRecord != null) {
					stopAudioRecord();
					this.audioRecord.release();
					this.audioRecord = null;
				}
			} catch (Exception e) {
				CommLogger.getInstance().writeLog("I-RecordThread.txt", "RecordThread : releaseAudioRecord exception:" + e.toString());
				e.printStackTrace();
			}
		}
	}

	private void releaseResources() {
		releaseAudioRecord();
		if (this.queue != null)
			this.queue.clear();
	}

	/**
	 * Blocks on this object's monitor until the run loop gives it up. That happens once the loop
	 * sees the flag, stops the recorder, clears the queue and parks in wait(). Always returns
	 * true.
	 */
	public final boolean pause() {
		synchronized (this.pauseLock) {
			if (!this.paused) {
				this.paused = true;
			}
			synchronized (this) {
				return true;
			}
		}
	}

	/**
	 * Returns true at once if not paused. Otherwise, holding this object's monitor means the loop
	 * is parked or not yet running, so the recorder can be rebuilt here with no read in progress.
	 */
	public final boolean blockUntilStarted() {
		synchronized (this.pauseLock) {
			if (this.paused) {
				synchronized (this) {
					long timeout = this.m_startTimeout;
					boolean blockStarted = startAudioRecord();
					if (!blockStarted) {
						releaseAudioRecord();
						Date startBlockTime = new Date();
						// Recreate the recorder until it starts, the timeout passes or a stop is requested
						while (true) {
							releaseAudioRecord();
							initAudioRecord();
							if (startAudioRecord()) {
								blockStarted = true;
								break;
							}

							Date currentTime = new Date();
							// With the default of 3000, this is checked after each failed attempt,
							// and attempts stop once 3000 ms have passed since the first failure.
							if (currentTime.getTime() - startBlockTime.getTime() >= timeout) {
								CommLogger.getInstance().writeLog("I-RecordThread.txt",
										"blockForStartAudioRecord Timeout :" + timeout);
								blockStarted = false;
								break;
							}

							if (this.stopRequested) {
								blockStarted = false;
								break;
							}
						}

					}

					if (blockStarted) {
						this.paused = false;
						// Wakes the parked run loop. The loop cannot go on until this block exits
						// after the 100 ms sleep, because the monitor is still held.
						notify();
						try {
							Thread.sleep(100L);
						} catch (InterruptedException e) {
						}
						return true;
					}
					if (this.handler != null) {
						Message message = this.handler.obtainMessage(-2, 0, 0, null);

						message.sendToTarget();
					}
				}
				return false;
			}

			return true;
		}
	}

	public final void stopRecording() {
		pause();

		this.stopRequested = true;

		interrupt();
		synchronized (this) {
			return;
		}

	}

	public final short[] readFrame() {
		// The Long.MAX_VALUE timeout makes this block until a frame arrives. It returns null only
		// if the caller is interrupted while the queue is empty.
		return (short[]) this.queue.dequeue(9223372036854775807L);
	}

	public final void clearQueue() {
		if (this.queue != null)
			this.queue.clear();
	}

	@Override
    protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
    public final void run() {
		synchronized (this) {
			super.run();
			try {
				// -16 is the value of Process.THREAD_PRIORITY_AUDIO.
				Process.setThreadPriority(-16);
				initAudioRecord();
				while (true) {
					if (paused) {
						// Queued frames are dropped on each pause, so frames read before a pause
						// are never returned after the next start.
						stopAudioRecord();

						if (this.queue != null) {
							this.queue.clear();
						}

						try {
							wait();
						} catch (InterruptedException e) {
							if (this.stopRequested) {
								return;
							}
						}
					}

					if (this.stopRequested)
						return;
					int readSize = m_readSize;
					short[] buffer = new short[readSize];
					int offset = 0;
					int currentReadSize;

					// Reads until the buffer is full. -3 and -2 are
					// AudioRecord.ERROR_INVALID_OPERATION and ERROR_BAD_VALUE, and a zero read
					// also ends the loop.
					do {
						currentReadSize = this.audioRecord.read(
								buffer, offset, readSize);

						if ((currentReadSize == -3)
								|| (currentReadSize == -2)) {
							break;
						}

						if (currentReadSize == 0) {
							break;
						}
						readSize -= currentReadSize;
						offset += currentReadSize;
					} while (readSize > 0);

					// A positive last read means the loop ended because the buffer filled, so only
					// full frames are queued and a partly filled buffer is dropped.
					if (currentReadSize > 0) {
						this.queue.put(buffer);
					} else {
						if ((paused) || (this.stopRequested)) {
							continue;
						}
						if (this.handler != null) {
							Message message = this.handler.obtainMessage(-3, 0, 0, null);

							message.sendToTarget();
						}

						releaseAudioRecord();

						// startAudioRecord returns false on the recorder that was just released
						// and nulled, so this branch rebuilds the recorder and starts it.
						if (!startAudioRecord()) {
							this.releaseAudioRecord();
							initAudioRecord();
							this.startAudioRecord();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every exit, including a stop, so the recorder is freed and queued frames
				// are dropped.
				releaseResources();
			}
		}
	}

	@Override
    public final synchronized void start() {
		this.stopRequested = false;
		this.paused = true;

		super.start();
	}
}
