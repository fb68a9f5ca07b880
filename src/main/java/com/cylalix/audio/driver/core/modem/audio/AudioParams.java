/*
 * Plain settings for AudioUtils, with public fields read and written directly. Recording and
 * playback both take the one sample rate given to the constructor.
 */
package com.cylalix.audio.driver.core.modem.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

/**
 * Mono 16-bit recording from the microphone and streamed playback, both at one sample rate. The
 * buffer sizes are filled in when the recorder and the track are made.
 */
final class AudioParams {
    public int recordSource = MediaRecorder.AudioSource.MIC;
    public int recordSampleRate;
    public int recordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int recordAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int recordBufferSize;

    public int streamType = AudioManager.STREAM_MUSIC;
    public int trackSampleRate;
    public int trackChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
    public int trackAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int trackMode = AudioTrack.MODE_STREAM;
    public int trackBufferSize;

    /**
     * Example: 44100 makes both sides run at 44100 samples a second.
     */
    AudioParams(int sampleRate) {
        this.recordSampleRate = sampleRate;
        this.trackSampleRate = sampleRate;
    }
}
