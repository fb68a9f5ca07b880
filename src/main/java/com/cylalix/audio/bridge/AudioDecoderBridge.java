package com.cylalix.audio.bridge;

/**
 * Forwards every call by reflection to the classes named by a MobileConfig.
 */
public final class AudioDecoderBridge {
	private Class mainClass = null;
	private Class serviceClass = null;
	private Class sinkClass = null;
	private Object instance = null;

	public AudioDecoderBridge(MobileConfig paramMobileConfig) {
		// Class loading or instantiation failures are only printed, leaving the class and instance
		// fields null.
		try {  
			this.mainClass = Class.forName(paramMobileConfig.getConfigClass());
			this.serviceClass = Class.forName(paramMobileConfig.getTargetClass());
			this.sinkClass = Class.forName(paramMobileConfig.getMobileConfigClass());
			// A fresh object of the config class, filled by field copy from paramMobileConfig;
			// config() passes it to doConfig.
			this.instance = Class.forName(paramMobileConfig.getMobileConfigClass()).newInstance();
			PropertyCopier.copyFields(this.instance, paramMobileConfig);
			Thread.sleep(100L);
        } catch (ClassNotFoundException e) {  
            e.printStackTrace();
        } catch (InstantiationException e) {  
            e.printStackTrace();
        } catch (IllegalAccessException e) {  
            e.printStackTrace();
        } catch (InterruptedException e) {  
			e.printStackTrace();
        }  
	}



	/**
	 * This api is used to transfer command via audio.
	 * @param in		The command to send.
	 * @param inLen	    The in param length
	 * @param out	    save result
	 * @param timeout   timeout in millisecond
	 * @return			Result of transCommand, -3 on error.
	 */
	public synchronized int transceive(byte[] in, int inLen, byte[] out, long timeout) {
		// Synchronized so concurrent calls do not interleave commands or overwrite each other's
		// timeout.
		int result;
		try {
			// The long timeout is narrowed to int before being passed on.
			int iTimeout = (int) timeout;
			setTimeout(iTimeout);
			result = (int) ReflectUtils.invokeMethod("transCommand",serviceClass,new Object[]{in,inLen,out},byte[].class, int.class, byte[].class);
		} catch (Exception localException) {
			localException.printStackTrace();
			// Any failure, including a null or non-int result, maps to -3.
			result = -3;
		} finally {
			// The timeout always returns to 3000 ms, so a per-call timeout never outlives this
			// call.
			setTimeout(3000);
		}
		return result;
	}




	/**
	 * first call this api for audio sdk init
	 */
	public void initSdk() {
		ReflectUtils.invokeMethod("initDovilaSDK",serviceClass,new Object[]{});
	}


	/**
	 * 设置超时时间. <br>
	 *
	 * @param millisecond
	 *            时间单位：ms <br>
	 */
	public void setTimeout(int millisecond) {
		ReflectUtils.invokeMethod("setTimeOut",serviceClass,new Object[]{millisecond},int.class);
	}


	/**
	 * 设置最大幅度解码时间 <br>
	 *
	 * @param second
	 *            解码时间 <br>
	 */
	public void setMaxAmpDecodeTime(long second) {
		try {
			// Exceptions from this call are printed, not propagated.
			ReflectUtils.invokeMethod("setMaxAmpDecodeTime",serviceClass,new Object[]{second},long.class );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置是否进行自动校验
	 *
	 */
	public void setAutoCheck(boolean isAutoCheck){
		ReflectUtils.invokeMethod("setAutoCheck",serviceClass,new Object[]{isAutoCheck},boolean.class );
	}
	
	/**
	 * 改变波特率
	 * @param baudRate 波特率
	 */
	public void changeBaudrate(int baudRate) {
		ReflectUtils.invokeMethod("changeBaudrate",serviceClass,new Object[]{baudRate},int.class);
	}

	/**
	 * 设置是否在发起的Command前面添加前缀
	 */
	public void setCmdPrefix(boolean isNeededPrefix){
		ReflectUtils.invokeMethod("setCmdPrefix",serviceClass,new Object[]{isNeededPrefix},boolean.class);
	}
	
	/**
	 * init config param for audio sdk
	 * @return true if doConfig returned 1
	 */
	public boolean config() {
		boolean flag = false;
		try {
			Object result;
			result = ReflectUtils.invokeMethod("doConfig",mainClass,new Object[]{instance},sinkClass );
			// The result is compared through its string form; a non-numeric result throws and
			// leaves flag false.
			if (result==null || Integer.valueOf(String.valueOf(result)).intValue() != 1) {
				flag = false;
			} else {
				flag = true;
				new StringBuilder("参数:").append(this.instance.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The timeout is reset to 3000 ms whether or not doConfig succeeded.
			setTimeout(3000);
		}
		return flag;
	}

	/**
	 * 设置音频发送延时
	 * @param playDelay
	 */
	public void setPlayDelay(int playDelay){
		ReflectUtils.invokeMethod("setPlayDelay",serviceClass,new Object[]{playDelay},int.class);
	}
	

	/**
	 * uninit audio sdk and audio device
	 * @return always true
	 */
	public boolean release() {
		uninitAudio();
		return true;
	}


	/**
	 * 初始化音频sdk
	 */
	public void initAudio(){
		ReflectUtils.invokeMethod("initAudio",serviceClass,new Object[]{});
	}


	/**
	 * change sample rate
	 *
	 * @param sampleRate
	 */
	public void changeSampleRate(int sampleRate) {
		ReflectUtils.invokeMethod("changeSampleRate",serviceClass,new Object[]{sampleRate},int.class);
	}
	
	/**
	 * 反注册音频sdk
	 */
	public void uninitAudio() {
		ReflectUtils.invokeMethod("uninitAudio",serviceClass,new Object[]{});
	}
	
	/**
	 * 设置前导长度(ms),<br>
	 * 
	 * @param preLength
	 */
	public void setPreLength(int preLength) {
		ReflectUtils.invokeMethod("setPreLength",serviceClass,new Object[]{preLength},int.class);
	}

	/**
	 * 设置后导预添加长度(ms)为 100,<br>
	 * 
	 */
	public void setDefaultEndLength() {
		ReflectUtils.invokeMethod("setEndLength",serviceClass,new Object[]{100},int.class);
	}

	/**
	 * setup min available amplitude threshold value for multi-status decoding
	 * @param minAvailableAmp min available amplitude threshold value
	 */
	public void setMinAvailableAmplitude(int minAvailableAmp) {
		ReflectUtils.invokeMethod("setMinAvailableAmplitude",serviceClass,new Object[]{minAvailableAmp},int.class);
	}

	/**
	 * 关闭幅度解码
	 */
	public void disableAmpDecode() {
		try {
			ReflectUtils.invokeMethod("setEnableAmpDecode",serviceClass,new Object[]{false},boolean.class );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 应用默认参数：前导长度 100，后导长度 100，最小可用幅度 3000
	 */
	public void applyDefaults(){
		setPreLength(100);
		setDefaultEndLength();
		setMinAvailableAmplitude(3000);
	}
}
