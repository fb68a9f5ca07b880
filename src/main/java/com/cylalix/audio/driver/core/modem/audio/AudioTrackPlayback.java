/*
 * The playback side of AudioTrackWriter. create builds a track only when none exists, prepare
 * rebuilds it if needed and starts it, write streams samples, flush stops the track once it has
 * played out, and release frees it. The calls that change the track are synchronized on this
 * instance.
 */
package com.cylalix.audio.driver.core.modem.audio;

import android.media.AudioTrack;

/**
 * Wraps one AudioTrack built from params; create and release may be called repeatedly.
 */
final class AudioTrackPlayback implements AudioTrackWriter
{
    private AudioParams params;
    private AudioTrack track;
    private int status;

    public AudioTrackPlayback(AudioParams params)
    {
        track = null;
        this.params = params;
        // Building the track here makes getStatus meaningful right after construction.
        create();
    }

    public synchronized boolean create()
    {
        if (track == null)
        {
            track = AudioUtils.createTrack(params);
        }
        // status is -1 when AudioUtils gave no track and 1 otherwise. create returns true either
        // way, so callers must check getStatus.
        status = track == null ? -1 : 1;
        return true;
    }

    public synchronized void prepare()
    {
        create();
        if (track != null)
        {
            track.play();
        }
    }

    public synchronized int write(short audioData[], int offsetInShorts, int sizeInShorts)
    {
        if (track == null)
        {
            // After a release or a failed create, writes return this error code instead of
            // throwing.
            return AudioTrack.ERROR_INVALID_OPERATION;
        }
        return track.write(audioData, offsetInShorts, sizeInShorts);
    }

    public synchronized void flush()
    {
        // stop() on a streaming track plays out what was written before it stops.
        if (track != null)
        {
            track.stop();
        }
    }

    public int getStatus()
    {
        return status;
    }

    public int getState()
    {
        if (track != null)
        {
            return track.getPlayState();
        }
        // Returns -3 while no track exists, otherwise one of the AudioTrack PLAYSTATE values.
        return -3;
    }

    public synchronized boolean release()
    {
        if (track != null)
        {
            track.release();
            track = null;
        }
        return true;
    }
}
