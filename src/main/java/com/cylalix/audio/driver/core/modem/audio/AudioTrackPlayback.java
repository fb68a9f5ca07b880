/*
 * Keeps one AudioTrack built from the stored params: prepare builds it if needed and starts
 * playback, write feeds it shorts while counting them, flush waits for those shorts to play and
 * then stops the track, and release frees it so a later create can build a new one. The count of
 * shorts written is shared by write and flush. Every method that touches the track is synchronized
 * except getState.
 */
package com.cylalix.audio.driver.core.modem.audio;

import android.media.AudioTrack;
import android.os.SystemClock;

/**
 * Wraps one AudioTrack built from params; create and release may be called repeatedly.
 */
final class AudioTrackPlayback implements AudioTrackWriter
{
    private AudioParams params;
    private AudioTrack track;
    private int status;
    private int written;

    public AudioTrackPlayback(AudioParams params)
    {
        track = null;
        this.params = params;
        create();
    }

    public synchronized boolean create()
    {
        if (track == null)
        {
            track = AudioUtils.createTrack(params);
            // The count restarts only when a new track is built, so shorts written before a
            // repeated create() on a live track still count.
            written = 0;
        }
        // Status is -1 when AudioUtils.createTrack gave null and 1 otherwise; create() returns
        // true either way, so callers must read getStatus().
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
            return AudioTrack.ERROR_INVALID_OPERATION;
        }
        int count = track.write(audioData, offsetInShorts, sizeInShorts);
        if (count > 0)
        {
            // Negative error codes from track.write are passed back to the caller but not added to
            // the count.
            written += count;
        }
        return count;
    }

    public synchronized void flush()
    {
        // Waits while the track plays what was written (stop() returns before the tail is played
        // out, and release() would cut it off), then stops it.
        if (track != null)
        {
            // Written counts shorts for all channels while the head position counts frames, so for
            // 960 shorts in stereo the loop waits until the head reaches 480.
            while (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                    && track.getPlaybackHeadPosition() < written / track.getChannelCount())
            {
                SystemClock.sleep(2);
            }
            track.stop();
        }
        written = 0;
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
        // -3 stands for no track, such as after release().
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
