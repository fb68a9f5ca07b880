/*
 * A mutable set of audio link parameters with built-in defaults, which CommSetting copies into its
 * own fields. All fields are primitives, so a copy made by copy or clone shares no state with the
 * original.
 */
package com.landicorp.robert.comm.setting;

import com.landicorp.robert.comm.control.CommLogger;

public final class AudioCommParam implements Cloneable{
    private int waveform = 1;
    private short sendBaudRate = 3675;
    private float sendVolume = 1f;
    private short recvBaudRate = 3675;
    /**
     * 1 is MediaRecorder.AudioSource.MIC. AudioRecordThread replaces values outside 0 to 6 with
     * MIC.
     */
    private int audioSource = 1;
    /**
     * CommSetting copies this value, so 1500 replaces its own default of 3300 even when no
     * parameters are passed.
     */
    private short voltage = 1500;
    /**
     * CommSetting throws IllegalArgumentException for values below 64.
     */
    private short frameLength = 256;
    private int playSampleRate = 44100;
    /**
     * Becomes CommSetting's recvSampleRate, the rate AudioRecordThread records at; playSampleRate
     * becomes sendSampleRate.
     */
    private int recordSampleRate = 44100;
    public final int getPlaySampleRate()
    {
        return playSampleRate;
    }

    public final void setSendVolume(float volume)
    {
        sendVolume = volume;
    }

    public final void setPlaySampleRate(int rate)
    {
        playSampleRate = rate;
    }

    public final void setRecvBaudRate(short baudRate)
    {
        recvBaudRate = baudRate;
    }

    public final int getRecordSampleRate()
    {
        return recordSampleRate;
    }

    public final void setRecordSampleRate(int rate)
    {
        recordSampleRate = rate;
    }

    public final void setVoltage(short value)
    {
        voltage = value;
    }

    public final int getWaveform()
    {
        return waveform;
    }

    public final void setAudioSource(int source)
    {
        audioSource = source;
    }

    public final void setFrameLength(short length)
    {
        frameLength = length;
    }

    public final short getSendBaudRate()
    {
        return sendBaudRate;
    }

    public final float getSendVolume()
    {
        return sendVolume;
    }

    public final short getRecvBaudRate()
    {
        return recvBaudRate;
    }

    public final short getVoltage()
    {
        return voltage;
    }

    public final int getAudioSource()
    {
        return audioSource;
    }

    public final short getFrameLength()
    {
        return frameLength;
    }

    @Override
    public final Object clone()
    {
        return copy();
    }

    /**
     * Makes a field-by-field copy through Object.clone. On CloneNotSupportedException the failure
     * is logged and null is returned.
     */
    public final AudioCommParam copy()
    {
        AudioCommParam audioCommParam;
        try
        {
            audioCommParam = (AudioCommParam)super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            audioCommParam = null;
            CommLogger.getInstance().writeLog("I-AudioCommParam.txt", (new StringBuilder("AudioCommParam : clone throw CloneNotSupportedException = ")).append(e.getMessage()).toString());
        }
        return audioCommParam;
    }

    @Override
    public final String toString()
    {
        // Starts with Object.toString's class name and hash, followed by each field.
        String s = (new StringBuilder(String.valueOf(super.toString()))).append(" { ").append("wave = ").append(waveform).append(" sendBaud = ").append(sendBaudRate).append(" sendVolume = ").append(sendVolume).append(" recvBaud = ").append(recvBaudRate).append(" audioSource = ").append(audioSource).append(" voltage = ").append(voltage).append(" frameLength = ").append(frameLength).append(" playSampleFrequency = ").append(playSampleRate).append(" recordSampleFrequency = ").append(recordSampleRate).append(" } ").toString();
        return s;
    }
}
