/*
 * Static front end to the audio modem: init opens a DecodeManager for a frame mode and sample
 * rate, start and stop switch the audio devices through AudioUtils, and send passes a command to
 * the codec and returns its reply. All state is static and shared, and status gates sending: it
 * must be 1, which open or reinit reports on success and start sets. init must come first, because
 * start and stop do nothing until it has succeeded. Calling init again with other settings
 * reconfigures the modem instead of reopening it.
 */
package com.cylalix.audio.driver.core.modem;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.modem.audio.AudioUtils;
import com.cylalix.audio.driver.core.debug.AudioConfig;
import com.cylalix.audio.driver.core.debug.ByteUtils;
import com.cylalix.audio.driver.core.decode.DecodeManager;
import com.cylalix.audio.driver.core.decode.EncodeConfig;

public final class ModemSdk {
    private static boolean initialized;
    private static DecodeManager codec;
    /**
     * Starts at -9, then holds the codec's open or reinit result; it becomes 1 after start and -4
     * after stop, and send returns it unchanged whenever it is not 1.
     */
    private static int status;
    private static boolean started;
    private static int sampleRate;
    /**
     * Scales preamble and tail lengths into samples: mode 0 uses 184/100, mode 3 uses 735/100, and
     * other modes leave the sample counts untouched.
     */
    private static int frameMode;

    static {
        initialized = false;
        started = false;
        status = -9;
        codec = null;
        sampleRate = 44100;
        frameMode = 0;
    }
    
	/**
	 * Goes through a synchronized helper, so sends never overlap each other or the synchronized
	 * baud-rate and sample-rate changes, which share the class lock.
	 */
	public static int send(byte buffer[], int buffer_len, byte recv_buffer[])
	{
		return sendLocked(buffer, buffer_len, recv_buffer);
	}

	/**
	 * 设置默认超时3s
	 */
	public static void setDefaultTimeOut()
	{
		// This timeOut, in ms, is the value getTimeOut reports and is separate from waitTimeOut.
		AudioConfig.timeOut = 3000;
	}

	/**
	 * 初始化
	 */
    public static void init(int start_frame, int samplerates)
    {
        StringBuilder logBuilder = (new StringBuilder()).append(" call ").append("initSDK").append("(").append(start_frame).append(",").append(samplerates).append(") ");
        logBuilder.toString();
        try {
            Thread.sleep(100L);
        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }
        if (!initialized) {
            frameMode = start_frame;
            // frameMode is set just before this call so applyLengths computes sample counts for
            // the new mode.
            applyLengths(start_frame);
            sampleRate = samplerates;
            if (codec == null){
                codec = new DecodeManager(sampleRate);
            }
            // Only a result of 1 marks the SDK initialized; otherwise the codec is kept and the
            // next init call opens it again.
            status = codec.open(start_frame, samplerates);
            if (status == 1){
                initialized = true;
            }
            (new StringBuilder("init:")).append(initialized).toString();
        } else 
        {
            // Once initialized, init only applies settings that differ, through the change
            // methods.
            if (frameMode != start_frame){
                changeBaudrate2(start_frame);
            }
            if (sampleRate != samplerates){
                changeSampleRate2(samplerates);
            }
        }
    }

    /**
     * 设置发送数据是前置命令前缀
     */
    public static void setCmdPrefix2(boolean bprfix)
    {
        StringBuilder logBuilder = (new StringBuilder()).append(" call ").append("setCmdPrefix").append("(").append(bprfix).append(") ");
        logBuilder.toString();
        AudioConfig.cmdPrefix = bprfix;
    }

    /**
     * 改变发送波特率
     */
    public synchronized static boolean changeBaudrate2(int start_frame)
    {
        StringBuilder logBuilder = (new StringBuilder()).append(" call ").append("changeBaudrate").append("(").append(start_frame).append(")");
        logBuilder.toString();
        boolean result = false;
        // The decoder restarts at the current sample rate; frameMode and the derived lengths
        // change only if the restart succeeds.
        if (codec != null && codec.restartDecoder(start_frame, sampleRate)) {
                frameMode = start_frame;
                applyLengths(frameMode);
            result = true;
        }
        return result;
    }

