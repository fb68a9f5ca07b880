/*
 * Holds the resolved communication settings for the audio components. They are filled from an
 * AudioCommParam or, when null is given, from a fresh AudioCommParam's defaults. Both constructors
 * set field defaults and then let applySettings overwrite them, so only channels,
 * sampleBufferFactor and handler keep the values set here. The handler is supplied later through
 * setHandler. AudioRecordThread reads the receive sample rate, buffer factor, audio source and
 * handler.
 */
package com.landicorp.robert.comm.setting;

import android.os.Handler;

public final class CommSetting
{

    protected int waveform;
    protected int sendBaudRate;
    protected int sendSampleRate;
    protected float sendVolume;
    protected int recvBaudRate;
    protected int recvSampleRate;
    protected int voltage;
    protected int channels;
    protected int sampleBufferFactor;
    protected int frameLength;
    protected int audioSource;
    protected Handler handler;

    public CommSetting()
    {
        waveform = 1;
        sendBaudRate = 3675;
        sendSampleRate = 44100;
        sendVolume = 1f;
        recvBaudRate = 3675;
        recvSampleRate = 44100;
        // Always overwritten by applySettings, so the value in effect defaults to AudioCommParam's
        // 1500.
        voltage = 3300;
        channels = 2;
        // Not taken from the parameters. A factor of 4 makes AudioRecordThread ask for four times
        // the minimum recorder buffer.
        sampleBufferFactor = 4;
        frameLength = 256;
        audioSource = 1;
        handler = null;
        applySettings(null);
    }

    /**
     * A null param acts the same as the no-argument constructor.
     */
    public CommSetting(AudioCommParam param)
    {
        waveform = 1;
        sendBaudRate = 3675;
        sendSampleRate = 44100;
        sendVolume = 1f;
        recvBaudRate = 3675;
        recvSampleRate = 44100;
        voltage = 3300;
        channels = 2;
        sampleBufferFactor = 4;
        frameLength = 256;
        audioSource = 1;
        handler = null;
        applySettings(param);
    }

    private void applySettings(AudioCommParam param)
    {
        if (param == null)
        {
            param = new AudioCommParam();
        }

        // Lengths of 64 or more pass. 63 throws, and the exception leaves the constructor, so no
        // setting is built.
        if (param.getFrameLength() < 64)
        {
            throw new IllegalArgumentException("CSetting : initSetting argument param's framelength is too small,it should be larger than 64");
        }

        // The short parameters widen to int here.
        sendBaudRate = param.getSendBaudRate();
        recvBaudRate = param.getRecvBaudRate();
        sendVolume = param.getSendVolume();
        waveform = param.getWaveform();
        voltage = param.getVoltage();
        frameLength = param.getFrameLength();
        audioSource = param.getAudioSource();
        sendSampleRate = param.getPlaySampleRate();
        recvSampleRate = param.getRecordSampleRate();
    }

    public final int getSendSampleRate()
    {
        return sendSampleRate;
    }

    public final void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public final int getRecvSampleRate()
    {
        return recvSampleRate;
    }

    public final int getSampleBufferFactor()
    {
        return sampleBufferFactor;
    }

    public final int getChannels()
    {
        return channels;
    }

    public final int getRecvBaudRate()
    {
        return recvBaudRate;
    }

    public final int getAudioSource()
    {
        return audioSource;
    }

    public final int getSendBaudRate()
    {
        return sendBaudRate;
    }

    public final int getWaveform()
    {
        return waveform;
    }

    public final float getSendVolume()
    {
        return sendVolume;
    }

    public final int getVoltage()
    {
        return voltage;
    }

    public final int getFrameLength()
    {
        return frameLength;
    }

    public final Handler getHandler()
    {
        return handler;
    }

    @Override
    public final String toString()
    {
        String s = (new StringBuilder(" setting: ")).append("wave = ").append(waveform).append("; ").append("sendBaudrate = ").append(sendBaudRate).append("; ").append("sendVolume = ").append(sendVolume).append("; ").append("recvBaudrate = ").append(recvBaudRate).append("; ; ").append("voltage = ").append(voltage).append("; ").append("AudioSource = ").append(audioSource).append("; ").append("FrameLength = ").append(frameLength).append("; ").append("sendSampleRate = ").append(sendSampleRate).append("; ").append("recvSampleRate = ").append(recvSampleRate).toString();
        return (new StringBuilder(String.valueOf(super.toString()))).append(s).toString();
    }
}
