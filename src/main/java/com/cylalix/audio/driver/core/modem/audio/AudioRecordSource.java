/*
 * Wraps an AudioRecord built by AudioUtils.createRecord, which may be absent. The synchronized
 * methods guard the record field across create, read and release. release nulls the field so a
 * later create can build a new record.
 */
package com.cylalix.audio.driver.core.modem.audio;

import android.media.AudioRecord;

final class AudioRecordSource implements AudioSource
{

    private AudioParams params;
    private AudioRecord record;

    public AudioRecordSource(AudioParams params)
    {
        record = null;
        this.params = params;
        create();
    }


    public synchronized int read(short audioData[], int sizeInShorts)
    {
        if (record != null)
        {
            return record.read(audioData, 0, sizeInShorts);
        } else
        {
            // -2 signals that there is no record to read from; getState uses -3 for the same case.
            return -2;
        }
    }

    public synchronized boolean create()
    {
        if (record == null)
        {
            record = AudioUtils.createRecord(params);
        }
        // Returns true even when createRecord gives null, a case only startRecording detects.
        return true;
    }

    public synchronized boolean release()
    {
        if (record != null)
        {
            record.stop();
            record.release();
            record = null;
        }
        return true;
    }

    public int getState()
    {
        if (record != null)
        {
            return record.getRecordingState();
        } else
        {
            return -3;
        }
    }

    public synchronized void startRecording()
    {
        if(record ==null || record.getState()==AudioRecord.STATE_UNINITIALIZED)
            throw sneakyThrow(new Exception("startRecording failed!"));
        record.startRecording();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