    private synchronized static int sendLocked(byte buffer[], int buffer_len, byte recv_buffer[])
    {
        int ret = status;
        if (ret == 1) {

        	// Any other rate returns -5 without touching the codec.
        	if (sampleRate == 44100 || sampleRate == 22050 || sampleRate == 11025)
        	{
                new StringBuilder("send->");
                ByteUtils.toHex(buffer, buffer.length);
                // The codec's result is returned and also serves as the count of reply bytes
                // passed to toHex.
                ret = codec.sendCommand(buffer, buffer_len, recv_buffer, frameMode);
                new StringBuilder("receive->");
                ByteUtils.toHex(recv_buffer, ret);
        	}else
        	{
        		return -5;
        	}
        }

        return ret;
    }
    
	public static void disableFlag()
	{
		AudioConfig.flagActive = false;
	}
	
	public static void enableFlag()
	{
		AudioConfig.flagActive = true;
		
	}

	/**
	 * 设置等待回复超时时间
	 * @param i	超时时间 ms
	 */
    public static void setTimeOut2(int i)
    {
        StringBuilder logBuilder = (new StringBuilder()).append(" call ").append("setTimeOut").append("(").append(i).append(")");
        logBuilder.toString();
        AudioConfig.waitTimeOut = i;
    }

    /**
     * 打开声音驱动
     */
	public static void start()
	{
		if (initialized)
		{
			AudioUtils.startAll();
			status = 1;
		}
	}

	/**
	 * 设置数据前导码长度
	 */
    public static void setPreLength2(int newLength)
    {
        StringBuilder logBuilder = (new StringBuilder()).append(" call ").append("setPreLength").append("(").append(newLength).append(") ");
        logBuilder.toString();
        EncodeConfig.preLength = newLength;
        if (frameMode == 0)
        {
            // Example: a length of 50 in mode 0 gives 50 × 184 / 100 = 92 samples, in integer
            // arithmetic.
            EncodeConfig.preSamples = (newLength * 184) / 100;
        } else
        if (frameMode == 3)
        {
            EncodeConfig.preSamples = (newLength * 735) / 100;
        }
    }

    /**
     * 关闭声音驱动
     */
	public static void stop()
	{
		if (initialized)
		{
			AudioUtils.stopAll();
			codec.retryLeft = 0;
			// Backdates lastTime by waitTimeOut, so the time since lastTime already equals the
			// wait timeout.
			AudioUtils.lastTime = SystemClock.elapsedRealtime() - AudioConfig.waitTimeOut;
			status = -4;
		}
	}

    public static void setEndLength2(int newLength)
    {
        StringBuilder logBuilder = (new StringBuilder()).append(" call ").append("setEndLength").append("(").append(newLength).append(") ");
        logBuilder.toString();
        EncodeConfig.endLength = newLength;
        if (frameMode == 0)
        {
            EncodeConfig.endSamples = (newLength * 184) / 100;
        } else
        if (frameMode == 3)
        {
            EncodeConfig.endSamples = (newLength * 735) / 100;
        }
    }

	public static void clearCounter()
	{
		AudioConfig.counter = 0;
	}

    private synchronized static boolean changeSampleRate2(int samplerates)
    {
        StringBuilder logBuilder = (new StringBuilder()).append(" call ").append("changeSampleRate").append("(").append(samplerates).append(")");
        logBuilder.toString();
        boolean result = true;
        // stop releases the audio and sets status to -4; status returns to 1 only if reinit with
        // the new rate succeeds.
        stop();
        if (codec != null) {
        	sampleRate = samplerates;
            status = codec.reinit(frameMode, sampleRate);
            if (status == 1) {
                status = 1;
            } else {
                status = -4;
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public static int getTimeOut()
    {
        return AudioConfig.timeOut;
    }

    private static void applyLengths(int start_frame)
    {
        StringBuilder logBuilder = (new StringBuilder()).append(" call ").append("setEncodePreLength").append("(").append(start_frame).append(") ");
        logBuilder.toString();
        // Reads frameMode, not start_frame, when recomputing sample counts, so callers must set
        // frameMode first.
        setPreLength2(EncodeConfig.preLength);
        setEndLength2(EncodeConfig.endLength);
    }

}
