/*
 * Owns the static playback and capture objects for the modem. start builds AudioParams, a playback
 * writer and a recording source, starts recording and waits up to two seconds for it to report
 * recording. ModemSdk.start and stop call startAll and stopAll, which later re-create or release
 * both objects. createTrack and createRecord are factories that size their buffers from the
 * platform minimum and the AudioConfig factors, and return null on failure.
 */
package com.cylalix.audio.driver.core.modem.audio;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.cylalix.audio.driver.core.debug.AudioConfig;
import com.cylalix.audio.driver.core.debug.DebugLog;

public final class AudioUtils
{
	private static String logTag;

    private static int bufferSize;
    private static AudioTrackWriter playback;
    private static AudioTrack track;
    private static boolean enabled;
    public static Object trackLock;
    public static Object recordLock;
    private static AudioParams params;
    private static AudioSource audioSource;
    private static AudioRecord record;
    private static int recordBufferMin;
    /**
     * Set to the current time by markTime and backdated by ModemSdk.stop.
     */
    public static long lastTime;

    static
    {
        logTag = "AudioUtils";
        bufferSize = 0;
        // Converts kilobytes to bytes: a recordBufferKb of 4 gives 4096.
        recordBufferMin = AudioConfig.recordBufferKb << 10;
        playback = null;
        track = null;
        enabled = false;
        trackLock = new Object();
        recordLock = new Object();
        params = null;
        audioSource = null;
        record = null;
    }


    /**
     * 创建、开启音轨
     */
    public synchronized static int start(int samplerates)
    {
        params = new AudioParams(samplerates);
        int ret;
        try {
            playback = new AudioTrackPlayback(params);
            audioSource = new AudioRecordSource(params);
            // startRecording throws when the record is missing or uninitialized, and the catch
            // below turns that into -6.
            audioSource.startRecording();
            long start_time = SystemClock.elapsedRealtime();
            // Busy-polls with no sleep: returns 1 once recording is reported, or -5 after more
            // than 2000 ms.
            do {
                if (audioSource.getState() == AudioRecord.RECORDSTATE_RECORDING){
                	ret =  1;
                	break;
                }
                if (SystemClock.elapsedRealtime() - start_time <= 2000L){
                	continue;
                }
                ret =  -5;
                break;
            } while (true);
        }
        catch(Exception e) {
            e.printStackTrace();
            DebugLog.error(logTag, "create AudioTrack or AudioRecord err! samplerates:" + samplerates);
            return -6;
        }
        return ret;
    }

    static AudioTrack createTrack(AudioParams params)
    {
        // getMinBufferSize reports failure as -1 or -2; either value clears the stored size and
        // yields no track.
        bufferSize = AudioTrack.getMinBufferSize(params.trackSampleRate, params.trackChannelConfig, params.trackAudioFormat);
        params.trackBufferSize = bufferSize;
        if (params.trackBufferSize == -1 || params.trackBufferSize == -2)
        {
            params.trackBufferSize = 0;
            return null;
        }
        try
        {
            // The track gets the minimum size times trackBufferFactor, e.g. 3528 × 2 = 7056 bytes.
            track = new AudioTrack(params.streamType, params.trackSampleRate, params.trackChannelConfig, params.trackAudioFormat, bufferSize * AudioConfig.trackBufferFactor, params.trackMode);
        }
        catch(IllegalArgumentException e) {
            track = null;
        }
        // A track that is built but not initialized is released before null is returned.
        if (track != null && track.getState() != AudioTrack.STATE_INITIALIZED){
        	track.release();
        	track = null;
        }
        return track;
    }

    public static void setEnabled(boolean enable)
    {
        enabled = enable;
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    static AudioRecord createRecord(AudioParams params)
    {
        recordBufferMin = AudioConfig.recordBufferKb << 10;
        params.recordBufferSize = AudioRecord.getMinBufferSize(params.recordSampleRate, params.recordChannelConfig, params.recordAudioFormat);
        // The platform minimum is raised to the configured floor if it is smaller.
        if (params.recordBufferSize < recordBufferMin){
            params.recordBufferSize = recordBufferMin;
        }
        if(params.recordBufferSize == -1 || params.recordBufferSize == -2)
        {
        	return null;
        }

        try
        {
            record = new AudioRecord(params.recordSource, params.recordSampleRate, params.recordChannelConfig, params.recordAudioFormat, params.recordBufferSize);
            // An uninitialized record makes this return null, which
            // AudioRecordSource.startRecording later rejects.
            if (record.getState() != AudioRecord.STATE_INITIALIZED){
            	return null;
            }
        }
        catch(IllegalArgumentException e) {
            record = null;
        }
        return record;
    }

    public synchronized static AudioTrackWriter getPlayback()
    {
        return playback;
    }

    public static AudioSource getAudioSource()
    {
        return audioSource;
    }

    public static void markTime()
    {
        lastTime = SystemClock.elapsedRealtime();
    }


    /**
     * 开始录音和播放
     */
    public synchronized static boolean startAll()
    {
        boolean result = true;
        try {
            if (playback != null){
                playback.create();
            }
            // AudioRecordSource.create builds a record only when none exists, so this rebuilds
            // what stopAll released.
            if (audioSource != null){
                audioSource.create();
            }
        
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        return result;
    }


    /**
     * 停止所有
     */
    public synchronized static boolean stopAll()
    {
        boolean result = true;
        try {
            // Errors during release are printed and reported as false rather than thrown.
            if (playback != null)
                playback.release();
            if (audioSource != null)
                audioSource.release();
            (new StringBuilder("mAudioTrackAccess:")).append(playback);
            (new StringBuilder("mAudioRecordAccess:")).append(audioSource);
        }
        catch(Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
